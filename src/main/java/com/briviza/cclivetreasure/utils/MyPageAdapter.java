/*
 * Pager adapter over a fixed list of fragments, one page per list entry in order. It also records
 * the tag under which each page's fragment is stored.
 */
package com.briviza.cclivetreasure.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> tagLists;

    public MyPageAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
        tagLists = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 记录每一个Fragment的tag
        tagLists.add(makeFragmentName(container.getId(), (int) getItemId(position)));

        // A tag is appended on every instantiation, so a page that is created again adds a
        // duplicate entry.
        return super.instantiateItem(container, position);
    }

    /**
     * Matches the tag FragmentPagerAdapter gives each fragment, since the default getItemId is the
     * position. A page's fragment can therefore be found with findFragmentByTag.
     */
    public static String makeFragmentName(int viewId, int index){
        return "android:switcher:" + viewId + ":" + index;
    }

}
