/*
 * Static wrappers that start a Glide load of a URL or file into an ImageView, tied to the
 * lifecycle of the given Context, Activity or Fragment.
 */
package com.briviza.cclivetreasure.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.briviza.cclivetreasure.R;

import java.io.File;

public class GlideUtils {
    public static void loadImage(Context context, String url, ImageView imageView) {
        // The revision_bg color shows until the image arrives; only this overload and the Activity
        // one set a placeholder.
        Glide.with(context).load(url).placeholder(R.color.revision_bg).into(imageView);
    }

    public static void loadChatImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).placeholder(R.color.revision_bg).into(imageView);
    }
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // Loads the URL unchanged, with no transformation or placeholder, exactly like
        // loadChatImage.
        Glide.with(context).load(url).into(imageView);
    }
    public static void loadCircleImage(Context context, File url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

}
