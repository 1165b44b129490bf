/*
 * Fills a list with car brand names from CarLogoBean items, one text view per row, inflated from a
 * Context rather than an Activity.
 */
package com.briviza.cclivetreasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CarLogoBean;

import java.util.ArrayList;

public class RightDiaAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CarLogoBean> list = new ArrayList<CarLogoBean>();
	/**
	 * Keeps the caller's list by reference; later changes show only after notifyDataSetChanged.
	 */
	public RightDiaAdapter(Context context,ArrayList<CarLogoBean> list) {
		this.context = context;
		this.setList(list);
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
		// A non-null convertView was inflated here earlier, so its tag holds the ViewHolder and
		// findViewById is skipped.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.right_dialog_item_layout, null);
			viewHolder.carNubTv = (TextView) convertView.findViewById(R.id.right_dialog_item_carNameTv);
			convertView.setTag(viewHolder);
		}
		// Concatenating with an empty string turns a null name into the text null instead of
		// throwing.
		viewHolder.carNubTv.setText(""+getList().get(position).getName());
		
		return convertView;
	}

	class ViewHolder {
		TextView carNubTv;
	}

	public ArrayList<CarLogoBean> getList() {
		return list;
	}

	public void setList(ArrayList<CarLogoBean> list) {
		this.list = list;
	}

}
