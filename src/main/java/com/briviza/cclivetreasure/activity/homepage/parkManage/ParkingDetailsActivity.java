/*
 * Shows one parking record and lets the user lock or unlock the parked car through a chain of
 * signed form POSTs. initWidget runs initdata, which reads the record id, order and image URL from
 * the launching intent and then calls PostHttp. The success handler of PostHttp fills the views,
 * stores plateId and parkId, and calls getLockStatusHttp, which sets lockedState and the lock
 * button text. A click on the lock button sends getlockHttp with a flag taken from lockedState
 * and, on success, refreshes through getLockStatusHttp again. The loading dialog built in
 * setRootView is shown by getlockHttp and closed by whichever callback ends that chain.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DateFormat;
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

public class ParkingDetailsActivity extends BaseActivity {

    @BindView(id = R.id.address_tv)
    private TextView address_tv;
    @BindView(id = R.id.name_tv)
    private TextView name_tv;
    @BindView(id = R.id.storage_time_tv)
    private TextView storage_time_tv;
    @BindView(id = R.id.day_tv)
    private TextView day_tv;
    @BindView(id = R.id.hour_tv)
    private TextView hour_tv;
    @BindView(id = R.id.minute_tv)
    private TextView minute_tv;
    @BindView(id = R.id.lock_the_car_tvs, click = true)
    private TextView lock_the_car_tvs;
    @BindView(id = R.id.head_portrait_tv, click = true)
    private ImageView head_portrait_tv;
    @BindView(id = R.id.submit_btn, click = true)
    private Button submit_btn;
    /**
     * History record id from the intent extra id, 0 when the extra is absent; it is sent as
     * history_id.
     */
    private int id;
    private String imgurl;
    /**
     * Start and end of the stay, set to the current time in initdata and overwritten by
     * TimeDifference; when a parse fails the field keeps its earlier value.
     */
    private Date d1 = null;
    private Date d2 = null;
    private String userId;
    /**
     * Plate and park ids arrive only with the PostHttp response; a request built before then
     * concatenates a null, which Java turns into the text null.
     */
    private String plateId;
    private String orderId;
    /**
     * Mirrors the last state read by getLockStatusHttp; it is false until that answer arrives, so
     * a click before then asks for a lock.
     */
    private boolean lockedState;
    private String parkId;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.parking_details_layout);
        // The dialog has to exist before initWidget starts the requests, because their callbacks
        // check and dismiss it.
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    @Override
    protected void initWidget() {
        defaultInit("停车详情");
        hideLeftHotArea();
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        // The starting intent must carry extras; the keys read are id, imgurl and order.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id", 0);
        imgurl = bundle.getString("imgurl");
        orderId = bundle.getString("order");
        // The avatar is bound only for a non-empty URL, so the image view keeps its layout default
        // otherwise.
        if (!StringUtils.isEmpty(imgurl)) {
            x.image().bind(head_portrait_tv, imgurl);
        }
        // Reads the logged-in user id from the User preferences, with an empty string when none is
        // stored.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        d1 = new Date();
        d2 = new Date();
        // Starts the request chain; the lock controls only get real ids once this request
        // succeeds.
        PostHttp();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.submit_btn:
                // The submit button only shows a toast.
                MyToastUtil.createToastConfig().ToastShow(aty, "敬请期待");
                break;
            case R.id.lock_the_car_tvs:
                // Lock or unlock depending on lockedState; the result is read back by
                // getLockStatusHttp.
                getlockHttp();
                break;
        }
    }

    /**
     * Loads the record by user, order and history id, with history_type fixed at 1.
     */
    private void PostHttp() {
        Map<String, String> ma = new HashMap();
        ma.put("user_id", "" + userId);
        ma.put("order_id", "" + orderId);
        ma.put("history_id", "" + id);
        ma.put("history_type", "1");
        // The sign is computed from the map as filled so far, so every other field must be put
        // before this line; each request below keeps the same order.
        ma.put("sign", Md5Base.createToastConfig().getSign(ma));
        OkHttpUtils
                .post()
                .url("https://api.parking.example/api/mycars/get_car_history_by_id")
                .params(ma)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                // A missing key or a body that is not JSON throws a JSONException,
                                // caught below, which leaves the views empty and skips the lock
                                // status query.
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                // Code 200 means success; any other code shows the server message
                                // as a toast.
                                if (code == 200) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    plateId = data.getString("plateId");
                                    String inTime = data.getString("inTime");
                                    parkId = data.getString("parkId");
                                    String parkname = data.getString("park_name");
                                    String outTime = data.getString("outTime");
                                    // Both times must match the yyyy-MM-dd HH:mm:ss format that
                                    // TimeDifference parses.
                                    Map<String, String> map = TimeDifference(inTime, outTime);
                                    day_tv.setText(map.get("day"));
                                    hour_tv.setText(map.get("hour"));
                                    minute_tv.setText(map.get("min"));
                                    name_tv.setText("" + plateId);
                                    address_tv.setText("" + parkname);
                                    storage_time_tv.setText("" + inTime);
                                    // Runs only after plateId and parkId are set, since the status
                                    // query sends both.
                                    getLockStatusHttp();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });
    }

    /**
     * 锁车管理
     */
    private void getlockHttp() {
        // On success the dialog stays up until getLockStatusHttp answers; on any failure it is
        // closed in this callback.
        dialog.show();
        Map<String, String> ma = new HashMap();
        ma.put("park_id", "" + parkId);
        ma.put("car_num", "" + plateId);
        // Flag 1 asks for a lock when the car is read as unlocked and 0 asks for an unlock; for
        // example, lockedState true sends flag 0.
        if (!lockedState) {//锁车
            ma.put("flag", "1");
        } else {
            ma.put("flag", "0");
        }
        ma.put("sign", Md5Base.createToastConfig().getSign(ma));
        OkHttpUtils
                .post()
                .url("https://api.parking.example/api/shortrent/set_car_lock")
                .params(ma)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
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
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    // The dialog is left open so the status callback can close it
                                    // after updating the button; the success toast appears before
                                    // that status arrives.
                                    getLockStatusHttp();

                                    MyToastUtil.createToastConfig().ToastShow(aty, "操作成功");
                                } else {
                                    // Failure paths close the dialog here, because no status
                                    // refresh follows them.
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

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });
    }

    /**
     * 计算两个时间之间相差的天、时、分
     */
    private Map<String, String> TimeDifference(String starttime, String endtime) {
        // Splits end minus start into whole days, remaining hours and remaining minutes, dropping
        // seconds. For a 26 h 50 min stay, diff is 96,600,000 ms: minutes 1610 % 60 = 50, hours 26
        // % 24 = 2, days 1. If end is earlier than start, the parts come out zero or negative,
        // since Java division and % keep the sign.
        Map<String, String> map = new HashMap<>();
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d1 = parser.parse(starttime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            d2 = parser.parse(endtime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //毫秒ms
        long diff = d2.getTime() - d1.getTime();
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        // 24*60*60*1000 is 86,400,000, which fits in an int, and the division happens in long
        // because diff is long.
        long diffDays = diff / (24 * 60 * 60 * 1000);

        map.put("day", "" + diffDays);
        map.put("hour", "" + diffHours);
        map.put("min", "" + diffMinutes);

        return map;
    }

    /**
     * get_car_lock
     */
    private void getLockStatusHttp() {
        // Reads the lock state of plateId in parkId. It also closes the dialog at the end of a
        // lock request.
        Map<String, String> ma = new HashMap();
        ma.put("car_num", "" + plateId);
        ma.put("park_id", "" + parkId);
        ma.put("sign", Md5Base.createToastConfig().getSign(ma));
        OkHttpUtils
                .post()
                .url("https://api.parking.example/api/mycars/get_car_lock")
                .params(ma)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        // The dialog may have been opened by getlockHttp, so every exit of this
                        // request closes it if showing.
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
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
                                    String data = jsonObject.getString("data");
                                    // Only the exact text unlock counts as unlocked; any other
                                    // data string is shown as locked and sets lockedState true.
                                    if (data.equals("unlock")) {
                                        lockedState = false;
                                        // The button shows the action a click will take: lock
                                        // while unlocked, unlock while locked.
                                        lock_the_car_tvs.setText("锁车");
                                    } else {
                                        lock_the_car_tvs.setText("解锁");
                                        lockedState = true;
                                    }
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

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });
    }


    /**
     * Locks through the car_lock endpoint by user and plate, without park id or flag, and reloads
     * the status on success. It neither shows nor closes the dialog, unlike getlockHttp.
     */
    private void setLockingHttp() {
        Map<String, String> ma = new HashMap();
        ma.put("user_id", "" + userId);
        ma.put("car_num", "" + plateId);
        ma.put("sign", Md5Base.createToastConfig().getSign(ma));
        OkHttpUtils
                .post()
                .url("https://api.parking.example/api/mycars/car_lock")
                .params(ma)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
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

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });
    }

    /**
     * Unlocks through the car_unlock endpoint by user and plate and reloads the status on success.
     * Like setLockingHttp, it does not touch the dialog.
     */
    private void getUnlockHttp() {
        Map<String, String> ma = new HashMap();
        ma.put("user_id", "" + userId);
        ma.put("car_num", "" + plateId);
        ma.put("sign", Md5Base.createToastConfig().getSign(ma));
        OkHttpUtils
                .post()
                .url("https://api.parking.example/api/mycars/car_unlock")
                .params(ma)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 200) {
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

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });
    }

}
