/*
 * Empties the app's internal cache directory recursively and leaves the directory itself in place.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /**
     * 清除本应用内部缓存 (/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    private static void deleteFilesIn(File dir) {
        // listFiles returns null for a missing or unreadable directory, and that ends the
        // recursion quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are deleted first because File.delete fails on a non-empty directory.
                deleteFilesIn(file);
            }
            file.delete();
        }
    }
}
