/*
 * Settings screen whose items open feedback, profile, payment and about pages, clean the cache,
 * check for updates and sign out. The four page items are gated on IsSignIn.Config().Sign() and
 * send signed-out users to SignInActivity instead. checkVersion posts with request code 1, and the
 * case 1 branch of onDataResponse compares the server's version number with getVersion. When an
 * update exists it either opens the AppUpdateUtil dialog at once or, lacking storage permission,
 * keeps the link in mUpdateUrl and requests the permission; onRequestPermissionsResult then
 * finishes the job. Sign-out goes through a confirmation dialog whose confirm button clears stored
 * user data, ends the IM, push and chat sessions and opens the sign-in screen.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.group_chat.WebSocketUtils;
import com.briviza.cclivetreasure.utils.AppUpdateUtil;
import com.briviza.cclivetreasure.utils.DataCleanManager;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class SettingActivity extends MyBaseActivity {

    @BindView(id = R.id.setting_back, click = true)
    private TextView settingBack;
    @BindView(id = R.id.setting_clean, click = true)
    private TextView settingClean;
    @BindView(id = R.id.setting_data, click = true)
    private TextView settingData;
    @BindView(id = R.id.setting_pay, click = true)
    private TextView settingPay;
    @BindView(id = R.id.setting_about, click = true)
    private TextView settingAbout;
    @BindView(id = R.id.setting_update, click = true)
    private TextView settingUpdate;
    @BindView(id = R.id.setting_sign_out, click = true)
    private TextView settingSignOut;
    /**
     * Download link held between asking for storage permission in onDataResponse and the grant
     * arriving in onRequestPermissionsResult; it stays null until an update is found without that
     * permission.
     */
    private String mUpdateUrl;

    @Override
    public void onDataResponse(int requestCode, String message) {

        // Code 1 is the code checkVersion passes to postRequest, so this case handles the
        // version-check reply; any other code falls through and does nothing.
        switch (requestCode) {
            case 1:
                try {
                    //请求之后开始拼装数据了
                    JSONObject obj = new JSONObject(message);
                    //获得　json　的版本号
                    int versionCode = obj.optInt("versioncode");
                    //获得本机应用的版本号
                    int versionCode1 = getVersion();
                    // Update only when the server number is strictly greater: server 12 against
                    // installed 11 offers the update, while 11 against 11 shows the up-to-date
                    // toast. A missing versioncode reads as 0 through optInt and so never offers
                    // one, while getVersion returning 0 after a failure makes any positive server
                    // number look newer.
                    if (versionCode > versionCode1) {
                        try {
                            //下载更新需要存储权限，没有则先申请
                            if (ActivityCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                //申请相关权限
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // The rationale toast appears only when the system says an
                                    // explanation is due, typically after an earlier refusal; the
                                    // permission request below is made either way.
                                    Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                                }
                                // The URL is saved before requesting, because the grant comes back
                                // later through onRequestPermissionsResult, which has no access to
                                // obj.
                                mUpdateUrl = obj.optString("url");
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                new AppUpdateUtil(aty, obj.optString("url")).showUpdateNoticeDialog("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast("当前版本已是最新！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the update dialog only for request code 1, a non-empty result whose first entry is
        // granted, and a URL saved earlier; a refusal or cancelled request leaves nothing shown.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mUpdateUrl != null) {
            new AppUpdateUtil(aty, mUpdateUrl).showUpdateNoticeDialog("");
        }
    }

    /**
     * 返回当前程序版本号
     */
    private int getVersion() {
        // Stays 0 when the package lookup throws, which onDataResponse then treats as the oldest
        // possible version.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = aty.getPackageManager().getPackageInfo(
                    aty.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("设置");
        showLeftHotArea();
        // Sign-in state is read once here, so the sign-out item reflects the state at the time the
        // screen was set up.
        if (IsSignIn.Config().Sign()) {
            // 已登录
            settingSignOut.setVisibility(View.VISIBLE);
        } else {
            // 未登录
            settingSignOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Feedback, profile, payment and about are gated on IsSignIn.Config().Sign() and route
        // signed-out users to SignInActivity; cache cleaning and update checks run for everyone.
        switch (v.getId()) {
            case R.id.setting_back:
                //意见反馈
                // 判断登录
                if (IsSignIn.Config().Sign()) {
                    // 已登录
                    showActivity(aty, FeedbackActivity.class);
                } else {
                    // 未登录
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.setting_clean:
                //清除缓存
                DataCleanManager.cleanInternalCache(getApplicationContext());
                // The success toast is shown without checking any result from cleanInternalCache.
                MyToastUtil.createToastConfig().ToastShow(aty, "清除成功");
                break;
            case R.id.setting_data:
                //资料设置
                if (IsSignIn.Config().Sign()) {
                    // 已登录
                    showActivity(aty, PersonalDataActivity.class);
                } else {
                    // 未登录
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.setting_pay:
                //支付方式
                if (IsSignIn.Config().Sign()) {
                    // 已登录
                    showActivity(aty, PaymentSettingsActivity.class);
                } else {
                    // 未登录
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.setting_about:
                //关于我们
                if (IsSignIn.Config().Sign()) {
                    // 已登录
                    showActivity(aty, AboutUsActivity.class);
                } else {
                    // 未登录
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.setting_update:
                //检查更新
                checkVersion();
                break;
            case R.id.setting_sign_out:
                //退出登录
                showLogoutDialog();

                break;
        }
    }

    /**
     * 退出登录
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_logout, null);
        // 275 by 180 dp converted to pixels; the same params go on the view and into
        // setContentView, so the dialog content takes that fixed size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(275), DensityUtil.dip2px(180));
        v.setLayoutParams(params);
        dialog.setContentView(v, params);
        final Button cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        final Button confirmButton = (Button) v.findViewById(R.id.btn_confirm);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        // The close icon and the cancel button both only dismiss, leaving the session untouched.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭dialog
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭dialog
                dialog.dismiss();
            }
        });
        // Confirm tears down the session in order: stored user fields, IM login and push
        // registration are cleared before the sign-in screen starts, and leaving the chat room
        // through WebSocketUtils.sGroupId comes before the socket is closed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭dialog
                dialog.dismiss();

                //清除保存的登录信息
                clearData();
                //退出IM
                JMessageClient.logout();
                //取消注册JPush
                JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);

                //跳转登录页面
                Intent intent = new Intent(aty, SignInActivity.class);
                startActivityForResult(intent, 99);

                //退出聊天室
                WebSocketUtils.logoutChat(WebSocketUtils.sGroupId);
                //断开聊天室
                WebSocketUtils.closeSocket();
            }
        });
        dialog.show();
    }

    /**
     * 清除保存的登录信息
     */
    private void clearData() {
        // Each of the fifteen profile keys in the User preference file is overwritten with an
        // empty string rather than removed, the stored password included.
        PreferenceHelper.write(aty, "User", "userId", "");
        PreferenceHelper.write(aty, "User", "userRealName", "");
        PreferenceHelper.write(aty, "User", "userHeadImg", "");
        PreferenceHelper.write(aty, "User", "userHeadImgUrl", "");
        PreferenceHelper.write(aty, "User", "userCardId", "");
        PreferenceHelper.write(aty, "User", "userNick", "");
        PreferenceHelper.write(aty, "User", "userStatus", "");
        PreferenceHelper.write(aty, "User", "userPhone", "");
        PreferenceHelper.write(aty, "User", "userRegTime", "");
        PreferenceHelper.write(aty, "User", "userGender", "");
        PreferenceHelper.write(aty, "User", "userAge", "");
        PreferenceHelper.write(aty, "User", "userJOb", "");
        PreferenceHelper.write(aty, "User", "userPayFree", "");
        PreferenceHelper.write(aty, "User", "userFreeMoney", "");
        PreferenceHelper.write(aty, "User", "userPassword", "");

        //退出微信授权
        UMShareAPI.get(getApplicationContext()).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    /**
     * Sends an empty parameter map with request code 1, which routes the reply to the case 1
     * branch of onDataResponse.
     */
    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        postRequest(params, "https://api.app.example/api/version/update", 1);
    }
}
