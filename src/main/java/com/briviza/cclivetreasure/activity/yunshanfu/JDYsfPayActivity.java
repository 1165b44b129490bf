/*
 * Runs a payment sheet for one JD market order. Tapping the Alipay row posts the order id, the
 * stored user id and the pay type to the backend. The reply's appPayRequest goes to
 * UnifyPayPlugin, and the anonymous listener set in setRootView opens JDPaySuccessActivity with
 * the incoming price once the plugin answers "0000". Every onResume also posts a status query for
 * the same order and toasts the reply. Tapping rl_bg or the cancel text cleans the plugin and
 * closes the sheet.
 */
package com.briviza.cclivetreasure.activity.yunshanfu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDPaySuccessActivity;
import com.briviza.cclivetreasure.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * Bottom payment sheet for JD market orders. It asks the backend for a pay order, hands the
 * returned appPayRequest to UnifyPayPlugin, and opens JDPaySuccessActivity when the plugin reports
 * the order paid.
 */
public class JDYsfPayActivity extends MyBaseActivity implements UnifyPayListener{
    /**
     * Request code for the pay-order post, which onDataResponse uses to pick the branch that
     * builds the plugin request. The permission request in setRootView reuses the same number.
     */
    private static final int JD_SHOP_PAY_ORDER=1;
    /**
     * Request code for the status query posted from onResume.
     */
    private static final int ORDER_STATUS=2;
    @BindView(id = R.id.rl_bg,click = true)
    RelativeLayout rlBg;
    @BindView(id = R.id.dialog_bottom_cancel,click = true)
    TextView tvCancel;
    @BindView(id = R.id.ll_pay_wx,click = true)
    LinearLayout llWX;
    @BindView(id = R.id.ll_pay_zfb,click = true)
    LinearLayout llAli;
    UnifyPayPlugin unifyPayPlugin;
    /**
     * Checked once in setRootView, and only the ones not yet granted are requested.
     */
    String[] permissions = new String[]{ // 需要获取的权限
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    List<String> mPermissionList = new ArrayList<>(); // 存放未同意的权限
    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_jd_pay);
        AppManager.getInstance().addActivity(this);
        UnifyPayPlugin.getInstance(this);
        // The plugin is given this anonymous listener, not the activity itself. So this block
        // handles the result; only a paid answer ("0000") opens the success screen.
        UnifyPayPlugin.getInstance(this).setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                Log.e(TAG, "onResult: "+resultCode+"/"+resultInfo);
                if (!"0000".equals(resultCode)) {
                    showToast(resultInfo);
                    return;
                }
                UnifyPayPlugin.getInstance(JDYsfPayActivity.this).clean();
                finish();
                Intent intent=new Intent(JDYsfPayActivity.this, JDPaySuccessActivity.class);
                intent.putExtra("price",getIntent().getStringExtra("price"));
                startActivity(intent);
            }
        });
        // Cleared before it is refilled, so it holds only the permissions that are ungranted right
        // now.
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // All ungranted permissions are requested in one batch; when every one is already granted,
        // no request is made.
        if (!mPermissionList.isEmpty()) { // 存在未授予的权限
            // 请求权限方法
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]),JD_SHOP_PAY_ORDER);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only rl_bg, the cancel text and the Alipay row have cases here, and "alipay" is the
        // pay_type posted for the last.
        switch (v.getId()){
            case R.id.rl_bg:
            case R.id.dialog_bottom_cancel:
                // Both dismiss paths call clean on the plugin before finish, as the paid path
                // does.
                UnifyPayPlugin.getInstance(this).clean();
                finish();
                break;
            case R.id.ll_pay_zfb:
                getShopPayOrder("alipay");
                break;
        }
    }
    @Override
    public void onResult(String resultCode, String resultInfo) {
        Log.e(TAG, "onResult: "+resultCode+"/"+resultInfo);
        if (!"0000".equals(resultCode)) {
            showToast(resultInfo);
            return;
        }
        UnifyPayPlugin.getInstance(this).clean();
        finish();
        Intent intent=new Intent(JDYsfPayActivity.this, JDPaySuccessActivity.class);
        intent.putExtra("price",getIntent().getStringExtra("price"));
        startActivity(intent);
    }

    @Override
    public void onDataResponse(int requestCode, String data) {
        // The request code given to postRequest comes back here and selects how the reply is read.
        if (requestCode==JD_SHOP_PAY_ORDER){
            try {
                JSONObject jsonObject=new JSONObject(data);
                // getString throws if appPayRequest is absent. The catch below then reports it,
                // so no pay request reaches the plugin.
                String payRequest = jsonObject.getString("appPayRequest");
                UnifyPayRequest msg = new UnifyPayRequest();
                msg.payChannel = "02";
                // The appPayRequest string is handed to the plugin unchanged as payData.
                msg.payData = payRequest;
                UnifyPayPlugin.getInstance(this).sendPayRequest(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("支付请求失败，请重试");
            }
        }else if (requestCode==ORDER_STATUS){
            try {
                // The reply is toasted only if it parses as a JSON object; otherwise the
                // JSONException is printed and nothing is shown.
                JSONObject jsonObject=new JSONObject(data);
                showToast(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void getShopPayOrder(String payType){
        // Falls back to "" when no user id is stored, so the post still goes out with an empty
        // p_user_id.
        String userId = PreferenceHelper.readString(this, "User", "userId", "");
        HashMap<String ,String> map=new HashMap<>();
        map.put("p_user_id",userId);
        // The same order_id extra is sent as main_order_id by getOrderStatus.
        map.put("orderid",getIntent().getStringExtra("order_id"));
        map.put("pay_type",payType);
        postRequest(map, "https://api.backend.example/api/yinpay/shopPayOrder",JD_SHOP_PAY_ORDER);

    }

    @Override
    protected void onResume() {
        super.onResume();
      // Runs on every resume, including the first one before any payment starts and the one after
      // returning from the payment app.
      getOrderStatus();
    }
    private void getOrderStatus(){
        HashMap<String ,String> map=new HashMap<>();
        map.put("main_order_id",getIntent().getStringExtra("order_id"));
        postRequest(map,"https://api.backend.example/jd/Apiorder/getOrderStatus",ORDER_STATUS);
    }
}
