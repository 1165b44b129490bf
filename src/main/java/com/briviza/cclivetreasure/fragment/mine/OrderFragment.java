/*
 * Shows one type of order as a paged list with pull-to-refresh and load-more, and runs the actions
 * on each order: cancel, pay, track shipment, confirm receipt and comment. onResume and refresh
 * reset the page and clear the adapter, then getOrderList builds the parameters. postRequest signs
 * and posts them, and onDataResponse dispatches each successful result by the request id it was
 * given. The page and totalPage fields hold the paging state, while orderEntity and
 * currentPosition record the last tapped order for the dialog callbacks and for the
 * confirm-receipt result. initView must run before any request, because postRequest shows the
 * dialog it creates.
 */
package com.briviza.cclivetreasure.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDPayActivity;
import com.briviza.cclivetreasure.activity.jd_market.OrderDetailActivity;
import com.briviza.cclivetreasure.activity.market.CommentOrderNewActivity;
import com.briviza.cclivetreasure.adapter.mine.OrderAdapter;
import com.briviza.cclivetreasure.bean.mine.OrderEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.CustomDialog;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 普通订单
 */

public class OrderFragment extends Fragment {
    private boolean IS_FIRST_ADDED = true;
    RecyclerView rvOrder;
    private OrderAdapter orderAdapter;
    /**
     * Set by the child-click listener and read later by the confirm dialog and by the
     * confirm-receipt result, so those actions always apply to the order tapped last.
     */
    private OrderEntity orderEntity;
    private int currentPosition;

    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page to request next; totalPage comes from the last list response and stays 0
     * until one arrives, so an early load-more just stops its spinner.
     */
    private int page = 1;
    private int totalPage;

    private String TAG = this.getClass().getSimpleName();
    /**
     * Request ids passed through postRequest and matched in onDataResponse to choose how a
     * successful response is handled.
     */
    private int ID_ORDER_LIST = 1;
    private int ID_CANCEL_ORDER = 2;
    private int ID_CONFIRM_SIGN = 3;
    private int ID_CONFIRM_ORDER = 5;

    private Dialog dialog;

    private String orderType;

    /**
     * The adapter is built in the constructor so it exists before the view; when the system
     * recreates the fragment it uses this constructor, and orderType is then restored from saved
     * state.
     */
    public OrderFragment() {
        orderAdapter = new OrderAdapter(new ArrayList<OrderEntity>());
    }

    public OrderFragment(String orderType) {
        orderAdapter = new OrderAdapter(new ArrayList<OrderEntity>());
        this.orderType = orderType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Saved state is read only when no type was set by the constructor or setOrderType, so an
        // explicitly set type wins.
        if (savedInstanceState != null && orderType == null) {
            orderType = savedInstanceState.getString("order_type");
        }
        View view = inflater.inflate(R.layout.fragment_order, null);
        rvOrder = (RecyclerView) view.findViewById(R.id.rv_order);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);

