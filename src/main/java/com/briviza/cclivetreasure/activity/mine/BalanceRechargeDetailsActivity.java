/*
 * Shows the recharge account and amount from the extras and lets the user pick one of two payment
 * methods. The two checkboxes act as a radio pair. Pressing pay posts a recharge order with the
 * amount in cents and a pay_type code. The create-order response only shows a toast naming the
 * chosen method, and a no-data response shows the server message.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.HashMap;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 余额充值: 显示充值金额 (BalanceRechargeActivity 给的 amount, 单位元) 和支付方式, 创建充值订单。
 * 应用里没有支付宝 / 微信 SDK, 订单创建后无法支付, 余额不变。
 */
public class BalanceRechargeDetailsActivity extends MyBaseActivity {

    private static final int ID_CREATE_ORDER = 1;

    @BindView(id = R.id.user_name_tv)
    private TextView tvUserName;
    @BindView(id = R.id.amount_tv)
    private TextView tvAmount;
    @BindView(id = R.id.cbx_alipay, click = true)
    private CheckBox cbxAlipay;
    @BindView(id = R.id.cbx_wechat, click = true)
    private CheckBox cbxWechat;
    @BindView(id = R.id.immediate_payment_btn, click = true)
    private Button btnPay;

    /**
     * The amount is in whole yuan, taken from the int extra "amount". It stays 0 when the extras
     * are missing.
     */
    private int amount;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_balance_recharge_details);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("余额充值");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            amount = bundle.getInt("amount", 0);
            tvUserName.setText("充值账户：" + bundle.getString("user"));
        }
        // The amount is an int, so ".00" is appended by hand. For example, 50 shows "¥50.00".
        tvAmount.setText("¥" + amount + ".00");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cbx_alipay:
                // A tap has already toggled the box itself, so forcing it back to checked keeps
                // the tapped method selected even on a second tap, while the other box is cleared.
                cbxAlipay.setChecked(true);
                cbxWechat.setChecked(false);
                break;
            case R.id.cbx_wechat:
                cbxAlipay.setChecked(false);
                cbxWechat.setChecked(true);
                break;
            case R.id.immediate_payment_btn:
                createOrder();
                break;
        }
    }

    private void createOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // 余额以分记 (user_amount), 充值金额同样以分发送
        map.put("amount", "" + amount * 100);
        // 0 支付宝, 1 微信 (同 RechargeCompletedActivity 的 type)
        map.put("pay_type", cbxWechat.isChecked() ? "1" : "0");
        postRequest(map, Constant.CREATERECHARGEORDER, ID_CREATE_ORDER);
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        if (interfaceId == ID_CREATE_ORDER) {
            // The toast reflects the checkbox state when the response arrives, not when the
            // request was sent.
            if (cbxWechat.isChecked()) {
                MyToastUtil.createToastConfig().ToastShow(aty, "暂不支持微信支付，订单未支付");
            } else {
                MyToastUtil.createToastConfig().ToastShow(aty, "暂不支持支付宝支付，订单未支付");
            }
        }
    }

    @Override
    protected void onDataResponseNoData(int interfaceId, int code, String message) {
        MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
    }
}
