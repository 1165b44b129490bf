/*
 * Runs a paged goods search for a keyword and shows the results either as a list or as a
 * two-column grid. The keyword arrives as an intent extra. The search box, the sort tabs,
 * pull-to-refresh and load-more all lead to loadData, which posts the keyword, sort code,
 * direction and page number. Each response is appended to both adapters, so the list and the grid
 * hold the same rows and switching view needs no reload. A change of keyword or sort first resets
 * page to 1 and empties both lists, while load-more only advances the page while it is below the
 * server's total_page.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDGoodsDetailActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDClassGridAdapter;
import com.briviza.cclivetreasure.adapter.jd_market.JDClassListAdapter;
import com.briviza.cclivetreasure.bean.jd_market.JDClassListBean;
import com.briviza.cclivetreasure.bean.market.SortEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class SearchResultActivity extends MyBaseActivity {
    @BindView(id = R.id.rl_back, click = true)
    RelativeLayout rlBack;
    @BindView(id = R.id.iv_clear, click = true)
    ImageView ivClear;
    @BindView(id = R.id.et_keyword)
    EditText etKeyWord;
    @BindView(id = R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(id = R.id.iv_show_way)
    ImageView ivShowWay;
    @BindView(id = R.id.fl_show_way, click = true)
    FrameLayout flShowWay;
    @BindView(id = R.id.iv_price)
    ImageView ivPrice;
    @BindView(id = R.id.tv_all, click = true)
    TextView tvAll;
    @BindView(id = R.id.tv_sale, click = true)
    TextView tvSale;
    @BindView(id = R.id.tv_price)
    TextView tvPrice;
    @BindView(id = R.id.ll_price, click = true)
    LinearLayout llPrice;
    @BindView(id = R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Server sort code sent as order_value: "1" for the all tab, "2" for sales and "3" for price,
     * set by the tab clicks in widgetClick.
     */
    private String sort = "1";
    private JDClassGridAdapter gridAdapter;
    private JDClassListAdapter listAdapter;
    private List<SortEntity> sortEntities;
    /**
     * Sort direction sent as order_type: empty for the all tab, "desc" for sales, and "asc" or
     * "desc" for price.
     */
    private String order = "";
    /**
     * The 1-based page requested next; it is reset to 1 whenever the results are cleared.
     */
    private int page=1;
    private static final int ID_SEARCH_RESULT = 1;
    private String searchContent;
    /**
     * Page count from the last response's total_page; it stays 0 until the first response arrives,
     * so load-more sends nothing before then.
     */
    private int totalPage;
    /**
     * Price direction toggle: 1 means the next price tap sorts ascending, 2 means it sorts
     * descending.
     */
    private int priceSort = 1;
    /**
     * 1 while the linear list is shown, 2 while the two-column grid is shown.
     */
    private int showWay = 1;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_search_result);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        dialog = MyDialogUtil.loadingDialog(aty);
        tvAll.setSelected(true);
        listAdapter = new JDClassListAdapter(new ArrayList<>());
        gridAdapter = new JDClassGridAdapter(new ArrayList<>());
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(listAdapter);
        // Both adapters are bound to the same RecyclerView so each gets its own empty layout; the
        // list adapter is bound last, matching the linear layout manager and showWay 1.
        gridAdapter.bindToRecyclerView(rvGoods);
        gridAdapter.setEmptyView(R.layout.layout_list_empty);
        listAdapter.bindToRecyclerView(rvGoods);
        listAdapter.setEmptyView(R.layout.layout_search_result_empty);
        // The clicked item is always read from listAdapter, even in grid mode. This works because
        // every response is appended to both adapters in the same order, so a position names the
        // same goods in either view.
        rvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchResultActivity.this, JDGoodsDetailActivity.class);
                JDClassListBean listBean = (JDClassListBean) listAdapter.getItem(position);
                intent.putExtra("goods_id", listBean.getWare_id());
                startActivity(intent);
            }
        });
        // searchContent must already hold the intent extra read in initData at this point, because
        // its length is used to put the cursor at the end of the keyword.
        etKeyWord.setText(searchContent);
        etKeyWord.setSelection(searchContent.length());
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Fires for the keyboard's search action or a hardware Enter, and the new keyword
                // replaces the old results from page 1. The lists are emptied without a notify;
                // the response later appends to both adapters and notifies them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH||(keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchContent = etKeyWord.getText().toString().trim();
                    listAdapter.getData().clear();
                    gridAdapter.getData().clear();
                    page=1;
                    loadData();
                    // Returning true consumes the action; any other action returns false and is
                    // left to default handling.
                    return true;
                }
                else{
                    return false;
                }
            }
        });
        initRefresh();
        loadData();
    }

    @Override
    public void onDataResponse(int requestId, String response) {
        // Both the refresh and the load-more indicators are stopped, since the response does not
        // say which gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.optString("data");
            // total_page is read on every response and bounds later load-more requests.
            totalPage=jsonObject.optInt("total_page");
            ArrayList<JDClassListBean> listBeans = (ArrayList<JDClassListBean>) JsonUtils.jsonToArrayList(data, JDClassListBean.class);
                // Rows are appended, not replaced, so pages accumulate; every path that starts a
                // new search empties the lists first.
                listAdapter.getData().addAll(listBeans);
                listAdapter.notifyDataSetChanged();
            gridAdapter.getData().addAll(listBeans);
            gridAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, load-more from page 1 and from page 2 each advance
                // the page and fetch; at page 3 the indicator is just closed and no request is
                // sent.
                if (page < totalPage) {
                    page++;
                    loadData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1 with the current keyword and sort.
                clearData();
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra key is read exactly as spelled here, so the launching screen must use the same
        // key.
        searchContent = getIntent().getStringExtra("serach_content");
        sortEntities = new ArrayList<>();
    }


    private void loadData() {
        // The user id comes from the "User" preferences and is an empty string when none is
        // stored.
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("ware_name", searchContent);
        map.put("p_user_id", userId);
        map.put("order_value", sort);
        map.put("order_type",order);
        map.put("page",""+page);
        // Ten items per page; the server's total_page for this size drives the load-more check.
        map.put("size","10");
        // The reply arrives in onDataResponse, which handles it without checking the request id.
        postRequest(map, "https://api.shop.example/jd/Apigoods/getGoodsPage", ID_SEARCH_RESULT);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_clear:
                etKeyWord.setText("");
                break;
            case R.id.fl_show_way:
                // Switching view only swaps the layout manager and the adapter; both adapters
                // already hold the same rows, so nothing is reloaded.
                if (showWay == 1) {
                    showWay=2;
                    ivShowWay.setImageResource(R.mipmap.ic_sort_gird);
                    rvGoods.setLayoutManager(new GridLayoutManager(this,2));
                    rvGoods.setAdapter(gridAdapter);
                } else {
                    showWay=1;
                    ivShowWay.setImageResource(R.mipmap.ic_sort_list);
                    rvGoods.setLayoutManager(new LinearLayoutManager(this));
                    rvGoods.setAdapter(listAdapter);
                }
                break;
            // Each tab sets the sort code and direction, marks only its own label as selected,
            // then reloads from page 1 through clearData and loadData.
            case R.id.tv_all:
                sort = "1";
                order="";
                tvAll.setSelected(true);
                tvPrice.setSelected(false);
                tvSale.setSelected(false);
                clearData();
                loadData();
                break;
            case R.id.tv_sale:
                sort = "2";
                order="desc";
                tvAll.setSelected(false);
                tvPrice.setSelected(false);
                tvSale.setSelected(true);
                clearData();
                loadData();
                break;
            case R.id.ll_price:
                sort = "3";
                // priceSort starts at 1, so the first tap sorts ascending and sets it to 2; the
                // next tap sorts descending and sets it back to 1.
                if (priceSort == 1) {//低到高
                    priceSort = 2;
                    order="asc";
                    ivPrice.setImageResource(R.mipmap.ic_sort_price_adc);
                } else {
                    priceSort = 1;
                    order="desc";
                    ivPrice.setImageResource(R.mipmap.ic_sort_price_desc);
                }
                tvAll.setSelected(false);
                tvPrice.setSelected(true);
                tvSale.setSelected(false);
                clearData();
                loadData();
                break;
        }
    }

    /**
     * Resets to page 1 and empties both adapters with a notify, so the screen stays empty until
     * the new first page arrives.
     */
    private void clearData() {
        page=1;
        listAdapter.getData().clear();
        listAdapter.notifyDataSetChanged();
        gridAdapter.getData().clear();
        gridAdapter.notifyDataSetChanged();
    }
}
