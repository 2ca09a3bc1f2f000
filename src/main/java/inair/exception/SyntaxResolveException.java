package inair.exception;

/**
 * Checked exception for a binding expression that cannot be resolved.
 */
public class SyntaxResolveException extends Exception
{
    public SyntaxResolveException(String detailMessage)
    {
        super(detailMessage);
    }
}
