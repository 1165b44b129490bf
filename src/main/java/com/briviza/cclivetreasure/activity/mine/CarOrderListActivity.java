/*
 * Shows the user's car-service orders as a paged list with pull-to-refresh and load-more. The
 * paging state is held in three fields. page is the page being requested, loadedPage is the last
 * page appended, and totalPage comes from each response. A list response appends its rows and only
 * then records page as loaded. Cancelling an order and pull-to-refresh both clear the list and
 * reload from page 1. Tapping a child view either cancels that order or gets a location fix and
 * starts navigation to its shop.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.mine.CarOrderAdapter;
import com.briviza.cclivetreasure.bean.mine.CarOrderEntity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MapUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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
 * 我的预约 (洗车 / 车辆服务订单), 可取消已下单的订单, 可导航到门店
 */
public class CarOrderListActivity extends MyBaseActivity {

    private static final int ID_ORDER_LIST = 1;
    private static final int ID_CANCEL_ORDER = 2;

    @BindView(id = R.id.rv_list)
    RecyclerView rvList;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private CarOrderAdapter mAdapter;
    /**
     * The page number sent with the next list request.
     */
    private int page = 1;
    /**
     * The last page whose rows were appended. Load-more asks for the page after it, and clearData
     * resets it to 0.
     */
    private int loadedPage = 1;
    /**
     * The page count from the latest list response. It is 0 until a response arrives and stays 0
     * if the response has no total_page.
     */
    private int totalPage;

    @Override
    public void setRootView(Bundle bundle) {
        super.setRootView(bundle);
        setContentView(R.layout.activity_car_order_list);
        // The title is set right after setContentView, once the title views exist.
        defaultInit("我的预约");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mAdapter = new CarOrderAdapter(new ArrayList<CarOrderEntity>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new MyItemDecoration());
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_cancel_order) {
                    cancelOrder(mAdapter.getItem(position).getOrder_id());
                } else {
                    // 导航图标和门店地址: 从当前位置导航到门店
                    final CarOrderEntity order = mAdapter.getItem(position);
                    // The fix arrives asynchronously, and navigation starts inside the callback
                    // with the position just obtained. The shop's longitude and latitude are
                    // parsed from the entity's strings, so they must be numeric.
                    MapUtil.locate(new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation location) {
                            MapUtil.guide(aty, location.getLongitude(), location.getLatitude(),
                                    Double.parseDouble(order.getLongitude()), Double.parseDouble(order.getLatitude()), order.getShop_address());
                        }

                        @Override
                        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
                        }
                    });
                }
            }
        });
        rvList.setAdapter(mAdapter);
        // setEmptyView with a layout id inflates into the bound RecyclerView, so the adapter is
        // bound first.
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setEmptyView(R.layout.order_no_data);
        loadData();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // For example, with totalPage 3 and loadedPage 2, page 3 is requested. With
                // loadedPage 3, the spinner just stops and nothing is sent.
                if (loadedPage < totalPage) {
                    page = loadedPage + 1;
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
        page = 1;
        loadedPage = 0;
        // The backing list is cleared directly. The rows on screen change at the next
        // notifyDataSetChanged, which runs when the list response arrives.
        mAdapter.getData().clear();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(this, "User", "userId", ""));
        map.put("page", page + "");
        // Each page holds 10 rows.
        map.put("row", "10");
        postRequest(map, Constant.CAR_ORDER_LIST, ID_ORDER_LIST);
    }

    private void cancelOrder(String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(this, "User", "userId", ""));
        map.put("order_id", orderId);
        postRequest(map, Constant.CANCEL_CAR_ORDER, ID_CANCEL_ORDER);
    }

    @Override
    public void onDataResponse(int index, String response) {
        // Both spinners are stopped on every response, whichever one is running, including after a
        // cancel response.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (index == ID_ORDER_LIST) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing total_page gives 0, which stops any further load-more.
                totalPage = jsonObject.optInt("total_page");
                ArrayList<CarOrderEntity> list = JsonUtils.jsonToArrayList(jsonObject.optString("list"), CarOrderEntity.class);
                mAdapter.getData().addAll(list);
                // loadedPage moves forward only after a successful parse, so a failed page is
                // requested again on the next load-more.
                loadedPage = page;
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (index == ID_CANCEL_ORDER) {
            MyToastUtil.createToastConfig().ToastShow(aty, "订单已取消");
            // The whole list reloads from page 1, so the cancelled order shows its new state.
            clearData();
            loadData();
        }
    }

    @Override
    protected void onDataResponseNoData(int interfaceId, int code, String message) {
        // Failure also stops both spinners before the server message is shown, so the list does
        // not stay stuck in a loading state.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
    }
}
