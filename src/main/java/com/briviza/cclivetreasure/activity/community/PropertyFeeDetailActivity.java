/*
 * Shows the full detail of one property-fee payment. initData creates the loading dialog and reads
 * order_id from the intent. When the id is not empty, it is posted with a sign, and the reply's
 * data object fills the fee, period, owner, payment and area views. Money values are passed
 * through FormatUtils.format2f and given a ¥ prefix. The handling-fee row appears only when
 * is_pay_type is 2.
 */
package com.briviza.cclivetreasure.activity.community;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.FormatUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 物业服务中的单个缴费详情
 */
public class PropertyFeeDetailActivity extends BaseActivity {

    @BindView(id = R.id.tv_fee_name)
    TextView tv_fee_name;
    @BindView(id = R.id.tv_fee_unit)
    TextView tv_fee_unit;
    @BindView(id = R.id.tv_fee_price)
    TextView tv_fee_price;
    @BindView(id = R.id.tv_delay_price)
    TextView tv_delay_price;
    @BindView(id = R.id.tv_all_price)
    TextView tv_all_price;
    @BindView(id = R.id.tv_community_name)
    TextView tv_community_name;
    @BindView(id = R.id.tv_caculate_way)
    TextView tv_caculate_way;
    @BindView(id = R.id.tv_owner_name)
    TextView tv_owner_name;
    @BindView(id = R.id.tv_fee_time)
    TextView tv_fee_time;
    @BindView(id = R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(id = R.id.tv_pay_name)
    TextView tv_pay_name;
    @BindView(id = R.id.tv_pay_way)
    TextView tv_pay_way;
    @BindView(id = R.id.ll_poundage)
    LinearLayout llPoundage;
    @BindView(id = R.id.property_pay_detail_area)
    TextView tvArea;
    @BindView(id = R.id.tv_poundage)
    TextView tvPoundage;
    @BindView(id = R.id.tv_pay_by)
    TextView tv_pay_by;

    /**
     * Overwritten by the intent extra in initData. An empty value skips the request and leaves the
     * views with their layout defaults.
     */
    private String orderId = "";

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_property_fee_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("缴费详情");
    }


    @Override
    protected void initData() {
        super.initData();
        // Created here because loadData, called just below, shows it at once.
        dialog = MyDialogUtil.loadingDialog(aty);
        orderId = getIntent().getStringExtra("order_id");
        if (!orderId.equals("")) {
            loadData();
        }
    }

    private void loadData() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The sign covers only order_id; no user id is sent for this lookup.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post()
                .url("http://api.example/property/Forderapp/getUserForderHistoryDetail")
                .params(params)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure the dialog is closed and a toast is shown; no view
                        // is filled.
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(getApplicationContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: ---------" + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                // data is parsed before code is checked, so a reply without an
                                // object in data throws into the catch below and shows the 数据异常
                                // toast, whatever its code.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                // Any code other than 200 leaves every view untouched and shows no
                                // message.
                                if (code == 200) {
                                    tv_fee_name.setText(data.get("pay_name").toString());
                                    // The unit price is shown as ¥, the formatted pay_price, a
                                    // slash and pay_unit; optString makes a missing pay_unit an
                                    // empty string instead of throwing.
                                    tv_fee_unit.setText("¥" + FormatUtils.format2f(data.get("pay_price").toString()) + "/" + data.optString("pay_unit"));
                                    tv_caculate_way.setText(data.get("pay_formula").toString());
                                    // get() throws for a missing community_name, while a missing
                                    // room only leaves empty brackets.
                                    tv_community_name.setText(data.get("community_name").toString() + "(" + data.optString("room") + ")");
                                    tv_owner_name.setText(data.get("user_name").toString() + "  " + data.optString("user_phone"));
                                    tv_fee_time.setText(data.get("begin_time").toString() + "─" + data.get("end_time").toString());
                                    tv_fee_price.setText("¥" +  FormatUtils.format2f(data.optString("amount")));
                                    tv_delay_price.setText("¥" +  FormatUtils.format2f(data.get("overdue_amount").toString()));
                                    tv_all_price.setText("¥" +  FormatUtils.format2f(data.get("pay_amount").toString()));
                                    tv_pay_time.setText(data.get("pay_time").toString());//支付信息
                                    tv_pay_name.setText(data.get("from_name").toString());
                                    tv_pay_way.setText(data.get("three_type").toString());
                                    // getString throws if p_house_acreage is missing, which skips
                                    // the remaining steps and shows the error toast; otherwise the
                                    // value is shown with the square-metre unit.
                                    tvArea.setText(data.getString("p_house_acreage") + "平方米");

                                    // optInt gives 0 for a missing is_pay_type, so the
                                    // handling-fee row stays hidden; this code only ever makes the
                                    // row visible.
                                    if (data.optInt("is_pay_type")==2){
                                        llPoundage.setVisibility(View.VISIBLE);
                                        tvPoundage.setText("¥"+FormatUtils.format2f(data.optString("service_charge").toString()));
                                    }
                                    // Here is_pay_type is read with get(), so a missing key throws
                                    // even though optInt above allowed it. "1" shows offline
                                    // payment, and any other value, including 2, shows online.
                                    if (data.get("is_pay_type").toString().equals("1")) {
                                        tv_pay_by.setText("线下缴费");
                                    } else {
                                        tv_pay_by.setText("线上缴费");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(getApplicationContext(), "数据异常");
                            }
                            // Reached after success, a non-200 code or a parse error, but only
                            // when response is not null.
                            dialog.dismiss();
                        }
                    }
                });
    }
}
