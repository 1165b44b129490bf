/*
 * Runs the home screen: it loads banner slides, the user's sign-in status, a coupon promotion and
 * a version check, then sends tile and banner taps to other screens. Most features send signed-out
 * users to the sign-in screen first. Startup runs initWidget, then initdata, which requests
 * location permissions, acts on launch extras from the parent activity's intent and wires the
 * door-lock tile. initdata then reaches getBanner, which asks for the sign-in status when it
 * finishes. The coupon and version requests go through postRequest and return to onDataResponse
 * under codes 2 and 1. The public static fields keep sign-in data beyond this instance, one
 * loading dialog serves most requests, and storage requests under code 1 resume the update through
 * updateUrl.
 */
package com.briviza.cclivetreasure.activity.homepage;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.community.DoorLock2Activity;
import com.briviza.cclivetreasure.activity.community.PropertyPayActivity2;
import com.briviza.cclivetreasure.activity.community.ReportRepairActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.BuyWashCardActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarMaintenanceListActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarWashNearbyActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.IllegalQueryActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.CarportManagActivity;
import com.briviza.cclivetreasure.activity.market.ActWebActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.mine.AddCarActivity;
import com.briviza.cclivetreasure.bean.HomePageBannerBean;
import com.briviza.cclivetreasure.bean.community.DefaultCommunityEntity;
import com.briviza.cclivetreasure.bean.market.MarketActEntity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.AppUpdateUtil;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AutoPagerView;
import com.briviza.cclivetreasure.view.WebDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.KJActivityManager;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 首页
 */

