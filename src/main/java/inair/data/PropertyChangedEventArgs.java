package inair.data;

import inair.event.EventArgs;

/**
 * Carries only the property name. Bindings compare it to their path and read the value through the
 * getter themselves.
 */
public class PropertyChangedEventArgs extends EventArgs {

    /**
     * <pre>
     * public String PropertyName { get }
     * </pre>
     * Gets name of the property that has changed.
     */
    public final String propertyName;

    /**
     * Creates an instance of the PropertyChangedEventArgs class.
     *
     * @param propertyName
     *         The name of the property only.
     */
    public PropertyChangedEventArgs(String propertyName) {
        this.propertyName = propertyName;
    }

    @Override
    public String toString() {
        return "PropertyChangedEventArgs{" +
                "propertyName='" + propertyName + '\'' +
                '}';
    }
}
