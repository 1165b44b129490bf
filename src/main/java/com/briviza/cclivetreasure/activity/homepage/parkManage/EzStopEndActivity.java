/*
 * Shows the signed-in user's parking history as a pull-to-refresh list and lets them open or
 * delete a record. initWidget runs initdata only when the network check passes; otherwise the list
 * is never set up. initdata reads the user id, starts PostHttp and wires the list listeners.
 * PostHttp fetches all records into list and copies those whose InOrOut is "2", "5" or "6" into
 * list2, which is what the adapter shows. A tap opens a detail screen chosen by InOrOut with
 * request code 99, a long press confirms and posts a delete, and a successful delete or a type-5
 * result from a detail screen triggers a fresh PostHttp.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.EzStopAdapter;
import com.briviza.cclivetreasure.bean.EzStopBean;
import com.briviza.cclivetreasure.utils.IsNetWorkInfo;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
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

/**
 *  描述:历史停车记录
 */
public class EzStopEndActivity extends BaseActivity {
    /**
     * Its background is switched between the no-network image, the no-record image and a plain
     * grey, depending on the load result.
     */
    @BindView(id = R.id.ll)
    private LinearLayout ll;

    private PullToRefreshListView listview;
    /**
     * Holds every record from the last successful response, filtered or not; the bottom-pull
     * handler tests this list, not list2, to pick its toast.
     */
    private List<EzStopBean.EzStopBeans> list = new ArrayList<>();//第一次接受到的数据
    /**
     * Handed to the adapter once and only ever cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new content.
     */
    private List<EzStopBean.EzStopBeans> list2 = new ArrayList<>();//符合条件的数据
    private EzStopBean mEzStopBean;
    private EzStopAdapter adapter;
    /**
     * InOrOut of the last tapped row, parsed to int, which selects the detail screen in
     * TypeActivity.
     */
    private int mType;

    /**
     * The next fields are filled by a long press and read by the delete request the confirm button
     * sends.
     */
    private String appointment_id;
    private String userId;
    private String plate;
    private String historyId;
    private String historyType;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.ezstop_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("历史停车记录");
        hideLeftHotArea();
        showLeftHotArea();

        // Without network, initdata never runs, so listview, adapter and the loading dialog stay
        // unset and no request is made.
        if (IsNetWorkInfo.Config().IsNetWork()) {
            initdata();
        } else {
            ll.setBackgroundResource(R.drawable.bg_no_network);
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list.size() > 0)
            list.clear();
        if (list2.size() > 0)
            list2.clear();
        // The adapter's own list is cleared only when the adapter exists, the network check passes
        // and the list is non-empty.
        if (adapter != null && IsNetWorkInfo.Config().IsNetWork() && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
    }

    /**
     * 刷新
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reached only from a pull from the bottom, one second after it starts; no further
            // page is fetched, the spinner is just stopped and a toast says whether any records
            // exist.
            listview.onRefreshComplete();
            super.handleMessage(msg);
            if (list.size() > 0) {
                MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
            } else
                MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
        }
    };

    /**
     * 停车大订单跳转到详情
     */
    private void TypeActivity(int type, int position) {
        // Every case starts its screen with request code 99, so onActivityResult handles the
        // result; the extras differ per screen and must match what each receiver reads.
        switch (type) {
            case 1:
                Intent iTunGong = new Intent(aty, ParkingDetailsActivity.class);
                Bundle bTunGong = new Bundle();
                bTunGong.putInt("type", 1);
                // The row position is offset by one, so position 3 reads list2.get(2); the same
                // offset is used in the click and long-press listeners.
                bTunGong.putInt("id", list2.get(position - 1).getId());
                bTunGong.putString("imgurl", "" + list2.get(position - 1).getCar_img());
                bTunGong.putString("order", "" + list2.get(position - 1).getOrderId());
                iTunGong.putExtras(bTunGong);
                startActivityForResult(iTunGong, 99);
                break;
            case 2:
                Intent iGong = new Intent(aty, ParkingRecordToBePaidActivity.class);
                Bundle bGong = new Bundle();
                bGong.putInt("type", 2);
                // Here "id" is stored as a String, while cases 1 and 3 store it as an int, so the
                // receiving screen must read the matching type.
                bGong.putString("id", list2.get(position - 1).getId() + "");
                bGong.putString("imgurl", "" + list2.get(position - 1).getCar_img());
                bGong.putString("order", "" + list2.get(position - 1).getOrderId());
                bGong.putString("carnum", "" + list2.get(position - 1).getPlateId());
                iGong.putExtras(bGong);
                startActivityForResult(iGong, 99);
                break;
            case 3:
                Intent iDai = new Intent(aty, ParkingRecordToBePaidActivity.class);
                Bundle bDai = new Bundle();
                bDai.putInt("type", 3);
                bDai.putInt("id", list2.get(position - 1).getId());
                bDai.putString("imgurl", "" + list2.get(position - 1).getCar_img());
                bDai.putString("order", "" + list2.get(position - 1).getOrderId());
                bDai.putString("carnum", "" + list2.get(position - 1).getPlateId());
                iDai.putExtras(bDai);
                startActivityForResult(iDai, 99);
                break;

            case 4:
                Intent iFei = new Intent(aty, ParkDetailActivity.class);
                Bundle bFei = new Bundle();
                bFei.putString("appointment_id", list2.get(position - 1).getAppointment());
                iFei.putExtras(bFei);
                startActivityForResult(iFei, 99);

                break;
            case 5:
                Intent ii = new Intent(aty, EzStopDetailsActivity.class);
                Bundle bi = new Bundle();
                bi.putInt("type", 5);
                // Types 5 and 6 open the same screen with only the type and appointment id; the
                // result it returns decides the branch in onActivityResult.
                bi.putString("appointment_id", list2.get(position - 1).getAppointment() + "");
                ii.putExtras(bi);
                startActivityForResult(ii, 99);

                break;
            case 6:
                Intent i = new Intent(aty, EzStopDetailsActivity.class);
                Bundle b = new Bundle();
                b.putInt("type", 6);
                b.putString("appointment_id", list2.get(position - 1).getAppointment() + "");
                i.putExtras(b);
                startActivityForResult(i, 99);
                break;
        }
    }


