/*
 * Decodes a file at reduced size through BitmapUtil; the sampling keeps both sides at or above
 * 480x800 when the image is that large.
 */
package com.briviza.cclivetreasure.utils;

import android.graphics.Bitmap;

public class PictureUtil {

    /**
     * 读取缩小后的图片 (约 480x800)
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return BitmapUtil.decodeSampledBitmap(filePath, 480, 800);
    }
}
