/*
 * Shows the signed-in user's prize-win records as a paged list, fetched from the server 10 at a
 * time and shown through an adapter that wraps the activity's own list. Pulling from the start
 * clears the list and reloads page 1. Pulling from the end asks for the next page until the
 * server's page count is reached. PostHttp sends each request; a good response overwrites page and
 * pageSum with the server's values and appends records, while any failure goes through
 * onRequestFailed, which undoes a next-page step. initdata must build the dialog and the list view
 * before the first PostHttp.
 */
package com.briviza.cclivetreasure.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.WinningRecordAdapter;
import com.briviza.cclivetreasure.bean.WinningRecordBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class WinningRecordActivity extends BaseActivity {
    private PullToRefreshListView listview;
    /**
     * The adapter gets this same list instance, so records added or cleared here appear after
     * notifyDataSetChanged.
     */
    private List<WinningRecordBean> list = new ArrayList<>();
    private WinningRecordAdapter adapter;
    private WinningRecordBean mWinningRecordBean;
    /**
     * Current 1-based page; pageSum stays 0 until the first good response, so a pull from the end
     * before then shows the end-of-list toast.
     */
    private int page;
    private int pageSum;
    private String userId;
    /**
     * 停止下拉刷新
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listview.onRefreshComplete();
        }
    };
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.listitme_xixian_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("中奖记录");
        showLeftHotArea();
        // Falls back to an empty string when no user id is stored; it is sent unchanged as
        // user_id.
        userId = PreferenceHelper.readString(aty,"User","userId","");
        initdata();


    }

    private void initdata() {
        page = 1;
        dialog = MyDialogUtil.loadingDialog(aty);
        listview = (PullToRefreshListView) findViewById(R.id.ezstop_list);
        // BOTH allows pulls from either edge; onRefresh tells them apart through getCurrentMode.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setScrollingWhileRefreshingEnabled(true);
        adapter = new WinningRecordAdapter(aty, list);
        listview.setAdapter(adapter);
        mWinningRecordBean = new WinningRecordBean();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                PullToRefreshBase.Mode currentMode = listview.getCurrentMode();
                refreshView.getMode();
//          加载下一页数据
                if (currentMode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // With page 3 and pageSum 3 no request is made; with page 2 the page becomes 3
                    // and that page is requested.
                    if (page >= pageSum) {

                        // The indicator is closed 300 ms later through mHandler rather than
                        // directly here.
                        mHandler.sendEmptyMessageDelayed(0,300);
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    } else {
                        page += 1;
                        PostHttp();
                    }
                } else {

                    // A refresh empties the list before the request, so page 1 results are not
                    // appended after old rows.
                    if (list.size() > 0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    page = 1;
                    PostHttp();
                }

            }

        });
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {



            @Override

            public void onLastItemVisible() {

            }

        });
        // Initial load of page 1, made after the adapter and listeners are in place.
        PostHttp();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list.size() > 0) {
            list.clear();
        }
        // The adapter's list is checked and cleared separately from the activity's list.
        if (adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

        }
    }
    /**
     * Shows an AllStyleDialog with the two time strings; both of its buttons only dismiss it.
     */
    private void showDialog(String startTime,String endTime) {
        final AllStyleDialog dialog = new AllStyleDialog(aty);
        dialog.show();
        dialog.setTimeStr(startTime,endTime);
        dialog.setDetermineBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The loading dialog is shown for every request and dismissed in each callback path.
     */
    private void PostHttp() {
        dialog.show();
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("page",page + "");
        params.put("limit","10");
        // The sign is computed over user_id, page and limit before it is itself added to the map.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("https://api.app.example/api/prize/user_prize_history")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty,"网络异常");
                        // Rolls back a next-page step so the same page is asked for on the next
                        // pull.
                        onRequestFailed();
                        dialog.dismiss();
                    }
                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        // A null body skips parsing but still reaches the dismiss below.
                        if(arg0 != null){
                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                int code = jsonObject.getInt("code");
                                String messsage = jsonObject.getString("message");
                                // data holds a nested JSON object as text, with page, pages and a
                                // data array.
                                String jsonString = jsonObject.getString("data");
                                if (code == 200) {
                                    JSONObject data = new JSONObject(jsonString);
                                    // The server's page replaces the locally stepped value, and
                                    // pages becomes the limit for pulls from the end.
                                    page = data.getInt("page");
                                    pageSum = data.getInt("pages");
                                    String jsonString2 = data.getString("data");
                                    // Each fastjson element is taken as a Map and wrapped in an
                                    // org.json object to read its three record fields, stored on
                                    // the bean as strings.
                                    JSONArray jsonArray = JSONArray.parseArray(jsonString2);
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        WinningRecordBean bean = new WinningRecordBean();
                                        JSONObject jsonObject1 = new JSONObject((Map) jsonArray.get(i));
                                        Object record_surname = jsonObject1.get("record_surname");
                                        Object record_name = jsonObject1.get("record_name");
                                        Object record_time = jsonObject1.get("record_time");
                                        bean.setRecord_surname(record_surname.toString());
                                        bean.setRecord_name(record_name.toString());
                                        bean.setRecord_time(record_time.toString());
                                        // Appended, so each new page follows the earlier ones.
                                        list.add(bean);
                                    }
                                    adapter.notifyDataSetChanged();
                                    listview.onRefreshComplete();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty,"" + messsage);
                                    onRequestFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty,"数据异常");
                                onRequestFailed();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        // Also dismisses the loading dialog once the body has been read.
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    /**
     * Example: pulling from the end at page 2 steps to 3; if that request fails, page returns to
     * 2. Page 1 and refresh pulls are never decremented.
     */
    private void onRequestFailed() {
        if (page > 1 && listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            page -= 1;
        }
        listview.onRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 99 with RESULT_OK, type 1 closes this screen and type 2 clears the list and
        // requests again with the current page value, not page 1.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            int type = data.getIntExtra("type", 0);
            switch (type){
                case 1:
                    WinningRecordActivity.this.finish();
                    break;
                case 2:
                    if (list.size() > 0) {
                        list.clear();
                    }
                    PostHttp();
            }
        }
    }
}
