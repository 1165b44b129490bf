/*
 * Shows the detail of one fee for one home and lets the user choose how many pay cycles to pay
 * before going to the payment page. initWidget reads feeId and estateId from the intent, registers
 * a receiver that closes the screen on a "finish" broadcast, and fetches details. Each later edit
 * of the cycle field at or above minCycleMonth fetches again. A response is used only if the field
 * still holds the text it was requested for, and it records totalMoney in cents together with that
 * text in totalMoneyCycle. The pay button checks overdueFee, the minimum and that pairing before
 * opening PropertyPaymentPageActivity for a result.
 */
package com.briviza.cclivetreasure.activity.community;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.receiver.FinishReceiver;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class PropertyPayDetailActivity extends BaseActivity implements TextWatcher {

    @BindView(id = R.id.property_pay_detail_name)
    TextView name;

    @BindView(id = R.id.property_pay_detail_price)
    TextView price;

    @BindView(id = R.id.property_pay_detail_formula)
    TextView formula;

    @BindView(id = R.id.property_pay_detail_end_time)
    TextView endTime;

    @BindView(id = R.id.property_pay_detail_next_begin_time)
    TextView nextBeginTime;

    @BindView(id = R.id.property_pay_detail_next_end_time)
    TextView nextEndTime;

    @BindView(id = R.id.property_pay_detail_amount)
    TextView amount;

    @BindView(click = true, id = R.id.property_pay_detail_overdue)
    TextView overdue;

    @BindView(click = true, id = R.id.property_pay_detail_service_charge)
    TextView serviceCharge;

    @BindView(id = R.id.property_pay_detail_total_amount)
    TextView totalAmount;

    @BindView(id = R.id.property_pay_detail_edit_cycle)
    EditText cycle;

    @BindView(click = true, id = R.id.property_pay_detail_pay)
    ImageView pay;


    private String feeId, estateId;

    /**
     * Taken from "least_cycle"; it is 0 until the first response, so earlier edits always pass the
     * minimum checks.
     */
    private int minCycleMonth;
    /**
     * False until the first successful response has put the minimum cycle into the field; after
     * that, later responses leave the user's input alone.
     */
    private boolean flag;

    /**
     * Total in cents, rounded: "123.456" × 100 = 12345.6, which becomes 12346.
     */
    private int totalMoney;

    /**
     * The cycle text that totalMoney was computed for.
     */
    private String totalMoneyCycle;

    /**
     * Overdue fee from the last kept response; any value other than 0 blocks the pay button.
     */
    private double overdueFee;

    //滞纳金标准
    @BindView(id = R.id.tv_delay_standard)
    TextView tvDelayStandard;
    @BindView(id = R.id.tv_pay_period)
    TextView tvPayPeriod;

    @BindView(id = R.id.property_pay_detail_area)
    TextView property_pay_detail_area;

    /**
     * Days shown in the overdue explanation dialog; 90 until a response replaces it through
     * optInt, which gives 0 when the key is absent.
     */
    private int overdueDay = 90;

    /**
     * Closes this screen when a "finish" broadcast arrives; registered in initWidget and
     * unregistered in onDestroy.
     */
    private FinishReceiver receiver = new FinishReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_property_pay_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("开始缴费");

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        registerReceiver(receiver, filter);

        // Every text change from here on, including the one made by filling in the minimum, can
        // trigger a new fetch.
        cycle.addTextChangedListener(this);

        feeId = getIntent().getStringExtra("feeId");
        estateId = getIntent().getStringExtra("estateId");
        // getData sends the current text of the cycle field itself, which is what the request
        // carries here.
        getData("");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.property_pay_detail_overdue:
                showOverDueDialog();
                break;

            case R.id.property_pay_detail_service_charge:
                showServiceFeeDialog();
                break;

            case R.id.property_pay_detail_pay: {
                // The overdue check comes first, so an overdue fee blocks payment whatever cycle
                // is entered.
                if (overdueFee != 0) {
                    MyToastUtil.createToastConfig().ToastShow(this, "已产生滞纳金，请去线下物业缴费");
                    return;
                }

                if(!TextUtils.isEmpty(cycle.getText().toString())){
                    if(Integer.parseInt(cycle.getText().toString()) < minCycleMonth){
                        MyToastUtil.createToastConfig().ToastShow(aty, "请输入不小于" + minCycleMonth + "的缴费周期");
                        return;
                    }
                    // Blocks payment while the response for the current text is still pending:
                    // after changing 3 to 6, totalMoneyCycle stays "3" until the answer for "6"
                    // arrives.
                    if (!cycle.getText().toString().equals(totalMoneyCycle)) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "金额计算中，请稍后");
                        return;
                    }
                    Intent intent = new Intent(aty, PropertyPaymentPageActivity.class);
                    Bundle bundle = new Bundle();
                    // totalMoney was computed for the current cycle text, checked above.
                    bundle.putInt("amount", totalMoney);
                    bundle.putString("jump_id", "500");
                    bundle.putString("user_pmf_id", feeId);
                    bundle.putString("estateId", estateId);
                    bundle.putString("set_app_fee_date", cycle.getText().toString());
                    intent.putExtras(bundle);
                    // The payment page receives the amount in cents, the fee and home ids and the
                    // chosen cycle count.
                    startActivityForResult(intent, 88);
                }else {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请输入缴费周期");
                }

            }

            break;
        }
    }

    /**
     * Fixed 296×189 dp dialog that only the close icon dismisses.
     */
    private void showServiceFeeDialog(){
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_property_service_fee, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(296), DensityUtil.dip2px(189));
        contentView.setLayoutParams(params);
        dialog.setContentView(contentView, params);

        ImageView iv_close = (ImageView)contentView.findViewById(R.id .iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fixed 315×368 dp dialog whose text uses overdueDay as the threshold in both rules.
     */
    private void showOverDueDialog(){
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_over_due_instruction, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(315), DensityUtil.dip2px(368));
        contentView.setLayoutParams(params);
        dialog.setContentView(contentView, params);

        TextView tv_content = (TextView)contentView.findViewById(R.id .tv_content);
        ImageView iv_close = (ImageView)contentView.findViewById(R.id .iv_close);

        tv_content.setText("滞纳金收费：\n当缴费时间超过所设定的逾期时间后，会产生滞纳金；\n\n收费标准：\n 1）当逾期时间超过"+overdueDay+"天，则收取滞纳金；按\n a.固定金额收费；\n b.周期性的缴费系数；\n c.周期性的定额计费。\n 2）当逾期时间未超过"+overdueDay+"天，则不收取滞纳金。");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts user id, fee id, estate id and the current cycle text, plus a sign computed from those
     * four entries before "sign" is added. The answer fills the views and the payment state.
     */
    private void getData(String newCycle) {
        HashMap<String, String> cycleMap = new HashMap<>();
        cycleMap.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        cycleMap.put("fee_id", feeId);
        cycleMap.put("estate_id", estateId);
        // Captured so the callback can drop answers for text the user has since changed.
        final String requestCycle = cycle.getText().toString();
        cycleMap.put("set_app_fee_date", requestCycle);
        cycleMap.put("sign", Md5Base.createToastConfig().getSign(cycleMap));

        OkHttpUtils.post().url("https://api.community-service.example/property/Forderapp/userFeeDetail").params(cycleMap).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "parseNetworkResponse: ---" + response);
                // Drops stale answers: typing "1" and then "12" sends two requests, and if the
                // answer for "1" arrives when the field reads "12", it is ignored.
                if (!requestCycle.equals(cycle.getText().toString())) {
                    return;
                }
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Responses whose code is not 200 change nothing on screen.
                        if (jsonObject.getInt("code") == 200) {
                            JSONObject data = new JSONObject(jsonObject.getString("data"));
                            name.setText(data.getString("pay_name"));
                            String priceString = String.format("%.2f", Float.parseFloat(data.optString("pay_price")));

                            price.setText("¥ " + priceString + "/平");
                            formula.setText(data.getString("pay_formula"));
                            endTime.setText(data.getString("end_time"));
                            nextBeginTime.setText(data.getString("next_begin_time"));
                            nextEndTime.setText(data.getString("next_end_time"));
                            amount.setText("¥" + new DecimalFormat("######0.00").format(data.getDouble("amount")));
                            overdueFee = data.getDouble("overdue");
                            if (data.getDouble("overdue") != 0) {
                                overdue.setText("已产生滞纳金，请去线下物业缴费");
                            } else {
                                overdue.setText("¥ " + new DecimalFormat("######0.00").format(data.getDouble("overdue")));
                            }
                            serviceCharge.setText("¥ " + data.getDouble("service_charge"));

                            // The shown total subtracts overdueFee, while totalMoney takes
                            // total_amount as is; payment only proceeds when overdueFee is 0,
                            // where both agree.
                            totalAmount.setText("¥ " + new DecimalFormat("######0.00").format(data.getDouble("total_amount") - overdueFee));
                            // 元换算为分，四舍五入避免浮点误差
                            totalMoney = (int) Math.round(Double.parseDouble(data.getString("total_amount")) * 100);
                            // Records which cycle text totalMoney belongs to, for the pay button's
                            // check.
                            totalMoneyCycle = requestCycle;
                            minCycleMonth = data.getInt("least_cycle");

                            property_pay_detail_area.setText(data.getString("p_house_acreage") + "平方米");

                            // Runs once: it fills in the minimum, which fires onTextChanged and
                            // fetches again for that value, and moves the cursor to the end.
                            if (!flag) {
                                cycle.setText("" + minCycleMonth);
                                cycle.setSelection(cycle.getText().toString().length());
                                flag = true;
                            }

                            overdueDay = data.optInt("overdue_day");

                            // "1" means days and "2" months; any other value, including a missing
                            // one, is shown as years.
                            if (data.optString("pay_period").equals("1")) {
                                tvPayPeriod.setText("日");
                                cycle.setHint("最小缴费周期为" + minCycleMonth + "日");
                            } else if (data.optString("pay_period").equals("2")) {
                                tvPayPeriod.setText("月");
                                cycle.setHint("最小缴费周期为" + minCycleMonth + "月");
                            } else {
                                tvPayPeriod.setText("年");
                                cycle.setHint("最小缴费周期为" + minCycleMonth + "年");
                            }

                            tvDelayStandard.setText(data.optString("overdue_type"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Fetches on each change that leaves a number at or above the minimum; an empty field is
     * ignored and a smaller number only raises a toast.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            return;
        }
        if (Integer.parseInt(s.toString()) < minCycleMonth) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请不要小于最小缴费周期");
            return;
        }
        getData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initWidget.
        unregisterReceiver(receiver);
    }
}
