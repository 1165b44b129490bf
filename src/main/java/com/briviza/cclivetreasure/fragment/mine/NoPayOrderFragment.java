/*
 * Shows the user's unpaid orders page by page. Tapping a row opens the order detail, and a click
 * on any child view in a row opens payment for that order. Each resume or pull-to-refresh calls
 * clearData and then getOrderList for page 1. Each load-more requests the next page while page is
 * below totalPage. postRequest signs the parameters, shows the loading dialog and sends the
 * request. On a 200 reply it passes the data to onDataResponse, which appends the orders for a
 * list reply and otherwise clears and reloads the list.
 */
package com.briviza.cclivetreasure.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.market.PayActivity;
import com.briviza.cclivetreasure.activity.market.UnpayOrderDetailActivity;
import com.briviza.cclivetreasure.adapter.mine.NoPayOrderAdapter;
import com.briviza.cclivetreasure.bean.mine.NoPayOrderEntity;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.utils.PreferenceHelper;

public class NoPayOrderFragment extends Fragment {
    private NoPayOrderAdapter adapter;
    private Dialog dialog;
    private boolean IS_FIRST_ADDED = true;
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private int totalPage;
    RecyclerView rvOrder;
    private String TAG = getClass().getSimpleName();
    /**
     * Request ids passed through postRequest. onDataResponse parses only ID_ORDER_LIST replies and
     * handles any other id by reloading from page 1.
     */
    private int ID_ORDER_LIST = 1;
    private int ID_CANCEL_ORDER = 2;
    private int ID_CONFIRM_SIGN = 3;

    public NoPayOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.fragment_order, null);
        adapter = new NoPayOrderAdapter(new ArrayList<NoPayOrderEntity>());
        rvOrder = (RecyclerView) inflate.findViewById(R.id.rv_order);
        refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refresh_layout);
        adapter.bindToRecyclerView(rvOrder);
        // The adapter shows this view whenever its list is empty, for example after clearData and
        // before the reply arrives.
        View orderNodata = LayoutInflater.from(getContext()).inflate(R.layout.order_no_data, null, false);
        adapter.setEmptyView(orderNodata);
        initView();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        getOrderList();
    }

    private void initView() {
        dialog = MyDialogUtil.loadingDialog(getActivity());
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOrder.addItemDecoration(new MyItemDecoration());
        rvOrder.setAdapter(adapter);

        // A tap on a row opens that order's detail screen, keyed by its main order id.
        rvOrder.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoPayOrderEntity item = (NoPayOrderEntity) adapter.getItem(position);
                String order_id = item.getMain_order_id();
                Intent intent = new Intent(getActivity(), UnpayOrderDetailActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
            }
        });

        // A click on any child view in a row starts payment for that row's order. Which child
        // views report clicks is set by the adapter.
        rvOrder.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NoPayOrderEntity item = (NoPayOrderEntity) adapter.getItem(position);
                toPay(item);
            }
        });
        initRefresh();
    }

    /**
     * The pay screen receives the main order id, the amount from reality_amount, and
     * goods_use_type "1".
     */
    private void toPay(NoPayOrderEntity item) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("order_id", item.getMain_order_id());
        intent.putExtra("price", item.getReality_amount());
        intent.putExtra("goods_use_type", "1");
        startActivity(intent);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPage 4, a load-more on page 4 requests nothing and only
                // closes the footer.
                if (page < totalPage) {
                    page++;
                    getOrderList();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The load-more footer is closed first so that a refresh started while a load-more
                // is running does not leave the footer spinning.
                refreshlayout.finishLoadmore();
                clearData();
                getOrderList();
            }
        });
    }

    /**
     * Reset shared by resume, refresh and non-list replies. page goes back to 1 together with the
     * cleared rows so the next append starts from the first page.
     */
    private void clearData() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    private void getOrderList() {
        String userId = PreferenceHelper.readString(getActivity(), "User", "userId", "");
        HashMap<String, String> params = new HashMap<>();
        // This endpoint takes the user id as p_user_id, with a fixed page size of 10.
        params.put("p_user_id", userId);
        params.put("row", "10");
        params.put("page", page + "");
        postRequest(params, "http://api.mall.example/shop/Apiordernew/getNoPayOrder", ID_ORDER_LIST);
    }

    public void postRequest(HashMap<String, String> params, String url, final int id) {
        // Here the indicators are closed only in the callbacks, not when the request starts.
        dialog.show();
        Md5Base mc = Md5Base.createToastConfig();
        String sign = mc.getSign(params);
        params.put("sign", sign);
        OkHttpUtils.post().url(url).params(params).build()
                .connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                MyToastUtil.createToastConfig().ToastShow(getActivity(), "网络异常");
                dialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String json) {
                Log.i(TAG, "onResponse: --------" + json);
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        // A reply whose code is not 200 shows the server's message in a toast. A
                        // reply that cannot be parsed shows the network-error toast.
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            onDataResponse(id, data);
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        MyToastUtil.createToastConfig().ToastShow(getActivity(), "网络异常");
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void onDataResponse(int id, String data) {
        if (id == ID_ORDER_LIST) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // totalPage from this reply is what onLoadmore uses to decide whether a further
                // page exists.
                totalPage = jsonObject.optInt("total_page");
                // The order rows sit under a nested "data" key inside the reply's data object.
                String json = jsonObject.optString("data");
                List<NoPayOrderEntity> list = JsonUtils.jsonToArrayList(json, NoPayOrderEntity.class);
                adapter.getData().addAll(list);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any reply other than a list reply clears the rows and requests page 1 again, so the
            // list matches the server after the action.
            clearData();
            getOrderList();
        }
    }
}
