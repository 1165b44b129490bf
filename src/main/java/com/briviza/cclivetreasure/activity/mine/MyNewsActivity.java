/*
 * Shows a paged list of notices for the stored user in a pull-to-refresh list, and a tapped row
 * opens NoticeMessageActivity. Every resume and every pull-down resets to page 1 and clears the
 * shared list. A pull-up asks for the next page, unless page has reached pageSum; in that case a
 * delayed handler message ends the refresh with a toast. PostHttp signs the parameters, posts
 * them, and reads code, message and data.list from the reply. It appends the parsed beans to the
 * list and derives pageSum from how full the page was.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.MyNewsAdapter;
import com.briviza.cclivetreasure.bean.MyNewsBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 我的消息
 */

public class MyNewsActivity extends BaseActivity {
    @BindView(id = R.id.listview)
    private PullToRefreshListView listView;// 可拉扯的ListView
    @BindView(id= R.id.upkeep_hint_ll)
    private LinearLayout noDataTv;

    /**
     * This list backs the adapter: PostHttp appends to it, and the reset paths clear it first.
     */
    private ArrayList<MyNewsBean.DataBean> list = new ArrayList<MyNewsBean.DataBean>();
    private MyNewsAdapter adapter;

    private String userId;

    private int page;//要传的参数，请求的页数
    /**
     * This value is not a server total; PostHttp derives it after each page.
     */
    private int pageSum; //最大的页数

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.my_news_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("社区通知");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        // 初始化界面控件
        dialog = MyDialogUtil.loadingDialog(aty);

        userId = PreferenceHelper.readString(aty, "User", "userId","");

        adapter = new MyNewsAdapter(aty, list, 2);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down refresh and pull-up load-more; onRefresh tells them apart by the
        // current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更新最近的更新标签
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                PullToRefreshBase.Mode mode = listView.getCurrentMode();
                refreshView.getMode();

                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {

                    // For example, if page 2 brought back 7 rows, pageSum is 2, so a pull-up stops
                    // here and the delayed message closes the refresh indicator 300 ms later.
                    if (page >= pageSum) {
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        MyToastUtil.createToastConfig().ToastShow(aty,"加载到底");

                    } else {
                        page++;
                        PostHttp();
                    }

                } else {
                    // The list is cleared before the request so the new page 1 does not get
                    // appended after the old rows.
                    if (list.size() > 0) {
                        list.clear();
                    }
                    page = 1;
                    PostHttp();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Rows are read at position - 1, so list index 0 is the row at position 1 of the
                // refreshable list view.
                bundle.putString("notice_id", list.get(position - 1).getNotice_id());
                bundle.putString("user_id", list.get(position - 1).getUser_id());
                bundle.putString("url",list.get(position - 1).getUrl());
                // url_type is stored as an int and passed on as a string.
                bundle.putString("url_type",""+list.get(position - 1).getUrl_type());
                showActivity(aty, NoticeMessageActivity.class, bundle);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list.size() > 0) {
            list.clear();
        }
        if (adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1 from an empty list, so coming back from a notice shows a
        // freshly fetched first page.
        dialog.show();
        list.clear();
        page = 1;
        PostHttp();
    }

    /**
     * This handler is only used for the end-of-list case; the message content is ignored, and the
     * toast depends on whether any rows are loaded.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
            if (list.size() > 0) {
                MyToastUtil.createToastConfig().ToastShow(aty,"加载到底");
            } else {
                MyToastUtil.createToastConfig().ToastShow(aty,"没有数据");
            }
        }
    };

    // 获取列表数据
    private void PostHttp() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("page", "" + page);
        map.put("rows", "10");
        map.put("type", "1");
        // The sign is computed over the four parameters already in the map, so it has to be added
        // last.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        // The connect timeout is 30 seconds.
        OkHttpUtils.post().url("http://api.shop.example/api/notice/getNoticeList").params(map).build().connTimeOut(30000L).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("isto-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty,"网络异常");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("isto-----------arg0 = " + arg0);
                if (arg0 != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(arg0);
                        // code, message, data and data.list are all read before the code is
                        // checked, so a reply missing any of them goes to the catch block.
                        int error = jsonObject.getInt("code");
                        String error_msg = jsonObject.getString("message");
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String data1 = jsonObject1.getString("list");
                        if (error == 200) {
                            com.alibaba.fastjson.JSONArray jsonArray = JSONArray.parseArray(data1);
                            if (jsonArray.size() > 0){
                                noDataTv.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }else{
                                noDataTv.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < jsonArray.size(); i++) {
                                MyNewsBean.DataBean bean = new MyNewsBean.DataBean();
                                // Each fastjson element is handled as a Map and wrapped in an
                                // org.json JSONObject so its typed getters can be used.
                                JSONObject jsonObject2 = new JSONObject(((Map)jsonArray.get(i)));
                                bean.setTitle(jsonObject2.getString("title"));
                                bean.setContent(jsonObject2.getString("content"));
                                bean.setTime(jsonObject2.getString("time"));
                                bean.setNotice_id(jsonObject2.getString("notice_id"));
                                bean.setUser_id(jsonObject2.getString("user_id"));
                                bean.setIs_read(jsonObject2.getString("is_read"));
                                bean.setUrl_type(jsonObject2.getInt("url_type"));
                                bean.setUrl(jsonObject2.getString("url"));

                                list.add(bean);
                            }
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                            // A short page means the end was reached: 10 rows on page 3 give
                            // pageSum 4, while 4 rows give pageSum 3.
                            pageSum = jsonArray.size() < 10 ? page : page + 1;
                            listView.onRefreshComplete();
                        } else {
                            noDataTv.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listView.onRefreshComplete();
                        MyToastUtil.createToastConfig().ToastShow(aty,"网络异常");
                    }
                }
                // The loading dialog is closed for every non-null reply, whether it parsed or not.
                dialog.dismiss();
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                // The body can be read only once, so its text is returned here for onResponse to
                // parse.
                String string = response.body().string();
                dialog.dismiss();
                return string;
            }
        });
    }

}
