/*
 * Lists points history entries, each with a time, a source name and a signed amount. The sign and
 * its color come from a state field parsed as an integer: above zero counts as a gain, and
 * anything else as a spend. Each row's views are cached in a ViewHolder and rebound on every
 * getView call.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.MyPointsBean;

import java.util.ArrayList;
import java.util.List;

public class MyPointsAdapter extends BaseAdapter {

    private List<MyPointsBean> list = new ArrayList<>();

    private Activity activity;

    public MyPointsAdapter(Activity activity, List<MyPointsBean> list){
        this.activity = activity;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).
                    inflate(R.layout.my_points_item,null);
            viewHolder.integral_acquisition_time_tv = convertView.findViewById(R.id.integral_acquisition_time_tv);
            viewHolder.integral_acquisition_method_tv = convertView.findViewById(R.id.integral_acquisition_method_tv);
            viewHolder.integral_acquisition_quantity_tv = convertView.findViewById(R.id.integral_acquisition_quantity_tv);

            convertView.setTag(viewHolder);
        }
        // The state must be an integer string, otherwise Integer.parseInt throws
        // NumberFormatException. Example: state "1" with amount "20" shows "+20"; state "0" or
        // "-1" with amount "5" shows "-5" in the other color.
        if (Integer.parseInt(getList().get(position).getHistory_integral_state()) > 0){
            // The sign is added as text only; the amount string follows it unchanged.
            viewHolder.integral_acquisition_quantity_tv.setText("+" + getList().get(position).getHistory_integral_get());
            viewHolder.integral_acquisition_quantity_tv.setTextColor(0xFF37C44A);
        }else {
            viewHolder.integral_acquisition_quantity_tv.setText("-" + getList().get(position).getHistory_integral_get());
            viewHolder.integral_acquisition_quantity_tv.setTextColor(0xFFF62A33);
        }
        // Concatenating with "" turns a null value into the visible text "null" rather than an
        // empty label.
        viewHolder.integral_acquisition_time_tv.setText(""+getList().get(position).getHistory_time());
        viewHolder.integral_acquisition_method_tv.setText(""+getList().get(position).getHistory_integral_type_name());

        return convertView;
    }

    class ViewHolder{
        TextView integral_acquisition_time_tv, integral_acquisition_method_tv, integral_acquisition_quantity_tv;
    }

    public List<MyPointsBean> getList() {
        return list;
    }

    public void setList(List<MyPointsBean> list) {
        this.list = list;
    }
}
