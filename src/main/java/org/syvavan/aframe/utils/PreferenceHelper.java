/*
 * Reads and writes single values in a named private SharedPreferences file, opening the file by
 * name on each call. Writes use apply, so they update memory at once and reach disk
 * asynchronously.
 */
package org.syvavan.aframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String k, String v) {
        prefs(context, fileName).edit().putString(k, v).apply();
    }

    public static void write(Context context, String fileName, String k, int v) {
        prefs(context, fileName).edit().putInt(k, v).apply();
    }

    public static String readString(Context context, String fileName, String k) {
        // A missing key reads as null here, or as defv in the overload below.
        return prefs(context, fileName).getString(k, null);
    }

    public static String readString(Context context, String fileName, String k, String defv) {
        return prefs(context, fileName).getString(k, defv);
    }

    public static boolean readBoolean(Context context, String fileName, String k) {
        // A missing key reads as false.
        return prefs(context, fileName).getBoolean(k, false);
    }
}
