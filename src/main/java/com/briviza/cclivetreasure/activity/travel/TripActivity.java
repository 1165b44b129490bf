/*
 * Shows one of two panels, chosen by the boolean intent extra "isShare": a map of nearby parking
 * lots, or a paged list of carpool plans. In map mode, a location fix (reused from
 * HomePageActivity.myLocation or fetched from the location service) is posted to locHander; while
 * updata is true, the handler marks the user on the map and requests nearby parks. Each park
 * becomes a marker that carries its NearParkBean; tapping a marker fills the bottom panel, whose
 * buttons open detail or list screens or start turn-by-turn navigation through goGPS, initDirs,
 * initNavi and routeplanToNavi. In carpool mode, upData() resets paging and getAllRoute() loads
 * the user's own plan plus the shared list; the first response builds the list through initShare.
 * State shared across these paths includes myLocation, selectInfo, pager, isRefresh and
 * order_sign.
 */
package com.briviza.cclivetreasure.activity.travel;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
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
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.briviza.cclivetreasure.BNGuideActivity;
import com.briviza.cclivetreasure.DepotDetailActivity;
import com.briviza.cclivetreasure.OrderParkActivty;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.SearchBournActivity;
import com.briviza.cclivetreasure.SubRouteActivity;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.homepage.HomePageActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingPaymentActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ShortRentalListActivity;
import com.briviza.cclivetreasure.adapter.ShareCarAdapter;
import com.briviza.cclivetreasure.adapter.TripGridViewAdapter;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.bean.NearParkBean;
import com.briviza.cclivetreasure.bean.ShareCarBean;
import com.briviza.cclivetreasure.bean.TripGridBean;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.NoScrollGridView;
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
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;

public class TripActivity extends BaseActivity {

    /**
     * Set to the newest instance in initWidget and handed out by getActivity(), so it is null
     * until the first instance has run initWidget.
     */
    private static TripActivity activity;
    /**
     * Scanned by DemoRoutePlanListener.onJumpToNavigator for an entry whose class name ends in
     * "BNGuideActivity"; nothing in this class adds to it.
     */
    public static List<Activity> activityList = new LinkedList<>();
    @BindView(id = R.id.trip_linear)
    private LinearLayout linear;
    @BindView(id = R.id.trip_grid)
    private NoScrollGridView gridView;
    @BindView(id = R.id.trip_news_relative)
    private RelativeLayout relative;
    @BindView(id = R.id.trip_news_imBtn, click = true)
    private ImageButton imBtn;
    private TripGridViewAdapter adapter;
    /**
     * Filled once in initdata by pairing each of the eight drawable icons with the string array
     * entry at the same index.
     */
    private ArrayList<TripGridBean> gridList = new ArrayList<>();
    //订单弹窗
    @BindView(id = R.id.trip_bottom_linear)
    private LinearLayout opLinear;
    @BindView(id = R.id.trip_bottom_child_linear, click = true)
    private LinearLayout opLinear2;
    @BindView(id = R.id.trip_bottom_titleTv)
    private TextView titleTv;
    @BindView(id = R.id.trip_bottom_titleTv2)
    private TextView titleTv2;
    @BindView(id = R.id.trip_bottom_priceTv)
    private TextView priceTv;
    @BindView(id = R.id.trip_bottom_nubTv)
    private TextView nubTv;
    @BindView(id = R.id.trip_bottom_distanceTv)
    private TextView distanceTv;
    @BindView(id = R.id.trip_bottom_listBtn, click = true)
    private Button listBtn;
    @BindView(id = R.id.trip_bottom_listLinear, click = true)
    private LinearLayout listLinear;
    @BindView(id = R.id.trip_bottom_orderBtn, click = true)
    private Button orderBtn;
    @BindView(id = R.id.trip_bottom_orderLinear, click = true)
    private LinearLayout orderLinear;
    @BindView(id = R.id.trip_bottom_gpsBtn, click = true)
    private Button gpsBtn;
    @BindView(id = R.id.trip_bottom_gpsLinear, click = true)
    private LinearLayout gpsLinear;
    @BindView(id = R.id.trip_bottom_rent_gpsBtn, click = true)
    private Button rent_gpsBtn;
    @BindView(id = R.id.trip_bottom_rent_gpsLinear, click = true)
    private LinearLayout rent_gpsLinear;
    /**
     * Holds getIntent() from initdata, where only the "isShare" extra is read.
     */
    private Intent intent;
    //分享拼车
    @BindView(id = R.id.share_car_my_departTv)
    private TextView depart_timeTv;
    @BindView(id = R.id.share_car_my_passengerTv)
    private TextView passengerTv;
    @BindView(id = R.id.share_car_my_departaddTv)
    private TextView depart_addTv;
    @BindView(id = R.id.share_car_my_depart_detail_addTv)
    private TextView depart_detail_addTv;
    @BindView(id = R.id.share_car_my_bournaddTv)
    private TextView bourn_addTv;
    @BindView(id = R.id.share_car_my_bourn_detail_addTv)
    private TextView bourn_detail_addTv;
    @BindView(id = R.id.trip_share_myLinear)
    private LinearLayout myShareLinear;
    @BindView(id = R.id.trip_share_car_linear)
    private LinearLayout shareCarLinear;
    @BindView(id = R.id.trip_share_addLinear, click = true)
    private LinearLayout addShareLinear;
    @BindView(id = R.id.trip_share_sortTv, click = true)
    private TextView sortTv;
    @BindView(id = R.id.trip_share_tripNubTv)
    private TextView tripNubTv;
    @BindView(id = R.id.cancle_routeTv, click = true)
    private TextView cancleTv;
    @BindView(id = R.id.trip_share_car_rb, click = true)
    private RadioButton shareCarRb;
    @BindView(id = R.id.trip_stop_car_rb, click = true)
    private RadioButton stopCarRb;
    @BindView(id = R.id.trip_stop_car_relative)
    private RelativeLayout stopCarRelative;

