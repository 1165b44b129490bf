// Stand-in for the Umeng share SDK: share reports a result, sign-in answers cancelled; nothing is sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
