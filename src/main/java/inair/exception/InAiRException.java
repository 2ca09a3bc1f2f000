/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception, so callers must catch or declare it.
 */
package inair.exception;

public class InAiRException extends Exception
{
    public InAiRException()
    {
    }

    public InAiRException(String detailMessage)
    {
        super(detailMessage);
    }

    public InAiRException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public InAiRException(Throwable throwable)
    {
        super(throwable);
    }
}
