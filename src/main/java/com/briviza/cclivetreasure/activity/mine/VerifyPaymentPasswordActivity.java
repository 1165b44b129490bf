/*
 * Asks for the six-digit payment password and submits it with the stored user id; a success reply
 * ends the screen with RESULT_OK. setRootView keeps the soft keyboard up and resizes the layout
 * around it. initWidget attaches mTextWatcher to the password field, and initdata reads the user
 * id from preferences. Once the field holds six characters, the watcher waits briefly, takes the
 * text, clears the field and calls UserOpenHttp. UserOpenHttp posts the id and password with a
 * sign, and only a code of 200 closes the screen.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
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
 * 验证支付密码
 *
 */
public class VerifyPaymentPasswordActivity extends BaseActivity {

    @BindView(id=R.id.title_tv,click = true)
    private TextView title_tv;         //标题
    @BindView(id=R.id.psw_input,click = true)
    private PaymentPasswordEditView view;
    /**
     * Read once in initdata from the "User" preferences, with an empty string when none is saved.
     */
    private String userId;

    /**
     * Set by the watcher just before UserOpenHttp runs, which uses it both as a param and inside
     * the signed string.
     */
    private String password;//支付密码

    @Override
    public void setRootView(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.payment_password_settings_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("验证支付密码");
        showLeftHotArea();
        // The watcher is the only thing that triggers the request, so it must be attached before
        // the user types.
        view.addTextChangedListener(mTextWatcher);
        initdata();

    }

    private void initdata(){

        title_tv.setText("请输入支付密码");

        userId = PreferenceHelper.readString(aty,"User","userId","");

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){

        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        // Latest text seen by onTextChanged; afterTextChanged checks its length to decide whether
        // to submit.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.temp = s;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // once six digits are entered, verify the password after a short delay
            if (temp.length() >= 6) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing the field below fires the watcher again. onTextChanged first
                        // sets temp to the now empty text, so afterTextChanged sees length 0
                        // rather than null and does not submit a second time.
                        temp = null;

                        // The text is captured before the field is cleared: "123456" becomes
                        // password and the field then shows nothing.
                        password = view.getText().toString();
                        view.setText("");

                        UserOpenHttp();
                    }
                }, 200L);
            }
        }
    };

    private void UserOpenHttp(){
        Map<String,String> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("pay_password",password);
        StringBuffer sb = new StringBuffer();
        // The signed string joins the same two values in a fixed order. For example, user id 42
        // and password 123456 give "user_id=42&pay_password=123456", and the sign comes from this
        // string, not from the map.
        sb.append("user_id=").append(userId).append("&pay_password=").append(password);
        String sign = Md5Base.createToastConfig().Encryption(sb.toString());
        map.put("sign",sign);

        OkHttpUtils.post()
                .url("https://api.carlife.example/api/user/open_pay_free")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，请重试");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = "+arg0);
                        // A null body skips all handling and leaves the screen open with no
                        // message.
                        if (arg0!=null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200){
                                    // Code 200 closes the screen with RESULT_OK and an empty
                                    // intent, so the caller gets only the result code.
                                    Intent i = new Intent();
                                    setResult(RESULT_OK,i);
                                    finish();
                                } else {
                                    // Any other code keeps the screen open and shows the server
                                    // message; the field has already been cleared, so the user can
                                    // type again.
                                    MyToastUtil.createToastConfig().ToastShow(aty, ""+message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, "数据解析失败，请重试");
                            }
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });

    }
}
