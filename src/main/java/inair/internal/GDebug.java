/*
 * Holds one process-wide GDebug instance with a synchronized table of integer counters keyed by
 * int, plus compile-time boolean flags. A key must be created with putInt before updateAddInt,
 * updateMinusInt or getInt act on it. The update methods ignore absent keys, and reset empties the
 * table, so keys must be put again afterwards.
 */
package inair.internal;

import java.util.Hashtable;

public class GDebug {
    /**
     * Created eagerly when the class initializes; the private constructor leaves this as the only
     * instance.
     */
    private static GDebug ourInstance = new GDebug();

    public static GDebug getInstance()
    {

        return ourInstance;
    }

    public static final boolean ANDROID_MODE = false;
    public static final boolean ANDROID_LAYOUT = true;
    public static final boolean ANDROID_LIFETIME = false;
    public static final boolean CATCH_ALL_EXCEPTION = false;
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_NODE = false;
    public static final boolean DEBUG_CONTENT_NODE = false;
    public static final boolean DEBUG_TIME = false;
    public static final boolean DEBUG_INFLATE = false;
    public static final boolean DEBUG_EVENT = false;
    static final boolean DEBUG_PROPERTY = false;
    public static final boolean DEBUG_GET = false;
    public static final boolean DEBUG_SET = false;
    public static final boolean DEBUG_PROPERTYCHANGED = false;
    public static final boolean DEBUG_BINDING = false;

    private GDebug() {}

    /**
     * Only putInt and the update methods store into it, so every value is an Integer and the int
     * casts on reads succeed.
     */
    private Hashtable<Integer,Object> values = new Hashtable<>();

    // Stores the value only if the key is not present yet.
    public synchronized void putInt(int key, int value){
        if(!values.containsKey(key)){
            values.put(key,value);
        }
    }

    /**
     * The key must have been put first; for a missing key the table returns null, and unboxing it
     * throws NullPointerException.
     */
    public synchronized int getInt(int key){
        return (int)values.get(key);
    }

    public synchronized void updateAddInt(int key, int plus){
        if (values.containsKey(key)){
            values.put(key,((int)values.get(key)+plus));
        }
    }

    public synchronized void updateMinusInt(int key, int sub){
        if (values.containsKey(key)){
            values.put(key,((int)values.get(key)-sub));

        }
    }

    public synchronized void reset(){
        values.clear();
    }
}
