/*
 * Shows one maintenance shop's details and its service packages, and lets the user buy or book a
 * package and navigate to the shop. initWidget reads the shop id and an optional location from the
 * intent, calls getShopInfo to fill bean, list and isSelected, and initdata then draws the screen
 * from bean. The bottom button runs cardCheck, which opens payment or goes on through getCarList,
 * showDialog and createOrder; a successful order makes getShopInfo run again. Navigation runs
 * through goGPS, initDirs, initNavi and routeplanToNavi, and may pause for permission results in
 * onRequestPermissionsResult. A "deleteMyProperty" broadcast changes selected and posts to
 * myHandler to reload the shop or relabel the button.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.service.LocationService;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.briviza.cclivetreasure.BNGuideActivity;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.adapter.MaintenancePackageAdapter;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.bean.MaintenancePackageBean;
import com.briviza.cclivetreasure.bean.MyRealEstateBean;
import com.briviza.cclivetreasure.bean.WashCarDetailBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.SystemBarTintManager;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
import com.briviza.cclivetreasure.view.MyTimerTextView;
import com.briviza.cclivetreasure.view.NoScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.x;

/**
 * Screen for one shop. Package selection lives in two fields: selected, an index, and isSelected,
 * a per-row flag map. getShopInfo rebuilds isSelected from selected, and PackageID and kaQuanID
 * read only isSelected.
 */
public class MaintenanceDetailsActivity extends BaseActivity {

    @BindView(id = R.id.wash_car_detail_ruleLinear)
    private LinearLayout ruleLinear;
    @BindView(id = R.id.wash_car_detail_serLinear)
    private LinearLayout serLinear;
    @BindView(id = R.id.wash_car_detail_timeLinear)
    private LinearLayout timeLinear;
    /**
     * Holds the active-order section, which initdata shows only when has_order is "1" and hides
     * when it is "0".
     */
    @BindView(id = R.id.wash_car_detail_subLinear)
    private LinearLayout hasorderLinear;

    /**
     * With click = true, taps on this view reach widgetClick, which matches on its id. locBtn,
     * callImv and subBtn are marked the same way.
     */
    @BindView(click = true, id = R.id.wash_car_detail_rebackImv)
    private LinearLayout backImv;


    @BindView(id = R.id.wash_car_detail_titleTv)
    private TextView titleTv;
    @BindView(id = R.id.iv_shop_img)
    private ImageView shopImv;
    @BindView(id = R.id.wash_car_detail_serNumTv)
    private TextView serNumTv;
    @BindView(id = R.id.wash_car_detail_statusTv)
    private TextView statusTv;
    @BindView(id = R.id.wash_car_detail_nameTv)
    private TextView nameTv;
    @BindView(id = R.id.wash_car_detail_opentimeTv)
    private TextView opentimeTv;
    @BindView(click = true, id = R.id.wash_car_detail_locBtn)
    private TextView locBtn;
    @BindView(click = true, id = R.id.wash_car_detail_callTv)
    private TextView callImv;

    @BindView(id = R.id.wash_car_detail_ruleTv)
    private TextView ruleTv;
    @BindView(id = R.id.wash_car_detail_serContentTv)
    private TextView serContentTv;
    /**
     * Countdown view. initdata sets it from left_time and starts it only when time remains.
     */
    @BindView(id = R.id.wash_car_detail_timeTv)
    private MyTimerTextView timeTv;

    /**
     * Shared buy/book button. Its label depends on whether kaQuanID returns "0", and it is hidden
     * while an order is active.
     */
    @BindView(click = true, id = R.id.btn_make_appointment)
    private Button subBtn;

    @BindView(id = R.id.add_car_list)
    private NoScrollListView carList;
    @BindView(id = R.id.wash_car_detail_serHintTv)
    private TextView serHintTv;
    @BindView(id = R.id.ll)
    private LinearLayout ll;


    /**
     * Set from the "shop_id" extra and sent with every shop and order request. It stays "" when
     * the intent has no extras.
     */
    private String shopId = "";

