/*
 * Shows a fixed logistics-details screen: it sets the activity_transportinfo layout and passes the
 * title 物流详情 to defaultInit, with no data loading.
 */
package com.briviza.cclivetreasure.activity.market;

import android.os.Bundle;

import com.briviza.cclivetreasure.R;

import org.syvavan.aframe.ui.activity.BaseActivity;

public class TransportInfoActivity extends BaseActivity{
    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_transportinfo);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("物流详情");
    }
}
