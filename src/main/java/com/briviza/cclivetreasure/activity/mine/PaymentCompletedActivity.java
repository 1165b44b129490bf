/*
 * Shows the result screen after a payment. launch packs a formatted amount, an order id and a jump
 * id into the extras. initdata reads them back, picks which layout blocks and button labels to
 * show from the jump id, then calls CancelHttp, which posts the order id, a type chosen from the
 * same jump id and a signature to the pay-complete endpoint, and fills the detail texts from the
 * reply. Button clicks branch on the jump id again and either open another screen or return
 * RESULT_OK to the caller, sometimes with a type extra of 1 or 2. The jump id thus ties display,
 * request and navigation together.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.BuyWashCardActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.CarParkForRentActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 支付完成
 */

public class PaymentCompletedActivity extends BaseActivity {
    /**
     * Jump-id codes compared against the jump_id extra as strings; CancelHttp switches on the same
     * values as integers, and the codes "100", "1" and "2" are written as literals without
     * constants.
     */
    private static final String CWCZ = "400";
    //停车待租
    private static final String TCDZ = "200";
    //停租转租，转租支付完成
    private static final String TZZFWC = "300";
    //物业金费
    private static final String WYJF = "500";
    // 物业预缴费
    private static final String WYYJF = "600";
    //汽车保养
    private static final String QCBY = "700";

    @BindView(id = R.id.common_title)
    private TextView common_title;
    /**
     * rl_back, return_homeBtn and view_orderBtn are the three views bound with click = true, and
     * they are the three ids widgetClick handles.
     */
    @BindView(click = true, id = R.id.rl_back)
    private ImageView reback;
    @BindView(id = R.id.titile_tv)
    private TextView titile_tv;
    @BindView(id = R.id.buju1)
    private LinearLayout buju1;
    @BindView(id = R.id.buju2)
    private LinearLayout buju2;
    @BindView(id = R.id.content_tv)
    private TextView content_tv;
    @BindView(click = true, id = R.id.return_homeBtn)
    private Button return_homeBtn;
    @BindView(click = true, id = R.id.view_orderBtn)
    private Button view_orderBtn;
    @BindView(id = R.id.amountTv)
    private TextView amountTv;
    @BindView(id = R.id.zhifu_type_tv)
    private TextView zhifu_type_tv;
    @BindView(id = R.id.usernameTv)
    private TextView usernameTv;

    /**
     * Filled from the extras in initdata and read again by widgetClick and CancelHttp.
     */
    private String amount;
    private String orderId;
    private String jumpId;
    private Bundle bundle;

    /**
     * Static and shared by all instances; launch creates a new formatter on every call before
     * using it.
     */
    private static DecimalFormat df;

