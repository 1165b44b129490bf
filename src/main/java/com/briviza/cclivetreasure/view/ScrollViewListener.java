/*
 * Callback contract for receiving scroll position changes from MyScrollView.
 */
package com.briviza.cclivetreasure.view;

public interface ScrollViewListener {

    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
