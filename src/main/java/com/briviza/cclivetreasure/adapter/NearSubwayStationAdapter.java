/*
 * Binds a list of nearby subway stations to list rows. Each row shows the station name, its
 * distance and up to two line descriptions. getView reuses recycled row views through a ViewHolder
 * stored in the view tag, then reads every field from the station at that position in the current
 * list.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.SubwayStationBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearSubwayStationAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Replaced, not copied, by setList, so the adapter shows the caller's own list and reflects
	 * its later changes once notifyDataSetChanged is called.
	 */
	private List<SubwayStationBean> list = new ArrayList<SubwayStationBean>();

	public NearSubwayStationAdapter(Activity activity, List<SubwayStationBean> list) {
		this.activity = activity;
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

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.near_subway_item, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.near_subway_item_nameTv);
			viewHolder.disTv = (TextView) convertView.findViewById(R.id.near_subway_item_disTv);
			viewHolder.pathTv1 = (TextView) convertView.findViewById(R.id.near_subway_item_pathTv1);
			viewHolder.pathTv2 = (TextView) convertView.findViewById(R.id.near_subway_item_pathTv2);
			convertView.setTag(viewHolder);
		}
		viewHolder.nameTv.setText(""+getList().get(position).getMetro_name());
		// The distance arrives as a string and is parsed as meters; a non-numeric value throws
		// NumberFormatException.
		double dis = Double.valueOf(getList().get(position).getDistance());
		DecimalFormat df = new DecimalFormat("######0.00");
		// Above 1000 the distance switches to kilometers: 1500 gives 1.50km, while exactly 1000
		// stays as 1000.00m. The pattern always keeps two decimals and at least one integer digit.
		if (dis>1000) {
			viewHolder.disTv.setText("距我"+df.format(dis/1000)+"km");
		}else{
			viewHolder.disTv.setText("距我"+df.format(dis)+"m");
		}

		// Requires at least one line per station, shown as the line name followed by its begin-end
		// stations in full-width parentheses.
		viewHolder.pathTv1.setText(getList().get(position).list.get(0).getCircuit_name()+"（" + getList().get(position).list.get(0).getCircuit_begin_name() + "-"
                + getList().get(position).list.get(0).getCircuit_end_name() + "）");

		if (getList().get(position).list.size()>1) {
			viewHolder.pathTv2.setVisibility(viewHolder.pathTv2.VISIBLE);
			viewHolder.pathTv2.setText(getList().get(position).list.get(1).getCircuit_name()+"（" + getList().get(position).list.get(1).getCircuit_begin_name() + "-"
					+ getList().get(position).list.get(1).getCircuit_end_name() + "）");
		} else {
			// Hidden and cleared explicitly because a recycled row may still show the second line
			// of an earlier station.
			viewHolder.pathTv2.setVisibility(viewHolder.pathTv2.GONE);
			viewHolder.pathTv2.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTv, disTv, pathTv1,pathTv2;
	}

	public List<SubwayStationBean> getList() {
		return list;
	}

	public void setList(List<SubwayStationBean> list) {
		this.list = list;
	}

}
