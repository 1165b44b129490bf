/*
 * Shows one parking-space rental listing and lets the user call the contact or start renting it.
 * initWidget reads the stored user id and initdata takes the listing id from the "can" extra
 * before PostHttp posts both with a sign from Md5Base. On a code of 200 the response's data object
 * fills the views and also sets effectie_time, rent_term, rent_prize and phone in fields. The two
 * buttons depend on those fields: the rent button forwards the first three with the listing id to
 * TenantInformationActivity, and the contact button dials phone after the CALL_PHONE permission
 * check. Until a successful response arrives, the rent button does nothing and calling only shows
 * a toast.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.x;

/**
 * 停车位出租详情
 */
public class ParkingSpacesForDetailsActivity extends BaseActivity {
    /**
     * Views filled from the detail response's data object and bound by id through the BindView
     * annotation.
     */
    @BindView(id = R.id.title_tv)
    private TextView title_tv;
    @BindView(id = R.id.release_time_tv)
    private TextView release_time_tv;
    @BindView(id = R.id.residential_area_tv)
    private TextView residential_area_tv;
    @BindView(id = R.id.parking_space_type_tv)
    private TextView parking_space_type_tv;
    @BindView(id = R.id.lease_term_tv)
    private TextView lease_term_tv;
    @BindView(id = R.id.lease_term_tv2)
    private TextView lease_term_tv2;
    @BindView(id = R.id.price_tv)
    private TextView price_tv;
    @BindView(id = R.id.explain_tv)
    private TextView explain_tv;
    @BindView(id = R.id.store_pictures_imv)
    private ImageView store_pictures_imv;

    /**
     * Marked with click = true; widgetClick switches on the ids of these two buttons.
     */
    @BindView(id = R.id.contact_btn,click = true)
    private Button contact_btn;
    @BindView(id = R.id.rent_btn,click = true)
    private Button rent_btn;

