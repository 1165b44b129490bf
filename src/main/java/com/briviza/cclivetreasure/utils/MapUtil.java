package com.briviza.cclivetreasure.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;

public class MapUtil {

    /**
     * 定位参数：高精度，百度经纬度坐标
     */
    public static LocationClientOption initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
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
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }
}