        orderAdapter.bindToRecyclerView(rvOrder);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.order_no_data, null, false);
        // The empty view appears when the adapter's data list is empty, for example after
        // clearData and before the response arrives.
        orderAdapter.setEmptyView(emptyView);

        initView();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_type", orderType);
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次重新进入fragment，则刷新订单列表
        page = 1;
        orderAdapter.getData().clear();
        orderAdapter.notifyDataSetChanged();
        getOrderList();
    }

    private void initView() {
        // Creates the loading dialog that postRequest shows, which is why requests can only start
        // after this.
        dialog = MyDialogUtil.loadingDialog(getActivity());

        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOrder.addItemDecoration(new MyItemDecoration());
        rvOrder.setAdapter(orderAdapter);

        rvOrder.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the order detail with the order's id, state, separate flag and goods list,
                // plus the fragment's order type.
                OrderEntity item = (OrderEntity) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("order_id", item.getOrderid());
                intent.putExtra("order_type", orderType);
                intent.putExtra("is_separate",item.getIs_separate());
                intent.putExtra("order_state", item.getOrder_state());
                intent.putExtra("order_state", item.getOrder_state());
                intent.putExtra("goods_list", (Serializable)orderAdapter.getData().get(position).getGoods());
                intent.putExtra("order_id", orderAdapter.getData().get(position).getOrderid());
                startActivity(intent);
            }
        });
        //添加子控件的点击事件，
        rvOrder.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //获取点击position处的OrderEntity实体类
                orderEntity = (OrderEntity) adapter.getItem(position);
                // Kept so the dialog callback and the confirm-receipt result can find this row's
                // goods again.
                currentPosition = position;
                int order_state = orderEntity.getOrder_state();
                switch (view.getId()) {
                    //操作1的tv;orderState;待付款的取消订单；1|3待收货的查看物流
                    case R.id.tv_operate1:
                        // Any state other than 1 or 3 makes this button do nothing.
                        if (order_state == 1) {
                            //待付款的取消订单
                            showCustomDialog("是否取消该订单?", order_state);
                        } else if (order_state == 3) {
                            //待收货的查看物流
                            Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
                            intent.putExtra("title", "物流详情");
                            // Tracking opens only for a non-empty order id; otherwise the tap is
                            // ignored.
                            if (!orderEntity.getOrderid().equals("")) {
                                intent.putExtra("url", "http://h5.example/Shop/Shop/shippingTwo?order_id=" + orderEntity.getOrderid());
                                startActivity(intent);
                            }
                        }
                        break;
                    //操作2的tv：待付款的支付；待收货的确认收货；去评论
                    case R.id.tv_operate2:
                        if (order_state == 1) {
                            //待付款的支付
                            showBottomDialog(orderEntity.getMain_order_id(),orderEntity.getReality_amount());
                        } else if (order_state == 3) {
                            //待收货的确认收货
                            showCustomDialog("是否确认收货?", order_state);
                        } else if (order_state <= 4 & order_state != 0) {
                            //去评论
                            Intent intent = new Intent(getActivity(), CommentOrderNewActivity.class);
                            intent.putExtra("goods_list", (Serializable)orderAdapter.getData().get(position).getGoods());
                            intent.putExtra("order_id", orderAdapter.getData().get(position).getOrderid());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        initRefresh();
    }

    /**
     * Passes only the main order id, unlike the other comment launches that also send the goods
     * list; it is reached from the ID_CONFIRM_SIGN branch of onDataResponse.
     */
    private void toComment(OrderEntity item) {
        //去评价
        Intent intent = new Intent(getActivity(), CommentOrderNewActivity.class);
        intent.putExtra("order_id", item.getMain_order_id());
        startActivity(intent);
    }

    /**
     * 初始化加载
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Requests another page only while pages remain: with page 2 and totalPage 2 it
                // just ends the load-more spinner without a request.
                if (page < totalPage) {
                    page += 1;
                    getOrderList();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Stops any running load-more, then resets to page 1 and reloads so refresh always
                // shows the list from the start.
                refreshLayout.finishLoadmore();
                clearData();
                getOrderList();
            }
        });
    }

    private void clearData() {
        page = 1;
        orderAdapter.getData().clear();
        orderAdapter.notifyDataSetChanged();
    }

    private void getOrderList() {
        // The user id comes from the "User" preferences and falls back to an empty string when
        // none is stored.
        String userId = PreferenceHelper.readString(getActivity(), "User", "userId", "");
        HashMap map = new HashMap<>();
        map.put("p_user_id", userId);
        map.put("type", orderType);
        // Ten rows per page; the page number is sent as text, so page 3 becomes "3".
        map.put("row", "10");
        map.put("page", page + "");

        postRequest(map, "http://api.example/jd/Apiorder/getOrderListPage", ID_ORDER_LIST);

    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    private void getCancelOrder(String orderId) {
        String userId = PreferenceHelper.readString(getActivity(), "User", "userId", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p_user_id", userId);
        // Cancelling sends the main order id, while confirming receipt below sends the plain order
        // id.
        map.put("main_order_id", orderId);

        postRequest(map, "http://api.example/jd/Apiorder/cancelOrder", ID_CANCEL_ORDER);
    }

    /**
     * 确认收货
     *
     * @param orderId
     */
    private void getConfirmOrderReceived(String orderId) {
        String userId = PreferenceHelper.readString(getActivity(), "User", "userId", "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p_user_id", userId);
        map.put("order_id", orderId);

        postRequest(map, "http://api.example/jd/Apiorder/confirmOrderReceived", ID_CONFIRM_ORDER);
    }

    /**
     * 网络请求
     *
     * @param params
     * @param url
     */
    public void postRequest(HashMap<String, String> params, String url, final int INTERFACE_ID) {
        // The dialog opened here is dismissed in both onError and onResponse.
        dialog.show();
        // The sign is computed from the parameters before "sign" is added, so it never covers
        // itself; the caller's map is modified in place.
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);

        // The connect timeout is 30 * 1000 = 30000 milliseconds.
        OkHttpUtils.post().url(url).params(params).build().connTimeOut(30 * 1000).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Both spinners are stopped whichever request failed, since this callback does not
                // know whether it was a refresh or a load-more.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                MyToastUtil.createToastConfig().ToastShow(getActivity(), "网络异常");
                dialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Only code 200 reaches onDataResponse; any other code shows the server message,
                // and a body that fails to parse is only logged, with the spinners already
                // stopped.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        if (code == 200) {
                            // The data field is passed on as a string; for the list request it is
                            // an object holding total_page and a nested data array.
                            String data = jsonObject.optString("data");
                            onDataResponse(INTERFACE_ID, data, message);
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * 通过接口id区别返回结果
     *
     * @param id
     * @param data
     */
    private void onDataResponse(int id, String data, String message) {
        if (id == ID_ORDER_LIST) {
            try {
                JSONObject dataJsonObject = new JSONObject(data);
                totalPage = dataJsonObject.optInt("total_page");
                // Rows are appended rather than replacing the list, so page 2 follows page 1;
                // clearing is left to clearData and onResume.
                ArrayList<OrderEntity> orderEntities = (ArrayList<OrderEntity>) JsonUtils.jsonToArrayList(dataJsonObject.optString("data"), OrderEntity.class);
                orderAdapter.getData().addAll(orderEntities);
                orderAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == ID_CONFIRM_SIGN) {
            toComment(orderEntity);
        } else if (id == ID_CANCEL_ORDER) {
            // After a cancel, the server message is shown and the list reloads from page 1 so the
            // order's new state appears.
            MyToastUtil.createToastConfig().ToastShow(getActivity(), message);
            clearData();
            getOrderList();
        } else if (id == ID_CONFIRM_ORDER) {
            Intent intent = new Intent(getActivity(), CommentOrderNewActivity.class);
            // Uses currentPosition and orderEntity from the last child click to open the comment
            // screen with that order's goods and id.
            intent.putExtra("goods_list", (Serializable) orderAdapter.getData().get(currentPosition).getGoods());
            intent.putExtra("order_id", orderEntity.getOrderid());
            startActivity(intent);
        } else {
            // Any id not matched above simply reloads the current page of the list.
            getOrderList();
        }
    }

    /**
     * Takes effect when called before onCreateView, because a saved type is read only when
     * orderType is still null.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Opens the pay screen directly rather than showing a dialog, passing the main order id and
     * the amount as text.
     */
    private void showBottomDialog(String order_id,String price) {
        Intent intent = new Intent(getActivity(), JDPayActivity.class);
        intent.putExtra("order_id",order_id);
        intent.putExtra("price",price);
        startActivity(intent);
    }

    /**
     * flag is the tapped order's state: the ll_pay_wx button cancels only for state 1, submit
     * cancels for 1 or confirms receipt for 3, and any other button id leaves the dialog open.
     */
    private void showCustomDialog(String info, final int flag) {
        new CustomDialog(getActivity(), R.style.dialog, info, new CustomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, int id) {
                switch (id) {
                    case R.id.ll_pay_wx:
                        if (flag == 1) {
                            //取消订单---待付款
                            getCancelOrder(orderEntity.getMain_order_id());
                        }
                        dialog.dismiss();
                        break;
                    case R.id.submit:
                        if (flag == 1) {
                            //取消订单---待付款
                            getCancelOrder(orderEntity.getMain_order_id());
                        } else if (flag == 3) {
                            //确认收货---待收货
                            getConfirmOrderReceived(orderEntity.getOrderid());
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }).setTitle("提示").show();
    }
}
