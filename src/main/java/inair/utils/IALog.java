/*
 * Wraps android.util.Log so every message goes under the single "inAiR" tag, with the caller's tag
 * prepended as "tag : message".
 */
package inair.utils;

import android.util.Log;

public class IALog {

    public static final String TAG = "inAiR";
    
    public static void w(String tag, String warn) {
        Log.w(TAG, tag + " : " + warn);
    }
    
    public static void e(String tag, Throwable e) {
        Log.e(TAG, tag + " : " + e.getMessage(), e);
    }
    
    public static void d(String tag, String debug) {
        Log.d(TAG, tag + " : " + debug);
    }
    
}
