/*
 * Lists nearby car maintenance, repair or beauty shops, one page at a time, from a signed HTTP
 * POST built around the user's location. initWidget calls initdata, which reads the location, card
 * type and service type from the launching extras. If no location was passed, it falls back to the
 * application's cached location, and otherwise starts the location service with a listener whose
 * first fix triggers the query. PostHttp appends each page's shops to the list shared with the
 * adapter and records the server's page number and page count, which the pull-to-refresh listener
 * uses to choose between loading the next page and restarting at page 1. Tapping a row opens the
 * shop detail screen with the shop id, card type and location.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.service.LocationService;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.ShopDetailActivity;
import com.briviza.cclivetreasure.activity.mine.MyCardActivity;
import com.briviza.cclivetreasure.adapter.CarWashAdapter2;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.bean.EssenceWashBean;
import com.briviza.cclivetreasure.bean.MyPointsBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.Mode;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.OnLastItemVisibleListener;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.OnRefreshListener;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * <p>Description: 汽车保养/维修/美容店铺列表页</p>
 */

public class CarMaintenanceListActivity extends BaseActivity {

    /**
     * Text appended by getPersimmions for each storage or phone-state permission for which
     * addPermission returns true.
     */
    private String permissionInfo;
    private boolean isno;//下拉刷新时置为true
    private boolean isok;//是否已启动定位服务，onStop时销毁
    /**
     * Request code for the single batch permission request made in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    @BindView(id = R.id.right_imv, click = true)
    private ImageView right_imv;

    private PullToRefreshListView listview;
    private MyPointsBean mMyPointsBean;
    private CarWashAdapter2 adapter;
    private List<EssenceWashBean> list = new ArrayList<EssenceWashBean>();//店铺 list
    /**
     * Current 1-based page; it is sent as the page parameter and overwritten by the page number
     * the server returns.
     */
    private int page;
    /**
     * Total page count from the last successful response; it stays 0 until then, so a pull-up
     * before any data arrives takes the end-of-list branch because page 1 >= 0.
     */
    private int pageSum;
    private String userId;
    private String cardType;
    private String serviceType;
    /**
     * Coordinates sent with every request; PostHttp will not query while this is null.
     */
    private BDLocation myLocation = null;
    /**
     * Ends the refresh animation; it is posted with a short delay when there is no further page,
     * so the pull-up gesture still finishes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listview.onRefreshComplete();
        }
    };

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.car_maintenance_list_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("汽车保养");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {

        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The launcher may pass a location under "bean"; if it does, getGps skips the location
            // lookup entirely.
            myLocation = bundle.getParcelable("bean");
            cardType = bundle.getString("type");
            serviceType = bundle.getString("service_type");//2-保养 3-维修 其他-美容
            // The title follows service_type: "2" gives maintenance, "3" repair, and any other
            // value beauty; PostHttp maps the same values to the baoyang, weixiu and meirong
            // flags.
            if (serviceType.equals("2")) {
                defaultInit("汽车保养");
            } else if (serviceType.equals("3")) {
                defaultInit("汽车维修");
            } else {
                defaultInit("汽车美容");
            }
        }
        // Must run before the first PostHttp so myLocation is filled from the extras or the
        // application cache when available; if only a live fix can supply it, the query at the end
        // of this method stops at the location toast and the listener issues it once the fix
        // arrives.
        getGps();

        page = 1;
        // Created here whatever getGps did, because PostHttp shows and dismisses this dialog on
        // every request.
        dialog = MyDialogUtil.loadingDialog(aty);
        listview = (PullToRefreshListView) findViewById(R.id.ezstop_list);
        // BOTH enables pull-down refresh and pull-up paging, which the refresh listener below
        // tells apart by the current mode.
        listview.setMode(Mode.BOTH);
        // The adapter is built on the same list that PostHttp appends to, so notifyDataSetChanged
        // is enough to show new pages.
        adapter = new CarWashAdapter2(aty, list);
        listview.setAdapter(adapter);
        mMyPointsBean = new MyPointsBean();
        //点击进入店铺详情
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The card type defaults to "baoyang" only when a row is tapped; the value then
                // stays in place for later requests too.
                if (TextUtils.isEmpty(cardType)) {
                    cardType = "baoyang";
                }
                Intent intent = new Intent(CarMaintenanceListActivity.this, ShopDetailActivity.class);
                // The row id is used as the index into list, so it must match the shop's position
                // in list.
                intent.putExtra("shop_id", list.get((int) id).getId());
                intent.putExtra("shop_type", "2");
                intent.putExtra("type", cardType);
                intent.putExtra("bean", myLocation);
                startActivity(intent);
            }

        });
        //长按事件监听器  避免出现长按选择框
        listview.getRefreshableView().setOnItemLongClickListener(
                new OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(final AdapterView<?> parent,
                                                   final View view, final int position, final long id) {
                        // Returning true consumes the long press, so no selection box follows it.
                        return true;
                    }
                });

        //刷新 下拉 上啦
        listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time as the last update.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Mode mode = listview.getCurrentMode();
                refreshView.getMode();

                // Pull-up pages forward. For example, after a response with page 2 and pages 3,
                // page becomes 3 and is fetched; a later pull-up sees 3 >= 3 and only ends the
                // animation and shows the end toast.
                if (mode == Mode.PULL_FROM_END) {    //上啦加载
                    if (page >= pageSum) {
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    } else {
                        page++;
                        PostHttp();
                    }
                } else {//下拉刷新
                    // Pull-down restarts: the list is emptied before the request, so page 1
                    // replaces the shown shops instead of duplicating them.
                    isno = true;
                    if (list.size() > 0) {
                        list.clear();
                    }
                    page = 1;
                    PostHttp();
                }
            }
        });

        listview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // First query; it does nothing beyond the toast if no location is known yet.
        PostHttp();

    }

    private void getGps() {
        // 开始定位
        if (myLocation == null) {
            // Falls back to the last fix cached by the application, which the listener below
            // stores.
            myLocation = MyApplication.getApplication().getBDLocation();
            if (myLocation == null) {
                // isok records that the location service is being started, so onStop knows to
                // unregister and stop it.
                isok = true;
                dialog = MyDialogUtil.loadingDialog(aty);
                getPersimmions();
                GPSPost();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    private LocationService locService = null;
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = "";
            // A server-error fix is ignored. Any other fix is cached in the application, and only
            // the first one sets myLocation and starts the shop query, so later fixes don't reload
            // the list.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                MyApplication.getApplication().setBDLocation(location);
                city = location.getCity();

                if (myLocation == null) {
                    myLocation = location;
                    PostHttp();
                }
                System.out.println("location.getCity() = " + location.getCity());

            }
            // The dialog is dismissed on every callback, but the service is stopped only once a
            // fix carries a non-empty city; otherwise the listener stays registered and the next
            // fix is handled the same way.
            dialog.dismiss();
            if (!city.equals("")) {
                locService.unregisterListener(mListener); //注销掉监听
                locService.stop();
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Takes the shared location service from the application, sets low-power mode and bd09ll
     * coordinates, then registers mListener before starting, so the first fix reaches it.
     */
    private void GPSPost() {
        dialog.show();
        locService = ((MyApplication) this.getApplication()).locationService;
        LocationClientOption mOption = locService.getDefaultLocationClientOption();

        // 设置定位模式为低功耗
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        mOption.setCoorType("bd09ll");

        locService.setLocationOption(mOption);
        //注册监听
        locService.registerListener(mListener);
        locService.start();
    }

