/*
 * Adds two hidden colour strips to the activity's decor view. One sits at the top with the status
 * bar's height, the other at the bottom with the navigation bar's height. The setters only toggle
 * their visibility.
 */
package com.briviza.cclivetreasure.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在状态栏、导航栏后面各放一块着色的 View (透明状态栏时使用)
 */
public class SystemBarTintManager {

    /**
     * An ARGB value: alpha 0x99 (153 of 255) over black, giving a translucent dark shade.
     */
    private static final int DEFAULT_TINT_COLOR = 0x99000000;

    private final View statusBarTintView;
    private final View navBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = makeTintView(activity, decorView,
                barHeight(activity, "status_bar_height"), Gravity.TOP);
        navBarTintView = makeTintView(activity, decorView,
                barHeight(activity, "navigation_bar_height"), Gravity.BOTTOM);
    }

    private static View makeTintView(Activity activity, ViewGroup decorView, int height, int gravity) {
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setBackgroundColor(DEFAULT_TINT_COLOR);
        view.setVisibility(View.GONE);
        // Each strip is added last to the decor FrameLayout, so it draws above the existing
        // content; its gravity pins it to the top or bottom edge.
        decorView.addView(view);
        return view;
    }

    private static int barHeight(Activity activity, String name) {
        int resId = activity.getResources().getIdentifier(name, "dimen", "android");
        // Heights come from the platform's own dimen resources; if the name is not found, the
        // strip gets height 0.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
