package inair.data;

import inair.utils.IALog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.UUID;

/**
 * An immutable identifier, templated with the property type, that is accepted and used by
 * DependencyObject for its get and set operations.
 */
public final class DependencyProperty {

    /**
     * Sentinel marking "no value". Compare it by identity, not by string content.
     */
    public static final Object UnsetValue = "DependencyProperty.UnsetValue";
    /* Private tag for debugging purpose*/
    private static final String TAG = "DependencyProperty";
    /**
     * Single lock guarding the registries below. DependencyObject and Binding also lock on it.
     */
    static final Object synchronizedLock = new Object();
    /**
     * Keyed by name and owner type. Registering the same pair again replaces the entry.
     */
    static Hashtable<Key, DependencyProperty> propertyFromName = new Hashtable<>();
    /**
     * Holds every property ever created, including those replaced in propertyFromName. Entries are
     * never removed.
     */
    static Collection<DependencyProperty> registerPropertiesList = new ArrayList<DependencyProperty>();
    final String propertyName;
    final Class<?> propertyType;
    final Class<?> ownerType;
    final UUID propertyId;
    final PropertyMetadata metadata;
    final ValidateValueCallback validateCallback;

    /**
     * Gets the name of the property.
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Gets the type of the property member.
     */
    public Class<?> getPropertyType() {
        return propertyType;
    }

    /**
     * Gets the type that is registering the dependency property.
     */
    public Class<?> getOwnerType() {
        return ownerType;
    }

    /**
     * Gets the unique id of this dependency property.
     */
    public UUID getPropertyId() {
        return propertyId;
    }

    /**
     * Gets metadata associated with the owner type being applied to this property
     */
    public PropertyMetadata getMetadata() {
        return metadata;
    }

    /**
     * Gets the validation callback of this property
     */
    public ValidateValueCallback getValidateCallback() {
        return validateCallback;
    }

    /**
     * Private constructor. Cannot be instantiated. Use the static method instead.
     */
    private DependencyProperty(String propertyName, Class<?> propertyType, Class<?> ownerType,
                               ValidateValueCallback validateCallback, PropertyMetadata metadata) {

        this.propertyName = propertyName;
        this.propertyType = propertyType;
        this.ownerType = ownerType;
        this.validateCallback = validateCallback;
        if (metadata == null) {
            metadata = new PropertyMetadata(null, null);
        }
        // Derived from propertyType and written into the metadata instance passed in. Sharing one
        // metadata object between registrations leaves the last value.
        metadata.isDependencyObject = DependencyObject.class.isAssignableFrom(propertyType);
        this.metadata = metadata;
        synchronized (synchronizedLock) {
            // Ids are random, so they differ on every run and should not be persisted.
            this.propertyId = UUID.randomUUID();
            registerPropertiesList.add(this);
        }

    }

    /**
     * Registers a dependency property with the specified property name, property type, and owner
     * type.
     *
     * @param name
     *         name of the property
     * @param propertyType
     *         type of the property
     * @param ownerType
     *         type of the DependencyObject holding this property
     *
     * @return the created DependencyProperty
     */
    public static DependencyProperty registerProperty(String name, Class<?> propertyType,
                                                      Class<?> ownerType) {
        return registerProperty(name, propertyType, ownerType, null, null);
    }

    /**
     * Registers a dependency property with the specified property name, property type, owner type
     * and property validation callback
     *
     * @param name
     *         name of the property
     * @param propertyType
     *         type of the property
     * @param ownerType
     *         type of the DependencyObject holding this property
     * @param validateCallback
     *         property validation callback
     *
     * @return the created DependencyProperty
     */
    public static DependencyProperty registerProperty(String name, Class<?> propertyType,
                                                      Class<?> ownerType,
                                                      ValidateValueCallback validateCallback) {
        return registerProperty(name, propertyType, ownerType, validateCallback, null);
    }

    /**
     * Registers a dependency property with the specified property name, property type, owner type
     * and property metadata
     *
     * @param name
     *         name of the property
     * @param propertyType
     *         type of the property
     * @param ownerType
     *         type of the DependencyObject holding this property
     * @param defaultMetadata
     *         property declaration metadata
     *
     * @return the created DependencyProperty
     */
    public static DependencyProperty registerProperty(String name, Class<?> propertyType,
                                                      Class<?> ownerType,
                                                      PropertyMetadata defaultMetadata) {
        return registerProperty(name, propertyType, ownerType, null, defaultMetadata);
    }

