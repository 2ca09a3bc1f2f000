package inair.data;

import inair.converter.IValueConverter;
import inair.event.AnonymousHandler;
import inair.event.Event;
import inair.event.EventHandler;
import inair.exception.PropertyException;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Links a named property of a source object to target properties. The source is held through a
 * weak reference. Each read of the source value is cached in rawValue and then announced through
 * sourceUpdated.
 */
public class Binding {
    /** Debug mode */
    static final boolean DEBUG_BINDING = false;
    /** Event handler registered on the source */
    private EventHandler<?> eventHandler = null;
    /** Getter of the bound property */
    private Method method = null;
    /** onDependencyPropertyChanged callback */
    private AnonymousHandler<DependencyPropertyChangedEventArgs> onPropertyUpdated =
            new AnonymousHandler<DependencyPropertyChangedEventArgs>() {
                @Override
                public void handler(Object sender, DependencyPropertyChangedEventArgs args) {
                    // Only changes to the property named by path are relayed. Changes to any other
                    // property on the source are ignored.
                    if (path.equals(args.property.propertyName)) {
                        // Caches the new value so that binding expressions can read it without
                        // querying the source again.
                        rawValue = args.newValue;
                        sourceUpdated.raise(this, trigger);
                    }
                }
            };
    /** onPropertyChanged callback */
    private AnonymousHandler<PropertyChangedEventArgs> onSourcePropertyUpdated =
            new AnonymousHandler<PropertyChangedEventArgs>() {
                @Override
                public void handler(Object sender, PropertyChangedEventArgs args) {
                    if (path.equals(args.propertyName)) {
                        try {
                            // The value becomes null if there is no sender or no getter was
                            // resolved. If the getter throws, the stack trace is printed, the
                            // previous rawValue is kept and no update is raised.
                            rawValue = sender == null || method == null ? null :
                                    method.invoke(sender);
                            sourceUpdated.raise(this, trigger);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
    /** Weak reference on the source */
    private WeakReference<Object> source = null;

    public Object getSource() {
        // The referent: null when no source is set, a null source was set, or it was collected.
        return source != null ? source.get() : null;
    }

    @SuppressWarnings("unchecked")
    public void setSource(Object source) {
        // avoid we remove the binding before putting a new one
        if (this.source == null || this.source.get() != source) {
            // A source is cleared only when a different object is set. Setting the same instance
            // again keeps the existing handlers.
            if (this.source != null) {
                clearSource();
            }
            // A null source is wrapped as well. In that case updateSource finds nothing to observe
            // and raises nothing.
            this.source = new WeakReference<>(source);
            updateSource();
        }
    }

    @SuppressWarnings("unchecked")
    private void clearSource() {
        // Takes the lock shared with DependencyProperty and DependencyObject. sourceType returns
        // to Unknown, so triggerSourceUpdate does nothing until updateSource assigns a type again.
        // The handler is taken off the old source, which then no longer drives the targets.
        Object oldSource = source.get();
        synchronized (DependencyProperty.synchronizedLock) {
            switch (sourceType) {
                case PropertyProvider:
                    method = null;
                    if (eventHandler != null) {
                        if (oldSource != null) {
                            ((NotifyPropertyChanged) oldSource).propertyChanged.removeHandler(
                                    (EventHandler<PropertyChangedEventArgs>) eventHandler);
                        }
                        eventHandler = null;
                    }
                    break;

                case DependencyObject:
                    if (eventHandler != null) {
                        if (oldSource != null) {
                            ((DependencyObject) oldSource).onDependencyPropertyChanged.removeHandler(
                                    (EventHandler<DependencyPropertyChangedEventArgs>) eventHandler);
                        }
                        eventHandler = null;
                    }
                    break;
                default:
                    break;
            }
            sourceType = SourceType.Unknown;
        }
    }

    @SuppressWarnings("unchecked")
    private void updateSource() {
        // A collected or null source leaves sourceType as it is and raises no update.
        Object source = this.source.get();
        if (source != null) {
            if (source instanceof DependencyObject) {
                sourceType = SourceType.DependencyObject;
                // With an empty path no handler is registered and no getter is looked up. A null
                // path throws NullPointerException here.
                if (!path.isEmpty()) {
                    EventHandler<DependencyPropertyChangedEventArgs> handler =
                            EventHandler.createAnonymousHandler(onPropertyUpdated,
                                    DependencyPropertyChangedEventArgs.class);
                    ((DependencyObject) source).onDependencyPropertyChanged.addHandler(handler);
                    eventHandler = handler;
                }
            }
            if (source instanceof NotifyPropertyChanged) {
                sourceType = SourceType.PropertyProvider;
                if (!path.isEmpty()) {
                    // Throw an error on creating the binding if the get method is not here
                    try {
                        // The getter name is "get" plus the path with its first letter
                        // upper-cased: "title" gives getTitle and "x" gives getX. It must be a
                        // public method.
                        method = source.getClass().getMethod(
                                String.format("get%s",
                                        path.length() > 1 ?
                                                path.substring(0, 1).toUpperCase() +
                                                        path.substring(1) :
                                                path.toUpperCase()));
                    } catch (NoSuchMethodException e) {
                        // Thrown out of setSource. sourceType has already been set to
                        // PropertyProvider by this point.
                        throw new PropertyException(
                                "Property " + path + " does not have get method or property does " +
                                        "not exist ");
                    }
                    EventHandler<PropertyChangedEventArgs> handler =
                            EventHandler.createAnonymousHandler(onSourcePropertyUpdated,
                                    PropertyChangedEventArgs.class);
                    ((NotifyPropertyChanged) source).propertyChanged.addHandler(handler);
                    eventHandler = handler;
                }
            }
            // Pushes the current source value straight away, so targets do not wait for the first
            // change event.
            triggerSourceUpdate();
        }
    }

    @SuppressWarnings("unchecked")
    void triggerSourceUpdate() {
        Object source = this.source.get();
        switch (sourceType) {
            case PropertyProvider:
                // Reads through the getter by simulating a change notification for the bound path.
                onSourcePropertyUpdated.handler(source, new PropertyChangedEventArgs(path));
                break;
            case DependencyObject:
                // The property registered for the source's class, or for the nearest superclass
                // that has one of this name.
                DependencyProperty dp = null;
                for (Class<?> c = source.getClass(); dp == null && c != null; c = c.getSuperclass()) {
                    dp = DependencyProperty.getPropertyByName(path, c);
                }
                Object currentValue = ((DependencyObject) source).getValue(dp);
                // Old and new value are the same here, because this only refreshes the cached
                // value and notifies targets.
                onPropertyUpdated
                        .handler(source, new DependencyPropertyChangedEventArgs(dp, currentValue,
                                currentValue));
                break;
            default:
                break;
        }
    }

    /** Property name */
    private String path = null;

    public String getPath() {
        return path;
    }

    /**
     * Set the path before setSource, since updateSource reads it to find the getter and register
     * handlers.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Get or set the binding mode of the binding.
     */
    private BindingMode bindingMode = BindingMode.Default;

    public BindingMode getBindingMode() {
        return bindingMode;
    }

    public void setBindingMode(BindingMode bindingMode) {
        this.bindingMode = bindingMode;
    }

    /**
     * Gets or sets the trigger for updating the source of a binding.
     */
    private UpdateSourceTrigger trigger = UpdateSourceTrigger.Default;

    public UpdateSourceTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(UpdateSourceTrigger trigger) {
        this.trigger = trigger;
    }

    /**
     * Notifies the target when the source has been updated.
     */
    final Event<UpdateSourceTrigger> sourceUpdated = new Event<>(UpdateSourceTrigger.class);
    /**
     * Converts a value that is returned from the source during propagation.
     */
    IValueConverter converter = null;

    /**
     * Gets or sets the converter used to convert the value being passed between the source and
     * target of the binding
     */
    public IValueConverter getConverter() {
        return converter;
    }

    public void setConverter(IValueConverter converter) {
        this.converter = converter;
    }

    private Object targetNullValue = null;

    public Object getTargetNullValue() {
        return targetNullValue;
    }

    public void setTargetNullValue(Object targetNullValue) {
        this.targetNullValue = targetNullValue;
    }

    /**
     * Raw value. It avoids a conversion.
     */
    private Object rawValue = null;

    /**
     * Last value read from the source, before conversion. It is null until a source has delivered
     * a value.
     */
    Object getRawValue() {
        return rawValue;
    }

    /**
     * Property type of the source
     */
    private SourceType sourceType = SourceType.Unknown;

    /**
     * Constructor
     */
    public Binding() {
    }

    /**
     * Constructor
     *
     * @param path
     *         the new parameter path
     */
    public Binding(String path) {
        this.path = path;
    }

    /**
     * Creates and attaches a binding expression instance to a target property according to the
     * details represented by the current binding instance.
     *
     * @param target
     *         target dependency object
     * @param dp
     *         target dependency property
     *
     * @return the created instance
     */
    BindingExpression createBindingExpression(DependencyObject target, DependencyProperty dp) {
        return createBindingExpression(target, dp, null);
    }

    /**
     * Internal use : Creates and attaches a binding expression instance to a target property
     * defined from two other parameters.
     *
     * @param target
     *         target dependency object
     * @param dp
     *         target dependency property
     * @param owner
     *         owner binding expression
     *
     * @return the created instance
     */
    BindingExpression createBindingExpression(DependencyObject target, DependencyProperty dp,
                                              BindingExpression owner) {
        // The created expression subscribes to sourceUpdated, so one binding shared by several
        // targets updates all of them.
        return BindingExpression.createBindingExpression(target, dp, this, owner);
    }

    @Override
    public String toString() {
        return "Binding{" +
                "source=" + source +
                ", path='" + path + '\'' +
                ", bindingMode=" + bindingMode +
                ", trigger=" + trigger +
                ", converter=" + converter +
                ", targetNullValue=" + targetNullValue +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Binding)) {
            return false;
        }
        Binding b = (Binding) o;
        // Equality looks at the path only, ignoring source, mode and converter. A null path throws
        // NullPointerException.
        return path.equals(b.path);

    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    /**
     * Defines a set of value for a binding.
     */
    public enum BindingMode {
        /**
         * Value changes in the target or the source are reflected in the other.
         */
        TwoWay,
        /**
         * Updates the target when the source is changed. Changes in the target are not reflected
         * in the source.
         */
        OneWay,
        OneTime,
        /**
         * Updates the source when the target is changed. Changes in the source are not reflected
         * in the target.
         */
        OneWayToSource,
        /**
         * Default behavior.
         */
        Default
    }

    /**
     * Defines a set of update trigger.
     */
    public enum UpdateSourceTrigger {
        /**
         * Default behavior. Depends on UI elements
         */
        Default,
        /**
         * When the property is changed.
         */
        PropertyChanged,
        /**
         * When after the property change event and the user is leaving the element
         */
        LostFocus,
        /**
         * Update happens when the caller explicitly requests it.
         */
        Explicit
    }

    /**
     * Records how the current source is observed. Unknown means nothing is observed.
     */
    public enum SourceType {
        Unknown, DependencyObject, PropertyProvider
    }
}
