/*
 * Loads one category's goods from the shop API page by page into a two-column grid, and opens
 * JDGoodsDetailActivity for a tapped item. onCreateView restores the category id if needed, resets
 * to page 1, builds the grid and fetches the first page. The host JDMarketActivity drives paging
 * through loadMore and clearData. Every request outcome calls finishLoadMore on that activity, so
 * its load-more indicator stops. page and totalPage are the shared state: page is the page last
 * asked for, and totalPage is the count from the latest response that carried goods.
 */
package com.briviza.cclivetreasure.fragment.jd_market;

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
import com.briviza.cclivetreasure.activity.jd_market.JDGoodsDetailActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDMarketActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDCategoryGoodsAdapter;
import com.briviza.cclivetreasure.bean.jd_market.JDHomeCateBean;
import com.briviza.cclivetreasure.bean.jd_market.JDgodsEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JDCategoryFragment extends Fragment {


    RecyclerView rvGoods;

    private final String TAG = getClass().getSimpleName();
    private String categoryId;
    /**
     * totalPage stays 0 until a response carries goods, so before then loadMore sends nothing and
     * only ends the load-more.
     */
    private int page = 1, totalPage;
    private Dialog dialog;

    JDCategoryGoodsAdapter adapter;
    private JDMarketActivity mAct;

    /**
     * This is the form the system uses when it re-creates the fragment, so categoryId and mAct
     * then start out null.
     */
    public JDCategoryFragment() {
    }

    /**
     * categoryId is sent as cat_id on every request. activity may be null, as in a fragment the
     * system restores, and then load-more endings are not reported.
     */
    public JDCategoryFragment(JDMarketActivity activity, String s) {
        categoryId = s;
        mAct = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a fragment built with the no-argument constructor lacks categoryId, so it takes
        // back the id stored by onSaveInstanceState; an id from the two-argument constructor is
        // kept.
        if (savedInstanceState != null && categoryId == null) {
            categoryId = savedInstanceState.getString("cat_id");
        }
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        rvGoods = (RecyclerView) view.findViewById(R.id.rv_goods);
        dialog = MyDialogUtil.loadingDialog(getActivity());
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

    private void initData() {
        // A rebuilt view starts again from page 1 with an empty grid.
        page = 1;
        adapter = new JDCategoryGoodsAdapter(new ArrayList<JDgodsEntity>());
    }


    private void initView() {
        rvGoods.setNestedScrollingEnabled(false);
        rvGoods.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvGoods.setAdapter(adapter);
        rvGoods.addItemDecoration(new MyItemDecoration(15));
        rvGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns the tapped JDgodsEntity, and its getWare_id value is sent as the
                // goods_id extra.
                JDgodsEntity item = (JDgodsEntity) adapter.getItem(position);

                Intent intent = new Intent(getActivity(), JDGoodsDetailActivity.class);
                intent.putExtra("goods_id", item.getWare_id());
                startActivity(intent);
            }
        });

    }

    /**
     * Empties the grid and rewinds to page 1, but sends no request and leaves totalPage as it was;
     * the null check covers a call made before onCreateView has built the adapter.
     */
    public void clearData() {
        if (adapter != null) {
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }


    public void getCategoryGoodsData() {
        // dialog is created in onCreateView, so this must not run before the view exists.
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", categoryId);
        params.put("page", page + "");
        params.put("row", "30");
        // The sign is computed over cat_id, page and row only, and is added afterwards, so it is
        // not part of its own input.
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        // connTimeOut gives this call a 3000 ms connect timeout.
        OkHttpUtils.post().url("https://api.shop.example/jd/Apibanner/getCategoryGoods").params(params).build().connTimeOut(3000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                dialog.dismiss();
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                dialog.dismiss();
                e.printStackTrace();
                // the failed page is asked for again by the next load-more
                if (page > 1) {
                    // For example, if page 3 fails, page falls back to 2 and the next loadMore
                    // raises it to 3 again; a failed page 1 stays at 1.
                    page--;
                }
                finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject oj = new JSONObject(response);
                    int code = oj.optInt("code");
                    String data = oj.optString("data");
                    String message = oj.optString("message");
                    // Only code 200 counts as success; any other code shows the server's message
                    // as a toast and ends the load-more.
                    if (code == 200) {
                        JDHomeCateBean bean = (JDHomeCateBean) JsonUtils.getInstanceByJson(JDHomeCateBean.class, data);
                        // A success without goods leaves totalPage and the rows unchanged.
                        if (bean.getGoods()!=null) {
                            totalPage = Integer.parseInt(bean.getGoods().getTotal_page());
                            // Rows are appended, so each page adds up to 30 items below the
                            // earlier pages.
                            adapter.getData().addAll(bean.getGoods().getData());
                            adapter.notifyDataSetChanged();
                        }
                        finishLoadMore();
                    } else {
                        MyToastUtil.createToastConfig().ToastShow(getActivity(), message);
                        finishLoadMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishLoadMore();
                }
            }
        });
    }

    public void loadMore() {
        // For example, with totalPage 3, calls made at page 1 and page 2 step forward and fetch,
        // while a call at page 3 only ends the load-more.
        if (page < totalPage) {
            page++;
            getCategoryGoodsData();
        } else {
            finishLoadMore();
        }
    }

    private void finishLoadMore() {
        if (mAct != null) {
            mAct.finishLoadMore();
        }
    }
}
