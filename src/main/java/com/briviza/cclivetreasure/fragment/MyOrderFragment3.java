/*
 * Shows the user's vehicle cards of type 3 in a pull-to-refresh list, loaded by a signed HTTP
 * POST, and opens a car-wash or maintenance screen when a card with uses left is tapped. initdata,
 * run from onCreateView, sets up the list, adapter, listeners and a loading dialog, then sends the
 * first request. Every PostHttp call shows the dialog and appends the reply to the list that backs
 * MyCardAdapter, so reload paths clear that list first. The dialog is dismissed by the response
 * parser, the error callback and the end of onResponse, and the refresh indicator is stopped by
 * the callbacks and by mHandler.
 */
package com.briviza.cclivetreasure.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.carService.CarMaintenanceListActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarWashNearbyActivity;
import com.briviza.cclivetreasure.adapter.MyCardAdapter;
import com.briviza.cclivetreasure.bean.CardCouponsBean;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class MyOrderFragment3 extends Fragment {
    /**
     * Loading dialog built once in initdata and shown at the start of every PostHttp call, so
     * PostHttp must not run before initdata.
     */
    private Dialog dialog;
    private Activity mActivity;
    private PullToRefreshListView listview;
    private MyCardAdapter adapter;
    /**
     * Backing list handed to MyCardAdapter; PostHttp appends to it, while refresh, query and
     * teardown clear it.
     */
    private List<CardCouponsBean> list = new ArrayList<CardCouponsBean>();
    private Context aty;
    private LinearLayout llNoData;
    private CardCouponsBean mCardCouponsBean;
    private String userId;
    /**
     * Reset to 1 at start and on pull-down refresh; incremented only when a pull from the end
     * finds it below pageSum.
     */
    private int page;
    private int pageSum;

    /**
     * Bound to the looper of the thread that builds the fragment; any message just stops the
     * refresh indicator, which the end-of-list branch uses after 300 ms.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listview.onRefreshComplete();
        }
    };

    /**
     * The void return type makes this an ordinary method, not a constructor, so mActivity stays
     * null unless it is called, and initdata falls back to getActivity().
     */
    public void MyOrderFragment3(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A null parent means the container's layout params are not applied to the root view.
        view = inflater.inflate(R.layout.my_order_fragment_layout, null);

        initdata(view);
        return view;
    }

    private void initdata(View view) {
        // The host activity is attached before onCreateView, so getActivity() is available here.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        aty = mActivity;
        // Empty string when no id is stored; it is still sent and signed.
        userId = PreferenceHelper.readString(aty,"User","userId","");
        page = 1;
        // Created before the first request because PostHttp shows it straight away.
        dialog = MyDialogUtil.loadingDialog(aty);

        listview = (PullToRefreshListView) view.findViewById(R.id.ezstop_list);
        // Only pull-down from the top is enabled, so refreshes take the full-reload branch.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setScrollingWhileRefreshingEnabled(true);
        llNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        //设置适配器
        adapter = new MyCardAdapter(mActivity, list);
        listview.setAdapter(adapter);
        mCardCouponsBean = new CardCouponsBean();
        //条目点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are read at position - 1, so position 1 maps to list index 0. Type 1 goes
				// to the car-wash screen and any other type to the maintenance list; getType and
				// getNum must be numeric strings or parseInt throws NumberFormatException.
				if (Integer.parseInt(list.get(position-1).getType())==1){
                    // A count of 0 or less ignores the tap.
                    if (Integer.parseInt(list.get(position-1).getNum())>0) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bean", null);
                        bundle.putString("type", list.get(position - 1).getCard_type() + "");
                        Intent intent = new Intent();
                        intent.setClass(aty, CarWashNearbyActivity.class);
                        intent.putExtras(bundle);
                        aty.startActivity(intent);
                    }
                }else {

                    if (Integer.parseInt(list.get(position-1).getNum())>0) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bean", null);
                        // The maintenance screen receives the card's shop id under "type" and its
                        // type string under "service_type", while the wash branch passes the card
                        // type under "type".
                        bundle.putString("type",list.get(position-1).getShop_id()+"");
                        bundle.putString("service_type",list.get(position - 1).getType());

                        Intent intent = new Intent();
                        intent.setClass(aty, CarMaintenanceListActivity.class);
                        intent.putExtras(bundle);
                        aty.startActivity(intent);
                    }
                }
            }
        });

        listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so nothing else handles it.
                return true;
            }
        });
        //上下拉刷新设置
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull header's last-updated label shows the current date and time,
                // abbreviated.
                String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Full reload: clear the rows and notify the adapter before requesting page 1
                // again.
                if (listview.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (list.size() > 0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    page = 1;
                    PostHttp();
                } else {
                    // At or past the last page, mHandler closes the indicator after 300 ms and a
                    // toast reports the end.
                    if (page>=pageSum) {
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    } else {
                        // The next page's reply is appended below the current rows.
                        page++;
                        PostHttp();
                    }
                }
            }
        });

        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });
        // Initial load into the empty list; it also shows the loading dialog.
        PostHttp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both the fragment's list and the adapter's list; the size checks only skip
        // clearing an empty one.
        if (list.size() > 0) {
            list.clear();
        }
        if (adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the clearing done in onDestroyView.
        if (list.size() > 0) {
            list.clear();
        }
        if (adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
    }

    /**
     * Public reload: empties the list without notifying the adapter, then PostHttp appends the
     * reply and refreshes the adapter.
     */
    public void query(){
        if (list.size() > 0) {
            list.clear();
        }
        PostHttp();
    }

    /**
     * 获取卡卷
     */
    private void PostHttp() {
        // Shown before the request is built; each callback below dismisses it.
        dialog.show();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("user_id", userId);//用户id
        mapParams.put("type", "3");
        // The signature covers user_id and type only, because "sign" is added after it is
        // computed.
        String sign = Md5Base.createToastConfig().getSign(mapParams);
        mapParams.put("sign", sign);

        // 30-second connection timeout; the raw body string from parseNetworkResponse is passed on
        // to onResponse.
        OkHttpUtils.post()
                .url("https://api.vendor.example/business/Vehiclecard/getUserVehicleCardNew")
                .params(mapParams)
                .build()
                .connTimeOut(30000)
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        // Dismissed as soon as the body has been read, before onResponse parses
                        // it.
                        dialog.dismiss();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        // On failure the indicator stops and the dialog closes, but the list and
                        // empty-state view keep their visibility.
                        MyToastUtil.createToastConfig().ToastShow(aty,"网络异常" );
                        listview.onRefreshComplete();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------arg0 = " + arg0);
                        // A null body skips all parsing; only the final dismiss below still runs.
                        if (arg0 != null) {
                            JSONObject json;
                            int code = 0;
                            String data;
                            String message;
                            try {
                                json = new JSONObject(arg0);
                                code = json.getInt("code");
                                message = json.getString("message");
                                // data is read only for code 200, so a non-200 reply with no
                                // "data" field still reaches the else branch and its message.
                                if (code == 200) {
                                    data = json.getString("data");
                                    ArrayList<CardCouponsBean> jsonToArrayList = JsonUtils
                                            .jsonToArrayList(data,
                                                    CardCouponsBean.class);
                                    // Appended, not replaced, which is why reload paths clear the
                                    // list first.
                                    list.addAll(jsonToArrayList);
                                    adapter.notifyDataSetChanged();

                                    listview.onRefreshComplete();
                                    llNoData.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                } else {
                                    // The "no data yet" message is treated as the normal empty
                                    // case and gets no toast.
                                    if (!message.equals("暂无数据")){
                                        MyToastUtil.createToastConfig().ToastShow(aty,""+message );
                                    }
                                    listview.onRefreshComplete();
                                    llNoData.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                // Unparseable JSON is reported as a network error and the
                                // empty-state view replaces the list.
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                                listview.onRefreshComplete();
                                llNoData.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }

                        }
                        // Runs after every outcome of onResponse, including a null body, so the
                        // dialog closes even when nothing was parsed.
                        dialog.dismiss();
                    }
                });
    }

}
