/*
 * Each call opens the file by its name, so the reader and the writer must use the same file and
 * key strings.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes boolean values in a private SharedPreferences file.
 */
public class SharedPreferencesUtil {

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    public static void editBoolean(Context context, String file, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory copy at once, so a
        // following getBoolean already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }
}