    private SystemBarTintManager tintManager;
    /**
     * Start point for route planning. It comes from the "bean" extra, or from mListener once a fix
     * arrives, and routeplanToNavi refuses to plan while it is null.
     */
    private BDLocation myLocation = null;
    private LocationService locService = null;
    private String type = "";
    /**
     * Shop detail that getShopInfo fills. initdata, widgetClick, CallPhone and routeplanToNavi
     * read it. Inside getShopInfo's loop a local MaintenancePackageBean is also named bean and
     * hides this field.
     */
    private WashCarDetailBean bean = new WashCarDetailBean();

    private MaintenancePackageAdapter adapter;
    private MyRealEstateBean mMyRealEstateBean;
    /**
     * Holds the order_id returned by cardCheck, which is passed to the payment screen as
     * "orderid".
     */
    private String card_id = "";

    /**
     * False until the first getShopInfo response has been parsed. While it is false, a package
     * flagged is_default may take the selection; after that, reloads keep the current selected.
     */
    private boolean isok2;
    /**
     * Index of the chosen package. The start value 100 matches no row: with three packages and
     * selected at 100, every isSelected entry is false and PackageID returns "". getShopInfo sets
     * it to 0 when has_card is not "1", and the broadcast receiver overwrites it.
     */
    private int selected = 100;

    /**
     * Set once createOrder succeeds. After that, back (button or key) opens
     * CarMaintenanceListActivity instead of only finishing.
     */
    private boolean isok;

    /**
     * Request codes for the navigation permission groups. onRequestPermissionsResult matches on
     * them to resume initNavi or routeplanToNavi.
     */
    private static final int authBaseRequestCode = 1;
    private static final int authComRequestCode = 2;

    /**
     * Code used by getPersimmions. onRequestPermissionsResult has no case for it, so the result
     * goes to the default branch and the superclass.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Collects a "Deny" line for each optional permission for which addPermission returns true.
     */
    private String permissionInfo;
    /**
     * Folder under external storage that initDirs creates and initNavi hands to the navigation
     * SDK.
     */
    private static final String APP_FOLDER_NAME = "hc_cclive_treasure";