    //地图
    @BindView(id = R.id.trip_positionImvBtn, click = true)
    private ImageButton posImvBtn;
    @BindView(id = R.id.trip_searchBtn, click = true)
    private Button searchBtn;
    /**
     * Stays null in carpool mode, because initMap runs only on the map branch of initdata.
     */
    private BaiduMap mBaiduMap;
    //定位
    private LocationService locService = null;
    private MapView mapView = null;
    private BDLocation myLocation = null;
    /**
     * Gate for locHander: while true, the next location message redraws the user marker and
     * refetches parks. The handler sets it false so that later fixes do neither, and the position
     * button sets it back to true.
     */
    private boolean updata = true;

    /**
     * Replaced only when a park response has code 200 and a non-empty data array; after an error
     * or an empty response, the previous contents stay and are redrawn by addSelectOverlay.
     */
    private ArrayList<NearParkBean> list = new ArrayList<>();
    /**
     * Set by the marker click listener and read by the bottom panel buttons and routeplanToNavi;
     * it is null until a marker has been tapped, and the panel only appears after such a tap.
     */
    private NearParkBean selectInfo = null;
    /**
     * False until the first carpool response arrives; that response calls initShare, and every
     * later response only updates the existing adapter.
     */
    private boolean shareCarInit = false;
    private boolean isShare = false;
    /**
     * translateAnimation makes the bottom panel visible when it starts, and translateAnimation2
     * makes it GONE when it starts. Because the switch happens at the start,
     * opLinear.getVisibility() already shows the new state while the animation is running.
     */
    private Animation translateAnimation;
    private Animation translateAnimation2;

    //百度定位
    BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = null;
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                // Appends the names of all POIs attached to the fix, each followed by a semicolon.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                // Adds the fields that belong only to the reported fix type: speed, satellites and
                // altitude for GPS; optional altitude and operators for network; or a description
                // for the other types.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }

