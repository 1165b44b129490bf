/*
 * Shows the signed-in user's fee payment records as a paged list with pull-to-refresh and
 * load-more. initWidget sets up the adapter and requests page 1. loadData posts the user id, page
 * size and current page, and onDataResponse appends the returned rows and stores the server's page
 * count. onRefresh resets page to 1 and clears the rows before reloading, while onLoadmore
 * advances page only while it is below totalPage; page and totalPage are the state these paths
 * share.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.community.PropertyFeeRecordAdapter;
import com.briviza.cclivetreasure.bean.community.PropertyFeeEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class PropertyFeeRecordActivity extends MyBaseActivity implements OnRefreshLoadmoreListener {

    @BindView(id = R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private PropertyFeeRecordAdapter rvAdapter;
    private int page = 1;
    /**
     * Stays 0 until the first response arrives, and also when total_page is absent because optInt
     * falls back to 0, so load-more in that state only shows the toast.
     */
    private int totalPage;

    @Override
    public void setRootView(Bundle state) {
        super.setRootView(state);
        setContentView(R.layout.activity_property_fee_record);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("缴费记录");

        rvAdapter = new PropertyFeeRecordAdapter(new ArrayList<PropertyFeeEntity>());
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.setAdapter(rvAdapter);
        // Binding comes before setEmptyView because the empty view is inflated from a layout id
        // into the bound RecyclerView.
        rvAdapter.bindToRecyclerView(rvRecord);
        rvAdapter.setEmptyView(R.layout.layout_list_empty);
        // Hidden at start so the placeholder does not show while the first request is pending;
        // onDataResponse decides its visibility from then on.
        rvAdapter.getEmptyView().setVisibility(View.GONE);
        rvRecord.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PropertyFeeRecordActivity.this, PropertyFeeDetail2Activity.class);
                // position indexes the adapter's own data list, which is the same list
                // onDataResponse appends to.
                intent.putExtra("order_id", rvAdapter.getData().get(position).getOrder_id());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(this);

        loadData();
    }

    @Override
    public void onDataResponse(int which, String response) {
        // Both finish calls run because the response may answer either a pull-to-refresh or a
        // load-more, and only the one in progress is affected.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        // 0 is the request code that loadData passes to postRequest.
        if (which == 0) {
            try {
                JSONObject jso = new JSONObject(response);
                totalPage = jso.optInt("total_page");
                String tmp = jso.optString("list");
                List<PropertyFeeEntity> list = JsonUtils.jsonToArrayList(tmp, PropertyFeeEntity.class);
                if (list.size() > 0) {
                    // Rows are appended rather than replaced, so successive pages accumulate;
                    // onRefresh empties the list first so page 1 starts fresh.
                    rvAdapter.getData().addAll(list);
                    rvAdapter.notifyDataSetChanged();
                    rvAdapter.getEmptyView().setVisibility(View.GONE);
                } else {
                    rvAdapter.getEmptyView().setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON is treated like an empty page and shows the
                // placeholder.
                rvAdapter.getEmptyView().setVisibility(View.VISIBLE);
            }
        }

    }

    private void loadData() {
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", userId);
        // Asks for 100 rows per page; the page number goes in as a string because the parameter
        // map holds strings.
        params.put("row", "100");
        params.put("page",page+"");
        postRequest(params, "http://api.property-app.example/property/Apifeeorder/selFeeOrderRecord", 0);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: with total_page 3, pulls from page 1 load pages 2 and 3, and the next pull
        // shows the toast and ends the load-more animation here, since no request will reach
        // onDataResponse.
        if (page < totalPage) {
            page++;
            loadData();
        } else {
            MyToastUtil.createToastConfig().ToastShow(this,"没有更多数据");
            refreshlayout.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list is cleared and page reset before the request so rows from earlier pages do not
        // mix with the reloaded page 1.
        rvAdapter.getData().clear();
        rvAdapter.notifyDataSetChanged();
        page = 1;
        loadData();
    }
}
