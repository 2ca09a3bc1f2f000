/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package inair.exception;

public class PropertyException extends RuntimeException
{
    public PropertyException(String detailMessage)
    {
        super(detailMessage);
    }
}
