/*
 * Shows the user's group chats and lets them switch group before returning to the chat screen.
 * onResume posts a list request, and onDataResponse fills the adapter and puts the total in the
 * title. Tapping an allowed row either reopens the current group or asks WebSocketUtils to change
 * group. That switch completes only when a socket message with category 107 arrives, which then
 * uses the id and name saved at the tap. Every exit, including the back key, goes through jumpAct,
 * which starts GroupChatActivity and finishes this screen.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.community.GroupChatListAdapter;
import com.briviza.cclivetreasure.bean.community.GroupChatEntity;
import com.briviza.cclivetreasure.group_chat.WebSocketUtils;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 讨论组
 */
public class GroupChatListActivity extends MyBaseActivity {
    @BindView(id = R.id.reback_rl)
    RelativeLayout rlBack;

    @BindView(id = R.id.rv_list)
    RecyclerView rvList;

    private GroupChatListAdapter mAdapter;
    /**
     * Group the user came from, taken from the group_id extra; a tapped row is compared with it to
     * decide whether a switch is needed.
     */
    private String groupId;
    /**
     * Target of a pending switch, set on tap and read later by the socket callback; null until a
     * row with status 1 is tapped.
     */
    private String changeGroupId;
    private String changeGroupName;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_group_chat_list);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("讨论组");
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow does not just close; it reopens the original group with the name
                // it was given.
                jumpAct(groupId,getIntent().getStringExtra("group_name"));
            }
        });
        groupId = getIntent().getStringExtra("group_id");

        initList();
        // Installs a socket callback tied to this screen; a category-107 message confirms the
        // change asked for in the item click, so sGroupId is updated before leaving.
        WebSocketUtils.setmOnCallBak(new WebSocketUtils.OnCallBak() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onMessage(final String bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(bytes);
                    // optInt yields 0 when category is missing, so other messages are ignored.
                    if (jsonObject.optInt("category") == 107) {
                        WebSocketUtils.sGroupId = changeGroupId;
                        jumpAct(changeGroupId, changeGroupName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    private void initList() {
        mAdapter = new GroupChatListAdapter(new ArrayList<GroupChatEntity>());
        rvList.setLayoutManager(new LinearLayoutManager(GroupChatListActivity.this));
        rvList.addItemDecoration(new MyItemDecoration());
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Status 1 marks an enterable group; any other value only shows the blacklist
                // toast.
                if (mAdapter.getData().get(position).getStatus() == 1) {
                    changeGroupId = mAdapter.getData().get(position).getGroup_id();
                    changeGroupName = mAdapter.getData().get(position).getGroup_name();
                    // A different group goes through the socket and navigation waits for the 107
                    // reply; the current group jumps straight back.
                    if (!groupId.equals(mAdapter.getData().get(position).getGroup_id())) {
                        WebSocketUtils.changeGroup(changeGroupId);
                    } else {
                        jumpAct(groupId,getIntent().getStringExtra("group_name"));
                    }
                } else {
                    showToast("您已经被该讨论组加入黑名单！");
                }
            }
        });
    }

    private void jumpAct(String id, String name) {
        Intent intent = new Intent(GroupChatListActivity.this, GroupChatActivity.class);
        intent.putExtra("group_id", id);
        intent.putExtra("group_name", name);
        startActivity(intent);
        GroupChatListActivity.this.finish();
    }

    @Override
    public void onDataResponse(int requestCode, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing data or total key throws JSONException, which is logged and leaves the
            // list and title unchanged; total 3 gives a title ending in (3).
            ArrayList<GroupChatEntity> list = JsonUtils.jsonToArrayList(jsonObject.getString("data"), GroupChatEntity.class);
            defaultInit("讨论组(" + jsonObject.getString("total") + ")");
            mAdapter.setNewData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so initWidget does not load the list itself.
        getGroupList();
    }

    private void getGroupList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        postRequest(params, "http://api.app.example/chat/chat/groupList", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key acts like the back arrow and returns true so the default handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpAct(groupId,getIntent().getStringExtra("group_name"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
