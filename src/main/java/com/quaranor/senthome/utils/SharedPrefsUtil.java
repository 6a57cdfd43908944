/*
 * Reads and writes boolean and string values in a named private SharedPreferences file; name
 * selects the file and key selects the entry. Writes use apply, so they reach disk in the
 * background while reads in this process see them at once.
 */
package com.quaranor.senthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getValue(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static String getValue(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static void putValue(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }
}
