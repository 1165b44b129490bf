/*
 * Shows and changes the user's small-amount password-free payment setting. On start it reads
 * userId from preferences and calls UserHttp, whose reply sets the checkbox, shows or hides the
 * amount row and fills the explanation text. A tap on the checkbox puts it back to its previous
 * state at once: turning on opens VerifyPaymentPasswordActivity, and turning off asks for
 * confirmation and then calls UserCloseHttp. The amount row opens a bottom dialog whose choice is
 * kept in amount and sent by UserMinimumLimitHttp. A RESULT_OK return for request code 99 fetches
 * the configuration again, so the screen follows the server's state.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.BoundAlipayActivity;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.auth.ResetPasswordEndActivity;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.briviza.cclivetreasure.view.MyBottomDialog2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 支付设置
 */
public class PaymentSettingsActivity extends BaseActivity {


    @BindView(id = R.id.modify_password_ll, click = true)
    private LinearLayout modify_password_ll;
    @BindView(id = R.id.is_tv, click = true)
    private TextView is_tv;
    @BindView(id = R.id.cbox, click = true)
    private CheckBox cbox;

    @BindView(id = R.id.amout_ll, click = true)
    private LinearLayout amout_ll;
    @BindView(id = R.id.amount_of_money_tv, click = true)
    private TextView amount_of_money_tv;
    @BindView(id = R.id.bangd_tv, click = true)
    private TextView bangd_tv;


    /**
     * Sent with every request and part of every signed string.
     */
    private String userId;
    private String pay_password;

    /**
     * The checkbox state read at the moment of a tap.
     */
    private boolean isChecked;
    /**
     * Free-payment limit in yuan, set either from the server in UserHttp when the feature is on or
     * by a dialog choice, then sent by UserMinimumLimitHttp and shown after it succeeds; 0 until
     * one of those sets it.
     */
    private int amount;

    private String userPayFree;
    private String userFreeMoney;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.payment_settings_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("支付设置");
        showLeftHotArea();

        // Each value is read from the "User" preferences, with an empty string when absent.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        userPayFree = PreferenceHelper.readString(aty, "User", "userPayFree", "");
        userFreeMoney = PreferenceHelper.readString(aty, "User", "userFreeMoney", "");

