/*
 * Rescales the DisplayMetrics of the application and of each new activity so that the screen width
 * in pixels equals designWidthDp dp. For example, 1080 px over 360 dp gives density 3.0 and
 * densityDpi 480. setDensity must run first, on the Application. It records the system density
 * once and registers callbacks that track font-scale changes and apply the same scale to
 * activities created later.
 */
package com.briviza.cclivetreasure.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：改写 DisplayMetrics 的 density，使屏幕宽度等于设计稿的 dp 宽度
 */
public class Density {

    /**
     * Holds the system density. It is zero until the first setDensity call, and that zero check
     * keeps the callbacks from being registered twice.
     */
    private static float appDensity;
    private static float appScaledDensity;
    private static float designWidth;

    public static void setDensity(final Application application, float designWidthDp) {
        designWidth = designWidthDp;
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // 用户改了字体大小
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Keeps the system's scaled-to-plain density ratio in step with the user's
                        // font scale; apply multiplies this ratio into the target density.
                        appScaledDensity = newConfig.fontScale * appDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Uses the application's pixel width rather than the activity's, so every
                    // activity gets the same density.
                    apply(activity.getResources().getDisplayMetrics(), appDisplayMetrics.widthPixels);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        apply(appDisplayMetrics, appDisplayMetrics.widthPixels);
    }

    private static void apply(DisplayMetrics metrics, int widthPixels) {
        float targetDensity = widthPixels / designWidth;
        metrics.density = targetDensity;
        // Preserves the font scale. With system density 2.0 and scaledDensity 2.4 (ratio 1.2) and
        // a target of 3.0, scaledDensity becomes 3.6.
        metrics.scaledDensity = targetDensity * (appScaledDensity / appDensity);
        // 160 dpi corresponds to density 1.0, so a density of 3.0 gives 480.
        metrics.densityDpi = (int) (160 * targetDensity);
    }
}
