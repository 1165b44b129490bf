/*
 * Shows the paid amount from the "price" extra and offers two ways out: the order list or the main
 * screen. Each way finishes this screen, so back never returns to the payment result.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.mine.OrderListActivity;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 京东订单支付结果, 显示 "price"
 */
public class JDPaySuccessActivity extends BaseActivity {

    @BindView(id = R.id.tv_order_price)
    private TextView tvOrderPrice;
    @BindView(id = R.id.btn_see_order, click = true)
    private Button btnSeeOrder;
    @BindView(id = R.id.btn_back_home, click = true)
    private Button btnBackHome;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jd_pay_success);
    }

    @Override
    protected void initWidget() {
        defaultInit("支付结果");
        // The price string is shown as passed, and a missing extra shows "null".
        tvOrderPrice.setText("订单金额: ¥" + getIntent().getStringExtra("price"));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_see_order:
                Intent intent = new Intent(this, OrderListActivity.class);
                // An int extra, not a string, is passed as type. OrderListActivity reads it under
                // that key.
                intent.putExtra("type", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_back_home:
                Intent intent1 = new Intent(this, MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
                // forward. The screens above it are closed, and it receives the intent in
                // onNewIntent instead of being created again.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                finish();
                break;
        }
    }
}
