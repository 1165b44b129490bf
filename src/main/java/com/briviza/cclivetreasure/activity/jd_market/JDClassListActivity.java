/*
 * Lists the goods of one category passed in the intent (cat_id, cat_name), with paging, three sort
 * modes and a switch between a list and a two-column grid. loadData posts the current page, sort
 * mode (screen) and price direction (sort). onDataResponse either replaces or appends the result,
 * and always feeds both adapters the same items, so toggling the view needs no new request. Sort
 * buttons and pull-to-refresh call clearData before loadData to restart at page 1, while the
 * adapters' load-more callback sets isRefresh and fetches the next page. A scroll listener shows
 * or hides the back-to-top button with a scale-and-fade animation.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.market.MarKetSearchActivity;
import com.briviza.cclivetreasure.activity.market.ShopCartActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDClassGridAdapter;
import com.briviza.cclivetreasure.adapter.jd_market.JDClassListAdapter;
import com.briviza.cclivetreasure.bean.jd_market.JDClassListBean;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class JDClassListActivity extends MyBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(id = R.id.back, click = true)
    RelativeLayout back;
    @BindView(id = R.id.jd_class_list_shop_car, click = true)
    RelativeLayout shopCar;
    @BindView(id = R.id.jd_class_list_search, click = true)
    RelativeLayout search;

    @BindView(id = R.id.jd_class_list_all, click = true)
    TextView tvAll;
    @BindView(id = R.id.jd_class_list_price, click = false)
    TextView tvPrice;
    @BindView(id = R.id.iv_price)
    ImageView ivPrice;
    @BindView(id = R.id.jd_class_list_sale, click = true)
    TextView tvSale;
    @BindView(id = R.id.jd_class_list_linear, click = true)
    LinearLayout llPrice;
    @BindView(id = R.id.jd_class_list_show_way, click = true)
    AppCompatImageView ivShowWay;

    @BindView(id = R.id.tv_title)
    TextView tvTitle;
    @BindView(id = R.id.jd_class_list_recycle)
    RecyclerView recyclerView;
    @BindView(id = R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(id = R.id.jd_class_list_top, click = true)
    ImageView backTop;
    @BindView(id = R.id.jd_class_list_bg, click = true)
    RelativeLayout layoutBg;

    /**
     * Next page to request; starts at 1, is reset to 1 by clearData, and is advanced in
     * onDataResponse only when a page within total_page arrives.
     */
    private int page = 1;

    private JDClassListAdapter listAdapter;
    private JDClassGridAdapter gridAdapter;

    //排序方式 1综合排序、2热卖排序、3价格排序
    private int screen = 1;
    //排序规则    asc=升序 desc=降序
    private String sort = "";
    //展示方式 1为列表，2为网格
    private int showWay = 1;

    /**
     * Set by onLoadMoreRequested; while true, onDataResponse appends results instead of replacing
     * the lists.
     */
    private boolean isRefresh;
    /**
     * Direction of the last price sort; each tap on the price area flips it, so the first tap
     * sends "asc" and the second "desc".
     */
    private boolean isSort;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_jd_class_list);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The overall-sort button starts selected, matching the initial screen = 1.
        tvAll.setSelected(true);
        String name = getIntent().getStringExtra("cat_name");
        tvTitle.setText(name);
        listAdapter = new JDClassListAdapter(new ArrayList<JDClassListBean>());
        gridAdapter = new JDClassGridAdapter(new ArrayList<JDClassListBean>());
        gridAdapter.openLoadAnimation(0);
        listAdapter.openLoadAnimation(0);
        // Both adapters register this activity, so whichever one is attached calls
        // onLoadMoreRequested when its end is reached.
        gridAdapter.setOnLoadMoreListener(this);
        listAdapter.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyItemDecoration());
        gridAdapter.bindToRecyclerView(recyclerView);
        // listAdapter is bound last, so it is the adapter attached at start, matching showWay = 1
        // and the linear layout manager set above.
        listAdapter.bindToRecyclerView(recyclerView);
        // The empty-view layout is set after binding because BaseQuickAdapter inflates it against
        // the bound RecyclerView.
        gridAdapter.setEmptyView(R.layout.layout_jd_list_empty);
        listAdapter.setEmptyView(R.layout.layout_jd_list_empty);
        initRefresh();
        loadData();
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(JDClassListActivity.this, JDGoodsDetailActivity.class);
                // position is looked up in the adapter currently shown, chosen by showWay.
                if (showWay == 1) {
                    intent.putExtra("goods_id", listAdapter.getData().get(position).getWare_id() + "");
                } else {
                    intent.putExtra("goods_id", gridAdapter.getData().get(position).getWare_id() + "");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.jd_class_list_all:
                screen = 1;
                tvAll.setSelected(true);
                tvPrice.setSelected(false);
                tvSale.setSelected(false);
                clearData();
                loadData();
                break;
            case R.id.jd_class_list_sale:
                screen = 2;
                tvAll.setSelected(false);
                tvPrice.setSelected(false);
                tvSale.setSelected(true);
                clearData();
                loadData();
                break;
            case R.id.jd_class_list_linear:
                if (isSort) {
                    sort = "desc";
                    isSort = false;
                    ivPrice.setImageResource(R.mipmap.ic_sort_price_desc);
                } else {
                    sort = "asc";
                    isSort = true;
                    ivPrice.setImageResource(R.mipmap.ic_sort_price_acs);
                }
                // Price sort is mode 3; clearData resets page to 1 so the new ordering loads from
                // the first page.
                screen = 3;
                tvAll.setSelected(false);
                tvPrice.setSelected(true);
                tvSale.setSelected(false);
                clearData();
                loadData();
                break;
            case R.id.jd_class_list_search:
                startActivity(new Intent(this, MarKetSearchActivity.class));
                break;

            case R.id.jd_class_list_shop_car:
                startActivity(new Intent(this, ShopCartActivity.class));
                break;
            case R.id.jd_class_list_show_way:
                // Swapping the layout manager and adapter is enough to change the view, since both
                // adapters already hold the loaded items; no request is made. The grid uses
                // defaultBg and the list defaultWhite for both backgrounds.
                if (showWay == 1) {
                    showWay = 2;
                    layoutBg.setBackgroundResource(R.color.defaultBg);
                    recyclerView.setBackgroundResource(R.color.defaultBg);
                    ivShowWay.setImageResource(R.mipmap.ic_sort_gird);
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                    recyclerView.setAdapter(gridAdapter);
                } else {
                    showWay = 1;
                    layoutBg.setBackgroundResource(R.color.defaultWhite);
                    recyclerView.setBackgroundResource(R.color.defaultWhite);
                    ivShowWay.setImageResource(R.mipmap.ic_sort_list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(listAdapter);
                }
                break;
            case R.id.jd_class_list_top:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }


    @Override
    public void onDataResponse(int requestCode, String data) {
        // Both indicators are stopped first, so the pull-to-refresh spinner ends even when parsing
        // fails.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        try {
            JSONObject object = new JSONObject(data);
            ArrayList<JDClassListBean> list = JsonUtils.jsonToArrayList(object.optString("data"), JDClassListBean.class);
            // A page is accepted only while page <= total_page. With total_page 3, the responses
            // for pages 1, 2 and 3 are shown and page becomes 4. The response to the request for
            // page 4 then takes the else branch and ends load-more.
            if (page <= object.optInt("total_page")) {
                page++;
                if (isRefresh) {
                    // Load-more path: the same parsed items are appended to both adapters, and
                    // each is told the page finished so it can ask for the next one.
                    listAdapter.addData(list);
                    listAdapter.loadMoreComplete();
                    gridAdapter.addData(list);
                    gridAdapter.loadMoreComplete();
                } else {
                    // each adapter keeps its own copy so later addData calls do not add twice
                    gridAdapter.setNewData(list == null ? null : new ArrayList<>(list));
                    listAdapter.setNewData(list);
                }
            } else {
                // loadMoreEnd(false) shows the end-of-list footer and stops further load-more
                // calls.
                listAdapter.loadMoreEnd(false);
                gridAdapter.loadMoreEnd(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the load-more state is reset, so scrolling to the end can trigger
            // another attempt.
            listAdapter.loadMoreComplete();
            gridAdapter.loadMoreComplete();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Reads the stored user id from the "User" preferences, falling back to the default given
        // here.
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        final HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // cat_id is taken from the launching intent on every request, so paging and re-sorting
        // stay within that category.
        params.put("cat_id", getIntent().getStringExtra("cat_id"));
        params.put("ware_name", "");
        params.put("p_user_id", userId);
        params.put("row", "100");
        //排序方式 1综合排序、2热卖排序、3价格排序
        params.put("order_value", screen + "");
        // sort keeps its last value after switching to mode 1 or 2 and is still sent; it is ""
        // until the price area is tapped.
        params.put("order_type", sort);
        postRequest(params, "http://api.shop.example/jd/Apigoods/getGoodsPage", 0);
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Load-more on the refresh layout is turned off; paging is driven by the adapters'
        // RequestLoadMoreListener instead, which is why onLoadmore below is empty.
        refreshLayout.setLoadmoreFinished(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1 with the current sort mode and view.
                clearData();
                loadData();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // visible true means the button is currently hidden. While it is hidden, downward
                // scrolling builds up distance, and once that exceeds the touch slop the button is
                // shown and the flag flips. For example, with a slop of 8, three moves of dy 5
                // give 15. While it is shown, upward scrolling drives distance below minus the
                // slop, and then the button is hidden. distance is reset on each flip so the next
                // change needs a fresh run of scrolling.
                if (distance < -ViewConfiguration.getTouchSlop() && !visible) {
                    backTop.setVisibility(View.GONE);
                    // hide
                    hideFABAnimation(backTop);
                    distance = 0;
                    visible = true;
                } else if (distance > ViewConfiguration.getTouchSlop() && visible) {
                    backTop.setVisibility(View.VISIBLE);
                    // show
                    showFABAnimation(backTop);
                    distance = 0;
                    visible = false;
                }

                // Only movement toward the next state change is counted: downward while hidden,
                // upward while shown; scrolling the other way leaves distance unchanged.
                if (dy > 0 && visible || dy < 0 && !visible) {
                    distance += dy;
                }
            }
        });
    }

    private void clearData() {
        // Resets paging and empties both adapters in place so the following loadData starts from
        // an empty list.
        page = 1;
        listAdapter.getData().clear();
        listAdapter.notifyDataSetChanged();
        gridAdapter.getData().clear();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * 是否隐藏回到顶部的按钮
     */
    private boolean visible = true;
    /**
     * 列表滑动距离
     */
    private int distance = 0;

    @Override
    public void onLoadMoreRequested() {
        // Marks later responses for appending and requests the page held in page, which
        // onDataResponse has already advanced.
        isRefresh = true;
        loadData();
    }

    /**
     * Animates alpha and both scales back to 1 over 400 ms, reversing hideFABAnimation.
     */
    public void showFABAnimation(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f));
        scaleX.setDuration(400);
        scaleX.start();
    }

    public void hideFABAnimation(View view) {

        // Fades and shrinks the view to zero scale over 400 ms; the view's visibility is set
        // separately by the scroll listener.
        ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0f), PropertyValuesHolder.ofFloat("scaleY", 0f));
        scaleX.setDuration(400);
        scaleX.start();
    }
}