    /**
     * Main-thread handler used by the broadcast receiver and the delayed refresh. What 0 reloads
     * the shop, 1 resets the button label from the current isSelected, and 2 refreshes the package
     * list.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getShopInfo();
                    break;
                case 1:
                    // The selected package's user_card value "0" gives the "Buy now" label; any
                    // other value gives "Book now". initdata uses the same rule.
                    if (kaQuanID().equals("0")) {
                        subBtn.setText("立即购买");
                    } else {
                        subBtn.setText("立即预约");
                    }
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Package rows and their selection flags, keyed by row position and given to the adapter.
     * getShopInfo clears and refills this same list object rather than assigning a new one.
     */
    private ArrayList<MaintenancePackageBean> list = new ArrayList<>();
    private Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        // Sets the translucent status bar flag before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.maintenance_details_itme_layout);
    }

    @Override
    protected void initWidget() {
        // Loading dialog, shown when each request or location lookup starts and dismissed in its
        // callbacks.
        dialog = MyDialogUtil.loadingDialog(aty);
        Bundle bundle = getIntent().getExtras();
        // Without extras, shopId keeps "" and no location lookup starts.
        if (bundle != null) {
            shopId = bundle.getString("shop_id");
            type = bundle.getString("type");
            myLocation = bundle.getParcelable("bean");
            // Looks up the location only when the caller passed none. On API 23+ the permission
            // request is fired, but GPSPost starts right away without waiting for the answer.
            if (myLocation == null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    getPersimmions();
                }
                GPSPost();
            }
        }

        // Keeps the package list from taking focus and gives focus to the shop image instead.
        carList.setFocusable(false);

        shopImv.requestFocus();

        //创建适配器
        adapter = new MaintenancePackageAdapter(aty, list, isSelected);
        carList.setAdapter(adapter);
        // Row taps do nothing here. In the code shown, selection changes come through the
        // deleteMyProperty broadcast.
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // First load of shop details. The receiver is registered next so selection broadcasts can
        // trigger reloads; onDestroy unregisters it.
        getShopInfo();
        DeleteMyProperty();
        // Posts what 2 to myHandler one second later, which calls notifyDataSetChanged on the
        // package adapter.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);

            }

        }, 1000);


    }

    /**
     * Copies bean into the views and switches between the rules/button layout and the active-order
     * layout according to has_order.
     */
    private void initdata() {
        titleTv.setText(bean.getShop_name() + "");
        // Loads the image only when the URL string is longer than 4 characters; shorter values
        // show the bundled placeholder drawable.
        if (bean.getShop_img().length() > 4) {
            x.image().bind(shopImv, bean.getShop_img());
        } else {
            shopImv.setBackgroundResource(R.drawable.car_wash_list_da_icon);
        }
        serNumTv.setText(bean.getService_num() + "");
        // Status "0" shows the open label; every other value shows the closed label.
        if (bean.getStatus().equals("0")) {
            statusTv.setText("营业中");
        } else {
            statusTv.setText("闭店");
        }
        nameTv.setText(bean.getShop_name() + "");
        opentimeTv.setText("营业时间 " + bean.getBusiness_time());
        locBtn.setText(bean.getAddress() + "");

        // "0" means there is no active order, so rules and the button are shown. "1" shows the
        // service content, a hint and the countdown. Any other value leaves visibility unchanged.
        if (bean.getHas_order().equals("0")) {

            ruleLinear.setVisibility(View.VISIBLE);
            serLinear.setVisibility(View.GONE);
            timeLinear.setVisibility(View.GONE);
            ruleTv.setText(bean.getRules() + "");
            subBtn.setVisibility(View.VISIBLE);
            hasorderLinear.setVisibility(View.GONE);
            if (kaQuanID().equals("0")) {
                subBtn.setText("立即购买");
            } else {
                subBtn.setText("立即预约");
            }
        } else if (bean.getHas_order().equals("1")) {
            ruleLinear.setVisibility(View.GONE);
            serLinear.setVisibility(View.VISIBLE);
            timeLinear.setVisibility(View.VISIBLE);
            serContentTv.setText(bean.getRules() + "");
            serHintTv.setText(bean.getRules_color() + "");
            // left_time must be a whole number of seconds. For example, 3725 gives hour 3725/3600
            // = 1, minute (3725 % 3600) / 60 = 125/60 = 2, and second 125 % 60 = 5. Zero or
            // negative values leave 0:0:0.
            int left_time = Integer.parseInt(bean.getLeft_time());
            int hour = 0;
            int minute = 0;
            int second = 0;
            if (left_time > 0) {
                hour = left_time / 3600;
                minute = left_time % 3600 / 60;
                second = left_time % 3600 % 60;
            }
            timeTv.setTime(hour, minute, second);

            //开始倒计时
            if (!timeTv.isRun() && left_time > 0) {
                timeTv.beginRun();
            }
            subBtn.setVisibility(View.GONE);
            hasorderLinear.setVisibility(View.VISIBLE);
        }

        // Refreshes the package rows, which getShopInfo rebuilt before calling this.
        adapter.notifyDataSetChanged();

    }

    /**
     * Registers mDeleteMyProperty for the "deleteMyProperty" action. It must be called once per
     * instance to match the single unregisterReceiver call in onDestroy.
     */
    private void DeleteMyProperty() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deleteMyProperty");
        registerReceiver(mDeleteMyProperty, intentFilter);

    }

    /**
     * Sets the translucent status bar flag when on is true and clears that one bit when it is
     * false; all other window flags are left as they are.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void RemoveTitleBar() {
    }

    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.wash_car_detail_rebackImv://返回
                // After a successful order, back opens the maintenance list screen instead of only
                // closing this one.
                if (isok) {
                    showActivity(aty, CarMaintenanceListActivity.class);
                } else {


                    finish();
                }
                break;
            case R.id.wash_car_detail_locBtn://导航
                goGPS();
                break;
            case R.id.wash_car_detail_callTv://call
                // Calling is offered only when the shop returned a non-empty phone number.
                if (bean.getTelphone().length() > 0) {
                    callPhone();
                }
                break;
            case R.id.btn_make_appointment://购买 预约
                // Buy or book: cardCheck asks the server to create an order for the selected
                // package first.
                cardCheck();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in DeleteMyProperty, made from initWidget.
        unregisterReceiver(mDeleteMyProperty);
    }

    /**
     * Fetches shop detail and package list for shopId and the stored user id. The response fills
     * bean, rebuilds list and isSelected, and ends in initdata.
     */
    private void getShopInfo() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("shop_id", shopId);
        // The signature is computed over user_id and shop_id before "sign" itself is added, so it
        // is not part of its own input.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);

        // Sends the POST with a 30-second connect timeout.
        OkHttpUtils.post()//
                .url("http://api.carservice.example/business/Vehiclekeep/getVehicleKeepDetail")//
                .params(map)//
                .build()//
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.carservice.example/business/Vehiclekeep/getVehicleKeepDetail\n-GETSHOPINFO----------Response = " + response);
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                // Only code 200 is parsed; for any other code the server's message
                                // is shown as a toast.
                                if (code == 200) {
                                    JSONObject datajson = new JSONObject(object.getString("data"));
                                    // Tests the length of the outer response object, not of
                                    // datajson.
                                    if (object.length() > 0) {
                                        bean.setRules(datajson.getString("keep_rules"));
                                        bean.setBusiness_time(datajson.getString("keep_time"));
                                        bean.setShop_img(datajson.getString("shop_img"));
                                        bean.setShop_id(datajson.getString("shop_id"));
                                        bean.setAddress(datajson.getString("shop_address"));
                                        bean.setStatus(datajson.getString("status"));
                                        bean.setShop_name(datajson.getString("shop_name"));
                                        bean.setTelphone(datajson.getString("telphone"));
                                        bean.setService_num(datajson.getString("service_num"));
                                        bean.setLatitude(datajson.getString("latitude"));
                                        bean.setLongitude(datajson.getString("longitude"));
                                        bean.setHas_order(datajson.getString("has_order"));
                                        bean.setLeft_time(datajson.getString("left_time"));
                                        bean.setRules_color(datajson.getString("rules_color"));
                                        bean.setHas_card(datajson.getString("has_card"));

                                        // Empties the rows first so repeated loads, such as after
                                        // an order or a broadcast, do not add duplicates.
                                        if (list.size() > 0) {
                                            list.clear();
                                        }
                                        // Without a card (has_card not "1"), the first package is
                                        // preselected. On the first load an is_default row can
                                        // still override this.
                                        if (!datajson.getString("has_card").equals("1")) {
                                            selected = 0;
                                        }
                                        // A null or empty keep_list leaves list empty, and
                                        // initdata still runs.
                                        com.alibaba.fastjson.JSONArray json = com.alibaba.fastjson.JSONArray.parseArray(datajson.getString("keep_list"));
                                            if (json != null && json.size() != 0) {
                                                for (int i = 0; i < json.size(); i++) {
                                                    //列表参数
                                                    MaintenancePackageBean bean = new MaintenancePackageBean();
                                                    // Each fastjson element is used as a Map and wrapped
                                                    // in an org.json JSONObject so the same get calls
                                                    // work.
                                                    JSONObject jsonOne = new JSONObject((Map) json.get(i));
                                                    bean.setId(jsonOne.get("keep_id").toString());
                                                    // Row title is keep_name followed directly by
                                                    // keep_package, with no separator.
                                                    bean.setTitle(jsonOne.get("keep_name").toString() + jsonOne.get("keep_package").toString());
                                                    bean.setIntroduce(jsonOne.get("keep_vehicle").toString());
                                                    bean.setSurplus(jsonOne.get("user_card_num").toString());
                                                    bean.setUrl(jsonOne.get("keep_image").toString());
                                                    bean.setType(jsonOne.get("keep_qil").toString());
                                                    bean.setJilu(jsonOne.get("keep_filter").toString());
                                                    bean.setUrl(jsonOne.get("keep_image").toString());
                                                    bean.setWorking_hours(jsonOne.get("keep_labor").toString());
                                                    bean.setOriginal_price(jsonOne.get("original_price").toString());
                                                    bean.setCash(jsonOne.get("current_price").toString());
                                                    bean.setUser_card(jsonOne.get("user_card").toString());
                                                    bean.setIs_default(jsonOne.get("is_default").toString());
                                                    bean.setKeep_count(jsonOne.get("keep_count").toString());

                                                    //首次加载时选中默认套餐
                                                    if (!isok2) {
                                                        if (jsonOne.get("is_default").toString().equals("1")) {
                                                            selected = i;
                                                        }
                                                    }
                                                    //记录各项的选中状态
                                                    if (i == selected) {
                                                        isSelected.put(i, true);
                                                    } else {
                                                        isSelected.put(i, false);
                                                    }

                                                    list.add(bean);
                                                }
                                            }
                                            // Set even when the list was empty, so later loads
                                            // never apply is_default.
                                            isok2 = true;


                                        initdata();


                                    } else {
                                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    }

                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    //套餐ID
    private String PackageID() {
        // Returns the id of the first row whose flag is true, or "" when none is, for example when
        // selected is still 100.
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i)) {
                return "" + list.get(i).getId().toString();
            }
        }
        return "";
    }

    //卡券ID
    private String kaQuanID() {
        // Same scan as PackageID, but returns the row's user_card. The value "0" is treated as
        // having no card, so the payment path is used.
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i)) {
                return "" + list.get(i).getUser_card().toString();
            }
        }
        return "";
    }

    //call电话
    private void callPhone() {
        // Dials only if CALL_PHONE is already granted. Otherwise it either sends the user to this
        // app's settings page (when a rationale should be shown) or asks at runtime with request
        // code 10.
        if (ContextCompat.checkSelfPermission(aty, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 查看是否已经赋于权限

            if (ActivityCompat.shouldShowRequestPermissionRationale(aty, Manifest.permission.CALL_PHONE)) {
                // 第一次没有赋于权限，第二次请求权限
                Toast.makeText(aty, "请授权！", Toast.LENGTH_LONG).show();
                // 跳转到设置来设置权限
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // 申请获取的权限
                ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CALL_PHONE}, 10);
            }

        } else {
            CallPhone();
        }
    }

    /**
     * Uses ACTION_CALL, which places the call directly rather than opening the dialer, so
     * CALL_PHONE must be granted first.
     */
    private void CallPhone() {
        if (TextUtils.isEmpty(bean.getTelphone())) {
            Toast.makeText(aty, "号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Intent dialIntent = new Intent();
            dialIntent.setAction(Intent.ACTION_CALL);
            dialIntent.setData(Uri.parse("tel:" + bean.getTelphone()));
            startActivity(dialIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Dials only if the first result is granted. An empty result array, such as after a
            // cancelled request, counts as failure.
            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已授权，拨打电话
                    CallPhone();
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
            case authBaseRequestCode:
                // Every base permission must be granted; a single refusal shows a toast and stops
                // before initNavi.
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "缺少导航基本的权限!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Retries initNavi now that the base permissions are in place; initNavi then goes
                // on to SDK init.
                initNavi();
                break;
            case authComRequestCode:
                // Continues whatever the result. hasRequestComAuth is already true, so
                // routeplanToNavi will not ask again; it shows a toast and plans anyway.
                routeplanToNavi();
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }


    //导航
    private void goGPS() {

        // Once the SDK is initialised, later taps go straight to route planning. Otherwise
        // directory setup and SDK init come first, and initSuccess plans the route.
        BNOuterLogUtil.setLogSwitcher(true);

        // 导航已初始化时直接算路
        if (BaiduNaviManager.isNaviInited()) {
            routeplanToNavi();
            return;
        }
        // Navigation is skipped when external storage is not mounted or the folder cannot be
        // created.
        if (!initDirs()) {
            return;
        }
        initNavi();
    }

    private String mSDCardPath = null;


    private boolean hasInitSuccess = false;

    /**
     * Returns false when getSdcardDir gives null or when mkdir throws. The boolean result of mkdir
     * is not checked, so a folder that failed to appear still returns true.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Message built in onAuthResult. It is shown to the user only when the key check fails.
     */
    String authinfo = null;

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void showToastMsg(final String msg) {
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 申请的基础权限
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // 部分机型补充申请的权限
    private static final String[] authComArr = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Ensures READ_PHONE_STATE is requested at most once per activity instance; later attempts
     * show a toast and carry on.
     */
    private boolean hasRequestComAuth = false;

    /**
     * Checks through PackageManager that both storage write and fine location are granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the supplementary phone-state permission needed by the navigation route planning.
     */
    private boolean hasCompletePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authComArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Initialises the navigation SDK with the storage path set by initDirs, so initDirs must run
     * first. On API 23+ a missing base permission stops here and resumes from
     * onRequestPermissionsResult.
     */
    private void initNavi() {

        if (Build.VERSION.SDK_INT >= 23) {
            // 申请权限
            if (!hasBasePhoneAuth()) {

                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;

            }
        }

        // Passes the TTS handler and listener; the argument before them is null.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(final int status, String msg) {
                // Status 0 means the key check passed; any other status keeps the SDK message in
                // authinfo.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                // The auth callback may not run on the UI thread, so the failure toast is posted
                // to it.
                MaintenanceDetailsActivity.this.aty.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (0 != status) {
                            Toast.makeText(MaintenanceDetailsActivity.this.aty, authinfo, Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }

            // After successful init, applies the display and voice settings, then plans the route
            // in one step.
            public void initSuccess() {
                hasInitSuccess = true;
                initSetting();
                routeplanToNavi();


            }

            public void initStart() {
                Toast.makeText(MaintenanceDetailsActivity.this.aty, "导航加载中,请稍候...", Toast.LENGTH_SHORT).show();
            }

            public void initFailed() {
                Toast.makeText(MaintenanceDetailsActivity.this.aty, "导航加载失败,请稍候重试!", Toast.LENGTH_SHORT).show();
            }

        }, null, ttsHandler, ttsPlayStateListener);

    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, and null otherwise.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Receives the route-planning result and carries the start node into the guidance screen.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {

            // Does not open a second guidance screen if an activity whose class name ends in
            // "BNGuideActivity" is already in the static activityList.
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("BNGuideActivity")) {

                    return;
                }
            }

            Intent intent = new Intent(aty, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            // The start node goes under ROUTE_PLAN_NODE, the key defined at the bottom of this
            // class.
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(aty, "算路失败", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Plans from the current location to the shop. The two preconditions are a one-time
     * phone-state permission request and a non-null myLocation.
     */
    private void routeplanToNavi() {

        if (Build.VERSION.SDK_INT >= 23) {
            // 申请权限
            if (!hasCompletePhoneAuth()) {
                // The first call requests the permission and returns; the result handler calls
                // back in. A second call only shows a toast and goes on with planning.
                if (!hasRequestComAuth) {
                    hasRequestComAuth = true;
                    this.requestPermissions(authComArr, authComRequestCode);
                    return;
                } else {
                    Toast.makeText(aty, "没有完备的权限!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Happens when the "bean" extra was absent and mListener has not yet received a usable
        // fix.
        if (myLocation == null) {
            Toast.makeText(aty, "正在定位,请稍候重试!", Toast.LENGTH_SHORT).show();
            return;
        }
        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;

        // Both nodes use BD09LL, matching the "bd09ll" coordinate type set in GPSPost and the shop
        // coordinates from the server.
        sNode = new BNRoutePlanNode(myLocation.getLongitude(), myLocation.getLatitude(), myLocation.getAddrStr(), null, BNRoutePlanNode.CoordinateType.BD09LL);
        // Shop longitude and latitude are strings from getShopInfo and must parse as doubles.
        eNode = new BNRoutePlanNode(Double.parseDouble(bean.getLongitude()), Double.parseDouble(bean.getLatitude()), bean.getAddress(), null, BNRoutePlanNode.CoordinateType.BD09LL);


        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));


    }

    /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler() {
        // Receives TTS playback start and end messages from the navigation SDK; both cases are
        // currently empty.
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case BaiduNaviManager.TTSPlayMsgType.PLAY_START_MSG: {
                    break;
                }
                case BaiduNaviManager.TTSPlayMsgType.PLAY_END_MSG: {
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 内部TTS播报状态回调接口
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        // Playback state callbacks required by the listener interface; they take no action.
        @Override
        public void playEnd() {

        }

        @Override
        public void playStart() {

        }
    };

    /**
     * 内置TTS回调
     */
    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {

        // Each callback only logs under "test_TTS". Methods with a return value always return 1.
        @Override
        public int getTTSState() {
            Log.e("test_TTS", "getTTSState");
            return 1;
        }

        @Override
        public void initTTSPlayer() {
            Log.e("test_TTS", "initTTSPlayer");
        }

        @Override
        public int playTTSText(String arg0, int arg1) {
            Log.e("test_TTS", "playTTSText_" + arg0 + "_" + arg1);
            return 1;
        }

        @Override
        public void phoneHangUp() {
            Log.e("test_TTS", "phoneHangUp");
        }

        @Override
        public void phoneCalling() {
            Log.e("test_TTS", "phoneCalling");
        }

        @Override
        public void pauseTTS() {
            Log.e("test_TTS", "pauseTTS");
        }

        @Override
        public void resumeTTS() {
            Log.e("test_TTS", "resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {
            Log.e("test_TTS", "releaseTTSPlayer");
        }

        @Override
        public void stopTTS() {
            Log.e("test_TTS", "stopTTS");
        }
    };

    /**
     * Applied in initSuccess before the first route is planned. Each setting is given the value 1.
     */
    private void initSetting() {
        // 显示全程路况条
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置声音模式
        BNaviSettingManager.setVoiceMode(1);
        // 设置实时路况条
        BNaviSettingManager.setRealRoadCondition(1);

    }

    /**
     * Starts a location lookup on the service held by MyApplication and registers mListener. The
     * dialog shown here is dismissed by the listener's first callback.
     */
    private void GPSPost() {
        dialog.show();
        // -----------location config ------------

        //获取locationservice实例
        locService = ((MyApplication) getApplication()).locationService;

        LocationClientOption option = locService.getDefaultLocationClientOption();
        // Battery-saving mode, with bd09ll coordinates to match the BD09LL nodes built in
        // routeplanToNavi.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        locService.setLocationOption(option);
        //注册监听
        locService.registerListener(mListener);
        locService.start();

    }

    /**
     * Keeps each fix unless it is null or a server error. It dismisses the dialog on every
     * callback, including rejected ones.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A rejected fix leaves the previous myLocation in place, which may still be null.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {

                myLocation = location;

            }
            dialog.dismiss();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    @Override
    protected void onStop() {
        // Stops the lookup when the screen is hidden. locService is only non-null if GPSPost ran.
        if (locService != null) {
            locService.unregisterListener(mListener); // 注销掉监听
            locService.stop(); // 关掉定位
        }
        super.onStop();
    }

    @TargetApi(23)
    private void getPersimmions() {
        // Fine and coarse location are requested whenever they are missing. Storage and phone
        // state go through addPermission, and one batch request is sent only if anything was
        // collected.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        /*
         * 读写权限和电话状态权限非必要权限(建议授予)只会申请一次，用户同意或者禁止，只会弹一次
		 */
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }

    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true when the permission is already granted or a rationale should be shown; in
        // both cases it adds nothing. Returns false after adding the permission to the batch.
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


    //检查卡券
    private void cardCheck() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("shop_id", shopId);
        map.put("keep_id", PackageID());
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        System.out.println("CREATEORDER2-----------map  " + map.toString());

        OkHttpUtils.post()//
                .url("https://api.carservice.example/business/Vehiclekeeporder/createOrder")//
                .params(map)//
                .build()//
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("https://api.carservice.example/business/Vehiclekeeporder/createOrder\n-CREATEORDER2----------Response = " + response);
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                if (code == 200) {
                                    JSONObject datajson = new JSONObject(object.getString("data"));
                                    // The returned order_id is kept in card_id and used only for
                                    // the payment screen below.
                                    card_id = datajson.getString("order_id");
                                    //下单成功
                                    if (kaQuanID().equals("0")) {
                                        String amount = datajson.getString("amount");
                                        double am = Double.valueOf(amount);
                                        int amo = (int) Math.round(am * 100);
                                        Intent intent = new Intent(aty, PropertyPaymentPageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("amount", amo);
                                        bundle.putString("orderid", card_id);
                                        // Type 1 and jump_id "700" are passed to the payment
                                        // screen as they stand; a result with extras from request
                                        // 88 finishes this screen.
                                        bundle.putInt("type", 1);      //1代表套餐
                                        bundle.putString("jump_id", "700");
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 88);
                                    } else {
                                        // With a card, the next step is choosing which vehicle the
                                        // booking is for.
                                        getCarList();
                                    }
                                } else {
                                    //没卡
                                    Intent intent = new Intent(aty, BuyWashCardActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("Type", 1);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 88);
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }


    /**
     * Loads the user's cars. An empty list or code 199 opens SelectLogoActivity (request 99);
     * otherwise the plate numbers are offered in showDialog.
     */
    private void getCarList() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        OkHttpUtils.post()//
                .url("http://api.carservice.example/api/mycars/get_cars_by_uid")//
                .params(map)//
                .build()//
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("isto--GETCARSBYUID---------Response = " + response);
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                if (code == 200) {
                                    com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSONArray.parseArray(object.getString("data"));
                                    // No cars yet, so the user is sent to add one; a RESULT_OK
                                    // under request 99 brings the flow back here.
                                    if (array.size() == 0) {
                                        Intent intent = new Intent(MaintenanceDetailsActivity.this, SelectLogoActivity.class);
                                        startActivityForResult(intent, 99);
                                    } else {
                                        ArrayList<String> arr = new ArrayList<String>();
                                        for (int i = 0; i < array.size(); i++) {
                                            JSONObject jsonOne = new JSONObject((Map) array.get(i));
                                            // Only car_num is taken from each car and shown as a
                                            // dialog row.
                                            arr.add(jsonOne.get("car_num").toString());
                                        }
                                        showDialog(arr);
                                    }

                                } else if (code == 199) {
                                    if (object.getString("data").length() == 0) {
                                        System.out.println("length = 0");
                                    }
                                    Intent intent = new Intent(aty, SelectLogoActivity.class);
                                    startActivityForResult(intent, 99);
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    /**
     * Adds "其他" as the last row. For two plates the list has three rows and index is 2. Picking
     * that row opens SelectLogoActivity; any other row books with its plate through createOrder.
     */
    private void showDialog(final ArrayList<String> list) {
        list.add("其他");
        final int index = list.size() - 1;
        // This local dialog hides the loading-dialog field inside this method.
        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(list);
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= index) {
                    dialog.dismiss();
                    Intent intent = new Intent(aty, SelectLogoActivity.class);
                    startActivityForResult(intent, 99);
                } else {
                    //下单
                    createOrder(list.get(position));
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A vehicle was added, so the list is fetched again and the plate dialog is shown with the
        // new car.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            getCarList();
        }
        // Result from payment or card purchase. Extras present pass RESULT_OK up and close this
        // screen; no extras reload the shop so the card state is refreshed.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                getShopInfo();
            }

        }
    }

    //下单
    private void createOrder(String carnum) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("car_num", carnum);
        map.put("shop_id", shopId);
        map.put("keep_id", PackageID());
        // As in getShopInfo, the signature is computed before "sign" is put into the map.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);


        System.out.println("MAKEABOUTMC-----------map  " + map.toString());

        OkHttpUtils.post()//
                .url("https://api.carservice.example/business/Vehiclekeeporder/makeAboutMc")//
                .params(map)//
                .build()//
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("https://api.carservice.example/business/Vehiclekeeporder/makeAboutMc\n-MAKEABOUTMC----------Response = " + response);
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                if (code == 200) {
                                    //下单成功
                                    isok = true;

                                    getShopInfo();
                                }
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key follows the same rule as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//是否触发按键为back键
            if (isok) {
                showActivity(aty, CarMaintenanceListActivity.class);
            } else {
                finish();//退出当前Activity
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    /**
     * Static list checked by DemoRoutePlanListener to avoid opening a second guidance screen. This
     * class only reads it.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Bundle key for the start node handed to BNGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";


    /**
     * Reacts to a package choice broadcast. "estate" "1" stores the position and reloads the shop,
     * which rebuilds isSelected from it. "0" stores the position and only relabels the button,
     * which reads the current isSelected.
     */
    private BroadcastReceiver mDeleteMyProperty = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("deleteMyProperty")) {
                if (intent.getStringExtra("estate").equals("1")) {
                    // A missing "position" extra falls back to 0, the first package.
                    selected = intent.getIntExtra("position", 0);
                    Message msg = new Message();
                    msg.what = 0;
                    myHandler.sendMessage(msg);
                } else if (intent.getStringExtra("estate").equals("0")) {
                    selected = intent.getIntExtra("position", 0);
                    //设置按钮
                    Message msg = new Message();
                    msg.what = 1;
                    myHandler.sendMessage(msg);
                }
            }
        }
    };

}
