/*
 * Shows the paid amount and the payment method from the pay_money and pay_type extras. The
 * order_list_type extra decides whether the order-list link appears. YsfPayActivity passes 0 for
 * property fees and 99 for the other kinds.
 */
package com.briviza.cclivetreasure.activity.yunshanfu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.mine.OrderListActivity;
import com.briviza.cclivetreasure.utils.AppManager;

import org.syvavan.aframe.ui.BindView;

public class YsfPaySuccessActivity extends MyBaseActivity{
    @BindView(id = R.id.view_orderBtn, click = true)
    Button btn;
    @BindView(id = R.id.tv_complete, click = true)
    TextView tvComplete;
    @BindView(id = R.id.tv_order, click = true)
    TextView tvOrder;
    @BindView(id = R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(id = R.id.tv_order_price)
    TextView tvOrderPrice;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_ysf_pay_success);
        AppManager.getInstance().addActivity(this);
        defaultInit("支付成功");
        showLeftHotArea();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvOrderPrice.setText("¥"+getIntent().getStringExtra("pay_money"));
        tvPayWay.setText(getIntent().getStringExtra("pay_type"));
        // An absent extra counts as 99. Only 99 hides tv_order; any other value, such as 0, shows
        // it.
        if (getIntent().getIntExtra("order_list_type",99)==99){
            tvOrder.setVisibility(View.GONE);
        }else {
            tvOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_complete:
            // Both buttons only close the screen.
            case R.id.view_orderBtn:
                finish();
                break;
            case R.id.tv_order:
                Intent intent1 = new Intent(this, OrderListActivity.class);
                // The link is visible only when order_list_type is present and not 99. So the
                // forwarded type is that value, for example 0 for property fees, and the default
                // of 0 is never used from a visible link.
                intent1.putExtra("type", getIntent().getIntExtra("order_list_type", 0));
                startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    public void onDataResponse(int requestCode, String data) {

    }
}
