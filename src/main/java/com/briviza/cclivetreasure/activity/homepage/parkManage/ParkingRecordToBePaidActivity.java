/*
 * Shows one parking record's details (plate, parking place, entry and exit times, duration, amount
 * due, car photo) and lets the user lock or unlock the car and pay for the stay. initdata reads
 * the launch extras, and setType picks a flow from the integer type. Type 7 loads a short-rental
 * record with PostXiangQingHttp; every other type first asks PostHttp1 for the payable order and
 * then loads the history record with PostHttp. Those callbacks fill the shared fields carNum,
 * parkId, orderId and payCharge (kept in hundredths of the shown amount) and set isok2, which
 * unlocks the pay button. Successful lock calls re-read the state through getLockStatusHttp, which
 * keeps lockedState and the lock label in step; paying goes to PropertyPaymentPageActivity for
 * type 3 or, after creating a short-rental order, to YsfPayActivity for type 7.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.utils.AppManager;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;
import org.xutils.x;

public class ParkingRecordToBePaidActivity extends BaseActivity {

    /**
     * Its text is written only by getLockStatusHttp and shows the action the next tap will
     * perform; taps are handled in widgetClick.
     */
    @BindView(click = true, id = R.id.lock_the_car_tvs)
    private TextView lock_the_car_tvs;
    @BindView(click = true, id = R.id.head_portrait_tv)
    private ImageView head_portrait_tv;
    @BindView(id = R.id.park_detail_hour_tv)
    private TextView parkDetailHourTv;
    @BindView(id = R.id.parkinglot_tv)
    private TextView parkinglotTv;
    /**
     * Shows the amount in whole units. It is written by PostHttp1, by PostHttp when isok is set,
     * or by PostXiangQingHttp.
     */
    @BindView(id = R.id.shouldPay_tv)
    private TextView shouldPayTv;
    @BindView(id = R.id.name_tv)
    private TextView name_tv;
    @BindView(id = R.id.park_detail_carPosition_tv)
    private TextView parkDetailCarPositionTv;
    @BindView(id = R.id.park_detail_storageTime_tv)
    private TextView parkDetailStorageTimeTv;
    @BindView(id = R.id.park_detail_deliveryTimele_tv)
    private TextView parkDetailDeliveryTimeleTv;
    /**
     * Pay button; its text and visibility come from setType and its taps go to widgetClick.
     */
    @BindView(click = true, id = R.id.propertypayment_subBtn)
    private Button propertypaymentSubBtn;
    @BindView(id = R.id.situation_tv)
    private TextView situation_tv;
    private String userId;
    private Intent intent;
    /**
     * True when getLockStatusHttp last read a locked state, false until then. widgetClick and
     * getlockHttp use it to choose between locking and unlocking.
     */
    private boolean lockedState;
    private String carNum;
    /**
     * Starts as the park_id extra; PostHttp overwrites it with the server's parkId, so later lock
     * calls use the server value.
     */
    private String parkId;//停车场id
    /**
     * Starts as the order extra. PostHttp1 replaces it with the server's order_id and
     * CarShortRentRentOrder with order_m; PostHttp sends it and type 3 payment passes it on.
     */
    private String orderId;
    /**
     * Amount due in hundredths of the shown amount, so 1250 means 12.5. Set by PostHttp1 or
     * PostXiangQingHttp; when neither sets it, it stays 0, which the pay button treats as nothing
     * owed.
     */
    private int payCharge;
    private String num_id;
    /**
     * History record id from the id extra, sent by PostHttp as history_id.
     */
    private String id;
    private String imgurl;
    private Bundle bundle;
    private String plateId;
    private String inTime;
    /**
     * Record type from the type extra, 0 when missing; setType and widgetClick handle 2, 3 and 7
     * specially.
     */
    private int type;
    /**
     * Hold the times parsed by TimeDifference; a failed parse leaves the previous Date in place.
     */
    private Date d1 = null;
    private Date d2 = null;
    private String parkName;
    /**
     * Set once the record details have loaded; until then taps on the pay button are ignored.
     */
    private boolean isok2 = false;
    /**
     * Set when PostHttp1 reports no unpaid order, so PostHttp shows the record's own fee instead.
     */
    private boolean isok = false;
    private BDLocation myLocation = null;

    /**
     * Sent by PostHttp as history_type: 2 for type 2 records, 1 for all others.
     */
    private int typeid;

    /**
     * Sets the layout and registers this screen with AppManager.
     */
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.parking_record_to_be_paid_layout);
        AppManager.getInstance().addActivity(this);
    }

    /**
     * initdata writes to bound views through setType, so it must run after the views are bound.
     */
    @Override
    protected void initWidget() {
        defaultInit("停车详情");
        showLeftHotArea();
        initdata();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.lock_the_car_tvs://锁车
                // Short-rental records (type 7) use one endpoint with a flag derived from
                // lockedState; other types call separate lock and unlock endpoints. In both cases
                // the label changes only after getLockStatusHttp reports the new state.
                if (type == 7) {
                    getlockHttp();
                } else {
                    if (lockedState) {
                        getUnlockHttp();
                    } else {
                        setLockingHttp();
                    }
                }
                break;
            case R.id.propertypayment_subBtn://提交
                // isok2 turns true only when PostHttp or PostXiangQingHttp has loaded the record,
                // so taps made earlier or after a failed load do nothing.
                if (!isok2) {
                    return;
                }
                // Type 2 has no payment step; types other than 2, 3 and 7 take no action here.
                if (type == 2) {
                    propertypaymentSubBtn.setVisibility(View.GONE);
                } else if (type == 3) {
                    // payCharge is in hundredths, so 0 means nothing is owed. This is also the
                    // result when PostHttp1 found no unpaid order, because payCharge is then never
                    // assigned.
                    if (payCharge == 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "无需支付");
                        finish();
                    } else {
                        // Request code 99 is matched in onActivityResult, which forwards the
                        // payment result to this screen's caller. The amount stays in hundredths,
                        // for example 1250.
                        Intent intent = new Intent(aty, PropertyPaymentPageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("amount", payCharge);
                        bundle.putString("orderid", orderId);
                        bundle.putString("carnum", carNum);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 99);
                    }
                } else if (type == 7) {
                    // PostXiangQingHttp has already scaled payCharge by 100, so 0 still means
                    // nothing is owed.
                    if (payCharge == 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "无需支付");
                        finish();
                    } else {
                        // Creates the short-rental order first; the payment screen opens from that
                        // request's callback.
                        CarShortRentRentOrder();
                    }
                }
                break;
        }
    }

    /**
     * Creates the loading dialog before any request can show or dismiss it, then reads the saved
     * user id and the launch extras.
     */
    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        intent = getIntent();
        // Falls back to an empty user id when none is saved.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        Bundle extras = intent.getExtras();

        // Without extras no request is sent and the views keep their layout defaults.
        if (extras != null) {
            id = extras.getString("id");
            type = extras.getInt("type", 0);
            imgurl = extras.getString("imgurl");
            orderId = extras.getString("order");
            carNum = extras.getString("carnum");
            parkId = extras.getString("park_id");
            inTime = extras.getString("inTime");
            // setType starts the record query with the extras' carnum and park_id.
            // getLockStatusHttp is sent right after with the same values, without waiting;
            // PostHttp repeats it later with the server's values.
            setType(this.type);
            getLockStatusHttp();
        }
        // Because the callbacks arrive after this runs, TimeDifference sees non-null Dates here
        // and subtracts these when a time string fails to parse.
        d1 = new Date();
        d2 = new Date();
        // The stored location is used only by PostYuYueHttp, where it is passed as the bean extra.
        myLocation = MyApplication.getApplication().getBDLocation();
    }

    /**
     * Sets the button text, the status text and lock-label visibility for the record type, picks
     * typeid and starts the matching query.
     */
    private void setType(int type) {
        if (type == 2) {
            propertypaymentSubBtn.setText("再次预约");
            propertypaymentSubBtn.setVisibility(View.GONE);
            situation_tv.setVisibility(View.VISIBLE);
            lock_the_car_tvs.setVisibility(View.GONE);
            typeid = 2;
            PostHttp1();
        } else if (type == 7) {
            propertypaymentSubBtn.setText("在线支付");
            situation_tv.setVisibility(View.GONE);
            lock_the_car_tvs.setVisibility(View.VISIBLE);
            typeid = 1;
            PostXiangQingHttp();
        } else {
            propertypaymentSubBtn.setText("在线支付");
            situation_tv.setVisibility(View.GONE);
            lock_the_car_tvs.setVisibility(View.VISIBLE);
            typeid = 1;
            PostHttp1();
        }
    }

    /**
     * Creates a short-rental payment order for the plate. On code 200 it opens YsfPayActivity with
     * the server's amount and main order id and order type 3, and this screen stays open. The
     * loading dialog shown here is closed in the error, non-200 and parse-failure branches.
     */
    private void CarShortRentRentOrder() { //短租支付
        dialog.show();
        Map<String, String> mapo = new HashMap<>();
        mapo.put("user_id", userId);
        mapo.put("plate", carNum);
        // The signature is computed from the entries put before it, so any new parameter must be
        // added above this line to be covered. The other requests follow the same rule.
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));
        System.out.println("mapo" + mapo.toString());
        OkHttpUtils.post().url("http://api.parking.example/api/shortrentorder/add_order").params(mapo).build().readTimeOut(30000).connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }

            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("isto---------CarParkForRent--onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("isto---------CarParkForRent = " + arg0);
                if (arg0 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg0);
                        int ret = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (ret == 200) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // order_m replaces the stored orderId, but the payment screen receives
                            // main_order.
                            orderId = data.getString("order_m");
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Intent mIntent = new Intent(ParkingRecordToBePaidActivity.this, YsfPayActivity.class);
                            mIntent.putExtra("price", data.getString("amount"));
                            mIntent.putExtra("order_id", data.getString("main_order"));
                            mIntent.putExtra("order_type", "3");
                            startActivity(mIntent);

                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }

        });
    }

    /**
     * Requests the payable order for this plate and user. On code 200 it stores amount and
     * order_id, shows the amount and continues with PostHttp. If the server says no unpaid
     * parking-fee order was found, it also continues, with isok set. Any other error only shows a
     * toast, so isok2 stays false and the pay button stays inert.
     */
    private void PostHttp1() { // 查询支付 车辆账单表 carorder

        Map<String, String> mapo = new HashMap<>();
        mapo.put("car_num", "" + carNum);
        mapo.put("user_id", "" + userId);
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));

        OkHttpUtils.post().url("http://api.parking.example/api/carorder/create_order").params(mapo)
                .build().readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {

                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int ret = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (ret == 200) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    // amount is in hundredths and becomes payCharge.
                                    payCharge = object.getInt("amount");
                                    orderId = object.getString("order_id");
                                    double va = (double) payCharge;
                                    // Plain double division, so 1250 shows as 12.5 and 1200 as
                                    // 12.0, unlike the #.## format used in PostHttp.
                                    shouldPayTv.setText((va / 100) + "");
                                    PostHttp();
                                } else {
                                    // Exact text match on the server message; any other wording
                                    // falls to the toast branch.
                                    if (message.equals("未找到需要支付的停车费用订单")) {
                                        PostHttp();
                                        isok = true;
                                    } else {
                                        MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the history record by type, id and order id, then fills every detail view. It
     * overwrites carNum, parkId and parkName with the server's values, sets isok2 to enable
     * payment and re-reads the lock state with the new values.
     */
    private void PostHttp() { // 根据id查询 车辆账单

        Map<String, String> mapo = new HashMap<>();
        mapo.put("history_type", "" + typeid);
        mapo.put("history_id", "" + id);
        // Prefixing with "" sends an orderId that is still null as the text null.
        mapo.put("order_id", "" + orderId);
        mapo.put("user_id", "" + userId);
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));
        System.out.println("isto----------sssss-onError" + mapo.toString());
        OkHttpUtils.post().url("http://api.parking.example/api/mycars/get_car_history_by_id").params(mapo)
                .build().readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {

                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int ret = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (ret == 200) {

                                    JSONObject object = jsonObject.getJSONObject("data");
                                    // From here on carNum and parkId hold the server's values; the
                                    // lock calls use these values.
                                    carNum = object.getString("plateId");
                                    String inTime = object.getString("inTime");
                                    parkId = object.getString("parkId");
                                    parkName = object.getString("park_name");
                                    String outTime = object.getString("outTime");
                                    int roomFee = object.getInt("payCharge");

                                    // Returns whole hours and the leftover minutes between entry
                                    // and exit, for example 26 and 3.
                                    Map<String, String> stringStringMap = TimeDifference(inTime, outTime);
                                    // The record's payCharge replaces the shown amount only when
                                    // PostHttp1 found no unpaid order. The #.## format drops
                                    // trailing zeros, so 1250 shows 12.5 and 1200 shows 12. The
                                    // payCharge field itself is not updated.
                                    if (isok) {
                                        DecimalFormat df = new DecimalFormat("#.##");
                                        double db = (double) roomFee;
                                        shouldPayTv.setText(df.format(db / 100) + "");
                                    }
                                    String car_img = object.getString("car_img");
                                    if (!StringUtils.isEmpty(car_img)) {
                                        x.image().bind(head_portrait_tv, car_img);
                                    }
                                    parkDetailHourTv.setText(stringStringMap.get("hour"));
                                    parkinglotTv.setText(stringStringMap.get("min"));
                                    name_tv.setText(carNum + "");
                                    parkDetailCarPositionTv.setText(parkName + "");
                                    parkDetailStorageTimeTv.setText(inTime + "");
                                    parkDetailDeliveryTimeleTv.setText(outTime + "");
                                    // Payment is enabled only after all views are filled. The lock
                                    // state is then read again because carNum and parkId may now
                                    // differ from the extras.
                                    isok2 = true;
                                    getLockStatusHttp();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                            }
                        }
                    }
                });
    }

    /**
     * Loads a short-rental record by park, plate, user and entry time. The server already splits
     * the duration into hours and minutes, so TimeDifference is not used. Unlike PostHttp, it does
     * not re-read the lock state, so the label reflects the call made in initdata.
     */
    private void PostXiangQingHttp() { // 查询 短租账单详情

        Map<String, String> mapo = new HashMap<>();
        mapo.put("park_id", "" + parkId);
        mapo.put("plate", "" + carNum);
        mapo.put("user_id", "" + userId);
        mapo.put("inTime", "" + inTime);
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));
        System.out.println("isto----------sssss-onError" + mapo.toString());
        OkHttpUtils.post().url("http://api.parking.example/api/shortrent/srent_history_message").params(mapo)
                .build().readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                        System.out.println("isto--- XiangQing--------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {

                        System.out.println("isto-----XiangQing------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int ret = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (ret == 200) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    carNum = object.getString("car_num");
                                    String park_long_time_h = object.getString("park_long_time_h");
                                    String park_long_time_i = object.getString("park_long_time_i");
                                    // park_amount arrives in whole units.
                                    payCharge = object.getInt("park_amount");
                                    String park_location = object.getString("park_location");
                                    String intoParkTime = object.getString("intoPark_time");
                                    String outtoParkTime = object.getString("outtoPark_time");
                                    String car_img = object.getString("car_img");
                                    if (!StringUtils.isEmpty(car_img)) {
                                        x.image().bind(head_portrait_tv, car_img);
                                    }
                                    parkDetailHourTv.setText("" + park_long_time_h);
                                    parkinglotTv.setText("" + park_long_time_i);
                                    // The amount is shown as received, then scaled by 100 so
                                    // payCharge uses the same hundredths as the other flows. For
                                    // example, 12 shows 12 and leaves payCharge at 1200; swapping
                                    // these two lines would show 1200.
                                    shouldPayTv.setText(payCharge + "");
                                    payCharge = payCharge * 100;
                                    name_tv.setText(carNum + "");
                                    parkDetailCarPositionTv.setText(park_location + "");
                                    parkDetailStorageTimeTv.setText(intoParkTime + "");
                                    parkDetailDeliveryTimeleTv.setText(outtoParkTime + "");

                                    // Enables the pay button only after every view is filled.
                                    isok2 = true;

                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Parses both times as yyyy-MM-dd HH:mm:ss and returns the elapsed time under the keys hour
     * and min. Days are folded into hours and seconds are dropped.
     */
    private Map<String, String> TimeDifference(String beginTime, String endTime) {
        Map<String, String> map = new HashMap<>();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // A parse failure is only printed, and the field keeps its earlier Date, set either in
        // initdata or by a previous call.
        try {
            d1 = myFmt.parse(beginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            d2 = myFmt.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Negative when the end is before the start; the divisions below then give negative or
        // zero parts.
        long diff = d2.getTime() - d1.getTime();

        // Example: diff 93,780,000 ms gives day 1 and hour 26 - 24 = 2. min is 1563 - 1440 - 120 =
        // 3, and folding the day back gives hour 26, so the map holds 26 and 3.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        hour = hour + day * 24;
        map.put("hour", "" + hour);
        map.put("min", "" + min);
        return map;
    }

    /**
     * Locks the car in the non-short-rental flow. On code 200 it refreshes lockedState and the
     * label through getLockStatusHttp; this call shows no loading dialog.
     */
    private void setLockingHttp() {

        Map<String, String> mapo = new HashMap<>();
        mapo.put("user_id", "" + userId);
        mapo.put("car_num", "" + carNum);
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));

        OkHttpUtils.post().url("http://api.parking.example/api/mycars/car_lock").params(mapo)
                .build().readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {

                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int ret = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (ret == 200) {
                                    // Only the refresh changes lockedState and the label; this
                                    // branch does not change them directly.
                                    getLockStatusHttp();
                                    MyToastUtil.createToastConfig().ToastShow(aty, "操作成功");
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Unlocks the car in the non-short-rental flow. On code 200 it refreshes the state through
     * getLockStatusHttp, and it shows no loading dialog.
     */
    private void getUnlockHttp() {

        Map<String, String> mapo = new HashMap<>();
        mapo.put("user_id", "" + userId);
        mapo.put("car_num", "" + carNum);
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));

        OkHttpUtils.post().url("http://api.parking.example/api/mycars/car_unlock").params(mapo)
                .build().readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {

                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int ret = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (ret == 200) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "操作成功");
                                    getLockStatusHttp();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the lock state for carNum in parkId. The data value unlock means unlocked, and any
     * other value counts as locked. It also closes the loading dialog, which is how the dialog
     * from getlockHttp closes after a successful change. On a non-200 code, lockedState and the
     * label stay as they were.
     */
    private void getLockStatusHttp() {

        Map<String, String> mapo = new HashMap<>();
        mapo.put("car_num", "" + carNum);
        mapo.put("park_id", "" + parkId);
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));
        System.out.println("isto-----------getLockStatusHttp" + mapo.toString());
        OkHttpUtils.post().url("http://api.parking.example/api/mycars/get_car_lock").params(mapo)
                .build().readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String arg0) {

                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int ret = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (ret == 200) {

                                    String data = jsonObject.getString("data");
                                    // The label names the next action: 锁车 (lock) while unlocked,
                                    // 解锁 (unlock) while locked.
                                    if (data.equals("unlock")) {
                                        lockedState = false;
                                        lock_the_car_tvs.setText("锁车");
                                    } else {
                                        lock_the_car_tvs.setText("解锁");
                                        lockedState = true;
                                    }
                                    // Closing here ends the dialog opened by getlockHttp or
                                    // initdata once the state is on screen.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Books a parking appointment for this plate and park. On code 200 with a non-empty
     * appointment_id, it adds type 6 to the launching intent, returns that intent to the caller
     * with RESULT_OK (-1) and closes this screen.
     */
    private void subOrder() {
        dialog.show();
        Map<String, String> mapo = new HashMap<>();
        mapo.put("user_id", userId);
        mapo.put("car_num", carNum);
        mapo.put("park_id", parkId);
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));
        System.out.println("canshu-----------" + mapo.toString());
        OkHttpUtils.post().url("http://api.parking.example/api/appointment/car_appointment").params(mapo).build().readTimeOut(30000).connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                String string = response.body().string();
                dialog.dismiss();
                return string;
            }

            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("-----------onError");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("http://api.parking.example/api/appointment/car_appointment\n-ORDERPARK----------response = " + arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 200) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String appointment_id = object.get("appointment_id").toString();
                        if (appointment_id == null || appointment_id.equals("")) {
                            MyToastUtil.createToastConfig().ToastShow(aty, "预约失败,预约id不能为空");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 6);
                            // Uses the intent field from initdata, so the caller receives its own
                            // launch extras plus type 6.
                            intent.putExtras(bundle);
                            setResult(-1, intent);
                            finish();
                        }

                    } else
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToastUtil.createToastConfig().ToastShow(aty, e.toString());
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Starts ShortRentalListActivity for this park without sending a request. It passes the stored
     * location as bean, park_id, and parkName as the title.
     */
    private void PostYuYueHttp() { // 打开短租车位列表
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", myLocation);
        bundle.putString("park_id", "" + parkId);
        bundle.putString("title", "" + parkName);
        showActivity(aty, ShortRentalListActivity.class, bundle);

    }

    /**
     * Toggles the lock of a short-rental record through one endpoint. Flag 1 asks to lock when
     * lockedState is false, and flag 0 asks to unlock when it is true. The dialog shown here stays
     * up on success until getLockStatusHttp closes it; the error and parse-failure paths close it
     * directly.
     */
    private void getlockHttp() {
        dialog.show();
        Map<String, String> mapo = new HashMap<>();
        mapo.put("park_id", "" + parkId);
        mapo.put("car_num", "" + carNum);
        if (!lockedState) {
            mapo.put("flag", "1");
        } else {
            mapo.put("flag", "0");
        }
        mapo.put("sign", Md5Base.createToastConfig().getSign(mapo));

        OkHttpUtils.post().url("http://api.parking.example/api/shortrent/set_car_lock").params(mapo)
                .build().readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String arg0) {

                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int ret = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");


                                // The dialog is left open on purpose; getLockStatusHttp closes it
                                // after updating the label.
                                if (ret == 200) {
                                    getLockStatusHttp();
                                    MyToastUtil.createToastConfig().ToastShow(aty, "操作成功");
                                } else {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Handles the result of PropertyPaymentPageActivity (request 99). Only RESULT_OK (-1) is
     * handled: the returned type extra, or 0 when absent, is copied into a new intent and returned
     * to this screen's caller with RESULT_OK, and the screen closes. Any other result leaves this
     * screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == -1) {
            Bundle dataBundle = data.getExtras();
            int type = dataBundle.getInt("type", 0);
            Intent intent1 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            intent1.putExtras(bundle);
            setResult(-1, intent1);
            finish();
        }
    }

}
