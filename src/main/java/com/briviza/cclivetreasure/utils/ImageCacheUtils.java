/*
 * Two photo file helpers. One writes a Bitmap as JPEG to a given path and asks the media scanner
 * to index it. The other prunes a directory of .jpg files down to the ones that share the newest
 * modification time.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCacheUtils {

    /**
     * 把图片存为 JPEG 到 path，并通知媒体库
     */
    public static void mSaveAlbumPhoto(Context context, Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The broadcast is sent only after the stream is closed and only when the write succeeded,
        // because the catch block returns first.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 清理目录中的缓存图片，只留下最新的 (刚拍的或刚保存待上传的那张；同一时刻的都留下)
     */
    public static void deletePic(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        // The first pass finds the newest time, and the second deletes only files strictly older.
        // Files tied at the newest time all stay, and a directory with no .jpg files loses
        // nothing.
        long newest = 0;
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".jpg")) {
                newest = Math.max(newest, file.lastModified());
            }
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".jpg") && file.lastModified() < newest) {
                file.delete();
            }
        }
    }
}
