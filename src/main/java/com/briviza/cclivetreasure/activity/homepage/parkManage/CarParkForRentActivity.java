/*
 * Shows a pull-to-refresh list of parking spaces offered for rent, filtered by community, space
 * type, rental term and sort order. On start it fetches the user's community list and fills the
 * title dropdown, then requests listings. A filter choice, a pull-down, a pull-up or a successful
 * return from the rent-out screen each call PostHttp again, using the shared filter fields and
 * page. PostHttp appends parsed items to mlist, which the adapter shows, and the server reply
 * overwrites page and allPage to drive paging. Tapping an item opens a detail screen keyed by the
 * rent id.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.RentParkingActivity;
import com.briviza.cclivetreasure.adapter.CarParkAdapter;
import com.briviza.cclivetreasure.adapter.UpkeepPopAdapter;
import com.briviza.cclivetreasure.bean.CarParkBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.Mode;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.OnLastItemVisibleListener;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.OnRefreshListener;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 车位出租
 * @category 车位出租
 */
public class CarParkForRentActivity extends BaseActivity {

    /**
     * Shown instead of the list when a reply holds no items and mlist is already empty.
     */
    @BindView(id = R.id.upkeep_hint_tv)
    private TextView noDataTv;

    /**
     * Filter buttons: widgetClick opens a dropdown for each one, and the chosen label replaces the
     * button's text.
     */
    @BindView(click = true, id = R.id.upkeep_btn1)
    private TextView btn1;
    @BindView(click = true, id = R.id.upkeep_btn2)
    private TextView btn2;
    @BindView(click = true, id = R.id.upkeep_btn3)
    private TextView btn3;
    /**
     * Shows the current community name and, when clicked, opens a dropdown of every community name
     * held in list4.
     */
    @BindView(click = true, id = R.id.common_title)
    private TextView common_title;
    @BindView(click = true, id = R.id.reback_rl)
    private RelativeLayout reback; //标题返回

    /**
     * Opens RentParkingActivity with request code 99; onActivityResult reloads the list when that
     * screen returns RESULT_OK.
     */
    @BindView(click = true, id = R.id.rightButton2)
    private TextView rightButton2;

    private PullToRefreshListView listView;
    private CarParkAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared before a fresh page 1 load and appended
     * to for later pages, and the adapter must be notified after each change.
     */
    private List<CarParkBean> mlist = new ArrayList<CarParkBean>();

