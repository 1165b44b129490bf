/*
 * Shows one image under a fixed title, loaded through GlideUtils from the URL passed in the "url"
 * Intent extra.
 */
package com.briviza.cclivetreasure.activity.community;

import android.os.Bundle;
import android.widget.ImageView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.GlideUtils;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 大图
 */

public class BigPictureActivity extends BaseActivity {
    @BindView(id = R.id.iv_pic)
    ImageView ivPic;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("图片查看");
        // The URL is read once, when the widgets are set up.
        GlideUtils.loadImage(this,getIntent().getStringExtra("url"),ivPic);
    }
}
