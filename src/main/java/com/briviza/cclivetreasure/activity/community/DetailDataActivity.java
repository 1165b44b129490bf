/*
 * Shows a chat group member's nickname and avatar and, when the server reports the viewer as an
 * admin, a button to add that member to a blacklist or remove them from it. initWidget requests
 * the member's details through postRequest with request code 0, and the base class delivers the
 * body to onDataResponse, which fills the views and stores `status`. Tapping the button opens a
 * confirm dialog; confirming calls getData with the add or remove endpoint, chosen by `status`. On
 * a 200 reply getData tells WebSocketUtils about the change and closes the screen. showUserId,
 * nickName and headUrl are set by the details load and reused by that websocket call.
 */
package com.briviza.cclivetreasure.activity.community;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.group_chat.WebSocketUtils;
import com.briviza.cclivetreasure.utils.GlideUtils;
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
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class DetailDataActivity extends MyBaseActivity {
    /**
     * Blacklist state from the details reply: "1" selects the add action, any other value selects
     * remove. It is only read when is_admin is 1, which is also the only case in which the submit
     * button is visible.
     */
    private String status;
    @BindView(click = true, id = R.id.detail_data_submit)
    TextView submit;
    @BindView(click = true, id = R.id.reback_rl)
    RelativeLayout back;
    @BindView(click = true, id = R.id.detail_data_nick)
    TextView nick;
    @BindView(click = true, id = R.id.detail_data_img)
    ImageView icon;
    private String showUserId;
    private String nickName;
    private String headUrl;
    private String groupId;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_detail_data);
    }

    @Override
    public void onDataResponse(int requestCode, String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // The reply is parsed as one flat object; a missing key throws JSONException and skips
            // the remaining steps, so later views keep their layout state.
            nickName = jsonObj.getString("nick_name");
            headUrl = jsonObj.getString("user_head_img");
            nick.setText(nickName);
            GlideUtils.loadImage(this, headUrl, icon);
            int isAdmin = jsonObj.getInt("is_admin");
            // Example: is_admin 1 with status "1" shows the add label, is_admin 1 with status "0"
            // shows the remove label, and is_admin 0 hides the button.
            if (isAdmin == 1) {
                submit.setVisibility(View.VISIBLE);
                status = jsonObj.getString("status");
                if (status.equals("1")) {
                    submit.setText("加入黑名单");
                } else {
                    submit.setText("解除黑名单");
                }
            } else {
                submit.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getDetailsUser();
    }

    private void getDetailsUser() {
        HashMap<String, String> param = new HashMap<String, String>();
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        String group_id = getIntent().getStringExtra("group_id");
        param.put("group_id", group_id);
        // p_user_id is the signed-in user read from preferences, with "" when none is stored;
        // group_id and show_user_id come from the launching intent.
        param.put("p_user_id", userId);
        showUserId = getIntent().getStringExtra("show_user_id");
        param.put("show_user_id", showUserId);
        // Request code 0 is passed back to onDataResponse, which does not check it, so every
        // postRequest reply on this screen is parsed as member details.
        postRequest(param, "http://api.example/chat/chat/getDetailsUser", 0);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.reback_rl:
                finish();
                break;
            case R.id.detail_data_submit:
                showChooseDialog();
                break;
        }
    }

    private void showChooseDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_community, null);
        // The dialog is a fixed 275 by 180 dp, converted to pixels, and the same params are given
        // to setContentView.
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(275), DensityUtil.dip2px(180));
        view.setLayoutParams(dialogParams);
        dialog.setContentView(view, dialogParams);
        // notChooseButton and notbutton look up the same view; setOnClickListener keeps only the
        // last listener, and both listeners only dismiss.
        final Button notChooseButton = (Button) view.findViewById(R.id.btn_not_choose);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_title);
        Button notbutton = (Button) view.findViewById(R.id.btn_not_choose);
        Button button = (Button) view.findViewById(R.id.btn_choose);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        if (status.equals("1")) {
            textView.setText("是否将该用户加入黑名单？");
        } else {
            textView.setText("是否将该用户解除黑名单？");
        }
        notbutton.setText("取消");
        button.setText("确认");

        notbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        notChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // status is read again at confirm time, so the endpoint matches the label shown in
                // the dialog.
                if (status.equals("1")) {
                    getData("http://api.example/chat/chat/addBlackList");
                } else {
                    getData("http://api.example/chat/chat/removeBlackList");
                }
            }
        });
        dialog.show();
    }

    private void getData(final String url) {
        HashMap<String, String> map = new HashMap<>();
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        // groupId is kept in a field because makeBlack needs it inside the response callback.
        groupId = getIntent().getStringExtra("group_id");
        map.put("group_id", groupId);
        map.put("show_user_id", getIntent().getStringExtra("show_user_id"));
        map.put("p_user_id", userId);
        // The sign covers the three params above and is added last, so it is not part of its own
        // input.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        OkHttpUtils.post().url(url).params(map).build().connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e) {
                // This dialog is the activity's inherited field, not the confirm dialog, which was
                // already dismissed when the user confirmed.
                dialog.dismiss();
                e.printStackTrace();
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            showToast(jsonObject.getString("message"));
                            // The endpoint string decides which websocket update runs: an add
                            // calls makeBlack with the group and member ids, and a remove calls
                            // addInGroup with the name and avatar cached from the details load.
                            if (url.equals("http://api.example/chat/chat/addBlackList")) {
                                WebSocketUtils.makeBlack(groupId,showUserId);
                            }else {
                                WebSocketUtils.addInGroup(showUserId,headUrl,nickName);
                            }
                            finish();
                        } else {
                            showToast(jsonObject.getString("message"));
                            // A non-200 reply also shows the server message and closes the screen,
                            // so any reply that parses ends the screen.
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a reply that fails to parse keeps the screen open.
                        showToast("数据异常");
                    }
                }
            }
        });
    }
}
