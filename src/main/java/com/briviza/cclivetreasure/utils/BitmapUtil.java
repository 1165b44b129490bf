/*
 * Image helpers for uploads. decodeSampledBitmap reads a scaled-down Bitmap in two decoding
 * passes. bitmapSaveToFile writes a Bitmap as JPEG into the cache directory and falls back to the
 * source file when there is no Bitmap or the write fails.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 按目标宽高缩小采样读取图片，读不出时返回 null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass decodes only the bounds into outWidth and outHeight; no pixel memory is
        // allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // The factor doubles while an image halved once more still covers both requested sides.
        // Example: 2000x3000 with 480x800 gives 1000x1500, which fits, so the factor becomes 2.
        // The next step gives 500x750, and 750 < 800, so the factor stays 2.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 把图片压成 JPEG 存到缓存目录，文件名取自原图路径；没有图片或保存失败时返回原图文件
     */
    public static File bitmapSaveToFile(Context context, Bitmap bitmap, String srcPath) {
        File src = new File(srcPath);
        if (bitmap == null) {
            return src;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name is derived from the source name, so saving the same source again overwrites the
        // earlier copy.
        File file = new File(dir, "upload_" + src.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 80 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