        initdata();
    }

    private void initdata() {
        // Initial fetch; the checkbox and amount row show their layout defaults until the reply
        // arrives.
        UserHttp();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.amout_ll:
                //额度
                showAgeDialog();
                break;
            case R.id.bangd_tv:
                //绑定支付宝
                showActivity(aty, BoundAlipayActivity.class);
                break;
            case R.id.modify_password_ll:
                //重置密码
                Intent intent = new Intent(aty, ResetPasswordEndActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 99);
                break;
            case R.id.cbox:
                // isChecked() gives the state after the tap has toggled the box; each branch sets
                // the box back so that only a server result changes what the user sees.
                isChecked = cbox.isChecked();
                if (isChecked) {
                    //验证密码
                    cbox.setChecked(false);
                    // On a RESULT_OK return, onActivityResult calls UserHttp, which checks the box
                    // if the server now reports the feature enabled.
                    startActivityForResult(new Intent(aty, VerifyPaymentPasswordActivity.class), 99);
                } else {
                    //显示对话框
                    cbox.setChecked(true);
                    // The box stays checked while the dialog is open; only a successful
                    // UserCloseHttp unchecks it, and cancelling leaves it as it was.
                    showDialog("确认关闭免密支付");
                }

                break;
        }
    }


    private void showDialog(final String hint) {
        final AllStyleDialog dialog = new AllStyleDialog(aty);
        dialog.show();
        // 修改提示语和按钮文字
        dialog.setTimeStr(hint,"", "确定");
        dialog.setDetermineBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously; the dialog closes before its reply is handled.
                UserCloseHttp();
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private void showAgeDialog() {
        final MyBottomDialog2 dialog = new MyBottomDialog2(aty);
        dialog.show();
        // The five labels match rb1 to rb5 in the listener below, in order; tapping rb3, for
        // example, sets amount to 50.
        dialog.setStr(new String[]{"10", "20", "50", "100", "200"});
        dialog.setTitle("请选则免密金额");
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option taps only set amount and nothing is sent until the submit id; if no
                // option was tapped, submit sends the existing amount, whether from the server or
                // an earlier choice.
                switch (v.getId()) {
                    case R.id.carportdetail_rb1:
                        amount = 10;
                        break;
                    case R.id.carportdetail_rb2:
                        amount = 20;
                        break;
                    case R.id.carportdetail_rb3:
                        amount = 50;
                        break;
                    case R.id.carportdetail_rb4:
                        amount = 100;
                        break;
                    case R.id.carportdetail_rb5:
                        amount = 200;
                        break;
                    case R.id.carportdetail_cancleTv:
                        dialog.dismiss();
                        break;
                    case R.id.carportdetail_subTv:
                        UserMinimumLimitHttp();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }


    private void UserHttp() {
        Map map = new HashMap<String, String>();
        map.put("user_id", userId);

        // Only user_id is signed here, e.g. "user_id=42".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("user_id=").append(userId);
        String md5 = Md5Base.createToastConfig().Encryption(stringBuffer.toString());
        map.put("sign", md5);

        OkHttpUtils
                .post()
                .url("http://api.payhost.example/api/user/get_pay_config_info")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }


                    @Override

                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = " + arg0);

                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    JSONObject json = jsonObject.getJSONObject("data");
                                    // These two values are discarded, but a missing key still
                                    // throws JSONException and skips every UI update below.
                                    json.getString("user_pay_password");
                                    json.getInt("user_pay_password_status");
                                    int user_pay_free = json.getInt("user_pay_free");
                                    int user_free_money = json.getInt("user_free_money");


                                    // A value of 1 means enabled: the box is checked, the row is
                                    // shown and amount is seeded from the server, so a later
                                    // submit without a new choice resends it; a limit of 50 gives
                                    // the text "…<=50元时…". Any other value unchecks the box and
                                    // hides the row.
                                    if (user_pay_free == 1) {
                                        //是
                                        cbox.setChecked(true);
                                        amount = user_free_money;
                                        amout_ll.setVisibility(View.VISIBLE);
                                        StringBuffer stringBuffer = new StringBuffer();
                                        stringBuffer.append("使用手机支付，单次支付金额<=").append(user_free_money).append("元时，无需输入支付密码");
                                        is_tv.setText(stringBuffer.toString());
                                        amount_of_money_tv.setText(user_free_money + "");
                                    } else {
                                        cbox.setChecked(false);
                                        amout_ll.setVisibility(View.GONE);
                                        is_tv.setText("开启小额免密支付，使用手机时无需输入密码");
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

    private void UserCloseHttp() {
        Map map = new HashMap<String, String>();
        map.put("user_id", userId);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("user_id=").append(userId);
        String md5 = Md5Base.createToastConfig().Encryption(stringBuffer.toString());
        map.put("sign", md5);
        OkHttpUtils
                .post()
                .url("http://api.payhost.example/api/user/close_pay_free")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }


                    @Override

                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = " + arg0);

                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    // On success the screen is put into the disabled state
                                    // directly, without another fetch.
                                    cbox.setChecked(false);
                                    amout_ll.setVisibility(View.GONE);
                                    is_tv.setText("开启小额免密支付，使用手机时无需输入密码");
                                    amount_of_money_tv.setText("");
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


    private void UserMinimumLimitHttp() {
        Map map = new HashMap<String, String>();
        map.put("user_id", userId);
        // The amount is sent as a decimal string, e.g. "100".
        map.put("free_money", amount + "");
        System.out.println("-----------onError" + map.toString());

        StringBuffer stringBuffer = new StringBuffer();
        // Signed in the same key order as the parameters, e.g. "user_id=42&free_money=100".
        stringBuffer.append("user_id=").append(userId).append("&free_money=").append(amount + "");
        String md5 = Md5Base.createToastConfig().Encryption(stringBuffer.toString());
        map.put("sign", md5);
        OkHttpUtils
                .post()
                .url("http://api.payhost.example/api/user/set_least_money")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }


                    @Override

                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = " + arg0);

                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    // On success the labels are rebuilt from the local amount, not
                                    // from a refetch; on failure the server message is toasted and
                                    // the earlier text stays.
                                    amount_of_money_tv.setText(amount + "元");
                                    StringBuffer stringBuffer = new StringBuffer();
                                    stringBuffer.append("使用手机支付，单次支付金额<=").append(amount).append("元时，无需输入支付密码");
                                    is_tv.setText(stringBuffer.toString());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens started from this activity use code 99; cancelled or other results leave
        // the current display unchanged.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            UserHttp();
        }

    }
}
