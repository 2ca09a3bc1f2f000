package inair.data;

import inair.event.Event;
import inair.utils.IALog;

import java.util.Hashtable;
import java.util.UUID;

/**
 * Warning : the driving framework guaranteed that the method DependencyObject.setValue() on one
 * object value will be called from ONE AND only one thread.
 * <p/>
 * So the class DependencyObject is not really thread safe.
 */
public class DependencyObject {

    /* Debugging mode */
    protected static final boolean DEBUG = false;
    /* Debug get value mode */
    protected static final boolean DEBUG_GET = false;
    /* Debug set value mode */
    protected static final boolean DEBUG_SET = false;
    /* Debug mode on propertychanged */
    protected static final boolean DEBUG_PROPERTYCHANGED = false;
    /**
     * Tag name of the class For debugging purpose only
     */
    private final static String TAG = "DependencyObject";
    protected final CharSequence mDebugName = "";
    /**
     * One binding expression per property id. Binding the same property again replaces the
     * previous entry.
     */
    final Hashtable<UUID, BindingExpression> mBindingList = new Hashtable<>();
    /**
     * An event when called when any property on the current instance change.
     */
    final Event<DependencyPropertyChangedEventArgs> onDependencyPropertyChanged = new
            Event<>(DependencyPropertyChangedEventArgs
                    .class);
    /**
     * Value holders are created lazily on first access by _getValue.
     */
    private final Hashtable<UUID, EffectiveValue> mPropertyValue = new Hashtable<>();

    /**
     * DependencyObject default constructor. Create a new instance.
     */
    public DependencyObject() {
    }

    /**
     * Gets value of the dependency property specified. The value returned is the current
     * effective value.
     *
     * @param dp
     *         dependency property to get
     *
     * @return effective value of the property specified
     */
    public final Object getValue(DependencyProperty dp) {
        EffectiveValue effValue = _getValue(dp);
        // Returns null for a null property. A property never set returns its registered default.
        return effValue != null ? effValue.value : null;
    }

    /**
     * Sets the local value of specified a dependency property.
     *
     * @param dp
     *         Property valueProperty.
     * @param value
     *         valueobject to set
     */
    @SuppressWarnings("boxing")
    public final void setValue(DependencyProperty dp, Object value) {
        if (dp == null) {
            IALog.w(TAG, "Can't set value on null property");
            return;
        }

        Object newValue = value;
        // A null value skips the type check, so null is accepted for any property type. It still
        // goes through validation.
        if ( value != null ) { // only bind if value is not null
            if (value instanceof BindingExpression) {
                final BindingExpression binding = (BindingExpression) value;
                synchronized (DependencyProperty.synchronizedLock) {
                    mBindingList.put(dp.propertyId, binding);
                }
                // The property takes the expression's current result, not the expression object
                // itself.
                newValue = _updateValueForProperty(dp);
            } else if (!dp.propertyType.isAssignableFrom(value.getClass())) {
                throw new IllegalArgumentException(String.format(
                        "Type of new value %s for property %s is not acceptable. It must be %s",
                        value.getClass().getSimpleName(), dp.propertyName, dp.propertyType.toString()));
            }
        }

        // Validation sees the resolved value, including values coming from a binding and null.
        if (dp.validateCallback != null && !dp.validateCallback.onValidateValue(this, newValue)) {
            throw new IllegalArgumentException(String.format("Validation error: new value %s for property %s is " +
                    "not acceptable", newValue, dp
                    .propertyName));
        }

        EffectiveValue effValue = _getValue(dp);
        Object oldValue = effValue.value;
        // Values are compared by reference. Two equal but distinct objects still notify, while
        // setting the very same instance does not.
        if (newValue != oldValue) {
            // We set the value
            synchronized (DependencyProperty.synchronizedLock) {
                effValue.value = newValue;
            }
            // Listeners are notified outside the lock.
            notifyPropertyChanged(new DependencyPropertyChangedEventArgs(dp, oldValue, newValue));
        }
    }

    /**
     * Method that is called by the setValue to notify listeners of the property change
     */
    protected final void notifyPropertyChanged(DependencyPropertyChangedEventArgs arg) {
        // Order: the subclass hook runs first, then event subscribers (including bindings that
        // observe this object), then the metadata callback.
        onPropertyChanged(arg);
        onDependencyPropertyChanged.raise(this, arg);
        // If there is a callback, call it
        if (arg.property.metadata.cb != null) {
            arg.property.metadata.cb.onPropertyChanged(this, arg);
        }

    }

    /**
     * To be override by derived class to capture the property changes
     */
    protected void onPropertyChanged(DependencyPropertyChangedEventArgs arg) {

    }

    /**
     * Wrapper class to the value is eventually more than one value There is only one value as for
     * no, but this should be changed when adding value inheritance.
     */
    class EffectiveValue {
        /** Value stored in the class instance. */
        Object storeValue = DependencyProperty.UnsetValue;
        /**
         * Public available value resolved from the different sources.
         */
        Object value = null;

    }

    /**
     * Gets the effective value holder of the dependency property. If none exists yet, one is
     * created with the property default value.
     *
     * @param dp
     *         DependencyProperty.
     *
     * @return the effective value holder, or null if the property is null
     */
    private EffectiveValue _getValue(DependencyProperty dp) {
        if (dp == null) {
            IALog.w(TAG, "Can't get value on null property");
            return null;
        }
        EffectiveValue effValue = null;
        synchronized (DependencyProperty.synchronizedLock) {
            // Reading a property for the first time stores a holder initialised with the default.
            // A read can therefore add an entry.
            if (!mPropertyValue.containsKey(dp.propertyId)) {
                effValue = new EffectiveValue();
                effValue.storeValue = DependencyProperty.UnsetValue;
                // In this case we have to search for the property default value.
                effValue.value = DependencyProperty.resolveDefaultValue(dp.propertyId);
                mPropertyValue.put(dp.propertyId, effValue);
            } else {
                effValue = mPropertyValue.get(dp.propertyId);
            }
        }
        return effValue;
    }

    /**
     * Called when the BindExpression is attached to dependency property. This updates the value
     * of the dependency property.
     */
    Object _updateValueForProperty(DependencyProperty dp) {
        if (dp == null) {
            IALog.w(TAG, "Can't set value on null property");
            return null;
        }
        if (!mBindingList.containsKey(dp.getPropertyId())) {
            // Returns the UnsetValue sentinel, not null, when the property has no binding.
            return DependencyProperty.UnsetValue;
        }
        return mBindingList.get(dp.getPropertyId()).getValue();
    }
}
