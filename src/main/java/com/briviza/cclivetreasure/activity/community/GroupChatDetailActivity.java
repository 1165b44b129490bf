/*
 * Shows a group's details. On every resume it posts the group id and stored user id to the details
 * endpoint through the base activity's postRequest, and onDataResponse fills the title, blacklist
 * count and a five-column member grid from the reply. Tapping a member opens that member's
 * profile; other buttons open the full member list, open the blacklist or leave the group. Leaving
 * is a signed HTTP call, and only a code of 200 goes on to log out of the chat socket and open
 * MainActivity.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.community.GroupChatDetailAdapter;
import com.briviza.cclivetreasure.bean.community.GroupChatDetailEntity;
import com.briviza.cclivetreasure.group_chat.WebSocketUtils;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 群聊详情
 */

public class GroupChatDetailActivity extends MyBaseActivity {
    /*控件*/
    @BindView(id = R.id.reback_rl, click = true)
    RelativeLayout back;//返回按钮
    @BindView(id = R.id.tv_title)
    TextView title;//标题
    @BindView(id = R.id.rv_chat_list_detail)
    RecyclerView rvList;//群成员列表
    @BindView(id = R.id.group_chat_detail_more, click = true)
    RelativeLayout rlMore;//查看更多成员,添加了点击事件
    @BindView(id = R.id.group_chat_detail_black_list, click = true)
    LinearLayout llBlackList;//黑名单根布局，添加了点击事件
    @BindView(id = R.id.group_chat_detail_black_list_text)
    TextView blackText;//黑名单
    @BindView(id = R.id.group_chat_detail_exit, click = true)
    TextView exit;//退出

    /*变量*/
    private GroupChatDetailAdapter detailAdapter;//网格适配器
    private String groupId;//房间号



    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_group_chat_detail);
        groupId = getIntent().getStringExtra("group_id");
    }

    @Override
    public void onDataResponse(int id, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Builds the title as group_name(num). getString throws on a missing key, and any such
            // failure is only printed, leaving the remaining fields as they were.
            title.setText(jsonObject.getString("group_name") + "(" + jsonObject.getString("num") + ")");
            blackText.setText("黑名单(" + jsonObject.getString("black_num") + ")");
            // The blacklist entry is made visible only for admins; nothing here hides it again.
            if (jsonObject.getBoolean("is_admin")){
                llBlackList.setVisibility(View.VISIBLE);
            }
            ArrayList<GroupChatDetailEntity> entities = (ArrayList<GroupChatDetailEntity>) JsonUtils.jsonToArrayList(jsonObject.getString("data"), GroupChatDetailEntity.class);
            detailAdapter.setNewData(entities);
            // The see-more row is hidden when fewer than 20 members come back.
            if (entities.size()<20){
                rlMore.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        detailAdapter = new GroupChatDetailAdapter(new ArrayList<GroupChatDetailEntity>());
        rvList.setLayoutManager(new GridLayoutManager(this, 5));
        rvList.addItemDecoration(new MyItemDecoration(10));
        rvList.setAdapter(detailAdapter);

        // position indexes the adapter's current data, so it matches whatever list setNewData last
        // installed.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(GroupChatDetailActivity.this,DetailDataActivity.class);
                intent.putExtra("group_id",detailAdapter.getData().get(position).getGroup_id());
                intent.putExtra("show_user_id",detailAdapter.getData().get(position).getUser_id());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume updates the counts after returning from the member list or
        // blacklist screens.
        getGroupDetails();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.reback_rl:
                finish();
                break;
            case R.id.group_chat_detail_more://查看全部成员
                Intent intent = new Intent(this,AllMembersActivity.class);
                intent.putExtra("group_id",getIntent().getStringExtra("group_id"));
                startActivity(intent);
                break;
            case R.id.group_chat_detail_black_list://进入黑名单列表
                Intent intent1 = new Intent(this,BlackListActivity.class);
                intent1.putExtra("group_id",getIntent().getStringExtra("group_id"));
                startActivity(intent1);
                break;
            case R.id.group_chat_detail_exit://退出
                logOut();
                break;
        }
    }


    /**
     * 获取群聊详情
     */
    private void getGroupDetails() {
        HashMap<String, String> param = new HashMap<>();
        String user_id = PreferenceHelper.readString(aty, "User", "userId", "");
        param.put("group_id", getIntent().getStringExtra("group_id"));
        param.put("p_user_id", user_id);

        // Uses request id 0; the reply is handled in onDataResponse, which does not look at the
        // id.
        postRequest(param, "http://api.groupchat.example/chat/chat/getGroupDetails", 0);
    }


    private void logOut() {
        String url = "http://api.groupchat.example/chat/Chat/userGroupLoginout";
        HashMap<String, String> params = new HashMap<>();
        String user_id = PreferenceHelper.readString(aty, "User", "userId", "");
        params.put("group_id", groupId);
        params.put("p_user_id", user_id);
        // The sign is computed over group_id and p_user_id before it is added to the map, so it
        // does not cover itself.
        String newSign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", newSign);


        OkHttpUtils
                .post().url(url).params(params)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        // A null body is ignored without a message; a reply that is not JSON, or
                        // lacks code or message, shows the network error toast.
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // On 200 the server message is shown and exitGroup runs; any other
                                // code shows the message and only closes this screen.
                                if (jsonObject.getInt("code") == 200) {
                                    showToast(jsonObject.getString("message"));
                                    exitGroup();
                                } else {
                                    showToast(jsonObject.getString("message"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                            }
                        }
                    }
                });
    }


    /**
     * Tells the chat server this user left the group, closes the socket and starts MainActivity;
     * this screen is not finished here.
     */
    private void exitGroup(){
        WebSocketUtils.logoutChat(groupId);
        WebSocketUtils.closeSocket();
        startActivity(new Intent(this,MainActivity.class));
    }

}
