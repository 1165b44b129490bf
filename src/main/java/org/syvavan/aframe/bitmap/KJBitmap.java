package org.syvavan.aframe.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.xutils.x;

/**
 * 图片显示: 先放占位图, 再交给 xutils 在后台加载网址
 */
public class KJBitmap {

    private static KJBitmap instance;

    private KJBitmap() {
    }

    public static synchronized KJBitmap create() {
        if (instance == null) {
            instance = new KJBitmap();
        }
        return instance;
    }

    public void display(ImageView imageView, String imageUrl, Bitmap loadBitmap) {
        if (imageView == null) {
            return;
        }
        if (loadBitmap != null) {
            imageView.setImageBitmap(loadBitmap);
        }
        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }
        x.image().bind(imageView, imageUrl);
    }
}
