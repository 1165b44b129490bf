/*
 * Shows a paged, pull-to-refresh list of goods for either one category or one shop, chosen by the
 * "type" intent extra that initData reads. loadData posts the current page to one of two endpoints
 * and tags the request 1 for a category or 2 for a shop. onDataResponse appends the returned
 * items, stores the server's total and retitles the screen from the category or shop object in the
 * reply. Load-more moves to the next page only while fewer items are held than that total, and
 * refresh resets to page 1 and empties the list before reloading. Tapping an item opens the goods
 * detail screen with that item's goods_id.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.market.FirstCategoryGoodsAdapter;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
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

public class FirstCategoryActivity extends MyBaseActivity {
    @BindView(id = R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private FirstCategoryGoodsAdapter mAdapter;
    /**
     * One-based page number sent with each request; only onLoadmore advances it and clearData
     * resets it.
     */
    private int page = 1;
    /**
     * Only one of cateId and shopId is set by initData; loadData picks the endpoint by whether
     * cateId is non-empty.
     */
    private String cateId;
    private String shopId;   //店铺id
    /**
     * Total reported by the server; it stays 0 until the first reply, so a load-more before then
     * finishes at once because 0 < 0 is false.
     */
    private int totalCount;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_first_category);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Placeholder title; onDataResponse replaces it with the category or shop name once a
        // reply carries one.
        defaultInit("车服务");
        mAdapter = new FirstCategoryGoodsAdapter(new ArrayList<MarketGoodsEntity>());
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.addItemDecoration(new MyItemDecoration(1));

        mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null));
        rvGoods.setAdapter(mAdapter);
        rvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FirstCategoryActivity.this, GoodsDetailActivity.class);
                MarketGoodsEntity marketGoodsEntity = (MarketGoodsEntity) mAdapter.getItem(position);
                intent.putExtra("goods_id",marketGoodsEntity.getGoods_id());
                startActivity(intent);
            }
        });
        initRefresh();
        loadData();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With 20 items held and a total of 45, page goes from 1 to 2 and more is fetched;
                // once 45 are held, the spinner is just closed.
                if (mAdapter.getData().size() < totalCount) {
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

    /**
     * The list is emptied without a notify; the next response's notifyDataSetChanged redraws it.
     */
    private void clearData() {
        page = 1;
        mAdapter.getData().clear();
    }

    @Override
    public void onDataResponse(int id, String response) {
        // Both indicators are closed before parsing, so they stop even when the JSON fails to
        // parse.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        try {
            JSONObject json = new JSONObject(response);
            ArrayList<MarketGoodsEntity> goodsEntities = JsonUtils.jsonToArrayList(json.optString("list"), MarketGoodsEntity.class);
            // optInt yields 0 when "total_limit" is absent, which blocks any further load-more.
            totalCount = json.optInt("total_limit");
            // Results accumulate across pages; a refresh avoids duplicates only because clearData
            // has already emptied the list.
            mAdapter.getData().addAll(goodsEntities);
            mAdapter.notifyDataSetChanged();
            // The id is the tag loadData passed to postRequest: 1 for a category, otherwise a
            // shop.
            if (id == 1) {
                JSONObject jsonObject = json.optJSONObject("category");
                if (jsonObject != null) {
                    defaultInit(jsonObject.optString("cat_name"));
                }
            } else {
                JSONObject jsonObject = json.optJSONObject("shop");
                if (jsonObject != null) {
                    defaultInit(jsonObject.optString("shop_name"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Relies on initData having set cateId or shopId before it runs.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(cateId)) {
            params.put("cat_id", cateId);
            params.put("page", page + "");
            postRequest(params, "http://api.shop.example/shop/Apigoods/getGoodsPage", 1);
        } else {
            params.put("shop_id", shopId);
            params.put("page", page + "");
            postRequest(params, "http://api.shop.example/shop/Apigoods/getShopGoodsList", 2);
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // A missing "type" extra defaults to 1, so the screen then runs in category mode.
        if (getIntent().getIntExtra("type", 1) == 1) {
            cateId = getIntent().getStringExtra("cat_id");
        } else {
            shopId = getIntent().getStringExtra("shop_id");
        }
    }
}