    /**
     * 重新刷新
     */
    private void initdata() {
        // The loading dialog must exist before PostHttp, which shows it at once.
        dialog = MyDialogUtil.loadingDialog(aty);
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        mEzStopBean = new EzStopBean();
        // This only starts the request; its callbacks use listview and adapter, which are set up
        // in the lines below.
        PostHttp();
        listview = (PullToRefreshListView) findViewById(R.id.ezstop_list);
        // Both ends can be pulled: the top reloads everything, the bottom only runs the delayed
        // handler message.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setScrollingWhileRefreshingEnabled(true);


        adapter = new EzStopAdapter(aty, list2);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // InOrOut is a numeric string; it is parsed here and used as the switch key in
                // TypeActivity.
                mType = Integer.parseInt(list2.get(position - 1).getInOrOut().toString());
                TypeActivity(mType, position);
            }
        });

        // 长按item，删除该记录
        listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                // The row's plate, id, type and appointment are kept in fields because the delete
                // runs later, from the dialog's confirm button.
                plate = list2.get(position - 1).getPlateId().toString();
                historyId = "" + list2.get(position - 1).getId();
                historyType = list2.get(position - 1).getInOrOut().toString();
                appointment_id = list2.get(position - 1).getAppointment();
                showDialog("删除停车记录", "" + list2.get(position - 1).getPlateId().toString());
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });


        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A bottom pull changes no data; any other pull empties both lists and fetches
                // again.
                if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (list.size() > 0)
                        list.clear();
                    if (list2.size() > 0)
                        list2.clear();
                    PostHttp();
                }
            }
        });
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });
    }

    private void showDialog(String title, String loseTv) {
        // The dialog gets the title and the row's plate text; only the confirm button sends the
        // delete.
        final AllStyleDialog dialog = new AllStyleDialog(aty);
        dialog.show();
        dialog.setTimeStr(title, loseTv);
        dialog.setDetermineBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete request runs asynchronously, so the dialog closes before any response
                // arrives.
                PostDeleteHttp2();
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
     * 删除停车记录
     */
    private void PostDeleteHttp() {
        HashMap<String, String> mhashMap2 = new HashMap<String, String>();
        mhashMap2.put("user_id", userId);
        mhashMap2.put("car_num", plate);
        mhashMap2.put("history_id", historyId);
        mhashMap2.put("history_type", historyType);
        mhashMap2.put("sign", com.briviza.cclivetreasure.utils.Md5Base.createToastConfig().getSign(mhashMap2));

        OkHttpUtils.post().url("http://api.parking.example/api/mycars/delete_car_histroy")
                .params(mhashMap2).build()
                .readTimeOut(30000).connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("isto-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "onError");
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("isto-----------arg0 = " + arg0);
                if (arg0 != null) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(arg0);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("message");
                        if (code == 200) {
                            if (list.size() > 0)
                                list.clear();
                            if (list2.size() > 0)
                                list2.clear();
                            PostHttp();

                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, "" + msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }
        });
    }

    /**
     * 删除停车记录
     */
    private void PostDeleteHttp2() {
        HashMap<String, String> mhashMap2 = new HashMap<String, String>();
        mhashMap2.put("user_id", userId);
        mhashMap2.put("car_num", plate);
        mhashMap2.put("appointment_id", appointment_id);
        mhashMap2.put("history_id", historyId);
        // The sign is computed from the map as it stands, so it is added last and covers only the
        // parameters put before it.
        mhashMap2.put("sign", com.briviza.cclivetreasure.utils.Md5Base.createToastConfig().getSign(mhashMap2));
        System.out.println("canshu-----------" + mhashMap2.toString());
        // Only a connect timeout is set for this request; the read timeout is left at the library
        // default.
        OkHttpUtils.post().url("http://api.parking.example/api/parkinghistory/delete_car_histroy")
                .params(mhashMap2).build().connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("isto-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("isto-----------arg0 = " + arg0);
                if (arg0 != null) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(arg0);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("message");
                        // On success the screen reloads from the server instead of removing the
                        // row locally, so list2 matches the server after the delete.
                        if (code == 200) {
                            if (list.size() > 0)
                                list.clear();
                            if (list2.size() > 0)
                                list2.clear();
                            PostHttp();

                        } else {
                            // The server's message text is shown as is when the code is not 200.
                            MyToastUtil.createToastConfig().ToastShow(aty, "" + msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }
        });
    }


    private void PostHttp() {

        // Shown on every load, including pull-to-refresh and reloads after a delete or a detail
        // result.
        dialog.show();
        HashMap<String, String> mhashMap2 = new HashMap<String, String>();
        mhashMap2.put("user_id", userId);
        // Only user_id is sent besides the sign, so the server returns the whole history in one
        // response.
        mhashMap2.put("sign", com.briviza.cclivetreasure.utils.Md5Base.createToastConfig().getSign(mhashMap2));

        OkHttpUtils.post().url("https://api.parking.example/api/parkinghistory/get_parkinghistory_list_by_uid")
                .params(mhashMap2).build()
                .readTimeOut(30000).connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public void onError(Call arg0, Exception arg1) {
                System.out.println("isto-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                // On a network failure the lists keep whatever they held; a top pull has already
                // emptied them, so the list shows empty.
                adapter.notifyDataSetChanged();
                listview.onRefreshComplete();
                dialog.dismiss();
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("isto-----------arg0 = " + arg0);
                if (arg0 != null) {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(arg0);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("message");
                        if (code == 200) {
                            Gson gson = new Gson();
                            // The whole body is mapped onto the bean class, and its data list
                            // becomes the new content of list.
                            mEzStopBean = gson.fromJson(arg0, mEzStopBean.getClass());
                            // Clearing here again keeps the lists free of duplicates even when a
                            // caller did not clear them first.
                            list.clear();
                            list2.clear();
                            list.addAll(mEzStopBean.getData());
                            for (int i = 0; i < list.size(); i++) {
                                String inorout = list.get(i).getInOrOut();
                                // Only records with InOrOut "2", "5" or "6" are shown; with values
                                // "1", "2", "5", list2 receives the "2" and "5" entries.
                                if (inorout.equals("2") || inorout.equals("5") || inorout.equals("6")) {
                                    list2.add(list.get(i));
                                }
                            }

                            // An empty filtered list gets the no-record image even when list has
                            // records of other types.
                            if (list2.size() == 0) {
                                ll.setBackgroundResource(R.drawable.bg_no_record);
                            } else
                                ll.setBackgroundColor(0xfff3f3f3);
                            adapter.notifyDataSetChanged();
                            listview.onRefreshComplete();

                        } else {
                            // On a non-200 code the lists and adapter are not touched; only the
                            // spinner stops and the server message is shown.
                            listview.onRefreshComplete();
                            MyToastUtil.createToastConfig().ToastShow(aty, "" + msg);

                        }
                        dialog.dismiss();

                    } catch (JSONException e) {
                        // Reached when the body is not JSON or lacks "code" or "message"; the
                        // spinner and dialog are still closed so the screen is not left loading.
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                        listview.onRefreshComplete();
                        MyToastUtil.createToastConfig().ToastShow(aty, "数据异常");
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                // The body is read into a string here and handed to onResponse; the dialog is also
                // dismissed here, before the response is parsed.
                String str = response.body().string();
                dialog.dismiss();
                return str;
            }
        });
    }


    /**
     * 用于停车、代缴 跳转到历史记录 停车／代缴 详情
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the detail screens started by TypeActivity with code 99 and RESULT_OK
        // are handled; any other type in the result does nothing.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            int type = data.getExtras().getInt("type", 0);
            // 预约进场
            if (type == 6) {
                // Type 6 passes a type-6 result on to whatever started this screen and closes it,
                // so the caller can react to the reserved entry.
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putInt("type", 6);
                i.putExtras(b);
                setResult(RESULT_OK, i);
                finish();
            } else if (type == 5) {
                // Type 5 means the record may have changed, so both lists are emptied and the
                // history is fetched again.
                if (list.size() > 0)
                    list.clear();
                if (list2.size() > 0)
                    list2.clear();
                PostHttp();
            }
        }

    }


}
