/*
 * Lists a chat group's blacklisted members in a five-column grid and reloads them from the server
 * each time the screen resumes. It posts the same member-list request as AllMembersActivity, but
 * with type "2". onDataResponse sets the title count and replaces the adapter data. Tapping a cell
 * opens the detail screen for that member and group.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
 * 黑名单成员
 */

public class BlackListActivity extends MyBaseActivity {
    @BindView(id = R.id.rv_black_list)
    RecyclerView rvList;
    @BindView(click = true, id = R.id.reback_rl)
    RelativeLayout back;
    @BindView(click = true, id = R.id.tv_title)
    TextView title;
    private GroupChatDetailAdapter detailAdapter;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_black_list);
    }

    @Override
    public void onDataResponse(int action, String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A count of "0" empties the grid first, so earlier entries are gone even if parsing
            // the data field below then fails.
            if(object.getString("num").equals("0")){
                detailAdapter.getData().clear();
                detailAdapter.notifyDataSetChanged();
            }
            // The count shown comes from the server's num field, not from the number of parsed
            // entries.
            title.setText("黑名单" + "(" + object.getString("num") + ")");
            // getString throws JSONException when data is missing, and the catch below leaves the
            // grid as it was, or empty if num was "0".
            if(object.optString("data")!=null){
                ArrayList<GroupChatDetailEntity> entities = JsonUtils.jsonToArrayList(object.getString("data"), GroupChatDetailEntity.class);
                detailAdapter.setNewData(entities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataResponseNoData(int action, int status, String response) {
        super.onDataResponseNoData(action, status, response);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        detailAdapter = new GroupChatDetailAdapter(new ArrayList<GroupChatDetailEntity>());
        rvList.setLayoutManager(new GridLayoutManager(this, 5));
        rvList.addItemDecoration(new MyItemDecoration(10));
        rvList.setAdapter(detailAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BlackListActivity.this, DetailDataActivity.class);
                // The position indexes the adapter's current data, which onDataResponse replaced.
                intent.putExtra("group_id", detailAdapter.getData().get(position).getGroup_id());
                intent.putExtra("show_user_id", detailAdapter.getData().get(position).getUser_id());
                startActivity(intent);
            }
        });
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
        // The list is refetched whenever the screen returns to the foreground, for example back
        // from the detail screen.
        gelChatUserList();
    }
    private void gelChatUserList() {
        Map<String, String> map = new HashMap<>();
        map.put("group_id", getIntent().getStringExtra("group_id"));
        map.put("type", "2");
        // The action 0 comes back to onDataResponse, which ignores it because this screen sends
        // only this one request.
        postRequest(map, "http://api.community-app.example/chat/chat/selChatUserList", 0);
    }
}
