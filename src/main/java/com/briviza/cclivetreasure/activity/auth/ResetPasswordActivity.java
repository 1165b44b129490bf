/*
 * Runs the forgot-password screen with the same controls as registration. Watchers decide when the
 * send-code and next buttons are enabled, widgetClick posts the send-code and code-check requests,
 * and onDataResponse branches on the request id. A send-code reply starts a 60-second countdown
 * and saves the session code and session time, the time under the Signin/Codetime key that
 * registration also uses. A passed code check opens SetPassWordActivity. Any other reply is
 * treated as a completed reset: the trimmed phone and password go into the User preferences and
 * the screen closes.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.bean.auth.CodeEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;

import java.util.HashMap;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;

public class ResetPasswordActivity extends MyBaseActivity {
    @BindView(id = R.id.et_tel, click = false)
    EditText etTel;
    @BindView(id = R.id.iv_number_delete, click = true)
    ImageView ivNUmbetDelete;
    @BindView(id = R.id.et_code, click = false)
    EditText etCode;
    @BindView(id = R.id.tv_send_code, click = true)
    TextView tvSendCode;
    @BindView(id = R.id.et_password, click = false)
    EditText etPassword;
    @BindView(id = R.id.iv_password_see, click = true)
    ImageView ivPasswordSee;
    @BindView(id = R.id.btn_register, click = true)
    Button btnRegister;
    @BindView(id = R.id.tv_tip, click = false)
    TextView tvTip;

    /**
     * Request ids for postRequest; onDataResponse checks only the first two and sends every other
     * id to its reset branch.
     */
    private static final int ID_SEND_CODE = 1;
    private static final int ID_CHECK_CODE = 2;
    private static final int ID_RESET_PASSWORD = 3;
    private TimeCount time;
    /**
     * Session code from the latest send-code reply; it is added to the code check only when
     * non-empty.
     */
    private String mSessionCode;
    private String mSessionTime;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("重置密码");
        // Selected means the password is masked; widgetClick flips this state.
        ivPasswordSee.setSelected(true);
        // Sending stays disabled until the phone watcher sees exactly 11 characters.
        tvSendCode.setEnabled(false);
        // Counts down 60 seconds in 1-second ticks.
        time = new TimeCount(60000, 1000);
        setWatcher();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_number_delete:
                //删除电话号码
                etTel.setText("");
                break;
            case R.id.iv_password_see:
                ivPasswordSee.setSelected(!ivPasswordSee.isSelected());
                if (ivPasswordSee.isSelected()) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    // Unselected switches to the visible-password variation so the typed
                    // characters show.
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tv_send_code:
                // Saved session time, shared with RegisterActivity through the same key; when it
                // is empty, getCode leaves out session_time.
                String codeTime = PreferenceHelper.readString(aty, "Signin", "Codetime", "");
                if (!StringUtils.isEmpty(codeTime)) {
                    getCode(codeTime);
                } else
                    getCode("");
                break;
            case R.id.btn_register:
                // On this screen the bottom button starts the code check.
                checkCode();

                break;

        }
    }

    private void setWatcher() {
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    ivNUmbetDelete.setVisibility(View.VISIBLE);
                } else {
                    ivNUmbetDelete.setVisibility(View.GONE);
                }
                String phone = s.toString();
                // Exactly 11 characters enables sending. No countdown flag is checked here, so
                // during a countdown the button stays enabled only until the next onTick disables
                // it. Input longer than 11 is cut to 11, and the re-entered watcher then sets the
                // button state.
                if (s.length() == 11) {
                    tvSendCode.setEnabled(true);
                } else if (s.length() > 11) {
                    String substring = s.subSequence(0, 11).toString();
                    etTel.setText(substring);
                    etTel.setSelection(substring.length());
                } else {
                    tvSendCode.setEnabled(false);
                }
                setRegisterIsEnabled();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the password hides the tip.
                tvTip.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (s.length() > 0) {
                    ivPasswordSee.setVisibility(View.VISIBLE);
                    // More than 6 characters is cut back to 6 with a toast, and the re-entered
                    // watcher passes without another toast.
                    if (s.length() > 6) {
                        String substring = s1.substring(0, 6);
                        etPassword.setText(substring);
                        etPassword.setSelection(substring.length());
                        showToast("请设置正确密码");
                    }
                } else {
                    ivPasswordSee.setVisibility(View.GONE);
                }
                setRegisterIsEnabled();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRegisterIsEnabled();
            }
        });
    }

    private void setRegisterIsEnabled() {
        String tel = etTel.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        // The button is enabled when phone and code are both non-empty; the password does not
        // affect it.
        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(code) ) {
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setEnabled(false);
        }

    }

    @Override
    public void onDataResponse(int id, String result) {
        if (id == ID_SEND_CODE) {
            // The countdown starts before the reply is parsed.
            time.start();
            CodeEntity codeEntity = (CodeEntity) JsonUtils.getInstanceByJson(CodeEntity.class, result);
            mSessionCode = codeEntity.getData().getSession().getSession_code();
            mSessionTime = codeEntity.getData().getSession().getSession_time();
            // Written under the key that both screens read before sending a code.
            PreferenceHelper.write(aty, "Signin", "Codetime", mSessionTime);
        } else if (id == ID_CHECK_CODE) {
            // Only the trimmed phone, the state text and is_first "2" are forwarded; the code and
            // session code are not.
            Intent i=new Intent(aty,SetPassWordActivity.class);
            i.putExtra("state","忘记密码");
            i.putExtra("is_first","2");
            i.putExtra("phone",etTel.getText().toString().trim());
            startActivity(i);
        } else {
            // Reached by every reply id other than send-code and code-check, which includes
            // ID_RESET_PASSWORD.
            String phone = etTel.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            PreferenceHelper.write(aty, "User", "userName", ""+phone);
            PreferenceHelper.write(aty, "User", "userPassword", ""+password);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops countdown callbacks from touching views after the activity is
        // destroyed.
        if (time != null) time.cancel();
        super.onDestroy();
    }

    /**
     * Posts user_phone and password with ID_RESET_PASSWORD; its reply reaches the last branch of
     * onDataResponse.
     */
    private void resetPassword() {
        String phone = etTel.getText().toString();
        String password = etPassword.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_phone", phone);
        map.put("password",password );
        postRequest(map, "https://api.service.example/api/user/edit_login_pass", ID_RESET_PASSWORD);
    }

    private void getCode(String codeTime) {
        String phone = etTel.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // session_time is added only when a saved value exists.
        if (!TextUtils.isEmpty(codeTime)) map.put("session_time", codeTime);
        postRequest(map, "http://api.service.example/api/user/send_message", ID_SEND_CODE);
    }

    private void checkCode() {
        String code = etCode.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        // session_code is sent only after a send-code reply has set it.
        if (!TextUtils.isEmpty(mSessionCode)) map.put("session_code", mSessionCode);
        map.put("code", code);
        postRequest(map, "http://api.service.example/api/user/code_check", ID_CHECK_CODE);

    }

    /**
     * Same timing as in registration but with no counting flag; onFinish re-enables sending with
     * fixed button text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvSendCode.setEnabled(true);
            tvSendCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

                tvSendCode.setText(millisUntilFinished / 1000 + "秒后重试");
                tvSendCode.setEnabled(false);


        }
    }
}
