/*
 * Shows product categories in a left list and the goods of the selected category in a two-column
 * grid on the right. Loading the categories selects the first one and requests page 1 of its
 * goods. Tapping a category, pulling to refresh or loading more requests pages through
 * getGoodsData. The shared page and totalPage fields drive paging. Every reply arrives in
 * onDataResponse, which routes it by request id.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.market.MarketLeftAdapter;
import com.briviza.cclivetreasure.adapter.market.MarketRightAdapter;
import com.briviza.cclivetreasure.bean.market.MarketCategoryEntity;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;

/*
* 全部分类
* */
public class ClassifyActivity extends MyBaseActivity {
    /**
     * Request id for the category list; every other reply id is treated as a goods page.
     */
    private int ID_CATEGOTY = 1;
    private final static int ID_GOODS = 2;

    @BindView(id = R.id.classify_recycle)
    RecyclerView recyclerView;
    @BindView(id = R.id.classify_recycle2)
    RecyclerView recyclerView2;
    private MarketLeftAdapter leftAdapter;
    private MarketRightAdapter rightAdapter;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private String categoryId;
    /**
     * Next goods page to request; category taps and refreshes set it back to 1, and load-more
     * raises it.
     */
    private int page = 1;//请求页
    /**
     * Set from total_page in each goods reply and read by load-more to stop paging.
     */
    private int totalPage;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify);
    }

    @Override
    protected void initWidget() {
        defaultInit("全部分类");
        // Assigns a loading dialog to the dialog field that the base activity provides.
        dialog = MyDialogUtil.loadingDialog(aty);
        showLeftHotArea();
        showRightHotArea();
        setRigthButtonSrc(R.mipmap.search);
        // The right title-bar button, set to a search icon, opens the market search screen.
        addNewBackListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipActivity(ClassifyActivity.this, MarKetSearchActivity.class);
            }
        });

        leftAdapter = new MarketLeftAdapter(new ArrayList<MarketCategoryEntity>());
        rightAdapter = new MarketRightAdapter(new ArrayList<MarketGoodsEntity>());
        recyclerView.setAdapter(leftAdapter);
        recyclerView2.setAdapter(rightAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the tapped category, then empties the goods grid and restarts at page
                // 1, so goods from two categories never mix.
                leftAdapter.setSelectPosition(position);
                leftAdapter.notifyDataSetChanged();
                categoryId = leftAdapter.getItem(position).getCatgoryId();
                rightAdapter.getData().clear();
                rightAdapter.notifyDataSetChanged();
                page=1;
                getGoodsData(categoryId);//获取商品列表数据
            }
        });
        recyclerView2.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {//跳转到商品详情
                Intent intent = new Intent(ClassifyActivity.this, GoodsDetailActivity.class);
                MarketGoodsEntity item = rightAdapter.getItem(position);
                intent.putExtra("goods_id", item.getGoods_id());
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
                // Asks for the next page only while pages remain; with totalPage 3 it requests
                // pages 2 and 3, then just ends the load-more spinner.
                if (page < totalPage) {
                    page++;
                    getGoodsData(categoryId);//获取商品列表数据
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the current category from page 1 after emptying the grid.
                page = 1;
                rightAdapter.getData().clear();
                rightAdapter.notifyDataSetChanged();
                getGoodsData(categoryId);//获取商品列表数据
            }
        });
    }

    /**
     * Resets paging and empties both lists' data, but refreshes only the goods grid.
     */
    private void clearData() {
        page = 1;
        leftAdapter.getData().clear();
        rightAdapter.getData().clear();
        rightAdapter.notifyDataSetChanged();
    }

    /*
    * 获取分类下的商品列表数据
    * cat_id 分类id
    * page 页
    * */
    private void getGoodsData(String categoryId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", categoryId);
        // The page number goes to the server as a string in the form map.
        map.put("page", page + "");
        postRequest(map, "http://api.shop.example/shop/Apigoods/getGoodsPage", ID_GOODS);
    }

    private void loadData() {
        postRequest(new HashMap<String, String>(), "http://api.shop.example/shop/apigoods/getCategoryAll", ID_CATEGOTY);
    }

    @Override
    public void onDataResponse(int whichRequest, String data) {
        // Both spinners are stopped on every reply, whichever request it answers.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (whichRequest == ID_CATEGOTY) {
            try {
                ArrayList<MarketCategoryEntity> list = JsonUtils.jsonToArrayList(data, MarketCategoryEntity.class);
                leftAdapter.setNewData(list);
                // An empty or null category list leaves categoryId unset and requests no goods.
                if (list != null && list.size() != 0) {
                    categoryId = list.get(0).getCatgoryId();
                    getGoodsData(categoryId);//获取商品列表数据
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(data);
                totalPage = obj.optInt("total_page");//总页数
                ArrayList<MarketGoodsEntity> list = JsonUtils.jsonToArrayList(obj.optString("list"), MarketGoodsEntity.class);
                // Goods replies are appended, so later pages extend the grid; the grid is emptied
                // before any page-1 request.
                rightAdapter.getData().addAll(list);
                rightAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
