/*
 * Callback for a row button, given the row position and whether it adds.
 */
package com.briviza.cclivetreasure.picker;

/**
 * 列表行内按钮的点击回调
 */
public interface OnAddClickListener {
    void onItemClick(int position, boolean add);
}
