/*
 * Hosts one embedded activity per tab inside a FrameLayout and updates the tab bar's icons and
 * text colours when the selection changes. Subclasses supply the container through setContainer
 * and the two icon arrays through setIcons and setIcons_p, then call switchActivity.
 * switchActivity replaces the container's content with the embedded activity's decor view and
 * hands off to switchTab, which restores the previously selected button and highlights the new
 * one. currIndex starts at -1, so the first switch always runs.
 */
package com.briviza.cclivetreasure.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

public class BMainActivity extends ActivityGroup {
    /**
     * Both arrays are indexed by tab index and must be set before the first switchActivity call,
     * because switchTab reads them.
     */
    private int[] icons;// 各个Tab的默认图标资源ID
    private int[] icons_p;// 各个Tab的选中图标资源ID
    protected FrameLayout container;
    private int preIndex;// 上一个索引
    private int currIndex = -1;// 当前索引
    private ImageButton btnPre;
    private TextView tvPre;

    /**
     * 监听Tab点击事件
     *
     * @param view
     */
    public void onClickTab(View view) {

    }

    /**
     * The container parameter here is the tab's ImageButton and shadows the FrameLayout field,
     * which is reached only as this.container; tag is not read.
     */
    protected void switchActivity(String actName, int index,
                                  ImageButton container, TextView tvTab, String tag) {
        // 如果不是原来的Tab才进行设置，防止用户点击当前的Tab
        if (getCurrIndex() != index) {
            this.container.removeAllViews();// 移除容器中的所有视图

            Intent intent = new Intent(actName);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The action string also serves as the embedded activity's id, so with the single-top
            // flag a tab shown before is reused rather than rebuilt.
            Window window = getLocalActivityManager().startActivity(actName, intent);
            View view = window.getDecorView();// 获取将要显示的View
            this.container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            switchTab(index, container, tvTab);
        }

    }

    protected void switchTab(int index, ImageButton container, TextView tvTab) {
        setCurrIndex(index);

        // 修改前一个Tab的图标和文字颜色
        if (btnPre != null) {
            btnPre.setImageResource(icons[preIndex]);
        }
        if (tvPre != null) {
            tvPre.setTextColor(getResources().getColor(R.color.hcColor8));
        }

        // 修改前一个Tab的索引
        preIndex = index;
        btnPre = container;
        tvPre = tvTab;

        // 修改当前Tab的状态
        container.setImageResource(icons_p[index]);
        tvTab.setTextColor(getResources().getColor(R.color.hcColor11));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int[] getIcons() {
        return icons;
    }

    public void setIcons(int icons[]) {
        this.icons = icons;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public int[] getIcons_p() {
        return icons_p;
    }

    public void setIcons_p(int icons_p[]) {
        this.icons_p = icons_p;
    }

    protected void setIcons(int[] normalIcons, int[] selectedIcons) {
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }
}
