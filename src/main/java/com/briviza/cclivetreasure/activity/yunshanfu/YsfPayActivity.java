/*
 * Runs one checkout screen for five kinds of order, chosen by the number in the order_type extra.
 * orderType decides which amount extra is shown, which endpoint creates the pay order, which
 * endpoint reports its status and which screen follows success. Choosing the second checkbox and
 * tapping pay posts the order, stores its id in orderId, and hands the reply's appPayRequest to
 * UnifyPayPlugin. Success is not taken from the plugin callback. Once orderId is set, every
 * onResume posts a status query whose request code equals orderType, and a paid reply leads to
 * intentActivity.
 */
package com.briviza.cclivetreasure.activity.yunshanfu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.community.PropertyPayDetailActivity2;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingRecordToBePaidActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.TenantInformationActivity;
import com.briviza.cclivetreasure.activity.market.ConfirmOrderActivity;
import com.briviza.cclivetreasure.activity.mine.MyCardActivity;
import com.briviza.cclivetreasure.utils.AppManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class YsfPayActivity extends MyBaseActivity implements UnifyPayListener {

    /**
     * cbx1, cbx2 and cbx3 are kept mutually exclusive by widgetClick. Only cbx2 leads to a
     * payment; the other two only show a not-supported toast.
     */
    @BindView(id = R.id.cbx1, click = true)
    private CheckBox cbx1;
    @BindView(id = R.id.cbx2, click = true)
    private CheckBox cbx2;
    @BindView(id = R.id.cbx3, click = true)
    private CheckBox cbx3;

    @BindView(id = R.id.amount_tv)
    TextView tvAmount;
    @BindView(id=R.id.still_need_to_pay_tv,click = true)
    TextView tvNeedToPay;
    @BindView(id=R.id.immediate_payment_btn,click = true)
    TextView tvPay;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private UnifyPayPlugin unifyPayPlugin;
    String[] permissions = new String[]{ // 需要获取的权限
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String> mPermissionList = new ArrayList<>(); // 存放未同意的权限

    /**
     * Stays "" until a pay method copies an id from the intent. While it is empty, onResume skips
     * the status query. It must start non-null because onResume calls isEmpty on it.
     */
    private String orderId = "";
    /**
     * Set once from the order_type extra and read by initWidget, whichOrder, getOrderStatus and
     * intentActivity.
     */
    private int orderType;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_ysf_pay);
        AppManager.getInstance().addActivity(this);
        defaultInit("支付");
        showLeftHotArea();
        // parseInt throws NumberFormatException when the extra is absent or not a number, so the
        // screen needs it. A value outside 0 to 4 parses but matches no case anywhere: no amount
        // is shown, pay does nothing and no status query is sent.
        orderType = Integer.parseInt(getIntent().getStringExtra("order_type"));
        UnifyPayPlugin.getInstance(this);
        // This activity is the registered listener, so the plugin's answers reach its own
        // onResult.
        UnifyPayPlugin.getInstance(this).setListener(this);
        getPermission();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Only type 1 reads reality_amount; types 0, 2, 3 and 4 read price. A missing extra is
        // concatenated as the text "null", giving "¥null".
        switch (orderType){
            case 0:
                //主商城订单是根据price来显示金额和实付
                tvAmount.setText("¥"+getIntent().getStringExtra("price"));
                tvNeedToPay.setText("¥"+getIntent().getStringExtra("price"));
                break;
            case 1:
                //物业缴费订单是根据reality_amount来显示金额和实付
                tvAmount.setText("¥"+getIntent().getStringExtra("reality_amount"));
                tvNeedToPay.setText("¥"+getIntent().getStringExtra("reality_amount"));
                break;
            case 2:
                tvAmount.setText("¥"+getIntent().getStringExtra("price"));
                tvNeedToPay.setText("¥"+getIntent().getStringExtra("price"));
                break;
            case 3:
                tvAmount.setText("¥"+getIntent().getStringExtra("price"));
                tvNeedToPay.setText("¥"+getIntent().getStringExtra("price"));
                break;
            case 4:
                //车辆延时充值
                tvAmount.setText("¥"+getIntent().getStringExtra("price"));
                tvNeedToPay.setText("¥"+getIntent().getStringExtra("price"));
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // A tap always checks the tapped box, even if it was already checked, and unchecks the
            // other two, so at most one box is checked.
            case R.id.cbx1:
                cbx1.setChecked(true);
                cbx2.setChecked(false);
                cbx3.setChecked(false);
                break;
            case R.id.cbx2:
                cbx1.setChecked(false);
                cbx2.setChecked(true);
                cbx3.setChecked(false);
                break;
            case R.id.cbx3:
                cbx1.setChecked(false);
                cbx2.setChecked(false);
                cbx3.setChecked(true);
                break;
            case R.id.immediate_payment_btn:
                // With no box checked, the pay tap does nothing.
                if (cbx1.isChecked()) {
                    showToast("暂不支持余额支付");
                } else if (cbx2.isChecked()) {
                    whichOrder("zhifubao");
                } else if (cbx3.isChecked()) {
                    showToast("暂不支持微信支付");
                }
                break;

        }
    }

    /**
     * Each branch copies the order id into orderId before posting. That arms the status query in
     * onResume, and all branches share request code 99, so their replies are handled alike.
     */
    private void whichOrder(String payType) {
        switch (orderType) {
            case 0:
                //商城订单
                payMainCarOrder(payType);
                break;
            case 1:
                //物业缴费
                proFeeOrderPay(payType);
                break;
            case 2:
                payCommunityMessageOrder(payType);
                break;
            case 3:
                payShortRentOrder(payType);
                break;
            case 4:
                //车辆延时充值
                payVehicleCard(payType);
                break;
        }
    }

    private void proFeeOrderPay(String payType) {
        // Unlike the other types, this reads the main_order extra, sends the user as p_user_id,
        // and falls back to "" when no user id is stored.
        orderId = getIntent().getStringExtra("main_order");
        String userId = PreferenceHelper.readString(this, "User", "userId", "");
        HashMap<String,String> map = new HashMap<>();
        map.put("p_user_id",userId);
        map.put("main_order",orderId);
        map.put("pay_type",payType);
        postRequest(map, "https://api.backend.example/api/yinpay/proFeeOrderPay", 99);
    }

    private void payMainCarOrder(String payType) {
        orderId = getIntent().getStringExtra("order_id");
        // Types 0, 2, 3 and 4 send the user as user_id and the id as main_order; only the endpoint
        // differs.
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("main_order",orderId);
        map.put("pay_type",payType);
        postRequest(map, "https://api.backend.example/api/yinpay/payMainCarOrder", 99);
    }
    private void payCommunityMessageOrder(String payType) {
        orderId = getIntent().getStringExtra("order_id");
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("main_order",orderId);
        map.put("pay_type",payType);
        postRequest(map, "https://api.backend.example/api/yinpay/commMessagePay", 99);
    }
    private void payShortRentOrder(String payType) {
        orderId = getIntent().getStringExtra("order_id");
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("main_order",orderId);
        map.put("pay_type",payType);
        postRequest(map, "https://api.backend.example/api/yinpay/shortRentPay", 99);
    }
    private void payVehicleCard(String payType){
        orderId=getIntent().getStringExtra("order_id");
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        HashMap<String,String> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("main_order",orderId);
        map.put("pay_type",payType);
        postRequest(map, "https://api.backend.example/api/yinpay/vehicleCardPay", 99);
    }
    /**
     * Callers pass orderType as what, so the reply comes back under request code 0 to 4 and
     * reaches the matching branch of onDataResponse. Types 0 and 1 send user_id and main_order_id;
     * types 2 to 4 send main_order and p_user_id.
     */
    private void getOrderStatus(int what) {
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        HashMap<String, String> map = new HashMap<>();
        switch (orderType) {
            case 0:
                //商城订单
                map.put("user_id", userId);
                map.put("main_order_id", orderId);
                postRequest(map, "https://api.backend.example/api/yinpay/getOrderPayStatus", what);
                break;
            case 1:
                //物业
                map.put("user_id", userId);
                map.put("main_order_id", orderId);
                postRequest(map, "https://api.backend.example/property/Apifeeorder/getorderstatus", what);
                break;
            case 2:
                //社区
                map.put("main_order", orderId);
                map.put("p_user_id", userId);
                postRequest(map, "https://api.backend.example/api/yinpay/getRentOrderPayInfo", what);
            break;
            case 3:
                //短租
                map.put("main_order", orderId);
                map.put("p_user_id", userId);
                postRequest(map, "https://api.backend.example/api/yinpayordertest/getOrderPayInfo", what);
                break;
            case 4:
                //车辆延时充值
                map.put("main_order", orderId);
                map.put("p_user_id", userId);
                postRequest(map, "https://api.backend.example/api/yinpayordertest/getVehicleCardOrderInfo", what);
                break;
        }
    }

    @Override
    public void onDataResponse(int requestCode, String data) {
        // Reply to any of the five pay-order posts. If appPayRequest is missing, getString throws
        // and the trace is only printed, with no toast and no plugin call.
        if (requestCode == 99) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String payRequest = jsonObject.getString("appPayRequest");
                    UnifyPayRequest msg = new UnifyPayRequest();
                    msg.payChannel = "02";//支付宝
                msg.payData = payRequest;
                UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (requestCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (orderType == 0) {
                    // The amount is read before the paid flag, so a reply without reality_amount
                    // throws here and shows neither the success screen nor the message toast.
                    String realityAmount = jsonObject.getString("reality_amount");
                    if (jsonObject.getString("is_pay").equals("1")) {
                        intentActivity(realityAmount);
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String realityAmount = jsonObject.getString("reality_amount");
                // Property fee status uses the status field rather than is_pay.
                if (jsonObject.getString("status").equals("1")) {
                    intentActivity(realityAmount);
                } else {
                    showToast(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Example: the reply {"is_pay":"1","amount":"12.50"} calls
                // intentActivity("12.50"), and the success screen shows ¥12.50.
                String realityAmount = jsonObject.getString("amount");
                if (jsonObject.getString("is_pay").equals("1")) {
                    intentActivity(realityAmount);
                } else {
                    showToast(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(requestCode==3) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String realityAmount = jsonObject.getString("amount");
                if (jsonObject.getString("is_pay").equals("1")) {
                    intentActivity(realityAmount);
                } else {
                    showToast(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (requestCode==4){
            try {
                JSONObject jsonObject = new JSONObject(data);
                String realityAmount = jsonObject.getString("amount");
                if (jsonObject.getString("is_pay").equals("1")) {
                    intentActivity(realityAmount);
                } else {
                    showToast(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        }

    /**
     * Leaves the pay flow once the status reply confirms payment. Type 0 goes to MyCardActivity in
     * a new task. Types 1 to 4 open YsfPaySuccessActivity. order_list_type is 0 for property fees
     * and 99 for types 2 to 4; 99 hides that screen's order-list link. Cases 0 to 3 close this
     * screen and the screen that led here through AppManager; case 4 closes only this screen.
     */
    private void intentActivity(String realityAmount) {
        switch (orderType) {
            // realityAmount is not used for type 0; MyCardActivity receives no amount extra.
            case 0:
                AppManager.getInstance().killActivity(ConfirmOrderActivity.class);
                AppManager.getInstance().killActivity(YsfPayActivity.class);
                Intent intent=new Intent(this, MyCardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(this, YsfPaySuccessActivity.class);
                intent1.putExtra("pay_type", "支付宝");
                intent1.putExtra("pay_money", realityAmount);
                intent1.putExtra("order_list_type",0);
                startActivity(intent1);
                AppManager.getInstance().killActivity(YsfPayActivity.class);
                AppManager.getInstance().killActivity(PropertyPayDetailActivity2.class);
                break;
            case 2:
                AppManager.getInstance().killActivity(TenantInformationActivity.class);
                AppManager.getInstance().killActivity(YsfPayActivity.class);
                Intent intent2 = new Intent(this, YsfPaySuccessActivity.class);
                intent2.putExtra("pay_type", "支付宝");
                intent2.putExtra("pay_money", realityAmount);
                intent2.putExtra("order_list_type",99);
                startActivity(intent2);
                break;
            case 3:
                AppManager.getInstance().killActivity(ParkingRecordToBePaidActivity.class);
                AppManager.getInstance().killActivity(YsfPayActivity.class);
                Intent intent3 = new Intent(this, YsfPaySuccessActivity.class);
                intent3.putExtra("pay_type", "支付宝");
                intent3.putExtra("pay_money", realityAmount);
                intent3.putExtra("order_list_type",99);
                startActivity(intent3);
                break;
            case 4:
                //车辆延时充值
                AppManager.getInstance().killActivity(YsfPayActivity.class);
                Intent intent4 = new Intent(this, YsfPaySuccessActivity.class);
                intent4.putExtra("pay_type", "支付宝");
                intent4.putExtra("pay_money", realityAmount);
                intent4.putExtra("order_list_type",99);
                startActivity(intent4);
                break;
        }
    }

    @Override
    public void onResult(String resultCode, String resultInfo) {
        showToast(resultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clean on the plugin when this screen is destroyed, whichever path ended it.
        UnifyPayPlugin.getInstance(this).clean();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until a pay method has set orderId, so the first resume sends nothing. After the
        // payment app returns, each resume queries status with orderType as the request code.
        if (!orderId.isEmpty()) {
            getOrderStatus(orderType);
        }

    }

    /**
     * Collects the permissions not yet granted and asks for all of them at once with request code
     * 1. When all are granted, nothing is requested.
     */
    private void getPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()) { // 存在未授予的权限
            // 请求权限方法
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 1);
        }
    }
}
