/*
 * Shows the user's orders in five tabs, each an OrderFragment built with a code from "0" to "4",
 * paged by a ViewPager linked to a TabLayout. onCreate runs initData before initView because
 * initView sets the adapter that initData creates. The int extra "type" picks the starting tab, 0
 * by default. The title bar offers a back button and a button that opens the phone dialer for
 * customer service.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.mine.OrderPagerAdapter;
import com.briviza.cclivetreasure.fragment.mine.OrderFragment;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class OrderListActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private static final int ID_ORDER_LIST = 0x1;
    private int totalPage;
    private String orderType = "1";
    private int page = 1;
    TabLayout tabLayout;
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private OrderPagerAdapter adapter;
    RelativeLayout rlBack;
    TextView tvTitle;
    ImageView ivCallService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        fragments = new ArrayList<>();
        // List order is tab order, so a fragment's index is the value the "type" extra selects.
        fragments.add(new OrderFragment("0"));
        fragments.add(new OrderFragment("1"));
        fragments.add(new OrderFragment("2"));
        fragments.add(new OrderFragment("3"));
        fragments.add(new OrderFragment("4"));
        adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments);
    }

    private void initView() {
        int type = getIntent().getIntExtra("type", 0);
        tvTitle = (TextView) findViewById(R.id.common_title);
        tvTitle.setText("我的订单");
        rlBack = (RelativeLayout) findViewById(R.id.reback_rl);
        rlBack.setOnClickListener(this);
        ivCallService = (ImageView) findViewById(R.id.iv_call_service);
        ivCallService.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages and titles and keeps tab
        // and page selection in step.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 5 covers the other four pages from any position, so no tab's fragment view is
        // torn down when switching.
        viewPager.setOffscreenPageLimit(5);
        // ViewPager clamps the index to the page range, so a type above 4 opens the last tab.
        viewPager.setCurrentItem(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reback_rl:
                finish();
                break;
            case R.id.iv_call_service:
                callService();
                break;
        }
    }

    /**
     * 联系客服
     */
    private void callService() {
        // ACTION_DIAL only fills in the number in the dialer, placing no call; any exception from
        // starting it, such as no dialer being installed, ends in the toast below.
        try {
            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:4000000000"));
            //启动电话界面
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);
        } catch (Exception e) {
            MyToastUtil.createToastConfig().ToastShow(this, "需要打开拨号权限 才可以拨打电话");
        }
    }
}
