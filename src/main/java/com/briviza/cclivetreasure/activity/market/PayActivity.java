/*
 * Shows the amount due for a mall order. On pay, it forwards order_id, price and goods_use_type to
 * YsfPayActivity along with a fixed order_type of "0", then finishes so back from payment skips
 * this screen.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 待付款商城订单: 显示应付金额, 交给 YsfPayActivity (order_type 0) 支付
 */
public class PayActivity extends BaseActivity {

    @BindView(id = R.id.tv_pay_price)
    private TextView tvPrice;
    @BindView(id = R.id.btn_pay, click = true)
    private Button btnPay;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void initWidget() {
        defaultInit("订单支付");
        // The price string is shown as passed, and a missing extra shows "null".
        tvPrice.setText("应付金额: ¥" + getIntent().getStringExtra("price"));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                Intent intent = new Intent(this, YsfPayActivity.class);
                intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                intent.putExtra("price", getIntent().getStringExtra("price"));
                // order_type is sent as the string "0", not an int.
                intent.putExtra("order_type", "0");
                // goods_use_type is passed through unchanged from this screen's own intent, so it
                // is null if the caller did not supply it.
                intent.putExtra("goods_use_type", getIntent().getStringExtra("goods_use_type"));
                startActivity(intent);
                finish();
                break;
        }
    }
}
