/*
 * Binds a phone number, verified by an SMS code, to an account signed in through an external
 * login. Sending a code posts the phone plus any stored session time, and the reply starts a
 * 60-second countdown on the send button and keeps the returned session code and time, the time
 * being persisted so a later request can resend it. Binding posts the phone, code, session code,
 * and the open id and login type from the intent, all signed. On success the user's fields are
 * saved to the "User" preferences, the push alias is set to the user id, and the returned state
 * picks the next screen.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.bean.UserBean;
import com.briviza.cclivetreasure.bean.auth.CodeEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;

/**
 * 绑定手机号
 * */
public class BindPhoneActivity extends MyBaseActivity {

    /**
     * Request id passed to postRequest for the send-code call and matched in onDataResponse.
     */
    private static final int ID_SEND_CODE = 1;

    @BindView(id = R.id.et_tel,click = true)
    private EditText editTel;
    @BindView(id = R.id.et_code,click = true)
    private EditText editCode;
    @BindView(id = R.id.btn_register,click = true)
    private Button btnRegister;
    @BindView(id = R.id.tv_send_code,click = true)
    private TextView tvSendCode;

    /**
     * Starts empty, so binding before any code has been sent posts an empty session_code.
     */
    private String mSessionCode="";
    private String mSessionTime;
    UserBean mUserBean = new UserBean();
    private TimeCount time;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // 60000 ms in total with a tick every 1000 ms, so the send label counts down once a second
        // for a minute before onFinish re-enables it.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("绑定手机号");
        setWatcher();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the send label after the screen is gone.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void onDataResponse(int ResponseID, String result) {
        switch (ResponseID){
            case ID_SEND_CODE:
                // The countdown starts as soon as the reply arrives, before the body is parsed, so
                // the send button is disabled even if parsing then fails.
                time.start();
                CodeEntity entity = (CodeEntity) JsonUtils.getInstanceByJson(CodeEntity.class,result);
                 mSessionCode = entity.getData().getSession().getSession_code();
                 mSessionTime = entity.getData().getSession().getSession_time();
                // Stored under "Signin"/"Codetime" so the next send, even from a new instance of
                // this screen, carries it as session_time.
                PreferenceHelper.write(aty,"Signin","Codetime",mSessionTime);
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_send_code:
                // This local string shadows the countdown field of the same name; an empty stored
                // value means no session_time is sent.
                String time = PreferenceHelper.readString(aty,"Signin","Codetime","");
                    if(!StringUtils.isEmpty(time)){
                        getCode(time);
                    }else {
                        getCode("");
                    }
                break;
            case R.id.btn_register:
               getBindUser();
                break;
        }
    }

