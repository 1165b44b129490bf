// Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter: a line of text below the content.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private float drawableSize;

    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    public ClassicsFooter setDrawableSize(float size) {
        // Only stored here, while the library resizes its arrow and progress drawables with it.
        drawableSize = size;
        return this;
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }
}
