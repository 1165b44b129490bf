/*
 * Lets a passenger publish a trip by collecting a departure, a destination, a passenger count and
 * a start time, then signing them and posting them to the server. The departure comes from intent
 * extras when a "poi" extra is present. Otherwise a location request runs: mListener hands the
 * result to locHander, which fills the departure from the first POI and stops the service.
 * Returning from the destination search (request 99) chains into the passenger-count dialog and
 * then the time dialog, each only once, with linkageFlag tracking progress. canSub requires all
 * four fields to be non-empty before subRoute sends anything.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.location.service.LocationService;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
import com.briviza.cclivetreasure.view.MyBottomDialog4;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * Name: SubRouteActivity
 * Description:
 * 发布行程
 */
public class SubRouteActivity extends BaseActivity {

    /**
     * Every bound view has click set to true, so taps on any of them reach widgetClick, which acts
     * on the destination, passenger count, time and submit views.
     */
    @BindView(id = R.id.subroute_departEd, click = true)
    private EditText departEd;
    @BindView(id = R.id.subroute_bournTv, click = true)
    private TextView bournTv;
    @BindView(id = R.id.subroute_fareTv, click = true)
    private TextView fareTv;
    @BindView(id = R.id.subroute_goTimeTv, click = true)
    private TextView goTimeTv;
    @BindView(id = R.id.subroute_subBtn, click = true)
    private Button subBtn;
    //定位服务
    private LocationService locService = null;
    //当前定位结果
    private BDLocation myLocation = null;
    //地址详情
    private String poiStr = null;
    //地址详情
    private String poiStr2 = "";
    //省
    private String province = "";
    //市
    private String city = "";
    /**
     * Passenger-count choices shown by showDialog; initdata fills it with "1" through "4".
     */
    private ArrayList<String> list = new ArrayList<>();
    //目的地详情
    private String addStr = "";
    //目的地详情
    private String addStr2 = "";
    //联动标志位 0：没联动 1：联动一次
    private int linkageFlag = 0;

