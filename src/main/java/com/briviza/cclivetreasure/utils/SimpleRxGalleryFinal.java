/*
 * Picks one image through RxGalleryFinal, crops its centre square and saves it as a JPEG in the
 * cache directory, then reports the file's Uri to the listener. The shared instance holds the
 * listener set by init, so init must be called before openCamera. openCamera copies the listener
 * at call time, so a later init does not redirect a pick already in progress. Read and save errors
 * go to onCropError.
 */
package com.briviza.cclivetreasure.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

/**
 * 经 RxGalleryFinal 取一张图，居中裁成正方形，结果存为 JPEG 文件后通过监听回传
 */
public class SimpleRxGalleryFinal {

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
        final RxGalleryFinalCropListener l = listener;
        RxGalleryFinal.with(l.getSimpleActivity())
                .image()
                .maxSize(1)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent event) throws Exception {
                        List<MediaBean> result = event.getResult();
                        // An empty result or an undecodable file gives a null Bitmap, which crop
                        // reports as a read error.
                        Bitmap photo = result.isEmpty() ? null : BitmapFactory.decodeFile(result.get(0).getOriginalPath());
                        crop(l, photo);
                    }
                })
                .openGallery();
    }

    /**
     * 由 Activity 的 onActivityResult 转来；图片经 RxGalleryFinal 的回调送达，这里无事可做
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void crop(RxGalleryFinalCropListener l, Bitmap photo) {
        if (photo == null) {
            l.onCropError("读取图片失败");
            return;
        }
        // The square's side is the shorter dimension, and the offsets centre it. A 1200x800 photo
        // gives an 800x800 square starting at x=200, y=0.
        int size = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2,
                (photo.getHeight() - size) / 2, size, size);
        File dir = l.getSimpleActivity().getExternalCacheDir();
        if (dir == null) {
            dir = l.getSimpleActivity().getCacheDir();
        }
        // The timestamped name gives each crop its own file instead of replacing the previous one.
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
        // Reached only when the write succeeded, because the IOException path returns after
        // onCropError.
        l.onCropSuccess(Uri.fromFile(file));
    }

    /**
     * Implemented by the caller. It supplies the Activity used to open the gallery and locate the
     * cache directory, and it receives the outcome.
     */
    public interface RxGalleryFinalCropListener {
        Activity getSimpleActivity();

        void onCropSuccess(Uri uri);

        void onCropCancel();

        void onCropError(String errorMsg);
    }
}
