/*
 * Reads and writes the volume setting in a shared preferences file opened in multi-process mode.
 * Only the key soundValumeKey, matched ignoring case, is handled: the getter returns its int with
 * default 90 and returns null for any other key, and the setter needs an Integer value, since any
 * other type makes the cast throw.
 */
package com.prinovik.guitarmusic.j;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public static Object getPreference(Context context, String key) {
        Object result = null;

        SharedPreferences prefs = context.getSharedPreferences("com.prinovik.guitarmusic.a1.e", Context.MODE_MULTI_PROCESS);

        if (key.equalsIgnoreCase("soundValumeKey")) {
            result = prefs.getInt(key, 90);
        }

        return result;
    }

    public static void setPreference(Context context, String key, Object value) {
        SharedPreferences prefs = context.getSharedPreferences("com.prinovik.guitarmusic.a1.e", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();

        if (key.equalsIgnoreCase("soundValumeKey")) {
            editor.putInt(key, (Integer)value);
        }

        editor.commit();
    }
}