    //定位回调，定位成功后把结果交给 locHander 处理
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server error skips both the summary and the hand-off to
            // locHander. The loading dialog below is still dismissed in every case.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                // Builds a text summary of the fix; which extra fields are added depends on the
                // location type.
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");
                sb.append(location.getCityCode());
                sb.append("\ncity : ");
                sb.append(location.getCity());
                sb.append("\nDistrict : ");
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");
                sb.append(location.getStreet());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());
                sb.append("\nPoi: ");
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = (Poi) location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    if (location.hasAltitude()) {
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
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
                myLocation = location;
                // The fix is passed through locHander as a Parcelable. Stopping the service and
                // updating departEd therefore happen in the handler's handleMessage, not in this
                // callback.
                Message msg = locHander.obtainMessage();
                Bundle bundle = new Bundle();
                myLocation = location;
                bundle.putParcelable("loc", location);
                msg.setData(bundle);
                locHander.sendMessage(msg);
            }
            // The dialog is dismissed here, whether or not a usable location arrived, so the
            // loading dialog shown by initLoc does not stay up.
            dialog.dismiss();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    //取第一个 POI 作为出发地，并停止定位
    private Handler locHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                BDLocation location = msg.getData().getParcelable("loc");
                if (location != null) {
                    // The listener is unregistered and the service stopped on the first usable
                    // fix, so only one departure is taken from location.
                    locService.unregisterListener(mListener);
                    locService.stop();
                    // The first POI's name becomes the departure. If the POI list is null or
                    // empty, this line throws and the catch swallows it. departEd, province and
                    // city then keep their earlier values.
                    poiStr = ((Poi) myLocation.getPoiList().get(0)).getName();
                    province = myLocation.getProvince();
                    city = myLocation.getCity();
                    System.out.println("poiStr = " + poiStr);
                    departEd.setText(poiStr);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        // locService is set only in initLoc, so it is still null when the departure came from the
        // intent.
        if (locService != null) {
            locService.unregisterListener(mListener);
            locService.stop();
        }
        // Pending location messages are dropped so handleMessage cannot touch views after the
        // activity is destroyed.
        locHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.subroute_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("乘客发布行程");
        showLeftHotArea();
        // The loading dialog must exist before initdata, because initLoc shows it straight away.
        dialog = MyDialogUtil.loadingDialog(aty);
        initdata();
    }

    private void initdata() {
        // A non-null "poi" extra means the caller already chose the departure, and its province
        // and city come with it. poiStr2 is later sent as start_point_detail whichever branch
        // runs.
        poiStr = getIntent().getStringExtra("poi");
        poiStr2 = getIntent().getStringExtra("poi2");
        if (poiStr != null) {
            departEd.setText(poiStr);
            province = getIntent().getStringExtra("province");
            city = getIntent().getStringExtra("city");
        } else {
            initLoc();
        }
        // i runs from 1 to 4, so the passenger-count choices are "1", "2", "3" and "4".
        for (int i = 1; i < 5; i++) {
            list.add("" + i);
        }
    }

    private void initLoc() {
        // Uses the application-wide location service, in battery-saving mode with bd09ll
        // coordinates. The location is then delivered to mListener.
        locService = ((MyApplication) getApplication()).locationService;
        LocationClientOption option = locService.getDefaultLocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        locService.setLocationOption(option);
        locService.registerListener(mListener);
        locService.start();
        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.subroute_bournTv:
                //目的地
                Intent intent = new Intent();
                // Passes the current province and city to the destination search; both are empty
                // strings if neither location nor the intent set them. Request code 99 is matched
                // in onActivityResult.
                intent.setClass(aty, SearchShareCarActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                startActivityForResult(intent, 99);
                break;
            case R.id.subroute_fareTv:
                //选择乘车人数
                showDialog(list);
                break;
            case R.id.subroute_goTimeTv:
                //出发时间
                showDialog4();
                break;
            case R.id.subroute_subBtn:
                //发送请求
                canSub();
                break;
        }
    }

    private void canSub() {
        // The fields are checked in screen order. The first empty one shows its own toast and
        // stops, so at most one message appears per tap.
        if (departEd.getText() == null || departEd.getText().length() <= 0) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请选择出发地");
            return;
        }
        if (bournTv.getText() == null || bournTv.getText().length() <= 0) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请选择目的地");
            return;
        }
        if (fareTv.getText() == null || fareTv.getText().length() <= 0) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请选择出行人数");
            return;
        }
        if (goTimeTv.getText() == null || goTimeTv.getText().length() <= 0) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请选择出行时间");
            return;
        }
        subRoute();
    }

    /**
     * The list parameter shadows the field. A tap at position 2 dismisses the dialog and sets
     * fareTv to "3人".
     */
    private void showDialog(final ArrayList<String> list) {
        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setTimeStr("请选择乘车人数");
        dialog.setList(list);
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                fareTv.setText(list.get(position) + "人");
                // linkageFlag is 1 only after the first destination pick, so the time dialog opens
                // automatically just once; raising the flag to 2 ends the chain.
                if (linkageFlag == 1) {
                    showDialog4();
                    linkageFlag++;
                }
            }
        });
    }

    private void showDialog4() {
        final MyBottomDialog4 dialog = new MyBottomDialog4(aty);
        dialog.show();
        dialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm view carportdetail_subTv writes the chosen time into goTimeTv;
                // any other click on the dialog just dismisses it.
                switch (v.getId()) {
                    case R.id.carportdetail_subTv:
                        goTimeTv.setText(dialog.showSelectedResult());
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a null "address" leaves the destination unchanged. The first
        // successful pick, with linkageFlag at 0, opens the passenger dialog and sets the flag to
        // 1.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            addStr = data.getStringExtra("address");
            addStr2 = data.getStringExtra("address2");
            if (addStr != null) {
                bournTv.setText(addStr);
                if (linkageFlag == 0) {
                    showDialog(list);
                    linkageFlag++;
                }
            }
        }
    }


    /**
     * Turns the picker text into a date-time string. Example: "明天8点30分" becomes "8点30分" after the
     * first "天", then "8:30分", then "8:30:0", prefixed with tomorrow's yyyy-MM-dd. Without "天",
     * indexOf gives -1, so the whole string is kept.
     */
    private String getGoTimeStr(String beforeStr) {
        String temp = beforeStr.substring(beforeStr.indexOf("天") + 1);
        temp = temp.replace("点", ":");
        temp = temp.replace("分", ":0");
        System.out.println("temp = " + temp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Only a "明天" prefix moves the date forward one day; any other text uses today's date.
        if (beforeStr.startsWith("明天")) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        Date now = cal.getTime();
        return sdf.format(now) + " " + temp;
    }

    private void subRoute() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The user id and gender are read from the "User" preferences, defaulting to empty strings
        // if nothing is stored.
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("user_gender", PreferenceHelper.readString(aty, "User", "userGender", ""));
        map.put("start_point", departEd.getText().toString());
        map.put("end_point", bournTv.getText().toString());
        // Strips the "人" suffix added in showDialog, so "3人" is sent as "3".
        map.put("people_num", fareTv.getText().toString().replace("人", ""));
        map.put("start_time", getGoTimeStr(goTimeTv.getText().toString()));
        map.put("start_point_detail", poiStr2);
        map.put("end_point_detail", addStr2);
        //签名
        Md5Base md5Base = Md5Base.createToastConfig();
        // The signature is computed over the map before "sign" is added, so the signature does not
        // cover itself. Any parameter put after this line would not be signed.
        String sign = md5Base.getSign(map);
        map.put("sign", sign);

        // Posts the signed parameters with a 30-second connect timeout; the result arrives in
        // onError or onResponse.
        OkHttpUtils.post().url("http://api.travelapp.example/api/carpooling/add_program").params(map).build().connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                String json = response.body().string();
                dialog.dismiss();
                return json;
            }

            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                dialog.dismiss();
                MyToastUtil.createToastConfig().ToastShow(aty, "发布失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String response) {
                System.out.println("http://api.travelapp.example/api/carpooling/add_program" + "\n-SUBROUTE----------response = " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("code");
                    String message = obj.getString("message");
                    // On code 200 the server's message is shown and the activity finishes with
                    // RESULT_OK. Any other code shows the message and stays on the form so the
                    // user can retry.
                    if (code != 200) {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                    } else {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; no toast appears, and the
                    // dialog is still dismissed below.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
    }
}
