/*
 * Shows the details of one parking appointment and acts on it. initdata reads type and
 * appointment_id from the launching intent's extras and sets the status text and button from type.
 * PostHttp then loads the appointment, filling parkName, parkId, carNum, userId and the views. The
 * button either deletes the record or opens a bottom dialog that leads to ShortRentalListActivity.
 * Requests that succeed hand their outcome back by putting a type extra on the launching intent
 * and finishing with RESULT_OK.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog;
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
import org.syvavan.aframe.bitmap.KJBitmap;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class EzStopDetailsActivity extends BaseActivity {
    private String parkName;
    /**
     * parkId, parkName and carNum stay null until PostHttp succeeds; widgetClick treats an empty
     * carNum as nothing loaded yet.
     */
    private  String parkId;
    private String carNum;
    /**
     * Read from preferences in initdata, then overwritten by the user_id in the appointment reply.
     */
    private String userId;
    private  int type;
    private String appointment_id;
    private  boolean lockedState; // 车锁状态
    /**
     * The launching intent, kept so result extras can be added to it and returned with setResult.
     */
    private Intent intent;
    /**
     * Last location held by the application; it may be null and is passed on unchanged as a
     * parcelable.
     */
    private BDLocation myLocation = null;
    @BindView(id = R.id.head_portrait_tv,click = true)
    private ImageView head_portrait_tv;
    @BindView(id = R.id.name_tv,click = true)
    private TextView name_tv;

    @BindView(id = R.id.address_tv,click = true)
    private TextView address_tv;

    @BindView(id = R.id.departure_time_tv,click = true)
    private TextView departure_time_tv;

    @BindView(id = R.id.reserve_time_tv,click = true)
    private TextView reserve_time_tv;

    @BindView(id = R.id.type_tv,click = true)
    private TextView type_tv;

    @BindView(id = R.id.type_btn,click = true)
    private Button type_btn;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.ez_stop_details_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("停车详情");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        myLocation = MyApplication.getApplication().getBDLocation();
        intent = getIntent();
        // The activity must be started with extras, because getExtras returns null otherwise and
        // the next line would throw.
        Bundle bundle = intent.getExtras();
        // type defaults to 0 when the extra is missing, which setType treats like any non-6 value.
        type = bundle.getInt("type",0);
        appointment_id = bundle.getString("appointment_id");
        setType(type);
        userId = PreferenceHelper.readString(aty, "User", "userId","");
        PostHttp();
    }

    /**
     * Type 6 sets its status text and hides the button; every other type shows the cancelled text
     * with a delete label.
     */
    private void setType(int code) {
        if(code == 6){
            type_tv.setText("已过预留时间");
            type_btn.setText("重新预约");
            type_btn.setVisibility(View.GONE);
        }else {
            type_tv.setText("已取消");
            type_btn.setText("删除");
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.type_btn:
                // Taps before PostHttp has filled carNum are ignored.
                if (TextUtils.isEmpty(carNum))return;
                // Type 5 deletes the record; any other type with a visible button opens the bottom
                // dialog with the time string "15".
                if(type==5){
                    PostDeleteHttp2();
                }else {
                    showDialog("15");
                }

                break;
        }
    }


    /**
     * Sends no request: it opens ShortRentalListActivity with the location, park id and park name.
     */
    private void PostYuYueHttp() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", myLocation);
        // Concatenating with "" turns a null id into the text "null" rather than a null extra.
        bundle.putString("park_id",""+parkId);
        bundle.putString("title",""+parkName);
        showActivity(aty, ShortRentalListActivity.class, bundle);
    }



    private void PostHttp() {
        Map<String , String > pmap = new HashMap<String, String>();
        // Same concatenation: a missing appointment_id is sent as "null".
        pmap.put("appointment_id",""+appointment_id);

        System.out.println("isto-----------onError   "+pmap.toString());

        // Added last so getSign sees appointment_id in the map.
        pmap.put("sign", Md5Base.createToastConfig().getSign(pmap));
        OkHttpUtils
                .post()
                .url("http://api.service.example/api/appointment/get_appointment_time")
                .params(pmap)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String content = response.body().string();
                        return content;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (null != arg0) {
                            try {
                                JSONObject respJsonObj = new JSONObject(arg0);
                                int code = respJsonObj.getInt("code");
                                String message = respJsonObj.getString("message");
                                if (code == 200) {
                                    Object object  = respJsonObj.getString("data");
                                    // data is reparsed with fastjson as an array, and only its
                                    // first element is read, so the reply is expected to hold at
                                    // least one appointment.
                                    JSONArray jsonArray = JSONArray.parseArray(String.valueOf(object));
                                    JSONObject item = new JSONObject((Map) jsonArray.get(0));
                                    parkName = item.getString("park_name");
                                    int appointment_time = item.getInt("appointment_time");
                                    int left_time = item.getInt("left_time"); // 剩余时间
                                    parkId = item.getString("park_id");
                                    carNum = item.getString("car_num");
                                    // This local shadows the field, so the field keeps the value
                                    // from the extras, which the delete request sends.
                                    String appointment_id = item.getString("appointment_id");
                                    String appointment_start_time = item.getString("appointment_start_time");
                                    String appointment_end_time = item.getString("appointment_end_time");
                                    userId = item.getString("user_id");
                                    String car_img = item.getString("car_img");

                                    name_tv.setText(""+carNum);
                                    address_tv.setText(""+parkName);
                                    departure_time_tv.setText(""+appointment_start_time);
                                    reserve_time_tv.setText(appointment_time+"分钟");
                                    // The launcher icon is decoded and handed to KJBitmap as the
                                    // placeholder bitmap for car_img.
                                    Bitmap preBitmap = BitmapFactory.decodeResource(aty.getResources(),R.drawable.ic_launcher);
                                    KJBitmap.create().display(head_portrait_tv,car_img,preBitmap);

                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, ""+message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void showDialog(String hour) {
        // A local MyBottomDialog that shadows the loading dialog field; it shows the hour string,
        // and its button closes it before opening the rental list.
        final MyBottomDialog dialog = new MyBottomDialog(aty);
        dialog.show();
        dialog.setTimeStr(hour);
        dialog.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PostYuYueHttp();

            }
        });
    }
    /**
     * Splits the time from date1 to date2 into whole hours and leftover minutes, dropping seconds.
     * Both strings must match yyyy-MM-dd HH:mm:ss; a parse failure is only printed and leaves its
     * Date null.
     */
    private Map<String,String> TimeDifference(String date1,String date2) {
        Map<String,String> map = new HashMap<>();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            //此处date1是String类型，所以要转换成Date格式
            d1 = df.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            d2 = df.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // diff is negative when date2 is earlier, and the long divisions below then truncate
        // toward zero.
        long diff = d2.getTime() - d1.getTime();
        long days = diff / (1000 * 60 * 60 * 24);

        // Example: 26 h 30 min 40 s apart gives days 1, hours 2, min 30, so the map holds hour
        // "26" and min "30", with days folded back into hours.
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = (diff -days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

        map.put("hour",""+(days*24+hours));
        map.put("min",""+min);
        return map;
    }

    /**
     * Deletes this appointment's history record by appointment_id; on code 200 it returns type 5
     * to the caller and closes.
     */
    private void PostDeleteHttp2() {
        HashMap<String, String> pmap = new HashMap<String, String>();
        pmap.put("appointment_id",appointment_id);
        pmap.put("sign", Md5Base.createToastConfig().getSign(pmap));

        OkHttpUtils
                .post()
                .url("http://api.service.example/api/parkinghistory/delete_car_histroy")
                .params(pmap)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String content = response.body().string();
                        return content;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (null != arg0) {
                            try {
                                JSONObject respJsonObj = new JSONObject(arg0);
                                int code = respJsonObj.getInt("code");
                                String message = respJsonObj.getString("message");
                                if (code == 200) {
                                    Bundle bundle = new Bundle();
                                    // Type 5 here and type 6 in subOrder are how a result from
                                    // this screen says which action succeeded.
                                    bundle.putInt("type",5);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, ""+message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
    }
    /**
     * Books the same park for the same car and user; on code 200 with a non-empty appointment_id
     * it returns type 6 and closes.
     */
    private void subOrder() {
        dialog.show();
        HashMap<String, String> pmap = new HashMap<String, String>();
        pmap.put("user_id", userId);
        pmap.put("car_num", carNum);
        pmap.put("park_id", parkId);
        // Added after the other three so all of them are in the map getSign sees.
        pmap.put("sign", Md5Base.createToastConfig().getSign(pmap));

        OkHttpUtils
                .post()
                .url("http://api.service.example/api/appointment/car_appointment")
                .params(pmap)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String content = response.body().string();
                        dialog.dismiss();
                        return content;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s) {
                        System.out.println("http://api.service.example/api/appointment/car_appointment\n-ORDERPARK----------response = " + s);

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            String data;
                            if (code==200) {
                                Object object = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(String.valueOf(object));
                                // get throws JSONException when the key is missing, which lands in
                                // the catch below and toasts the exception text; an empty id
                                // reaches the else branch instead.
                                data = jsonObject1.get("appointment_id").toString();
                                if (data!=null&&!data.equals("")){
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type",6);
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "预约失败,预约id不能为空");
                                }
                            }else {
                                MyToastUtil.createToastConfig().ToastShow(aty,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastUtil.createToastConfig().ToastShow(aty,e.toString());
                        }
                        // Also reached after a parse failure, so the loading dialog is closed on
                        // every reply that reaches onResponse.
                        dialog.dismiss();
                    }
                });
    }
}
