/*
 * Lists the signed-in user's refund and after-sales records, ten per page, with pull-to-refresh
 * and load-more. The page counter and totalPage are shared by the refresh listener, the load-more
 * listener and onDataResponse. loadData always requests the current page, and each reply appends
 * its rows and updates totalPage. A refresh resets page to 1 and empties the rows first, while a
 * failed parse rolls page back. Tapping a row opens RefundDetailActivity for that refund.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.mine.RefundListAdapter;
import com.briviza.cclivetreasure.bean.mine.RefundEntity;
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

/**
 * 退款售后列表页面
 */
public class RefundListActivity extends MyBaseActivity {

    @BindView(id = R.id.rv_list)
    RecyclerView rvList;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private RefundListAdapter mAdapter;
    /**
     * 1-based page number sent with every request; only load-more raises it and only clearData
     * resets it.
     */
    private int page = 1;
    /**
     * Page count from the latest reply; it is 0 until the first reply arrives, so an earlier
     * load-more only stops the footer.
     */
    private int totalPage;

    @Override
    public void setRootView(Bundle bundle) {
        super.setRootView(bundle);
        setContentView(R.layout.activity_refund_list);
        defaultInit("退款/售后");
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        mAdapter = new RefundListAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new MyItemDecoration());
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RefundListActivity.this, RefundDetailActivity.class);
                // position indexes the adapter's own data list, which holds the rows appended in
                // onDataResponse.
                intent.putExtra("refund_id", mAdapter.getItem(position).getRefund_id());
                startActivity(intent);
            }
        });
        rvList.setAdapter(mAdapter);
        // setEmptyView with a layout id inflates against the adapter's bound RecyclerView, so
        // binding has to happen first.
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setEmptyView(R.layout.order_no_data);
        loadData();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 1, the next two pulls fetch pages 2 and 3; a
                // third pull only finishes the footer.
                if (page < totalPage) {
                    page++;
                    loadData();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                clearData();
                loadData();
            }
        });
    }

    private void clearData() {
        // The adapter is not notified here; the emptied list is redrawn when onDataResponse calls
        // notifyDataSetChanged.
        page = 1;
        mAdapter.getData().clear();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void loadData() {
        String user_id = PreferenceHelper.readString(this, "User", "userId");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("page", page + "");
        // row fixes the page size at ten records.
        map.put("row", "10");
        postRequest(map, "http://api.carservice.example/shop/Apirefund/getUserRefundList", 1);
    }

    @Override
    public void onDataResponse(int index, String response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (index == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String list = jsonObject.optString("list");
                totalPage = jsonObject.optInt("total_page");
                ArrayList<RefundEntity> refundEntities = JsonUtils.jsonToArrayList(list, RefundEntity.class);
                // Rows are appended rather than replaced, which is why a refresh must clear the
                // list before requesting page 1.
                mAdapter.getData().addAll(refundEntities);
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // Rolling page back makes the next load-more request the same page again; page
                // never drops below 1.
                if (page > 1) {
                    page--;
                }
                mAdapter.notifyDataSetChanged();
                Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
