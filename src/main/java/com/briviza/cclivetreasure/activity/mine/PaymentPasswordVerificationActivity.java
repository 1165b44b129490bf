/*
 * Takes the payment password typed into a PaymentPasswordEditView and, once the text reaches at
 * least six characters, posts it with the stored user id and a signature to the server. A 200
 * reply shows a success toast and closes the screen, and any other code toasts the server's
 * message. initWidget registers the text watcher and loads userId from preferences. The watcher
 * stores the text in the password field, which UserHttp then reads to build both the parameters
 * and the signature.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class PaymentPasswordVerificationActivity extends BaseActivity {


    @BindView(id = R.id.psw_input, click = true)
    private PaymentPasswordEditView view;

    @BindView(id = R.id.title_tv, click = true)
    private TextView title_tv;


    private boolean isChecked;
    private String userId;
    /**
     * Holds the full text of the input view, copied by afterTextChanged immediately before
     * UserHttp is called.
     */
    private String  password;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.payment_password_settings_layout);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.psw_input:
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("输入支付密码");
        showLeftHotArea();

        // Ties every edit of the input to the length check in mTextWatcher, which is the only
        // place a request is started.
        view.addTextChangedListener(mTextWatcher);
        initdata();
    }


    private void initdata() {
        // Reads the id saved under "User"/"userId", with an empty string when absent; UserHttp
        // sends it unchanged.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        title_tv.setText("请输入支付密码");

    }
    private void UserHttp() {
        Map map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("pay_password", password);



        // The signed text repeats both parameters in a fixed order, e.g. userId "42" and password
        // "123456" give "user_id=42&pay_password=123456"; renaming or reordering keys here changes
        // the sign value.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("user_id=").append(userId).append("&pay_password=").append(password);

        String md5 = Md5Base.createToastConfig().Encryption(stringBuffer.toString());
        map.put("sign",md5);

        OkHttpUtils
                .post()
                .url("https://api.payhost.example/api/user/edit_pay_pass")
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

                        // A reply lacking "code" or "message" throws JSONException, which is only
                        // printed, so the screen stays open with no toast.
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    //密码修改成功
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

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text so afterTextChanged can check its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // This runs after every edit, so each change that leaves six or more characters sends
            // another request.
            if (temp.length() >= 6) {
                password = view.getText().toString();
                UserHttp();
            }
        }
    };


}
