/*
 * Shows whether the signed-in user has a payout account bound and lets them bind or unbind one. On
 * start, initdata loads the stored user id and posts a signed status query. Its reply calls Type,
 * which switches the screen between bound mode (account shown, button unbinds) and unbound mode
 * (input shown, button binds). Type also records the current mode in isok2. A button tap reads
 * isok2 and sends either an unbind request or a bind request with the typed account. Each
 * request's reply calls Type again, so the screen follows the server's answer.
 */
package com.briviza.cclivetreasure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviza.cclivetreasure.utils.Md5Base;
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

public class BoundAlipayActivity extends BaseActivity {

    @BindView(id = R.id.account_number_edt)
    private TextView account_number_edt;
    @BindView(id = R.id.bound_et)
    private EditText bound_et;
    /**
     * widgetClick handles this button's id, so taps on it start a bind or unbind through TieBind.
     */
    @BindView(id = R.id.bangding_btn,click = true)
    private Button bangding_btn;
    @BindView(id = R.id.user_bound_tv)
    private TextView user_bound_tv;
    @BindView(id = R.id.yanzhen_tv)
    private TextView yanzhen_tv;
    private boolean isok;
    /**
     * True only while the screen is in bound mode. Only Type sets it, and the button tap reads it
     * to choose unbind over bind.
     */
    private boolean isok2;
    /**
     * Starts empty so initdata loads it from preferences. If nothing is stored it stays empty and
     * is still sent as user_id.
     */
    private String userId="";
    /**
     * phone is the account shown in bound mode. It comes from the status reply, or from the input
     * field just before a bind request.
     */
    private String phone,user;
    private int id;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.bound_alipay_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("绑定支付宝");
        showLeftHotArea();
        initdata();
    }

    /**
     * Runs once from initWidget. The user id must be set here before UserAlipayHttp, because the
     * query sends it.
     */
    private void initdata() {

        // A user id already set is kept; preferences are only read when none is held yet.
        if(TextUtils.isEmpty(userId)){
            userId=PreferenceHelper.readString(aty,"User","userId","");
        }
        UserAlipayHttp();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bangding_btn:
                // Passes the current mode: true sends an unbind, false tries a bind.
                TieBind(isok2);
                break;
            default:
                break;
        }
    }
    /**
     * true shows the bound account read-only with an unbind button; false shows the input field
     * with a bind button. Both branches set isok2 to match, so the next tap sends the matching
     * request.
     */
    private void Type(boolean type){
        if(type){
            yanzhen_tv.setVisibility(View.GONE);
            account_number_edt.setVisibility(View.VISIBLE);
            bound_et.setVisibility(View.GONE);
            user_bound_tv.setText("当前已绑定");
            bangding_btn.setText("解绑");
            account_number_edt.setText(""+phone);
            isok2=true;
        }else{
            yanzhen_tv.setVisibility(View.VISIBLE);
            bound_et.setVisibility(View.VISIBLE);
            account_number_edt.setVisibility(View.GONE);
            user_bound_tv.setText("支付宝账号");
            bangding_btn.setText("绑定");
            isok2=false;
        }
    }
    /**
     * The parameter shadows the unused field of the same name and carries isok2. An empty input
     * only shows a toast and sends nothing.
     */
    private void TieBind(boolean isok){
        if(isok){
            JieHttp();
        }else{
            // Stored in the field because BangHttp sends phone, and a later Type(true) displays
            // it.
            phone = bound_et.getText().toString();
            if(!TextUtils.isEmpty(phone)){
                BangHttp();
            }else{
                MyToastUtil.createToastConfig().ToastShow(aty, "请输入支付宝账号");
            }
        }
    }


    /**
     * Code 200 means bound, and data.account becomes the shown account. Any other code means
     * unbound. A network error shows a toast. A reply missing code or message throws inside the
     * try, so the screen keeps its layout state.
     */
    private void UserAlipayHttp(){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",userId);
        // The sign is computed over the params before "sign" itself is added, so it covers user_id
        // only.
        String sign= Md5Base.createToastConfig().getSign(map);
        map.put("sign",sign);

        String url="http://api.service.example/api/cashout/get_band_info";
        // The 30000 ms connect timeout bounds how long the status query may take to connect.
        OkHttpUtils.post().url(url).params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("BoundAlipayActivity--获取绑定支付宝状态---------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "获取绑定状态失败");
            }
            @Override
            public void onResponse(String arg0) {
                System.out.println("BoundAlipayActivity- 获取绑定支付宝状态----------arg0 = "+arg0);

                if(arg0 != null){
                    try {
                        JSONObject js=new JSONObject(arg0);
                        int code = js.getInt("code");
                        String message = js.getString("message");
                        if(code==200){
                            JSONObject obj=js.getJSONObject("data");
                            // Must be stored before Type(true), which copies phone into the shown
                            // text.
                            phone = obj.getString("account");
                            Type(true);
                        }else{
                            Type(false);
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
     * Sends user_id and the typed account, signed over both. On code 200 the screen switches to
     * bound mode.
     */
    private void BangHttp(){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("account",phone);
        String sign= Md5Base.createToastConfig().getSign(map);
        map.put("sign",sign);

        String url="https://api.service.example/api/cashout/band_account";
        OkHttpUtils.post().url(url).params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call arg0, Exception arg1) {
                // A network failure is only logged; the screen stays in unbound mode.
                System.out.println("BoundAlipayActivity--获取绑定支付宝状态---------onError");					}
            @Override
            public void onResponse(String arg0) {
                System.out.println("BoundAlipayActivity- 获取绑定支付宝状态----------arg0 = "+arg0);

                if(arg0 != null){
                    try {
                        JSONObject js=new JSONObject(arg0);
                        int code = js.getInt("code");
                        String message = js.getString("message");
                        if(code==200){
                            JSONObject obj=js.getJSONObject("data");
                            // The account in the reply is read but not kept, so bound mode shows
                            // the typed value held in phone.
                            obj.getString("account");
                            Type(true);
                        }else{
                            // On refusal the server's message is shown and the screen stays in
                            // unbound mode.
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                            Type(false);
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
     * Sends only user_id, signed. Code 200 switches to unbound mode; any other code shows the
     * server message and stays bound.
     */
    private void JieHttp(){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",userId);
        String sign= Md5Base.createToastConfig().getSign(map);
        map.put("sign",sign);
        String url="http://api.service.example/api/cashout/unband_account";
        OkHttpUtils.post().url(url).params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("BoundAlipayActivity--获取绑定支付宝状态---------onError");					}
            @Override
            public void onResponse(String arg0) {
                System.out.println("BoundAlipayActivity- 获取绑定支付宝状态----------arg0 = "+arg0);

                if(arg0 != null){
                    try {
                        JSONObject js=new JSONObject(arg0);
                        int code = js.getInt("code");
                        String message = js.getString("message");
                        if(code==200){
                            Type(false);
                        }else{
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                            Type(true);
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
