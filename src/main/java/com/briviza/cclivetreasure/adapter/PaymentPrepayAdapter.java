/*
 * Lists property fee prepayments, with the amount, fee name and start time on each row, reusing
 * row views through a ViewHolder kept in the view tag.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.PrepayBean;

import java.util.ArrayList;

/**
 * 物业缴费预存数据适配器
 *
 */
public class PaymentPrepayAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<PrepayBean> list = new ArrayList<PrepayBean>();

	/**
	 * Stores the caller's list by reference via setList.
	 */
	public PaymentPrepayAdapter(Activity activity, ArrayList<PrepayBean> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.payment_prepay_layout, null);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.payment_prepay_priceTv);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.payment_prepay_titleTv);
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.payment_prepay_dateTv);
			convertView.setTag(viewHolder);
		}
		// The amount must be an integer string; dividing it by 100 gives the displayed value, and
		// any other format throws NumberFormatException.
		double price = Integer.parseInt(getList().get(position).getPre_pay_amount());
		// Division is done in double and shown with a leading minus: 1050 gives -10.5 元 and 1000
		// gives -10.0 元.
		viewHolder.priceTv.setText("-" + (price/100) + " 元");
		viewHolder.titleTv.setText(getList().get(position).getPmf_name());
		// The start time is shown as received, with no formatting.
		viewHolder.dateTv.setText(getList().get(position).getStart_time());

		return convertView;
	}

	class ViewHolder {
		TextView priceTv, titleTv, dateTv;
	}

	public ArrayList<PrepayBean> getList() {
		return list;
	}

	public void setList(ArrayList<PrepayBean> list) {
		this.list = list;
	}

}
