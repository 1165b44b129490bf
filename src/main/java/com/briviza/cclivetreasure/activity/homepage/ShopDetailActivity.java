/*
 * Shows one car-wash shop fetched by its intent shop id, and from that page the user can pick one
 * goods item, book it for one of their cars, dial the shop, or start Baidu navigation to the shop.
 * initWidget reads the extras and posts the detail request. onDataResponse then routes each reply
 * by its request id: shop detail fills the views and the goods list, the car list feeds a bottom
 * dialog, and a successful booking opens the order list. The selected goods serial (goodsSn) and
 * the shop coordinates are set from the detail reply and read later by booking and navigation.
 * Navigation first needs runtime permissions, then SDK init, and only its initSuccess plans the
 * route.
 */
package com.briviza.cclivetreasure.activity.homepage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.briviza.cclivetreasure.BNGuideActivity;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.mine.CarOrderListActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.adapter.home.ShopGoodsAdapter;
import com.briviza.cclivetreasure.bean.home.CarShopDetailEntity;
import com.briviza.cclivetreasure.bean.home.ShopGoodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 洗车店详情页
 */
public class ShopDetailActivity extends MyBaseActivity {
    /**
     * Request code passed to requestPermissions in initNavi and matched in
     * onRequestPermissionsResult to retry navigation once permission is granted.
     */
    private static final int authBaseRequestCode = 1;
    /**
     * hasBasePhoneAuth checks these permissions, and every one must be granted before the
     * navigation SDK is initialised.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Subfolder that initDirs creates under the external storage root; it is also passed to
     * BaiduNaviManager.init as the app folder name.
     */
    private static final String APP_FOLDER_NAME = "CCCX";
    private static final String[] authComArr = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Request ids handed to postRequest and compared in onDataResponse and onDataResponseNoData to
     * tell which reply has arrived.
     */
    private static final int ID_SHOP_DETAIL = 1;
    private static final int ID_CAR_LIST = 2;
    private static final int ID_MAKE_APPOINTMENT = 3;
    /**
     * External storage root, or null when storage is not mounted; passed as it stands to
     * BaiduNaviManager.init.
     */
    private String mSDCardPath = null;
    @BindView(id = R.id.tv_shop_name_bottom)
    TextView tvShopName;
    @BindView(id = R.id.tv_shop_name)
    TextView tvTitle;
    @BindView(id = R.id.tv_shop_open_time)
    TextView tvOpenTime;
    @BindView(id = R.id.tv_service_num)
    TextView tvServiceNum;
    @BindView(id = R.id.iv_shop_img)
    ImageView ivShopImg;
    @BindView(click = true, id = R.id.tv_shop_address)
    TextView tvAddress;
    @BindView(id = R.id.tv_shop_status)
    TextView tvShopStatus;
    @BindView(click = true, id = R.id.iv_call_phone)
    ImageView ivCallPhone;
    @BindView(click = true, id = R.id.ll_back)
    LinearLayout llBack;
    @BindView(click = true, id = R.id.btn_make_appointment)
    Button btnMakeAppointment;
    @BindView(id = R.id.rv_goods_list)
    RecyclerView rvGoodsList;
    /**
     * Same view id as tvAddress: setData writes the address through this field, while the click
     * binding on tvAddress sends taps to widgetClick.
     */
    @BindView(id = R.id.tv_shop_address)
    TextView tvShopAddress;
    private ShopGoodsAdapter mAdapter;
    private String shopId;
    private String telphone;
    /**
     * Serial of the single selected goods item, set either by setData from the server's
     * pre-checked item or by a checkbox tap; makeAppoint sends it and it stays null if nothing is
     * selected.
     */
    private String goodsSn;
    // 结束经纬度
    private String endLantitude,endLongitude;
    // 地址
    private String shopAddress,shopId1;

