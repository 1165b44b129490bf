// Stand-in for the RxGalleryFinal picker: delivers the images named by -Dstub.gallery.images (none by default).
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

public class RxGalleryFinal {
    private int maxSize = Integer.MAX_VALUE;
    private RxBusResultDisposable<?> disposable;

    private RxGalleryFinal() {
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> disposable) {
        this.disposable = disposable;
        return this;
    }

    /**
     * Unlike the library, which shows a picker screen for the user, this takes names from the
     * property, keeps at most maxSize of them, and calls the subscriber only when at least one
     * name is given.
     */
    public void openGallery() {
        final List<MediaBean> picked = new ArrayList<MediaBean>();
        String names = System.getProperty("stub.gallery.images", "");
        for (String name : names.split(",")) {
            String path = name.trim();
            if (path.length() > 0 && picked.size() < maxSize) {
                MediaBean bean = new MediaBean();
                bean.setOriginalPath(path);
                picked.add(bean);
            }
        }
        if (picked.isEmpty() || disposable == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        final RxBusResultDisposable<ImageMultipleResultEvent> target =
                (RxBusResultDisposable<ImageMultipleResultEvent>) disposable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNext(new ImageMultipleResultEvent(picked));
            }
        });
    }
}
