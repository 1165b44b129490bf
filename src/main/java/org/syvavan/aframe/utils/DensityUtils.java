/*
 * Converts dp and sp to whole pixels with the display's scale factors, rounding to nearest: 33dp
 * at density 1.5 is 49.5, plus 0.5 is 50.0, cast to 50.
 */
package org.syvavan.aframe.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
