/*
 * Signs the user in with phone and password, or through WeChat or QQ authorization that then
 * continues in BindPhoneActivity. signIn validates the fields and posts them to USERLOGIN. On
 * success, onDataResponse parses the user data with Gson, and saveUser writes it to the User
 * preferences, registers the push alias and IM login, then returns RESULT_OK. Third-party login
 * goes through authListener, which relies on onActivityResult forwarding results to UMShareAPI.
 * phone and password are kept in fields between the request and its reply because saveUser stores
 * them.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.bean.UserBean;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 登录: 手机号 + 密码, 或微信 / QQ (再绑定手机号)。
 * 登录成功后 setResult(RESULT_OK) 并关闭, 回到打开它的页面 (带 is_web 的网页也一样回到网页)。
 */
public class SignInActivity extends MyBaseActivity {

    @BindView(id = R.id.et_phone)
    private EditText etPhone;
    @BindView(id = R.id.et_password)
    private EditText etPassword;
    @BindView(id = R.id.btn_sign_in, click = true)
    private Button btnSignIn;
    @BindView(id = R.id.tv_register, click = true)
    private TextView tvRegister;
    @BindView(id = R.id.tv_forget_password, click = true)
    private TextView tvForgetPassword;
    @BindView(id = R.id.tv_wechat_login, click = true)
    private TextView tvWechat;
    @BindView(id = R.id.tv_qq_login, click = true)
    private TextView tvQq;

    /** What the user typed, stored once the server accepts it. */
    private String phone;
    private String password;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_in);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("登录");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_sign_in:
                signIn();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(aty, AgreementActivity.class);
                intent.putExtra("isShow", "0");
                startActivity(intent);
                break;
            case R.id.tv_forget_password:
                showActivity(aty, ResetPasswordActivity.class);
                break;
            case R.id.tv_wechat_login:
                // Both platforms share authListener; onComplete tells them apart by its platform
                // argument.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.tv_qq_login:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
        }
    }

    private void signIn() {
        // The phone is trimmed but the password is not, so leading or trailing spaces stay part of
        // the password.
        phone = etPhone.getText().toString().trim();
        password = etPassword.getText().toString();
        // The phone is checked before the password, so an empty form only prompts for the phone.
        if (TextUtils.isEmpty(phone)) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        postRequest(map, Constant.USERLOGIN, 0);
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        // Every success reply here is a login reply, since signIn is the only request this page
        // posts.
        saveUser(new Gson().fromJson(data, UserBean.Data.class));
    }

    @Override
    protected void onDataResponseNoData(int interfaceId, int code, String message) {
        // Server errors show the server's message; a null message appears as the text "null"
        // because of the string concatenation.
        MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
    }

    /** 与 UserGenderSelectionActivity 登录后的写法相同, 另存密码 (IsSignIn 与其他页面会读它) */
    private void saveUser(UserBean.Data data) {
        // Each value is prefixed with "" so every stored value is a string, and a null getter
        // result is stored as "null".
        PreferenceHelper.write(aty, "User", "userName", "" + phone);
        PreferenceHelper.write(aty, "User", "userPassword", "" + password);
        PreferenceHelper.write(aty, "User", "userId", "" + data.getUserId());
        PreferenceHelper.write(aty, "User", "userRealName", "" + data.getUserRealName());
        PreferenceHelper.write(aty, "User", "userHeadImg", "" + data.getUserHeadImg());
        PreferenceHelper.write(aty, "User", "userHeadImgUrl", "" + data.getUserHeadImgUrl());
        PreferenceHelper.write(aty, "User", "userCardId", "" + data.getUserCardId());
        PreferenceHelper.write(aty, "User", "userNick", "" + data.getNick());
        PreferenceHelper.write(aty, "User", "userStatus", "" + data.getStatus());
        PreferenceHelper.write(aty, "User", "userPhone", "" + data.getUserPhone());
        PreferenceHelper.write(aty, "User", "userRegTime", "" + data.getUserRegTime());
        PreferenceHelper.write(aty, "User", "userGender", "" + data.getUserGender());
        PreferenceHelper.write(aty, "User", "userAge", "" + data.getUserAge());
        PreferenceHelper.write(aty, "User", "userJOb", "" + data.getUserJob());
        PreferenceHelper.write(aty, "User", "userPayFree", "" + data.getUserPayFree());
        PreferenceHelper.write(aty, "User", "userFreeMoney", "" + data.getUserFreeMoney());

        // 推送别名同 BindPhoneActivity; IM 账号同 MainActivity (手机号作用户名和密码)
        JPushInterface.setAliasAndTags(getApplicationContext(), data.getUserId(), null, null);
        // The IM login result is ignored, so sign-in finishes whether or not that login succeeds.
        String userPhone = "" + data.getUserPhone();
        JMessageClient.login(userPhone, userPhone, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
            }
        });

        // RESULT_OK tells the opener the user is now signed in, and finishing returns to it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shared by WeChat and QQ login; onStart does nothing, and errors and cancels only show a
     * toast.
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The uid key is preferred, and openid is the fallback when uid is missing or empty.
            String openId = data.get("uid");
            if (TextUtils.isEmpty(openId)) {
                openId = data.get("openid");
            }
            Intent intent = new Intent(aty, BindPhoneActivity.class);
            intent.putExtra("open_id", openId);
            // 1 微信, 2 QQ
            intent.putExtra("login_type", platform == SHARE_MEDIA.QQ ? "2" : "1");
            startActivity(intent);
            // This page closes once BindPhoneActivity opens, so it sets no result for a
            // third-party login.
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MyToastUtil.createToastConfig().ToastShow(aty, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            MyToastUtil.createToastConfig().ToastShow(aty, "授权取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish the WeChat or QQ authorization and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
