/*
 * Stores strings in the private "share_data" SharedPreferences through static methods. The
 * constructor only records the context, so it must run once before any static call.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级的简单键值保存，在 MyApplication 中以应用 Context 初始化
 */
public class ShareUtils {

    private static final String FILE_NAME = "share_data";
    private static Context context;

    public ShareUtils(Context context) {
        // The application context is stored rather than the one passed, so this static field does
        // not hold a short-lived activity.
        ShareUtils.context = context.getApplicationContext();
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value at once.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }
}
