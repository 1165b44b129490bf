/*
 * Lists parking lots near the device. initWidget starts a location request through MapUtil, and
 * its listener saves the fix in latitude and longitude, then posts them to the park lookup
 * endpoint. onDataResponse turns the returned JSON array into NearParkBean rows and shows them
 * through DepotAdapter. Rows exist only after a fix has been stored, so goGps always has a route
 * start when a row's navigation icon calls it.
 */
package com.briviza.cclivetreasure.activity.travel;

import android.os.Bundle;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.DepotAdapter;
import com.briviza.cclivetreasure.bean.NearParkBean;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.MapUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;

/**
 * 附近停车场列表; DepotAdapter 的导航图标调用 goGps。
 */
public class DepotActivity extends MyBaseActivity {
    /**
     * Never assigned in this class; the BindView annotation takes it from the layout by this id.
     */
    @BindView(id = R.id.depot_listView)
    private ListView listView;

    /**
     * Backing rows for DepotAdapter; onDataResponse only appends to it.
     */
    private ArrayList<NearParkBean> list = new ArrayList<>();
    /**
     * Last fix from the location callback; stays 0.0 until the first fix arrives, and goGps uses
     * it as the route start.
     */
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
        MapUtil.locate(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                HashMap<String, String> map = new HashMap<>();
                map.put("longitude", "" + longitude);
                map.put("latitude", "" + latitude);
                // Coordinates are sent as decimal strings, e.g. a longitude of 116.4 becomes
                // "116.4".
                postRequest(map, Constant.GETPARKMSGFORLATLNG, 0);
            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            }
        });
    }

    /**
     * Expects the body to be a top-level JSON array; interfaceId is not checked because this
     * screen posts a single request.
     */
    @Override
    public void onDataResponse(int interfaceId, String data) {
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                NearParkBean info = new NearParkBean();
                // optString gives an empty string for a missing key, so an absent field shows
                // blank instead of failing the parse.
                info.setPark_id(obj.optString("park_id"));
                info.setPark_name(obj.optString("park_name"));
                info.setPark_type(obj.optString("park_type"));
                info.setPark_amount(obj.optString("park_amount"));
                info.setDistance(obj.optString("distance"));
                info.setParkingSpace(obj.optString("parkingSpace"));
                info.setPaddress(obj.optString("park_location"));
                // park_x is stored as the longitude and park_y as the latitude; a missing or
                // non-numeric value falls back to 0.
                info.setPark_x_longitude(obj.optDouble("park_x", 0));
                info.setPark_y_latitude(obj.optDouble("park_y", 0));
                list.add(info);
            }
            // The adapter is set even for an empty result, so the list is refreshed before the
            // empty-data toast.
            listView.setAdapter(new DepotAdapter(aty, list));
            if (list.size() == 0) {
                MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes longitude before latitude for both ends, with the park address last.
     */
    public void goGps(final NearParkBean bean) {
        MapUtil.guide(aty, longitude, latitude, bean.getPark_x_longitude(), bean.getPark_y_latitude(), bean.getPaddress());
    }
}
