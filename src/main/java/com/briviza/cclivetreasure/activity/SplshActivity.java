/*
 * Runs the launch screen. It shows a consent panel until the user agrees, then checks the server
 * for a newer app version, then fetches a start-page advert, and finally opens MainActivity or the
 * gender selection screen. versionCheck always ends in gotoActivity, which starts the advert
 * request in getADPicUrl; that request either falls back to goHome or sets up an advert countdown.
 * Fields such as canUpdata, upUrl, isSign, isClick and start_page_local carry results from the
 * async callbacks to the later navigation methods. The countdown runs on a Timer whose ticks are
 * moved onto the UI thread, and myHandler turns its end message into goMain unless navigation
 * already started.
 */
package com.briviza.cclivetreasure.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.auth.UserGenderSelectionActivity;
import com.briviza.cclivetreasure.utils.AppUpdateUtil;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.WebDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.KJActivityManager;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.x;

public class SplshActivity extends BaseActivity {

    /**
     * Backs the "guideActivity" store that holds the three consent-panel flags; it is loaded in
     * setRootView and reused by the consent buttons in widgetClick.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * True when versionCheck found a newer version and external storage is mounted. getADPicUrl
     * stores it and the navigation methods pass it on to MainActivity; it stays false if the agree
     * button reaches goMain before any check.
     */
    private boolean canUpdata;
    /**
     * Set by PostHttp when any listed notice has is_read "0". It is never set back to false, so
     * one unread notice keeps it on for the life of the activity.
     */
    private boolean isok;
    /**
     * True when the server returned the text "null" for both user_job and user_age, which makes
     * goHome route to the gender selection screen. It is written in UserSignInHttp's callback, so
     * goHome sees it only if that response arrived first.
     */
    private boolean isSign;
    /**
     * Seconds left on the advert countdown. It is set to 5 when a remote advert image is bound and
     * decremented once per timer tick.
     */
    private int time2;
    /**
     * Same value as start_page_local_url; showOrSkip sends it as the "id" extra for start page
     * types 6 and 7.
     */
    private String idStr;
    /**
     * Download address from the version response. It is set whenever that response has code 200,
     * even if no update is needed, and is forwarded as the "url" extra.
     */
    private String upUrl = "";
    /**
     * Single Timer for the advert countdown. Once cancelled (by skip, by the countdown end or in
     * onDestroy) it cannot schedule anything again.
     */
    private Timer timer = new Timer();
    /**
     * Set when navigation has already started from the advert tap or the agree button, so the
     * handler's countdown-end message does not call goMain a second time.
     */
    private boolean isClick = false;
    /**
     * Start page type code from the advert response; showOrSkip branches on "4", "6"/"7", "0" and
     * anything else. It stays empty until a status "1" response arrives, and empty falls to the
     * last branch.
     */
    private String start_page_local = "";
    private String start_page_local_title = "";
    private String start_page_local_url = "";

    /**
     * Click-enabled views; their ids are the ones handled in widgetClick.
     */
    @BindView(id = R.id.splsh_ad_imv, click = true)
    private ImageView adImv;
    @BindView(id = R.id.skip_tv, click = true)
    private TextView skip_tv;

    /**
     * btnOne stores firstVisibility false and enters, btnTwo stores secondVisibility and enters in
     * the jinliulan mode, and btnThree stores thirdVisibility and closes.
     */
    @BindView(id = R.id.btn_tongyi_jinru, click = true)
    private Button btnOne;
    @BindView(id = R.id.btn_jinliulan, click = true)
    private Button btnTwo;
    @BindView(id = R.id.btn_tuichu, click = true)
    private Button btnThree;


