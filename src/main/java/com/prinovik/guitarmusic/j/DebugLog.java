/*
 * Sends debug messages to Log.d only while enabled is true; it starts false.
 */
package com.prinovik.guitarmusic.j;

import android.util.Log;

public class DebugLog {
    private static boolean enabled;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
