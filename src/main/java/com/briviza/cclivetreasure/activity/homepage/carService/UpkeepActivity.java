/*
 * Shows a pull-to-refresh list of upkeep or car-wash stores, and three filter buttons that each
 * open a dropdown of fixed choices. The boolean extra "isUpkeep" picks the screen title and the
 * first button's label, defaulting to car wash. initdata builds the list view, fills the shared
 * list with ten generated rows and wires the row-click, refresh and last-item listeners. A
 * pull-down clears the list and resets the page to 1. A pull-up either moves to the next page or,
 * once page reaches allPage, ends the refresh through mHandler and shows a toast.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.UpkeepAdapter;
import com.briviza.cclivetreasure.adapter.UpkeepPopAdapter;
import com.briviza.cclivetreasure.bean.UpkeepBean;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 保养、洗车
 */
public class UpkeepActivity extends BaseActivity {

    @BindView(id = R.id.upkeep_hint_tv)
    private TextView noDataTv;

    /**
     * click = true sends taps on this button and the two below to widgetClick, which opens that
     * button's option popup.
     */
    @BindView(id = R.id.upkeep_btn1, click = true)
    private Button btn1;
    @BindView(id = R.id.upkeep_btn2, click = true)
    private Button btn2;
    @BindView(id = R.id.upkeep_btn3, click = true)
    private Button btn3;


    /**
     * The adapter gets this same list object, so the refresh listener clears it in place instead
     * of replacing it.
     */
    private List<UpkeepBean> list = new ArrayList<UpkeepBean>();
    private PullToRefreshListView listView;
    private UpkeepAdapter adapter;
    /**
     * page and allPage start equal and nothing here raises allPage, so a pull-up takes the
     * end-of-list branch until allPage is set above 1.
     */
    private int page = 1;
    private int allPage = 1;


    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.upkeep_layout);
        // dialog is inherited from BaseActivity and holds a loading dialog for this screen.
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    @Override
    protected void initWidget() {

        defaultInit("");
        showLeftHotArea();
        // A missing extra reads as false, so any caller that omits it gets the car-wash title and
        // label.
        if (getIntent().getBooleanExtra("isUpkeep", false)) {
            defaultInit("保养");
            btn1.setText("保养");
        } else {
            defaultInit("洗车");
            btn1.setText("洗车");
        }
        initdata();
    }

    /**
     * A Handler created without a Looper binds to the creating thread's looper, here the main
     * thread, so the refresh view is finished on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };

    /**
     * Builds ten rows by string concatenation: for i = 3 the distance is "123.53" and the price is
     * "20.03", and status alternates between "0" and "1" through i % 2.
     */
    private void initList() {
        for (int i = 0; i < 10; i++) {
            UpkeepBean bean = new UpkeepBean();
            bean.setName("洗车行" + i);
            bean.setDistance("123.5" + i);
            bean.setAdd("汇通路" + i);
            bean.setStatus(i % 2 + "");
            bean.setPrice("20.0" + i);
            bean.setImgStr("");
            list.add(bean);
        }
    }


    private void initdata() {
        listView = (PullToRefreshListView) findViewById(R.id.upkeep_list);
        // BOTH turns on both pull-down (start) and pull-up (end) refresh, and onRefresh below
        // tells them apart by the current mode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);
        initList();
        // initList runs first, so the rows are already in the list when the adapter is attached.
        adapter = new UpkeepAdapter(aty, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is not passed on, so every row opens the same detail
                // screen.
                Intent intent = new Intent(aty, StoreDetailActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time is formatted with an abbreviated date and time and shown as the
                // header's last-updated label.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                PullToRefreshBase.Mode refreshMode = listView.getCurrentMode();
                PullToRefreshBase.Mode viewMode = refreshView.getMode();

                // Any mode other than PULL_FROM_END counts as a pull-down, so the list restarts
                // from page 1.
                if (refreshMode != PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (list.size() > 0) {
                        list.clear();
                    }
                    page = 1;
                    getUpkeepList();
                } else {
                    if (page >= allPage) {
                        // No load runs in this branch, so the delayed message is what ends the
                        // refresh animation.
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
                    } else {
                        // The page is incremented before the fetch, so getUpkeepList sees the page
                        // it should load.
                        page++;
                        getUpkeepList();
                    }
                }
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // A new option list is built on every tap, and each button gets its own set: service type,
        // district, or sort order.
        switch (v.getId()) {
            case R.id.upkeep_btn1:
                ArrayList<String> list1 = new ArrayList<>();
                list1.add("洗车");
                list1.add("美容");
                list1.add("保养");
                list1.add("其他");
                showPopup(v, list1);
                break;
            case R.id.upkeep_btn2:
                ArrayList<String> list2 = new ArrayList<>();
                list2.add("桥西区");
                list2.add("新华区");
                list2.add("裕华区");
                list2.add("长安区");
                list2.add("高新区");
                list2.add("鹿泉区");
                list2.add("藁城区");
                list2.add("正定区");
                list2.add("其他");
                showPopup(v, list2);
                break;
            case R.id.upkeep_btn3:
                ArrayList<String> list3 = new ArrayList<>();
                list3.add("距离优先");
                list3.add("价格优先");
                showPopup(v, list3);
                break;
            default:
                break;
        }
    }

    /**
     * Each call to showPopup replaces this field with a new window, and the item listener
     * dismisses whichever window the field holds when it runs.
     */
    private PopupWindow popupWindow = null;

    private void showPopup(View view, List<String> list) {
        View contentView = LayoutInflater.from(aty)
                .inflate(R.layout.upkeep_popup, null);
        // Passing false makes the popup not focusable.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        ListView lv = (ListView) contentView.findViewById(R.id.upkeep_popup_list);
        lv.setAdapter(new UpkeepPopAdapter(aty, list));
        // The outer parameter view is the filter button that was tapped, so the chosen option's
        // text becomes that button's label.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1,
                                    int position, long id) {
                ((Button) view).setText(list.get((int) id));
                popupWindow.dismiss();
            }
        });
        // Alpha 0xb0 gives a mostly opaque black backdrop; on older platform versions
        // setOutsideTouchable only dismisses on outside taps when a background drawable is set.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        // The popup drops from the anchor button's bottom edge, shifted down by 1 pixel.
        popupWindow.showAsDropDown(view, 0, 1);
    }

    private void getUpkeepList() {
    }

}
