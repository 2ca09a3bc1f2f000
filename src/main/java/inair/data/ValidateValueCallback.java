package inair.data;

/**
 * Returning false makes setValue throw IllegalArgumentException. The value checked may be null.
 */
public interface ValidateValueCallback {

    /**
     * Callback to register that is used to validate a value for a dependency Property.
     * Returns true if the value is valid.
     */
    boolean onValidateValue(DependencyObject target, Object value);
}
