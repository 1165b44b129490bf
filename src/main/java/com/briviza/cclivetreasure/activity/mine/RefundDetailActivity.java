/*
 * Shows the state of one refund. The refund id from the launching intent and the stored user id
 * are posted with tag 1. onDataResponse then fills the status header, progress image, times,
 * amount, goods and reason from the JSON reply. The reply also sets phoneNum, shopId and shopName,
 * which the click handlers use to dial the shop, look up the seller's chat account and open the
 * refund history. The request is sent from onResume, so the screen reloads each time it returns to
 * the foreground.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 退款详情
 */
public class RefundDetailActivity extends MyBaseActivity {

    @BindView(click = true, id = R.id.tv_call_service)
    TextView tvCallService;
    @BindView(click = true, id = R.id.tv_contact_saler)
    TextView tvContactSaler;
    @BindView(click = true, id = R.id.refund_history)
    TextView tvHistory;
    @BindView(click = true, id = R.id.refund_shop_phone)
    TextView tyShopPhone;
    @BindView(id = R.id.refund_plan_type)
    TextView tyType;

    @BindView(id = R.id.refund_shop_name)
    TextView tvGoodsName;
    @BindView(id = R.id.refund_goods_sku)
    TextView tvGoodsSku;
    @BindView(id = R.id.refund_amount)
    TextView tvAmount;
    @BindView(id = R.id.refund_amount3)
    TextView tvAmount3;
    @BindView(id = R.id.refund_create_time)
    TextView tvCreateTime;
    @BindView(id = R.id.refund_create_time2)
    TextView tvCreateTime2;
    @BindView(id = R.id.refund_create_time3)
    TextView tvCreateTime3;
    @BindView(id = R.id.refund_shop_check_time)
    TextView tvShopCheckTime;
    @BindView(id = R.id.refund_admin_time)
    TextView tvAdminTime;
    @BindView(id = R.id.refund_because)
    TextView tvBecause;
    @BindView(id = R.id.refund_id)
    TextView tvId;
    @BindView(id = R.id.refund_status1)
    TextView tvStatus1;
    @BindView(id = R.id.tv_refund_status2)
    TextView tvStatus2;
    @BindView(id = R.id.tv_refund_status3)
    TextView tvStatus3;

    @BindView(id = R.id.refund_goods_img)
    ImageView imgGoodImg;
    @BindView(id = R.id.refund_progress)
    ImageView imgProgress;
    @BindView(id = R.id.refund_relative)
    RelativeLayout relative;

    /**
     * Empty until the first reply is parsed, so tapping the shop phone before then opens the
     * dialer with no number.
     */
    String phoneNum = "";
    private String shopId;
    private String shopName;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        defaultInit("退款详情");
    }

    @Override
    protected void initWidget() {
        super.initWidget();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the details each time the screen resumes, e.g. after returning
        // from the history screen or the dialer.
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(this, "User", "userId"));
        params.put("refund_id", getIntent().getStringExtra("refund_id"));
        // Tag 1 ties this request to the only branch handled in onDataResponse.
        postRequest(params, "http://api.backend.example/shop/Apirefund/getUserRefundInfo", 1);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.refund_shop_phone:
                callService(phoneNum);
                break;
            case R.id.tv_contact_saler:
                toChatAct();
                break;
            case R.id.tv_call_service:
                // Dials a fixed service number rather than the shop's phone.
                callService("4000000000");
                break;
            case R.id.refund_history:
                Intent intent = new Intent(this, RefundHistoryActivity.class);
                intent.putExtra("refund_id", getIntent().getStringExtra("refund_id"));
                intent.putExtra("shop_name",shopName);
                // Passes shopId under the key shop_phone, together with the shop name; both are
                // null if the details have not loaded yet.
                intent.putExtra("shop_phone",shopId);
                startActivity(intent);
                break;
        }
    }

    private void toChatAct() {
        // Looks up the seller by shopId in JMessage; when the lookup yields no UserInfo, a toast
        // says the user does not exist.
        JMessageClient.getUserInfo(shopId, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, final UserInfo userInfo) {
                if (userInfo == null) {
                    showToast("该用户不存在");
                }
            }
        });
    }

    private void callService(String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the dialer, such as no app handling the intent, is caught and
            // shown as a toast about the dial permission.
            MyToastUtil.createToastConfig().ToastShow(this, "需要打开拨号权限 才可以拨打电话");
        }
    }

    @Override
    public void onDataResponse(int tag, String response) {
        if (tag == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // plan_type is compared as a string: 0 and 1 both mean the buyer applied, 2 and 3
                // mean the seller agreed or refused, and 4 means the refund succeeded. Any other
                // value skips the status block, but the common fields below are still filled.
                switch (jsonObject.getString("plan_type")) {
                    case "0":
                        tyType.setText("买家申请");
                        imgProgress.setImageResource(R.mipmap.ic_refund_progress1);
                        tvCreateTime.setText(jsonObject.getString("create_time"));
                        break;
                    case "1":
                        tyType.setText("买家申请");
                        imgProgress.setImageResource(R.mipmap.ic_refund_progress1);
                        tvCreateTime.setText(jsonObject.getString("create_time"));
                        break;
                    case "2":
                        tyType.setText("卖家同意");
                        imgProgress.setImageResource(R.mipmap.ic_refund_progress2);
                        tvShopCheckTime.setText(jsonObject.getString("shop_check_time"));
                        tvCreateTime.setText(jsonObject.getString("shop_check_time"));
                        break;
                    case "3":
                        tyType.setText("卖家拒绝");
                        tvStatus2.setText("卖家拒绝");
                        imgProgress.setImageResource(R.mipmap.ic_refund_progress2);
                        tvShopCheckTime.setText(jsonObject.getString("shop_check_time"));
                        tvCreateTime.setText(jsonObject.getString("shop_check_time"));
                        break;
                    case "4":
                        tyType.setText("退款成功");
                        // Only the success state changes the header background.
                        relative.setBackgroundResource(R.mipmap.ic_bg_refund);
                        imgProgress.setImageResource(R.mipmap.ic_refund_progress);
                        tvShopCheckTime.setText(jsonObject.getString("shop_check_time"));
                        tvAdminTime.setText(jsonObject.getString("admin_time"));
                        tvCreateTime.setText(jsonObject.getString("admin_time"));
                        break;
                }

                // Each getString throws JSONException for a missing key, which ends parsing at
                // that point. Views set earlier keep their new text, and everything after,
                // including phoneNum and shopId, keeps its old value.
                phoneNum = jsonObject.getString("shop_phone");
                // Runs after the switch, so tvCreateTime ends up showing create_time in every
                // state, replacing the time set in the case.
                tvCreateTime.setText(jsonObject.getString("create_time"));
                tvCreateTime2.setText(jsonObject.getString("create_time"));
                tvAmount.setText("¥ " + jsonObject.getString("refund_amount"));
                shopId = jsonObject.getString("shop_id");
                tvGoodsName.setText(jsonObject.getString("goods_name"));
                shopName = jsonObject.getString("shop_name");
                tvGoodsSku.setText(jsonObject.getString("goods_sku"));
                tvBecause.setText("退款原因:  " + jsonObject.getString("refund_because"));
                // Amounts are shown as the server string with a ¥ prefix; nothing is converted.
                tvAmount3.setText("退款金额:  ¥ " + jsonObject.getString("refund_amount"));
                tvCreateTime3.setText("申请时间:  " + jsonObject.getString("create_time"));
                tvId.setText("退款编号:  " + jsonObject.getString("refund_id"));
                GlideUtils.loadImage(this, jsonObject.getString("goods_img"), imgGoodImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
