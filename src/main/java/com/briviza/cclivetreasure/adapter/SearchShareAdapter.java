/*
 * Renders shared-car search results as rows with an icon, a name and an address. The type passed
 * at construction picks the icon for every row. Rows are recycled through a ViewHolder stored in
 * the view tag.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.SearchShareCarBean;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 *
 */
public class SearchShareAdapter extends BaseAdapter {
	private ArrayList<SearchShareCarBean> list = new ArrayList<SearchShareCarBean>();
	private Activity activity;
	/**
	 * Fixed for the adapter's lifetime; 1 selects the carpool icon and any other value selects the
	 * history icon.
	 */
	private int type = 0;

	public SearchShareAdapter(Activity activity, ArrayList<SearchShareCarBean> list, int type) {
		this.activity = activity;
		setList(list);
		this.type = type;// 1为拼车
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_share_item, null);
			viewHolder.iconImv = (ImageView) convertView.findViewById(R.id.search_share_iconImv);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.search_share_nameTv);
			viewHolder.addTv = (TextView) convertView.findViewById(R.id.search_share_addTv);
			convertView.setTag(viewHolder);
		}
		// The icon is set on every bind, so a recycled row never keeps a stale image.
		if (type == 1) {
			viewHolder.iconImv.setImageResource(R.drawable.search_share_car_icon);
		} else {
			viewHolder.iconImv.setImageResource(R.drawable.search_share_car_hisicon);
		}
		viewHolder.nameTv.setText(getList().get(position).getName());
		// City and district are joined with no separator; a null part is printed as null.
		viewHolder.addTv.setText(getList().get(position).getCity()+getList().get(position).getDistrict());
		return convertView;
	}

	class ViewHolder {
		ImageView iconImv;
		TextView nameTv, addTv;
	}

	public ArrayList<SearchShareCarBean> getList() {
		return list;
	}

	public void setList(ArrayList<SearchShareCarBean> list) {
		this.list = list;
	}

}
