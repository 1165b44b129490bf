/*
 * Supplies the rows of an Android list of car-wash service types, one inflated row per
 * CarWashTypeBean showing its service name and price. The list view drives it through getCount and
 * getView. Rows are recycled with a ViewHolder kept in each view's tag, and only the row at
 * position 0 shows an extra marker view.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CarWashTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CarWashTypeAdapter extends BaseAdapter {

    /**
     * The constructor replaces this through setList, which keeps the caller's list itself rather
     * than a copy, so later changes to that list appear on the next getView.
     */
    private List<CarWashTypeBean> list = new ArrayList<CarWashTypeBean>();
    private Activity activity;

    public CarWashTypeAdapter(Activity activity, List<CarWashTypeBean> originList) {
        this.activity = activity;
        this.setList(originList);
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the lookups are skipped. A
        // new row is inflated and its holder stored with setTag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.car_wash_type_item, null);
            holder.view = (View) convertView.findViewById(R.id.view);
            holder.title_tv = (TextView) convertView
                    .findViewById(R.id.carwash_standard_tv);
            holder.distance_tv = (TextView) convertView
                    .findViewById(R.id.money_1);
            convertView.setTag(holder);
        }

        // Concatenating with "" turns a numeric price or a null name into text; a null shows as
        // the literal "null".
        holder.title_tv.setText("" + getList().get(pos).getService_name());
        holder.distance_tv.setText("" + getList().get(pos).getService_price());

        // Both branches are needed because recycled rows keep their old visibility. Without the
        // GONE branch, a view first used at position 0 would show the marker at any later
        // position.
        if (pos == 0) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView distance_tv;
        TextView title_tv;
        View view;
    }

    public List<CarWashTypeBean> getList() {
        return list;
    }

    public void setList(List<CarWashTypeBean> list) {
        this.list = list;
    }

}
