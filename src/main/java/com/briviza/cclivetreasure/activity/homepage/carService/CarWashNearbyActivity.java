/*
 * Shows nearby car wash shops on two ViewPager pages: ordinary wash on page 0 and fine wash on
 * page 1. Each page has a pull-to-refresh list backed by its own list and adapter. A location
 * comes from the intent extras, then from the application's cached location, and failing both from
 * the Baidu location service. The first fix loads the current page. The `type` field holds the
 * visible page index, and `Type` sends it to `PostHttp1` or `PostHttp2`. Each of these posts a
 * signed, paged request and appends the parsed shops. Pull-down resets a page to 1, and pull-up
 * advances it until the server's page count is reached.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.service.LocationService;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.ShopDetailActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.mine.MyCardActivity;
import com.briviza.cclivetreasure.adapter.CarWashAdapter2;
import com.briviza.cclivetreasure.adapter.PropertyPaymentAdapter;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.bean.EssenceWashBean;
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
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 附近洗车
 */
public class CarWashNearbyActivity extends BaseActivity {
    /**
     * Index 0 holds the ordinary-wash layout and index 1 the fine-wash layout; `views.get(1)` and
     * `views.get(0)` throughout rely on this order set in `initdata`.
     */
    private List<View> views = new ArrayList<>();
    private PropertyPaymentAdapter adapter;

    /**
     * Backing rows for the two adapters; pull-down refresh and `onNewIntent` clear them before
     * reloading, and each response appends to them.
     */
    private List<EssenceWashBean> list1 = new ArrayList<>();
    private List<EssenceWashBean> list2 = new ArrayList<>();
    private CarWashAdapter2 adapter1;
    private CarWashAdapter2 adapter2;

    /**
     * Set by a pull-down refresh of the ordinary list and never reset here; once true it stops
     * `PostHttp1` from showing `right_imv` again.
     */
    private boolean isno;

    @BindView(id = R.id.property_payment_vpager)
    private ViewPager pager;
    private PullToRefreshListView listview1;
    private PullToRefreshListView listview2;

    @BindView(id = R.id.property_payment_rb1, click = true)
    private RadioButton rb1;
    @BindView(id = R.id.property_payment_rb2, click = true)
    private RadioButton rb2;
    /**
     * True until the fine-wash list has been built; `initView2` is called only while this is true
     * and a location exists, so its listeners are attached once.
     */
    private boolean isFirst = true;

    @BindView(id = R.id.right_imv, click = true)
    private ImageView right_imv;
    /**
     * Total page counts reported by the server; pull-up loads a further page only while the
     * current page is below this value.
     */
    private int pageSum1;
    private int pageSum2;
    private Bundle bundle;
    private int type;

