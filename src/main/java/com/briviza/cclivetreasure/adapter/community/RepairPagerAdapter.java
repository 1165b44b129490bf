/*
 * Feeds repair-record fragments to a ViewPager in list order and titles each page from a fixed
 * three-entry array.
 */
package com.briviza.cclivetreasure.adapter.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 报修记录的三个标签页：状态 1、状态 2、其余 (已取消和已完成)
 */
public class RepairPagerAdapter extends FragmentPagerAdapter {

    /**
     * Matched to the fragments by index, so the list may hold at most three fragments; position 3
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"未受理", "进行中", "已处理"};

    private List<? extends Fragment> fragments;

    public RepairPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
