/*
 * Pages through market fragments: page 0 gets a fixed recommendation title, and each later page is
 * titled from a category.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briviza.cclivetreasure.bean.market.MarketCategoryEntity;

import java.util.List;

/**
 * 商城首页：第一页为推荐，其后每页一个分类
 */
public class MarketHomePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<MarketCategoryEntity> categories;

    public MarketHomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<MarketCategoryEntity> categories) {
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
        if (position == 0) {
            return "推荐";
        }
        // Titles are offset by one: page 1 takes categories.get(0) and page 3 takes
        // categories.get(2), so fragments needs one more entry than categories.
        return categories.get(position - 1).getTitle();
    }
}
