/*
 * Shows search results as rows holding only the park name, reusing row views through the
 * ViewHolder kept in each view's tag.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.NearParkBean;

import java.util.ArrayList;

/**
 * 搜索适配器
 *
 */
public class SearchAdapter extends BaseAdapter {
	private ArrayList<NearParkBean> list = new ArrayList<NearParkBean>();
	private Activity activity;

	public SearchAdapter(Activity activity, ArrayList<NearParkBean> list) {
		this.activity = activity;
		// setList stores the given list by reference, so the adapter reflects the caller's later
		// changes once notified.
		setList(list);
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.searchpark_list_item, null);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.searchpark_item_titleTv);
			convertView.setTag(viewHolder);
		}
		// A null park name shows as an empty row, since setText accepts null.
		viewHolder.titleTv.setText(getList().get(position).getPark_name());
		return convertView;
	}

	class ViewHolder {
		TextView titleTv;
	}

	public ArrayList<NearParkBean> getList() {
		return list;
	}

	public void setList(ArrayList<NearParkBean> list) {
		this.list = list;
	}

}
