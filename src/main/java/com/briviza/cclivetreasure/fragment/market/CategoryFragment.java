/*
 * Shows one category's goods in a two-column grid, fetched page by page from the shop goods API
 * and appended to the adapter. onCreateView restores the category id if needed, then builds the
 * loading dialog, the adapter and the grid, and requests page 1. Pull-to-refresh calls clearData
 * to reset the page and empty the list before refetching. Load-more increments page while it is
 * below the totalPage reported by the last response. Each request shows the loading dialog, and
 * the callbacks dismiss it and end the refresh or load-more indicators.
 */
package com.briviza.cclivetreasure.fragment.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.adapter.market.CategoryGoodsAdapter;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {
    RecyclerView rvGoods;
    SmartRefreshLayout refreshLayout;
    private final String TAG = getClass().getSimpleName() ;
    CategoryGoodsAdapter adapter;
    /**
     * Next page to request, counted from 1; only clearData resets it to 1 and only load-more
     * advances it.
     */
    private int page = 1;
    private String categoryId;
    /**
     * Page count from the last response; it stays 0 until one arrives, so a load-more before the
     * first reply just finishes without a request.
     */
    private int totalPage;
    private Dialog dialog;


    public CategoryFragment(){
    }

    /**
     * The id is kept in a field, not in arguments; onSaveInstanceState stores it so that a
     * recreated fragment, built through the empty constructor, can read it back.
     */
    public CategoryFragment(String categoryId){
        this.categoryId = categoryId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fill categoryId from saved state only while it is still null, which is the case after
        // recreation through the empty constructor.
        if (savedInstanceState != null && categoryId == null) {
            categoryId = savedInstanceState.getString("cat_id");
        }
        View view = inflater.inflate(R.layout.fragment_category,container,false);
        rvGoods = (RecyclerView) view.findViewById(R.id.rv_goods);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // The dialog must exist before getCategoryGoodsData runs, since that method shows it at
        // once.
        dialog = MyDialogUtil.loadingDialog(getActivity());

        initRefresh();
        // initData creates the adapter before initView attaches it to the grid.
        initData();
        initView();
        getCategoryGoodsData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cat_id", categoryId);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With totalPage 3 and page 1, two load-mores fetch pages 2 and 3; a third one
                // only closes the footer.
                if (page < totalPage) {
                    page++;
                    getCategoryGoodsData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // clearData resets page to 1 first, so the refetch starts again from the first
                // page.
                clearData();
                getCategoryGoodsData();
            }
        });
    }

    private void initData() {
        adapter = new CategoryGoodsAdapter(new ArrayList<MarketGoodsEntity>());

    }

    private void initView() {
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rvGoods.setAdapter(adapter);
        rvGoods.addItemDecoration(new MyItemDecoration());
        rvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter passed to the callback; its goods_id is the only
                // extra GoodsDetailActivity receives here.
                MarketGoodsEntity goodsEntity = (MarketGoodsEntity) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goods_id",goodsEntity.getGoods_id());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if(page<totalPage){
                    page++;
                    getCategoryGoodsData();
                }else {
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                clearData();
                getCategoryGoodsData();
            }
        });
    }

    public void clearData() {
        // The null check lets this run before onCreateView has built the adapter; in that case
        // page is also left unchanged.
        if (adapter != null) {
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the current page for categoryId and appends the results; callers set page before
     * calling and call clearData first when they want a fresh list.
     */
    public void getCategoryGoodsData(){
        dialog.show();
        HashMap<String,String> map = new HashMap<>();
        map.put("cat_id",categoryId);
        map.put("is_recommend","1");
        map.put("page",page+"");

        // The sign from Md5Base is computed over the three parameters above and only then added,
        // so it is not part of its own input.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        // The connect timeout is 3000 ms.
        OkHttpUtils.post().url("http://api.market.example/shop/Apigoods/getGoodsPage").params(map).build().connTimeOut(3000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                dialog.dismiss();
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                dialog.dismiss();
                e.printStackTrace();
                // Both indicators are ended because the call may have come from either a refresh
                // or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                try {
                    JSONObject responseJo = new JSONObject(response);
                    int code = responseJo.optInt("code");
                    JSONObject data = responseJo.optJSONObject("data");
                    String message = responseJo.optString("message");
                    // totalPage is read from the top level of the response and updated even when
                    // the code is not 200.
                    totalPage = responseJo.optInt("total_page");
                    if (code == 200){
                        ArrayList<MarketGoodsEntity> goodsEntities = (ArrayList<MarketGoodsEntity>) JsonUtils.jsonToArrayList(data.optString("list"),MarketGoodsEntity.class);
                        // Results are appended, not replaced, which is how load-more grows the
                        // list; a refresh gets a clean list only because clearData ran first.
                        adapter.getData().addAll(goodsEntities);
                        adapter.notifyDataSetChanged();

                    }else {
                        // Any code other than 200 shows the server's message as a toast and leaves
                        // the list unchanged.
                        MyToastUtil.createToastConfig().ToastShow(getActivity(),message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the indicators were already ended above.
                    e.printStackTrace();
                }
            }
        });
    }
}
