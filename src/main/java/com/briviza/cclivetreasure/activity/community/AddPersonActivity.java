/*
 * Collects a phone number, an optional name and an identity for one estate and community, then
 * posts them as a signed form to the server. initWidget reads the estate and community ids from
 * the launching Intent once, and every submit sends them. Tapping the identity label opens a
 * drop-down whose two options write their text into that label. The submit button then reads the
 * label back as the identity, so the label text is also the selected value. A reply that parses
 * shows the server's message and closes the screen.
 */
package com.briviza.cclivetreasure.activity.community;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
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

public class AddPersonActivity extends BaseActivity {

    @BindView(id = R.id.add_person_phone)
    EditText phone;
    @BindView(id = R.id.add_person_name)
    EditText name;
    @BindView(click = true, id = R.id.add_person_text)
    TextView addPerson;

    @BindView(click = true, id = R.id.add_person_btn)
    ImageView btn;
    private PopupWindow popupWindow = null;
    private String estate_id;
    private String community_id;
    public static final String ESTATE = "estate_id";
    public static final String COMMUNITY = "community_id";

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_person);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("添加人员");
        // Read once here; submitData sends whatever these two fields hold.
        estate_id = getIntent().getStringExtra(ESTATE);
        community_id = getIntent().getStringExtra(COMMUNITY);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.add_person_btn:
                // Only the phone is required; the name field may be empty. The check is an exact
                // empty match, so a phone made of spaces passes.
                if (phone.getText().toString().equals("")) {
                    //提示未输入手机号
                    MyToastUtil.createToastConfig().ToastShow(this, "请输入手机号");
                    return;
                }
                // The label keeps this initial text until an option in showPopup replaces it, so a
                // match here means no identity has been picked.
                if (addPerson.getText().toString().equals("选择人员身份")) {
                    //提示未选择身份
                    MyToastUtil.createToastConfig().ToastShow(this, "请选择身份");
                    return;
                }
                // The label's current text is sent as the identity value.
                submitData(addPerson.getText().toString());
                break;

            case R.id.add_person_text:
                showPopup();
                break;
        }

    }

    private void submitData(String type) {
        Map<String, String> mMap = new HashMap();
        mMap.put("community_id", community_id);
        mMap.put("estate_id", estate_id);
        mMap.put("phone", phone.getText().toString());
        mMap.put("identity", type);
        mMap.put("phone_name", name.getText().toString());
        // The signature is computed while the map holds only the five request fields. The sign
        // entry is added afterwards, so it is not part of its own input.
        String signs = Md5Base.createToastConfig().getSign(mMap);
        mMap.put("sign", signs);
        // The connect timeout is given in milliseconds, so 30000 is 30 seconds.
        OkHttpUtils.post().url("http://api.community-app.example/property/Community/userAddUser").params(mMap).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String jsonString = response.body().string();
                return jsonString;
            }

            @Override
            public void onError(Call call, Exception e) {
                MyToastUtil.createToastConfig().ToastShow(AddPersonActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // A reply that is not JSON, or that lacks a message field, throws and
                        // lands in the catch below, and the screen stays open.
                        JSONObject object = new JSONObject(response);
                        MyToastUtil.createToastConfig().ToastShow(AddPersonActivity.this, object.getString("message"));
                        // The screen closes after any reply that parses and has a message,
                        // whatever that message says.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToastUtil.createToastConfig().ToastShow(AddPersonActivity.this, "提交失败");
                    }
                }

            }
        });

    }

    /*
    初始化Popupwindow
     */
    private void showPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_community, null);
        TextView textView = view.findViewById(R.id.pop_community_text);
        TextView textView2 = view.findViewById(R.id.pop_community_text2);
        // The popup is as wide as the label, so it lines up under it, and it is not focusable.
        // Each call builds a new window.
        popupWindow = new PopupWindow(view, addPerson.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPerson.setTextColor(Color.BLACK);
                // Copying the option's text into the label is how the choice is stored for
                // widgetClick.
                addPerson.setText(textView.getText().toString());
                popupWindow.dismiss();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPerson.setTextColor(Color.BLACK);
                addPerson.setText(textView2.getText().toString());
                popupWindow.dismiss();
            }
        });


        // Alpha 0xb0 makes this a translucent black. Setting a background together with outside
        // touchable lets a touch outside the popup dismiss it.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setOutsideTouchable(true);
        // Anchored at the label's left edge, 1 pixel below it.
        popupWindow.showAsDropDown(addPerson, 0, 1);
    }
}