    @Override
    protected void onStop() {
        // 退出时销毁定位
        if (isok) {
            // The flag is cleared first, so a later onStop does nothing; the listener may already
            // have stopped the service after a fix that had a city.
            isok = false;
            locService.unregisterListener(mListener); //注销掉监听
            locService.stop();
        }
        super.onStop();
    }

    private void getPersimmions() {
        // Runtime permissions are checked only from API 23 on. Missing location permissions are
        // always requested, while storage and phone state go through addPermission. One request
        // covers all collected permissions, and none is sent if the list is empty.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 位置权限
            if (checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission.ACCESS_COARSE_LOCATION);
            }
            // 读写权限
            if (addPermission(permissions, permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true, adding nothing, when the permission is already granted or a rationale
        // should be shown; only when it is missing and no rationale is due is it added to the
        // list, and false is returned.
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

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is only passed to the superclass; GPSPost is started right after the request
        // without waiting for this answer.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Empties both the activity's list and the adapter's list when the screen is destroyed.
        if (list.size() > 0) {
            list.clear();
        }
        if (adapter.getList().size() > 0) {
            adapter.getList().clear();
        }

    }

    /**
     * 服务请求
     */
    private void PostHttp() {
        // Requests one page; without a location it stops after showing the toast.
        dialog.show();
        if (myLocation == null) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请打开定位权限！");
            return;
        }

        dialog.show();

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("latitude", "" + myLocation.getLatitude());
        map.put("longitude", "" + myLocation.getLongitude());
        map.put("card_type", cardType);

        // Exactly one service flag is sent, chosen from serviceType the same way as the title in
        // initdata.
        if (serviceType.equals("2")) {
            map.put("baoyang", "1");
        } else if (serviceType.equals("3")) {
            map.put("weixiu", "1");
        } else {
            map.put("meirong", "1");
        }

        map.put("page", "" + page);
        // The sign is computed over every other parameter before it is added itself, so any new
        // parameter must be put into the map before getSign is called.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        OkHttpUtils
                .post()
                .url("http://api.shop-service.example/business/Vehicleclean/getVehicleShopNew")
                .params(map)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto1-----CarWashNearbyActivity------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {

                        System.out.println("isto1-----CarWashNearbyActivity------arg0 = " + response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject
                                        .getString("message");
                                String string = jsonObject
                                        .getString("data");
                                // On code 200, data holds a JSON string with page, pages and an
                                // array of shops. Each shop field is read with get, which throws
                                // JSONException when a key is missing; the shops parsed before
                                // that stay in list, but notifyDataSetChanged is not called.
                                if (code == 200) {

                                    JSONObject object = new JSONObject(string);
                                    // The server's page number replaces the local one, so paging
                                    // continues from what the server reports.
                                    page = object.getInt("page");
                                    pageSum = object.getInt("pages");
                                    JSONArray jsonArray = JSONArray.parseArray(object.getString("data"));
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        EssenceWashBean bean = new EssenceWashBean();
                                        JSONObject item = new JSONObject((Map) jsonArray.get(i));
                                        bean.setId(item.get("shop_id").toString());
                                        bean.setTitle(item.get("shop_name").toString());
                                        bean.setAddress(item.get("address").toString());
                                        bean.setLatitude(item.get("latitude").toString());
                                        bean.setLongitude(item.get("longitude").toString());
                                        bean.setUrl(item.get("shop_img").toString());
                                        bean.setDistance(item.get("distance").toString());
                                        bean.setType(item.get("service_category").toString());
                                        bean.setHas_order(item.get("has_order").toString());
                                        list.add(bean);
                                    }
                                    adapter.notifyDataSetChanged();
                                    listview.onRefreshComplete();

                                } else {
                                    // Any other code shows the server's message, and the list is
                                    // left unchanged.
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body is read once here; this string is what onResponse receives.
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Any extras send the user on to MyCardActivity; a bare intent clears the list and reloads
        // from page 1.
        if (intent.getExtras() != null) {
            skipActivity(aty, MyCardActivity.class);
        } else {
            page = 1;
            if (list.size() > 0) {
                list.clear();
            }
            PostHttp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 88 with RESULT_OK moves on to MyCardActivity.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            skipActivity(aty, MyCardActivity.class);
        }

    }

}
