/*
 * Shows the user's entry and exit records, ten per page, with pull-to-refresh and load-more. page
 * and totalPage track paging. A refresh clears the list and resets to page 1, while load-more asks
 * for the next page only while pages remain. Each reply appends its rows, and onDataResponse stops
 * both refresh animations first, whatever the reply holds.
 */
package com.briviza.cclivetreasure.activity.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.community.OutInRecordAdapter;
import com.briviza.cclivetreasure.bean.community.OutInRecordEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class OutInRecordActivity extends MyBaseActivity {

    @BindView(id = R.id.rv_list)
    RecyclerView rvList;

    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * 1-based page number sent with each request.
     */
    private int page = 1;
    /**
     * Taken from each reply's total_page; it stays 0 until the first reply, so load-more then just
     * ends its animation.
     */
    private int totalPage;
    private OutInRecordAdapter mAdapter;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_out_in_record);
        defaultInit("出入记录");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new MyItemDecoration(1));
        mAdapter = new OutInRecordAdapter(new ArrayList<OutInRecordEntity>());
        rvList.setAdapter(mAdapter);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                getRecordList();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // On page 2 of 3, load-more requests page 3; on page 3 it only ends the animation.
                if (page < totalPage) {
                    page++;
                    getRecordList();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });

        // The first page is requested as soon as the widgets are ready.
        getRecordList();
    }

    private void getRecordList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(this, "User", "userId"));
        params.put("page", page + "");
        params.put("row", "10");
        postRequest(params, "http://api.app.example/property/Apientrance/entranceUserLog", 1);
    }

    @Override
    public void onDataResponse(int requestCode, String response) {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when total_page is missing, which stops any further load-more.
            totalPage = jsonObject.optInt("total_page");
            ArrayList<OutInRecordEntity> list = JsonUtils.jsonToArrayList(jsonObject.optString("data"), OutInRecordEntity.class);
            // Rows are appended rather than replaced, so a refresh relies on the clear done before
            // its request.
            mAdapter.getData().addAll(list);
            mAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