    /**
     * Starts this screen with request code 88 so that the caller's onActivityResult can pick up
     * the RESULT_OK and type extra set in widgetClick.
     */
    public static void launch(Activity activity, String orderId, String jump_id, Double amount) {
        df = new DecimalFormat("0.00");
        Intent intent = new Intent(activity, PaymentCompletedActivity.class);
        Bundle bundle = new Bundle();
        // amount arrives in hundredths and is scaled and fixed to two decimals, e.g. 1234.0
        // becomes "12.34"; the "" + concatenations store the text "null" instead of a null when an
        // argument is null.
        bundle.putString("amount", "" + df.format(amount / 100));
        bundle.putString("orderId", "" + orderId);
        bundle.putString("jump_id", "" + jump_id);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 88);
    }

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.payment_completed_layout);

    }

    @Override
    protected void initWidget() {
        common_title.setText("支付完成");
        initdata();
    }

    private void initdata() {

        bundle = getIntent().getExtras();
        if(bundle != null){
            amount = bundle.getString("amount");
            orderId = bundle.getString("orderId");
            jumpId = bundle.getString("jump_id");

            return_homeBtn.setText("返回首页");

            // 400 hides buju1 and shows buju2; 200 uses the same layout and hides the order
            // button; 100, 1, 2 and 700 hide both blocks and relabel both buttons; every other id,
            // such as 300, 500 or 600, shows buju1.
            if (jumpId.equals(CWCZ)) {
                buju1.setVisibility(View.GONE);
                buju2.setVisibility(View.VISIBLE);
                view_orderBtn.setText("管理车位");
            } else if (jumpId.equals(TCDZ)) {
                view_orderBtn.setVisibility(View.GONE);
                buju1.setVisibility(View.GONE);
                buju2.setVisibility(View.VISIBLE);
                view_orderBtn.setText("管理车位");
            } else if (jumpId.equals("100") || jumpId.equals("1") || jumpId.equals("2")|| jumpId.equals(QCBY)) {
                buju1.setVisibility(View.GONE);
                buju2.setVisibility(View.GONE);
                return_homeBtn.setText("立即预约");
                view_orderBtn.setText("查看卡券");
            } else {
                buju1.setVisibility(View.VISIBLE);
                buju2.setVisibility(View.GONE);
                view_orderBtn.setText("查看订单");
            }
            // amount is already formatted to two decimals by launch, so only the currency sign is
            // prefixed.
            amountTv.setText("￥" + amount);
        }



        // Sent on each initdata call; its reply fills titile_tv and content_tv or the pay-user and
        // pay-type views, depending on the jump id.
        CancelHttp();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                // The back arrow opens MainActivity instead of returning a result to the caller.
                showActivity(aty, MainActivity.class);
                break;

            case R.id.return_homeBtn:

                // For 400, 200, 100, 2 and 1 this button opens MainActivity; every other id, 700
                // included, returns RESULT_OK with no extras and closes, leaving the next step to
                // the caller.
                if (jumpId.equals(CWCZ) || jumpId.equals(TCDZ) || jumpId.equals("100") || jumpId.equals("2")|| jumpId.equals("1")) {
                    showActivity(aty, MainActivity.class);

                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

            case R.id.view_orderBtn:
                // 400 opens CarParkForRentActivity with type 1 when IsSignIn reports a session and
                // sign-in otherwise; 100 opens BuyWashCardActivity; 1 returns type 1; 2 and 700
                // both return type 2; any other id returns a bare RESULT_OK.
                if (jumpId.equals(CWCZ)) {
                    if (IsSignIn.Config().Sign()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        showActivity(aty, CarParkForRentActivity.class, bundle);
                    } else {
                        showActivity(aty, SignInActivity.class);
                    }
                } else if (jumpId.equals("100")) {
                    showActivity(aty, BuyWashCardActivity.class);
                }else if (jumpId.equals("1")) {
                    // The type extra lets the caller's onActivityResult for request 88 choose its
                    // follow-up; PaymentDetailsActivity, for one, forwards and closes only on type
                    // 1.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if (jumpId.equals("2")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (jumpId.equals(QCBY)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void CancelHttp() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", orderId);

        // jumpId must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException otherwise. 1, 2 and 100 share "xichecard", 3 maps to "baoyang",
        // and 300 or any id without a case, such as 500 or 600, sends no type at all.
        switch (Integer.parseInt(jumpId)) {
            case 100:
                map.put("type", "xichecard");
                break;
            case 200:
                map.put("type", "duanzu");
                break;
            case 300:
                break;
            case 400:
                map.put("type", "zuche");
                break;
            case 1:
                map.put("type", "xichecard");
            break;
            case 2:
                map.put("type", "xichecard");
            break;
            case 3:
                map.put("type", "baoyang");
                break;
            case 700:
                map.put("type", "baoyangcard");
                break;
        }

        // getSign is handed the map before sign is put, so a parameter added after this line would
        // not be part of what it receives.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        System.out.println("jsp-----------map" + map.toString());
        // Read and connect timeouts are both 30000 ms.
        OkHttpUtils.post().url("http://api.paycenter.example/api/pay/complate").params(map).build()
                /*设置30秒超时*/
                .readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The body string returned here is the value onResponse receives as
                        // result.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String result) {
                        System.out.println("-----------arg0 CancelHttp = " + result);
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only code 200 fills the views, and any other code toasts the
                                // server message; a missing key makes getInt or getString throw
                                // JSONException, which is only printed, so the views keep their
                                // layout text.
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    String data = jsonObject.getString("data");
                                    JSONObject jsonObject1 = new JSONObject(data);


                                    // 400 and 200 show the community and spot names plus the
                                    // rental period; 100, 1, 2 and 700 use nothing from data;
                                    // every other id shows the paying user and pay type.
                                    if (jumpId.equals(CWCZ) || jumpId.equals(TCDZ)) {
                                        String rent_begin_time = jsonObject1.getString("rent_begin_time");
                                        String rent_end_time = jsonObject1.getString("rent_end_time");
                                        String community_name = jsonObject1.getString("community_name");
                                        String num_name = jsonObject1.getString("num_name");
                                        titile_tv.setText(community_name + num_name + "租用成功");
                                        content_tv.setText("使用期限：" + rent_begin_time + " - " + rent_end_time);
                                    } else if (jumpId.equals("100") || jumpId.equals("1") || jumpId.equals("2")|| jumpId.equals(QCBY)) {

                                    } else {
                                        String pay_user = jsonObject1.getString("pay_user");
                                        String pay_type = jsonObject1.getString("pay_type");
                                        zhifu_type_tv.setText("" + pay_type);
                                        usernameTv.setText("" + pay_user);
                                    }
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("jieshu----支付完成");
    }

    /**
     * Returning true consumes the back key, so the screen is left only through rl_back or the two
     * buttons, each of which decides where to go next; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // the back key is swallowed on this page
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