    /**
     * Created on the thread that builds the activity, the main thread, so messages sent from
     * goNext's worker thread are handled on the UI thread. Message 0 starts the version check;
     * message 1 is the end of the countdown or a skip.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    versionCheck();
                    break;
                case 1:
                    // Skipped when the advert tap or the agree button has already started
                    // navigation.
                    if (!isClick) {
                        goMain();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setRootView(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences("guideActivity", MODE_PRIVATE);
        // With no stored flags, firstVisibility defaults to true, so a fresh install sees the
        // panel; the panel also returns while browse-only or exit was the last choice. Only after
        // agree (firstVisibility false, the other two removed) does the else branch hide the
        // panel.
        if (sharedPreferences.getBoolean("firstVisibility", true)) {
            setContentView(R.layout.splsh_layout);
        } else if (sharedPreferences.getBoolean("secondVisibility", false)) {
            setContentView(R.layout.splsh_layout);
        } else if (sharedPreferences.getBoolean("thirdVisibility", false)) {
            setContentView(R.layout.splsh_layout);
        } else {
            setContentView(R.layout.splsh_layout);
            findViewById(R.id.ll_consent).setVisibility(View.GONE);
            // Because the check starts here, agreeing once is enough; later launches go straight
            // to the update and advert chain.
            versionCheck();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Turns the two bracketed titles in the consent text into tappable links that open the
        // policy pages in a WebView dialog.
        TextView textView = (TextView) findViewById(R.id.tv_xieyi_yinsi);
        if (textView != null) {
            String str = textView.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(str);
            // The first 《 marks the first link, and the span covers six characters, for example 《
            // plus a four-character title plus 》. The text must contain 《, because indexOf gives
            // -1 and setSpan rejects a negative start.
            int start = str.indexOf("《");
            builder.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Link colour with no underline, applied each time the span is drawn.
                    ds.setColor(getResources().getColor(R.color.woyaodelan));
                    ds.setUnderlineText(false); //设置是否有下划线
                }

                @Override
                public void onClick(View widget) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(SplshActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflated on every tap, so each tap builds a new dialog and a new WebView.
                    View view = inflater.inflate(R.layout.dialog_web, null);
                    WebView webView = (WebView) view.findViewById(R.id.web_view);
                    // A WebViewClient keeps page loads inside this WebView instead of handing
                    // links to another app.
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl("http://h5.demo-portal.example/index/index/userpolicy/name/4");
                    builder.setView(view);
                    builder.setTitle("用户协议");
                    // Both buttons pass null listeners, so either one just dismisses the dialog.
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.confirm, null);
                    builder.show();
                }

            }, start, start + 6, 0);
            // lastIndexOf finds the second bracketed title. If the text holds only one 《, both
            // spans land on the same six characters.
            int end = str.lastIndexOf("《");
            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.woyaodelan));
                    ds.setUnderlineText(false); //设置是否有下划线
                }

                @Override
                public void onClick(View widget) {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(SplshActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.dialog_web, null);
                    WebView webView = (WebView) view.findViewById(R.id.web_view);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl("http://h5.demo-portal.example/index/index/userYsxy");
                    builder.setView(view);
                    builder.setTitle("隐私政策");
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.confirm, null);
                    builder.show();
                }
            }, end, end + 6, 0);
            // LinkMovementMethod delivers taps to the ClickableSpans; without it the spans would
            // only change colour.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(builder, TextView.BufferType.SPANNABLE);
            // A transparent highlight hides the background flash when a link is pressed.
            textView.setHighlightColor(ContextCompat.getColor(SplshActivity.this, (R.color.transparent)));
        }
    }

    private void quanXian() {
        // Checks fine location first, then hands the status and request code 99 to getPermission,
        // which either asks the user or moves on to goNext.
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        getPermission(permission, 99);

    }

    private void firstRun() {

        SharedPreferences readPrefs = getSharedPreferences("FirstRun", MODE_PRIVATE);
        // The FirstRun/First flag is shared with secondRun, so accepting either dialog stops both
        // from showing again. Cancelling closes the app through KJActivityManager.
        Boolean bfirst_RUN = readPrefs.getBoolean("First", true);
        if (bfirst_RUN) {
            WebDialog dialog = new WebDialog(this);
            dialog.setUrl("http://h5.demo-portal.example/index/index/userpolicy/name/4");
            dialog.setTitle("用户协议");
            dialog.setListener(new WebDialog.OnListener() {

                @Override
                public void onEnter() {
                    // commit writes synchronously, so the flag is stored before the dialog closes.
                    readPrefs.edit().putBoolean("First", false).commit();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    KJActivityManager.create().AppExit(aty);
                }
            }).show();
        }


    }

    /**
     * Same gate and handlers as firstRun, but it shows the second policy page.
     */
    private void secondRun() {

        SharedPreferences readPrefs = getSharedPreferences("FirstRun", MODE_PRIVATE);
        Boolean bfirst_RUN = readPrefs.getBoolean("First", true);
        if (bfirst_RUN) {
            WebDialog dialog = new WebDialog(this);
            dialog.setUrl("http://h5.demo-portal.example/index/index/userYsxy");
            dialog.setTitle("隐私政策");
            dialog.setListener(new WebDialog.OnListener() {

                @Override
                public void onEnter() {
                    readPrefs.edit().putBoolean("First", false).commit();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    KJActivityManager.create().AppExit(aty);
                }
            }).show();
        }

    }