    private void setWatcher(){
        editTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String sub=s.toString();
                // Exactly 11 characters enable the button; more than 11 are cut to the first 11,
                // e.g. "138123456789" becomes "13812345678", and setText runs this watcher again
                // with 11 characters; fewer disable it.
                if(s.length()==11){
                    btnRegister.setEnabled(true);
                }else if (s.length()>11){
                    sub=s.subSequence(0, 11).toString();
                    editTel.setText(sub);
                    editTel.setSelection(sub.length());
                }
                else {
                    btnRegister.setEnabled(false);
                }
                // This call sets the final state, enabling the button whenever both fields are
                // non-empty, whatever the length checks above chose.
                setRegisterIsEnabled();
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    // Codes longer than six characters are cut to the first six, the cursor is
                    // moved to the end and a toast is shown; setText re-enters this watcher with
                    // six characters.
                    if (s.length() > 6) {
                        String code = s.toString();
                        code = code.substring(0, 6);
                        editCode.setText(code);
                        editCode.setSelection(code.length());
                        showToast("请填写验证码");
                    }
                }
                setRegisterIsEnabled();
            }
        });
    }

    private void setRegisterIsEnabled(){
        String num=editTel.getText().toString();
        String code=editCode.getText().toString();
        // Only emptiness is checked here, not the phone length or the code format.
        if(!TextUtils.isEmpty(num) && !TextUtils.isEmpty(code)){
            btnRegister.setEnabled(true);
        }else {
            btnRegister.setEnabled(false);
        }
    }

    /**
     * Tagged with ID_SEND_CODE, so the reply is handled in onDataResponse; session_time is added
     * only when a stored value exists.
     */
    private void getCode(String time) {
        String num = editTel.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", num);
        if(!TextUtils.isEmpty(time)){
            map.put("session_time",time);
        }
        postRequest(map, "http://api.app.example/api/user/send_message", ID_SEND_CODE);
    }

    /**
     * 极光推送设置别名回调
     * */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only results 0 and 6002 are logged; any other code is ignored.
            switch (code) {
                case 0:
                    System.out.println("Set tag and alias success");
                    break;
                case 6002:
                    System.out.println("Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
            }
        }
    };

    /**
     * 绑定手机号
     * */
    private void getBindUser(){
        // The dialog shown here is dismissed in onError or at the end of onResponse.
        dialog.show();
        HashMap<String,String> map =new HashMap<>();
        map.put("phone",editTel.getText().toString());
        map.put("code",editCode.getText().toString());
        map.put("session_code",mSessionCode);
        // Open id and login type come from the intent that started this screen.
        map.put("openid",getIntent().getStringExtra("open_id"));
        map.put("login_type",getIntent().getStringExtra("login_type"));
        // The sign is computed from the five fields already in the map, so it is put last and does
        // not cover itself.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils
                .post()
                .url("https://api.app.example/api/useropen/bindUser")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body is read as a string here and handed to onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only closes the dialog; nothing is shown to the user.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            int code = jObj.getInt("code");
                            String message = jObj.getString("message");
                            // Any code other than 200 shows the server's message and leaves the
                            // user on this screen.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                // state is read before the whole response is mapped to UserBean,
                                // and it decides the next screen below.
                                String state = jObj.getJSONObject("data").getString("state");
                                Gson gson = new Gson();
                                // Gson maps the full response text, and the user fields are then
                                // read from its data object.
                                mUserBean = gson.fromJson(response, mUserBean.getClass());
                                // Each value is stored with "" +, so a null field is saved as the
                                // text "null"; userName and userPhone both hold the phone number,
                                // and ForgetPasswordPhoneActivity reads it back from userName.
                                PreferenceHelper.write(aty, "User", "userName", "" + mUserBean.getData().getUserPhone());
                                PreferenceHelper.write(aty, "User", "userId", "" + mUserBean.getData().getUserId());
                                PreferenceHelper.write(aty, "User", "userRealName", "" + mUserBean.getData().getUserRealName());
                                PreferenceHelper.write(aty, "User", "userHeadImg", "" + mUserBean.getData().getUserHeadImg());
                                PreferenceHelper.write(aty, "User", "userHeadImgUrl", "" + mUserBean.getData().getUserHeadImgUrl());
                                PreferenceHelper.write(aty, "User", "userCardId", "" + mUserBean.getData().getUserCardId());
                                PreferenceHelper.write(aty, "User", "userNick", "" + mUserBean.getData().getNick());
                                PreferenceHelper.write(aty, "User", "userStatus", "" + mUserBean.getData().getStatus());
                                PreferenceHelper.write(aty, "User", "userPhone", "" + mUserBean.getData().getUserPhone());//手机号码
                                PreferenceHelper.write(aty, "User", "userRegTime", "" + mUserBean.getData().getUserRegTime());//注册时间
                                PreferenceHelper.write(aty, "User", "userGender", "" + mUserBean.getData().getUserGender());//性别
                                PreferenceHelper.write(aty, "User", "userAge", "" + mUserBean.getData().getUserAge());//年龄
                                PreferenceHelper.write(aty, "User", "userJOb", "" + mUserBean.getData().getUserJob());//职业
                                PreferenceHelper.write(aty, "User", "userPayFree", "" + mUserBean.getData().getUserPayFree());
                                PreferenceHelper.write(aty, "User", "userFreeMoney", "" + mUserBean.getData().getUserFreeMoney());
                                PreferenceHelper.write(aty, "User", "userPassword", "" + mUserBean.getData().getUserPassword());
                                // Registers the user id as the push alias, with no tags; the
                                // outcome goes to mTagsCallback.
                                JPushInterface.setAliasAndTags(getApplicationContext(), mUserBean.getData().getUserId(), null, mTagsCallback);
                                // State "3" goes straight to the main screen, unless job and age
                                // are both empty, which sends the user to gender selection first
                                // with Id 2.
                                if(state.equals("3")){
                                    if(mUserBean.getData().getUserJob().equals("") && mUserBean.getData().getUserAge().equals("")){
                                        Intent intent1 = new Intent(aty, UserGenderSelectionActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("Id", 2);
                                        intent1.putExtras(bundle);
                                        startActivityForResult(intent1, 99);
                                    }else {
                                        skipActivity(aty, MainActivity.class);
                                        finish();
                                    }
                                }else {
                                    // Any other state leads to setting a password, passing the
                                    // verified code, session code and phone; is_first is "1" when
                                    // job and age are both empty, else "2". This branch does not
                                    // finish this screen.
                                    Intent intent = new Intent(aty, SetPassWordActivity.class);
                                    intent.putExtra("code",editCode.getText().toString());
                                    intent.putExtra("session_code",mSessionCode);
                                    intent.putExtra("state","绑定手机号");
                                    intent.putExtra("phone",editTel.getText().toString());
                                    if(mUserBean.getData().getUserJob().equals("") && mUserBean.getData().getUserAge().equals("")) {
                                        intent.putExtra("is_first", "1");
                                    }else {
                                        intent.putExtra("is_first", "2");
                                    }
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try block, so the dialog also closes when the JSON
                        // cannot be parsed.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Drives the send-code label: during the countdown it shows the remaining whole seconds and
     * stays disabled, and on finish it is re-enabled with its original text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            tvSendCode.setEnabled(true);
            tvSendCode.setText(getResources().getString(R.string.send_code));
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Integer division drops the fraction, e.g. 42700 ms left shows 42.
            tvSendCode.setText(millisUntilFinished / 1000 + "秒后重试");
            tvSendCode.setEnabled(false);
        }
    }
}
