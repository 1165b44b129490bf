/*
 * Shows the owner's short-term rental record for one parking space and lets the owner edit it,
 * withdraw it or call the renter. initdata creates the loading and confirm dialogs and reads
 * num_id from the launching Intent. getShortRentParkMsg then posts num_id with the stored user id
 * and a sign from Md5Base, and copies a code-200 response field by field into the shared
 * RentParkMsgBean. initView renders that bean according to its status. The edit button passes the
 * bean to ShortRentParkActivity, the withdraw confirmation sends the bean's rent id to cancelRent,
 * and the phone icon dials the bean's renter phone after the CALL_PHONE check. An edit returning
 * RESULT_OK or a successful withdrawal closes this screen.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.Manifest;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.RentParkMsgBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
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

public class ShortRentParkMsgActivity extends BaseActivity{
    /**
     * The three views with click = true are the ones widgetClick switches on; the rest are only
     * filled by initView.
     */
    @BindView(id = R.id.short_rent_park_msg_phoneImv,click = true)
    private ImageView callImv;
    @BindView(id = R.id.short_rent_park_msg_cancelBtn,click = true)
    private Button cancelBtn;
    @BindView(id = R.id.short_rent_park_msg_contentTv)
    private TextView contentTv;
    @BindView(id = R.id.short_rent_park_msg_editBtn,click = true)
    private Button editBtn;
    @BindView(id = R.id.short_rent_park_msg_nameTv)
    private TextView nameTv;
    /**
     * Row holding the renter's phone; initView shows it only for a status other than "0".
     */
    @BindView(id = R.id.short_rent_park_msg_phoneRelative)
    private RelativeLayout phoneRelative;
    @BindView(id = R.id.short_rent_park_msg_phoneTv)
    private TextView phoneTv;
    @BindView(id = R.id.short_rent_park_msg_priceTv)
    private TextView priceTv;
    @BindView(id = R.id.short_rent_park_msg_rentDateTv)
    private TextView rentDateTv;
    @BindView(id = R.id.short_rent_park_msg_rentDateTv2)
    private TextView rentDateTv2;
    @BindView(id = R.id.short_rent_park_msg_statusTv)
    private TextView statusTv;
    @BindView(id = R.id.short_rent_park_msg_timeTv)
    private TextView timeTv;
    @BindView(id = R.id.short_rent_park_msg_typeTv)
    private TextView typeTv;

    /**
     * Replaced in initdata by the num_id extra, which is null if the Intent lacks it.
     */
    private String num_id = "";
    /**
     * Filled in place by getShortRentParkMsg and read by initView, the edit button, cancelRent and
     * CallPhone.
     */
    private RentParkMsgBean bean = new RentParkMsgBean();
    /**
     * Created once in initdata and reused by every showDialog call.
     */
    private AllStyleDialog delDialog = null;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.short_rent_park_msg_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("出租信息");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        // Both dialogs must exist before getShortRentParkMsg runs, since it shows the loading
        // dialog at once.
        dialog = MyDialogUtil.loadingDialog(aty);
        delDialog = new AllStyleDialog(aty);
        num_id = getIntent().getStringExtra("num_id");
        getShortRentParkMsg();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Bundle bundle;
        Intent intent;
        switch(v.getId() ){
            case R.id.short_rent_park_msg_editBtn:
                bundle = new Bundle();
                // The whole bean goes to the editor as a Serializable extra under "bean".
                bundle.putSerializable("bean", bean);
                intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(aty, ShortRentParkActivity.class);
                // Request code 99 is matched in onActivityResult.
                aty.startActivityForResult(intent, 99);
                break;
            case R.id.short_rent_park_msg_cancelBtn:
                // Arguments are the message, the title and the confirm label, in the order of
                // showDialog's parameters.
                showDialog("是否撤销出租信息","提示","确定");
                break;
            case R.id.short_rent_park_msg_phoneImv:
                callPhone();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit that reports RESULT_OK closes this screen instead of reloading it; any other
        // result leaves the current data shown.
        if(requestCode == 99 && resultCode == Activity.RESULT_OK){
            finish();
        }
    }

    /**
     * 显示消息提示框
     * @param str
     */
    private void showDialog(String str,String s, String sure){
        // The dialog is shown before its text and listeners are set; setTimeStr receives the
        // parameters reordered as s, str, sure.
        delDialog.show();
        delDialog.setTimeStr(s,str,sure);
        // Confirming dismisses the dialog and only then starts the withdraw request; cancelling
        // only dismisses it.
        delDialog.setDetermineBtnListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                cancelRent();
            }
        });
        delDialog.setCancelBtnListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as in the listing screen: a granted permission dials at once, the rationale case
     * opens this app's settings page, and otherwise code 10 is requested and completed in
     * onRequestPermissionsResult.
     */
    private void callPhone() {
        if (ContextCompat.checkSelfPermission(aty, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(aty, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(aty, "请授权！", Toast.LENGTH_LONG).show();
//                        跳转到系统设置页
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {//申请授权
                ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CALL_PHONE}, 10);
            }
        } else {
            CallPhone();
        }
    }

    /**
     * Dials the bean's renter phone directly with ACTION_CALL; a null or empty number only shows a
     * toast.
     */
    private void CallPhone() {
        if (TextUtils.isEmpty(bean.getRenter_user_phone())) {
            Toast.makeText(aty, "号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + bean.getRenter_user_phone()));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 10, from callPhone, is handled. A grant dials; any other result, including an
        // empty array from a cancelled request, shows a failure toast.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//                            用户授予权限，打电话
                    CallPhone();
                } else {// Permission Denied
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    private void initView(){
        // Status "0" means published but not rented: the phone row is hidden and edit and withdraw
        // are offered. Any other value is treated as rented, which hides both buttons and shows
        // the renter phone.
        if(bean.getStatus().equals("0")){
            phoneRelative.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            statusTv.setText("已发布未出租");
        }else{
            phoneRelative.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            statusTv.setText("已出租");
            phoneTv.setText("" + bean.getRenter_user_phone());
        }
        nameTv.setText("" + bean.getNum_name());
        typeTv.setText("" + bean.getNum_type());
        // Example: rent_term "3" shows as "3天", and rent_price "5" shows as "5元/小时" followed by
        // the note that the rate is a system default and cannot be changed.
        rentDateTv.setText(bean.getRent_term() + "天");
        rentDateTv2.setText(bean.getEffectie_time() + "--" + bean.getExpired_time());
        priceTv.setText(bean.getRent_price() + "元/小时（系统默认，不可修改）");
        // startFrame and endFrame hold the response's effectie_time and expired_time, while the
        // date row above uses begin_srent_time and end_srent_time.
        timeTv.setText(bean.getStartFrame() + "-" +  bean.getEndFrame());
        contentTv.setText("" + bean.getRent_message_description());
    }

    private void getShortRentParkMsg(){
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        // Empty string when no user is stored; it is sent as is.
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("num_id", num_id);
        Md5Base md5Base = Md5Base.createToastConfig();
        String sign = md5Base.getSign(map);
        map.put("sign", sign);
        final String url= "https://api.parkservice.example/api/shortrent/park_srent_message";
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
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println(""+url+"\n-GETSHORTRENTPARKMSGDETAIL----------response = " + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            // A non-200 code shows the server's message and leaves the bean and
                            // the views untouched.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty,message);
                            } else {
                                JSONObject data = new JSONObject(json.getString("data"));
                                // An empty data object toasts the message but still falls through
                                // to initView, which then renders whatever the bean already holds.
                                if(data.length() == 0){
                                    MyToastUtil.createToastConfig().ToastShow(aty,message);
                                }else{
                                    // get(...).toString() requires each key to be present, since
                                    // get throws JSONException otherwise, but accepts any value
                                    // type; a JSON null becomes the text "null". srent_id is
                                    // stored as the rent id that cancelRent later sends back.
                                    bean.setRent_id(data.get("srent_id").toString());
                                    bean.setNum_id(data.get("num_id").toString());
                                    bean.setNum_name(data.get("num_name").toString());
                                    bean.setOwner_user_id(data.get("owner_user_id").toString());
                                    bean.setCommunity_id(data.get("community_id").toString());
                                    bean.setCommunity_name(data.get("community_name").toString());
                                    bean.setNum_type(data.get("num_type").toString());
                                    // The begin and end rental times go into the effectie and
                                    // expired fields, while the response's effectie_time and
                                    // expired_time go into startFrame and endFrame. initView and
                                    // the editor receiving the bean rely on this mapping.
                                    bean.setEffectie_time(data.get("begin_srent_time").toString());
                                    bean.setExpired_time(data.get("end_srent_time").toString());
                                    bean.setRent_term(data.get("rent_term").toString());
                                    bean.setRent_price(data.get("rent_prize").toString());
                                    bean.setRent_message_description(data.get("rent_message_description").toString());
                                    bean.setRent_file_id(data.get("rent_file_id").toString());
                                    bean.setRent_release_time(data.get("rent_release_time").toString());
                                    bean.setRenter_user_id(data.get("renter_user_id").toString());
                                    bean.setStatus(data.get("status").toString());
                                    bean.setStartFrame(data.get("effectie_time").toString());
                                    bean.setEndFrame(data.get("expired_time").toString());
                                    bean.setRent_image_url(data.get("rent_image_url").toString());
                                    bean.setRenter_user_phone(data.get("renter_user_phone").toString());
                                }
                                initView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure hides edit and withdraw, because the bean may be
                            // only partly filled, and keeps the views from rendering it.
                            editBtn.setVisibility(View.GONE);
                            cancelBtn.setVisibility(View.GONE);
                            MyToastUtil.createToastConfig().ToastShow(aty, "数据解析失败");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // Reads the raw body, which becomes the String passed to onResponse, and
                        // hides the loading dialog early; onResponse and onError hide it again.
                        String body = response.body().string();
                        dialog.dismiss();
                        return body;
                    }
                });
    }

    /**
     * Withdraws the listing using the rent id loaded from srent_id and signs the request the same
     * way as the detail request. Success toasts the server's message and finishes; a non-200 code
     * or a network error only toasts, and the screen stays open.
     */
    private void cancelRent(){
        dialog.show();
        final String url = "http://api.parkservice.example/api/shortrent/del_short_rent";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("srent_id", bean.getRent_id());
        Md5Base md5Base = Md5Base.createToastConfig();
        String sign = md5Base.getSign(map);
        map.put("sign", sign);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "撤销失败，请检查网络");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println(""+url+"\n-CANCELSHORTRENT----------response = " + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty,message);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty,message);
                                finish();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the screen stays open with the
                            // listing unchanged.
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String body = response.body().string();
                        dialog.dismiss();
                        return body;
                    }
                });
    }
}
