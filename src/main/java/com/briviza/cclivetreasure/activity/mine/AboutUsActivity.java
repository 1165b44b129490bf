/*
 * Backs the "about us" screen, which shows the installed version name and offers three actions. A
 * version check posts to the update endpoint and compares the server's versioncode with the
 * installed one. A dial action opens the dialer with a fixed number. A share action opens a bottom
 * sheet of four platforms. The chosen platform is kept in the shared media field and read by
 * share(). share() may first ask for storage permission, and onRequestPermissionsResult then calls
 * share() again with the same platform. CustomShareListener reports the share outcome with toasts
 * and holds the activity only weakly.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.utils.AppUpdateUtil;
import com.briviza.cclivetreasure.utils.Defaultcontent;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

/**
 * 关于我们
 */

public class AboutUsActivity extends MyBaseActivity {
    /**
     * Used only for the storage permission request, so onRequestPermissionsResult can recognise
     * its own reply.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 1;
    private UMShareListener mShareListener;
    /**
     * Set by the share sheet click handler just before share() runs; it also decides the platform
     * for the repeat share after permission is granted.
     */
    private SHARE_MEDIA media;
    /**
     * Kept as a field so showSharePlatform can skip opening a second sheet while one is showing,
     * and so the click handler can dismiss it.
     */
    private BottomSheetDialog shareDialog;
    @BindView(id = R.id.version_number_tv, click = true)
    private TextView version_number_tv;
    @BindView(id = R.id.phone_tv, click = true)
    private TextView phone_tv;
    @BindView(id = R.id.share_ll, click = true)
    private LinearLayout share_ll;
    private String userId;