    /**
     * Value of the "type" extra, sent as sel_type in the shop detail request.
     */
    private String cardType;
    // 从定位那边传过来的对象
    private BDLocation location;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start point of the route in routeplanToNavi, so navigation needs this "bean" extra to be
        // present and to carry an address.
        location = getIntent().getParcelableExtra("bean");
        // The boolean result is ignored; when storage is not mounted, mSDCardPath simply stays
        // null.
        initDirs();
    }

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mAdapter = new ShopGoodsAdapter(new ArrayList<ShopGoodsEntity>());
        rvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        rvGoodsList.setAdapter(mAdapter);
        // Handles child views inside goods rows: the checkbox selects that item and the buy button
        // opens its goods detail.
        rvGoodsList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.selected_cbx:
                        // Selecting the tapped row and clearing every other row keeps at most one
                        // item selected, matching the single goodsSn; e.g. tapping row 2 of 4
                        // clears rows 0, 1 and 3, so the whole list is redrawn.
                        goodsSn = ((ShopGoodsEntity) mAdapter.getItem(position)).getGoods_sn();
                        ((ShopGoodsEntity) mAdapter.getItem(position)).setSelected(true);
                        for (int i = 0; i < mAdapter.getItemCount(); i++) {
                            if (i != position) {
                                ((ShopGoodsEntity) mAdapter.getItem(i)).setSelected(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_buy:
                        startActivity(new Intent(ShopDetailActivity.this, GoodsDetailActivity.class).
                                putExtra("goods_id", ((ShopGoodsEntity) mAdapter.getItem(position)).getGoods_id()));
                        break;
                }
            }
        });
        // These extras must be read before loadData because the request sends them; getStringExtra
        // returns null for a missing extra, which replaces shopType's initial "1".
        shopId = getIntent().getStringExtra("shop_id");
        cardType = getIntent().getStringExtra("type");
        shopType = getIntent().getStringExtra("shop_type");
        loadData();
    }

    private void loadData() {
        // Current user id from the "User" preferences, sent so the server can tailor the shop
        // detail.
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        Map<String, String> requestData = new HashMap<>();
        requestData.put("shop_id", shopId);
        requestData.put("order", shopType);
        requestData.put("user_id", userId);
        requestData.put("sel_type", cardType);
        // The reply comes back to onDataResponse with ID_SHOP_DETAIL.
        postRequest(requestData, "http://api.carservice.example/business/Vehicleclean/getVehicleShopInfoNewTow", ID_SHOP_DETAIL);
    }

    @Override
    public void onDataResponse(int flag, String data) {
        if (flag == ID_SHOP_DETAIL) {
            setData(JsonUtils.getInstanceByJson(CarShopDetailEntity.class, data));
        } else if (flag == ID_CAR_LIST) {
            chooseCarNum(data);
        } else if (flag == ID_MAKE_APPOINTMENT) {
            // A successful booking opens the user's order list; finish is not called, so this page
            // stays underneath.
            startActivity(new Intent(ShopDetailActivity.this, CarOrderListActivity.class));
        }

    }

    /**
     * An empty car array sends the user to SelectLogoActivity (request code 99) to add a car;
     * otherwise each entry's car_num is collected in reply order and offered in the dialog.
     */
    private void chooseCarNum(String data) {
        JSONArray array = JSONArray.parseArray(data);
        if (array.size() == 0) {
            startActivityForResult(new Intent(aty, SelectLogoActivity.class), 99);
        } else {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                // Each fastjson element is used as a Map and wrapped in an org.json JSONObject to
                // read car_num.
                JSONObject temp = new JSONObject((Map) array.get(i));
                String carNum = null;
                try {
                    carNum = temp.get("car_num").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list.add(carNum);
            }
            showDialog(list);
        }
    }

    @Override
    protected void onDataResponseNoData(int flag, int message_id, String message) {
        super.onDataResponseNoData(flag, message_id, message);
        if (flag == ID_CAR_LIST) {
            startActivityForResult(new Intent(aty, SelectLogoActivity.class), 99);
        } else if (flag == ID_MAKE_APPOINTMENT) {
            showToast(message);
        }
    }

    /**
     * Copies the shop fields into the views, and into the state that dialling, booking and
     * navigation read later.
     */
    private void setData(CarShopDetailEntity entity) {
        endLantitude = entity.getLatitude();
        endLongitude = entity.getLongitude();
        shopAddress = entity.getAddress();
        shopId1 = entity.getShop_id();
        tvOpenTime.setText("营业时间：" + entity.getBusiness_time());
        tvShopName.setText(entity.getShop_name());
        tvTitle.setText(entity.getShop_name());
        tvServiceNum.setText(entity.getService_num());
        telphone = entity.getTelphone();
        GlideUtils.loadImage(getApplicationContext(), entity.getShop_img(), ivShopImg);
        // Status "0" shows the shop as open; any other value shows it as closed.
        if (entity.getStatus().equals("0")) {
            tvShopStatus.setText("营业中");
        } else {
            tvShopStatus.setText("闭店");
        }
        tvShopAddress.setText(entity.getAddress());
        // Items flagged this_check "1" are preselected; if several are flagged, each one is
        // selected and goodsSn ends up as the last one's serial. With no goods the adapter keeps
        // the empty list from initWidget.
        if (entity.getGoods().size() > 0) {
            for (int i = 0; i < entity.getGoods().size(); i++) {
                if (entity.getGoods().get(i).getThis_check().equals("1")) {
                    goodsSn = entity.getGoods().get(i).getGoods_sn();
                    entity.getGoods().get(i).setSelected(true);
                }
            }
            mAdapter.setNewData(entity.getGoods());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_call_phone:
                // A null or empty number shows a toast instead of opening the dialer.
                if (!TextUtils.isEmpty(telphone)) {
                    callService(telphone);
                } else {
                    showToast("手机号码不存在");
                    return;
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_make_appointment:
                // Booking starts by fetching the user's cars; makeAppoint runs only after a car is
                // picked in the dialog.
                getCarList();
                break;
            case R.id.tv_shop_address:
                // The coordinates come from the detail reply, so navigation is refused until that
                // reply has arrived with both values.
                if (TextUtils.isEmpty(endLongitude) || TextUtils.isEmpty(endLantitude)) {
                    showToast("店铺位置暂不可用");
                    return;
                }
                initNavi();
                break;
        }
    }

    private void callService(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call;
        // any exception thrown while starting it shows a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            MyToastUtil.createToastConfig().ToastShow(ShopDetailActivity.this, "需要打开拨号权限 才可以拨打电话");
        }
    }

    private void getCarList() {
        Map<String, String> params = new HashMap<>();
        // An empty string is sent when no user id is stored.
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        postRequest(params, "http://api.carservice.example/api/mycars/get_cars_by_uid", ID_CAR_LIST);
    }

    /**
     * 对话框
     * @param list
     */
    private void showDialog(ArrayList<String> list) {
        // "其他" is added as the last entry, at index bottomIndex; e.g. cars [A, B] become [A, B,
        // 其他] with bottomIndex 2, so tapping 2 opens SelectLogoActivity while tapping 0 or 1 books
        // that car.
        list.add("其他");
        int bottomIndex = list.size() - 1;
        MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(list);
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= bottomIndex) {
                    dialog.dismiss();
                    startActivityForResult(new Intent(aty, SelectLogoActivity.class), 99);
                } else {
                    makeAppoint(list.get(position));
                    dialog.dismiss();
                }
            }
        });
    }

    private void makeAppoint(String carNum) {
        // Books with the intent's shopId and the current goodsSn for the chosen car; the reply is
        // routed under ID_MAKE_APPOINTMENT.
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", shopId);
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("car_num", carNum);
        params.put("goods_sn", goodsSn);
        postRequest(params, "http://api.carservice.example/business/Vehicleclean/VehicleCleanOrderNew", ID_MAKE_APPOINTMENT);
    }


    // ==================================调到百度地图=====================================================

    /**
     * 初始化SD卡目录信息
     *
     * @return
     */
    private boolean initDirs() {
        // Returns false when storage is unavailable or when creating the folder throws, and true
        // otherwise.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        // The folder is created only if it does not exist yet.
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
     * 获取SD卡路径
     *
     * @return
     */
    private String getSdcardDir() {
        // Only fully mounted storage counts; any other state, read-only included, gives null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 初始化导航
     */
    private void initNavi() {
        // On API 23 and above, a missing permission triggers a request and stops here, and
        // onRequestPermissionsResult calls initNavi again once everything is granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!hasBasePhoneAuth()) {
                requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }
        // Init results come back through this listener, and the route is planned only from
        // initSuccess.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                // Status 0 means the key check passed; only a failure is shown to the user, along
                // with the SDK's message.
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                // The toast is posted to the UI thread, and the text is handed in through init
                // because the anonymous Runnable keeps it in its own field.
                ShopDetailActivity.this.aty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status != 0){
                            Toast.makeText(aty,finalAuthInfo,Toast.LENGTH_LONG).show();
                        }
                    }

                    private String finalAuthInfo;

                    // 传入校验结果提示
                    public Runnable init(String pram) {
                        finalAuthInfo = pram;
                        return this;
                    }
                }.init(result));
            }

            //             (必走)初始化成功调用
            @Override
            public void initSuccess() {
                // Navigation settings are applied before routeplanToNavi launches the route.
                Log.i(TAG, "initSuccess: =================");
                initSetting();
                routeplanToNavi();
            }

            @Override
            public void initStart() {
                Log.i(TAG, "initStart: ============");
                Toast.makeText(aty, "导航加载中,请稍候...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void initFailed() {
                Log.i(TAG, "initFailed: ============");
                Toast.makeText(aty, "导航加载失败,请稍候重试!", Toast.LENGTH_SHORT).show();
            }
        }, null, ttsHandler, ttsPlayStateListener);
    }

    // 是否有所需权限
    private boolean hasBasePhoneAuth() {
        // Returns false at the first permission in authBaseArr that is not granted, and true only
        // when every one of them is granted.
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 算路设置起、终点
     */
    private void routeplanToNavi() {
        Log.i(TAG, "routeplanToNavi: =========");
        // The route runs from the passed-in location to the shop, both in BD09LL; parseDouble
        // throws on non-numeric text, and widgetClick only rules out empty strings.
        BNRoutePlanNode sNode = new BNRoutePlanNode(location.getLongitude(), location.getLatitude(), location.getAddress().address, null, BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode eNode = new BNRoutePlanNode(Double.parseDouble(endLongitude), Double.parseDouble(endLantitude), shopAddress, null, BNRoutePlanNode.CoordinateType.BD09LL);
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        // When route planning succeeds, DemoRoutePlanListener opens the guide screen, and a
        // failure shows a toast.
        BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new DemoRoutePlanListener(sNode));
    }

    private void initSetting() {
        // 显示全程路况条
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置语音播报模式
        BNaviSettingManager.setVoiceMode(1);
        // 设置实时路况条
        BNaviSettingManager.setRealRoadCondition(1);
    }

    /**
     * Keeps the route's start node so that it can be passed on to BNGuideActivity.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            Log.i(TAG, "onJumpToNavigator: =============");
            Intent intent = new Intent(ShopDetailActivity.this, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            // BNGuideActivity receives the start node as a Serializable under the key
            // "routePlanNode".
            bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            Log.i(TAG, "onRoutePlanFailed: ============");
            Toast.makeText(aty, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
        }
    };
    /**
     * 内部TTS播报状态回传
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
     * Sent as "order" in the detail request; initWidget replaces it with the "shop_type" extra.
     */
    private String shopType = "1";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result of 0 equals PERMISSION_GRANTED, and any denial shows a toast and stops. When
        // everything is granted, or grantResults is empty, initNavi runs again and checks the
        // permissions itself.
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret == 0) {
                    continue;
                } else {
                    Toast.makeText(ShopDetailActivity.this, "缺少导航基本的权限!",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            initNavi();
        }
    }
}
