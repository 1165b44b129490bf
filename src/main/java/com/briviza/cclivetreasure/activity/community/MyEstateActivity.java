/*
 * Lists the user's properties and lets them mark one as the default. Loading the list and setting
 * the default are both signed POST requests through OkHttpUtils. Their callbacks hide the shared
 * loading dialog and stop the pull-to-refresh spinner. A successful default change clears and
 * reloads the list, which is also reloaded on every resume and on pull-to-refresh. The adapter
 * shows an empty layout whenever it holds no items.
 */
package com.briviza.cclivetreasure.activity.community;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.community.EstateListAdapter;
import com.briviza.cclivetreasure.bean.community.EstateEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class MyEstateActivity extends BaseActivity {

    @BindView(id = R.id.rv_estate)
    RecyclerView rvEstate;

    @BindView(id = R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Shared by the click listener, clearData and loadData; created in initWidget.
     */
    private EstateListAdapter estateListAdapter;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myestate);
        defaultInit("我的房产");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Created here and shown and dismissed by both requests below.
        dialog = MyDialogUtil.loadingDialog(aty);
        //初始化列表组件
        estateListAdapter = new EstateListAdapter(new ArrayList<EstateEntity>());
        rvEstate.setLayoutManager(new LinearLayoutManager(MyEstateActivity.this));
        rvEstate.setAdapter(estateListAdapter);
        // setEmptyView with a layout id inflates that layout against the bound RecyclerView, so
        // binding must come first.
        estateListAdapter.bindToRecyclerView(rvEstate);
        estateListAdapter.setEmptyView(R.layout.empty_no_estate);

        /**
         * 设置默认房产
         */
        rvEstate.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                setDefaultEstate(estateListAdapter.getItem(position).getCommunity_id());
            }
        });
        //init refresh
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_primary_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first leaves the list empty, showing the empty layout, until the new
                // reply arrives.
                clearData();
                loadData();
            }
        });
    }

    /**
     * 设置默认房产
     */
    private void setDefaultEstate(String community_id) {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("community_id", community_id);
        // The sign is computed from the map before it holds sign, so it covers only user_id and
        // community_id.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.app.example/property/Community/setDefaultCommunity")
                .params(params)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // Returns the raw body text, which is what onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        // Also stops the refresh spinner in case this request followed a pull.
                        refreshLayout.setRefreshing(false);
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "parseNetworkResponse: " + response);
                        dialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only code 200 counts as success, and the list is then reloaded
                                // to show the new default; a reply without code throws and is
                                // reported as a failure.
                                if (jsonObject.getInt("code") == 200) {
                                    clearData();
                                    loadData();
                                    showToast("设置默认房产成功！");
                                } else {
                                    showToast("设置默认房产失败！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("设置默认房产失败！");
                            }
                        }
                    }
                });
    }

    private void clearData() {
        estateListAdapter.getData().clear();
        estateListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Fetches the property list for the stored user id (empty string when none is saved), signed
     * the same way as setDefaultEstate.
     */
    private void loadData() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.app.example/property/Community/userCommunityList")
                .params(params)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "parseNetworkResponse: " + response);
                        dialog.dismiss();
                        refreshLayout.setRefreshing(false);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("code") == 200) {
                                    ArrayList<EstateEntity> list = JsonUtils.jsonToArrayList(jsonObject.getString("data"), EstateEntity.class);
                                    // A non-empty list replaces the data; an empty one sets null
                                    // so the adapter falls back to its empty layout. The list
                                    // stays visible in both cases so that layout can show.
                                    if (list.size() > 0) {
                                        rvEstate.setVisibility(View.VISIBLE);
                                        estateListAdapter.setNewData(list);
                                    } else {
                                        rvEstate.setVisibility(View.VISIBLE);
                                        estateListAdapter.setNewData(null);
                                    }
                                } else {
                                    // A non-200 code hides the whole list, and with it the empty
                                    // layout.
                                    rvEstate.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // A parse failure leaves whatever rows are already shown.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here too; initData adds nothing to the base class.
        loadData();
    }
}
