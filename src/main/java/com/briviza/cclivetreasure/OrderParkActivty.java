/*
 * Books a parking space at a nearby car park for one of the user's cars. initWidget fixes a centre
 * point, taken from the intent's Latitude/Longitude extras or else the application's last
 * BDLocation, and posts it to GETPARKMSGFORLATLNG; the reply fills the list and may preselect a
 * park. Choosing a car fetches the user's cars into a bottom dialog, and submitting posts car_num
 * and park_id. The three request tags route each reply through one switch in onDataResponse, and
 * selectPark, carNum and list hold the state these steps share.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.bean.NearParkBean;
import com.briviza.cclivetreasure.bean.ParkDetailBean;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog3;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 预约停车: 列出附近可预约的停车场(Latitude/Longitude 为中心), 选停车场和车辆后预约。
 * SearchBournActivity 另传 "bean"(ParkDetailBean, 无 park_id), 按名称在列表里选中它。
 * 成功后带 appointment_id 以 RESULT_OK 返回。
 */
public class OrderParkActivty extends MyBaseActivity {
    /**
     * Tags passed to postRequest and matched in onDataResponse and onDataResponseNoData to tell
     * the three replies apart.
     */
    private static final int GET_PARKS = 1;
    private static final int GET_CARS = 2;
    private static final int ORDER = 3;

    @BindView(id = R.id.order_park_listView)
    private ListView listView;
    @BindView(id = R.id.order_park_parkTv)
    private TextView parkTv;
    @BindView(id = R.id.order_park_carTv, click = true)
    private TextView carTv;
    @BindView(id = R.id.order_park_subBtn, click = true)
    private Button subBtn;

    private ArrayList<NearParkBean> list = new ArrayList<>();
    private NearParkBean selectPark;
    private String carNum;
    /**
     * Title of the ParkDetailBean passed in. It stays null when none was given, and then no park
     * is preselected because equals(null) is false.
     */
    private String beanTitle;
    private double latitude;
    private double longitude;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.activity_order_park);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("预约停车");
        Bundle extras = getIntent().getExtras();
        BDLocation location = MyApplication.getApplication().getBDLocation();
        // When any extras exist they win over the device location, and a missing Latitude or
        // Longitude key reads as 0. With no extras and no location, both coordinates stay 0.0.
        if (extras != null) {
            latitude = extras.getDouble("Latitude", 0);
            longitude = extras.getDouble("Longitude", 0);
            ParkDetailBean bean = (ParkDetailBean) extras.getSerializable("bean");
            if (bean != null) {
                beanTitle = bean.getTitle();
            }
        } else if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPark(list.get(position));
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // Coordinates go out as decimal strings, e.g. 116.4 becomes "116.4".
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        postRequest(map, Constant.GETPARKMSGFORLATLNG, GET_PARKS);
    }

    /**
     * Keeps the chosen park for the submit check and shows its name; it is called by a row tap or
     * by the title match.
     */
    private void selectPark(NearParkBean park) {
        selectPark = park;
        parkTv.setText("停车场：" + park.getPark_name());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Every click routed here, car choice and submit alike, first requires a signed-in user
        // and otherwise opens SignInActivity.
        if (!IsSignIn.Config().Sign()) {
            showActivity(aty, SignInActivity.class);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        switch (v.getId()) {
            case R.id.order_park_carTv:
                postRequest(map, Constant.GETCARMSG, GET_CARS);
                break;
            case R.id.order_park_subBtn:
                // The park is checked before the car, so with neither chosen only the park prompt
                // shows.
                if (selectPark == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请选择停车场");
                    return;
                }
                if (carNum == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请选择车辆");
                    return;
                }
                map.put("car_num", carNum);
                map.put("park_id", selectPark.getPark_id());
                postRequest(map, Constant.ORDERPARK, ORDER);
                break;
        }
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        try {
            switch (interfaceId) {
                case GET_PARKS:
                    JSONArray array = new JSONArray(data);
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // 只有 park_type 为 1 的停车场可预约(TripActivity 同样只对它们显示预约)
                        if (!"1".equals(obj.optString("park_type"))) {
                            continue;
                        }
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
                        // The row text puts the name on its own line, then the address, free
                        // spaces, price per hour and distance in metres as the server sent them.
                        names.add(info.getPark_name() + "\n" + info.getPaddress() + "  空闲" + info.getParkingSpace()
                                + "  " + info.getPark_amount() + "元/小时  " + info.getDistance() + "米");
                        // A park whose name matches the passed title becomes the selection; if
                        // several match, the last one in the reply wins, since each match calls
                        // selectPark again.
                        if (info.getPark_name().equals(beanTitle)) {
                            selectPark(info);
                        }
                    }
                    listView.setAdapter(new ArrayAdapter<String>(aty, android.R.layout.simple_list_item_1, names));
                    // The toast checks the filtered list, so a reply holding only non-bookable
                    // parks also counts as no data.
                    if (list.size() == 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                    }
                    break;
                case GET_CARS:
                    JSONArray cars = new JSONArray(data);
                    final ArrayList<String> carNums = new ArrayList<>();
                    for (int i = 0; i < cars.length(); i++) {
                        carNums.add(cars.getJSONObject(i).optString("car_num"));
                    }
                    // An empty car list sends the user to add a car instead of showing an empty
                    // dialog.
                    if (carNums.size() == 0) {
                        startActivity(new Intent(aty, SelectLogoActivity.class));
                        return;
                    }
                    final MyBottomDialog3 carDialog = new MyBottomDialog3(aty);
                    carDialog.setList(carNums);
                    carDialog.show();
                    carDialog.setListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            carDialog.dismiss();
                            // The picked plate is kept in carNum for the later submit check and
                            // request.
                            carNum = carNums.get(position);
                            carTv.setText("车辆：" + carNum);
                        }
                    });
                    break;
                case ORDER:
                    // optString yields an empty string if the reply has no appointment_id, and
                    // that value is still returned with RESULT_OK.
                    String appointmentId = new JSONObject(data).optString("appointment_id");
                    MyToastUtil.createToastConfig().ToastShow(aty, "预约成功");
                    Intent intent = new Intent();
                    intent.putExtra("appointment_id", appointmentId);
                    // The caller receives appointment_id in the result intent, and finishing right
                    // after delivers it.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON only prints the stack trace and leaves the page as it was.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataResponseNoData(int interfaceId, int code, String message) {
        // 199: 用户还没有车辆, 同 DepotDetailActivity 去添加车辆
        if (interfaceId == GET_CARS && code == 199) {
            startActivity(new Intent(aty, SelectLogoActivity.class));
        } else {
            // Every other failure falls back to the base class handling.
            super.onDataResponseNoData(interfaceId, code, message);
        }
    }
}
