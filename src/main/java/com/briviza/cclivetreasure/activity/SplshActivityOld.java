/*
 * Runs the launch screen, which gates entry to MainActivity on permission prompts, a sign-in
 * lookup, a version check and an optional start-page ad with a countdown. The location prompt
 * chain ends in goNext. goNext either sends message 0 straight to myHandler or lets UserSignInHttp
 * send it, and message 0 starts versionCheck. versionCheck sets upUrl and decides canUpdata, then
 * calls getADPicUrl through gotoActivity. From there the code either leaves at once or shows the
 * ad and starts the countdown task. The fields isSign, canUpdata, upUrl, isClick and the
 * start_page_local values are shared across these callbacks, so each must be written before the
 * step that reads it.
 */
package com.briviza.cclivetreasure.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.auth.UserGenderSelectionActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.x;

/**
 * 欢迎页
 */

public class SplshActivityOld extends BaseActivity {
    /**
     * Download address from the version response. It is assigned whenever that response has code
     * 200, even when no update is due. It is forwarded to MainActivity only when canUpdata is
     * true.
     */
    private String upUrl = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * One Timer for the whole screen. It is cancelled when the countdown ends and in onDestroy. A
     * cancelled java.util.Timer cannot schedule again, so the countdown can only run once per
     * activity.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left on the countdown. initWidget sets it and each tick of task decrements it.
     */
    private int time2;
    /**
     * Taps on this view reach widgetClick, which matches it by id.
     */
    @BindView(id = R.id.skip_tv,click = true)
    private TextView skip_tv;
    @BindView(id = R.id.splsh_ad_imv,click = true)
    private ImageView adImv;
    /**
     * Copy of the flag passed to getADPicUrl. It lets goMain and showOrSkip, which run later from
     * a tap or the countdown, forward update details.
     */
    private boolean canUpdata;

    /**
     * Set by either tap before navigating. The countdown's final message then does nothing, so
     * MainActivity is not started a second time.
     */
    private boolean isClick =false;

