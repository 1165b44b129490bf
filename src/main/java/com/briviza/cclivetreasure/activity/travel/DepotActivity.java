package com.briviza.cclivetreasure.activity.travel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.briviza.cclivetreasure.BNGuideActivity;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.DepotAdapter;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.bean.NearParkBean;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 附近停车场列表; DepotAdapter 的导航图标调用 goGps。
 */
public class DepotActivity extends MyBaseActivity {
    private static final String APP_FOLDER_NAME = "hc_cclive_treasure";

    @BindView(id = R.id.depot_listView)
    private ListView listView;

    private ArrayList<NearParkBean> list = new ArrayList<>();
    private double latitude;
    private double longitude;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.activity_depot);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("附近停车场");
        BDLocation location = MyApplication.getApplication().getBDLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        postRequest(map, Constant.GETPARKMSGFORLATLNG, 0);
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                NearParkBean info = new NearParkBean();
                info.setPark_id(obj.optString("park_id"));
                info.setPark_name(obj.optString("park_name"));
                info.setPark_type(obj.optString("park_type"));
                info.setPark_amount(obj.optString("park_amount"));
                info.setDistance(obj.optString("distance"));
                info.setParkingSpace(obj.optString("parkingSpace"));
                info.setPaddress(obj.optString("park_location"));
                info.setPark_x_longitude(obj.optDouble("park_x", 0));
                info.setPark_y_latitude(obj.optDouble("park_y", 0));
                list.add(info);
            }
            listView.setAdapter(new DepotAdapter(aty, list));
            if (list.size() == 0) {
                MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void goGps(final NearParkBean bean) {
        if (BaiduNaviManager.isNaviInited()) {
            routeplanToNavi(bean);
            return;
        }
        BaiduNaviManager.getInstance().init(this, Environment.getExternalStorageDirectory().toString(), APP_FOLDER_NAME,
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    public void initStart() {
                    }

                    public void initSuccess() {
                        routeplanToNavi(bean);
                    }

                    public void initFailed() {
                        Toast.makeText(aty, "导航加载失败,请稍候重试!", Toast.LENGTH_SHORT).show();
                    }
                }, null, null, null);
    }

    private void routeplanToNavi(NearParkBean bean) {
        final BNRoutePlanNode sNode = new BNRoutePlanNode(longitude, latitude,
                PreferenceHelper.readString(aty, APP_FOLDER_NAME, "location"), null, BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode eNode = new BNRoutePlanNode(bean.getPark_x_longitude(), bean.getPark_y_latitude(),
                bean.getPaddress(), null, BNRoutePlanNode.CoordinateType.BD09LL);
        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(sNode);
        nodes.add(eNode);
        BaiduNaviManager.getInstance().launchNavigator(this, nodes, 1, true, new BaiduNaviManager.RoutePlanListener() {
            @Override
            public void onJumpToNavigator() {
                Intent intent = new Intent(aty, BNGuideActivity.class);
                intent.putExtra(BNGuideActivity.ROUTE_PLAN_NODE, sNode);
                startActivity(intent);
            }

            @Override
            public void onRoutePlanFailed() {
                Toast.makeText(aty, "算路失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
