/*
 * Shows the members of a chat group in a five-column grid with a nickname search box. Each
 * onResume posts a member-list request for the group id from the launching Intent. onDataResponse
 * sets the title count and keeps the parsed members in entities as the unfiltered source. Typing
 * filters entities into the separate list and shows that, so the source is never changed by a
 * search. Tapping a cell opens the detail screen for that member and group.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.community.GroupChatDetailAdapter;
import com.briviza.cclivetreasure.bean.community.GroupChatDetailEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;

/**
 * 全部成员
 */

public class AllMembersActivity extends MyBaseActivity {
    @BindView(id = R.id.rv_all_member)
    RecyclerView rvList;
    @BindView(click = true, id = R.id.reback_rl)
    RelativeLayout back;
    @BindView(click = true, id = R.id.tv_title)
    TextView title;
    @BindView(id = R.id.all_member_edit)
    EditText editText;
    private GroupChatDetailAdapter detailAdapter;
    /**
     * Holds the current filter result; it is cleared and refilled on every text change.
     */
    private ArrayList<GroupChatDetailEntity> list;
    /**
     * Stays null until the first reply arrives; each reply replaces it with the full member list.
     */
    private ArrayList<GroupChatDetailEntity> entities;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_all_member);
    }

    @Override
    public void onDataResponse(int action, String response) {
        try {
            JSONObject object = new JSONObject(response);
            // The count comes from the server's num field, not from the size of the parsed list.
            title.setText("全部成员" + "(" + object.getString("num") + ")");
            entities = JsonUtils.jsonToArrayList(object.getString("data"), GroupChatDetailEntity.class);
            detailAdapter.setNewData(entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        list = new ArrayList<>();
        detailAdapter = new GroupChatDetailAdapter(new ArrayList<GroupChatDetailEntity>());
        rvList.setLayoutManager(new GridLayoutManager(this, 5));
        rvList.addItemDecoration(new MyItemDecoration(10));
        rvList.setAdapter(detailAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AllMembersActivity.this, DetailDataActivity.class);
                // Items are read from the adapter's data rather than from entities, so position
                // indexes the filtered list that is on screen.
                intent.putExtra("group_id", detailAdapter.getData().get(position).getGroup_id());
                intent.putExtra("show_user_id", detailAdapter.getData().get(position).getUser_id());
                startActivity(intent);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a box of only spaces count as empty, which shows every member.
                String content = s.toString().trim();
                doChangeColor(content);
            }
        });
    }

    private void doChangeColor(String ss) {
        // Typing before the first reply arrives does nothing.
        if (entities == null) {
            return;
        }
        list.clear();
        if (ss.equals("")) {
            list.addAll(entities);
            detailAdapter.setNewData(list);
            detailAdapter.notifyDataSetChanged();
        } else {
            for (GroupChatDetailEntity entity : entities) {
                // Case-sensitive substring match, e.g. "an" matches "Zhang" but "AN" does not.
                if (entity.getUser_nick().contains(ss)) {
                    list.add(entity);
                }
            }
            detailAdapter.setNewData(list);
            detailAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.reback_rl:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refetched each time the screen returns to the foreground, for example back
        // from the detail screen.
        gelChatUserList();
    }

    private void gelChatUserList() {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", getIntent().getStringExtra("group_id"));
        // This request differs from BlackListActivity's only in the type value, "1" here. The
        // action 0 comes back to onDataResponse, which ignores it.
        map.put("type", "1");
        postRequest(map, "http://api.community-app.example/chat/chat/selChatUserList", 0);
    }
}
