/*
 * Shows the lease details of one parking space and lets the user phone the renter. At startup the
 * screen reads the "num_id" extra, shows a loading dialog and posts a signed request. The response
 * fills the shared RentParkMsgBean, and initView then copies that bean into the text views.
 * Tapping the phone icon runs a CALL_PHONE permission check first. CallPhone places the call,
 * either at once or from onRequestPermissionsResult after the request with code 10 is granted.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.RentParkMsgBean;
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

public class LesseeMsgActivity extends BaseActivity {
//    租赁信息页
    private String num_id="";
    /**
     * Written field by field in getLesseeMsg's response handler and read by initView and
     * CallPhone. Until a filled response arrives, its getters return whatever a new bean holds, so
     * a tap on the phone icon before then may find no number.
     */
    private RentParkMsgBean bean=new RentParkMsgBean();
    @BindView(id = R.id.lessee_msg_nameTv)
    private TextView nameTv;
    @BindView(id = R.id.lessee_msg_typeTv)
    private TextView typeTv;
    @BindView(id = R.id.lessee_msg_rentDateTv)
    private TextView rentDateTv;
    @BindView(id = R.id.lessee_msg_rentDateTv2)
    private TextView rentDateTv2;
    @BindView(id = R.id.lessee_msg_priceTv)
    private TextView priceTv;
    @BindView(id = R.id.lessee_msg_phoneTv)
    private TextView phoneTv;
    /**
     * Marked click = true, and this id is the one widgetClick switches on, so a tap on the icon
     * leads to callPhone.
     */
    @BindView(click = true,id = R.id.lessee_msg_phoneImv)
    private ImageView callImv;
    @Override
    public void setRootView(Bundle state) {
        setContentView(R.layout.lessee_msg_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("车位承租信息");
        showLeftHotArea();
        initdata();

    }

    private void initdata(){
        // The loading dialog must exist before getLesseeMsg, which calls show() on it first thing.
        dialog = MyDialogUtil.loadingDialog(aty);
        num_id=getIntent().getStringExtra("num_id");
        getLesseeMsg();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.lessee_msg_phoneImv:
                callPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Three outcomes. If the permission is granted, the call goes out at once. If it was refused
     * before and a rationale is due, a toast appears, this app's system settings page opens, and
     * nothing else happens. Otherwise CALL_PHONE is requested, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void callPhone() {
        if (ContextCompat.checkSelfPermission(aty, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(aty, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(aty, "请授权！", Toast.LENGTH_LONG).show();
                //跳转到应用设置界面
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name makes the settings intent open
                // this app's details page.
                intent.setData(Uri.fromParts("package",
                        getPackageName(), null));
                startActivity(intent);
                return;
            }
            //申请权限
            ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CALL_PHONE}, 10);
        } else {
            CallPhone();
        }
    }

    /**
     * Uses the number the renter lookup stored in the bean. A null or empty number gives a toast
     * instead of a call. ACTION_CALL dials without user confirmation and needs CALL_PHONE, which
     * is why callPhone checks the permission first.
     */
    private void CallPhone() {//拨打电话
        if (TextUtils.isEmpty(bean.getRenter_user_phone())) {
            Toast.makeText(aty, "号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + bean.getRenter_user_phone());
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 10:   //拨打电话其结果
                // An empty grant array, which Android can deliver when the request is interrupted,
                // is treated the same as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Formats the lease term in months and the price in 元; for example, rent_term "12" shows
     * "12个月". The lease period is shown as effective time, "--", then expiry time.
     */
    private void initView(){
        nameTv.setText(""+bean.getNum_name());
        typeTv.setText(""+bean.getNum_type());
        rentDateTv.setText(bean.getRent_term()+"个月");
        rentDateTv2.setText(bean.getEffectie_time()+"--"+bean.getExpired_time());
        priceTv.setText(bean.getRent_price()+"元");
        phoneTv.setText(""+bean.getRenter_user_phone());
    }

    /**
     *        /api/parknumrent/renter_message
     */
    private void getLesseeMsg() {
        dialog.show();
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        urlParams.put("num_id",num_id);
        // The sign is put last, so getSign sees only user_id and num_id and not a sign entry of
        // its own.
        urlParams.put("sign",  Md5Base.createToastConfig().getSign(urlParams));
        OkHttpUtils
                .post()
                .url("http://api.parkservice.example/api/parknumrent/renter_message")
                .params(urlParams)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String s = response.body().string();
                        dialog.dismiss();
                        return s;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parkservice.example/api/parknumrent/renter_message"+"\n-LESSEEMSG----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt and getString throw JSONException when "code" or "message" is
                            // missing. That lands in the catch, which shows the parse-failure
                            // toast.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                            } else {
                                // "data" is read back as a string and then parsed again as its own
                                // object.
                                JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
                                // An empty data object only shows the server message. initView
                                // below still runs and shows whatever the bean currently holds.
                                if(jsonObject1.length()==0){
                                    MyToastUtil.createToastConfig().ToastShow(aty,msg);
                                }else{
                                    bean.setRent_id(jsonObject1.get("rent_id").toString());
                                    bean.setNum_id(jsonObject1.get("num_id").toString());
                                    bean.setNum_name(jsonObject1.get("num_name").toString());
                                    bean.setOwner_user_id(jsonObject1.get("owner_user_id").toString());
                                    bean.setCommunity_id(jsonObject1.get("community_id").toString());
                                    bean.setCommunity_name(jsonObject1.get("community_name").toString());
                                    bean.setNum_type(jsonObject1.get("num_type").toString());
                                    bean.setEffectie_time(jsonObject1.get("effectie_time").toString());
                                    bean.setExpired_time(jsonObject1.get("expired_time").toString());
                                    bean.setRent_term(jsonObject1.get("rent_term").toString());
                                    // The price comes from the response key "rent_prize", and the
                                    // phone number comes from "phone".
                                    bean.setRent_price(jsonObject1.get("rent_prize").toString());
                                    bean.setRent_message_title(jsonObject1.get("rent_message_title").toString());
                                    bean.setRent_message_description(jsonObject1.get("rent_message_description").toString());
                                    bean.setRent_file_id(jsonObject1.get("rent_file_id").toString());
                                    bean.setRent_release_time(jsonObject1.get("rent_release_time").toString());
                                    bean.setRenter_user_id(jsonObject1.get("renter_user_id").toString());
                                    bean.setStatus(jsonObject1.get("status").toString());
                                    bean.setRenter_user_phone(jsonObject1.get("phone").toString());
                                }
                                // Runs for both empty and filled data, always after any bean
                                // updates above.
                                initView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastUtil.createToastConfig().ToastShow(aty, "数据解析失败");
                        }
                        // Reached after the success path, the server-error path and the
                        // parse-failure path alike.
                        dialog.dismiss();
                    }
                });
    }
}
