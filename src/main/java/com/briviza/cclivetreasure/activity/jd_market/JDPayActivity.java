/*
 * Shows the amount due for a JD order and, on pay, forwards order_id and price unchanged to
 * JDYsfPayActivity. It then finishes, so going back from payment skips this screen.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.yunshanfu.JDYsfPayActivity;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 待付款京东订单: 显示应付金额, 交给 JDYsfPayActivity 支付
 */
public class JDPayActivity extends BaseActivity {

    @BindView(id = R.id.tv_pay_price)
    private TextView tvPrice;
    @BindView(id = R.id.btn_pay, click = true)
    private Button btnPay;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jdpay);
    }

    @Override
    protected void initWidget() {
        defaultInit("订单支付");
        // The price string is shown as passed. A missing extra shows the text "null".
        tvPrice.setText("应付金额: ¥" + getIntent().getStringExtra("price"));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                Intent intent = new Intent(this, JDYsfPayActivity.class);
                // Both extras are re-read from this screen's own intent at click time and passed
                // on unchanged.
                intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                intent.putExtra("price", getIntent().getStringExtra("price"));
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack.
                finish();
                break;
        }
    }
}
