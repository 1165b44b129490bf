/*
 * Shows the signed-in user's system notices as a paged list with pull-down refresh and pull-up
 * paging. onResume resets to page 1 and calls PostHttp, which posts a signed form request and
 * appends the parsed notices to list, the same list the adapter renders. page and pageSum are
 * shared between the refresh listener and the response callback and decide whether a pull-up loads
 * another page. Tapping a row opens NoticeMessageActivity with that notice's fields, and mHandler
 * ends a pull-up that has nothing more to load.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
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

public class SystemMessageActivity extends BaseActivity {

    @BindView(id = R.id.listview)
    private PullToRefreshListView listView;
    @BindView(id = R.id.ll_system_notice)
    private LinearLayout noDataTv;

    /**
     * Backing list shared with MyNewsAdapter; it is cleared on pull-down and in onResume and grows
     * with each successful response.
     */
    private ArrayList<MyNewsBean.DataBean> list = new ArrayList<MyNewsBean.DataBean>();
    private String userId;
    private MyNewsAdapter adapter;
    private int page = 1;
    /**
     * Estimated last page, set from each response's row count rather than read from the server.
     */
    private int pageSum;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.my_news_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("系统消息");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        // The loading dialog is created here and shown by onResume and PostHttp, so initdata must
        // run before either of them.
        dialog = MyDialogUtil.loadingDialog(aty);
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        adapter = new MyNewsAdapter(aty, list, 1);
        listView.setAdapter(adapter);

        // BOTH enables pull-down from the start and pull-up from the end; onRefresh tells them
        // apart through getCurrentMode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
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
                    if (list.size() > 0) {
                        list.clear();
                    }
                    page = 1;
                    PostHttp();
                } else {

                    // Pull-up stops once page has reached pageSum: after page 2 returned 4 rows
                    // pageSum is 2, so no request is sent and mHandler closes the refresh header
                    // after 300 ms.
                    if (page >= pageSum) {
                        //使用handler来更新视图
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    } else {
                        // page is advanced before the request and stays advanced even if that
                        // request fails.
                        page = page + 1;
                        //开始请求数据吧
                        PostHttp();
                    }

                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position is reduced by one to index list, with the code treating the first
                // adapter row as the pull-to-refresh header.
                bundle.putString("notice_id", list.get(position - 1).getNotice_id());   //消息id
                bundle.putString("user_id", list.get(position - 1).getUser_id());   // 用户ID
                bundle.putString("url", list.get(position - 1).getUrl());   // 链接地址
                // url_type is an int on the bean, so it is turned into a string for the bundle.
                bundle.putString("url_type", list.get(position - 1).getUrl_type() + "");
                showActivity(aty, NoticeMessageActivity.class, bundle);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        dialog.show();

        // Returning to the screen always reloads from page 1, and this also serves as the first
        // load because initdata sends no request of its own.
        list.clear();
        page = 1;
        PostHttp();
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

    private void PostHttp() {
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("page", page + "");
        params.put("rows", "10");
        params.put("type", "2");
        // The sign is computed from the map as filled so far, so any parameter added after this
        // line is left out of it.
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        OkHttpUtils.post()
                .url("http://api.app.example/api/notice/getNoticeList")
                .params(params)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG, "onError: ====");
                        e.printStackTrace();
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        dialog.dismiss();
                    }


                    @Override
                    public void onResponse(String response) {
                        System.out.println("isto-----------arg0 = " + response);
                        if (response != null) {
                            JSONObject returnobj = null;
                            try {
                                returnobj = new JSONObject(response);
                                // data and its list are parsed before code is checked, so a reply
                                // missing them goes to the catch branch rather than the else
                                // branch.
                                int code = returnobj.getInt("code");
                                String message = returnobj.getString("message");
                                String data = returnobj.getString("data");
                                JSONObject dataObj = new JSONObject(data);
                                String listdata = dataObj.getString("list");
                                if (code == 200) {
                                    JSONArray array = JSONArray.parseArray(listdata);
                                    // A full page of 10 rows means another page may exist: page 3
                                    // returning 10 rows sets pageSum to 4 and allows the next
                                    // pull-up, while 6 rows sets it to 3 and ends paging.
                                    pageSum = array.size() < 10 ? page : page + 1;

                                    // Shows the empty-state layout instead of the list when this
                                    // response has no rows.
                                    if (array.size() > 0) {
                                        noDataTv.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    } else {
                                        noDataTv.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }

                                    for (int n = 0; n < array.size(); n++) {
                                        MyNewsBean.DataBean bean = new MyNewsBean.DataBean();
                                        // fastjson array items arrive as maps and are wrapped in
                                        // an org.json JSONObject so the same getString and getInt
                                        // calls apply; any missing key throws and ends the loop in
                                        // the catch branch, keeping the rows already added.
                                        JSONObject obj = new JSONObject((Map) array.get(n));
                                        bean.setTitle(obj.getString("title"));
                                        bean.setContent(obj.getString("content"));
                                        bean.setTime(obj.getString("time"));
                                        bean.setNotice_id(obj.getString("notice_id"));
                                        bean.setUser_id(obj.getString("user_id"));
                                        bean.setIs_read(obj.getString("is_read"));
                                        bean.setUrl_type(obj.getInt("url_type"));
                                        bean.setNotice_id(obj.getString("notice_id"));
                                        bean.setUser_id(obj.getString("user_id"));
                                        bean.setUrl(obj.getString("url"));
                                        list.add(bean);
                                    }
                                    // The adapter is given list again and notified, and
                                    // onRefreshComplete closes whichever refresh header started
                                    // the request.
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();

                                } else {
                                    noDataTv.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    listView.onRefreshComplete();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                            }

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String str = response.body().string();
                        dialog.dismiss();
                        return str;
                    }
                });


    }

    /**
     * Used only through the delayed message sent when a pull-up has no further page; the delay
     * lets onRefresh return before the refresh header is closed. The toast text depends on whether
     * any rows are held.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //刷新完成
            listView.onRefreshComplete();
            if (list.size() > 0) {
                MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
            } else {
                MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
            }
        }

    };
}
