// Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader: a line of text above the content.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsHeader extends TextView implements RefreshHeader {
    private float drawableSize;

    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    public ClassicsHeader setDrawableSize(float size) {
        // Only stored here, while the library resizes its arrow and progress drawables with it.
        drawableSize = size;
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }
}
