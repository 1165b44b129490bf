package com.briviza.cclivetreasure.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given size in dp below each item (and right of each item in a grid),
 * so the list background shows between items as a divider. The default gap is 1dp.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private int spaceDp;

    public MyItemDecoration() {
        this(1);
    }

    public MyItemDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = (int) (spaceDp * parent.getResources().getDisplayMetrics().density + 0.5f);
        int right = parent.getLayoutManager() instanceof GridLayoutManager ? space : 0;
        outRect.set(0, 0, right, space);
    }
}
