/*
 * Shows property fee arrears as checkbox rows and tracks selection in a parallel list of strings,
 * where "0" marks an unselected item and any other value is that item's amount. Clicking a row
 * toggles its entry, redraws the list and sends a broadcast so a receiver can react to the new
 * selection.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.ArrearageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业缴费欠费项目适配器（多选框）
 *
 */
public class PaymentArrearageAdapter extends BaseAdapter {
    private ArrayList<ArrearageBean> list = new ArrayList<>();
    /**
     * Must have one entry per item in list, index for index; it is the caller's list, so toggles
     * are visible to the caller.
     */
    private List<String> beSelectedData = new ArrayList<>();
    private Activity activity;
    private Intent mIntent;

    public PaymentArrearageAdapter(Activity activity, ArrayList<ArrearageBean> list, List<String> beSelectedData) {
        this.activity = activity;
        this.setList(list);
        this.beSelectedData = beSelectedData;
        mIntent = new Intent();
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.payment_arrearage_layout, null);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.payment_arrearage_item1_tv);
            viewHolder.titleCB = (CheckBox) convertView.findViewById(R.id.payment_arrearage_item1_cb);
            convertView.setTag(viewHolder);
        }

        // The checked state comes from beSelectedData rather than from the CheckBox, so recycled
        // rows show the right state.
        if (!beSelectedData.get(position).toString().equals("0")) {
            viewHolder.titleCB.setChecked(true);
        } else {
            viewHolder.titleCB.setChecked(false);
        }
        // The amount string is parsed and printed as a double, so 12.50 shows as 12.5 元.
        double price = Double.valueOf(getList().get(position).getPmf_amount());
        viewHolder.priceTv.setText(price + " 元");
        viewHolder.titleCB.setText("" + getList().get(position).getPmf_name());

        // The listener is replaced on every bind so the captured position always matches the row
        // currently shown.
        viewHolder.titleCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!beSelectedData.get(position).toString().equals("0")) {
                    beSelectedData.set(position, "0");
                } else {
                    beSelectedData.set(position, "" + getList().get(position).getPmf_amount());
                }
                notifyDataSetChanged();
                // One Intent is reused for every click; the receiver sees action PropertyPayment
                // with extra id 1.
                mIntent.putExtra("id", 1);
                mIntent.setAction("PropertyPayment");
                activity.sendBroadcast(mIntent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView priceTv;
        CheckBox titleCB;
    }

    public ArrayList<ArrearageBean> getList() {
        return list;
    }

    /**
     * Returns the selection list itself, holding "0" or the amount for each item.
     */
    public List<String> getList2() {
        return beSelectedData;
    }

    public void setList(ArrayList<ArrearageBean> list) {
        this.list = list;
    }

}
