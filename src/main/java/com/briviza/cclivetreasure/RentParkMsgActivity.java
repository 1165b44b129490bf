/*
 * Shows the details of one rented-out parking spot and lets its owner edit the listing, cancel it,
 * or call the renter. initWidget calls initdata, which reads the num_id extra and calls
 * getRentParkMsg; that posts a signed request, fills bean from the reply and calls initView, which
 * picks the controls to show from the status. Edit hands bean to RentParkingActivity under request
 * code 99, and an OK result closes this screen. Cancel asks for confirmation in delDialog and then
 * calls cancelRent, which posts rent_id and closes the screen on code 200. Calling the renter goes
 * through a CALL_PHONE permission check that uses request code 10.
 */
package com.briviza.cclivetreasure;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class RentParkMsgActivity extends BaseActivity {

    @BindView(id = R.id.rent_park_msg_nameTv)
    private TextView nameTv;
    @BindView(id = R.id.rent_park_msg_typeTv)
    private TextView typeTv;
    @BindView(id = R.id.rent_park_msg_rentDateTv)
    private TextView rentDateTv;
    @BindView(id = R.id.rent_park_msg_priceTv)
    private TextView priceTv;
    @BindView(id = R.id.rent_park_msg_statusTv)
    private TextView statusTv;
    @BindView(id = R.id.rent_park_msg_rentDateTv2)
    private TextView rentDateTv2;
    @BindView(id = R.id.rent_park_msg_titleTv)
    private TextView titleTv;
    @BindView(id = R.id.rent_park_msg_contentTv)
    private TextView contentTv;
    @BindView(click = true, id = R.id.rent_park_msg_phoneImv)
    private ImageView callImv;
    @BindView(id = R.id.rent_park_msg_phoneTv)
    private TextView phoneTv;
    @BindView(id = R.id.rent_park_msg_phoneRelative)
    private RelativeLayout phoneRelative;
    @BindView(click = true, id = R.id.rent_park_msg_editBtn)
    private Button editBtn;
    @BindView(click = true, id = R.id.rent_park_msg_cancelBtn)
    private Button cancelBtn;

    /**
     * Set from the "num_id" intent extra in initdata and sent as the only data parameter of the
     * detail request.
     */
    private String num_id = "";

    /**
     * Starts empty and is filled only when the detail response arrives; initView, the edit button,
     * cancelRent (rent_id) and CallPhone (renter phone) all read it.
     */
    private RentParkMsgBean bean = new RentParkMsgBean();

    /**
     * Created once in initdata and reused by every cancel confirmation.
     */
    private AllStyleDialog delDialog = null;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.rent_park_msg_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("出租信息");
        showLeftHotArea();
        initdata();
    }

    /**
     * The loading dialog must be created before getRentParkMsg, because that method calls
     * dialog.show() at once.
     */
    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        delDialog = new AllStyleDialog(aty);
        // getStringExtra returns null when the extra is absent, so num_id can end up null rather
        // than "".
        num_id = getIntent().getStringExtra("num_id");
        getRentParkMsg();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rent_park_msg_phoneImv:
                callPhone();
                break;
            case R.id.rent_park_msg_editBtn:
                // The whole bean goes to the edit screen as a Serializable under the key "bean";
                // request code 99 is the one onActivityResult checks.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", bean);
                Intent mIntent = new Intent();              	   //创建Intent对象
                mIntent.putExtras(mBundle);         //把mBundle中的数据放入到 Intent中
                mIntent.setClass(aty, RentParkingActivity.class);
                aty.startActivityForResult(mIntent, 99);
                break;
            case R.id.rent_park_msg_cancelBtn:
                showDialog("是否撤销出租信息", "提示", "确定");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit that returns RESULT_OK closes this screen; any other result leaves it as it
        // was.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void showDialog(String content, String title, String yes) {
        delDialog.show();
        delDialog.setTimeStr(title, content, yes);

        // Both listeners are set again on each show, so each one acts on the current dialog.
        delDialog.setDetermineBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the request starts, so the loading dialog shown
                // by cancelRent takes its place.
                delDialog.dismiss();
                cancelRent();//接口撤销信息
            }
        });
        delDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
    }

    /**
     * 拨打租户电话
     */
    private void callPhone() {
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(aty, Manifest.permission.CALL_PHONE);
        // PERMISSION_GRANTED is 0, so any other value means not granted; when no rationale is due,
        // the permission is requested with code 10, and onRequestPermissionsResult handles the
        // answer.
        if (checkCallPhonePermission != 0) {
            // A rationale is due after an earlier denial, so instead of asking again the user is
            // sent to this app's settings page, and nothing is dialled this time.
            if (ActivityCompat.shouldShowRequestPermissionRationale(aty, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(aty, "请授权！", Toast.LENGTH_LONG).show();
                //引导用户到应用设置页开启权限
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                return;
            } else {
                //申请授权，第二个参数是要申请的权限，第三个参数是申请时的RequestCode
                ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CALL_PHONE}, 10);
            }
        } else {
            // Permission is already held, so the call is placed at once.
            CallPhone();
        }
    }

    /**
     * ACTION_CALL dials without user confirmation and needs CALL_PHONE, so this runs only after
     * the permission is known to be granted; an empty or null renter phone gives a toast instead.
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
        if (requestCode == 10) {
            // grantResults is empty when the request is interrupted, so the length check keeps
            // index 0 from failing; that case counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CallPhone();
            } else {
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initView() {
        // Status "0" is shown as published but not rented: edit and cancel are available and the
        // renter phone row is hidden. Any other status is shown as rented, with the phone row
        // instead of the buttons.
        if (bean.getStatus().equals("0")) {
            phoneRelative.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            statusTv.setText("已发布未出租");
        } else {
            phoneRelative.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            statusTv.setText("已出租");
            phoneTv.setText("" + bean.getRenter_user_phone());
        }
        nameTv.setText("" + bean.getNum_name());
        typeTv.setText("" + bean.getNum_type());
        // The term and price get unit suffixes, e.g. rent_term "6" shows as "6个月", and the dates
        // are joined as effective time, "--", then expired time.
        rentDateTv.setText("" + bean.getRent_term() + "个月");
        rentDateTv2.setText("" + bean.getEffectie_time() + "--" + bean.getExpired_time());
        priceTv.setText("" + bean.getRent_price() + "元");
        titleTv.setText(bean.getRent_message_title());
        contentTv.setText("" + bean.getRent_message_description());
    }

    private void getRentParkMsg() {// 根据车位id获取出租车位详情
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("num_id", num_id);
        // The sign is computed over the map after num_id is put and before sign itself is added,
        // so it covers every other parameter; adding parameters after this line would leave them
        // unsigned.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils
                .post()
                .url("http://api.parking.example/api/parknumrent/get_parknum_rentdetail_by_nid")
                .params(map)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        // A network failure shows a fixed "onError" toast and hides the loading
                        // dialog.
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/parknumrent/get_parknum_rentdetail_by_nid" + "\n-GETRENTPARKMSGDETAIL----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // Any code other than 200 shows the server's message and leaves the
                            // fields unfilled.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                // "data" is read as a string and parsed again as an object; an
                                // empty object shows the message instead of filling bean.
                                JSONObject json_data = new JSONObject(jsonObject.getString("data"));
                                if (json_data.length() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    // get throws JSONException for a missing key, and the catch
                                    // below then skips initView; the loading dialog is still
                                    // dismissed after it.
                                    bean.setRent_id(json_data.get("rent_id").toString());
                                    bean.setNum_id(json_data.get("num_id").toString());
                                    bean.setNum_name(json_data.get("num_name").toString());
                                    bean.setOwner_user_id(json_data.get("owner_user_id").toString());
                                    bean.setCommunity_id(json_data.get("community_id").toString());
                                    bean.setCommunity_name(json_data.get("community_name").toString());
                                    bean.setNum_type(json_data.get("num_type").toString());
                                    bean.setEffectie_time(json_data.get("effectie_time").toString());
                                    bean.setExpired_time(json_data.get("expired_time").toString());
                                    bean.setRent_term(json_data.get("rent_term").toString());
                                    // The server sends the price under the key "rent_prize", which
                                    // is stored through setRent_price.
                                    bean.setRent_price(json_data.get("rent_prize").toString());
                                    bean.setRent_message_title(json_data.get("rent_message_title").toString());
                                    bean.setRent_message_description(json_data.get("rent_message_description").toString());
                                    bean.setRent_file_id(json_data.get("rent_file_id").toString());
                                    bean.setRent_release_time(json_data.get("rent_release_time").toString());
                                    bean.setRenter_user_id(json_data.get("renter_user_id").toString());
                                    bean.setStatus(json_data.get("status").toString());
                                    bean.setRent_image_url(json_data.get("rent_image_url").toString());
                                    bean.setRenter_user_phone(json_data.get("renter_user_phone").toString());
                                }
                                // initView runs after both branches, including when data was empty
                                // and bean was not filled.
                                initView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached whether or not parsing failed, so the loading dialog never stays
                        // open after a response.
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String data = response.body().string();
                        dialog.dismiss();
                        return data;
                    }
                });
    }

    /**
     * Uses the rent_id stored in bean by the detail request, and signs it with the same sign-last
     * order as getRentParkMsg.
     */
    private void cancelRent() {// 撤销出租信息(rent_id)
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("rent_id", bean.getRent_id());
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils
                .post()
                .url("http://api.parking.example/api/parknumrent/cancel_release_rental_info")
                .params(map)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed cancel only hides the loading dialog, with no toast, so the
                        // screen stays open.
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/parknumrent/cancel_release_rental_info" + "\n-CANCELRENT----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // Both outcomes show the server message, but only code 200 closes the
                            // screen; a refused cancel keeps the listing shown.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String data = response.body().string();
                        // As in the detail request, the body is read once and the dialog is
                        // dismissed before onResponse runs.
                        dialog.dismiss();
                        return data;
                    }
                });
    }
}