    private Bundle bundle;
    /**
     * Listing id from the "can" extra; stays null when the Intent has no extras.
     */
    private String rent_id;
    private String userId;
    /**
     * These three are set only by a successful detail response; the rent button checks each for
     * null before forwarding them.
     */
    private String effectie_time;
    private String rent_term;
    private String rent_prize;
    /**
     * Contact number from the same response; CallPhone refuses to dial while it is null or empty.
     */
    private String phone;
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.parking_spaces_layout);
        // PostHttp calls dialog.show() at once, so the loading dialog has to exist before
        // initWidget runs initdata.
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    @Override
    protected void initWidget() {
        // Empty string when no user is stored; it is sent as user_id as is.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        defaultInit("车位出租详情");
        showLeftHotArea();
        // Must run after userId is read, because PostHttp signs and sends it.
        initdata();
    }

    private void initdata() {
        bundle=getIntent().getExtras();
        if (bundle!=null){
            rent_id=bundle.getString("can");
        }
        // The request is sent even without extras; rent_id then goes out as the text "null"
        // through the "" + concatenation.
        PostHttp();
    }

    @Override
    protected void onDestroy() {
        System.out.println("jieshu----详情");
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.contact_btn://联系
                callPhone();
                break;
            case R.id.rent_btn://出租
                // Before a successful response these fields are null, so the click is ignored
                // rather than forwarding missing values.
                if (effectie_time==null||rent_term==null||rent_prize==null){
                    break;
                }
                // This local bundle hides the field of the same name, which keeps the launch
                // extras.
                Bundle bundle=new Bundle();
                bundle.putString("rent_id",""+rent_id);
                bundle.putString("effectie_time",""+effectie_time);
                bundle.putString("rent_term",""+rent_term);
                bundle.putString("rent_prize",""+rent_prize);
                showActivity(aty, TenantInformationActivity.class,bundle);
                break;
        }
    }

    /**
     * If the permission is already granted, it dials at once. If Android reports that a rationale
     * should be shown, it toasts and opens this app's system settings page instead of asking
     * again. Otherwise it requests CALL_PHONE and lets onRequestPermissionsResult finish the call.
     */
    public void callPhone() {
        if (ContextCompat.checkSelfPermission(aty, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(aty, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(aty, "请授权！", Toast.LENGTH_LONG).show();
//                        跳转到系统设置页
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {//申请授权
                // Request code 10 has to match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CALL_PHONE}, 10);
            }
        } else {
            CallPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the single requested permission under code 10 dials; a denial does
        // nothing.
        if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CallPhone();
        }
    }

    /**
     * Does the dialing itself and assumes the permission is held, because ACTION_CALL places the
     * call directly without a dialer step.
     */
    public void CallPhone() {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(aty, "号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * The sign is computed over user_id and rent_id only and is added afterwards, so it is not
     * part of its own input; the connect timeout is 30000 ms.
     */
    private  void PostHttp(){
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", ""+userId);
        map.put("rent_id",""+rent_id);
        Md5Base md5Base = Md5Base.createToastConfig();
        String sign = md5Base.getSign(map);
        map.put("sign", sign);
        System.out.println("isto-----------onError"+map.toString());
        String url= "http://api.parkservice.example/api/parknumrent/community_message";
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        dialog.dismiss();
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                // Expects code, message and data, where data is read as a string
                                // and parsed again; a missing key throws into the catch and leaves
                                // the screen empty.
                                JSONObject json = new JSONObject(arg0);
                                int code = json.getInt("code");
                                String message = json.getString("message");
                                String listarr = json.getString("data");
                                if (code==200){
                                    JSONObject objdata=new JSONObject(listarr);
                                    // These five values are read and discarded, so the only effect
                                    // is that each key must be present or getString throws.
                                    objdata.getString("id");
                                    objdata.getString("rent_id");
                                    objdata.getString("num_id");
                                    objdata.getString("num_name");
                                    objdata.getString("community_id");
                                    String community_name=objdata.getString("community_name");
                                    String num_type=objdata.getString("num_type");
                                    // Fields are assigned in order, so a missing key further down
                                    // still leaves the ones already assigned set while no view
                                    // text is filled.
                                    effectie_time=objdata.getString("effectie_time");
                                    String expired_time=objdata.getString("expired_time");
                                    rent_term=objdata.getString("rent_term");
                                    rent_prize=objdata.getString("rent_prize");
                                    String rent_message_title=objdata.getString("rent_message_title");
                                    String rent_message_description=objdata.getString("rent_message_description");
                                    String rent_file_id=objdata.getString("rent_file_id");
                                    String rent_release_time=objdata.getString("rent_release_time");
                                    phone=objdata.getString("phone");
                                    title_tv.setText(""+rent_message_title);
                                    release_time_tv.setText("发布时间："+rent_release_time);
                                    residential_area_tv.setText(""+community_name);
                                    parking_space_type_tv.setText(""+num_type);
                                    // Example: rent_term "6" shows as "6个月", and rent_prize "300"
                                    // shows as "300元".
                                    lease_term_tv.setText(rent_term+"个月");
                                    lease_term_tv2.setText(effectie_time+" - "+expired_time);
                                    price_tv.setText(rent_prize+"元");
                                    explain_tv.setText("补充说明："+rent_message_description);
                                    // A non-empty rent_file_id is passed to xUtils' image loader
                                    // as the image source; an empty one shows the bundled
                                    // placeholder drawable.
                                    if (rent_file_id.length()>0){
                                        x.image().bind(store_pictures_imv,rent_file_id);
                                    }else {
                                        store_pictures_imv.setImageDrawable(ContextCompat.getDrawable(ParkingSpacesForDetailsActivity.this,R.drawable.car_wash_list_icon));
                                    }
                                }else {
                                    // A non-200 code shows the server's message and leaves the
                                    // views and fields unchanged.
                                    MyToastUtil.createToastConfig().ToastShow(aty, ""+message);
                                }
                            } catch (JSONException e) {
                                // A malformed response is only logged, so the screen stays empty
                                // and the rent button stays inert.
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // Reads the raw body, which becomes the String passed to onResponse, and
                        // hides the loading dialog early.
                        String body = response.body().string();
                        dialog.dismiss();
                        return body;
                    }
                });

    }
}
