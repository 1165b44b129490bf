/*
 * Lists the signed-in user's account transactions with pull-down refresh and pull-up paging.
 * initdata wires up the list and sends the first request; PostHttp posts a signed page request,
 * and its callback appends the parsed TransferDetailBean items to mlist, which the adapter
 * renders. Each reply also overwrites page and allPage, which the refresh listener compares to
 * decide whether a pull-up may request the next page.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.TransferDetailAdapter;
import com.briviza.cclivetreasure.bean.TransferDetailBean;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class TransferDetailActivity extends BaseActivity {

    /**
     * Not bound by annotation; it is looked up in initdata, so it stays null until then, and
     * mHandler and the callbacks rely on that order.
     */
    private PullToRefreshListView listView;
    private TransferDetailAdapter adapter;
    @BindView(id = R.id.upkeep_hint_tv)
    private TextView noDataTv;

    private boolean isRefresh;
    private int page = 1;
    /**
     * Starts at 10, so before the first reply up to 10 pages may be requested; each successful
     * reply replaces it with the server's page count.
     */
    private int allPage = 10;
    private List<TransferDetailBean> mlist = new ArrayList<>();
    private String userId;

    /**
     * Receives the delayed message sent by a pull-up at the last page and only closes the refresh
     * header, 300 ms later so that onRefresh has already returned.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //刷新完成
            listView.onRefreshComplete();
        }

    };

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.transfer_detail_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("账单明细");
        showLeftHotArea();
        // userId and the loading dialog must be set before initdata, because initdata ends by
        // calling PostHttp, which uses both.
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        dialog = MyDialogUtil.loadingDialog(aty);


        initdata();


    }

    private void initdata() {
        listView = (PullToRefreshListView) findViewById(R.id.upkeep_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);
        adapter = new TransferDetailAdapter(aty, mlist);
        listView.setAdapter(adapter);

        //设置下拉刷新监听器
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                //更新显示上次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                if (listView.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END) {
                    //下拉刷新：先清空原数据再重新请求第一页
                    if (mlist.size() > 0) {
                        mlist.clear();
                    }
                    page = 1;
                    PostHttp();
                } else {

                    // If the server reports page 3 of 3 pages, a pull-up sends nothing and only
                    // closes the header; at page 2 of 3 it requests page 3.
                    if (page >= allPage) {
                        //使用handler来更新视图
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    } else {
                        page = page + 1;
                        //开始请求数据吧
                        PostHttp();
                    }
                }
            }
        });


        // First load, made once when the screen is set up; later loads come only from the refresh
        // listener.
        PostHttp();


    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        }

    }

    private void PostHttp() {
        dialog.show();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId + "");
        params.put("page", page + "");
        params.put("rows", "10");
        // The sign covers user_id, page and rows as filled so far, so it must stay the last entry
        // added.
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        System.out.println("isto-----------onError" + params.toString());

        OkHttpUtils.post()
                .url("http://api.app.example/api/useramount/get_user_amount_list")
                .params(params)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        // Closing the refresh header on failure keeps the list from staying in its
                        // refreshing state; page keeps any increment made before the request.
                        listView.onRefreshComplete();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        System.out.println("isto-----------arg0 = " + response);
                        if (response != null) {
                            try {

                                JSONObject returnobj = new JSONObject(response);
                                int res = returnobj.getInt("code");
                                String message = returnobj.getString("message");
                                String data = returnobj.getString("data");
                                if (res == 200) {


                                    JSONObject dataObj = new JSONObject(data);
                                    String listdata = dataObj.getString("data");
                                    // page and allPage come from the reply rather than from local
                                    // counting, so the next pull-up works from what the server
                                    // says was returned.
                                    page = dataObj.getInt("page");
                                    allPage = dataObj.getInt("pages");
                                    // New items are appended, so earlier pages stay in the list;
                                    // only the pull-down branch clears it.
                                    mlist.addAll(JsonUtils.jsonToArrayList(listdata, TransferDetailBean.class));
                                    adapter.setList(mlist);
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();

                                } else {
                                    // Non-200 replies show the server's message as the toast text.
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
                                    listView.onRefreshComplete();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, "数据异常");
                                listView.onRefreshComplete();
                            }

                        }
                        dialog.dismiss();

                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String str = response.body().string();
                        // The body read here becomes the string given to onResponse; the dialog is
                        // dismissed in this method and again in onResponse.
                        dialog.dismiss();
                        return str;
                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mlist.size() > 0) {
            mlist.clear();
        }
    }
}
