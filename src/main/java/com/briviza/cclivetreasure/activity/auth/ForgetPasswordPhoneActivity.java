/*
 * Asks for the phone number when a password is forgotten, prefilling it from the saved
 * "User"/"userName" preference and checking it against an 11-digit mobile pattern when the next
 * button is tapped.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.regex.Pattern;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;

/**
 * 忘记密码获取手机号
 * */
public class ForgetPasswordPhoneActivity extends BaseActivity {
    @BindView(click = true,id = R.id.phone_edt)
    private TextView phone_edt;
    @BindView(click = true,id = R.id.next_step_btn)
    private Button next_step_btn;
    private String userName;
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.forget_password_phone_layout);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.next_step_btn:
                userName = phone_edt.getText().toString();
                // An invalid number only produces a toast.
                if (!isMobileNO(userName)){
                    MyToastUtil.createToastConfig().ToastShow(aty, "请输入正确手机号");
                }

                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("忘记密码");
        showLeftHotArea();
        initdata();
    }

    private void initdata(){
        // userName holds the phone number saved when an account is bound; an empty value leaves
        // the field blank.
        userName = PreferenceHelper.readString(aty,"User","userName","");
        if (!StringUtils.isEmpty(userName)){
            phone_edt.setText(userName+"");
        }else {
            phone_edt.setText("");
        }
    }

    /**
     * Accepts 11 digits whose first three are 130–139, 150–153 or 155–159, 170–173 or 175–179,
     * 180–189, 145 or 147; e.g. "13812345678" matches, while "15412345678" and any 10-digit number
     * do not.
     */
    public static boolean isMobileNO(String mobileNums){
		/*
		 * 电话号码验证
		 */
        return Pattern.compile("^(13[0-9]|15[012356789]|17[012356789]|18[0-9]|14[57])\\d{8}$").matcher(mobileNums).matches();
    }
}
