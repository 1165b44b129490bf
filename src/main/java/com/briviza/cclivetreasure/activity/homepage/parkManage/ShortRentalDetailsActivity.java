/*
 * Shows the details of one short-term parking-space rental and lets the user book it. On start it
 * reads a rental id and a BDLocation from the launching Intent, posts them to the rental-detail
 * endpoint and fills the views from the reply, keeping park_id and num_id in fields. Tapping the
 * rent button fetches the user's cars: with none the user is sent to SelectLogoActivity, otherwise
 * a bottom list offers the plates plus one extra last entry. Picking a plate and confirming posts
 * a booking, then opens ParkDetailActivity. Every screen it launches uses request code 99, and an
 * OK result from any of them closes this screen with an OK result carrying type 6.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
import com.briviza.cclivetreasure.view.MyBottomDialog5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.x;

/**
 * The booking request sends park_id and num_id, which are set only from a code-200 detail reply,
 * so PostHttp's reply is what makes a later booking carry real values.
 */
public class ShortRentalDetailsActivity extends BaseActivity {
    @BindView(id = R.id.title_tv)
    private TextView title_tv;               //位置
    @BindView(id = R.id.mi_tv)
    private TextView mi_tv;                   //距离
    /**
     * widgetClick handles this id by starting the car lookup; the label changes when the rental
     * status is 1.
     */
    @BindView(click = true, id = R.id.rent_btn)
    private Button rent_btn;
    @BindView(id = R.id.store_pictures_imv)
    private ImageView store_pictures_imv;
    @BindView(id = R.id.residential_area_tv)
    private TextView residential_area_tv;               //小区名
    @BindView(id = R.id.parking_space_type_tv)
    private TextView parking_space_type_tv;               //车位类型
    @BindView(id = R.id.lease_term_tv2)
    private TextView lease_term_tv2;               //租用期限
    @BindView(id = R.id.price_tv)
    private TextView price_tv;               //出租价格
    @BindView(id = R.id.explain_tv)
    private TextView explain_tv;               //补充说明
    @BindView(id = R.id.lease_term_tv)
    private TextView lease_term_tv;   //备注

