package com.briviza.cclivetreasure.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the current page at full size and shrinks the pages beside it.
 */
public class PageZoomTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