    @Override
    public void setRootView(Bundle savedInstanceState) {

        setContentView(R.layout.about_us_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("关于我们");
        showLeftHotArea();
        // Defaults to an empty string when no user id is stored.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        initdata();
    }
    @Override
    public void onDataResponse(int requestCode, String response) {
        // Code 1 is the one checkVersion posts with; it is the only request code this screen
        // handles.
        if (requestCode == 1) {
            try {
                JSONObject jo = new JSONObject(response);
                // optInt gives 0 when the key is missing. For example, server 12 against installed
                // 11 shows the update dialog with the server URL, while an equal or lower value
                // shows the up-to-date toast.
                if (jo.optInt("versioncode") > getVersion()) {
                    AppUpdateUtil updateUtil = new AppUpdateUtil(aty,jo.optString("url"));
                    updateUtil.showUpdateNoticeDialog("");
                } else {
                    showToast("当前版本已是最新！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails, so in that case any
     * positive server code counts as newer.
     */
    private int getVersion() {
        try {
            PackageManager manager = aty.getPackageManager();
            PackageInfo info = manager.getPackageInfo(aty.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void initdata() {
        version_number_tv.setText(getAppVersionName(this) + "");
        // The listener is created once here and reused for every share, since share() passes
        // mShareListener as its callback.
        mShareListener = new CustomShareListener(AboutUsActivity.this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.share_ll:
                showSharePlatform();
                break;
            case R.id.version_number_tv:
                checkVersion();
                break;
            case R.id.phone_tv:
                // startActivity throws when no app can handle the dial intent; the catch turns
                // that into a toast instead of a crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    MyToastUtil.createToastConfig().ToastShow(AboutUsActivity.this, "需要打开拨号权限 才可以拨打电话");
                }
                break;
        }
    }

    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        postRequest(params, "https://api.shop-service.example/api/version/update", 1);
    }

    //----------------------------------------------分享代码-------------------------------------------------------
    private void showSharePlatform() {
        // Tapping share again while the sheet is open does nothing, so sheets do not stack.
        if (shareDialog != null && shareDialog.isShowing()) return;
        shareDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        // The sheet content is given full width and a fixed height of 180dp, converted to pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(180)));
        shareDialog.setContentView(view);

        shareDialog.show();
        LinearLayout llQQ = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout llQzone = (LinearLayout) view.findViewById(R.id.ll_qzone);
        LinearLayout llWx = (LinearLayout) view.findViewById(R.id.ll_wx);
        LinearLayout llWxCircle = (LinearLayout) view.findViewById(R.id.ll_wxcircle);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_share_cancel);

        tvCancel.setOnClickListener(new OnShareCilick());
        llQQ.setOnClickListener(new OnShareCilick());
        llQzone.setOnClickListener(new OnShareCilick());
        llWx.setOnClickListener(new OnShareCilick());
        llWxCircle.setOnClickListener(new OnShareCilick());
    }
    /**
     * One handler serves all five views. Each platform entry dismisses the sheet, records the
     * platform in media, then calls share(); cancel only dismisses.
     */
    class OnShareCilick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_qq:
                    shareDialog.dismiss();
                    media = SHARE_MEDIA.QQ;
                    share();
                    break;
                case R.id.ll_qzone:
                    shareDialog.dismiss();
                    media = SHARE_MEDIA.QZONE;
                    share();
                    break;
                case R.id.ll_wx:
                    shareDialog.dismiss();
                    media = SHARE_MEDIA.WEIXIN;
                    share();
                    break;
                case R.id.ll_wxcircle:
                    shareDialog.dismiss();
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    share();
                    break;
                case R.id.tv_share_cancel:
                    shareDialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * QQ and QZone on API 23 and above need WRITE_EXTERNAL_STORAGE first. Without it, the method
     * only asks for the permission and returns, and sharing resumes from
     * onRequestPermissionsResult. Every other case builds the same web card from Defaultcontent
     * and shares it to media.
     */
    private void share() {
        if (media==SHARE_MEDIA.QZONE||media==SHARE_MEDIA.QQ){
            if (Build.VERSION.SDK_INT >= 23) {
                int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {//有权限没有通过，需要申请
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
                } else {
                    UMWeb web = new UMWeb(Defaultcontent.url);
                    web.setTitle(Defaultcontent.title);//标题
                    web.setThumb(new UMImage(this, R.drawable.ic_launcher));  //缩略图
                    web.setDescription(Defaultcontent.text);//描述
                    new ShareAction(this).setPlatform(media).withMedia(web).setCallback(mShareListener).share();
                }
            } else {
                UMWeb web = new UMWeb(Defaultcontent.url);
                web.setTitle(Defaultcontent.title);//标题
                web.setThumb(new UMImage(this, R.drawable.ic_launcher));  //缩略图
                web.setDescription(Defaultcontent.text);//描述
                new ShareAction(this).setPlatform(media).withMedia(web).setCallback(mShareListener).share();
            }
        } else {
            UMWeb web = new UMWeb(Defaultcontent.url);
            web.setTitle(Defaultcontent.title);//标题
            web.setThumb(new UMImage(this, R.drawable.ic_launcher));  //缩略图
            web.setDescription(Defaultcontent.text);//描述
            new ShareAction(this).setPlatform(media).withMedia(web).setCallback(mShareListener).share();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // An empty result array, which happens when the request is interrupted, is treated
                // like a denial and shows the toast without sharing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This reruns share() with the platform still held in media; with permission
                    // now granted, it goes straight to the sharing branch.
                    share();
                } else {
                    Toast.makeText(this,"请允许打操作SDCard！",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Static and holding only a WeakReference, so the share SDK's reference to this listener does
     * not keep the activity alive.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<AboutUsActivity> mActivity;

        private CustomShareListener(AboutUsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {


            // The favourite platform is matched by enum name and gets its own "saved" toast
            // instead of the share-success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                // No toast appears for any platform in this exclusion list; the same list is
                // repeated in onError and onCancel.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.LINKEDIN
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                // The throwable may be null, so it is logged only when present.
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the PackageManager whether CALL_PHONE is granted to this package and returns true only
     * for PERMISSION_GRANTED.
     */
    public boolean check() {
        PackageManager pckMan = getPackageManager();
        String packageName = getPackageName();
        int result = pckMan.checkPermission("android.permission.CALL_PHONE", packageName);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the installed versionName, or "" when it is null, empty or the lookup throws; that
     * string is what the version row shows.
     */
    public static String getAppVersionName(Context context) {

        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
