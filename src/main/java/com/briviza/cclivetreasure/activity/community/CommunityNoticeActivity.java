/*
 * Shows a paged list of one community's notices, fetched ten rows at a time from a signed POST
 * endpoint, and opens a notice's detail page in a web view when a row is tapped. initWidget sets
 * the title and calls initdata, which wires the adapter, divider, empty view and the
 * refresh/load-more listener. onResume and that listener both set `page` and call loadData.
 * loadData replaces the list for page 1 and appends for later pages, then stores total_page, which
 * decides whether load-more sends another request. `page` is shared by the listener, onResume and
 * the network callbacks, and a failed load rolls it back.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.adapter.community.CommunityNoticeAdapter;
import com.briviza.cclivetreasure.bean.community.CommunityNoticeEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class CommunityNoticeActivity extends BaseActivity {

    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(id = R.id.rv_notice)
    private RecyclerView rvNotice;
    @BindView(id = R.id.fl_tip)
    FrameLayout flNoMsg;
    private String communityId;
    /**
     * One-based page counter: onRefresh and onResume reset it to 1, onLoadmore increments it
     * before requesting, and onError undoes that increment.
     */
    private int page = 1;
    private CommunityNoticeAdapter adapter;
    /**
     * total_page is the last page count the server reported; it starts at 0, so load-more sends
     * nothing until a first page has loaded.
     */
    private int pageSum, total_page;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_notice);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        defaultInit("社区公告");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        // The caller must use this exact key; the id read here is sent as community_id with every
        // page request.
        communityId = getIntent().getStringExtra("conmmunity_id");
        adapter = new CommunityNoticeAdapter(new ArrayList<>());
        rvNotice.setLayoutManager(new LinearLayoutManager(this));
        rvNotice.setAdapter(adapter);
        // 给每一个Item设置监听
        rvNotice.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data list, which is the list loadData fills,
                // so the tapped row maps to its notice id.
                CommunityNoticeEntity.NoticeEntity rbean = (CommunityNoticeEntity.NoticeEntity) adapter.getData().get(position);
                Intent intent2 = new Intent(CommunityNoticeActivity.this, AdWebViewActivity.class);
                intent2.putExtra("title", "公告详情");
                intent2.putExtra("url", "http://h5.example/property/property/communityMsgInfo?notice_id=" + rbean.getNotice_id());
                startActivity(intent2);
            }
        });
        DividerItemDecoration itemDecoration  = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.shp_divider));
        rvNotice.addItemDecoration(itemDecoration);
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // come first.
        adapter.bindToRecyclerView(rvNotice);
        adapter.setEmptyView(R.layout.notice_empty);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with total_page 3 and page 3, no request is sent and finishLoadmore
                // just stops the spinner; at page 2 it moves to 3 and loads.
                if (page < total_page) {
                    page++;
                    loadData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // Clearing before the request empties the screen while page 1 loads; the page-1
                // response then replaces the data through setNewData.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialog.show();
        // Each return to the screen reloads from the first page, which drops any pages appended by
        // earlier load-more calls.
        page = 1;
        loadData();
    }

    private void loadData() {
        dialog.show();
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("community_id", communityId);
        map.put("page", page + "");
        map.put("row", "10");
        // The signature is computed over the four params before "sign" itself is added, so it is
        // not part of its own input; any new parameter must be put before this call.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        OkHttpUtils.post().url("http://api.example/property/Banner/getCommunityNotice").params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadmore(false);
                // Load-more increments page before requesting, so on failure page 3 falls back to
                // 2 and the next load-more asks for page 3 again; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // data is read before code is checked; if either key is missing, getString
                        // or getInt throws and the catch below skips the update.
                        String data = jsonObject.getString("data");
                        if (code == 200) {
                            CommunityNoticeEntity dataBean = (CommunityNoticeEntity) JsonUtils.getInstanceByJson(CommunityNoticeEntity.class, data);
                            List<CommunityNoticeEntity.NoticeEntity> dataList = dataBean.getNotice();
                            // Page 1 replaces the list and shows flNoMsg only when it came back
                            // empty, for example zero notices makes it VISIBLE.
                            if (page == 1) {
                                adapter.setNewData(dataList);
                                flNoMsg.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                            } else {
                                // Later pages are appended to the adapter's own list, and that
                                // same list is passed back so the adapter redraws with old and new
                                // rows.
                                List<CommunityNoticeEntity.NoticeEntity> notices = adapter.getData();
                                notices.addAll(dataList);
                                adapter.setNewData(notices);
                            }
                            // Updated after every successful page, so the next onLoadmore compares
                            // against the newest count.
                            total_page = dataBean.getTotal_page();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String string = response.body().string();
                // Both indicators are closed as successful as soon as the body is read, whatever
                // code it carries; onError closes them as failed instead.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadmore(true);
                Log.i(TAG, "parseNetworkResponse: "+string);
                dialog.dismiss();
                return string;
            }
        });
    }
}
