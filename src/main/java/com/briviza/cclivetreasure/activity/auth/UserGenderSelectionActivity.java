/*
 * Collects the user's gender, starts an age-selection screen with a PersonalDataBean and, once
 * that screen returns the filled bean, sends the profile to the server and moves on to the main
 * screen. initdata loads the stored user id, phone and password from the "User" preferences, plus
 * an optional "Id" extra. A click stores a gender code in the bean and launches the next screen
 * with request code 99, and the returned bean's gender, age and job are copied into fields. A
 * Handler sequences the rest: message 1 posts the profile edit, message 3 opens MainActivity,
 * message 0 runs a login that rewrites the stored user fields, and message 2 closes with
 * RESULT_OK.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.bean.PersonalDataBean;
import com.briviza.cclivetreasure.bean.UserBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.ViewInject;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class UserGenderSelectionActivity extends BaseActivity{

    /**
     * Extras of the launching intent; null when it was started without any.
     */
    private Bundle bundle ;
    private PersonalDataBean bean;
    /** 从本地存储读取的用户手机号、密码 */
    private String userName;
    private String userPassword;

    /**
     * Age and job come from the bean returned by the age screen; they are sent to the server and
     * cached after a successful edit.
     */
    private String userGender,userAge,userJOb;

    /**
     * Read from the "Id" extra and defaults to 0 when the extra is missing.
     */
    private int Id;
    /**
     * Filled by Gson from the login response; the initial empty instance supplies the target class
     * for that parse.
     */
    public UserBean mUserBean;
    private String userId;
    /**
     * Sent as the head image field of the profile edit; this class keeps it empty.
     */
    private String userHeadImg="";
    /**
     * Gender code as a string, as stored in the returned bean.
     */
    private String userGenderint;
    /**
     * Loading dialog shown while the profile edit runs; it is dismissed when the request fails or
     * the server rejects it, and before leaving for the main screen.
     */
    public  Dialog dialog;
    @BindView(id = R.id.gender_female_imv, click = true)
    private ImageView gender_female_imv;

    @BindView(id = R.id.gender_male_imv, click = true)
    private ImageView gender_male_imv;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        this.setContentView(R.layout.user_gender_selection_layout);
    }

    @Override
    protected void initWidget() {
        bean=new PersonalDataBean();
        // Created once here so the handler and the network callbacks show and dismiss the same
        // dialog.
        dialog = MyDialogUtil.loadingDialog(aty);
        initdata();
    }

    private void initdata() {
        mUserBean=new UserBean();
        // Empty strings are the defaults when nothing has been stored, and are then sent as they
        // are.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        userName = PreferenceHelper.readString(aty, "User", "userName", "");
        userPassword = PreferenceHelper.readString(aty, "User", "userPassword", "");


        bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            Id = bundle.getInt("Id", 0);

        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Female maps to index 1 and male to index 0, matching the javadoc on Gender.
        switch (v.getId()){
            case R.id.gender_female_imv:
                Gender(1);
                break;
            case R.id.gender_male_imv:
                Gender(0);
                break;

        }
    }

    /**
     *
     * @param index : 男：0,女：1
     */
    private void Gender(int index){
        // The two branches differ only in the code written to the bean: index 0 stores "1" and
        // index 1 stores "2". The bean then travels to the age screen, and request code 99 ties
        // the reply to onActivityResult below.
        switch(index) {
            case 0://男：0
                Intent intent0 = new Intent(aty, UserAgeSelectionActivity.class);
                bean.setGender("1");
                intent0.putExtra("bean", bean);
                startActivityForResult(intent0, 99);
                break;

            case 1://女:1
                Intent intent1 = new Intent(aty, UserAgeSelectionActivity.class);
                bean.setGender("2");
                intent1.putExtra("bean", bean);
                startActivityForResult(intent1, 99);
                break;

        }
    }

    /**
     * 接受年龄选择界面所返回的性别、年龄、职业数据
     *
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:

                // Only a RESULT_OK reply continues; the returned bean replaces the local one, so
                // its gender, age and job reflect what the later screens filled in.
                if (resultCode == RESULT_OK) {
                    bean = (PersonalDataBean) data.getSerializableExtra("bean");
                    userGenderint = bean.getGender();
                    userAge=bean.getAge();
                    userJOb=bean.getPosition();
                        // The edit request is deferred by one second through the handler while the
                        // loading dialog shows; UserHttp then runs on the handler's thread when
                        // message 1 arrives.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    dialog.show();
                }
                break;
        }
    }


    /**
     * Runs on the thread that created the activity, so each case may touch views and start
     * screens; the what codes are 0 for login, 1 for profile edit, 2 for returning to the caller
     * and 3 for opening the main screen.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    // Shows a success toast before logging in again with the stored phone and
                    // password.
                    MyToastUtil.createToastConfig()
                            .ToastShow(aty, "填写资料成功");
                    UserSignInHttp();

                    break;
                case 1:
                    UserHttp();
                    break;

                case 2:
                    dialog.dismiss();
                    // Returns an empty RESULT_OK intent to whoever started this screen.
                    Intent result = new Intent();
                    setResult(RESULT_OK, result);
                    finish();
                    break;
                case 3:
                    dialog.dismiss();
                    // Switches to MainActivity through the base-class helper after the dialog is
                    // closed.
                    skipActivity(aty, MainActivity.class);

                    break;

            }

        }

    };

    private void UserHttp(){
        // Builds the profile-edit form from the stored user id, an empty head image, userName as
        // the nickname, and the gender, age and job from the returned bean.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("user_head_img", userHeadImg);
        map.put("user_nick",userName);
        map.put("user_gender",  ""+userGenderint);
        map.put("user_age", userAge);
        map.put("user_job", userJOb);
        System.out.println("-----------onError" + map.toString());
        // The signature is computed over the other fields before it is added, so the sign key
        // itself is not part of the signed map.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        OkHttpUtils.post()
                .url("http://api.appserver.example/api/user/edit_user_info")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {

                        System.out.println("-----------onError");
                        // A network failure ends the wait and shows a connection-failed toast; the
                        // screen stays open so the user can choose again.
                        dialog.dismiss();
                        MyToastUtil.createToastConfig()
                                .ToastShow(aty, "网络连接失败");

                    }

                    @Override
                    public void onResponse(String response) {

                        System.out.println("-----------arg0 = " + response);

                        if (response != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String data = jsonObject.getString("message");

                                // Code 200 is success; any other code closes the dialog and shows
                                // the server's message text to the user.
                                if (code == 200) {

                                    // Caches the submitted gender, age and job under the same
                                    // "User" keys that the login also writes.
                                    PreferenceHelper.write(aty, "User", "userGender", ""+ userGenderint );
                                    PreferenceHelper.write(aty, "User", "userAge", "" + userAge);
                                    PreferenceHelper.write(aty, "User", "userJOb", "" + userJOb);

                                    // Either value of Id schedules message 3, so the dialog is
                                    // dismissed and MainActivity opens one second later.
                                    if (Id ==1){
                                        mHandler.sendEmptyMessageDelayed(3, 1000);

                                    }else {
                                        mHandler.sendEmptyMessageDelayed(3, 1000);
                                    }

                                } else {
                                    dialog.dismiss();
                                    MyToastUtil.createToastConfig()
                                            .ToastShow(aty, "" + data);
                                }
                            } catch (JSONException e) {
                                // A malformed body or a missing code or message key lands here;
                                // the dialog is closed so the screen is usable again.
                                e.printStackTrace();
                                dialog.dismiss();
                            }

                        }

                    }

                    @Override
                    public String parseNetworkResponse(Response response)
                            throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });
    }

    /**
     * Logs in with the stored phone and password, signed the same way as the profile edit; it is
     * reached only through handler message 0.
     */
    private void UserSignInHttp() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", userName);
        map.put("password", userPassword);

        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        OkHttpUtils.post()
                .url("https://api.appserver.example/api/user/user_login")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Failures are only logged here; no toast is shown and the dialog is not
                        // touched.
                        System.out.println("-----------onError");

                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("-----------arg0 = " + response);



                        if (response != null) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String data = jsonObject.getString("message");

                                if (code == 200) {
                                    Gson gson= new Gson();
                                    // The whole response is mapped onto UserBean, and each field
                                    // under its data object is copied into the "User" preferences
                                    // as a string, overwriting the values cached by the profile
                                    // edit.
                                    mUserBean=gson.fromJson(response,mUserBean.getClass());
                                    PreferenceHelper.write(aty, "User", "userName", ""+ userName);
                                    PreferenceHelper.write(aty, "User", "userId", "" + mUserBean.getData().getUserId());
                                    PreferenceHelper.write(aty, "User", "userRealName", "" + mUserBean.getData().getUserRealName());
                                    PreferenceHelper.write(aty, "User", "userHeadImg", "" + mUserBean.getData().getUserHeadImg());
                                    PreferenceHelper.write(aty, "User", "userHeadImgUrl", "" + mUserBean.getData().getUserHeadImgUrl());
                                    PreferenceHelper.write(aty, "User", "userCardId", "" + mUserBean.getData().getUserCardId());
                                    PreferenceHelper.write(aty, "User", "userNick", "" + mUserBean.getData().getNick());
                                    PreferenceHelper.write(aty, "User", "userStatus", "" + mUserBean.getData().getStatus());
                                    PreferenceHelper.write(aty, "User", "userPhone", "" + mUserBean.getData().getUserPhone());
                                    PreferenceHelper.write(aty, "User", "userRegTime", "" + mUserBean.getData().getUserRegTime());
                                    PreferenceHelper.write(aty, "User", "userGender", "" + mUserBean.getData().getUserGender());
                                    PreferenceHelper.write(aty, "User", "userAge", "" + mUserBean.getData().getUserAge());
                                    PreferenceHelper.write(aty, "User", "userJOb", "" + mUserBean.getData().getUserJob());
                                    PreferenceHelper.write(aty, "User", "userPayFree", "" + mUserBean.getData().getUserPayFree());
                                    PreferenceHelper.write(aty, "User", "userFreeMoney", "" + mUserBean.getData().getUserFreeMoney());
                                    PreferenceHelper.write(aty, "User", "userFirstSign", "no");


                                    // Message 3 then dismisses the dialog and opens MainActivity
                                    // after one second.
                                    mHandler.sendEmptyMessageDelayed(3, 1000);



                                } else {
                                    MyToastUtil.createToastConfig()
                                            .ToastShow(aty, "" + data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public String parseNetworkResponse(Response response)
                            throws Exception {
                        // Reads the body as text on the network side; onResponse then receives
                        // that string.
                        return response.body().string();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed and show the framework's exit dialog instead of leaving this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewInject.create().getExitDialog(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