    private Bundle bundle;
    /**
     * Dropdown labels: list1 to list3 are fixed in instantiation, and list4 holds community names
     * added by PostHttpList.
     */
    private List<String> list1;
    private List<String> list2;
    private List<String> list3;
    private List<String> list4;
    /**
     * One map per community holding its name and id, kept in the same order as list4 so that a
     * dropdown index picks the matching community_id.
     */
    private List<Map<String,String>> titlelist = new ArrayList<>();
    /**
     * Set from the extras delivered to onNewIntent.
     */
    private int type;
    private boolean isRefresh;
    /**
     * Page number sent to the server. allPage starts at 10, and each listing reply replaces both
     * values with its page and pages fields.
     */
    private int page = 1;
    private int allPage = 10;
    private String userId;
    /**
     * Filter values sent with every listing request; an empty string is sent as is until a choice
     * is made. community_Id stays empty until a community is picked from the title dropdown.
     */
    private String community_Id="";
    private String num_type = "";
    private String term="";
    private String order ="";
    private boolean isok=true;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.car_park_for_rent_layout);
        // One loading dialog is shared by both requests, which show it and dismiss it.
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    @Override
    protected void initWidget() {
        //获取用户id
        userId = PreferenceHelper.readString(aty, "User", "userId", "");
        // Left blank here and later set to the first community name once the community list
        // arrives.
        common_title.setText("");
        initdata();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When extras are present, type is read and control passes to CarportManagActivity through
        // skipActivity; an intent without extras changes nothing.
        bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            skipActivity(aty, CarportManagActivity.class);
        }
    }

    private void initdata() {
        listView = (PullToRefreshListView) findViewById(R.id.upkeep_list);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        listView.setMode(Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);

        adapter = new CarParkAdapter(aty, mlist);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position is one past the index in mlist, so position 3 reads
                // mlist.get(2). The rent id is passed on under the key "can".
                bundle.putString("can", ""+mlist.get(position-1).getId());
                showActivity(aty, ParkingSpacesForDetailsActivity.class,bundle);

            }
        });
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading header with the current date and time before the request
                // starts.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                Mode currentMode = listView.getCurrentMode();
                refreshView.getMode();
                // Any mode other than PULL_FROM_END is treated as a pull-down reload.
                if (currentMode != Mode.PULL_FROM_END) {
                    // 下拉
                    if (mlist.size() > 0) {
                        // The visible list is emptied first, and page 1 restarts paging.
                        mlist.clear();
                        adapter.notifyDataSetChanged();
                    }
                    page = 1;
                    PostHttp();

                } else {
                    // 上拉
                    if (page >= allPage) {
                        // When the last known page is reached, no request is made, so the refresh
                        // is ended through mHandler after 300 ms. For example, page 3 with allPage
                        // 3 stops here.
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    } else {
                        // onError undoes this increment if the request fails.
                        page = page + 1;
                        PostHttp();
                    }
                }
            }
        });
        listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // The label lists must exist before PostHttpList appends community names to list4.
        instantiation();
        // Listings are requested only after the community list succeeds, because PostHttpList
        // itself calls PostHttp.
        PostHttpList();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each filter control passes its own label list and a type number, which showPopup uses to
        // choose the filter field to set.
        switch (v.getId()) {
            case R.id.reback_rl://点击返回
                finish();
                break;
            case R.id.rightButton2://点击右侧图片跳转  出租车位
                // Request code 99 is matched in onActivityResult.
                startActivityForResult(new Intent(aty,RentParkingActivity.class),99);
                break;
            case R.id.upkeep_btn1:
                showPopup(v, list1, 1);
                break;
            case R.id.upkeep_btn2:
                showPopup(v, list2, 2);
                break;
            case R.id.upkeep_btn3:
                showPopup(v, list3, 3);
                break;
            case R.id.common_title:
                showPopup(v, list4, 4);
                break;
            default:
                break;
        }
    }

    /**
     * The label order matters because showPopup maps each position to a request value; reordering
     * these lists changes what is sent.
     */
    private void instantiation() {
        list1 = new ArrayList<>();
        list1.add("全部");
        list1.add("地上");
        list1.add("地下");

        list2 = new ArrayList<>();
        list2.add("6个月内");
        list2.add("6~12个月");
        list2.add("大于12个月");

        list3 = new ArrayList<>();
        list3.add("价格排序");
        list3.add("发布时间排序");

        list4 = new ArrayList<>();
    }

    private PopupWindow popupWindow = null;

    /**
     * A new dropdown is built on every click and anchored one pixel below the clicked view. A pick
     * stores the mapped filter value, empties mlist, writes the chosen label onto the clicked
     * view, resets page to 1 and reloads, so any filter change starts again from the first page.
     */
    private void showPopup(View v, final List<String> list, final int type) {
        // 引入popup提示框
        LayoutInflater inflater = LayoutInflater.from(aty);
        View popView = inflater.inflate(R.layout.upkeep_popup, null);
        // 获取屏幕宽度
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();
        // The width is a third of the screen width, and the height wraps the list.
        popupWindow = new PopupWindow(popView, screenWidth / 3, LayoutParams.WRAP_CONTENT, false);

        ListView list_pop = (ListView) popView.findViewById(R.id.upkeep_popup_list);
        UpkeepPopAdapter adapter = new UpkeepPopAdapter(aty, list);
        list_pop.setAdapter(adapter);

        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 1:
                        //车位类型：全部、地上、地下
                        if (position==0){
                            // Position 0 sends an empty num_type, and positions 1 and 2 send the
                            // label text itself.
                            num_type="";
                        }else if (position==1){
                            num_type="地上";
                        }else if (position==2){
                            num_type="地下";
                        }

                        if (mlist.size() > 0) {
                            mlist.clear();
                        }
                        break;
                    case 2:
                        //出租期限
                        if (position==0){
                            // Positions 0, 1 and 2 send term values 1, 2 and 3, in list2's order.
                            term="1";
                        }else if (position==1){
                            term="2";
                        }else if (position==2){
                            term="3";
                        }
                        if (mlist.size() > 0) {
                            mlist.clear();
                        }
                        break;
                    case 3:
                        //排序：按价格、按发布时间
                        if (position==0){
                            // These are the sort field names sent as order: position 0 sorts by
                            // rent price and position 1 by release time.
                            order="rent_prize";
                        }else if (position==1){
                            order="rent_release_time";
                        }
                        if (mlist.size() > 0) {
                            mlist.clear();
                        }
                        break;
                    case 4: //小区
                        if (mlist.size() > 0) {
                            mlist.clear();
                        }
                        // The item id is used as an index into titlelist, which is filled in the
                        // same order as list4; picking the second name sends the second
                        // community_id.
                        community_Id= titlelist.get((int) id).get("community_id");
                        break;
                }
                ((TextView) v).setText(list.get((int) id));
                page = 1;
                PostHttp();
                popupWindow.dismiss();
            }

        });
        // A semi-transparent dark background is set; together with outside-touchable, this lets a
        // touch outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        // 在指定控件的+Y(X向右移动，Y向下移动)
        popupWindow.showAsDropDown(v, 0, 1);
    }

    // 小区列表接口
    private void PostHttpList(){
        // Fetches the user's communities, appending each name to list4 and a name/id map to
        // titlelist in the same order; the first name becomes the title. Only a reply with code
        // 200 goes on to PostHttp, so a failed or error reply leaves the listing empty.
        dialog.show();
        // The sign is computed over the map as filled so far, so every other parameter must be put
        // before it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id",""+userId);
        //用Md5Base来产生签名
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        System.out.println("isto-----------onError"+params.toString());
        // Uses a 30000 ms connect timeout; a failure shows a toast and closes the dialog.
        OkHttpUtils.post()
                .url("http://api.example/api/parknumrent/community_name")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception arg0) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty , "网络异常");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        dialog.dismiss();
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jobj = new JSONObject(arg0);
                                int code       = jobj.getInt( "code" );
                                String message = jobj.getString( "message" );
                                String data    = jobj.getString( "data" );

                                if( code == 200 ){
                                    // data is parsed as a JSON array of community objects, and
                                    // only community_name and community_id are kept from each one.
                                    JSONArray j_data = JSONArray.parseArray(data);
                                    for(int i=0; i<j_data.size(); i++){
                                        JSONObject infoJoj = new JSONObject((Map<Object, Object>) j_data.get(i));

                                        String id = infoJoj.getString("id");
                                        String property_id = infoJoj.getString("property_id");
                                        String community_id = infoJoj.getString("community_id");
                                        String community_name = infoJoj.getString("community_name");
                                        String area_id = infoJoj.getString("area_id");

                                        String community_address = infoJoj.getString("community_address");
                                        String park_id = infoJoj.getString("park_id");
                                        String community_users = infoJoj.getString("community_users");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("community_name",community_name);
                                        map.put("community_id",community_id);
                                        // titlelist and list4 are only appended to here, so a
                                        // second call would add duplicate entries.
                                        titlelist.add(map);
                                        list4.add(community_name+"");

                                        if(i==0){
                                            common_title.setText(community_name+"");
                                        }
                                    }
                                    // Runs once, after every community has been added; on first
                                    // load community_Id is still empty.
                                    PostHttp();
                                }else{
                                    // 错误
                                    MyToastUtil.createToastConfig().ToastShow(aty , message+"");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The body string returned here is the argument that onResponse receives.
                        String response = arg0.body().string();
                        dialog.dismiss();
                        return response;

                    }
                });
    }

    /**
     * Sends every filter field and the page number, asking for 10 items per page, then appends
     * each returned listing to mlist. The reply's data is an array of communities, and each one
     * carries a rent object whose info array holds the listings. The rent object's page and pages
     * values replace page and allPage. This method does not clear mlist; callers clear it before a
     * page 1 load.
     */
    private void PostHttp(){
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id",""+userId);
        params.put("community_id",""+community_Id);//小区 ID
        params.put("num_type",""+num_type);//车位类型
        params.put("term",""+term);//出租期限
        params.put("order",""+order);//排序字段
        params.put("page",""+page);//页数
        // The sign below must be computed after every value above has been put.
        params.put("count","10");//每页条数
        //用Md5Base来产生签名
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        System.out.println("isto-----------onError"+params.toString());
        OkHttpUtils.post()
                .url("http://api.example/api/parknumrent/rent_out_list")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception arg0) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty , "网络异常");
                        dialog.dismiss();
                        // Only a failed pull-up rolls the page back, for example from 3 to 2, so
                        // the next pull-up requests page 3 again.
                        if (listView.isRefreshing() && listView.getCurrentMode() == Mode.PULL_FROM_END && page > 1) {
                            page = page - 1;
                        }
                        // The refresh animation ends whatever the failure.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        dialog.dismiss();
                        System.out.println("isto-----------arg0 = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject jobj = new JSONObject(arg0);
                                int code       = jobj.getInt( "code" );
                                String message = jobj.getString( "message" );
                                String data    = jobj.getString( "data" );

                                if( code == 200 ){

                                    JSONArray j_data = JSONArray.parseArray(data);
                                    for(int i=0; i<j_data.size(); i++){
                                        JSONObject infoJoj = new JSONObject((Map<Object, Object>) j_data.get(i));
                                        String id = infoJoj.getString("id");
                                        String property_id = infoJoj.getString("property_id");
                                        String community_id = infoJoj.getString("community_id");
                                        String community_name = infoJoj.getString("community_name");//小区名称
                                        String area_id = infoJoj.getString("area_id");
                                        String community_address = infoJoj.getString("community_address");//小区地址
                                        String park_id = infoJoj.getString("park_id");
                                        String community_users = infoJoj.getString("community_users");
                                        String rent = infoJoj.getString("rent");//租赁信息

                                        JSONObject j_rent = new JSONObject(rent);
                                        String info = j_rent.getString("info");
                                        // page and allPage are read from each community's rent
                                        // object, so when there are several communities the last
                                        // one's values remain.
                                        page = j_rent.getInt("page");
                                        allPage = j_rent.getInt("pages");
                                        String count = j_rent.getString("count");
                                        String rows = j_rent.getString("rows");

                                        JSONArray j_info = JSONArray.parseArray(info);

                                        // The empty hint is shown only when this reply has no
                                        // items and nothing is already listed; with several
                                        // communities, the last one checked decides.
                                        if(j_info.size()>0 || mlist.size()>0){
                                            noDataTv.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                        }else{
                                            noDataTv.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        }

                                        for(int j=0; j<j_info.size(); j++){
                                            JSONObject rentJoj = new JSONObject((Map<Object, Object>) j_info.get(j));
                                            String mid = rentJoj.getString("id");
                                            String rent_id = rentJoj.getString("rent_id");
                                            String num_id = rentJoj.getString("num_id");
                                            String num_name = rentJoj.getString("num_name");
                                            String owner_user_id = rentJoj.getString("owner_user_id");
                                            String community_idO = rentJoj.getString("community_id");
                                            String community_nameO = rentJoj.getString("community_name");
                                            String num_type1 = rentJoj.getString("num_type");
                                            String effectie_time = rentJoj.getString("effectie_time");
                                            String expired_time = rentJoj.getString("expired_time");
                                            String rent_term = rentJoj.getString("rent_term");//出租期限
                                            String rent_prize = rentJoj.getString("rent_prize");//租金
                                            String rent_message_title = rentJoj.getString("rent_message_title");//出租标题
                                            String rent_message_description = rentJoj.getString("rent_message_description");//描述
                                            String rent_file_id = rentJoj.getString("rent_file_id");//图片id
                                            String rent_release_time = rentJoj.getString("rent_release_time");//出租发布时间
                                            String renter_user_id = rentJoj.getString("renter_user_id");
                                            String status = rentJoj.getString("status");

                                            CarParkBean carParkBean = new CarParkBean();
                                            // Price and term get unit suffixes, and item clicks
                                            // pass on the rent id rather than the entry id.
                                            carParkBean.setTitle(""+rent_message_title);
                                            carParkBean.setTime(""+rent_release_time);
                                            carParkBean.setUrl(""+rent_file_id);
                                            carParkBean.setPrice(rent_prize+" 元");
                                            carParkBean.setMonth(rent_term+" 个月");

                                            carParkBean.setId(""+rent_id);

                                            mlist.add(carParkBean);
                                        }
                                    }

                                    isok=false;
                                    // The adapter shares mlist, so this notification is what shows
                                    // the appended rows.
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                }else{
                                    // 错误
                                    MyToastUtil.createToastConfig().ToastShow(aty , message+"");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed reply shows a toast and ends the refresh.
                                MyToastUtil.createToastConfig().ToastShow(aty , "数据异常");
                                listView.onRefreshComplete();
                            }

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String response = arg0.body().string();
                        dialog.dismiss();
                        return response;

                    }
                });
    }

    /**
     * Handles only the delayed message from the last-page case and ends the refresh animation that
     * onRefresh left running.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("jieshu----列表");
        // Empties the label, community and listing lists when the screen is destroyed.
        if(list1.size()>0){
            list1.clear();
        }
        if(list2.size()>0){
            list2.clear();
        }
        if(list3.size()>0){
            list3.clear();
        }
        if(list4.size()>0){
            list4.clear();
        }
        if (titlelist.size()>0){
            titlelist.clear();
        }
        if(mlist.size()>0){
            mlist.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the code used for RentParkingActivity. After a successful return, the listing is
        // reloaded with the current filters; page is not reset here, so its current value is sent.
        if (requestCode==99&&resultCode==RESULT_OK){
            if (mlist.size()>0){
                mlist.clear();
            }
            PostHttp();
        }
    }
}
