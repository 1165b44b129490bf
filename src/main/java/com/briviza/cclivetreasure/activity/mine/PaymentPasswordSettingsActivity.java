/*
 * Sets a six-digit payment password through two rounds of entry in one PaymentPasswordEditView.
 * The text watcher waits until at least six characters are present, then after 200 ms either
 * stores the first entry and clears the field, or compares the second entry with it. A match calls
 * UserHttp, and a mismatch resets to the first round. UserHttp posts the user id read in initdata
 * together with the password and a signature from Md5Base.Encryption, and a reply code of 200
 * closes the screen.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.PaymentPasswordEditView;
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
 * 设置支付密码
 */

public class PaymentPasswordSettingsActivity extends BaseActivity {
    /**
     * Read in initdata from the "User" preferences under "userId", with "" when absent.
     */
    private String userId;
    @BindView(click = true, id = R.id.psw_input)
    private PaymentPasswordEditView view;
    @BindView(click = true, id = R.id.title_tv)
    private TextView title_tv;

    /**
     * false while the first entry is typed and true while the confirmation is typed; a mismatch or
     * a request error sets it back to false.
     */
    private boolean is;
    private String password;
    private String password2;

    // first six digits are stored, the second six digits must match them
    TextWatcher mTextWatcher = new TextWatcher() {

        // Latest text seen by onTextChanged; setText("") fires the watcher again, so temp becomes
        // the empty text right after it is set to null.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit that leaves six or more characters posts its own runnable, which runs 200
            // ms later and reads the field's text at that moment rather than temp.
            if (temp.length() >= 6) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!is) {
                            is = true;
                            title_tv.setText("再输入一遍");
                            temp = null;
                            // The first entry is saved and the field cleared so the same view can
                            // take the confirmation.
                            password = view.getText().toString();
                            view.setText("");
                        } else {
                            password2 = view.getText().toString();

                            // The comparison is on the exact strings, so both entries must have
                            // the same length and digits.
                            if (password.equals(password2)) {
                                UserHttp();
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, "两次输入密码不一致");
                                title_tv.setText("输入六位数字");
                                temp = null;
                                view.setText("");
                                is = false;
                            }
                        }
                    }
                }, 200);
            }
        }
    };

    @Override
    public void setRootView(Bundle savedInstanceState) {
        // Opens the soft keyboard at once and resizes the window around it, so the password field
        // stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.payment_password_settings_layout);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // No view id has a case here, so clicks on the bound views only reach the base handler.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("设置支付密码");
        showLeftHotArea();
        view.addTextChangedListener(mTextWatcher);
        initdata();
    }

    private void initdata() {
        userId = PreferenceHelper.readString(aty, "User", "userId", "");

    }

    /**
     * 修改密码
     */
    private void UserHttp() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("pay_password", password);

        // The signature comes from an explicit string, not from the map, so the order and the "&"
        // form matter: user id 42 and password 123456 give "user_id=42&pay_password=123456" before
        // Encryption.
        StringBuffer valueBuffer = new StringBuffer();
        valueBuffer.append("user_id=").append(userId).append("&pay_password=").append(password);
        map.put("sign", Md5Base.createToastConfig().Encryption(valueBuffer.toString()));
        // Connect timeout is 30000 ms; no read timeout is set here, unlike the pay-complete
        // request.
        OkHttpUtils.post().url("https://api.paycenter.example/api/user/edit_pay_pass").params(map).build()
                .connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }

            // A network error returns to the first round with an empty field, so the user types
            // both entries again.
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，请重试");
                title_tv.setText("输入六位数字");
                view.setText("");
                is = false;
            }

            @Override
            public void onResponse(String result) {
                System.out.println("-----------arg0 = " + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");


                        // Success toasts and closes the screen; any other code only toasts the
                        // server message and leaves the field and round state as they are.
                        if (code == 200) {
                            MyToastUtil.createToastConfig().ToastShow(aty, "修改密码成功");
                            finish();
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
}
