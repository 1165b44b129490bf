/*
 * Shows one parking appointment and its car park, and lets the user navigate there or cancel.
 * Loading is a two-step chain told apart by request ids. initWidget posts the appointment query,
 * and its response supplies park_id and triggers the park-detail query, which sends the current
 * coordinates. The park response fills in the address, free spaces and price, stores the park
 * coordinates and enables navigation. Cancel picks its endpoint by the "id" extra. On success it
 * returns RESULT_OK with type 6 and closes.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.MapUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 预约详情: 调用方传 appointment_id, "id" 为 "2" 时是短租车位的预约; TripActivity 另传 latitude/longitude。
 * 取消成功后以 type=6 返回, 调用方据此刷新列表。
 */
public class ParkDetailActivity extends MyBaseActivity {
    /**
     * The request ids passed to postRequest come back as interfaceId, so onDataResponse can tell
     * the three responses apart.
     */
    private static final int GET_APPOINTMENT = 1;
    private static final int GET_PARK = 2;
    private static final int CANCEL = 3;

    @BindView(id = R.id.park_detail_nameTv)
    private TextView nameTv;
    @BindView(id = R.id.park_detail_addressTv)
    private TextView addressTv;
    @BindView(id = R.id.park_detail_numTv)
    private TextView numTv;
    @BindView(id = R.id.park_detail_priceTv)
    private TextView priceTv;
    @BindView(id = R.id.park_detail_carTv)
    private TextView carTv;
    @BindView(id = R.id.park_detail_timeTv)
    private TextView timeTv;
    @BindView(id = R.id.park_detail_gpsBtn, click = true)
    private Button gpsBtn;
    @BindView(id = R.id.park_detail_cancelBtn, click = true)
    private Button cancelBtn;

    private String appointmentId;
    private String type;
    /**
     * A latitude of 0 is read as "no position supplied" and triggers a location fix in initWidget.
     */
    private double latitude;
    private double longitude;
    private String parkId;
    private String parkLocation;
    private double parkX;
    private double parkY;
    /**
     * This stays false until the park-detail response has stored parkX and parkY. Until then the
     * navigation button does nothing, rather than guiding to coordinates of 0.
     */
    private boolean hasPark = false;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.activity_park_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("预约详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appointmentId = extras.getString("appointment_id");
            type = extras.getString("id");
            latitude = extras.getDouble("latitude", 0);
            longitude = extras.getDouble("longitude", 0);
        }
        // Callers such as TripActivity pass a position, and the screen locates itself only when
        // none was passed. The fix arrives asynchronously. The coordinates sent with the
        // park-detail query are whatever these fields hold when the appointment response arrives.
        if (latitude == 0) {
            MapUtil.locate(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }

                @Override
                public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
                }
            });
        }
        HashMap<String, String> map = new HashMap<>();
        // The concatenation turns a missing id into the text "null" instead of putting a null
        // value in the map.
        map.put("appointment_id", "" + appointmentId);
        postRequest(map, Constant.GETORDERDETAIL, GET_APPOINTMENT);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.park_detail_gpsBtn:
                if (hasPark) {
                    // The user's longitude and latitude go first, then parkX and parkY. This is
                    // the same order in which CarOrderListActivity passes a shop's longitude and
                    // then its latitude.
                    MapUtil.guide(aty, longitude, latitude, parkX, parkY, parkLocation);
                }
                break;
            case R.id.park_detail_cancelBtn:
                HashMap<String, String> map = new HashMap<>();
                map.put("appointment_id", "" + appointmentId);
                map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
                // Only type "2" uses the short-rent cancel endpoint. Every other value, including
                // a missing one, uses CANCLEORDER. Calling equals on the literal keeps a null type
                // from failing.
                postRequest(map, "2".equals(type) ? Constant.CANCEL_SRENT_APPOINTMENT : Constant.CANCLEORDER, CANCEL);
                break;
        }
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        try {
            switch (interfaceId) {
                case GET_APPOINTMENT:
                    // The appointment query answers with an array, and only its first element is
                    // used. An empty array leaves the views blank and skips the park query.
                    JSONArray array = new JSONArray(data);
                    if (array.length() == 0) {
                        return;
                    }
                    JSONObject item = array.getJSONObject(0);
                    parkId = item.optString("park_id");
                    nameTv.setText("停车场：" + item.optString("park_name"));
                    carTv.setText("车牌：" + item.optString("car_num"));
                    // For example, a start time of "09:00" with appointment_time "30" shows
                    // "预约时间：09:00（保留30分钟）".
                    timeTv.setText("预约时间：" + item.optString("appointment_start_time")
                            + "（保留" + item.optString("appointment_time") + "分钟）");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pid", "" + parkId);
                    map.put("longitude", "" + longitude);
                    map.put("latitude", "" + latitude);
                    postRequest(map, Constant.GETPARKDETAIL, GET_PARK);
                    break;
                case GET_PARK:
                    JSONObject park = new JSONObject(data);
                    parkLocation = park.optString("park_location");
                    // A missing coordinate becomes 0.
                    parkX = park.optDouble("park_x", 0);
                    parkY = park.optDouble("park_y", 0);
                    // This flag is set only after the coordinates are stored, which is what lets
                    // the navigation button act.
                    hasPark = true;
                    addressTv.setText("地址：" + parkLocation);
                    numTv.setText("空闲车位：" + park.optString("park_num") + " / " + park.optString("park_total_num"));
                    priceTv.setText("计费：" + park.optString("park_amount") + "元/小时");
                    break;
                case CANCEL:
                    MyToastUtil.createToastConfig().ToastShow(aty, "已取消预约");
                    Intent intent = new Intent();
                    // finish() right after setResult hands this result to the caller's
                    // onActivityResult.
                    intent.putExtra("type", 6);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } catch (JSONException e) {
            // On a parse error the views keep what they showed and no toast appears.
            e.printStackTrace();
        }
    }
}