                // myLocation is assigned before the message is sent, because locHander's follow-up
                // getParkMsg reads myLocation rather than the message's own copy.
                Message msg = locHander.obtainMessage();
                Bundle bd = new Bundle();
                myLocation = location;
                bd.putParcelable("loc", location);
                msg.setData(bd);
                locHander.sendMessage(msg);
            }
            // Runs whether or not a usable fix arrived, so the dialog shown in initMap always
            // closes after the first callback.
            dialog.dismiss();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Receives location messages from mListener and initMap. Only the first message after updata
     * became true moves the map and starts a park request; upData runs before getParkMsg so the
     * user marker is drawn first.
     */
    private Handler locHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The Bundle key "loc" must match the key used by both senders, or this is null
                // and nothing happens.
                BDLocation location = msg.getData().getParcelable("loc");
                if (location != null && updata) {
                    updata = false;
                    upData(location);
                    getParkMsg();
                }
            } catch (Exception e) {
            }
        }

    };
    //版本兼容
    private static final String[] authBaseArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int authBaseRequestCode = 1;

    /**
     * Checked by routeplanToNavi on API 23+ and requested at most once per instance with code 2,
     * guarded by hasRequestComAuth.
     */
    private static final String[] authComArr = {Manifest.permission.READ_PHONE_STATE};
    private static final int authComRequestCode = 2;

    /**
     * Request code used by getPersimmions. onRequestPermissionsResult only handles code 10, so
     * results for 127, 1 and 2 cause no follow-up action.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;

    /**
     * Set by initDirs to the external storage root and passed as the navigator's base path; null
     * when storage is not mounted.
     */
    private String mSDCardPath = null;
    /**
     * Name of the folder initDirs creates under mSDCardPath, and also the app folder name passed
     * to the navigator init. The preference file used elsewhere in this class is the same literal
     * string.
     */
    private static final String APP_FOLDER_NAME = "hc_cclive_treasure";

    /**
     * Set only in the navigator's initSuccess callback; routeplanToNavi shows a toast while it is
     * false but still goes on to plan.
     */
    private boolean hasInitSuccess = false;
    /**
     * After the first READ_PHONE_STATE request, later calls to routeplanToNavi only warn and still
     * launch navigation.
     */
    private boolean hasRequestComAuth = false;

    /**
     * ROUTE_PLAN_NODE is the extra key under which DemoRoutePlanListener passes the start node to
     * BNGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";

    /**
     * Written by onAuthResult with a success or failure text; only the failure text is shown as a
     * toast.
     */
    String authinfo = null;
    /**
     * Passed to the navigator init; it reads msg.what and takes no further action.
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
        }
    };

    /**
     * Passed to the navigator init; both callbacks are empty.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
        }

        @Override
        public void playStart() {
        }
    };

    /**
     * Logs every call under the tag "test_TTS"; playTTSText and getTTSState both report 1.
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
            Log.e("test_TTS", "playTTSText_" + speech + "_" + bPreempt);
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

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.trip_layout);
    }

    /**
     * The loading dialog is created before initdata, because initMap may show it and mListener
     * dismisses it. Runtime permissions are requested before any map or location work starts.
     */
    @Override
    protected void initWidget() {
        activity = this;
        dialog = MyDialogUtil.loadingDialog(aty);
        getPersimmions();
        initdata();
    }

    /**
     * Returns the static instance set in initWidget, or null before any instance has run
     * initWidget.
     */
    public static TripActivity getActivity() {
        return activity;
    }

    /**
     * defaultInit is called first with an empty title and again with the mode's title once the
     * "isShare" extra has been read.
     */
    private void initdata() {
        defaultInit("");
        showLeftHotArea();
        intent = getIntent();
        // The assignment stores the extra in isShare and tests it in one step. In carpool mode,
        // mapView, mBaiduMap and locService stay null, which is why the lifecycle methods
        // null-check them.
        if (isShare = intent.getBooleanExtra("isShare", false)) {
            defaultInit("顺路拼车");
            upData();
        } else {
            defaultInit("预约停车");
            initMap();
            // The listener is attached before setChecked(true) so that the checked colour and bold
            // style apply on first display; shareCarRb gets it afterwards and keeps its unchecked
            // look.
            stopCarRb.setOnCheckedChangeListener(myCheckChangelistener);
            stopCarRb.setChecked(true);

            shareCarRb.setOnCheckedChangeListener(myCheckChangelistener);

            // Intro banner: preference "0" in file "hc_cclive_treasure" hides the banner only when
            // it equals "1". Example: on first launch the read returns "0", so the banner shows
            // and "0" is written back; after the close button writes "1", later launches hide it.
            String flag = PreferenceHelper.readString(aty,
                    "hc_cclive_treasure", "0");
            if (flag == null) {
                relative.setVisibility(View.VISIBLE);
                PreferenceHelper.write(aty, "hc_cclive_treasure", "0", "0");
            } else if (flag.length() > 0) {
                if (flag.equals("1")) {
                    relative.setVisibility(View.GONE);
                } else {
                    relative.setVisibility(View.VISIBLE);
                    PreferenceHelper.write(aty, "hc_cclive_treasure", "0", "0");
                }
            } else {
                relative.setVisibility(View.VISIBLE);
                PreferenceHelper.write(aty, "hc_cclive_treasure", "0", "0");
            }

            // Returning false means the listener never consumes touches, so they reach the
            // layout's normal handling.
            linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Eight icons are paired by index with R.array.trip_array_name, which therefore needs
            // at least eight entries or title[i] throws.
            int[] src = {R.drawable.trip_grid_icon1, R.drawable.trip_grid_icon2,
                    R.drawable.trip_grid_icon3, R.drawable.trip_grid_icon4, R.drawable.trip_grid_icon5,
                    R.drawable.trip_grid_icon6, R.drawable.trip_grid_icon7, R.drawable.trip_grid_icon8, };
            String[] title = aty.getResources().getStringArray(R.array.trip_array_name);
            for (int i = 0; i < src.length; i++) {
                TripGridBean info = new TripGridBean();
                info.setSrc(src[i]);
                info.setTitle(title[i]);
                gridList.add(info);
            }
            adapter = new TripGridViewAdapter(aty, gridList);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Only positions 0 and 1 do anything; taps on the other six cells are ignored.
                    switch (position) {
                        case 0:
                            // With a known fix, the coordinates are passed on and the address is
                            // saved as preference "location"; routeplanToNavi later reads that
                            // value as the start node's name.
                            if (myLocation != null) {
                                Bundle bundle = new Bundle();
                                bundle.putDouble("Latitude", myLocation.getLatitude());
                                bundle.putDouble("Longitude", myLocation.getLongitude());
                                showActivity(aty, OrderParkActivty.class, bundle);
                                PreferenceHelper.write(aty, "hc_cclive_treasure", "location", myLocation.getAddrStr());
                            } else {
                                showActivity(aty, OrderParkActivty.class);
                            }
                            break;
                        case 1:
                            showActivity(aty, ParkingPaymentActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            });

            translateAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.orderpark_linear_in);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    opLinear.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

            translateAnimation2 = AnimationUtils.loadAnimation(this,
                    R.anim.orderpark_linear_out);
            translateAnimation2.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    opLinear.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
    }

    /**
     * Zoom level 15 and the "bd09ll" coordinate type match the BD09LL nodes built in
     * routeplanToNavi. The option is applied to the service only on the branch that starts it.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        locService = ((MyApplication) getApplication()).locationService;
        LocationClientOption option = locService.getDefaultLocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        // Reusing the home page's fix skips the location service and the loading dialog entirely;
        // the posted message triggers the marker and park request as a live fix would.
        if (HomePageActivity.myLocation != null) {
            Message msg = locHander.obtainMessage();
            Bundle bd = new Bundle();
            myLocation = HomePageActivity.myLocation;
            bd.putParcelable("loc", HomePageActivity.myLocation);
            msg.setData(bd);
            locHander.sendMessage(msg);
        } else {
            locService.setLocationOption(option);
            locService.registerListener(mListener);
            locService.start();
            // Stays visible until mListener receives its first callback.
            dialog.show();
        }
        // A map tap hides the bottom panel only when it is visible; POI taps are not consumed.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (opLinear.getVisibility() == View.VISIBLE)
                    opLinear.startAnimation(translateAnimation2);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    /**
     * 显示地图上的标注点
     */
    private void addSelectOverlay() {
        // Each park becomes a marker whose icon is rendered from an inflated layout: type "1" gets
        // one background and any other type gets the rental one, labelled with the free space
        // count. The bean rides in the marker's extra Bundle under "info". Existing overlays are
        // not cleared first.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LatLng point = new LatLng(list.get(i).getPark_y_latitude(),
                    list.get(i).getPark_x_longitude());
            View view = LayoutInflater.from(aty).inflate(
                    R.layout.map_marker_layout, null);
            LinearLayout linear = (LinearLayout) view
                    .findViewById(R.id.map_marker_linear);
            if (list.get(i).getPark_type().equals("1")) {
                linear.setBackgroundResource(R.drawable.trip_selectloc_icon);
            } else {
                linear.setBackgroundResource(R.drawable.trip_rent_icon);
            }
            TextView tv = (TextView) view.findViewById(R.id.map_marker_tv);
            tv.setText("" + list.get(i).getParkingSpace());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", list.get(i));
            MarkerOptions option = new MarkerOptions().position(point)
                    .icon(bitmap).zIndex(9).draggable(false).extraInfo(bundle);
            mBaiduMap.addOverlay(option);
        }
        // Replaced on each call; it recovers the tapped park from the marker's "info" extra.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                selectInfo = null;
                selectInfo = (NearParkBean) marker.getExtraInfo()
                        .get("info");
                if (selectInfo != null) {
                    // Type "1" parks use titleTv and show the order and navigation buttons; every
                    // other type uses titleTv2 and shows the rental list and its own navigation
                    // button.
                    if ("1".equals(selectInfo.getPark_type())) {
                        titleTv2.setVisibility(View.GONE);
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv.setText("" + selectInfo.getPark_name());
                    } else {
                        titleTv.setVisibility(View.GONE);
                        titleTv2.setVisibility(View.VISIBLE);
                        titleTv2.setText("" + selectInfo.getPark_name());
                    }
                    // Example: amount "5", spaces "12" and distance "300" give "计费：5元/小时",
                    // "空闲车位：12" and "距离：300米".
                    priceTv.setText("计费：" + selectInfo.getPark_amount() + "元/小时");
                    nubTv.setText("空闲车位：" + selectInfo.getParkingSpace());
                    distanceTv.setText("距离：" + selectInfo.getDistance() + "米");
                    if (selectInfo.getPark_type().equals("1")) {
                        orderLinear.setVisibility(View.VISIBLE);
                        gpsLinear.setVisibility(View.VISIBLE);
                        listLinear.setVisibility(View.GONE);
                        rent_gpsLinear.setVisibility(View.GONE);
                    } else {
                        orderLinear.setVisibility(View.GONE);
                        gpsLinear.setVisibility(View.GONE);
                        listLinear.setVisibility(View.VISIBLE);
                        rent_gpsLinear.setVisibility(View.VISIBLE);
                    }
                    // The slide-in animation runs on every marker tap, even when the panel is
                    // already showing.
                    opLinear.startAnimation(translateAnimation);
                }
                // Returning true marks the marker click as consumed.
                return true;
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Writing "1" keeps the intro banner hidden on later launches; see the check in
            // initdata.
            case R.id.trip_news_imBtn:
                relative.setVisibility(View.GONE);
                PreferenceHelper.write(aty, "hc_cclive_treasure", "0", "1");
                break;
            case R.id.trip_searchBtn:
                // Request code 88 is shared with the depot detail screen; onActivityResult handles
                // both results the same way.
                if (myLocation != null) {
                    Intent intent = new Intent(aty, SearchBournActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", myLocation.getLatitude());
                    bundle.putDouble("longitude", myLocation.getLongitude());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 88);
                } else
                    MyToastUtil.createToastConfig().ToastShow(aty, "定位失败,请关闭软件重试");
                break;
            case R.id.cancle_routeTv:
                cancleRoute();
                break;
            // Re-centres on the stored fix without a new request here. Because updata stays true,
            // the next locHander message will also refetch parks.
            case R.id.trip_positionImvBtn:
                updata = true;
                if (myLocation != null)
                    upData(myLocation);
                break;
            // Opens the depot details only for type "1" parks. It needs selectInfo and myLocation,
            // both set before the panel can appear.
            case R.id.trip_bottom_child_linear:
                if (selectInfo.getPark_type().equals("1")) {
                    Intent intent = new Intent(aty, DepotDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", myLocation.getLatitude());
                    bundle.putDouble("longitude", myLocation.getLongitude());
                    intent.putExtra("bean", selectInfo);
                    intent.putExtras(bundle);
                    this.startActivityForResult(intent, 88);
                }
                break;
            // Same launch as the panel tap but with no type check; this button is only visible for
            // type "1" parks.
            case R.id.trip_bottom_orderBtn: {
                Intent intent = new Intent(aty, DepotDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", myLocation.getLatitude());
                bundle.putDouble("longitude", myLocation.getLongitude());
                intent.putExtra("bean", selectInfo);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, 88);
                break;
            }
            // Both parking kinds share one navigation path through goGPS.
            case R.id.trip_bottom_gpsBtn:
            case R.id.trip_bottom_gpsLinear:
            case R.id.trip_bottom_rent_gpsBtn:
            case R.id.trip_bottom_rent_gpsLinear:
                goGPS();
                break;
            // Passes the whole location as a Parcelable under "bean", together with the selected
            // park's id and name.
            case R.id.trip_bottom_listBtn:
            case R.id.trip_bottom_listLinear: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", myLocation);
                bundle.putString("park_id", selectInfo.getPark_id());
                bundle.putString("title", selectInfo.getPark_name());
                showActivity(aty, ShortRentalListActivity.class, bundle);
                break;
            }
            // Both checked states are set explicitly, and myCheckChangelistener restyles each
            // button as it changes.
            case R.id.trip_stop_car_rb:
                stopCarRb.setChecked(true);
                shareCarRb.setChecked(false);
                stopCarRelative.setVisibility(View.VISIBLE);
                shareCarLinear.setVisibility(View.GONE);
                break;
            // The carpool tab needs a signed-in user; otherwise the stop tab is re-checked and
            // sign-in opens. On success, upData() switches panels and loads page 1.
            case R.id.trip_share_car_rb:
                if (IsSignIn.Config().Sign()) {
                    stopCarRb.setChecked(false);
                    shareCarRb.setChecked(true);
                    upData();
                } else {
                    stopCarRb.setChecked(true);
                    shareCarRb.setChecked(false);
                    showActivity(aty, SignInActivity.class);
                }
                break;
            // Passes the first POI name (when present), the address, province and city as the trip
            // start; request code 77 reloads the list when the result is OK.
            case R.id.trip_share_addLinear:
                if (IsSignIn.Config().Sign()) {
                    Intent intent = new Intent();
                    Bundle bundle2 = new Bundle();
                    if (myLocation != null) {
                        if (myLocation.getPoiList() != null && !myLocation.getPoiList().isEmpty()) {
                            bundle2.putString("poi", ((Poi) myLocation.getPoiList().get(0)).getName());
                        }
                        bundle2.putString("poi2", myLocation.getAddrStr());
                        bundle2.putString("province", myLocation.getProvince());
                        bundle2.putString("city", myLocation.getCity());
                    } else {
                        bundle2.putString("poi2", "");
                    }
                    intent.setClass(aty, SubRouteActivity.class);
                    intent.putExtras(bundle2);
                    startActivityForResult(intent, 77);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            // Toggles the sort popup: a showing popup is dismissed, otherwise a new one is built
            // and shown.
            case R.id.trip_share_sortTv:
                if (popupWindow != null) {
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                    else {
                        showPopup(v);
                    }
                } else {
                    showPopup(v);
                }
                break;
        }
    }

    /**
     * Rebuilt on every showPopup call; the sort click handler only uses it to decide between
     * dismissing and showing.
     */
    private PopupWindow popupWindow = null;

    /**
     * Pre-checks the button that matches order_sign (0 to 3). Each choice stores its index,
     * dismisses the popup and reloads page 1 through upData(). The popup is shown 10 px below the
     * anchor over a semi-transparent black background, and touches outside it are allowed.
     */
    private void showPopup(View v) {
        View view = LayoutInflater.from(aty).inflate(
                R.layout.popupwindow, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        RadioButton rb1 = (RadioButton) view.findViewById(R.id.share_sort_popupTv1);
        RadioButton rb2 = (RadioButton) view.findViewById(R.id.share_sort_popupTv2);
        RadioButton rb3 = (RadioButton) view.findViewById(R.id.share_sort_popupTv3);
        RadioButton rb4 = (RadioButton) view.findViewById(R.id.share_sort_popupTv4);

        if (order_sign == 0) {
            rb1.setChecked(true);
        } else if (order_sign == 1) {
            rb2.setChecked(true);
        } else if (order_sign == 2) {
            rb3.setChecked(true);
        } else if (order_sign == 3) {
            rb4.setChecked(true);
        }
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) v).setChecked(true);
                order_sign = 0;
                popupWindow.dismiss();
                upData();
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) v).setChecked(true);
                order_sign = 1;
                popupWindow.dismiss();
                upData();
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) v).setChecked(true);
                order_sign = 2;
                popupWindow.dismiss();
                upData();
            }
        });
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) v).setChecked(true);
                order_sign = 3;
                popupWindow.dismiss();
                upData();
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v, 0, 10);
    }

    /**
     * Checked buttons get hcColor11 and fake-bold text; unchecked ones get hcColor6 and normal
     * weight.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                compoundButton.setTextColor(ContextCompat.getColor(aty, R.color.hcColor11));
            } else {
                compoundButton.setTextColor(ContextCompat.getColor(aty, R.color.hcColor6));
            }
            compoundButton.getPaint().setFakeBoldText(b);
        }
    };

    /**
     * Code 88 with OK sets MainActivity.flag to 4 and opens ParkDetailActivity with the returned
     * appointment id and the current coordinates; this needs a non-null data Intent and
     * myLocation. Code 77 with OK reloads the carpool list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            String id = data.getStringExtra("appointment_id");
            MainActivity.flag = 4;
            Bundle bundle = new Bundle();
            bundle.putString("appointment_id", id);
            bundle.putDouble("latitude", myLocation.getLatitude());
            bundle.putDouble("longitude", myLocation.getLongitude());
            showActivity(aty, ParkDetailActivity.class, bundle);
        } else if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            upData();
        }
    }

    /**
     * Unregisters and stops the location service. No other method here registers it again, so
     * after a restart the screen keeps using the stored myLocation.
     */
    @Override
    protected void onStop() {
        if (locService != null) {
            locService.unregisterListener(mListener);
            locService.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * A map hidden by onPause or setMapH is made visible again 50 ms after resuming.
     */
    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
            if (mapView.getVisibility() != View.VISIBLE) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapView.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        }
        super.onResume();
    }

    /**
     * Hides the map before pausing it; onResume reverses both steps.
     */
    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.setVisibility(View.INVISIBLE);
            mapView.onPause();
        }
        super.onPause();
    }


    /**
     * Adds a marker at the fix and centres the map on it. Earlier user markers are not removed, so
     * each call adds another.
     */
    private void upData(BDLocation location) {
        LatLng point = new LatLng(location.getLatitude(),
                location.getLongitude());
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.trip_myloc_icon);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    /**
     * The sign is computed over longitude and latitude before "sign" itself is added, so the
     * signed set never includes the sign. On code 200 with a non-empty data array, list is rebuilt
     * from the response; markers are then drawn from whatever list holds.
     */
    private void getParkMsg() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("longitude", "" + myLocation.getLongitude());
        params.put("latitude", "" + myLocation.getLatitude());
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        // The connection timeout is 30000 ms, i.e. 30 s.
        OkHttpUtils.post().url("http://api.parking.example/api/park/get_parks_by_location_one").params(params)
                .build().connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/park/get_parks_by_location_one" + "\n-GETPARKMSGFORLATLNG----------" + "response = " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            String message = obj.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                JSONArray array = JSONArray.parseArray(obj.getString("data"));
                                if (array.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    if (list.size() > 0) {
                                        list.clear();
                                    }
                                    for (int i = 0; i < array.size(); i++) {
                                        NearParkBean info = new NearParkBean();
                                        // Each array element is a Map, wrapped into an org.json
                                        // object so that its keys can be read. A missing key
                                        // throws JSONException, which ends the loop and leaves the
                                        // entries parsed so far in list.
                                        JSONObject bean = new JSONObject((Map) array.get(i));
                                        info.setPark_id(bean.get("park_id").toString());
                                        info.setPark_name(bean.get("park_name").toString());
                                        // park_x is the longitude and park_y the latitude,
                                        // matching the LatLng and route-node order used elsewhere.
                                        info.setPark_x_longitude(bean.getDouble("park_x"));
                                        info.setPark_y_latitude(bean.getDouble("park_y"));
                                        info.setPark_type(bean.get("park_type").toString());
                                        info.setPark_amount(bean.get("park_amount").toString());
                                        info.setDistance(bean.get("distance").toString());
                                        info.setParkingSpace(bean.get("parkingSpace").toString());
                                        info.setPaddress(bean.get("park_location").toString());
                                        list.add(info);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure; an empty list shows the no-data toast
                        // instead of markers.
                        if (list.size() > 0) {
                            addSelectOverlay();
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty,
                                    getResources().getString(R.string.request_noDataStr));
                        }
                        dialog.dismiss();
                    }

                    // Reads the raw body as a string. The dialog is dismissed here as well as in
                    // onResponse.
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String body = response.body().string();
                        dialog.dismiss();
                        return body;
                    }
                });
    }

    /**
     * Public way to hide and pause the map, doing the same steps as onPause; onResume shows it
     * again.
     */
    public void setMapH() {
        if (mapView != null) {
            mapView.setVisibility(View.INVISIBLE);
            mapView.onPause();
        }
    }

    /**
     * Applies only on API 23+. Missing fine and coarse location are always requested; storage and
     * phone state are added through addPermission. Anything collected is requested under code 127.
     */
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // 定位及读写权限
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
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
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        }
        return true;
    }

    /**
     * With the navigator already initialised, this plans the route straight away; otherwise, once
     * the folder exists, initNavi runs and its initSuccess callback plans the route. With no
     * mounted storage, nothing happens.
     */
    private void goGPS() {
        BNOuterLogUtil.setLogSwitcher(true);
        if (BaiduNaviManager.isNaviInited()) {
            routeplanToNavi();
        } else if (initDirs())
            initNavi();
    }

    /**
     * Returns false when external storage is not mounted or creating the folder throws; an
     * existing folder is reused.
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

    /**
     * True only when every permission in authBaseArr is granted for this package.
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
     * True only when READ_PHONE_STATE, the single entry of authComArr, is granted.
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
     * On API 23+ without the base permissions, this requests them with code 1 and returns. No
     * result handler resumes the flow, so the user must tap navigation again.
     */
    private void initNavi() {
        // 缺少基础权限时先申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasBasePhoneAuth()) {
            requestPermissions(authBaseArr, authBaseRequestCode);
            return;
        }

        BaiduNaviManager.NaviInitListener listener = new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(final int status, String msg) {
                // A status of 0 is treated as a successful key check; any other status is toasted
                // on the UI thread together with the SDK's message.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                aty.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (0 != status)
                            Toast.makeText(aty, authinfo, Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Success order matters: the flag lets routeplanToNavi skip its warning, and the
            // settings are applied before the first route is launched.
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

        };

        // Arguments are the external storage root, the app folder, the init listener, null, then
        // the TTS handler and the play-state listener.
        BaiduNaviManager.getInstance().init(
                this,
                mSDCardPath,
                APP_FOLDER_NAME,
                listener,
                null, ttsHandler, ttsPlayStateListener);

    }

    /**
     * Returns the external storage root only when its state equals MEDIA_MOUNTED, ignoring case,
     * and null otherwise.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Keeps the start node for the planned route. When the navigator is ready, it starts
     * BNGuideActivity with that node under ROUTE_PLAN_NODE, unless a BNGuideActivity is already in
     * activityList.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            for (Activity ac : activityList) {
                if (ac.getClass().getName().endsWith("BNGuideActivity")) {
                    return;
                }
            }
            Intent intent = new Intent(aty, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            // Shown when route planning fails; no other recovery is attempted.
            Toast.makeText(aty, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The start node uses myLocation and the address saved under preference "location" (written by
     * grid item 0, so possibly absent). The end node uses selectInfo's coordinates and address,
     * both in BD09LL. A missing init or an already-requested phone permission only produces toasts
     * before launching.
     */
    private void routeplanToNavi() {
        if (!hasInitSuccess) {
            Toast.makeText(aty, "还未初始化!", Toast.LENGTH_SHORT).show();
        }
        // 权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 保证导航功能完备
            if (!hasCompletePhoneAuth()) {
                if (!hasRequestComAuth) {
                    hasRequestComAuth = true;
                    requestPermissions(authComArr, authComRequestCode);
                    return;
                } else {
                    Toast.makeText(aty, "没有完备的权限!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        BNRoutePlanNode sNode = new BNRoutePlanNode(myLocation.getLongitude(), myLocation.getLatitude(),
                PreferenceHelper.readString(aty, "hc_cclive_treasure", "location"), null, BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode eNode = new BNRoutePlanNode(selectInfo.getPark_x_longitude(), selectInfo.getPark_y_latitude(),
                selectInfo.getPaddress(), null, BNRoutePlanNode.CoordinateType.BD09LL);


        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);

        // The two-node list is passed in start-then-end order; 1 and true are handed to the
        // navigator unchanged.
        BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
    }

    private void initSetting(){
        // Each of the three navigator settings is given the value 1 before the first route is
        // launched.
        BNaviSettingManager.setShowTotalRoadConditionBar(1);

        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setRealRoadCondition(1);
    }

    /**
     * 拼车
     */
    private ArrayList<ShareCarBean> shareList = new ArrayList<>();
    private ShareCarAdapter shareAdapter;
    private PullToRefreshListView listView;

    /**
     * Starts at 1; a pull-down or upData() resets it, and reaching the last item increments it
     * before fetching.
     */
    private int pager = 1;
    /**
     * isNoData stops repeated "no more data" toasts for 2 s after one is shown; mHandler1 clears
     * it.
     */
    private boolean isRefresh = true, isNoData = false;
    /**
     * Sort index 0 to 3 chosen in the popup and sent to the server as "order_sign".
     */
    private int order_sign = 0;

    /**
     * Holds the user's own plan from the latest response; its id is what cancleRoute sends.
     */
    private ShareCarBean myShareBean = new ShareCarBean();

    /**
     * true fills the plan card and hides the add button; false blanks every field and shows the
     * add button instead.
     */
    private void initMyRoute(boolean isHas) {
        if (isHas) {
            addShareLinear.setVisibility(View.GONE);
            myShareLinear.setVisibility(View.VISIBLE);
            depart_timeTv.setText("" + StringUtils.timedate(myShareBean.getDepart_time()));
            passengerTv.setText("" + myShareBean.getPassenger());
            depart_addTv.setText("" + myShareBean.getDepart_add());
            depart_detail_addTv.setText("" + myShareBean.getDepart_detail_add());
            bourn_addTv.setText("" + myShareBean.getBourn_add());
            bourn_detail_addTv.setText("" + myShareBean.getBourn_detail_add());
        } else {
            depart_timeTv.setText("");
            passengerTv.setText("");
            depart_addTv.setText("");
            depart_detail_addTv.setText("");
            bourn_addTv.setText("");
            bourn_detail_addTv.setText("");

            myShareLinear.setVisibility(View.GONE);
            addShareLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once, from the first getAllRoute response, so the adapter starts with whatever that
     * response put into shareList.
     */
    private void initShare() {
        listView = (PullToRefreshListView) findViewById(R.id.trip_share_car_list);
        shareAdapter = new ShareCarAdapter(aty, shareList);
        listView.setAdapter(shareAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新标签
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Pulling from the end only shows the end-of-list message after 1 s and fetches
                // nothing; pulling from the start reloads page 1.
                PullToRefreshBase.Mode currentMode = listView.getCurrentMode();
                refreshView.getMode();
                if (currentMode == PullToRefreshBase.Mode.PULL_FROM_END) {// 加载更多
                    mHandler.sendEmptyMessageDelayed(0, 1000L);

                } else {// 下拉刷新
                    isRefresh = true;
                    pager = 1;
                    getAllRoute();
                    // Cleared right away, before the request completes; onResponse also calls
                    // onRefreshComplete later.
                    listView.setRefreshing(false);
                }
            }
        });

        // Reaching the last row requests the next page with isRefresh false, so its results are
        // appended.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                isRefresh = false;
                pager++;
                getAllRoute();
            }
        });

    }

    /*
     * 加载更多 handler
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
            if (!isNoData) {

                if (shareList.size() > 0) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "没有更多数据了");
                    linear.setVisibility(View.GONE);
                } else {
                    MyToastUtil.createToastConfig().ToastShow(aty, "暂无数据");
                    linear.setVisibility(View.VISIBLE);
                }
                isNoData = true;

                mHandler1.sendEmptyMessageDelayed(0, 2000);
            }
        }

        ;
    };

    /*
     * 加载更多数据使用
     */
    Handler mHandler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isNoData = false;
        }
    };

    //----------------------------拨打电话-----------------------------------------
    private String phoneNub = "";

    public String getPhoneNub() {
        return phoneNub;
    }

    public void setPhoneNub(String phoneNub) {
        this.phoneNub = phoneNub;
    }

    /**
     * Without CALL_PHONE: if a rationale is due, it toasts and opens this app's system settings
     * page; otherwise it requests the permission with code 10, whose grant leads to CallPhone.
     * With the permission, it dials at once.
     */
    public void callPhone(String phoneNub) {
        setPhoneNub(phoneNub);
        int checkPermission = ContextCompat.checkSelfPermission(aty,
                Manifest.permission.CALL_PHONE);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) { // 未授权，自行处理
            // 用户以前拒绝过这个权限了，应该提示用户，为什么需要这个权限。
            if (ActivityCompat.shouldShowRequestPermissionRationale(aty, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(aty, "请授权！", Toast.LENGTH_LONG).show();
                // 跳转到系统设置权限页面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // 申请授权，弹出对话框，用户选择后回调
                ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CALL_PHONE}, 10);
            }
        } else { // 已经授权，直接调用打电话方法
            setPhoneNub(phoneNub);
            CallPhone();
        }
    }

    /**
     * An empty number only toasts. Otherwise ACTION_CALL with a "tel:" URI places the call
     * directly, which needs CALL_PHONE to be granted.
     */
    public void CallPhone() {
        if (TextUtils.isEmpty(getPhoneNub())) {
            Toast.makeText(aty, "号码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // 直接拨打电话
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse("tel:" + phoneNub));
        startActivity(phoneIntent);
    }

    /**
     * Only code 10 is acted on: a first result of granted dials, and anything else, including an
     * empty result, toasts a failure.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    CallPhone();
                } else { // 权限被拒绝了
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * 获取拼车信息接口
     */
    private void getAllRoute() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User",
                "userId", ""));
        params.put("order_sign", "" + order_sign);
        params.put("page_num", "" + pager);
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils.post().url("http://api.parking.example/api/carpooling/get_program").params(params)
                .build().connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/carpooling/get_program"
                                + "\n-GETALLROUTE----------" + "response = "
                                + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            String message = obj.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig()
                                        .ToastShow(aty, message);
                            } else {
                                JSONObject json = new JSONObject(obj.getString("data"));
                                if (json.length() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    // Example: a program_num of "3" gives "3位乘客计划出行".
                                    tripNubTv.setText(json.getString("program_num") + "位乘客计划出行");
                                    //我的拼车方案
                                    if (json.getString("user_program").length() > 0) {
                                        JSONObject my_bean = new JSONObject(json.getString("user_program"));
                                        myShareBean.setId(my_bean.get("id").toString());
                                        myShareBean.setDepart_time(my_bean.get("start_time").toString());
                                        myShareBean.setPassenger(my_bean.get("people_num").toString());
                                        myShareBean.setDepart_add(my_bean.get("start_point").toString());
                                        myShareBean.setDepart_detail_add(my_bean.get("start_point_detail").toString());
                                        myShareBean.setBourn_add(my_bean.get("end_point").toString());
                                        myShareBean.setBourn_detail_add(my_bean.get("end_point_detail").toString());
                                        initMyRoute(true);
                                    } else {
                                        initMyRoute(false);
                                    }
                                    //拼车方案列表
                                    if (json.getString("program_info").length() > 0) {
                                        JSONArray array = JSONArray.parseArray(json.getString("program_info"));
                                        // A page-1 load clears the old rows first, so a pull-down
                                        // replaces the list instead of duplicating it.
                                        if (isRefresh) {
                                            shareList.clear();
                                        }
                                        for (int i = 0; i < array.size(); i++) {
                                            ShareCarBean info = new ShareCarBean();
                                            JSONObject bean = new JSONObject((Map) array.get(i));
                                            info.setId(bean.get("id").toString());
                                            info.setGender(bean.get("user_gender").toString());
                                            info.setName(bean.get("user_nick").toString());
                                            // Age and job are joined only when both are non-empty.
                                            // Example: "28" and "driver" give "28·driver", while
                                            // "28" and "" give "".
                                            if (bean.get("user_age").toString().length() > 0 && bean.get("user_job").toString().length() > 0) {
                                                info.setAge_profession(bean.get("user_age").toString() + "·" + bean.get("user_job").toString());
                                            } else info.setAge_profession("");
                                            info.setImg_url(bean.get("user_head_url").toString());
                                            info.setDepart_time(bean.get("start_time").toString());
                                            info.setPassenger(bean.get("people_num").toString());
                                            info.setDepart_add(bean.get("start_point").toString());
                                            info.setDepart_detail_add(bean.get("start_point_detail").toString());
                                            info.setBourn_add(bean.get("end_point").toString());
                                            info.setBourn_detail_add(bean.get("end_point_detail").toString());
                                            info.setPhone(bean.get("user_phone").toString());
                                            shareList.add(info);
                                        }
                                    } else {
                                        mHandler.sendEmptyMessageDelayed(0, 100L);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when parsing failed, so the first response always creates the
                        // list view; later ones push shareList to the adapter and end any pull
                        // refresh.
                        if (shareCarInit == false) {
                            shareCarInit = true;
                            initShare();
                        } else {
                            shareAdapter.setList(shareList);
                            shareAdapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response)
                            throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String body = response.body().string();
                        dialog.dismiss();
                        return body;
                    }
                });
    }

    /**
     * 删除路线接口
     */
    private void cancleRoute() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User",
                "userId", ""));
        params.put("id", myShareBean.getId());
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils.post().url("http://api.parking.example/api/carpooling/cancel_program").params(params)
                .build().connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/carpooling/cancel_program"
                                + "\n-CANCLEROUTE----------" + "response = "
                                + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");
                            String message = obj.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig()
                                        .ToastShow(aty, message);
                            } else {
                                MyToastUtil.createToastConfig()
                                        .ToastShow(aty, message);
                                upData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response)
                            throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String body = response.body().string();
                        dialog.dismiss();
                        return body;
                    }
                });
    }

    /**
     * Shows the carpool panel in place of the stop-car panel and loads page 1. It is a different
     * method from upData(BDLocation), which only works on the map.
     */
    private void upData() {
        stopCarRelative.setVisibility(View.GONE);
        shareCarLinear.setVisibility(View.VISIBLE);

        isRefresh = true;
        pager = 1;
        getAllRoute();
    }
}
