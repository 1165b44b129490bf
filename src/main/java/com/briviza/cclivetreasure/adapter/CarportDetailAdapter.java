/*
 * Lists the cars tied to a carport, one row per CarportsRelCarBean, showing its plate number, user
 * name and a status label. The label is chosen per row. The car matching tempCarNum gets a fixed
 * in-storage label. Otherwise status "0" gets a pending-review label and any other status an empty
 * one. Rows are recycled through a ViewHolder held in the view's tag.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CarportsRelCarBean;

import java.util.ArrayList;

public class CarportDetailAdapter extends BaseAdapter {

    private ArrayList<CarportsRelCarBean> list = new ArrayList<CarportsRelCarBean>();
    private Activity activity;
    /**
     * Plate number compared with each row's car_num in getView. Because equals is called on it, it
     * must not be null.
     */
    private String tempCarNum = "";
    private String car_lock = "";

    public CarportDetailAdapter(Activity activity,
                                ArrayList<CarportsRelCarBean> originList, String tempCarNum, String car_lock) {
        this.activity = activity;
        this.setList(originList);
        this.tempCarNum = tempCarNum;
        this.car_lock = car_lock;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder from their tag; only new rows are inflated and searched
        // for their three text views.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.carport_detail_item_layout, null);
            holder.car_nub = (TextView) convertView.findViewById(R.id.carport_detail_item_carNubTv);
            holder.name = (TextView) convertView.findViewById(R.id.carport_detail_item_nameTv);
            holder.status = (TextView) convertView.findViewById(R.id.carport_detail_item_statusTv);
            convertView.setTag(holder);
        }

        holder.car_nub.setText("" + getList().get(position).getCar_num());
        holder.name.setText("" + getList().get(position).getUser_name());
        // The tempCarNum match wins over status. Example: with tempCarNum "A1", a row whose
        // car_num is "A1" and status is "0" shows the in-storage label, not the review one.
        if (tempCarNum.equals(getList().get(position).getCar_num())) {
            holder.status.setText("已入库");
        } else {
            if (getList().get(position).getStatus().equals("0")) {
                holder.status.setText("审核中");
            } else {
                // Clearing the text is needed because a recycled row may still hold a label from
                // its earlier position.
                holder.status.setText("");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView car_nub;
        TextView name;
        TextView status;
    }

    public ArrayList<CarportsRelCarBean> getList() {
        return list;
    }

    public void setList(ArrayList<CarportsRelCarBean> list) {
        this.list = list;
    }

}
