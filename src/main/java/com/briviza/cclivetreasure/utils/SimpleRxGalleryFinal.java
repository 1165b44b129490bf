package com.briviza.cclivetreasure.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照并居中裁成正方形，结果存为 JPEG 文件后通过监听回传
 */
public class SimpleRxGalleryFinal {

    private static final int REQUEST_CAMERA = 993;
    private static SimpleRxGalleryFinal instance;
    private RxGalleryFinalCropListener listener;

    private SimpleRxGalleryFinal() {
    }

    public static SimpleRxGalleryFinal get() {
        if (instance == null) {
            instance = new SimpleRxGalleryFinal();
        }
        return instance;
    }

    public SimpleRxGalleryFinal init(RxGalleryFinalCropListener listener) {
        this.listener = listener;
        return this;
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            listener.getSimpleActivity().startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            listener.onCropError("没有可用的相机");
        }
    }

    /**
     * 由 Activity 的 onActivityResult 转来，只处理本类发出的拍照请求
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || listener == null) {
            return;
        }
        RxGalleryFinalCropListener l = listener;
        listener = null;
        if (resultCode != Activity.RESULT_OK) {
            l.onCropCancel();
            return;
        }
        Bitmap photo = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (photo == null) {
            l.onCropError("拍照失败");
            return;
        }
        int size = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2,
                (photo.getHeight() - size) / 2, size, size);
        File dir = l.getSimpleActivity().getExternalCacheDir();
        if (dir == null) {
            dir = l.getSimpleActivity().getCacheDir();
        }
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            l.onCropError("保存图片失败");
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
        l.onCropSuccess(Uri.fromFile(file));
    }

    public interface RxGalleryFinalCropListener {
        Activity getSimpleActivity();

        void onCropSuccess(Uri uri);

        void onCropCancel();

        void onCropError(String errorMsg);
    }
}
