/*
 * Shows one payment record fetched by order id. Each onResume calls getData, which posts the
 * stored user id and the intent's order_id through postRequest with request id 0. The reply for
 * that id is mapped onto PropertyFeeDetail2Bean in onDataResponse, which fills the text views.
 * Amounts are prefixed with ¥, and an empty overdue amount or service charge is shown as ¥0.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.bean.community.PropertyFeeDetail2Bean;
import com.briviza.cclivetreasure.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class PropertyFeeDetail2Activity extends MyBaseActivity {
    @BindView(id = R.id.property_pay_detail_cost_item)
    TextView tvCostItem;
    @BindView(id = R.id.property_pay_detail_name)
    TextView tvName;
    @BindView(id = R.id.property_pay_detail_paid_to)
    TextView tvPaidTo;
    @BindView(id = R.id.property_pay_detail_price)
    TextView tvPrice;
    @BindView(id = R.id.property_pay_detail_money)
    TextView tvMoney;
    @BindView(id = R.id.property_pay_detail_slot)
    TextView tvSlot;
    @BindView(id = R.id.property_pay_detail_overdue)
    TextView tvOverdue;
    @BindView(id = R.id.property_pay_detail_charge)
    TextView tvCharge;
    @BindView(id = R.id.property_pay_detail_pay_amount)
    TextView tvPayAmount;
    @BindView(id = R.id.property_pay_detail_time)
    TextView tvTime;
    @BindView(id = R.id.tv_estate_name)
    TextView tvEstateName;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_property_fee_detail2);
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("缴费记录");
    }

    @Override
    public void onDataResponse(int requestId, String response) {
        // getData posts with request id 0, so this is the branch its reply reaches.
        if (requestId == 0) {
            try {
                // The reply is parsed here only so that malformed JSON throws JSONException and
                // reaches the toast below; the fields are read from the bean, not from this
                // object.
                JSONObject jsonObject = new JSONObject(response);
                // The bean is mapped from the whole reply, not from a nested data field.
                PropertyFeeDetail2Bean data = (PropertyFeeDetail2Bean) JsonUtils.getInstanceByJson(PropertyFeeDetail2Bean.class, response);
                tvEstateName.setText(data.getEstate_name());
                tvName.setText(data.getUser_name());
                tvCostItem.setText(data.getFee_name());
                // The paid-to field shows the period's end time, the same value that closes the
                // range in tvSlot, where begin and end are joined by a hyphen.
                tvPaidTo.setText(data.getEnd_time());
                tvPrice.setText(data.getPay_unit_name());
                tvSlot.setText(data.getBegin_time()+"-"+data.getEnd_time());
                tvMoney.setText("¥"+data.getAmount());
                // An empty string means no overdue amount and is shown as ¥0; any other value gets
                // the ¥ prefix, e.g. 12.5 becomes ¥12.5. The service charge below follows the same
                // rule.
                if (data.getOverdue_amount().equals("")){
                    tvOverdue.setText("¥0");
                }else tvOverdue.setText("¥"+data.getOverdue_amount());
                if (data.getService_charge().equals("")){
                    tvCharge.setText("¥0");
                }else tvCharge.setText("¥"+data.getService_charge());
                tvPayAmount.setText("¥"+data.getPay_amount());
                tvTime.setText(data.getPay_time());

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(aty, "数据解析失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so the record is fetched again each time the screen returns.
        getData();
    }

    private void getData() {
        // userId falls back to an empty string when no login is stored.
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id",userId);
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("order_id");
        hashMap.put("order_id", orderId);
        // Request id 0 ties the reply to the branch handled in onDataResponse.
        postRequest(hashMap, "http://api.example/property/Apifeeorder/findOrderRecord", 0);
    }
}