    private Bundle bundle;
    /**
     * Caller's location, read from the "bean" extra; its latitude and longitude go with the detail
     * request, and the reply's distance field is shown in mi_tv.
     */
    private BDLocation myLocation = null;
    /**
     * rent_id comes from the "can" extra and identifies the rental for the detail request; car_num
     * is the plate picked in the car list and is sent with the booking.
     */
    private String rent_id,car_num;
    /**
     * rent_term and status come from the detail reply; status is read again only to relabel the
     * button.
     */
    private String userId, rent_term, status;
    /**
     * park_id and num_id are filled from the detail reply and reused by the booking request;
     * appointment_id is taken from the booking reply's data and passed to ParkDetailActivity.
     */
    private String park_id, num_id, appointment_id, phone, effectie_time, rent_prize;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.short_rental_details_layout);
        // The loading dialog is created once here and is shown and dismissed by each of the three
        // requests.
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    @Override
    protected void initWidget() {
        // Stored user id, or an empty string if none was saved; the booking request sends it.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        defaultInit("车位出租详情");
        showLeftHotArea();
        initdata();
    }

    /**
     * Reads the launch extras and then starts the detail request; PostHttp reads myLocation and
     * rent_id, so they must be set before it runs.
     */
    private void initdata() {
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            myLocation = bundle.getParcelable("bean");
            rent_id = bundle.getString("can");
            System.out.println("---ShortRentalListActivity--短租列表" + myLocation.getLongitude() + "  " + myLocation.getLatitude());
        }
        PostHttp();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // A tap starts by fetching the user's registered cars; the booking flow continues from
            // getCarList's reply.
            case R.id.rent_btn:
                getCarList();
                break;

        }
    }

    /**
     * Shows the booking confirmation sheet with the given text; confirming dismisses it and posts
     * the booking, while the close icon only dismisses it, leaving car_num as picked.
     */
    private void ConfirmReservationDialog(String number) {
        final MyBottomDialog5 mdialog = new MyBottomDialog5(aty);
        mdialog.show();
        mdialog.setItme(number);
        mdialog.setListener(new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.confirm_reservation_tv:

                        mdialog.dismiss();
                        // The sheet is dismissed first so it is gone before PostYuYueHttp shows
                        // the loading dialog.
                        PostYuYueHttp();
                        break;
                    case R.id.tui_imv:
                        mdialog.dismiss();

                        break;
                }
            }
        });
    }


    /**
     * Fetches the signed car list for the stored user and picks the next step: code 199 or an
     * empty list opens SelectLogoActivity, a non-empty list opens the plate picker, and any other
     * code shows the server message.
     */
    private void getCarList() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        // This local reads the same preference as the userId field, so it shadows it with an equal
        // value.
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        map.put("user_id", userId);
        // The sign is computed from the map as filled so far, so it is added after every other
        // parameter.
        map.put("sign", Md5Base.createToastConfig().getSign(map));

        OkHttpUtils.post().url("http://api.parking.example/api/mycars/get_cars_by_uid").params(map).build().connTimeOut(30000L).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                // The toast shows the literal text onError, not a server message.
                MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String result) {
                System.out.println("http://api.parking.example/api/mycars/get_cars_by_uid" + "\n-GETCARSBYUID----------Response = " + result);
                if (null != result) {
                    try {
                        JSONObject jsonO = new JSONObject(result);
                        int code = jsonO.getInt("code");
                        String message = jsonO.getString("message");
                        switch (code) {
                            case 199:
                                // With code 199 the data is only checked for length and logged;
                                // SelectLogoActivity opens in either case.
                                String cars_data = jsonO.getString("data");
                                if (cars_data.length() == 0) {
                                    System.out.println("length = 0");
                                }
                                Intent intent = new Intent(aty, SelectLogoActivity.class);
                                // Request code 99 ties the result to onActivityResult, which
                                // closes this screen on RESULT_OK.
                                startActivityForResult(intent, 99);
                                break;
                            case 200:
                                String datas = jsonO.getString("data");
                                // The data array is parsed with fastjson, while the envelope uses
                                // org.json.
                                JSONArray array = JSONArray.parseArray(datas);
                                if (array.size() == 0) {
                                    Intent intent1 = new Intent(aty, SelectLogoActivity.class);
                                    startActivityForResult(intent1, 99);
                                } else {
                                    JSONObject obj;
                                    final ArrayList<String> objectData = new ArrayList<String>();
                                    for (int i = 0; i < array.size(); i++) {
                                        // Each fastjson element is a map, wrapped in an org.json
                                        // JSONObject to read its car_num; an element without
                                        // car_num makes get throw JSONException, so no list is
                                        // shown for that reply.
                                        obj = new JSONObject((Map) array.get(i));
                                        objectData.add(obj.get("car_num").toString());
                                    }
                                    showDialog(objectData);
                                }
                                break;
                            default:
                                MyToastUtil.createToastConfig().ToastShow(aty, message);

                        }

                    } catch (JSONException e) {
                        // A malformed reply is only logged; the dismiss below still runs.
                        e.printStackTrace();
                    }
                }
                // parseNetworkResponse has usually hidden the dialog already; dismissing a hidden
                // dialog changes nothing.
                dialog.dismiss();
            }


            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                String s = response.body().string();
                dialog.dismiss();
                return s;
            }
        });
    }

    /**
     * Shows the plates in a bottom list with one extra entry appended last; the list passed in is
     * itself changed by that append.
     */
    private void showDialog( final ArrayList<String> objectData){
        objectData.add("其他");
       // Index of the appended entry: with plates A and B the list is A, B, extra, so bottomIndex
       // is 2; positions 0 and 1 pick a plate and position 2 opens SelectLogoActivity.
       final int bottomIndex = objectData.size() - 1;
        // This local named dialog shadows the loading dialog field inside the method.
        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(objectData);
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position >= bottomIndex) {
                    dialog.dismiss();
                    Intent intent = new Intent(aty, SelectLogoActivity.class);
                    startActivityForResult(intent, 99);

                } else {
                    dialog.dismiss();
                    // Stores the chosen plate for PostYuYueHttp, which runs only when the
                    // confirmation sheet is confirmed.
                    car_num = objectData.get(position).toString();
                    ConfirmReservationDialog("15");
                }
            }
        });
    }

    /**
     * Posts the signed rental id and caller coordinates; on code 200 copies the reply into the
     * views and fields, and on other codes shows the server message.
     */
    private void PostHttp() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("srent_id", "" + rent_id);
        // Concatenating a double yields decimal text, e.g. a latitude of 31.2 is sent as "31.2".
        map.put("latitude", "" + myLocation.getLatitude());
        map.put("longitude", "" + myLocation.getLongitude());
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        System.out.println("isto-----------onError" + map.toString());
        OkHttpUtils.post().url("http://api.parking.example/api/shortrent/short_rent_message").params(map).build().connTimeOut(30000L).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("isto-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                System.out.println("isto-----------arg0 = " + result);
                if (null != result) {
                    try {
                        JSONObject jsonO = new JSONObject(result);
                        int code = jsonO.getInt("code");
                        String message = jsonO.getString("message");
                        String data = jsonO.getString("data");
                        if (code == 200) {
                            JSONObject object = new JSONObject(data);

                            // Values read and discarded here must still be present; any missing
                            // key throws JSONException and stops the fill-in at that point.
                            object.getString("id");
                            object.getString("srent_id");
                            park_id = object.getString("park_id");
                            num_id = object.getString("num_id");
                            String num_name = object.getString("num_name");
                            object.getString("community_id");
                            String community_name = object.getString("community_name");
                            String num_type = object.getString("num_type");
                            object.getString("begin_srent_time");
                            effectie_time = object.getString("effectie_time");
                            String expired_time = object.getString("expired_time");
                            rent_term = object.getString("rent_term");
                            rent_prize = object.getString("rent_prize");
                            String rent_message_description = object.getString("rent_message_description");//补充描述
                            String rent_file_id = object.getString("rent_file_id");
                            object.getString("rent_release_time");
                            String community_address = object.getString("community_address");
                            String distance = object.getString("distance");
                            status = object.getString("status");
                            // Status 1 only changes the button label; a tap still runs getCarList.
                            if (status.equals("1")) {
                                rent_btn.setText("查看预约");
                            }
                            // The distance is shown as returned with km appended, e.g. 1.5 becomes
                            // 1.5km.
                            mi_tv.setText(distance + "km");
                            title_tv.setText("位置:" + community_name + "(" + community_address + ")");
                            residential_area_tv.setText(community_name + num_name);
                            parking_space_type_tv.setText(num_type + "");//车位类型
                            lease_term_tv2.setText(effectie_time + " - " + expired_time);//租用期限
                            price_tv.setText(rent_prize + "元/小时");//出租价格
                            String explain="";
                            // An empty value and the literal text null both leave the explanation
                            // blank after its label.
                            if (!TextUtils.isEmpty(rent_message_description)&&!rent_message_description.equals("null")){
                                explain=rent_message_description;
                            }
                            explain_tv.setText("补充说明：" + explain);
                            //备注
                            lease_term_tv.setText("请在" + expired_time + "前将您的车辆开走，否则将进行违规处理。");

                            // A non-empty rent_file_id is handed to xUtils as the image source;
                            // otherwise a bundled placeholder drawable is shown.
                            if (rent_file_id.length() > 0) {
                                x.image().bind(store_pictures_imv, rent_file_id);
                            } else {
                                store_pictures_imv.setImageDrawable(ContextCompat.getDrawable(ShortRentalDetailsActivity.this, R.drawable.car_wash_list_icon));
                            }

                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }


            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                String s = response.body().string();
                dialog.dismiss();
                return s;
            }
        });
    }


    /**
     * Posts the booking with num_id, user id, plate and park_id, each turned into text by
     * concatenation, so an unset field is sent as the word null; on code 200 opens
     * ParkDetailActivity for the returned appointment.
     */
    private void PostYuYueHttp() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("num_id", "" + num_id);
        map.put("user_id", "" + userId);
        map.put("car_num", "" + car_num);
        map.put("park_id", "" + park_id);
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        System.out.println("isto-----------onError" + map.toString());
        // This request uses longer limits than the other two: 30 seconds for read and write, 60
        // seconds to connect.
        OkHttpUtils.post().url("http://api.parking.example/api/shortrent/parknum_srent_appointment").params(map).build().readTimeOut(30000L).writeTimeOut(30000L).connTimeOut(60000L).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("isto-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                System.out.println("YuYue-----------arg0 = " + result);
                if (null != result) {
                    try {
                        JSONObject jsonO = new JSONObject(result);
                        int code = jsonO.getInt("code");
                        String message = jsonO.getString("message");
                        // appointment_id is taken from data before the code is checked, so a
                        // failed reply overwrites it too.
                        appointment_id = jsonO.getString("data");
                        if (code == 200) {

                            Intent intent = new Intent(aty, ParkDetailActivity.class);
                            Bundle extras = new Bundle();
                            extras.putString("appointment_id", appointment_id);
                            // ParkDetailActivity gets id 2 along with the appointment id; it is
                            // launched under code 99, so its OK result also closes this screen.
                            extras.putString("id", "2");
                            intent.putExtras(extras);
                            startActivityForResult(intent, 99);
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }


            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                String s = response.body().string();
                dialog.dismiss();
                return s;
            }
        });
    }


    /**
     * Handles the code-99 results from SelectLogoActivity and ParkDetailActivity alike: only
     * RESULT_OK acts, returning RESULT_OK with type 6 to this screen's own caller and finishing;
     * any other result code leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            Bundle resultExtras = new Bundle();
            resultExtras.putInt("type", 6);
            intent.putExtras(resultExtras);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
