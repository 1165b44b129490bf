/*
 * Shows the start of a navigation route passed in by the caller, and the end button closes the
 * page. initWidget reads a BNRoutePlanNode from the intent extras under ROUTE_PLAN_NODE and fills
 * the start-name and coordinate labels. With no extras, or no node, both labels keep their layout
 * text.
 */
package com.briviza.cclivetreasure;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 导航页: 调用方在 onJumpToNavigator 里用 "routePlanNode" 传入路线起点。
 */
public class BNGuideActivity extends BaseActivity {
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    @BindView(id = R.id.bnguide_startTv)
    private TextView startTv;
    @BindView(id = R.id.bnguide_coordTv)
    private TextView coordTv;
    @BindView(id = R.id.bnguide_endBtn, click = true)
    private Button endBtn;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.activity_bnguide);
    }

    @Override
    protected void initWidget() {
        defaultInit("导航");
        BNRoutePlanNode node = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            node = (BNRoutePlanNode) extras.getSerializable(ROUTE_PLAN_NODE);
        }
        if (node != null) {
            // A node without a name is labelled as the current position, so a route started from
            // the device location still reads sensibly.
            startTv.setText("起点：" + (node.getName() == null ? "当前位置" : node.getName()));
            coordTv.setText("经度：" + node.getLongitude() + "  纬度：" + node.getLatitude());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.bnguide_endBtn) {
            finish();
        }
    }
}
