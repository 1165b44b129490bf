/*
 * Shows one parking depot's details and offers two actions: reserving a space and getting
 * turn-by-turn directions to it. On creation it reads the user's coordinates and a NearParkBean
 * from the launching intent, then posts a detail request; the response fills depotBean, which then
 * drives the text views, the banner pager, the reservation dialogs and the navigation end point.
 * Reserving runs as a chain: fetch the user's cars, pick one, confirm, post the appointment, then
 * return its id to the caller and finish. Navigation prepares a storage folder, checks runtime
 * permissions, starts the Baidu navigation SDK and plans a route from the user's position to the
 * depot.
 */
package com.briviza.cclivetreasure;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.homepage.AdDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.BuyWashCardActivity;
import com.briviza.cclivetreasure.activity.mine.AddCarActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.bean.DepotBean;
import com.briviza.cclivetreasure.bean.HomePageBannerBean;
import com.briviza.cclivetreasure.bean.NearParkBean;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AutoPagerView;
import com.briviza.cclivetreasure.view.MyBottomDialog;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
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
import org.syvavan.aframe.bitmap.KJBitmap;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class DepotDetailActivity extends BaseActivity {
    /**
     * Replaced by the serialized bean from the intent in initWidget; its park id keys both the
     * detail request and the appointment request.
     */
    private NearParkBean bean = new NearParkBean();
    /**
     * Empty until the detail response arrives; initdata, the time dialog and routeplanToNavi all
     * read from it, so they give useful values only after a successful response.
     */
    private DepotBean depotBean = new DepotBean();

    @BindView(id = R.id.depot_detail_nameTv)
    private TextView nameTv;
    @BindView(id = R.id.depot_detail_distanceTv)
    private TextView distanceTv;
    @BindView(id = R.id.depot_detail_allNumTv)
    private TextView allNumTv;
    @BindView(id = R.id.depot_detail_leisureNumTv)
    private TextView leisureNumTv;
    @BindView(id = R.id.depot_detail_typeTv)
    private TextView typeTv;
    @BindView(id = R.id.depot_detail_priceTv)
    private TextView priceTv;
    @BindView(id = R.id.depot_detail_explainTv)
    private TextView explainTv;

    @BindView(click = true, id = R.id.depot_detail_gpsLinear)
    private LinearLayout gpsLinear;
    @BindView(click = true, id = R.id.depot_detail_orderLinear)
    private LinearLayout orderLinear;
    @BindView(click = true, id = R.id.depot_detail_gpsBtn)
    private Button gpsBtn;
    @BindView(click = true, id = R.id.depot_detail_orderBtn)
    private Button orderBtn;

    @BindView(id = R.id.depot_detail_ad_view)
    private AutoPagerView autoPager;
    /**
     * Both coordinates keep this default when the intent extras lack the key; they are sent to the
     * server and used as the route start node.
     */
    private double longitude = -1.1111;
    private double latitude = -1.1111;
    /**
     * Holds the launching intent so that subOrder can put the appointment id on it and return it
     * through setResult.
     */
    private Intent intent;

    /**
     * Banner entries whose positions match the pager pages, so a click position indexes straight
     * into this list.
     */
    private ArrayList<HomePageBannerBean> headAdList = new ArrayList<>();

    /**
     * Folder name under external storage handed to the navigation SDK; it is also the preference
     * file name from which the start location's name is read.
     */
    private static final String APP_FOLDER_NAME = "hc_cclive_treasure";
    private String mSDCardPath = null;
    /**
     * ROUTE_PLAN_NODE is the bundle key under which the start node is passed to the guide
     * activity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    /**
     * Set only in the SDK's initSuccess callback; routeplanToNavi checks it to warn when
     * navigation was not initialized.
     */
    private boolean hasInitSuccess = false;
    /**
     * Request codes passed to requestPermissions for the base permissions (storage and fine
     * location) and the complete permission (phone state).
     */
    private static final int authBaseRequestCode = 1;
    private static final int authComRequestCode = 2;
    /**
     * Makes the phone-state permission request happen at most once; after that, route planning
     * goes ahead with only a toast.
     */
    private boolean hasRequestComAuth = false;
    /**
     * Set by onAuthResult to the key check message, shown to the user only when the check fails.
     */
    String authinfo = null;
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private static final String[] authComArr = {Manifest.permission.READ_PHONE_STATE};

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.depot_detail_layout);
    }

    /**
     * Runs after the root view is set; the order matters because defaultInit takes the park name
     * from the bean, and getDepotDetail needs both the bean and the coordinates.
     */
    @Override
    protected void initWidget() {
        intent = getIntent();
        // getExtras() must not be null here, so the caller has to supply extras; a missing
        // latitude or longitude key falls back to the default.
        latitude = intent.getExtras().getDouble("latitude", -1.1111);
        longitude = intent.getExtras().getDouble("longitude", -1.1111);
        bean = (NearParkBean) intent.getSerializableExtra("bean");

        // The shared loading dialog is created before any request, since each network method shows
        // it and its callbacks dismiss it.
        dialog = MyDialogUtil.loadingDialog(aty);
        defaultInit(bean.getPark_name());
        hideLeftHotArea();
        showLeftHotArea();
        // Loads the details asynchronously; the views stay empty until onResponse calls initdata.
        getDepotDetail();
    }

    /**
     * Static list scanned by the route plan listener to see whether a guide activity is already
     * open.
     */
    public static List<Activity> activityList = new LinkedList<>();

    /**
     * Copies depotBean into the views; "" + value turns a null field into the text "null" rather
     * than throwing.
     */
    private void initdata() {
        nameTv.setText("" + depotBean.getPark_location());
        distanceTv.setText("" + depotBean.getDistance() + "米");
        allNumTv.setText("" + depotBean.getPark_total_num());
        leisureNumTv.setText("" + depotBean.getPark_num());
        // Maps the park type code to a label: a null, empty or "1" code shows the commercial
        // label, "2" the community label and "3" the mixed-use label; any other code leaves typeTv
        // unchanged.
        if (depotBean.getPark_type() == null || depotBean.getPark_type().length() <= 0) {
            typeTv.setText("商用");
        } else if (depotBean.getPark_type().equals("1")) {
            typeTv.setText("商用");
        } else if (depotBean.getPark_type().equals("2")) {
            typeTv.setText("社区");
        } else if (depotBean.getPark_type().equals("3")) {
            typeTv.setText("商住两用");
        }
        // The amount is shown as a per-hour price in yuan, the distance above as meters.
        priceTv.setText("" + depotBean.getPark_amount() + "元/小时");
        explainTv.setText("" + depotBean.getPark_description());
        // Called last so the banner is built from the same response the text fields came from.
        showImg();
    }

    /**
     * The button and its surrounding row share a handler, so a tap on either one triggers the same
     * action.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.depot_detail_gpsBtn:
            case R.id.depot_detail_gpsLinear:
                goGPS();
                break;
            case R.id.depot_detail_orderBtn:
            case R.id.depot_detail_orderLinear:
                getCarList();
                break;
        }
    }

    /**
     * Wraps the depot's single banner URL in a HomePageBannerBean and builds one ImageView per
     * entry for the auto-scrolling pager.
     */
    private void showImg() {
        HomePageBannerBean b = new HomePageBannerBean();
        b.setImg_url("" + depotBean.getBanner());
        // headAdList is appended to and never cleared, so a second call to initdata would add
        // another page.
        headAdList.add(b);

        List<String> dacList = new ArrayList<>();
        for (HomePageBannerBean hpb : headAdList) {
            dacList.add(hpb.getImg_url());
        }
        List<View> pageViews = new ArrayList<View>();
        // The launcher icon is decoded once and used as the placeholder for every page while
        // KJBitmap loads the remote image.
        Bitmap loadBit = BitmapFactory.decodeResource(aty.getResources(), R.drawable.ic_launcher);
        for (int i = 0; i < dacList.size(); i++) {
            ImageView imageView = new ImageView(aty);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 开始加载图片
            KJBitmap.create().display(imageView, dacList.get(i), loadBit);
            pageViews.add(imageView);
        }

        // Page views are in the same order as headAdList, which keeps the position given to the
        // click listener valid as an index into it.
        autoPager.setPageViewPics(pageViews);
        autoPager.setmOnPageViewClicked(new AutoPagerView.OnPageViewClicked() {
            @Override
            public void onPageViewClicked(int pos) {
                setBannerItemClicked(headAdList.get(pos));
            }
        });
    }

    /**
     * Dispatches on the banner type string: "0" opens the point URL in a web view, "4" opens the
     * ad detail screen with type "3", "3" opens wash-card purchase, "5" opens add-car and sets
     * MainActivity.flag to 4, and "2" or any other value does nothing.
     */
    private void setBannerItemClicked(HomePageBannerBean bean) {
        // Banner_type must not be null, since equals is called on it directly; the banner built in
        // showImg only sets the image URL.
        if (bean.getBanner_type().equals("0")) {//静态网页
            // An empty or null point URL means there is nothing to show, so the click is ignored.
            if (bean.getPoint_url() == null || "".equals(bean.getPoint_url()) || bean.getPoint_url().length() <= 0) {
                return;
            }
            Intent intent = new Intent(this, AdWebViewActivity.class);
            intent.putExtra("title", bean.getName());
            intent.putExtra("url", bean.getPoint_url());
            startActivity(intent);
        } else if (bean.getBanner_type().equals("4")) {//跳转商家活动
            Intent intent = new Intent(this, AdDetailActivity.class);
            Bundle b = new Bundle();
            b.putString("type", "3");
            intent.putExtras(b);
            startActivity(intent);
        } else if (bean.getBanner_type().equals("2")) {
        } else if (bean.getBanner_type().equals("3")) {//跳转洗车卡
            // The wash-card and add-car targets require a signed-in user; otherwise the sign-in
            // screen is opened in their place.
            if (IsSignIn.Config().Sign()) {
                startActivity(new Intent(this, BuyWashCardActivity.class));
            } else {
                Intent in = new Intent(this, SignInActivity.class);
                startActivity(in);
            }
        } else if (bean.getBanner_type().equals("5")) {//跳转车辆添加界面
            MainActivity.flag = 4;
            if (IsSignIn.Config().Sign()) {
                startActivity(new Intent(this, AddCarActivity.class));
            } else {
                Intent in = new Intent(this, SignInActivity.class);
                startActivity(in);
            }
        }
    }

    /**
     * Confirmation dialog showing the reservation hold time; confirming closes it and posts the
     * appointment for the chosen plate.
     */
    private void showDialog(String time, final String carnum) {
        final MyBottomDialog dialog = new MyBottomDialog(aty);
        dialog.show();
        dialog.setTimeStr(time);
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                subOrder(carnum);
            }
        });
    }

    /**
     * Posts the park id plus the user's coordinates and fills depotBean from the "data" object of
     * a code-200 reply; any other code shows the server message as a toast.
     */
    private void getDepotDetail() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("pid", bean.getPark_id());
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        // The sign is made by passing the map after the other params have been put, so any param
        // added after this line would not be there when the sign was made.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        String url = "http://api.service.example/api/park/get_parkdetail_by_parkid";
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
                    // On a network failure the loading dialog is dismissed and the views stay
                    // empty.
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-GETPARKDETAIL----------response = " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 200) {
                                // Every get or getDouble below throws JSONException when its key
                                // is missing or not numeric; the catch then shows the exception
                                // text and initdata is skipped, leaving depotBean partly filled.
                                JSONObject dataJson = new JSONObject(json.getString("data"));
                                depotBean.setBanner(dataJson.get("banner").toString());
                                depotBean.setPark_x_longitude(dataJson.getDouble("park_x"));
                                depotBean.setPark_y_latitude(dataJson.getDouble("park_y"));
                                depotBean.setPark_location(dataJson.get("park_location").toString());
                                depotBean.setPark_type(dataJson.get("park_type").toString());
                                depotBean.setPark_amount(dataJson.get("park_amount").toString());
                                depotBean.setPark_description(dataJson.get("park_description").toString());
                                depotBean.setPark_num(dataJson.get("park_num").toString());
                                depotBean.setPark_total_num(dataJson.get("park_total_num").toString());
                                depotBean.setDistance(dataJson.get("distance").toString());
                                depotBean.setAppointment_time(dataJson.get("appointment_time").toString());
                                initdata();
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastUtil.createToastConfig().ToastShow(aty, e.toString());
                        }
                        // Reached on every path through onResponse, so the loading dialog closes
                        // whether parsing worked or not.
                        dialog.dismiss();
                    }

                    // Reads the raw body as a string that is then handed to onResponse; the dialog
                    // is also dismissed here, before onResponse runs.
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
     * Posts the signed-in user id, the chosen plate and the park id to create an appointment.
     */
    private void subOrder(String carnum) {
        dialog.show();
        Map<String, String> map = new HashMap<String, String>();
        // Reads the stored user id, with an empty string as the default when none is saved.
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("car_num", carnum);
        map.put("park_id", bean.getPark_id());
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        String url = "http://api.service.example/api/appointment/car_appointment";
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "预约失败");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-ORDERPARK----------response = " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 200) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                String id = data.get("appointment_id").toString();
                                // Only a non-empty appointment_id counts as success; the id is put
                                // on the launching intent and returned with RESULT_OK, and then
                                // the screen finishes.
                                if (null != id && !id.equals("")) {
                                    intent.putExtra("appointment_id", id);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "预约失败,预约id不能为空");
                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastUtil.createToastConfig().ToastShow(aty, e.toString());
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
     * Fetches the user's cars; with none (code 200 and an empty array, or code 199) it opens
     * SelectLogoActivity for result code 99, and otherwise it lists the plates in a bottom dialog.
     */
    private void getCarList() {
        dialog.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        String url = "http://api.service.example/api/mycars/get_cars_by_uid";
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-GETCARSBYUID----------Response = " + response);
                        if (null != response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                String message = json.getString("message");
                                if (code == 200) {
                                    // The data field is parsed with fastjson; each element is a
                                    // fastjson object, which implements Map, so it can be wrapped
                                    // in an org.json JSONObject to read car_num.
                                    JSONArray data = com.alibaba.fastjson.JSONArray.parseArray(json.getString("data"));
                                    if (data.size() == 0) {
                                        Intent in = new Intent(aty, SelectLogoActivity.class);
                                        startActivityForResult(in, 99);
                                    } else {
                                        ArrayList<String> carNumList = new ArrayList<>();
                                        for (int i = 0; i < data.size(); i++) {
                                            JSONObject obj = new JSONObject((Map<String, ?>) data.get(i));
                                            carNumList.add(obj.get("car_num").toString());
                                        }
                                        showDialog(carNumList);
                                    }
                                } else {
                                    // Code 199 takes the same path as an empty car list; the
                                    // length check only logs to the console.
                                    if (code == 199) {
                                        if (json.getString("data").length() == 0) System.out.println("length = 0");
                                        Intent in = new Intent(aty, SelectLogoActivity.class);
                                        startActivityForResult(in, 99);
                                    } else {
                                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, e.toString());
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
     * Appends an extra choice for another car after the real plates; choosing it opens
     * SelectLogoActivity, and choosing a plate opens the confirmation dialog.
     */
    private void showDialog(final ArrayList<String> lists) {
        lists.add("其他");
        // With two plates the list becomes three entries and bottomIndex is 2, so position 2 is
        // the extra choice and positions 0 and 1 are the plates.
        final int bottomIndex = lists.size() - 1;

        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(lists);
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= bottomIndex) {
                    dialog.dismiss();
                    Intent in = new Intent(aty, SelectLogoActivity.class);
                    startActivityForResult(in, 99);
                } else {
                    dialog.dismiss();
                    // appointment_time from the detail response is divided by 60 with integer
                    // division before display, so "90" shows as 1 and "59" as 0.
                    int time = Integer.parseInt(depotBean.getAppointment_time()) / 60;
                    showDialog("" + time, lists.get(position));
                }
            }
        });
    }

    /**
     * If the SDK is already initialized it plans the route at once; otherwise it prepares the
     * storage folder, and initNavi's success callback plans the route later.
     */
    private void goGPS() {
        BNOuterLogUtil.setLogSwitcher(true);
        if (BaiduNaviManager.isNaviInited()) {
            routeplanToNavi();
            return;
        }
        if (initDirs()) {
            initNavi();
        }
    }

    /**
     * Returns false when external storage is not mounted or mkdir throws; the result of mkdir
     * itself is not checked, so true means only that no exception occurred.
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
     * Posts the toast through runOnUiThread, so callers on any thread can use it.
     */
    public void showToastMsg(final String msg) {
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(aty, msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * True only if every permission in authBaseArr is granted; the first missing one returns
     * false.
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
     * On API 23 and above, missing base permissions are requested and initialization stops; this
     * method has to run again after they are granted.
     */
    private void initNavi() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasBasePhoneAuth()) {
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }

        // Initialization is asynchronous; the listener's initSuccess is what goes on to route
        // planning.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // A status of 0 marks a passed key check; only a failure message is shown to the
                // user.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status != 0)
                            Toast.makeText(aty, authinfo, Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Records success, applies the route settings and then plans the route, in that order,
            // so the settings are in place before navigation starts.
            public void initSuccess() {
                hasInitSuccess = true;
                initSetting();
                routeplanToNavi();
            }

            public void initStart() {
                Toast.makeText(aty, "导航加载中,请稍候...", Toast.LENGTH_SHORT).show();
            }

            public void initFailed() {
                Toast.makeText(aty, "导航加载失败,请稍候重试!", Toast.LENGTH_SHORT).show();
            }
        }, null, ttsHandler, ttsPlayStateListener);
    }

    /**
     * Handler passed to the SDK for TTS play messages; the start and end messages are received but
     * trigger no action.
     */
    private Handler ttsHandler = new Handler() {
        @Override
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
     * Play-state listener given to the SDK; both callbacks are empty.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager
            .TTSPlayStateListener() {
        @Override
        public void playStart() {
        }

        @Override
        public void playEnd() {
        }
    };

    /**
     * Returns the external storage root path only when the state is MEDIA_MOUNTED, and null
     * otherwise, which makes initDirs fail.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Builds a two-node route from the user's coordinates to the depot's coordinates and starts
     * the navigator.
     */
    private void routeplanToNavi() {
        // Shows a toast when init has not succeeded but keeps going; it does not return.
        if (!hasInitSuccess) {
            Toast.makeText(aty, "还未初始化!", Toast.LENGTH_SHORT).show();
        }
        // 权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 保证导航功能完备
            if (!hasCompletePhoneAuth()) {
                // The first call without phone-state permission requests it and returns; later
                // calls warn and go on to plan the route without it.
                if (!hasRequestComAuth) {
                    hasRequestComAuth = true;
                    this.requestPermissions(authComArr, authComRequestCode);
                    return;
                } else {
                    Toast.makeText(aty, "没有完备的权限!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        // The start node's name is read from the preference file named after APP_FOLDER_NAME under
        // the key "location"; both nodes use BD09LL coordinates.
        sNode = new BNRoutePlanNode(longitude, latitude, PreferenceHelper.readString(aty, APP_FOLDER_NAME, "location"), null, BNRoutePlanNode.CoordinateType.BD09LL);
        // The end node uses the depot coordinates and location parsed in getDepotDetail, so
        // navigating before that response arrives uses depotBean's unset values.
        eNode = new BNRoutePlanNode(depotBean.getPark_x_longitude(), depotBean.getPark_y_latitude(), depotBean.getPark_location(), null, BNRoutePlanNode.CoordinateType.BD09LL);

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            BaiduNaviManager.getInstance().launchNavigator(this,
                    list, 1, true, new DemoRoutePlanListener(sNode));

        }
    }

    /**
     * Receives the route planning result and opens the guide activity with the start node
     * attached.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {
        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // If activityList already holds an activity whose class name ends in BNGuideActivity,
            // no second guide screen is started.
            for (Activity ac : activityList) {
                if (ac.getClass().getName().endsWith("BNGuideActivity")) {
                    return;
                }
            }
            Intent intent = new Intent(aty, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        /**
         * Route planning failed, so the user only gets a toast and no screen opens.
         */
        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(aty, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*
	 *设置通用设置
	 */
    private void initSetting() {
        // 显示全程路况条
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置导航播报模式
        BNaviSettingManager.setVoiceMode(1);
        // 是否开启路况
        BNaviSettingManager.setRealRoadCondition(1);
    }

    /**
     * TTS player callback whose methods each log their call; playTTSText and getTTSState return 1.
     */
    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {

        @Override
        public void stopTTS() {
            Log.e("test_TTS", "stopTTS");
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
        public int playTTSText(String speech, int bPreempt) {
            Log.e("test_TTS", "playTTSText" + "_" + speech + "_" + bPreempt);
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
        public void initTTSPlayer() {
            Log.e("test_TTS", "initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            Log.e("test_TTS", "getTTSState");
            return 1;
        }
    };
}
