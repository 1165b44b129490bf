/*
 * Drives a verification-code flow that ends in setting a payment password. The user requests a
 * code for an 11-digit phone number, which starts a 60-second countdown on the resend label. The
 * send-code response stores a session code. Pressing complete posts the typed code together with
 * that session code to a check endpoint. When the check passes, isPhoen compares the two password
 * fields and, only when the launching bundle carried type 1, posts the new pay password with the
 * stored user id and finishes. Three text watchers cap the phone field at 11 characters and each
 * password field at 6.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CodeIdTimeBean;
import com.briviza.cclivetreasure.bean.IsCodeBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;

public class ResetPasswordEndActivity extends BaseActivity {
    /**************************************************************************
     * UI对象
     */
    /**
     * 手机号编辑
     */
    @BindView(id = R.id.phone_edt,click = true)
    private EditText phone_edt;
    /**
     * 获取验证码
     */
    @BindView(id = R.id.get_code_tv,click = true)
    private TextView get_code_tv;
    /**
     * 验证码
     */
    @BindView(id = R.id.code_edt,click = true)
    private EditText code_edt;
    /**
     * 设置新密码
     */
    @BindView(id = R.id.new_password_edt,click = true)
    private EditText new_password_edt;
    /**
     * 再次输入密码
     */
    @BindView(id = R.id.input_again_edt,click = true)
    private EditText input_again_edt;
    /**
     * 完成按钮
     */
    @BindView(id = R.id.complete_btn,click = true)
    private Button complete_btn;

    /**************************************************************************
     * 变量定义
     */
    private Bundle bundle;
    /**
     * Read from the launch extras in initWidget; 1 selects payment-password mode, which sets the
     * title and lets isPhoen call UserHttp, while any other value, including the default 0, stops
     * after the password comparison.
     */
    private int type=0;
    private String medtCode;
    private String mPassword,mPassword2;
    private CodeIdTimeBean mCodeIdTimeBean;
    /**
     * mSessionCode is filled only by a successful send-code response and is sent back in the code
     * check, so a code must be requested in this activity instance before completing; mSessionTime
     * is also persisted.
     */
    private String mSessionCode,mSessionTime;
    private IsCodeBean mIsCode;
    private TimeCount  time;
    /**
     * userId and userName come from the "User" preferences; userName prefills the phone field and
     * is overwritten with the typed number once a code is requested.
     */
    private String phone,userId,userName;
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.reset_password_end_layout);
    }

    /**
     * Cancelling the countdown stops onTick and onFinish from updating the label after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.get_code_tv:
                getmCode();
                break;
            case R.id.complete_btn:
                // The code is read at click time; everything after the check runs later, from the
                // IsCode callback.
                medtCode=code_edt.getText().toString();
                CodeComparisonHttp(medtCode);
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Extras are null when the activity is started without a bundle, in which case type stays
        // 0.
        bundle=getIntent().getExtras();
        if(bundle!=null){
            type=bundle.getInt("type",0);
        }
        if (type==1){
            defaultInit("设置支付密码");
        }
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        userName= PreferenceHelper.readString(aty,"User","userName","");
        userId=PreferenceHelper.readString(aty,"User","userId","");
        mCodeIdTimeBean=new CodeIdTimeBean();
        mIsCode=new IsCodeBean();
        // 60000 ms in total with a tick every 1000 ms gives about 60 label updates; the timer is
        // created once here and restarted on each valid request.
        time  = new TimeCount(60000, 1000);
        if (!StringUtils.isEmpty(userName)){
            phone_edt.setText(""+userName);
        }else {
            phone_edt.setText("");
        }
        //监听edit
        phone_edt.addTextChangedListener(mTextWatcher);
        new_password_edt.addTextChangedListener(mTextWatcher2);
        input_again_edt.addTextChangedListener(mTextWatcher3);
    }
    /**
     * Runs only after the server accepted the code; the comparison is an exact, case-sensitive
     * equals, so "123456" and "123456 " count as different and only a toast is shown.
     */
    private void isPhoen() {
        mPassword=new_password_edt.getText().toString();
        mPassword2=input_again_edt.getText().toString();
        if (!mPassword.equals(mPassword2)){
            MyToastUtil.createToastConfig().ToastShow(aty,"两次密码不一致");
        }else {
            if (type==1){
                UserHttp();
            }
        }

    }
    private void getmCode() {
        phone=phone_edt.getText().toString();
        // The length check runs first, so the pattern is only tried on 11-character input;
        // "1381234" (7 characters) is rejected here.
        if(phone.length()!=11){
            MyToastUtil.createToastConfig().ToastShow(aty,"请输入正确手机号");
        }else {
            boolean flag = isMobileNO(phone);
            if(flag){
                PostPhoneHttp(""+phone,"");
                // The countdown starts as soon as the request is queued, not when it succeeds, so
                // the label counts down even if sending fails.
                userName=phone;
                time.start();
            }else {
                MyToastUtil.createToastConfig().ToastShow(aty,"请输入正确手机号");
            }
        }
    }
    /**
     * Accepts 11 digits that start with 13x, 15x or 17x (except 154 and 174), 18x, 145 or 147;
     * "13812345678" matches, while "15412345678" fails.
     */
    public static boolean isMobileNO(String mobiles) {
        return Pattern.compile("^(13[0-9]|15[012356789]|17[012356789]|18[0-9]|14[57])\\d{8}$").matcher(mobiles).matches();
    }
    /**
     * Shows the seconds remaining on the get-code label and keeps it unclickable while running;
     * onFinish makes it clickable again with resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            get_code_tv.setClickable(true);
            get_code_tv.setText("重新获取验证码");
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 59999 ms shows as 59.
            get_code_tv.setText(millisUntilFinished / 1000 + "秒");
            get_code_tv.setClickable(false);
        }
    }
    /**
     * 获取验证码
     *
     * @param phone
     */
    private void PostPhoneHttp(String phone, String session_time) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("session_time", session_time);
        // At this point the map holds only phone and session_time, so the sign is derived from
        // those two entries before the sign itself is added.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.app.example/api/user/send_message")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Register() {
                });
    }
    /**
     * Reads the body as a string in parseNetworkResponse; onResponse checks the JSON code, and on
     * 200 maps the whole reply into CodeIdTimeBean to pull the nested session values.
     */
    public class Register extends Callback<String> {
        @Override
        public String parseNetworkResponse(Response response) throws IOException {
            String data = response.body().string();
            return data;
        }

        @Override
        public void onError(Call call, Exception e) {
            MyToastUtil.createToastConfig().ToastShow(aty,"网络异常");
        }

        @Override
        public void onResponse(String arg0) {
            System.out.println("-----------arg0 = " + arg0);
            if (arg0 != null) {
                try {
                    JSONObject objects = new JSONObject(arg0);
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below only prints it, so no toast appears.
                    int code=objects.getInt("code");
                    String message=objects.getString("message");

                    if(code==200){
                        Gson gson = new Gson();
                        // The target class is taken from the instance created in initdata, and the
                        // field is then replaced by the parsed object.
                        mCodeIdTimeBean = gson.fromJson(arg0, mCodeIdTimeBean.getClass());
                        mSessionCode=mCodeIdTimeBean.getData().getData().getSession().getSessionCode();
                        mSessionTime=mCodeIdTimeBean.getData().getData().getSession().getSessionTime();
                        // Session time is stored under the "Signin" preferences, key "Codetime".
                        PreferenceHelper.write(aty, "Signin", "Codetime",""+mSessionTime);
                        MyToastUtil.createToastConfig().ToastShow(aty,""+mCodeIdTimeBean.getMessage());
                    }else {
                        MyToastUtil.createToastConfig().ToastShow(aty,""+message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * 验证码比对
     * @param code
     */
    private void CodeComparisonHttp(String code) {
        Map<String, String> params = new HashMap<>();
        // Holds null until a send-code request has returned code 200.
        params.put("session_code", mSessionCode);
        params.put("code", code);
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.app.example/api/user/code_check")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new IsCode() { });
    }
    /**
     * Maps the check response into IsCodeBean; code 200 hands over to isPhoen, and any other code
     * shows a wrong-code toast.
     */
    public class IsCode extends Callback<String> {
        @Override
        public String parseNetworkResponse(Response response) throws IOException {
            String data = response.body().string();
            return data;
        }

        @Override
        public void onError(Call call, Exception e) {
            MyToastUtil.createToastConfig().ToastShow(aty,"网络异常");
        }

        @Override
        public void onResponse(String arg0) {
            if (arg0 != null) {
                    Gson gson = new Gson();
                    mIsCode = gson.fromJson(arg0, mIsCode.getClass());
                    if(mIsCode.getCode()==200){
                        isPhoen();
                    }else {
                        MyToastUtil.createToastConfig().ToastShow(aty,"输入验证码不正确");
                    }
                }
            }
        }
    /**
     * 设置支付密码
     */
    private void UserHttp(){
        // Sends the user id read at startup and mPassword, which isPhoen set from the new-password
        // field just before calling here.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("pay_password", mPassword);
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("https://api.app.example/api/user/edit_pay_pass")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String data = response.body().string();
                        return data;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network failures here are only printed, with no toast.
                        System.out.println("-----------onError");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject objects = new JSONObject(arg0);
                                int code=objects.getInt("code");
                                String message=objects.getString("message");

                                // On 200 the activity finishes; any other code shows the server's
                                // message and keeps the screen open.
                                if(code==200){
                                    MyToastUtil.createToastConfig().ToastShow(aty,"修改密码成功");
                                    finish();
                                }else {
                                    MyToastUtil.createToastConfig().ToastShow(aty,""+message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
    /**
     * 手机号编辑器
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;
        public void afterTextChanged(Editable s) {
            editStart = phone_edt.getSelectionStart();
            editEnd = phone_edt.getSelectionEnd();

            // 判断如果字数大于11的时候
            if (temp.length() > 11) {
                // Removes the character just before the cursor, plus any selection; e.g. 12
                // characters with the cursor at 12 gives delete(11, 12), leaving 11 with the
                // cursor at 11.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                // setText runs the watcher again, but the second pass sees 11 characters and makes
                // no change.
                phone_edt.setText(s);
                phone_edt.setSelection(tempSelection);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

    };
    /**
     * 新密码编辑器
     */
    TextWatcher mTextWatcher2 = new TextWatcher() {
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;
        public void afterTextChanged(Editable s) {
            editStart = new_password_edt.getSelectionStart();
            editEnd = new_password_edt.getSelectionEnd();

            // 判断如果字数大于6的时候
            if (temp.length() > 6) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                new_password_edt.setText(s);
                new_password_edt.setSelection(tempSelection);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

    };
    /**
     * 再次输入密码编辑器
     */
    TextWatcher mTextWatcher3 = new TextWatcher() {
        private CharSequence temp;
        private int editStart ;
        private int editEnd ;
        public void afterTextChanged(Editable s) {
            editStart = input_again_edt.getSelectionStart();
            editEnd = input_again_edt.getSelectionEnd();

            // 判断如果字数大于6的时候
            if (temp.length() > 6) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                input_again_edt.setText(s);
                input_again_edt.setSelection(tempSelection);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

    };
}
