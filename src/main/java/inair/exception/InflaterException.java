/*
 * Checked exception carrying an optional message and cause, passed unchanged to Exception; callers
 * must catch or declare it.
 */
package inair.exception;

public class InflaterException extends Exception
{
    public InflaterException()
    {
    }

    public InflaterException(String detailMessage)
    {
        super(detailMessage);
    }

    public InflaterException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public InflaterException(Throwable throwable)
    {
        super(throwable);
    }
}
