/*
 * Returns the app's picture directory and creates it if missing. External app storage is
 * preferred; if it is unavailable, a Pictures folder under internal files is used.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDUtils {

    /**
     * 本应用存放图片的目录 (外部存储的应用图片目录，不可用时在内部存储)，不存在时创建
     */
    public static String getSDCardPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
