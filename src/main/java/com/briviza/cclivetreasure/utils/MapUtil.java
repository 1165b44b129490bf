/*
 * Wraps Baidu location and navigation. locate starts the application's shared LocationService,
 * passes one result to the caller and stops the service. getLatitude and getLongitude turn a
 * result into strings, which are empty when the fix failed. guide builds start and end route nodes
 * in BD09LL coordinates. It initializes the navigation SDK if needed, plans the route and opens
 * BNGuideActivity with the start node.
 */
package com.briviza.cclivetreasure.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.service.LocationService;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.briviza.cclivetreasure.BNGuideActivity;
import com.briviza.cclivetreasure.application.MyApplication;

import java.util.Arrays;

import org.syvavan.aframe.utils.PreferenceHelper;

public class MapUtil {

    /**
     * 定位参数：高精度，百度经纬度坐标
     */
    public static LocationClientOption initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // This coordinate type matches the BD09LL type of the route nodes in guide, so located
        // coordinates can be passed to guide directly.
        option.setCoorType("bd09ll");
        return option;
    }

    /**
     * 定位成功时的纬度，失败时返回 ""
     */
    public static String getLatitude(BDLocation location) {
        return isSuccess(location) ? String.valueOf(location.getLatitude()) : "";
    }

    /**
     * 定位成功时的经度，失败时返回 ""
     */
    public static String getLongitude(BDLocation location) {
        return isSuccess(location) ? String.valueOf(location.getLongitude()) : "";
    }

    private static boolean isSuccess(BDLocation location) {
        if (location == null) {
            return false;
        }
        int type = location.getLocType();
        // Only GPS, network and offline fixes count as success; any other type code, including
        // error codes, maps to "".
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }

    /**
     * 定位服务的下一次定位交给 listener（只一次），用定位服务的页面都从这里取当前位置
     */
    public static void locate(final BDLocationListener listener) {
        final LocationService service = MyApplication.getApplication().locationService;
        service.registerListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Removing itself before forwarding makes this a one-shot listener, and stopping
                // the shared service ends location updates after the first result.
                service.unregisterListener(this);
                service.stop();
                listener.onReceiveLocation(location);
            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            }
        });
        service.start();
    }

    /**
     * 从起点到终点算路，成功后打开导航页（传入起点）
     */
    public static void guide(final Activity aty, double startLongitude, double startLatitude, double endLongitude, double endLatitude, String endName) {
        final BNRoutePlanNode sNode = new BNRoutePlanNode(startLongitude, startLatitude,
                PreferenceHelper.readString(aty, "hc_cclive_treasure", "location"), null, BNRoutePlanNode.CoordinateType.BD09LL);
        final BNRoutePlanNode eNode = new BNRoutePlanNode(endLongitude, endLatitude, endName, null, BNRoutePlanNode.CoordinateType.BD09LL);
        final BaiduNaviManager.RoutePlanListener plan = new BaiduNaviManager.RoutePlanListener() {
            @Override
            public void onJumpToNavigator() {
                Intent intent = new Intent(aty, BNGuideActivity.class);
                // Only the start node goes to the guide page, under
                // BNGuideActivity.ROUTE_PLAN_NODE.
                intent.putExtra(BNGuideActivity.ROUTE_PLAN_NODE, sNode);
                aty.startActivity(intent);
            }

            @Override
            public void onRoutePlanFailed() {
                Toast.makeText(aty, "算路失败", Toast.LENGTH_SHORT).show();
            }
        };
        // If the SDK is already initialized, route planning starts at once; otherwise it starts
        // from initSuccess. Both paths end in the same launchNavigator call with the same
        // start-then-end nodes and the same plan listener.
        if (BaiduNaviManager.isNaviInited()) {
            BaiduNaviManager.getInstance().launchNavigator(aty, Arrays.asList(sNode, eNode), 1, true, plan);
            return;
        }
        BaiduNaviManager.getInstance().init(aty, Environment.getExternalStorageDirectory().toString(), "hc_cclive_treasure", new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
            }

            public void initStart() {
            }

            public void initSuccess() {
                BaiduNaviManager.getInstance().launchNavigator(aty, Arrays.asList(sNode, eNode), 1, true, plan);
            }

            public void initFailed() {
                // If initialization fails, a toast is shown and no route is planned.
                Toast.makeText(aty, "导航加载失败,请稍候重试!", Toast.LENGTH_SHORT).show();
            }
        }, null, null, null);
    }
}
