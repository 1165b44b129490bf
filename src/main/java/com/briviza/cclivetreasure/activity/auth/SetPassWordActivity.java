/*
 * Collects a password of at least 6 characters and submits it for one of three flows chosen by the
 * "state" intent extra. The forgot-password flow uses tag 2. The register-phone flow sends the
 * code, session code and phone from the intent and uses tag 1. Any other state uses tag 3.
 * postRequest and onDataResponse come from MyBaseActivity, and every tag goes to saveData.
 * saveData stores the phone, the password and the user id in the "User" preferences, then opens
 * gender selection or the main screen. A text watcher keeps the submit button and the two icons in
 * step with the field's contents.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class SetPassWordActivity extends MyBaseActivity {

    @BindView(id = R.id.et_tel,click = true)
    private EditText editText;
    @BindView(id = R.id.iv_password_see,click = true)
    private ImageView ivSee;
    @BindView(id = R.id.iv_number_delete, click = true)
    private ImageView ivDelete;
    @BindView(id = R.id.btn_register, click = true)
    private TextView btnRegister;
    @BindView(id = R.id.tv_tip, click = true)
    private TextView tvTip;


    UserBean mUserBean= new UserBean();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_set_pass_word);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("设置密码");
        setEditTextChangedListener();
    }

    @Override
    public void onDataResponse(int tag, String data) {
        // All three request tags share one handler; the tag only decides in saveData whether the
        // raw reply is first written as the user id.
        saveData(data,tag);
    }

    private void setEditTextChangedListener(){
        //给编辑框初始化添加监听事件，这个是TextWatcher类自带的方法
        editText.addTextChangedListener(new TextWatcher() {
            /*
             *实现TextWatcher类的方法，也就是文本框内容改变后的事件
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Because the text is trimmed, spaces-only input leaves the button disabled while
                // the delete and visibility icons still show, since those check the untrimmed
                // text.
                String strTel = editText.getText().toString().trim();
                if(TextUtils.isEmpty(s)||TextUtils.isEmpty(strTel)){
                    btnRegister.setEnabled(false);
                }else{
                    btnRegister.setEnabled(true);
                }

                if(!TextUtils.isEmpty(s)){
                    ivDelete.setVisibility(View.VISIBLE);
                    ivSee.setVisibility(View.VISIBLE);
                }else{
                    ivDelete.setVisibility(View.GONE);
                    ivSee.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_number_delete:
                editText.setText("");
                break;
            case R.id.iv_password_see:
                // The icon's selected state is flipped first; selected maps to masked password
                // input and unselected to visible text.
                ivSee.setSelected(!ivSee.isSelected());
                if (ivSee.isSelected()) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.btn_register:
                // Fewer than 6 characters shows the tip and stops before any request; "12345" is
                // rejected.
                if (editText.getText().length()<6){
                    tvTip.setVisibility(View.VISIBLE);
                    return;
                }
                tvTip.setVisibility(View.GONE);
                // The state extra is matched against two literal strings; any other value falls
                // through to register.
                if (getIntent().getStringExtra("state").equals("忘记密码")) {
                    resetPassword();
                } else if (getIntent().getStringExtra("state").equals("注册手机号")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("password", editText.getText().toString());
                    params.put("code", getIntent().getStringExtra("code"));
                    params.put("session_code", getIntent().getStringExtra("session_code"));
                    params.put("phone", getIntent().getStringExtra("phone"));
                    postRequest(params, "https://api.app.example/api/user/user_register", 1);
                }else {
                    register();
                }
                break;
        }

    }

    private void resetPassword() {
        String password = editText.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("user_phone",getIntent().getStringExtra("phone"));
        params.put("password", password);
        postRequest(params, "https://api.app.example/api/user/edit_login_pass", 2);

    }

    private void register() {
        Map<String, String> params = new HashMap<>();
        params.put("password", editText.getText().toString());
        params.put("phone",getIntent().getStringExtra("phone"));
        postRequest(params, "https://api.app.example/api/useropen/szPassword", 3);
    }

    private void saveData(String data, int tag) {
        String strUserName = getIntent().getStringExtra("phone");
        String userPassWord = editText.getText().toString();
        PreferenceHelper.write(aty, "User", "userName", ""+strUserName);
        PreferenceHelper.write(aty, "User", "userPassword", ""+userPassWord);
        PreferenceHelper.write(aty, "User", "userPasswordIs", "2");
        // For tag 1 the raw reply is written as the user id first; if the JSON parse below
        // succeeds, user_id replaces it, and if the parse fails the raw value stays.
        if(tag==1){
            PreferenceHelper.write(aty, "User", "userId", data);
        }
        try {
            JSONObject objects = new JSONObject(data);
            //获取用户ID
            PreferenceHelper.write(aty, "User", "userId", objects.getString("user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "is_first" equal to "1" opens gender selection with Id 2 for request 99; any other value
        // goes to the main screen and closes this one.
        if (getIntent().getStringExtra("is_first").equals("1")){
            Intent intent=new Intent(aty, UserGenderSelectionActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("Id", 2);
            intent.putExtras(bundle);
            startActivityForResult(intent,99);
        }else {
            skipActivity(aty, MainActivity.class);
            finish();
        }

    }

    /**
     * 注册IM账号
     * @param username
     * @param password
     */
    private void registerUserInJMessage(String username, String password){
        // Registers an IM account with the given credentials through JMessageClient; the callback
        // is empty, so the result is not acted on.
        JMessageClient.register(username, password, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMsg) {
            }

        });
    }



}
