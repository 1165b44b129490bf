/*
 * Shows a visitor's details screen. The VisitorRecordBean passed in the "bean" extra supplies a
 * visitor id, and initdata posts that id to the server right away with a signature. The reply is
 * checked for its code and message and reported only as a toast.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.bean.VisitorRecordBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 访客详情
 */
public class VisitorDetailsActivity extends BaseActivity {

    /**
     * click is true on every bound view, but widgetClick only defers to the base class, so taps
     * have no effect of their own here.
     */
    @BindView(id = R.id.name_tv, click = true)
    private TextView nameTv;
    @BindView(id = R.id.phone_tv, click = true)
    private TextView phoneTv;
    @BindView(id = R.id.address_tv, click = true)
    private TextView addressTv;
    @BindView(id = R.id.submit_tv, click = true)
    private Button submitTv;
    @BindView(id = R.id.time_tv, click = true)
    private TextView timeTv;
    @BindView(id = R.id.state_tv, click = true)
    private TextView stateTv;
    @BindView(id = R.id.jurisdiction_tv, click = true)
    private TextView jurisdictionTv;
    private VisitorRecordBean bean;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.visitor_details_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("访客详情");
        showLeftHotArea();
        showRightHotArea();
        setRigthButtonSrc(R.drawable.mine_share_icon);

        initdata();
    }

    private void initdata() {
        bean = new VisitorRecordBean();
        Intent in = getIntent();
        // The freshly created bean is replaced by the extra. Callers must pass a "bean" extra,
        // otherwise bean is null and PostHttp fails at getVisitor_id.
        bean = (VisitorRecordBean) in.getSerializableExtra("bean");
        PostHttp();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    private void PostHttp() {

        Map<String, String> map = new HashMap<>();

        map.put("visitor_id", bean.getVisitor_id());

        //签名
        StringBuffer buffer = new StringBuffer();
        // The signature covers just the literal text "visitor_id=" plus the id; for example, id 15
        // signs "visitor_id=15".
        buffer.append("visitor_id=" + bean.getVisitor_id());


        String sign = Md5Base.createToastConfig().Encryption(buffer.toString());
        map.put("sign", sign);


        OkHttpUtils
                .post()
                .url("http://api.travelapp.example/api/visitor/get_visitorinfo_by_vid")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String json = response.body().string();
                        return json;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        // A network failure shows the literal text "onError" as a toast.
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("isto-----------arg0 = " + response);
                        if (response != null) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                int code = obj.getInt("code");
                                String tishi = obj.getString("message");
                                // Code 200 shows "ok"; any other code shows the server's message,
                                // with + "" giving "null" instead of a null argument.
                                if (code == 200) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "ok");
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, tishi + "");
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON is only logged, and the user sees
                                // nothing.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
