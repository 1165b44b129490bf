/*
 * Shows the amount from the extras and offers three payment methods as a radio group. Pressing pay
 * requires sign-in, and only the balance method sends a request. Its endpoint and parameters are
 * picked by which id the extras carry. A successful balance payment launches
 * PaymentCompletedActivity with the order id, jump id and amount. When that screen returns
 * RESULT_OK under request code 88, this page passes on a type and closes.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 收银台 (余额 / 支付宝 / 微信)。
 * 订单种类由调用者的 extras 决定: appointment_id = 车辆检测, user_pmf_id = 物业费,
 * jump_id 700 = 汽车保养, 其余带 orderid 的 = 停车费。金额 amount 以分为单位。
 * 余额支付成功后打开 PaymentCompletedActivity; 它返回后本页以 RESULT_OK (extras type) 关闭。
 */
public class PropertyPaymentPageActivity extends MyBaseActivity {

    private static final int ID_PAY = 1;

    @BindView(id = R.id.amount_tv)
    private TextView tvAmount;
    @BindView(id = R.id.cbx_balance, click = true)
    private CheckBox cbxBalance;
    @BindView(id = R.id.cbx_alipay, click = true)
    private CheckBox cbxAlipay;
    @BindView(id = R.id.cbx_wechat, click = true)
    private CheckBox cbxWechat;
    @BindView(id = R.id.immediate_payment_btn, click = true)
    private Button btnPay;

    /**
     * The extras are never null after initWidget, which puts an empty Bundle in when none was
     * sent. payByBalance reads them at click time.
     */
    private Bundle extras;
    /**
     * The amount is in cents. It is shown as yuan and sent to the server and to
     * PaymentCompletedActivity unchanged.
     */
    private int amount;
    /**
     * The jump id defaults to "300" when absent. It is compared with "700" in payByBalance and
     * forwarded to PaymentCompletedActivity.
     */
    private String jumpId;
    /**
     * The order id is set in payByBalance just before the request, so onDataResponse can pass it
     * on.
     */
    private String orderId;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_property_payment_page);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("支付");
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        amount = extras.getInt("amount", 0);
        jumpId = extras.getString("jump_id");
        if (jumpId == null) {
            jumpId = "300";
        }
        // Dividing by 100.0 keeps the fraction. For example, 1250 cents formats as "¥12.50", and 5
        // cents as "¥0.05".
        tvAmount.setText("¥" + new DecimalFormat("0.00").format(amount / 100.0));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cbx_balance:
            case R.id.cbx_alipay:
            case R.id.cbx_wechat:
                // Each tap leaves exactly the tapped box checked and clears the other two, which
                // also undoes the tap's own toggle on an already checked box.
                cbxBalance.setChecked(v.getId() == R.id.cbx_balance);
                cbxAlipay.setChecked(v.getId() == R.id.cbx_alipay);
                cbxWechat.setChecked(v.getId() == R.id.cbx_wechat);
                break;
            case R.id.immediate_payment_btn:
                if (!IsSignIn.Config().Sign()) {
                    showActivity(aty, SignInActivity.class);
                    return;
                }
                // If no box is checked, pressing pay does nothing.
                if (cbxBalance.isChecked()) {
                    payByBalance();
                } else if (cbxAlipay.isChecked()) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "暂不支持支付宝支付");
                } else if (cbxWechat.isChecked()) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "暂不支持微信支付");
                }
                break;
        }
    }

    private void payByBalance() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("amount", "" + amount);
        String url;
        // The checks run in a fixed order of precedence: appointment_id, then user_pmf_id, then
        // jump id "700", then parking. Extras carrying several ids use the first match.
        if (extras.getString("appointment_id") != null) {
            // 车辆检测预约
            orderId = extras.getString("appointment_id");
            map.put("appointment_id", orderId);
            url = Constant.CARCHECKAMOUNT;
        } else if (extras.getString("user_pmf_id") != null) {
            // 物业费
            orderId = extras.getString("user_pmf_id");
            map.put("user_pmf_id", orderId);
            // The estate id and fee date are sent only when present.
            if (extras.getString("estateId") != null) {
                map.put("estate_id", extras.getString("estateId"));
            }
            if (extras.getString("set_app_fee_date") != null) {
                map.put("set_app_fee_date", extras.getString("set_app_fee_date"));
            }
            url = Constant.USERAMOUNTPMF;
        } else if ("700".equals(jumpId)) {
            // 汽车保养
            orderId = extras.getString("orderid");
            // Concatenation sends the text "null" when the orderid extra is missing.
            map.put("order_id", "" + orderId);
            url = Constant.VEHICLEKEEPPAY;
        } else {
            // 停车费
            orderId = extras.getString("orderid");
            map.put("order_id", "" + orderId);
            map.put("car_num", "" + extras.getString("carnum"));
            url = Constant.FEEAMOUNT;
        }
        postRequest(map, url, ID_PAY);
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        if (interfaceId == ID_PAY) {
            // The amount is passed as a double but is still in cents. The result of that screen is
            // handled in onActivityResult under request code 88.
            PaymentCompletedActivity.launch(this, orderId, jumpId, (double) amount);
        }
    }

    @Override
    protected void onDataResponseNoData(int interfaceId, int code, String message) {
        MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results that are not OK, leave this page open.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            int type = 0;
            if (data != null) {
                type = data.getIntExtra("type", 0);
            }
            Intent result = new Intent();
            Bundle bundle = new Bundle();
            // A missing or zero type is sent on as 1, and any other value passes through. For
            // example, an absent type becomes 1, and a type of 3 stays 3.
            bundle.putInt("type", type == 0 ? 1 : type);
            result.putExtras(bundle);
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
