/*
 * Shows a list of the user's coupons, filtered by status and loaded page by page, and opens a
 * shopping screen when a usable coupon is tapped. The status filter in type comes from the
 * constructor or, after the fragment is recreated, from the saved instance state. Each resume or
 * pull-to-refresh clears the adapter and requests page 1. Each load-more requests the next page
 * while page is below totalPage. Every request goes through postRequest, which signs the
 * parameters and shows the loading dialog, and on a 200 reply onDataResponse appends the parsed
 * coupons to the adapter's list.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.market.ClassifyActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.adapter.mine.CoupondListAdapter;
import com.briviza.cclivetreasure.bean.mine.CoupondEntity;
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

public class CoupondFragment extends Fragment {
    /**
     * Created once in initView. It is shown at the start of every request and dismissed by both
     * the error and the response callback.
     */
    private Dialog dialog;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page count from the last reply. It stays 0 until a reply arrives, so a load-more before then
     * only closes the footer.
     */
    private int totalPage;
    private int page = 1;
    private RecyclerView rvCoupond;
    private CoupondListAdapter mAdapter;
    /**
     * Sent as the status parameter. It is saved in the instance state so that a recreated fragment
     * asks for the same set of coupons.
     */
    private String type;
    private String TAG = getClass().getSimpleName();
    /**
     * Passed through postRequest and back to onDataResponse so the reply handler knows which
     * request it is parsing.
     */
    private static final int ID_USER_COUPON = 1;

    public CoupondFragment() {
    }

    public CoupondFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle is read only when no constructor set type, which is the case when the system
        // recreates the fragment through the no-argument constructor.
        if (savedInstanceState != null && type == null) {
            type = savedInstanceState.getString("type");
        }
        View inflate = inflater.inflate(R.layout.fragment_order, container, false);
        rvCoupond = (RecyclerView) inflate.findViewById(R.id.rv_order);
        refreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refresh_layout);
        initView();
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    private void initView() {
        dialog = MyDialogUtil.loadingDialog(getActivity());
        // The adapter starts empty. Its backing list is the one that onResume and onRefresh clear
        // and that onDataResponse appends to.
        mAdapter = new CoupondListAdapter(new ArrayList<>());
        rvCoupond.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoupond.addItemDecoration(new MyItemDecoration());
        rvCoupond.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvCoupond);
        mAdapter.setEmptyView(R.layout.empty_no_coupon);

        rvCoupond.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 判断是否可用
                if (!mAdapter.getItem(position).getUse_status().equals("1")) return;
                // 判断来源
                if (mAdapter.getItem(position).getFrom_from().equals("1")) {
                    // For coupons whose from_from is "1", coupon_type decides the target. A value
                    // of "1" opens the classify screen. A value of "2" opens the goods detail with
                    // coupon_type_val as goods_id. A value of "3" opens the first-category screen
                    // in mode 1 with coupon_type_val as cat_id. Any other value does nothing.
                    String couponType = mAdapter.getItem(position).getCoupon_type();
                    if (couponType.equals("1")) {
                        Intent intent = new Intent(getActivity(), ClassifyActivity.class);
                        getActivity().startActivity(intent);
                    } else if (couponType.equals("2")) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("goods_id", mAdapter.getItem(position).getCoupon_type_val());
                        getActivity().startActivity(intent);
                    } else if (couponType.equals("3")) {
                        Intent intent = new Intent(getActivity(), FirstCategoryActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("cat_id", mAdapter.getItem(position).getCoupon_type_val());
                        getActivity().startActivity(intent);
                    }
                } else {
                    // For any other source, the first-category screen opens in mode 2 for the shop
                    // that issued the coupon.
                    Intent intent = new Intent(getActivity(), FirstCategoryActivity.class);
                    intent.putExtra("shop_id", mAdapter.getItem(position).getFrom_from_shop_id());
                    intent.putExtra("type", 2);
                    getActivity().startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, a load-more on page 2 requests page 3, and a
                // load-more on page 3 only closes the footer.
                if (page < totalPage) {
                    page++;
                    loadData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The rows are cleared before page is reset and reloaded so that the append in
                // onDataResponse does not stack a fresh page 1 on top of the old rows.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list reloads from page 1 on every resume, so changes made in screens opened from
        // this list show when the user comes back.
        page = 1;
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        String userId = PreferenceHelper.readString(getActivity(), "User", "userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("status", type);
        // row fixes the page size at 10. The page number is sent as text.
        params.put("row", "10");
        params.put("page", page+"");
        postRequest(params, "http://api.mall.example/shop/Apicoupon/UserCou", ID_USER_COUPON);
    }

    public void postRequest(HashMap<String, String> params, String url, final int id) {
        dialog.show();
        // The refresh and load-more indicators are closed as soon as a request starts, and again
        // in each callback.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        Md5Base mc = Md5Base.createToastConfig();
        // The sign is computed over the parameters before it is added to them, so the sign never
        // covers itself.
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
                        // A reply whose code is not 200 is dropped without a message. A reply that
                        // cannot be parsed as JSON is only logged.
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            onDataResponse(id, data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void onDataResponse(int id, String data) {
        if (id == ID_USER_COUPON) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // totalPage is updated here, and this value is what onLoadmore uses to decide
                // whether another page exists.
                totalPage = jsonObject.optInt("total_page");
                String json = jsonObject.optString("list");
                List<CoupondEntity> list = JsonUtils.jsonToArrayList(json, CoupondEntity.class);
                // Rows are appended rather than replaced, which is why each reload path clears the
                // list first.
                mAdapter.getData().addAll(list);
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
