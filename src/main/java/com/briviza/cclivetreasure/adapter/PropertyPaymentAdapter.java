/*
 * Pages a fixed list of prebuilt views, using each view as its own page key: instantiateItem adds
 * it to the ViewPager and destroyItem removes it.
 */
package com.briviza.cclivetreasure.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PropertyPaymentAdapter extends PagerAdapter{
	/**
	 * Supplied by the caller and not copied; its size is the page count.
	 */
	private List<View> viewLists;
	
	public PropertyPaymentAdapter(List<View> views){
		this.viewLists=views;
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(viewLists.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(viewLists.get(position), 0);
		return viewLists.get(position);
	}
}