public class HomePageActivity extends MyBaseActivity {
    /**
     * Request code for the batch location request in getPersimmions; onRequestPermissionsResult
     * acts only on code 1, so results under this code go no further than super.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Banner carousel; showImg gives it one ImageView per entry of headAdList, and a click on page
     * N is handled with headAdList entry N.
     */
    @BindView(id = R.id.homepage_layout_ad_view, click = true)
    private AutoPagerView autoPagerView;
    @BindView(id = R.id.homepage_lottery_relative, click = true)
    private RelativeLayout lotteryRelative;//抽奖
    @BindView(id = R.id.homepage_signin_relative, click = true)
    private RelativeLayout signinRelative;//签到
    @BindView(id = R.id.homepage_signin_tv1)
    private TextView signin_tv1;
    @BindView(id = R.id.homepage_signin_tv2)
    private TextView signin_tv2;
    @BindView(id = R.id.homepage_signin_tv3)
    private TextView signin_tv3;
    @BindView(id = R.id.homepage_signin_tv4)
    private TextView signin_tv4;
    @BindView(id = R.id.tv_car_insurance, click = true)
    TextView tvCarInsurance;
    @BindView(id = R.id.tv_car_maintance, click = true)
    TextView tvCarMaintance;
    @BindView(id = R.id.tv_move_car, click = true)
    TextView tvCarMoving;
    @BindView(id = R.id.tv_car_usage, click = true)
    TextView tvCarUsage;
    @BindView(id = R.id.tv_car_wash, click = true)
    TextView tvCarWash;
    @BindView(id = R.id.tv_door_lock, click = true)
    TextView tvDoorLock;
    @BindView(id = R.id.tv_house_service, click = true)
    TextView tvHouseService;
    @BindView(id = R.id.tv_pay_fee, click = true)
    TextView tvPayFee;
    @BindView(id = R.id.tv_pot_rent, click = true)
    TextView tvPotRent;
    @BindView(id = R.id.tv_pot_rent_out, click = true)
    TextView tvPotRentOut;
    @BindView(id = R.id.tv_pot_manage, click = true)
    TextView tvPotManage;
    @BindView(id = R.id.tv_repair, click = true)
    TextView tvRepair;
    @BindView(id = R.id.tv_car_service, click = true)
    TextView tvCarservice;
    @BindView(id = R.id.tv_ticket, click = true)
    TextView tvTicket;
    @BindView(id = R.id.tv_violation_inquiry, click = true)
    TextView tvViolation;
    @BindView(id = R.id.tv_jingdong, click = true)
    TextView tvJingdong;
    /**
     * Banner entries filled by getBanner and shown by showImg; their order must match the carousel
     * pages because clicks are resolved by position.
     */
    private ArrayList<HomePageBannerBean> headAdList = new ArrayList<>();
    /**
     * Written by getSignInState from the server's state field and by SignIn after a successful
     * sign-in; setData draws from it, and widgetClick skips the sign-in request while it is true.
     */
    public static boolean isSignIn;//标记今天是否签到，如果已签到，title显示已签到，否则显示签到。
    /**
     * getSignInState only overwrites this when the server reports today as signed, so otherwise it
     * keeps its earlier value; setData shows it in signin_tv3.
     */
    public static int signInDay = 0;//连续签到天数
    /**
     * Passed as the "bean" parcelable to the maintenance and car-wash screens; this class only
     * reads it and never assigns it.
     */
    public static BDLocation myLocation;//本地定位信息
    /**
     * Copied from the auth field of the sign-in status reply each time that reply has code 200.
     */
    public static String canRentParking = "";//用户是否可租停车位，1可租，0不可租
    /**
     * Log tag taken from the runtime simple class name, used when logging the default-community
     * reply.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Carries the download URL across a storage-permission request, because
     * onRequestPermissionsResult only receives the request code and must call updateApk with this
     * value once code 1 is granted.
     */
    private String updateUrl;//待下载的新版本地址
    @BindView(id = R.id.tv_life, click = true)
    TextView tvLife;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.homepage_layout);
    }

    /**
     * Sets up the title bar without side buttons, then starts the startup requests; the order
     * below matters because the loading dialog must exist before initdata runs.
     */
    @Override
    protected void initWidget() {
        defaultInit(getString(R.string.app_name));
        hideLeftHotArea();
        hideRightHotArea();
        // Created before initdata because initdata reaches getBanner through initLoc, and
        // getBanner calls dialog.show() at once; the sign-in and sign-in status requests reuse
        // this same instance.
        dialog = MyDialogUtil.loadingDialog(aty);
        initdata();
        getCouponAct();
        checkVersion();
    }

    //检测版本更新
    private void checkVersion() {
        // The request carries no parameters; request code 1 makes its reply land in the version
        // branch of onDataResponse.
        HashMap<String, String> map = new HashMap<>();
        postRequest(map, "https://api.homeservice.example/api/version/update", 1);
    }

    /**
     * Dispatches replies from postRequest by their request code: 1 is the version check and 2 is
     * the coupon promotion. For code 1 the server's versioncode is compared with the installed
     * code, and only a strictly higher value starts the update path. Example: server "35" against
     * installed 34 leads either to the update dialog, when write-storage permission is held, or to
     * a permission request whose result reaches updateApk.
     */
    @Override
    public void onDataResponse(int jsonWhat, String json) {
        switch (jsonWhat) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString also returns a numeric JSON value as text, so both "35" and 35 are
                    // parsed into the int 35 here.
                    int versionCode = Integer.valueOf(jsonObject.getString("versioncode"));
                    if (versionCode > getVersion()) {//版本号不一致时更新
                        try {
                            //判断是否需要向用户解释为什么需要申请该权限
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // The toast only appears when the system says a rationale should
                                // be shown; the permission request below is sent either way.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                                }
                                //请求权限
                                updateUrl = jsonObject.optString("url");
                                // Request code 1 ties this request to onRequestPermissionsResult,
                                // which starts the download with the updateUrl saved just above.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                // Permission is already held, so the update dialog opens straight
                                // away with the URL from the reply.
                                new AppUpdateUtil(aty, jsonObject.optString("url")).showUpdateNoticeDialog("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (jsonObject.optInt("versioncode") < getVersion()) {
                        // Reached only when the server code is not higher, and shown only when it
                        // is strictly lower, so equal codes produce no message.
                        showToast("当前版本已是最新！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // The coupon reply is turned into a MarketActEntity and opened as a full-screen
                // dialog every time this reply arrives.
                showActDialog(JsonUtils.getInstanceByJson(MarketActEntity.class, json));
                break;
        }
    }

    /**
     * 获取当前程序版本号
     */
    private int getVersion() {
        // Stays 0 when the package lookup throws, and then any positive server versioncode counts
        // as newer in onDataResponse.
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

    /**
     * 获取代金券活动
     */
    private void getCouponAct() {
        // Signed-out users still send this request; user_id is added only when a non-empty id is
        // stored.
        HashMap<String, String> map = new HashMap<>();
        String userId = PreferenceHelper.readString(this, "User", "userId");
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        postRequest(map, "http://api.homeservice.example/vehicleactivity/Vehiclewash/get_activity_info", 2);
    }

    /**
     * Opens the promotion dialog at full screen size with the activity image. The close icon
     * dismisses it. A tap on the image opens the coupon web page for a signed-in user, with the
     * stored user id and the entity's act_local as act_id, or the sign-in screen otherwise. The
     * dialog stays open behind either screen.
     */
    private void showActDialog(MarketActEntity actEntity) {
        // The display's width and height in pixels become the dialog content size when it is set,
        // so the promotion covers the whole window.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        final Dialog actDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_tip, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        ImageView ivActPic = (ImageView) view.findViewById(R.id.iv_act_pic);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        GlideUtils.loadImage(this, actEntity.getAct_img(), ivActPic);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actDialog.dismiss();
            }
        });
        ivActPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored id is read at tap time rather than when the dialog opens, so a user
                // who signs in from this dialog and comes back gets their own id in the URL.
                if (IsSignIn.Config().Sign()) {
                    String userId = PreferenceHelper.readString(aty, "User", "userId", "");
                    Intent intent = new Intent(aty, ActWebActivity.class);
                    intent.putExtra("url", "http://h5.homeservice.example/Shop/shop/coupon?user_id=" + userId + "&act_id=" + actEntity.getAct_local());
                    startActivity(intent);
                } else
                    startActivity(new Intent(aty, SignInActivity.class));
            }
        });
        actDialog.setContentView(view, new LinearLayout.LayoutParams(width, height));
        actDialog.show();
    }

    /**
     * Only delegates to getBanner.
     */
    private void initLoc() {
        getBanner();
    }

    /**
     * 首次运行弹出用户协议
     */
    private void firstRun() {
        // The "First" flag defaults to true, so a fresh install shows the agreement dialog.
        // Accepting calls downLoadApk and then stores false so the dialog does not appear again.
        final SharedPreferences sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        Boolean isFirstRun = sharedPreferences.getBoolean("First", true);
        if (isFirstRun) {
            final WebDialog dialog = new WebDialog(this);
            dialog.setUrl("http://h5.homeservice.example/index/index/userpolicy/name/4");
            dialog.setTitle("用户协议");
            dialog.setListener(new WebDialog.OnListener() {
                @Override
                public void onEnter() {
                    downLoadApk();
                    // commit writes at once, and the flag is cleared only on this accept path.
                    sharedPreferences.edit().putBoolean("First", false).commit();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    // Declining closes the dialog and exits the whole app through
                    // KJActivityManager; the flag stays true, so the agreement reappears on the
                    // next launch.
                    KJActivityManager.create().AppExit(aty);
                }
            }).show();
        }
    }

    /**
     * 下载最新版本apk
     */
    private void downLoadApk() {
        // The update is driven by the parent activity's intent extras canUpdata and url. With no
        // parent, canUpdate stays false and nothing happens. On API 23 and up without
        // write-storage permission, a code 1 request is made. Otherwise updateApk runs at once,
        // since older versions grant permissions at install.
        boolean canUpdate = false;
        if (getParent() != null)
            canUpdate = getParent().getIntent().getBooleanExtra("canUpdata", false);
        if (canUpdate) {
            String url = getParent().getIntent().getStringExtra("url");
            // Saved before the permission branch so onRequestPermissionsResult can reuse the same
            // URL if a request is made.
            updateUrl = url;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否需要向用户解释为什么需要申请该权限
                if (ActivityCompat.checkSelfPermission(HomePageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(HomePageActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(HomePageActivity.this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                    }
                    //请求权限
                    ActivityCompat.requestPermissions(HomePageActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    updateApk(url);
                }
            } else {
                updateApk(url);
            }
        }
    }

    /**
     * Requires a parent activity, because getParent() is dereferenced without a check. It requests
     * location permissions, follows a launch target from the parent's extras, loads banners and
     * wires the door-lock tile. showAD takes priority over isSkip, and when isSkip is true the
     * start_page_local extra must be present.
     */
    private void initdata() {
        // The permission request is asynchronous; everything below runs without waiting for the
        // answer.
        getPersimmions();
        if (getParent().getIntent().getBooleanExtra("showAD", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            showActivity(aty, AdDetailActivity.class, bundle);
        } else if (getParent().getIntent().getBooleanExtra("isSkip", false)) {
            // "0" opens a web page with the given title and URL, "1" and "2" do nothing, "3" opens
            // the wash-card purchase, and "5" opens add-car. Any other value falls through with no
            // navigation.
            String start_page_local = getParent().getIntent().getStringExtra("start_page_local");
            if (start_page_local.equals("0")) {
                String start_page_local_title = getParent().getIntent().getStringExtra("start_page_local_title");
                String start_page_local_url = getParent().getIntent().getStringExtra
                        ("start_page_local_url");
                Intent webIntent = new Intent(aty, AdWebViewActivity.class);
                webIntent.putExtra("title", start_page_local_title);
                webIntent.putExtra("url", start_page_local_url);
                startActivity(webIntent);
            } else if (start_page_local.equals("1") || start_page_local.equals("2")) {

            } else if (start_page_local.equals("3")) {
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, BuyWashCardActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
            } else if (start_page_local.equals("5")) {
                // Set before the sign-in check, so it is set even when the user is sent to sign-in
                // instead; the banner type "5" path does the same.
                MainActivity.flag = 4;
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, AddCarActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
            }
        }
        // Banners load after the launch routing whichever branch was taken, and the screen that
        // was started opens on top of this one.
        initLoc();
        //门禁
        tvDoorLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On API 18 and up an enabled adapter leads to getDefaultCommunity and then the
                // door-lock screen; otherwise the system is asked to turn Bluetooth on under
                // request code 200. Below API 18 the tap does nothing. A view keeps only one click
                // listener, so whichever listener is set last handles this tile.
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (Build.VERSION.SDK_INT >= 18) {
                    BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {//蓝牙打开了
                        getDefaultCommunity();
                    } else {//蓝牙没打开
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 200);
                    }
                }

            }
        });


    }

    /**
     * Shared end of the update path, called from downLoadApk directly and from
     * onRequestPermissionsResult with the saved updateUrl.
     */
    private void updateApk(String url) {
        new AppUpdateUtil(aty, url).showUpdateNoticeDialog("");
    }

    /**
     * Refreshes the sign-in tile each time the screen returns, but only for signed-in users.
     * getSignInState is asynchronous, so setData first draws the cached static values and the
     * reply draws again. getBanner also requests the status when it finishes, so a signed-in user
     * can get two status requests on first show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (IsSignIn.Config().Sign()) {
            getSignInState();
            setData();
        }
    }

    /**
     * 签到数据显示
     */
    private void setData() {
        // Signed in: "已签到" in its own colour with the streak count visible; e.g. signInDay 5 shows
        // "5" in signin_tv3. Not signed in: resource strings are shown and the count views are
        // hidden and cleared.
        if (isSignIn) {
            signin_tv1.setText("已签到");
            signin_tv1.setTextColor(ContextCompat.getColor(aty, R.color.hcColor6));
            signin_tv2.setText("已经连续签到");
            signin_tv3.setText(signInDay + "");
            signin_tv3.setVisibility(View.VISIBLE);
            signin_tv4.setVisibility(View.VISIBLE);
        } else {
            signin_tv1.setText(getResources().getString(R.string.Home_lottery_str3));
            signin_tv1.setTextColor(ContextCompat.getColor(aty, R.color.hcColor16));
            signin_tv2.setText(getResources().getString(R.string.Home_lottery_str4));
            signin_tv3.setText("");
            signin_tv3.setVisibility(View.GONE);
            signin_tv4.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the clickable tiles. Each gated feature checks IsSignIn.Config().Sign() and falls
     * back to the sign-in screen. The car service, car goods, house service, tv_jingdong, life and
     * ticket tiles open without that check.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_lottery_relative://抽奖
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, LotteryActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.homepage_signin_relative://签到
                if (IsSignIn.Config().Sign()) {
                    // A tap after today's sign-in does nothing, so the server is not asked to sign
                    // in twice.
                    if (!isSignIn) {
                        SignIn();
                    }
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;

            case R.id.tv_car_maintance://车辆维修
                if (IsSignIn.Config().Sign()) {
                    Bundle bundle = new Bundle();
                    // myLocation may be null here; the bundle passes it unchanged, with type empty
                    // and service_type fixed to "2".
                    bundle.putParcelable("bean", myLocation);
                    bundle.putString("type", "");
                    bundle.putString("service_type", "2");
                    showActivity(aty, CarMaintenanceListActivity.class, bundle);
                } else
                    showActivity(aty, SignInActivity.class);
                break;
            case R.id.tv_car_service://车服务
                Intent intent = new Intent(HomePageActivity.this, FirstCategoryActivity.class);
                // A fixed category id; the static MARKET_TITLE is written before the screen
                // starts.
                intent.putExtra("cat_id", "1899469ff9f8d24c75c123df33918f65");
                Constant.MARKET_TITLE = "车服务";
                startActivity(intent);
                break;

            case R.id.tv_car_usage://车品购买
                Intent intent1 = new Intent(HomePageActivity.this, MainActivity.class);
                // Opens MainActivity at position 2 with the same title; the tv_jingdong tile and
                // banner type "8" do exactly the same.
                intent1.putExtra("position", 2);
                Constant.MARKET_TITLE = "车品";
                startActivity(intent1);
                break;
            case R.id.tv_car_wash://洗车
                if (IsSignIn.Config().Sign()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", myLocation);
                    bundle.putString("type", "");
                    showActivity(aty, CarWashNearbyActivity.class, bundle);
                } else
                    showActivity(aty, SignInActivity.class);
                break;
            case R.id.tv_door_lock://电子门禁
                if (IsSignIn.Config().Sign()) {
                    Intent intent2 = new Intent(HomePageActivity.this, DoorLock2Activity.class);
                    startActivity(intent2);
                } else
                    startActivity(new Intent(HomePageActivity.this, SignInActivity.class));
                break;

            case R.id.tv_house_service: {
                Intent intent2 = new Intent(HomePageActivity.this, ActWebActivity.class);
                // The stored phone number is appended as the phone query parameter without
                // encoding.
                intent2.putExtra("url", "http://decor.homeservice.example?phone=" + PreferenceHelper.readString(HomePageActivity.this, "User", "userPhone"));
                startActivity(intent2);
                break;
            }

            case R.id.tv_jingdong: {
                // Reuses the intent variable declared in the tv_car_service case; switch cases
                // share one scope, and it is assigned fresh here before use.
                intent = new Intent(HomePageActivity.this, MainActivity.class);
                intent.putExtra("position", 2);
                Constant.MARKET_TITLE = "车品";
                startActivity(intent);
                break;

            }
            case R.id.tv_life: {
                String phoneNum = PreferenceHelper.readString(aty, "User", "userPhone");
                // A null or empty stored phone becomes an empty string, so the URL never contains
                // the text "null".
                if (TextUtils.isEmpty(phoneNum)) {
                    phoneNum = "";
                }
                Intent intent3 = new Intent(this, AdWebViewActivity.class);
                intent3.putExtra("url", "http://partner.homeservice.example/index.php?s=/wap/Login/notNeedLogin&username=" + phoneNum);
                intent3.putExtra("title", "家居服务");
                startActivity(intent3);
                break;
            }

            case R.id.tv_move_car://挪车
                // Signed-in users only get a placeholder toast here; the same holds for both
                // parking-space tiles.
                if (IsSignIn.Config().Sign())
                    showToast("敬请期待");
                else
                    showActivity(aty, SignInActivity.class);
                break;
            case R.id.tv_pay_fee://缴物业费
                if (!IsSignIn.Config().Sign())
                    startActivity(new Intent(HomePageActivity.this, SignInActivity.class));
                else
                    startActivity(new Intent(HomePageActivity.this, PropertyPayActivity2.class));
                break;
            case R.id.tv_pot_manage://车位管理
                if (IsSignIn.Config().Sign())
                    showActivity(aty, CarportManagActivity.class);
                else
                    showActivity(aty, SignInActivity.class);
                break;
            case R.id.tv_pot_rent://租车位
                if (IsSignIn.Config().Sign())
                    showToast("敬请期待");
                else
                    showActivity(aty, SignInActivity.class);
                break;
            case R.id.tv_pot_rent_out://车位出租
                if (IsSignIn.Config().Sign())
                    showToast("敬请期待");
                else
                    showActivity(aty, SignInActivity.class);
                break;
            case R.id.tv_repair://报事报修
                if (!IsSignIn.Config().Sign())
                    startActivity(new Intent(HomePageActivity.this, SignInActivity.class));
                else
                    startActivity(new Intent(HomePageActivity.this, ReportRepairActivity.class));
                break;
            case R.id.tv_ticket:
                showToast("敬请期待");
                break;
            case R.id.tv_violation_inquiry://违章查询
                if (IsSignIn.Config().Sign())
                    showActivity(aty, IllegalQueryActivity.class);
                else
                    showActivity(aty, SignInActivity.class);
                break;
        }
    }

    /**
     * Builds one FIT_XY ImageView per banner, in list order, and loads each image through
     * GlideUtils with the application context. It then registers a click handler that maps the
     * page index back into headAdList.
     */
    private void showImg() {
        List<View> imgs = new ArrayList<>();
        ImageView iv;
        for (int i = 0; i < headAdList.size(); i++) {
            iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadImage(this.getApplicationContext(), headAdList.get(i).getImg_url(), iv);
            imgs.add(iv);
        }
        autoPagerView.setPageViewPics(imgs);

        autoPagerView.setmOnPageViewClicked(new AutoPagerView.OnPageViewClicked() {
            @Override
            public void onPageViewClicked(int position) {
                // The position indexes headAdList directly. getBanner refills the list and calls
                // this method in the same callback, which keeps pages and entries aligned.
                setBannerItemClicked(headAdList.get(position));
            }
        });
    }

    /**
     * Chooses the action from banner_type. Examples: "0" opens point_url as a web page, "6" treats
     * point_url as a category id, and "7" treats it as a goods id, so "7" with point_url "123"
     * opens GoodsDetailActivity with goods_id "123". "2" and any unlisted type do nothing.
     */
    private void setBannerItemClicked(final HomePageBannerBean bean) {
        if (bean.getBanner_type().equals("0")) {
            // The null test must come first; the two tests after it both reject an empty string,
            // so a "0" banner without a link does nothing.
            if (bean.getPoint_url() != null && !"".equals(bean.getPoint_url()) && bean.getPoint_url().length() > 0) {
                Intent webIntent = new Intent(HomePageActivity.this, AdWebViewActivity.class);
                webIntent.putExtra("title", bean.getName());
                webIntent.putExtra("url", bean.getPoint_url());
                startActivity(webIntent);
            }
        } else if (bean.getBanner_type().equals("4")) {
            Intent detailIntent = new Intent(HomePageActivity.this, AdDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "3");
            detailIntent.putExtras(bundle);
            startActivity(detailIntent);
        } else if (bean.getBanner_type().equals("2")) {
            return;
        } else if (bean.getBanner_type().equals("3")) {
            if (IsSignIn.Config().Sign()) {
                startActivity(new Intent(HomePageActivity.this, BuyWashCardActivity.class));
            } else {
                startActivity(new Intent(HomePageActivity.this, SignInActivity.class));
            }
        } else if (bean.getBanner_type().equals("5")) {
            MainActivity.flag = 4;
            if (IsSignIn.Config().Sign()) {
                startActivity(new Intent(HomePageActivity.this, AddCarActivity.class));
            } else {
                startActivity(new Intent(HomePageActivity.this, SignInActivity.class));
            }
        } else if (bean.getBanner_type().equals("6")) {
            Intent intent6 = new Intent(HomePageActivity.this, FirstCategoryActivity.class);
            intent6.putExtra("cat_id", bean.getPoint_url());
            startActivity(intent6);
        } else if (bean.getBanner_type().equals("7")) {
            Intent intent7 = new Intent(HomePageActivity.this, GoodsDetailActivity.class);
            intent7.putExtra("goods_id", bean.getPoint_url());
            startActivity(intent7);
        } else if (bean.getBanner_type().equals("8")) {
            Intent intent7 = new Intent(HomePageActivity.this, MainActivity.class);
            intent7.putExtra("position", 2);
            Constant.MARKET_TITLE = "车品";
            startActivity(intent7);
        }
    }

    /**
     * Back is consumed and replaced by the exit dialog, so it never closes this screen directly;
     * other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * *轮播图
     */
    private void getBanner() {
        // The loading dialog stays up until one of the callbacks below dismisses it.
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // key秘钥
        String appStr = "";
        params.put(new StringBuffer().append("sign").toString(), Md5Base.createToastConfig().Encryption2(appStr));
        // A GET with only the sign parameter and a 30 s connect timeout. On code 200 with a
        // non-empty data array, the list is rebuilt and shown. Each field is read with get(),
        // which throws JSONException for a missing key; that ends the loop, and the entries
        // already added are still shown.
        OkHttpUtils
                .get()
                .url("http://api.homeservice.example/api/index/get_top_roll_play")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        // The status refresh also runs on failure, so the sign-in tile does not
                        // depend on banners loading.
                        if (IsSignIn.Config().Sign()) {
                            getSignInState();
                        }
                    }

                    @Override
                    public void onResponse(String results) {
                        dialog.dismiss();
                        JSONArray array;
                        int mCode;
                        String mMessage;
                        try {
                            JSONObject jsonObject = new JSONObject(results);
                            mCode = jsonObject.getInt("code");
                            mMessage = jsonObject.getString("message");
                            if (mCode == 200) {
                                // data is parsed with the fastjson JSONArray. Each element is a
                                // fastjson object that implements Map, which is why it can be
                                // wrapped in an org.json JSONObject below.
                                array = JSONArray.parseArray(jsonObject.getString("data"));
                                if (array.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, mMessage);
                                } else {
                                    // The list is cleared only when new entries arrived, so an
                                    // empty reply keeps the earlier banners on screen.
                                    if (headAdList.size() > 0)
                                        headAdList.clear();
                                    for (int i = 0; i < array.size(); i++) {
                                        HomePageBannerBean bean = new HomePageBannerBean();
                                        JSONObject objec = new JSONObject((Map<String, Object>) array
                                                .get(i));
                                        bean.setRoll_id(objec.get("roll_id").toString());
                                        bean.setName(objec.get("name").toString());
                                        bean.setFile_id(objec.get("file_id").toString());
                                        bean.setPoint_url(objec.get("point_url").toString());
                                        bean.setImg_url(objec.get("img_url").toString());
                                        bean.setBanner_type(objec.get("banner_type").toString());
                                        headAdList.add(bean);
                                    }
                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, mMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success and error alike. Any remaining entries are shown
                        // again; with none, the no-data toast appears, which can follow the server
                        // message toast.
                        if (headAdList.size() > 0) {
                            showImg();
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                        }
                        if (IsSignIn.Config().Sign()) {
                            getSignInState();
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }
                });
    }

    /**
     * 判断今天是否已签到
     */
    private void getSignInState() {
        // Asks the server whether today is already signed, then redraws the tile. The dialog is
        // dismissed on error and after every reply.
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // 参数传入秘钥
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The signature is computed before "sign" is added, so it covers only user_id.
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils
                .post()
                .url("http://api.homeservice.example/api/sign/detection_sign")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String results) {
                        int mCode;
                        String mMessage;
                        try {
                            JSONObject jsonObject = new JSONObject(results);
                            mCode = jsonObject.getInt("code");
                            mMessage = jsonObject.getString("message");
                            if (mCode == 200) {
                                JSONObject dataJSONobject = jsonObject.getJSONObject("data");
                                /**
                                 * 是否签到（1-已签到 0-未签到）
                                 */
                                isSignIn = dataJSONobject.getString("state").equals("1");
                                // Any state other than "1" gives false. The streak is updated only
                                // when today is signed, while canRentParking is set on every 200
                                // reply.
                                if (isSignIn) {
                                    /**
                                     * 已签到天数
                                     */
                                    signInDay = dataJSONobject.getInt("sign_continuous_day");
                                }
                                /**
                                 * 是否可租停车位（1-可租 0-不可租）
                                 */
                                canRentParking = dataJSONobject.getString("auth");

                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, mMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so non-200 codes and parse errors still redraw
                        // the tile from whatever the static fields hold.
                        setData();
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }
                });
    }

    /**
     * 签到
     */
    private void SignIn() {
        // Signs the user in for today. Only a 200 reply with state "1" sets isSignIn, so any other
        // outcome leaves the tile tappable. Example: state "1", sign_continuous_day 3 and integral
        // "5" redraw the tile with "3" and toast "签到成功，本次签到增加5积分".
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // 参数传入秘钥
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // As in getSignInState, the signature is taken over user_id alone, before "sign" is put
        // into the map.
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils
                .post()
                .url("http://api.homeservice.example/api/sign/sign_in")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String results) {
                        int mCode;
                        String mMessage;
                        try {
                            JSONObject jsonObject = new JSONObject(results);
                            mCode = jsonObject.getInt("code");
                            mMessage = jsonObject.getString("message");
                            if (mCode == 200) {
                                JSONObject dataobject = jsonObject.getJSONObject("data");
                                /**
                                 * 签到状态（1）
                                 */
                                if (dataobject.getString("state").equals("1")) {
                                    // The streak and flag are set before setData so the redraw
                                    // shows the new count at once.
                                    signInDay = dataobject.getInt("sign_continuous_day");
                                    isSignIn = true;
                                    setData();
                                    MyToastUtil.createToastConfig().ToastShow(aty, "签到成功，本次签到增加" + dataobject.getString("integral") + "积分");
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "签到失败");

                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, mMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }
                });
    }

    /**
     * Runs only on API 23 and up. It collects whichever of the fine and coarse location
     * permissions are not yet granted and asks for them in one request; with both granted, no
     * request is made.
     */
    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false after adding a missing permission to the list. When the permission is already
     * granted, or a rationale should be shown, it returns true without adding it.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Only code 1, the storage request from the update paths, is handled here, and only when its
     * first result is granted; an interrupted request gives an empty array, which the length check
     * rejects. Denial and the location code do nothing beyond super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateApk(updateUrl);
        }
    }

    /**
     * A dialog still showing when the activity is destroyed would leak its window, so it is
     * dismissed before super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 获取默认小区，成功后跳转门禁页面
     */
    private void getDefaultCommunity() {

        // Looks up the user's default community and opens the door-lock screen with its id. A
        // non-200 code toasts the server message, and a network failure toasts "网络异常". This method
        // does not show the loading dialog itself.
        final String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        HashMap<String, String> params = new HashMap<String, String>();
        // 参数传入秘钥
        params.put("user_id", userId);
        // Signed the same way as the sign-in calls, over user_id only.
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils
                .post()
                .url("http://api.homeservice.example/property/Community/getUserDefaultCommunity")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(String info) {
                        Log.i(TAG, "parseNetworkResponse: " + info);
                        if (info != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(info);
                                int code = jsonObject.getInt("code");
                                // data is read before the code check, so a reply without data ends
                                // in the JSONException handler even for error codes, and no
                                // message toast appears.
                                String data = jsonObject.getString("data");
                                if (code == 200) {

                                    DefaultCommunityEntity defaultCommunityEntity = (DefaultCommunityEntity) JsonUtils.getInstanceByJson(DefaultCommunityEntity.class, data);
                                    String communityId = defaultCommunityEntity.getCommunity_id();

                                    //跳转门禁页面
                                    Intent intent = new Intent(HomePageActivity.this, DoorLock2Activity.class);
                                    // The community id is passed as the communityId extra.
                                    intent.putExtra("communityId", communityId);
                                    startActivity(intent);

                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(HomePageActivity.this, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


}