    /**
     * Start-page type code from the ad response. showOrSkip branches on "4", on "6" or "7", and on
     * anything else, and "0" also forwards the title and url. The field stays empty when no ad was
     * shown.
     */
    private String start_page_local = "";
    /**
     * 跳转站外链接
     */
    private String start_page_local_title = "";
    /**
     * The same response value is also stored in idStr.
     */
    private String start_page_local_url = "";

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.splsh_layout);
    }

    /**
     * Goes fullscreen, asks for storage and location permissions, and sets the countdown start.
     * Navigation only begins once the location chain reaches goNext.
     */
    @Override
    protected void initWidget() {
        super.initWidget();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The storage request uses request code 1, which falls to the default branch of
        // onRequestPermissionsResult, so its answer does not steer the flow.
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the location chain: fine location uses code 99, and if granted, coarse location
        // follows with code 88.
        getPermission(ContextCompat.checkSelfPermission(SplshActivityOld.this, Manifest.permission.ACCESS_FINE_LOCATION), 99);

        // Set before any tick can run, because the timer is only scheduled after the ad response
        // arrives.
        time2 = 3;
    }

    /**
     * Below API 23, permissions are granted at install, so no prompt is shown and goNext runs at
     * once. On newer systems an already-granted permission also goes straight to goNext. For
     * example, if fine location is granted, code 99 is never raised and coarse location is never
     * checked. Otherwise the request is answered in onRequestPermissionsResult under the given id.
     */
    private void getPermission(int hasPermission, int id) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplshActivityOld.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, id);
            } else {
                goNext();
            }
        } else {
            goNext();
        }
    }

    /**
     * Branches on the stored sign-in state. A signed-in user gets the profile lookup, which later
     * sends message 0 itself, plus a notice-count fetch that runs alongside and does not hold up
     * navigation. Anyone else has the unread flag cleared, and message 0 is sent from a short
     * worker thread. The handler was created with the activity on the main thread, so versionCheck
     * still runs there.
     */
    private void goNext() {
        if (IsSignIn.Config().Sign()) {
            UserSignInHttp();
            getUserNoticeCount();
            // Returning here keeps message 0 from being sent twice, once here and once by
            // UserSignInHttp.
            return;
        } else {
            PreferenceHelper.write(aty, "User", "userNews", "0");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Every path of the location chain ends in exactly one goNext call. Code 99 either moves on to
     * the coarse check or, if denied, warns and continues. Code 88 always continues. An empty
     * grantResults, which Android delivers when a request is interrupted, is handled as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 99:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPermission(ContextCompat.checkSelfPermission(SplshActivityOld.this, Manifest.permission.ACCESS_COARSE_LOCATION), 88);
                } else {
                    //如果没有给权限就执行下个handle请求
                    Toast.makeText(SplshActivityOld.this, "未获得定位权限,可能会影响软件使用!", Toast.LENGTH_SHORT).show();
                    goNext();
                }
                break;
            case 88:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    //如果没有给权限就执行下个handle请求
                    Toast.makeText(SplshActivityOld.this, "未获得定位权限,可能会影响软件使用!", Toast.LENGTH_SHORT).show();
                }
                goNext();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Swallows the back key so the user cannot leave the launch screen before it hands off.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 0 starts versionCheck. Message 1 comes from the end of the countdown and opens
     * MainActivity unless a tap already did.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    versionCheck();
                    break;
                case 1:
                    if (!isClick){
                        goMain();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };





    /**
     * Reads "isFirstIn" from the "tfp" preferences. It gives true until some code stores false
     * under that key.
     */
    protected boolean firstsInstall() {
        SharedPreferences settings = getSharedPreferences("tfp", 0);
        boolean isFirstRun = settings.getBoolean("isFirstIn", true); //取出标记
        return isFirstRun;
    }

    /**
     * Single exit point for every outcome of versionCheck, whether success, server error, parse
     * error or network error, so the ad step always follows.
     */
    public void gotoActivity(boolean canUpdata) {
        getADPicUrl(canUpdata);
    }

    /**
     * 获取启动页图片地址
     */
    private void getADPicUrl(final boolean canUpdata) {
        // Stored so that the tap and countdown paths, which run after this callback, still know
        // whether an update is pending.
        this.canUpdata = canUpdata;
        Map<String, String> params = new HashMap<String, String>();
        String sign = "";
        sign = Md5Base.createToastConfig().Encryption2(sign);
        params.put("sign", sign);
        OkHttpUtils.post().url("http://api.backend.example/vehicleactivity/Vehiclewash/startPage").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }


            @Override
            public void onResponse(String arg0) {
                System.out.println("http://api.backend.example/vehicleactivity/Vehiclewash/startPage\n-ADPICURL----------response = " + arg0);

                try {
                    JSONObject json = new JSONObject(arg0);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (code != 200) {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                        goHome(canUpdata);
                    } else {
                        JSONObject json2 = new JSONObject(json.getString("data"));
                        String status = json2.getString("status");
                        if (status.equals("0")) {
                            goHome(canUpdata);
                        } else if (status.equals("1")) {
                            start_page_local = json2.getString("start_page_local");
                            String url = json2 .getString("url");
                            // An empty image address falls back to the bundled splash drawable.
                            // Otherwise the image is loaded from the network into the ad view.
                            if (url.equals("")) {
                                adImv.setImageResource(R.drawable.splsh2);
                            }else {
                                x.image().bind(adImv,url);
                            }
                            // The first tick fires one second after scheduling and then once per
                            // second. With time2 at 3, the ticks land at 1 s, 2 s and 3 s, and the
                            // third tick triggers navigation. The isFinishing guard keeps it from
                            // scheduling on an activity that is already closing.
                            if (!isFinishing()) timer.schedule(task, 1000, 1000);
                            Bundle bundle = new Bundle();
                            bundle.putString("url",url);
                            if (canUpdata) {
                                bundle.putString("upUrl", upUrl);
                                bundle.putBoolean("canUpdata", canUpdata);
                            }

                            bundle.putString("start_page_local", start_page_local);
                            // The same value is read into both idStr and start_page_local_url.
                            // showOrSkip sends idStr as the "id" extra for types "6" and "7".
                            idStr = json2.getString("start_page_local_url");
                            start_page_local_title = json2.getString("start_page_local_title");
                            start_page_local_url = json2.getString("start_page_local_url");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    goHome(canUpdata);
                }
            }

            @Override
            public void onError(Call arg0, Exception e) {
                System.out.println("-----------onError" + "-------  e = " + e);
                goHome(canUpdata);
            }
        });
    }

    /**
     * True when the profile lookup returned the literal string "null" for both user_job and
     * user_age. It is set only inside UserSignInHttp, before that method sends message 0, so it is
     * settled before goHome or goMain read it.
     */
    private boolean isSign;

    /**
     * When isSign is true, opens UserGenderSelectionActivity with Id 1 and closes this screen.
     * Otherwise opens MainActivity: with canUpdata and the update address as extras when an update
     * is pending, or through skipActivity with no extras when none is.
     */
    private void goHome(boolean canUpdata) {
        if (isSign) {
            Intent intent = new Intent(aty, UserGenderSelectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("Id", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 99);
            finish();
        } else {
            if (canUpdata) {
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
     * Compares the server's versioncode with the installed one. An update is flagged only when the
     * server number is larger and external storage reports "mounted", the value of
     * Environment.MEDIA_MOUNTED. For example, installed 5 and server 6 with storage mounted gives
     * gotoActivity(true); server 5 gives false. Every error path passes false.
     */
    private void versionCheck() {

        Map<String, String> params = new HashMap<String, String>();
        String sign = "";
        sign = Md5Base.createToastConfig().Encryption2(sign);
        params.put("sign", sign);
        OkHttpUtils.post().url("https://api.backend.example/api/version/update").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }


            @Override
            public void onResponse(String arg0) {
                Log.i(TAG, "onResponse:=========== " + arg0);

                try {
                    JSONObject json = new JSONObject(arg0);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (code != 200) {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                        gotoActivity(false);
                    } else {
                        JSONObject json2 = new JSONObject(json.getString("data"));
                        int versioncode = json2.getInt("versioncode");
                        // Assigned before the comparison, so upUrl holds the server address even
                        // when no update is needed.
                        upUrl = json2.getString("url");
                        if (getVersion() < versioncode) {
                            if ("mounted".equals(Environment.getExternalStorageState())) {
                                gotoActivity(true);
                            }else {
                                MyToastUtil.createToastConfig().ToastShow(aty, "sd卡不存在，无法更新app");
                                gotoActivity(false);
                            }

                        } else {
                            gotoActivity(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    gotoActivity(false);
                }
            }

            @Override
            public void onError(Call arg0, Exception e) {
                gotoActivity(false);
            }
        });
    }

    /**
     * Reads versionCode from the package manager. It returns 0 when the lookup fails, so any
     * positive server versioncode then counts as newer.
     */
    private int getVersion() {
        PackageManager manager;
        PackageInfo info = null;
        manager = aty.getPackageManager();
        try {
            info = manager.getPackageInfo(aty.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        int version = info.versionCode;
        return version;
    }

    /**
     * 登录接口
     */
    private void UserSignInHttp() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId",""));
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);

        OkHttpUtils.post().url("https://api.backend.example/api/user/get_user_by_info").params(params).build().connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {

                return response.body().string();
            }

            @Override
            public void onError(Call arg0, Exception arg1) {
                myHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        //数据处理
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONObject json = jsonObject.getJSONObject("data");

                            String userJob = json.getString("user_job");
                            String userAge = json.getString("user_age");

                            // Registers the stored user id as the push alias. The outcome is only
                            // logged through mTagsCallback.
                            JPushInterface.setAliasAndTags(getApplicationContext(), PreferenceHelper.readString(aty, "User", "userId",""), null, mTagsCallback);

                            // org.json's getString turns a JSON null into the text "null". So this
                            // is true when the server sent both fields as null, or as that literal
                            // text.
                            isSign = userJob.equals("null") && userAge.equals("null");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                myHandler.sendEmptyMessage(0);
            }

        });

    }

    /**
     * Logs success for result 0 and a timeout for 6002. Any other result is ignored, and nothing
     * is retried.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> set) {

            String logs;
            switch (i) {
                case 0:
                    logs = "Set tag and alias success";
                    System.out.println(logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    System.out.println(logs);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 消息推送
     */
    private void getUserNoticeCount() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId",""));
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils.post().url("http://api.backend.example/api/notice/getUserNoticeCount").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call arg0, Exception arg1) {

            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String s = jsonObject.getString("data");
                        if (code == 200) {
                            JSONObject object = new JSONObject(s);

                            int count = object.getInt("community");
                            int count2 = object.getInt("system");
                            // Either count alone marks the flags. For example, community 0 and
                            // system 3 stores "1" in both.
                            if (count == 0 && count2 == 0) {
                                PreferenceHelper.write(aty, "User", "userNews", "0");
                                PreferenceHelper.write(aty, "User", "userNews2", "0");
                            } else {
                                PreferenceHelper.write(aty, "User", "userNews", "1");
                                PreferenceHelper.write(aty, "User", "userNews2", "1");
                            }
                        } else {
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
     * 未读消息
     */
    private void PostHttp() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId",""));
        params.put("page", "1");
        params.put("rows", "20");

        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils.post().url("http://api.backend.example/api/Notice/getUnReadNotice").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("isto-----------onError");
            }

            @Override
            public void onResponse(String response) {
                System.out.println("isto-----------arg0 = " + response);
                if (response != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("message");
                        String s = jsonObject.getString("data");
                        if (code == 200) {
                            JSONArray array = JSONArray.parseArray(s);
                            for (int i = 0; i < array.size(); i++) {
                                // Each element of the parsed array is cast to a Map and copied
                                // into an org.json object. Elements that are not objects would
                                // fail this cast.
                                JSONObject object = new JSONObject((Map<String, ?>) array.get(i));
                                String isHot;
                                String create_time = object.getString("create_time");
                                String notice_title = object.getString("notice_title");
                                String login_img = object.getString("login_img");
                                String text_content = object.getString("text_content");
                                isHot = object.getString("is_read");
                                if (isHot.equals("0")) {
                                    isok = true;
                                }
                            }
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

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }

        });
    }

    /**
     * Kept as a field, so once an entry sets it to true, it stays true for later calls on this
     * activity.
     */
    private boolean isok;

    /**
     * isClick is set before navigating so that the countdown's later message 1 is ignored by the
     * handler.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.skip_tv:
                isClick = true;
                goMain();
                break;

            case R.id.splsh_ad_imv:
                isClick = true;
                showOrSkip();
                break;
        }
    }

    /**
     * Shares its rules with goHome. A user flagged by isSign is sent to gender selection.
     * Otherwise MainActivity opens with update extras when canUpdata is true, or through
     * skipActivity when it is not.
     */
    private void goMain() {
        if (isSign) {
            goHome(canUpdata);
            return;
        }
        if (canUpdata) {
            Intent intent = new Intent(aty, MainActivity.class);
            intent.putExtra("canUpdata", canUpdata);
            intent.putExtra("url", upUrl);
            startActivity(intent);
            finish();
        } else {
            skipActivity(aty, MainActivity.class);

        }
    }


    private String idStr;

    /**
     * 重复推送
     */
    private void delayPush() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);

        OkHttpUtils.post().url("http://api.backend.example/api/notice/pushNotice").params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
            }

            @Override
            public void onResponse(String response) {

            }
        });
    }


    /**
     * 倒计时
     */

    TimerTask task = new TimerTask() {
        // Runs on the timer's thread, so the label update and the countdown end are moved to the
        // UI thread. The label shows the value just after decrementing. Each step from 4 down to 1
        // calls delayPush once, and reaching 0 calls it twice. For example, starting at 3: the
        // ticks show 2, 1 and 0, and the last tick cancels the timer and sends message 1.
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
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
                    // Using <= rather than == also catches values below zero, clamps them to 0 and
                    // stops further ticks.
                    if (time2 <= 0) {
                        delayPush();
                        time2 = 0;
                        // 取消计划任务
                        timer.cancel();
                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);

                    }
                }
            });
        }
    };

    /**
     * Type "4" opens MainActivity with showAD, plus update extras when pending. Types "6" and "7"
     * pass idStr as "id" and the type code as "type", with no update extras. Any other type,
     * including the empty default, goes through skipActivity with a bundle that carries isSkip and
     * the type, plus the title and url only for "0".
     */
    private void showOrSkip() {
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

    /**
     * Cancelling here stops ticks that would touch views or send message 1 after the screen is
     * gone. A second cancel after the countdown has no effect.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

}