    private void downLoadApk() {
        // The update flag and URL are read from the parent activity's intent, not from this
        // activity's fields, and only when a parent exists; without a parent nothing happens.
        boolean canUpdata = false;
        if (getParent() != null) {
            canUpdata = getParent().getIntent().getBooleanExtra("canUpdata", false);
        }

        if (canUpdata) {
            String upUrl = getParent().getIntent().getStringExtra("url");
            // From API 23 storage must be granted at runtime. The request uses code 1, which
            // onRequestPermissionsResult hands to the superclass, so updateApk runs here only when
            // the permission is already held or the API level is lower.
            if (Build.VERSION.SDK_INT >= 23) {
                //检查是否有存储或读取的权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 权限还没有授予，需要在这里写申请权限的代码
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    updateApk(upUrl);
                }
            } else {
                updateApk(upUrl);
            }

        }
    }

    private void updateApk(String upUrl) {
        // AppUpdateUtil receives the activity and the download address and shows its update notice
        // dialog.
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil(aty, upUrl);
        appUpdateUtil.showUpdateNoticeDialog("");
    }

    /**
     * permission is a status the caller has already checked, and requestCode tells
     * onRequestPermissionsResult whether this is the first step (99) or the second (88). Below API
     * 23 permissions are granted at install, so it goes straight to goNext.
     */
    private void getPermission(int permission, int requestCode) {

        //先判断有没有权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplshActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            } else {
                goNext();
            }
        } else {
            goNext();
        }
    }

    private void goNext() {
        // Signed-in users get the profile and notice-count requests; others have the unread-news
        // flag reset to "0".
        if (IsSignIn.Config().Sign()) {//判断是否登录，再访问
            UserSignInHttp();
            getUserNoticeCount();
        } else {
            PreferenceHelper.write(aty, "User", "userNews", "0");
        }

        // Posting message 0 through myHandler makes versionCheck run on the UI thread after the
        // sign-in requests were sent, though their responses may still be pending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                myHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Two-step location flow: 99 handles fine location, then coarse location is checked under
        // 88. Every path ends in exactly one goNext call, so a denial still continues the launch.
        switch (requestCode) {
            case 99:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permission = ContextCompat.checkSelfPermission(SplshActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
                    getPermission(permission, 88);
                } else {
                    // Permission Denied
                    Toast.makeText(this, "未获得定位权限,可能会影响软件使用!", Toast.LENGTH_SHORT).show();
                    goNext();
                }
                break;
            case 88:
                // Permission Denied
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "未获得定位权限,可能会影响软件使用!", Toast.LENGTH_SHORT).show();
                }
                goNext();
                break;
            // Request code 1 from downLoadApk, and any other code, lands here.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* 按下的如果是BACK */
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Consuming BACK keeps the user from leaving the splash screen with the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean firstsInstall() {// 用以判断是否为第一次启动的方法
        // Reads a separate "tfp" store; a missing isFirstIn key counts as a first launch.
        SharedPreferences sharedPreferences = getSharedPreferences("tfp",
                MODE_PRIVATE);
        return sharedPreferences.getBoolean("isFirstIn", true);// 取出一个boolean类型的数据，isFirstIn为其在xml文件中标注的键，true为默认值
    }

    public void gotoActivity(boolean canUpdata) {
        // Called from versionCheck. canUpdata is true only when a newer version was found and
        // storage is mounted.
        getADPicUrl(canUpdata);
    }

    /**
     * 获取启动页图片地址
     *
     * @param canUpdata
     */
    private void getADPicUrl(final boolean canUpdata) {
        // Stored so that the later countdown and click handlers, which run outside this call, can
        // pass the flag on.
        this.canUpdata = canUpdata;
        HashMap<String, String> params = new HashMap<String, String>();
        // This sign comes from Encryption2 of an empty string, not from getSign over the params as
        // in the user requests.
        String sign = Md5Base.createToastConfig().Encryption2("");
        params.put("sign", sign);
        String url = "http://api.demo-portal.example/vehicleactivity/Vehiclewash/startPage";
        OkHttpUtils.post()
                .url(url)
                .params(params)//请求的参数
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------  e = " + e);
                        goHome(canUpdata);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println(url + "\n-ADPICURL----------response = " + arg0);

                        try {
                            JSONObject jsonObject1 = new JSONObject(arg0);
                            int code = jsonObject1.getInt("code");
                            String codeStr = jsonObject1.getString("message");
                            // With code 200, status "0" goes home at once and status "1" sets up
                            // the advert. Any other status does nothing here, so the screen waits
                            // for a tap on the advert or the skip text.
                            if (code == 200) {
                                JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("data"));
                                String status = jsonObject2.getString("status");

                                if (status.equals("0")) {//不显示
                                    goHome(canUpdata);
                                }

                                if (status.equals("1")) {//显示图片地址
                                    start_page_local = jsonObject2.getString("start_page_local");

                                    String image = jsonObject2.getString("url");
                                    //把图为本地图片
                                    if (image.equals("")) {
                                        adImv.setImageResource(R.drawable.splsh2);
                                    } else {
                                        // xUtils loads the remote image into adImv in the
                                        // background.
                                        x.image().bind(adImv, image);
                                        time2 = 5;
                                        timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次

                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", image);
                                    if (canUpdata) {
                                        bundle.putString("upUrl", upUrl);
                                        bundle.putBoolean("canUpdata", canUpdata);
                                    }
                                    //启动页各个事件功能跳转
                                    bundle.putString("start_page_local", start_page_local);
                                    // idStr and start_page_local_url take the same field.
                                    // showOrSkip sends idStr as "id" for types 6 and 7, and sends
                                    // start_page_local_url for type 0.
                                    idStr = jsonObject2.getString("start_page_local_url");
                                    start_page_local_title = jsonObject2.getString("start_page_local_title");
                                    start_page_local_url = jsonObject2.getString("start_page_local_url");
                                }

                            } else {
                                // Shows the server message, then continues without the advert.
                                MyToastUtil.createToastConfig().ToastShow(aty, codeStr);
                                goHome(canUpdata);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON or a missing key also continues without the advert.
                            goHome(canUpdata);
                        }
                    }
                });
    }

    /**
     * 根据是否登录跳转MainActivity 或者UserGenderSelectionActivity
     */
    private void goHome(boolean canUpdata) {
        //判断是否登录
        if (isSign) {
            // Id 1 is passed as an extra, and the splash finishes right after starting the screen.
            Intent intent = new Intent(aty, UserGenderSelectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("Id", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 99);
            finish();
        } else {
            if (canUpdata) {
                // With an update pending, MainActivity gets the flag and the download address;
                // otherwise skipActivity opens it without these extras.
                Intent intent = new Intent(aty, MainActivity.class);
                intent.putExtra("canUpdata", canUpdata);
                intent.putExtra("url", upUrl);
                startActivity(intent);
                finish();
            } else {
                skipActivity(aty, MainActivity.class);
            }
        }
    }

    /**
     * 获取服务器端apk版本号
     */
    private void versionCheck() {
        // Every outcome, whether an error, a non-200 code, bad JSON or a compared version, ends in
        // exactly one gotoActivity call, so the advert step always follows.
        HashMap<String, String> params = new HashMap<String, String>();
        String sign = Md5Base.createToastConfig().Encryption2("");
        params.put("sign", sign);
        String url = "https://api.demo-portal.example/api/version/update";
        OkHttpUtils.post()
                .url(url)
                .params(params)//请求的参数
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        gotoActivity(false);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        Log.i(TAG, "onResponse:=========== " + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            int code = json.getInt("code");
                            String codeStr = json.getString("message");
                            if (code == 200) {
                                JSONObject jsonObject2 = new JSONObject(json.getString("data"));
                                int version = jsonObject2.getInt("versioncode");
                                upUrl = jsonObject2.getString("url");
                                // Example: installed versionCode 12 and server versioncode 13
                                // means an update, while equal numbers do not. getVersion returns
                                // 0 on failure, and then any positive server version counts as
                                // newer.
                                if (getVersion() < version) {//需要更新app
                                    String sdCardExist = Environment.getExternalStorageState();
                                    // The update needs mounted external storage. Without it the
                                    // user is told, and the flow continues with canUpdata false.
                                    if (sdCardExist.equals(Environment.MEDIA_MOUNTED)) {
                                        gotoActivity(true);
                                    } else {
                                        MyToastUtil.createToastConfig().ToastShow(aty, "sd卡不存在，无法更新app");
                                        gotoActivity(false);
                                    }
                                } else {
                                    gotoActivity(false);
                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, codeStr);
                                gotoActivity(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gotoActivity(false);
                        }
                    }
                });
    }


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private int getVersion() {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = aty.getPackageManager().getPackageInfo(aty.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 用户基础信息获取接口
     **/
    private void UserSignInHttp() {
        HashMap<String, String> params = new HashMap<String, String>();
        // user_id comes from the stored User preferences and is empty if none is stored. getSign
        // is computed over the map before sign itself is added.
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        String url = "http://api.demo-portal.example/api/user/get_user_by_info";
        OkHttpUtils.post()
                .url(url)
                .params(params)//请求的参数
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    // Failures are ignored, which leaves isSign false, so goHome then sends the
                    // user to MainActivity.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                if (code == 200) {
                                    JSONObject data = json.getJSONObject("data");
                                    String userJob = data.getString("user_job");
                                    String userAge = data.getString("user_age");

                                    // Registers the stored user id as the push alias with no tags;
                                    // mTagsCallback only logs the outcome.
                                    JPushInterface.setAliasAndTags(getApplicationContext(), PreferenceHelper.readString(aty, "User", "userId", ""), null, mTagsCallback);

                                    // org.json returns the text "null" for a JSON null, so both
                                    // fields being null marks the profile as incomplete.
                                    isSign = userJob.equals("null") && userAge.equals("null");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * 是否有消息提醒通知
     */
    private void getUserNoticeCount() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Same user_id and sign scheme as UserSignInHttp.
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        String url = "http://api.demo-portal.example/api/notice/getUserNoticeCount";
        OkHttpUtils.post()
                .url(url)
                .params(params)//请求的参数
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        if (s != null) {
                            try {
                                JSONObject json = new JSONObject(s);
                                int code = json.getInt("code");
                                // data is read before the code is checked, so a response without
                                // data throws and leaves both flags untouched.
                                String dataStr = json.getString("data");
                                if (code == 200) {
                                    JSONObject json2 = new JSONObject(dataStr);
                                    int community = json2.getInt("community");
                                    int system = json2.getInt("system");
                                    // Example: community 0 and system 3 writes "1" to both flags;
                                    // only when both are zero is "0" written.
                                    if (community == 0 && system == 0) {
                                        PreferenceHelper.write(aty, "User", "userNews", "0");
                                        PreferenceHelper.write(aty, "User", "userNews2", "0");
                                    } else {
                                        PreferenceHelper.write(aty, "User", "userNews", "1");
                                        PreferenceHelper.write(aty, "User", "userNews2", "1");
                                    }
                                } else {
                                    // Any non-200 code clears both flags.
                                    PreferenceHelper.write(aty, "User", "userNews", "0");
                                    PreferenceHelper.write(aty, "User", "userNews2", "0");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
    }


    /**
     * 获取通知列表
     **/
    private void PostHttp() {
        // Asks for the first page of at most 20 unread notices.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("page", "1");
        params.put("rows", "20");
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        String url = "http://api.demo-portal.example/api/Notice/getUnReadNotice";
        OkHttpUtils.post()
                .url(url)
                .params(params)//请求的参数
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(arg0);
                                int code = jsonObject1.getInt("code");
                                String codeStr = jsonObject1.getString("message");
                                String datatr = jsonObject1.getString("data");
                                if (code == 200) {
                                    // fastjson parses the array, and each element, a fastjson map,
                                    // is copied into an org.json JSONObject to read its fields.
                                    // Each listed field must be present, or getString throws and
                                    // the flag is not written.
                                    JSONArray jsonArray = JSONArray.parseArray(datatr);
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObject = new JSONObject((Map<String, Object>) jsonArray.get(i));
                                        String create_time = jsonObject.getString("create_time");
                                        String notice_title = jsonObject.getString("notice_title");
                                        String login_img = jsonObject.getString("login_img");
                                        String text_content = jsonObject.getString("text_content");
                                        String is_read = jsonObject.getString("is_read");

                                        if (is_read.equals("0")) { //0未读，1已读
                                            isok = true;
                                        }
                                    }

                                    // Only userNews is written here, not userNews2.
                                    if (isok) {
                                        PreferenceHelper.write(aty, "User", "userNews", "1");
                                    } else {
                                        PreferenceHelper.write(aty, "User", "userNews", "0");
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.splsh_ad_imv:
                // Set before showOrSkip, so an end message already queued on the handler does
                // nothing.
                isClick = true;
                showOrSkip();
                break;

            case R.id.skip_tv:// 跳过: 同倒计时结束
                // Cancelling first stops further ticks; message 1 then takes the same path as the
                // countdown end.
                timer.cancel();
                myHandler.sendEmptyMessage(1);
                break;


            case R.id.btn_tongyi_jinru:
                editor = sharedPreferences.edit();
                // Agree: firstVisibility false with the other two flags removed means the next
                // launch skips the panel.
                editor.putBoolean("firstVisibility", false);
                editor.remove("secondVisibility");
                editor.remove("thirdVisibility");
                editor.commit();

                // downLoadApk checks the parent's intent for an update. goMain then opens
                // MainActivity with this activity's own canUpdata and upUrl fields.
                downLoadApk();
                isClick = true;
                goMain();
                break;

            case R.id.btn_jinliulan:
                editor = sharedPreferences.edit();
                // Browse only: secondVisibility true keeps the panel on the next launch, and
                // MainActivity gets the "jinliulan" marker.
                editor.putBoolean("secondVisibility", true);
                editor.remove("firstVisibility");
                editor.remove("thirdVisibility");
                editor.commit();
                goMainJinliulan();
                break;

            case R.id.btn_tuichu:
                editor = sharedPreferences.edit();
                // Exit: thirdVisibility true also keeps the panel next time, then the activity
                // just finishes.
                editor.putBoolean("thirdVisibility", true);
                editor.remove("firstVisibility");
                editor.remove("secondVisibility");
                editor.commit();
                finish();
                break;

        }
    }

    /**
     * Differs from goMain only in the marker extra, "jinliulan" instead of "tongyijinru".
     */
    private void goMainJinliulan() {
        Intent intent = new Intent(aty, MainActivity.class);
        intent.putExtra("canUpdata", canUpdata);
        intent.putExtra("url", upUrl);
        intent.putExtra("jinliulan", "jinliulan");
        startActivity(intent);
        finish();
    }

    /**
     * Shared end point of the countdown, the skip text and the agree button.
     */
    private void goMain() {
        Intent intent = new Intent(aty, MainActivity.class);
        intent.putExtra("canUpdata", canUpdata);
        intent.putExtra("url", upUrl);
        intent.putExtra("tongyijinru", "tongyijinru");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a running countdown from touching views or posting to myHandler after
        // the activity is gone. Calling cancel again on an already cancelled Timer has no effect.
        timer.cancel();
        super.onDestroy();
    }


    /**
     * Only logs the outcome: 0 is success and 6002 is a timeout. Other codes build a message that
     * is never printed.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    System.out.println(logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    System.out.println(logs);

                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    break;
            }
        }

    };

    /**
     * 延迟推送消息
     */
    private void delayPush() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        String url = "http://api.demo-portal.example/api/notice/pushNotice";
        OkHttpUtils.post()
                .url(url)
                .params(params)//请求的参数
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                    }

                    @Override
                    public void onResponse(String s) {
                    }
                });
    }

    /**
     * Ticks arrive on the Timer thread and are moved to the UI thread because they change skip_tv
     * and read time2.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trace from time2 = 5: the ticks show 4, 3, 2, 1 and 0, each posting
                    // delayPush. At 0 the last block posts once more, so six posts go out in all,
                    // and then the timer stops and message 1 is sent.
                    time2--;
                    if (time2 == 4) {
                        skip_tv.setText("4  跳过");
                        delayPush();
                    }

                    if (time2 == 3) {
                        skip_tv.setText("3  跳过");
                        delayPush();
                    }

                    if (time2 == 2) {
                        skip_tv.setText("2  跳过");
                        delayPush();
                    }

                    if (time2 == 1) {
                        skip_tv.setText("1  跳过");
                        delayPush();
                    }
                    if (time2 == 0) {
                        skip_tv.setText("0  跳过");
                        delayPush();
                    }

                    // The <= test also catches values below zero and pins time2 at 0.
                    if (time2 <= 0) {
                        delayPush();
                        time2 = 0;
                        timer.cancel();
                        Message message = new Message();
                        message.what = 1;
                        myHandler.sendMessage(message);
                    }
                }
            });
        }
    };

    /**
     * 启动页各个事件功能跳转
     */
    private void showOrSkip() {

        // Type "4" opens MainActivity with showAD, plus the update extras when canUpdata is set.
        if (start_page_local.equals("4")) {
            Intent intent = new Intent(aty, MainActivity.class);
            if (canUpdata) {
                intent.putExtra("canUpdata", canUpdata);
                intent.putExtra("url", upUrl);

            }
            intent.putExtra("showAD", true);
            startActivity(intent);
            finish();
        } else if (start_page_local.equals("6") || start_page_local.equals("7")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", idStr);
            intent.putExtra("type", start_page_local);
            startActivity(intent);
            finish();
        } else {

            // Every other type, including an empty one before any advert response, goes through
            // skipActivity with isSkip. The title and url are added only for type "0".
            Bundle bundle = new Bundle();
            if (canUpdata) {
                bundle.putString("upUrl", upUrl);
                bundle.putBoolean("canUpdata", canUpdata);
            }
            bundle.putString("start_page_local", start_page_local);
            if (start_page_local.equals("0")) {
                bundle.putString("start_page_local_title", start_page_local_title);
                bundle.putString("start_page_local_url", start_page_local_url);
            }
            bundle.putBoolean("isSkip", true);
            skipActivity(aty, MainActivity.class, bundle);

        }
    }
}