    /**
     * Registers a dependency property with the specified property name, property type, owner and
     * property metadata
     *
     * @param name
     *         name of the property
     * @param propertyType
     *         type of the property
     * @param ownerType
     *         type of the DependencyObject holding this property
     * @param validateCallback
     *         property validation callback
     * @param defaultMetadata
     *         property declaration metadata
     *
     * @return the created DependencyProperty
     */
    public static DependencyProperty registerProperty(String name, Class<?> propertyType,
                                                      Class<?> ownerType,
                                                      ValidateValueCallback validateCallback,
                                                      PropertyMetadata defaultMetadata) {
        Key key = new Key(name, ownerType);
        synchronized (synchronizedLock) {
            // A duplicate is only logged. The new property still replaces the old one in
            // propertyFromName, and the old one stays reachable by id.
            if (propertyFromName.containsKey(key)) {
                IALog.d(TAG, String.format("Property already registered %s - %s", ownerType
                        .toString(), name));
            }
        }

        // Created outside the lock. Two concurrent registrations of the same key both succeed, and
        // the last put wins.
        DependencyProperty dp =
                new DependencyProperty(name, propertyType, ownerType, validateCallback,
                        defaultMetadata);
        synchronized (synchronizedLock) {
            propertyFromName.put(key, dp);
        }
        return dp;
    }

    /**
     * Find in the current Static IA Driving framework DependencyProperty instances with the
     * corresponding propertyId
     *
     * @param propertyId
     *         UUID of the property
     */
    public static DependencyProperty getPropertyById(UUID propertyId) {
        DependencyProperty result = null;
        for(DependencyProperty dp : registerPropertiesList) {
            // UUIDs are compared by reference. Only the instance held in propertyId matches, not
            // an equal UUID built elsewhere.
            if ( propertyId == dp.propertyId ) {
                result = dp;
                break;
            }
        }
        return result;
    }

    /**
     * Gets the dependency property registered with the specified name and the owner type
     */
    public static DependencyProperty getPropertyByName(String name, Class<?> ownerType) {
        Key key = new Key(name, ownerType);
        // The owner type must match exactly. A subclass of the registering type does not find the
        // property.
        return propertyFromName.get(key);
    }

    /**
     * Gets the dependency property registered with the specified name
     */
    public static DependencyProperty getPropertyByName(String name) {
        // Returns the first name match in unspecified Hashtable order, ignoring the owner type.
        for (Key k : propertyFromName.keySet()) {
            if (k.propertyName.equals(name)) {
                return propertyFromName.get(k);
            }
        }
        return null;
    }

    /**
     * Get the default property value corresponding to the dependency property propertyId
     *
     * @param dpId
     *         id of the dependency object to get metadata default value
     *
     * @return the dependency property default value
     */
    public static Object resolveDefaultValue(UUID dpId) {
        DependencyProperty dp = getPropertyById(dpId);
        if (dp != null) {
            // Returns the metadata default, which is null for properties registered without
            // metadata.
            if (dp.getMetadata() != null) {
                return dp.getMetadata().defaultValue;
            } else {
                if (dp.propertyType.equals(String.class)) {
                    return "";
                } else if (dp.propertyType.equals(Float.class)) {
                    return 0.0f;
                } else if (dp.propertyType.equals(Integer.class)) {
                    return 0;
                } else if (dp.propertyType.equals(Double.class)) {
                    return 0.0;
                } else {
                    return null;
                }
            }
        }
        // An unknown id yields null.
        return null;
    }

    /**
     * Used for validation purpose
     *
     * @return array of all the accessible dependency properties registered at the moment
     */
    public static Object[] registeredProperties() {
        Object[] result;
        synchronized (synchronizedLock) {
            // Copies under the lock so callers can iterate the array without holding it.
            result = registerPropertiesList.toArray();
        }
        return result;
    }

    @Override
    public String toString() {
        return "DependencyProperty{\n" +
                "propertyName='" + propertyName + '\'' +
                "\npropertyType=" + propertyType +
                "\nownerType=" + ownerType +
                "\npropertyId=" + propertyId +
                '}';
    }

    /**
     * Private class used to retrieve the dependency property
     */
    private static final class Key {
        /**
         * Lookup key of name plus owner type. Both fields may be null, and equals and hashCode
         * handle null consistently.
         */
        final String propertyName;
        final Class<?> ownerType;

        public Key(String propertyName, Class<?> ownerType) {
            this.propertyName = propertyName;
            this.ownerType = ownerType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Key)) return false;

            Key key = (Key) o;

            if (ownerType != null ? !ownerType.equals(key.ownerType) : key.ownerType != null)
                return false;
            if (propertyName != null ? !propertyName.equals(key.propertyName) : key.propertyName !=
                    null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = propertyName != null ? propertyName.hashCode() : 0;
            // Combines both hashes with the usual factor of 31, consistent with equals.
            result = 31 * result + (ownerType != null ? ownerType.hashCode() : 0);
            return result;
        }
    }
}
