/*
 * Screen for adding a saved shipping address. It only inflates activity_jd_add_address; its widget
 * setup and its response handler are both empty.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.os.Bundle;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;

/**
 * 新增收藏的收货地址
 */
public class JDCollectAddressActivity extends MyBaseActivity {

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_jd_add_address);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initControl();
    }

    private void initControl() {

    }

    @Override
    public void onDataResponse(int requestCode, String data) {

    }
}
