// Stand-in for the RxGalleryFinal picker: delivers the images named by -Dstub.gallery.images (none by default).
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    // Called by the picker with the result; an exception from onEvent is logged, not rethrown.
    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "onEvent failed", e);
        }
    }
}
