/*
 * Shows the payment details of one property fee for one estate, lets the user change how many
 * billing periods to pay, and creates the payment order. On every resume it posts the user, estate
 * and fee ids as request 0. That reply fills the labels and stores the minimum period step, the
 * current cycle, the start date, the unit label and the dialog texts. The add and reduce buttons
 * change the cycle and post it as request 1 so the dates and amounts are recomputed. The pay
 * button posts the displayed values as request 2, and that reply's order data opens
 * YsfPayActivity.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.bean.community.ProperPayDetail2Bean;
import com.briviza.cclivetreasure.bean.community.ProperPayDetail2Entity;
import com.briviza.cclivetreasure.bean.community.ProperPayDetailPostEntity;
import com.briviza.cclivetreasure.utils.AppManager;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class PropertyPayDetailActivity2 extends MyBaseActivity {

    /**
     * Filled with the order end time from the request 0 reply.
     */
    @BindView(id = R.id.property_pay_detail_paid_to)
    TextView tvPaidTo;

    @BindView(id = R.id.tv_estate_name)
    TextView tvEstateName;

    @BindView(id = R.id.property_pay_detail_name)
    TextView tvName;

    @BindView(id = R.id.property_pay_detail_next_begin_time)
    TextView tvBeginTime;

    @BindView(id = R.id.property_pay_detail_next_end_time)
    TextView tvEndTime;

    @BindView(id = R.id.set_app_fee_date)
    TextView tvAppFeeDate;

    @BindView(click = true, id = R.id.iv_add)
    ImageView ivAdd;

    @BindView(click = true, id = R.id.iv_reduce)
    ImageView ivReduce;

    /**
     * Clickable so the overdue explanation dialog can open; its "¥"-prefixed text is also read
     * back as the overdue amount when paying.
     */
    @BindView(click = true, id = R.id.property_pay_detail_overdue)
    TextView tvOverdue;

    /**
     * Clickable so the service-fee dialog can open; its text is read back as the service fee when
     * paying.
     */
    @BindView(click = true, id = R.id.property_pay_detail_service_charge)
    TextView tvCharge;


    @BindView(id = R.id.property_pay_detail_price)
    TextView tvPrice;

    @BindView(id = R.id.property_pay_detail_amount)
    TextView tvAmount;

    /**
     * The amount sent on payment is taken from this label, so it must hold the latest request 1
     * result before the pay button is used.
     */
    @BindView(id = R.id.property_pay_detail_total_amount)
    TextView tvTotalAmount;

    @BindView(click = true, id = R.id.property_pay_detail_pay)
    TextView tvPay;

    @BindView(id = R.id.property_pay_detail_cost_item)
    TextView tvCostItem;

    /**
     * Both clickable layouts are hidden before the screen closes when a request returns no data.
     */
    @BindView(click = true, id = R.id.linear)
    LinearLayout linearLayout;

    @BindView(click = true, id = R.id.linear2)
    LinearLayout linearLayout2;


    /**
     * Minimum period step from set_app_fee_date; it is also the lower bound for reducing the
     * cycle.
     */
    private int defaultCycle;
    /**
     * Current number of periods to pay; it is reset to defaultCycle each time a request 0 reply
     * arrives, so it also resets on every resume.
     */
    private int cycle;
    /**
     * Fee start date from the request 0 reply, sent unchanged with every recompute so the server
     * counts periods from the same start.
     */
    private String strDate;
    /**
     * Period unit label appended after the cycle count in tvAppFeeDate.
     */
    private String strUnit;
    /**
     * Titles and texts for the overdue (1) and service-fee (2) dialogs; these stay null until
     * request 0 has answered.
     */
    private String strTitle1,strTitle2,strText1,strText2;


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.property_pay_detail_service_charge:
                showDialog2(2);
                break;
            case R.id.property_pay_detail_overdue:
                showDialog2(1);
                break;
            case R.id.iv_add:
                if (cycle == 1) {
                    cycle = defaultCycle + 1;
                } else {
                    cycle += defaultCycle;
                }
                tvAppFeeDate.setText(cycle + strUnit);
                getData();
                break;
            // When the cycle equals the minimum, a toast is shown and nothing changes. Otherwise
            // it drops by one step, e.g. cycle 6 with step 3 becomes 3 and shows as "3" plus the
            // unit.
            case R.id.iv_reduce:
                if (cycle == defaultCycle){
                    showToast("不能小于最小缴费周期");
                }else {
                    if (cycle > defaultCycle) {
                        cycle =cycle - defaultCycle;
                    }
                    tvAppFeeDate.setText(cycle + strUnit);
                }
                // The recompute request is sent in both branches, so the amounts are fetched again
                // even when the cycle stayed the same.
                getData();
                break;
            // Builds the order from the displayed labels rather than from stored numbers, so the
            // values sent are whatever the last reply put on screen.
            case R.id.property_pay_detail_pay:
                ProperPayDetailPostEntity properPayDetailPostEntity = new ProperPayDetailPostEntity();
                List<ProperPayDetailPostEntity.Content> list = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    ProperPayDetailPostEntity.Content content = new ProperPayDetailPostEntity.Content();
                    content.setBegin_time(tvBeginTime.getText().toString());
                    // Strips the currency sign so the server gets a bare number, e.g. "¥120.50"
                    // becomes "120.50".
                    content.setAmount(tvTotalAmount.getText().toString().replaceAll("¥", ""));
                    content.setCycle("" + cycle);
                    // The fee id comes from the launching Intent; the same extra is sent with
                    // every request here.
                    content.setFee_id(getIntent().getStringExtra("fee_id"));
                    content.setOverdue(tvOverdue.getText().toString().replaceAll("¥", ""));
                    content.setService_fee(tvCharge.getText().toString().replaceAll("¥", ""));
                    list.add(content);
                }
                properPayDetailPostEntity.setContentList(list);
                Gson gson = new Gson();
                // Only the content part of the entity is serialized to JSON and sent as the
                // fee_all_data parameter.
                String strContent = gson.toJson(properPayDetailPostEntity.getContent());
                payData(strContent);
                break;
        }
    }

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_property_pay_detail2);
        // Registers this screen with the app-wide AppManager activity list.
        AppManager.getInstance().addActivity(this);
        defaultInit("物业缴费");
        showRightHotArea();
    }

    @Override
    public void onDataResponse(int requestFlag, String jsonObjectString) {
        // Request 0 is the initial load. It fills every label and sets all the state that the
        // buttons and dialogs read later.
        if (requestFlag == 0) {
            try {
                // Throws JSONException if the response is not a valid JSON object
                JSONObject object = new JSONObject(jsonObjectString);
                ProperPayDetail2Bean bean = (ProperPayDetail2Bean) JsonUtils.getInstanceByJson(ProperPayDetail2Bean.class, jsonObjectString);
                tvEstateName.setText(bean.getEstate_name());
                tvName.setText(bean.getUser_name());
                tvCostItem.setText(bean.getPay_name());
                tvPaidTo.setText(bean.getOrder_end_time());
                tvPrice.setText(bean.getPay_unit_name());
                tvBeginTime.setText(bean.getFee_begin_time());
                strDate = bean.getFee_begin_time();
                tvEndTime.setText(bean.getFee_end_time());
                // Total and fee amount both show fee_amount; the overdue and service fee are shown
                // separately and not added in.
                tvAmount.setText("¥" + bean.getFee_amount());
                tvOverdue.setText("¥" + bean.getOverdue());
                tvCharge.setText("¥" + bean.getService_fee());
                tvTotalAmount.setText("¥" + bean.getFee_amount());
                tvAppFeeDate.setText(bean.getSet_app_fee_date() + bean.getPay_period_name());
                // The minimum step and the current cycle both start at set_app_fee_date.
                defaultCycle = bean.getSet_app_fee_date();
                cycle = bean.getSet_app_fee_date();
                strUnit = bean.getPay_period_name();
                // Throws NullPointerException if the reply lacks overdue_msg or service_fee_msg,
                // since neither is checked here.
                strText1 = bean.getOverdue_msg().getContent();
                strTitle1 = bean.getOverdue_msg().getTitle();
                strText2 = bean.getService_fee_msg().getContent();
                strTitle2 = bean.getService_fee_msg().getTitle();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestFlag == 1) {
            try {
                // Throws JSONException if the response is not a valid JSON object
                JSONObject object = new JSONObject(jsonObjectString);
                ProperPayDetail2Entity bean = (ProperPayDetail2Entity) JsonUtils.getInstanceByJson(ProperPayDetail2Entity.class, jsonObjectString);
                tvBeginTime.setText(bean.getBegin_time());
                tvEndTime.setText(bean.getEnd_time());
                tvAmount.setText("¥" + bean.getFee_amount());
                tvOverdue.setText("¥" + bean.getOverdue());
                tvCharge.setText("¥" + bean.getService_fee());
                tvTotalAmount.setText("¥" + bean.getFee_amount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestFlag == 2) {
            try {
                JSONObject object = new JSONObject(jsonObjectString);
                Intent intent = new Intent(this, YsfPayActivity.class);
                intent.putExtra("main_order", object.getString("main_order"));
                intent.putExtra("reality_amount", object.getString("reality_amount"));
                intent.putExtra("create_time", object.getString("create_time"));
                // Marks the order type passed to the payment screen as "1".
                intent.putExtra("order_type", "1");
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDataResponseNoData(int requestCode, int responseCode, String responseDesc) {
        super.onDataResponseNoData(requestCode, responseCode, responseDesc);
        linearLayout.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the data after returning from the payment screen, and
        // it also discards any cycle the user chose.
        loadData();
    }

    private void loadData() {
        // An empty user id is sent if none is stored under "User"/"userId".
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        final HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", userId);
        params.put("estate_id", getIntent().getStringExtra("estate_id"));
        params.put("fee_id", getIntent().getStringExtra("fee_id"));
        postRequest(params, "https://api.property-service.example/property/Apifeeorder/getFeePayByUser", 0);
    }

    /**
     * Recompute request (flag 1). It depends on strDate and cycle, so it is only meaningful after
     * a request 0 reply has set them.
     */
    private void getData() {
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        final HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", userId);
        params.put("estate_id", getIntent().getStringExtra("estate_id"));
        params.put("fee_id", getIntent().getStringExtra("fee_id"));
        params.put("cycle", "" + cycle);
        params.put("fee_begin_time", strDate);
        postRequest(params, "https://api.property-service.example/property/Apifeeorder/countFeePayByUser", 1);
    }

    /**
     * Order creation request (flag 2); strContent is the JSON built in widgetClick.
     */
    private void payData(String strContent) {
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        final HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", userId);
        params.put("estate_id", getIntent().getStringExtra("estate_id"));
        params.put("fee_all_data", strContent);
        postRequest(params, "https://api.property-service.example/property/Apifeeorder/createFeeOrder", 2);
    }

    /**
     * Type 1 shows the overdue texts; any other value shows the service-fee texts.
     */
    public void showDialog2(int type) {
        MessageDialog dialog = new MessageDialog(PropertyPayDetailActivity2.this);
        if (type == 1) {
            dialog.setMessage(strText1);
            dialog.setTitle(strTitle1);
        }else {
            dialog.setMessage(strText2);
            dialog.setTitle(strTitle2);
        }
        dialog.setOnClickListener(new MessageDialog.OnClickListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }
}
