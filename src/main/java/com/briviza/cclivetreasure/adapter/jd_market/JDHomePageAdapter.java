/*
 * Pages through category fragments, taking each page from fragments and its tab title from the
 * category at the same index.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briviza.cclivetreasure.bean.jd_market.JDHomeCateBean;

import java.util.List;

/**
 * 京东商城首页的分类页，每页一个分类
 */
public class JDHomePageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * Must be at least as long as fragments, since getPageTitle indexes it by page position.
     */
    private List<JDHomeCateBean.CategoryEntity> categories;

    public JDHomePageAdapter(FragmentManager fm, List<Fragment> fragments, List<JDHomeCateBean.CategoryEntity> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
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
        // Position 2 shows the name of the third category; a shorter categories list throws
        // IndexOutOfBoundsException.
        return categories.get(position).getName();
    }
}
