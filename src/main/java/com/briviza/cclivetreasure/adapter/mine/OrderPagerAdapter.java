/*
 * Pages through order fragments in list order, each titled from a fixed array by position.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单的五个标签页
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Five titles, so at most five fragments; a sixth page would throw
     * ArrayIndexOutOfBoundsException when its title is read.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "已完成"};

    private List<Fragment> fragments;

    public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
