/*
 * Shows a full-width dialog with a payment-password field and reports the entered password to the
 * rest of the app by broadcast. The constructor inflates the layout and sets up the soft keyboard.
 * onCreate sizes the window, attaches the text watcher and creates the shared Intent, so the
 * watcher depends on onCreate having run first. Callers fill the title, bottom text and user id
 * through setTimeStr and wire clicks through the two listener setters. A private helper posts the
 * user id, the password and a computed sign to the server, and shows the server message as a toast
 * when the reply code is not 200.
 */
package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出支付密码窗口
 */
public class SecretPaymentDialog extends Dialog {
    private EditText mEditText;
    private String password;
    private View contentView;
    private String userId;


    /**
     * Once the field holds six or more characters, the whole text is broadcast. It is broadcast
     * again on every later change while the length stays at six or more, so typing a seventh
     * character sends all seven.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored because afterTextChanged checks this copy rather than its own argument.
            text = s;//保存当前输入
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (text.length() >= 6) {
                password = text.toString();
                // The same Intent object is reused, so each send overwrites the previous extras
                // instead of adding new ones.
                mIntent.putExtra("id", 1);
                mIntent.putExtra("password", password);
                mIntent.setAction("SecretPayment");//action与接收器相同
                // Setting the package limits delivery to receivers inside this app that listen for
                // the SecretPayment action.
                mIntent.setPackage(getContext().getPackageName());
                getContext().sendBroadcast(mIntent);//发送广播
            }
        }
    };
    /**
     * Created once in onCreate and reused by the watcher for every broadcast.
     */
    private Intent mIntent;

    public SecretPaymentDialog(Context context) {
        // Defaults to the MyAnimDialog style.
        this(context, R.style.MyAnimDialog);
    }

    public SecretPaymentDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Set before the content so the keyboard opens with the dialog and the window resizes
        // rather than being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        contentView = getLayoutInflater().inflate(R.layout.secret_payment_dialog_layout, null);
        super.setContentView(contentView);
        mEditText = (PaymentPasswordEditView) contentView.findViewById(R.id.psw_input);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = this.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        this.getWindow().setAttributes(lp);
        // Stretches the window to the full width of the default display.
        lp.width = d.getWidth();
        lp.gravity = 20;
        window.setAttributes(lp);
        mEditText = (PaymentPasswordEditView) contentView.findViewById(R.id.psw_input);
        mEditText.addTextChangedListener(mTextWatcher);//输入框位数监听
        mIntent = new Intent();
    }

    /**
     * 设置提示  标题  底下文字
     */
    public void setTimeStr(String str, String str2,String userId) {
        ((TextView) contentView.findViewById(R.id.title)).setText(str);
        ((TextView) contentView.findViewById(R.id.bottom)).setText(str2);
        // The user id is only stored here, and it is later read as the user_id request parameter.
        this.userId=userId;
        // Focusing the field lets the soft keyboard requested in the constructor target it
        // straight away.
        mEditText.setFocusable(true); //获取焦点
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.findFocus();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * 设置确定按钮的点击事件
     */
    public void setDetermineBtnListener(View.OnClickListener listener) {
        // The bottom text view also acts as the confirm target, so this listener goes on the same
        // view whose text setTimeStr sets.
        View v = contentView.findViewById(R.id.bottom);
        v.setOnClickListener(listener);
    }

    /**
     * 设置取消按钮的点击事件
     */
    public void setCancelBtnListener(View.OnClickListener listener) {
        View v = contentView.findViewById(R.id.ll);
        v.setOnClickListener(listener);
    }

    public void DeleteText() {
        // Clearing the field runs the watcher with zero length, which sends no broadcast.
        mEditText.setText("");
    }

    private void UserOpenHttp() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("pay_password", password);
        // The sign is computed while the map holds only user_id and pay_password, so the sign is
        // not part of its own input.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post()
                .url("https://api.shop.example/api/user/open_pay_free")
                .params(map)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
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
                                // A reply with code 200 shows nothing, and any other code shows
                                // the server message as a toast. Malformed JSON or a missing code
                                // or message field is only logged.
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code != 200) {
                                    MyToastUtil.createToastConfig().ToastShow(getContext(), message + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // Reads the whole body as a string, and this value is what onResponse
                        // receives.
                        String bodyStr = response.body().string();
                        return bodyStr;
                    }
                });
    }

}
