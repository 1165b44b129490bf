/*
 * Shows one car-wash store's details, looked up by a merchant_id passed in the intent. onCreate
 * binds the views, sizes the header to 4/13 of the screen height and makes the status bar
 * translucent. It then loads the optional image_url into the background and calls UserHttp.
 * UserHttp's signed request fills the name, address, hours and description texts, keeps the phone
 * number and coordinates in fields and appends service rows to the list behind CarWashTypeAdapter.
 * Taps close the screen, dial the stored phone number or open LocationQueryActivity with the
 * stored coordinates.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.CarWashTypeAdapter;
import com.briviza.cclivetreasure.bean.CarWashTypeBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.SystemBarTintManager;
import com.briviza.cclivetreasure.view.NoScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.utils.StringUtils;

/**
 * 洗车门店详情页面
 */
public class CarDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * 获取详情界面 的 控件
     */
    private ImageView  phone_imv, location_imv, background_imv;
    private TextView address_tv,  distance_tv, brief_introduction_tv, business_hours_tv ;
/**
 * 加载本地变量
 */
private String merchant_phone, merchant_id, longitude, latitude,image_url;


    /**
     * Lists the store's services, one CarWashTypeBean per row.
     */
    public NoScrollListView carList;
    /**
     * 添加车车的变量
     */
    private CarWashTypeAdapter adapter;
    /**
     * Backs the service list; UserHttp only appends to it and then refreshes the adapter.
     */
    private List<CarWashTypeBean> list = new ArrayList<>();

    /**
     * ll_bu is the header that onCreate resizes; ll is shown only where the status bar can be made
     * translucent.
     */
    private LinearLayout finsl_btn, ll, ll_bu;
    private SystemBarTintManager tintManager;
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_details_layout);
        //标题   简介
        distance_tv = (TextView) findViewById(R.id.distance_tv);
        brief_introduction_tv = (TextView) findViewById(R.id.brief_introduction_tv);
        //地址  营业时间
        address_tv = (TextView) findViewById(R.id.address_tv);
        business_hours_tv = (TextView) findViewById(R.id.business_hours_tv);

        //背景图片
        background_imv = (ImageView) findViewById(R.id.background_imv);
        //返回按钮
        finsl_btn = (LinearLayout) findViewById(R.id.finsl_btn);
        ll_bu = (LinearLayout) findViewById(R.id.ll_bu);
        ll = (LinearLayout) findViewById(R.id.ll);

        //地址按钮   电话按钮
        location_imv = (ImageView) findViewById(R.id.location_imv);
        phone_imv = (ImageView) findViewById(R.id.phone_imv);
        //洗车 list 条目类型
        carList = (NoScrollListView) findViewById(R.id.add_car_list);
        location_imv.setOnClickListener(this);
        finsl_btn.setOnClickListener(this);
        phone_imv.setOnClickListener(this);

        // The header height is 4/13 of the screen height in integer math: a 1920-pixel screen
        // gives 1920 * 4 / 13 = 590.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight(); // 屏幕高
        ViewGroup.LayoutParams lp = ll_bu.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = height * 4 / 13;
        ll_bu.setLayoutParams(lp);


        RemoveTitleBar();

        // Besides the sign, merchant_id is the only parameter UserHttp sends.
        merchant_id = getIntent().getStringExtra("merchant_id");
        try {
            image_url=getIntent().getStringExtra("image_url");
        }catch (Exception e){
        }
        // The background is fetched only when image_url is non-empty and not the text "null". Load
        // errors are ignored, and the view is then left as it was.
        if(!StringUtils.isEmpty(image_url)&&!image_url.equals("null")){
        OkHttpUtils
                .get()
                .url(image_url)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Bitmap response) {
                        try {
                            background_imv.setImageBitmap(response);
                        } catch (Exception e) {
                        }
                    }
                });
        }
        // UserHttp only starts the request; the reply is handled later on the main thread, after
        // the adapter below has been bound to carList.
        UserHttp();

        adapter = new CarWashTypeAdapter(CarDetailsActivity.this, list);
        carList.setAdapter(adapter);


    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finsl_btn:
                finish();
                break;
            case R.id.phone_imv:
                // merchant_phone is set only by the detail reply, so the no-contact toast shows
                // until that reply arrives or when the phone value is empty. ACTION_DIAL opens the
                // dialer with the number filled in, and any exception while starting it shows the
                // permission hint.
                if (!StringUtils.isEmpty(merchant_phone)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + merchant_phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        MyToastUtil.createToastConfig().ToastShow(this, "需要打开拨号权限 才可以拨打电话");
                    }
                } else {
                    Toast.makeText(this, "暂无联系方式!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.location_imv:
                // longitude and latitude are also filled only by the detail reply and are passed
                // on as strings.
                Intent intent = new Intent(this, LocationQueryActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivity(intent);
                break;
        }

    }

    /**
     * 状态栏变透明
     */
    private void RemoveTitleBar() {

        // On KitKat and newer the status bar is made translucent and ll is shown; on older
        // versions ll is hidden. Status-bar and navigation-bar tinting are then both switched off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        tintManager = new SystemBarTintManager(this);
        // 关闭状态栏着色
        tintManager.setStatusBarTintEnabled(false);
        // 关闭导航栏着色
        tintManager.setNavigationBarTintEnabled(false);
    }

    /**
     * 设置状态栏透明
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Passing true sets FLAG_TRANSLUCENT_STATUS with a bitwise OR, and false clears it with
        // AND NOT; other window flags are left unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * merchant_id
     * 洗车门店的详情界面
     */
    private void UserHttp() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("merchant_id", merchant_id);
        // Signed over merchant_id alone, before the sign entry is added.
        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));
        String url = "http://api.washcard.example/api/carwash/get_carwash_detail_by_wid";
        OkHttpUtils
                .post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = arg0.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("-----------onError");
                        // A network failure only shows a toast, and the texts and list stay empty.
                        Toast.makeText(CarDetailsActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject object = new JSONObject(arg0);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                if (code == 200) {
                                    // data must be a JSON object; a missing or differently typed
                                    // value throws JSONException, which is handled below.
                                    JSONObject object1 = object.getJSONObject("data");
                                    // These locals shadow the merchant_id field. Only
                                    // merchant_phone, longitude and latitude from the reply are
                                    // stored in fields, for the phone and location buttons.
                                    String service_name, id, merchant_id, image,merchant_name,merchant_address
                                            , user_rating, spend_ave, service_sketch, service_time, status,
                                            merchant_description;




                                    id = object1.getString("id");
                                    merchant_id = object1.getString("merchant_id");
                                    merchant_name = object1.getString("merchant_name");
                                    merchant_phone = object1.getString("merchant_phone");
                                    merchant_address = object1.getString("merchant_address");
                                    service_sketch = object1.getString("service_sketch");
                                    longitude = object1.getString("longitude");
                                    latitude = object1.getString("latitude");


                                    user_rating = object1.getString("user_rating");
                                    spend_ave = object1.getString("spend_ave");
                                    merchant_description = object1.getString("merchant_description");
                                    service_time = object1.getString("service_time");
                                    // image is read inside its own try, so a missing key does not
                                    // stop the parse. status uses optString, which returns an
                                    // empty string when the key is absent.
                                    try {
                                        image = object1.getString("image");
                                    } catch (Exception e) {
                                    }
                                    status = object1.optString("status");

                                    //门店的标题 和 地址
                                    distance_tv.setText("" + merchant_name);
                                    address_tv.setText("" + merchant_address);
                                    business_hours_tv.setText("营业时间: " + service_time);
                                    brief_introduction_tv.setText("经营范围: " + merchant_description);


                                    // service_list is parsed with fastjson, and each element Map
                                    // is wrapped in an org.json JSONObject. Each row takes id,
                                    // merchant_id, service_name and service_price, and a missing
                                    // key throws JSONException.
                                    JSONArray jsonArray = JSONArray.parseArray(object1.getString("service_list"));
                                    if (jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            CarWashTypeBean bean = new CarWashTypeBean();
                                            final JSONObject object2 = new JSONObject(((Map) jsonArray.get(i)));
                                             id = object2.get("id").toString();
                                              merchant_id = object2.get("merchant_id").toString();
                                             service_name = object2.get("service_name").toString();
                                            String service_price = object2.get("service_price").toString();


                                            bean.setId(id);
                                            bean.setMerchant_id(merchant_id);
                                            bean.setService_name(service_name);
                                            bean.setService_price(service_price);

                                            list.add(bean);
                                        }
                                    }


                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(CarDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                                Toast.makeText(CarDetailsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }


}