    /**
     * Message 1 and message 2 end the refresh spinner of list 1 or list 2 when no further page
     * exists. They toast "reached end" if rows are shown and "no data" otherwise. Message 3 hides
     * `right_imv`.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listview1.onRefreshComplete();
                    if (list1.size() > 0)
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    else MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
                    break;
                case 2:
                    listview2.onRefreshComplete();
                    if (list2.size() > 0)
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    else MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
                    break;
                case 3:
                    if (right_imv.getVisibility() == View.VISIBLE) {
                        right_imv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    private String permissionInfo;
    private final int SDK_PERMISSION_REQUEST = 127;
    private int page1 = 1;
    private int page2 = 1;
    private BDLocation myLocation = null;
    private LocationService locService = null;
    /**
     * The current page index, 0 or 1, is held in `type`. `isok` is set only when this activity
     * started the location service itself, so `onStop` knows to stop it.
     */
    private boolean updata = true;
    private String cardType;
    private boolean isok;
    /**
     * Receives fixes from the location service that `GPSPost` starts. Only the first usable fix is
     * kept in `myLocation`, so later fixes do not trigger further loads.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String address = "";
            // 经纬度
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                MyApplication.getApplication().setBDLocation(location);
                address = location.getCity();
                if (myLocation == null) {
                    myLocation = location;
                    // If page 1 is showing and its list is not built yet, building it also
                    // triggers the load, because `initView2` calls `Type`. Otherwise `Type(type)`
                    // loads the visible page, for example type 0 calls `PostHttp1`.
                    if (type == 1 && isFirst) {
                        initView2(views.get(1));
                        isFirst = false;
                    } else {
                        Type(type);
                    }
                }
                System.out.println("location.getCity() = " + address);
            }

            dialog.dismiss();
            // Location updates stop only once a city name came back; a fix without a city keeps
            // the listener registered for further fixes.
            if (!address.equals("")) {
                locService.unregisterListener(mListener);
                locService.stop();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    };

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.car_wash_nearby_layout);
    }

    @Override
    protected void initWidget() {
        // The right-hand text button opens a shop category screen with a fixed category id.
        defaultInit("附近洗车");
        showLeftHotArea();
        showRightHotArea();
        setRigthButtonText3("购买卡券", R.color.hcColor11);
        addRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty, FirstCategoryActivity.class);
                intent.putExtra("cat_id", "1899469ff9f8d24c75c123df33918f65");
                startActivity(intent);
            }
        });
        initdata();
    }


    /**
     * Builds the two pages and triggers the first load. The location must be looked up before
     * `initView1`, because `initView1` immediately calls `Type` and the request needs
     * `myLocation`.
     */
    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            myLocation = bundle.getParcelable("bean");//定位信息
            cardType = bundle.getString("type");
        }
        getGps();

        // Hides the card image three seconds after opening, whatever the first response did.
        mHandler.sendEmptyMessageDelayed(3, 3000);

        views.add(getLayoutInflater().inflate(R.layout.pu_xi_list_layout, null));
        views.add(getLayoutInflater().inflate(R.layout.jing_xi_list_layout, null));
        adapter = new PropertyPaymentAdapter(views);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                type = position;
                rb1.setChecked(position == 0 ? true : false);
                rb2.setChecked(position == 1 ? true : false);
                if (position == 1 && isFirst && myLocation != null) {
                    initView2(views.get(1));
                    isFirst = false;
                }
            }
        });
        // `type` is still 0 here, so this loads the ordinary list first. If `myLocation` is null,
        // `PostHttp1` only shows the permission toast, and the listener's first fix reloads.
        initView1(views.get(0));
        //如果是精洗跳转
        if ("jingxi".equals(cardType)) {
            type = 1;
            if (isFirst && myLocation != null) {
                initView2(views.get(1));
                isFirst = false;
            }
            pager.setCurrentItem(1);
        }
    }

    /**
     * 获取定位信息
     */
    private void getGps() {
        // A location from the intent wins. Otherwise the application's cached fix is used, and
        // only when neither exists are permissions requested and a fresh fix started.
        if (myLocation == null) {
            myLocation = MyApplication.getApplication().getBDLocation();
            if (myLocation == null) {
                isok = true;
                dialog = MyDialogUtil.loadingDialog(aty);
                getPersimmions();
                GPSPost();
            }
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.property_payment_rb1:
                type = 0;
                pager.setCurrentItem(0);
                break;
            case R.id.property_payment_rb2:
                type = 1;
                // Builds the fine-wash list before switching pages, so the tab click and the swipe
                // callback never both build it.
                if (isFirst && myLocation != null) {
                    initView2(views.get(1));
                    isFirst = false;
                }
                pager.setCurrentItem(1);
                break;
            case R.id.right_imv:
                if (right_imv.getVisibility() == View.VISIBLE) {
                    right_imv.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list1.size() > 0)
            list1.clear();
        if (list2.size() > 0)
            list2.clear();
        if (views.size() > 0)
            views.clear();
    }

    /**
     * 根据条件判断fn
     */
    private void Type(int type) {
        switch (type) {
            case 0:
                //普洗
                PostHttp1();
                break;
            case 1:
                //精洗
                PostHttp2();
                break;
        }
    }

    /**
     * Builds the ordinary-wash list. `Type(type)` runs before `listview1` is assigned, which works
     * only because the response arrives asynchronously, after the rest of this method has run.
     */
    private void initView1(View view) {
        Type(type);
        listview1 = (PullToRefreshListView) view.findViewById(R.id.pu_xi_list);
        listview1.setMode(PullToRefreshBase.Mode.BOTH);
        listview1.setScrollingWhileRefreshingEnabled(true);
        adapter1 = new CarWashAdapter2(aty, list1);
        listview1.setAdapter(adapter1);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarWashNearbyActivity.this, ShopDetailActivity.class);
                // The `id` argument, not `position`, is used as the index into `list1`.
                intent.putExtra("shop_id", list1.get((int) id).getId());
                intent.putExtra("shop_type", "1");
                intent.putExtra("type", "puxi");
                intent.putExtra("bean", myLocation);
                startActivity(intent);
            }
        });
        listview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Mode nowStatus = listview1.getCurrentMode();
                Mode lastStatus = refreshView.getMode();
                // Any mode other than `PULL_FROM_END` counts as a pull-down: rows are cleared and
                // page 1 is requested again.
                if (nowStatus != Mode.PULL_FROM_END) {
                    isno = true;
                    if (list1.size() > 0)
                        list1.clear();
                    // Notifying right after the clear redraws the list empty before the new rows
                    // arrive.
                    adapter1.notifyDataSetChanged();
                    page1 = 1;
                    Type(type);
                } else {
                    // Example: with `page1` 2 and `pageSum1` 3, pull-up requests page 3. The next
                    // pull-up finds 3 not below 3 and posts message 1 after 300 ms to end the
                    // spinner.
                    if (page1 < pageSum1) {
                        page1++;
                        Type(type);
                    } else {
                        mHandler.sendEmptyMessageDelayed(1, 300);
                    }
                }

            }


        });
        listview1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

            }
        });
    }

    /**
     * 精洗
     */
    private void initView2(View view) {
        Type(type);
        listview2 = (PullToRefreshListView) view.findViewById(R.id.jing_xi_list);
        listview2.setMode(PullToRefreshBase.Mode.BOTH);
        listview2.setScrollingWhileRefreshingEnabled(true);
        adapter2 = new CarWashAdapter2(aty, list2);
        listview2.setAdapter(adapter2);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarWashNearbyActivity.this, ShopDetailActivity.class);
                intent.putExtra("shop_id", list2.get((int) id).getId());
                intent.putExtra("type", "jingxi");
                intent.putExtra("shop_type", "1");
                intent.putExtra("bean", myLocation);
                startActivity(intent);
            }
        });
        listview2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                Mode nowStatus = listview2.getCurrentMode();
                Mode lastStatus = refreshView.getMode();
                // Pull-down clears `list2` and restarts at page 2's first page; the adapter is
                // notified only when the response arrives.
                if (nowStatus != Mode.PULL_FROM_END) {
                    if (list2.size() > 0)
                        list2.clear();
                    page2 = 1;
                    Type(type);
                } else {
                    if (page2 < pageSum2) {
                        page2++;
                        Type(type);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 300);
                    }
                }

            }


        });
        listview2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

            }
        });
    }

    /**
     * Requests one page of ordinary-wash shops near `myLocation`. The response sets `page1` and
     * `pageSum1` from the server and appends the rows to `list1`.
     */
    private void PostHttp1() {
        if (myLocation == null) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请打开定位权限！");
            return;
        }
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // Appending an empty string turns the double coordinates into strings, so 39.9 becomes
        // "39.9".
        params.put("latitude", myLocation.getLatitude() + "");
        params.put("longitude", myLocation.getLongitude() + "");
        params.put("puxi", "1");//普洗
        params.put("page", page1 + "");//页码
        // The signature is computed from the map as it stands, before the `sign` key itself is
        // added.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("https://api.carwash.example/business/Vehicleclean/getVehicleShopNew")
                .params(params)
                .build()
                .connTimeOut(30000l)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = arg0.body().string();
                        dialog.dismiss();
                        return string;
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("isto1-----CarWashNearbyActivity------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        listview1.onRefreshComplete();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto1-----CarWashNearbyActivity------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject json = new JSONObject(arg0);
                                int code = json.getInt("code");
                                String message = json.getString("message");
                                String data = json.getString("data");
                                if (code == 200) {
                                    JSONObject jsonData = new JSONObject(data);
                                    // The server's page and total replace the local counters, so
                                    // pull-up arithmetic follows what the server actually
                                    // returned.
                                    page1 = jsonData.getInt("page");
                                    pageSum1 = jsonData.getInt("pages");
                                    String check_user_card = jsonData.getString("check_user_card");
                                    // A `check_user_card` value of "1" hides the card image. Any
                                    // other value shows it only for the first page, and only if no
                                    // pull-down refresh has happened yet.
                                    if (check_user_card.equals("1")) {
                                        if (right_imv.getVisibility() == View.VISIBLE) {
                                            right_imv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (right_imv.getVisibility() == View.GONE && page1 == 1 && !isno) {
                                            right_imv.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The nested `data` field is a JSON array string, parsed with
                                    // fastjson.
                                    JSONArray listData = JSONArray.parseArray(jsonData.getString("data"));
                                    for (int i = 0; i < listData.size(); i++) {
                                        EssenceWashBean CarWashBean = new EssenceWashBean();
                                        // Each element of the fastjson array is itself a Map, so
                                        // it is wrapped in an org.json JSONObject to reuse the
                                        // same getters. If a row lacks any key read below,
                                        // JSONException ends the loop. Rows already added stay in
                                        // list1, and the catch below notifies the adapter.
                                        JSONObject dataJson = new JSONObject((Map) listData.get(i));
                                        CarWashBean.setId(dataJson.get("shop_id").toString());
                                        CarWashBean.setTitle(dataJson.get("shop_name").toString());
                                        CarWashBean.setAddress(dataJson.get("address").toString());
                                        CarWashBean.setLatitude(dataJson.get("latitude").toString());
                                        CarWashBean.setLongitude(dataJson.get("longitude").toString());
                                        CarWashBean.setUrl(dataJson.get("shop_img").toString());
                                        CarWashBean.setDistance(dataJson.get("distance").toString());
                                        CarWashBean.setType(dataJson.get("service_category").toString());
                                        CarWashBean.setHas_order(dataJson.get("has_order").toString());
                                        list1.add(CarWashBean);
                                    }
                                    adapter1.notifyDataSetChanged();
                                    listview1.onRefreshComplete();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                adapter1.notifyDataSetChanged();
                                listview1.onRefreshComplete();
                            }
                        }
                        // Dismisses the dialog again after every response, including a null body
                        // or a non-200 code.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Requests one page of fine-wash shops with the `jingxi` flag in place of `puxi`, storing
     * paging in `page2` and `pageSum2` and rows in `list2`.
     */
    private void PostHttp2() {
        if (myLocation == null) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请打开定位权限！");
            return;
        }
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("latitude", myLocation.getLatitude() + "");// 定位
        params.put("longitude", myLocation.getLongitude() + "");
        params.put("jingxi", "1");
        params.put("page", page2 + "");// 页码
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("https://api.carwash.example/business/Vehicleclean/getVehicleShopNew")
                .params(params)
                .build()
                .connTimeOut(30000l)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = arg0.body().string();
                        dialog.dismiss();
                        return string;
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("isto2------CarWashNearbyActivity-----onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto2-----CarWashNearbyActivity------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject json = new JSONObject(arg0);
                                int code = json.getInt("code");
                                String message = json.getString("message");
                                String data = json.getString("data");
                                if (code == 200) {
                                    JSONObject jsonData = new JSONObject(data);
                                    page2 = jsonData.getInt("page");
                                    pageSum2 = jsonData.getInt("pages");
                                    // The value is not used, but reading it still makes a response
                                    // without `check_user_card` throw `JSONException` before any
                                    // row is added.
                                    jsonData.getString("check_user_card");
                                    JSONArray listData = JSONArray.parseArray(jsonData.getString("data"));
                                    for (int i = 0; i < listData.size(); i++) {
                                        EssenceWashBean CarWashBean = new EssenceWashBean();
                                        JSONObject dataJson = new JSONObject((Map) listData.get(i));
                                        CarWashBean.setId(dataJson.get("shop_id").toString());
                                        CarWashBean.setTitle(dataJson.get("shop_name").toString());
                                        CarWashBean.setAddress(dataJson.get("address").toString());
                                        CarWashBean.setLatitude(dataJson.get("latitude").toString());
                                        CarWashBean.setLongitude(dataJson.get("longitude").toString());
                                        CarWashBean.setUrl(dataJson.get("shop_img").toString());
                                        CarWashBean.setDistance(dataJson.get("distance").toString());
                                        CarWashBean.setType(dataJson.get("service_category").toString());
                                        CarWashBean.setHas_order(dataJson.get("has_order").toString());
                                        list2.add(CarWashBean);
                                    }
                                    adapter2.notifyDataSetChanged();
                                    listview2.onRefreshComplete();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Configures and starts the shared location service from the application object. The listener
     * is registered before `start` so the first fix reaches `mListener`.
     */
    private void GPSPost() {
        dialog.show();
        locService = ((MyApplication) getApplication()).locationService;

        LocationClientOption locationOption = locService.getDefaultLocationClientOption();
        //设置定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //设置返回类型(gcj02国测局 bd09ll百度 bd09百度墨卡托)
        locationOption.setCoorType("bd09ll");
        locService.setLocationOption(locationOption);
        locService.registerListener(mListener);
        locService.start();
    }

    @Override
    protected void onStop() {
        // `isok` is set only by `getGps`, so the service is stopped only when this activity
        // started it.
        if (isok) {
            isok = false;
            locService.unregisterListener(mListener);
            locService.stop();
        }
        super.onStop();
    }


    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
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
     * 权限回调
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No result handling is done here: `getGps` starts `GPSPost` right after requesting
        // permissions, without waiting for this callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with extras sends the user to the card screen. An intent without extras
        // restarts the visible page at 1 and reloads it.
        if (intent.getExtras() != null) {
            skipActivity(aty, MyCardActivity.class);
        } else {
            if (type == 0) {
                page1 = 1;
                if (list1.size() > 0)
                    list1.clear();
            } else {
                page2 = 1;
                if (list2.size() > 0)
                    list2.clear();
            }
            Type(type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result code of `RESULT_OK` for request 88 also leads to the card screen.
            case 88:
                if (resultCode == RESULT_OK) {
                    skipActivity(aty, MyCardActivity.class);
                }
                break;
        }
    }
}
