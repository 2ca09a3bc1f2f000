package inair.data;

/**
 * Declares the default value of a dependency property on a given object type. This class carries
 * the callback that will be executed when this property change, which is used by the driving
 * framework to perform actions
 */
public class PropertyMetadata {

    /**
     * Default property value.
     */
    final Object defaultValue;
    /**
     * Callback triggered
     */
    final PropertyChangedCallback cb;
    /**
     * Set by DependencyProperty at registration from the property type, replacing any earlier
     * value.
     */
    boolean isDependencyObject = false;

    /**
     * Initializes a new instance of the PropertyMetadata class without property changed
     * callback.
     *
     * @param defaultValue
     *         The default value for the dependency property that has this metadata.
     */
    public PropertyMetadata(Object defaultValue) {
        // With no callback, notifyPropertyChanged skips the metadata step.
        this.defaultValue = defaultValue;
        this.cb = null;
    }

    /**
     * Initializes a new instance of the PropertyMetadata class with a property changed callback.
     *
     * @param defaultValue
     *         The default value for the dependency property that has this metadata.
     * @param cb
     *         Property Changed callback
     */
    public PropertyMetadata(Object defaultValue, PropertyChangedCallback cb) {
        this.defaultValue = defaultValue;
        this.cb = cb;
    }
}
