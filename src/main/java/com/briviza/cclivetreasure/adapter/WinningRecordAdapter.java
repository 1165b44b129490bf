/*
 * Supplies a ListView with WinningRecordBean rows, each showing three text values from the
 * winning_record_item layout. getView inflates a row only when no recycled view is given, and
 * keeps its three TextViews in a ViewHolder stored as the view's tag. It then writes the bean's
 * record_time, record_surname and record_name into the time, method and quantity views, and colors
 * the method view. The list is the one last passed to setList.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.WinningRecordBean;

import java.util.ArrayList;
import java.util.List;

public class WinningRecordAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor always replaces this with the caller's list, which must be non-null for
     * getCount.
     */
    private List<WinningRecordBean>list=new ArrayList<>();

    public WinningRecordAdapter(Activity activity, List<WinningRecordBean> list) {
        this.activity=activity;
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
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // Reusing the tagged ViewHolder skips the findViewById lookups for recycled rows.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.winning_record_item,null);
            viewHolder.winning_record_time_tv=(TextView)convertView.findViewById(R.id.winning_record_time_tv);
            viewHolder.winning_record_method_tv=(TextView)convertView.findViewById(R.id.winning_record_method_tv);
            viewHolder.winning_record_quantity_tv=(TextView)convertView.findViewById(R.id.winning_record_quantity_tv);
            convertView.setTag(viewHolder);
        }

        viewHolder.winning_record_time_tv.setText(""+getList().get(position).getRecord_time());
        // The method view shows the bean's record_surname value.
        viewHolder.winning_record_method_tv.setText(""+getList().get(position).getRecord_surname());
        // Every row gets the same opaque ARGB color, reapplied on each bind.
        viewHolder.winning_record_method_tv.setTextColor(0xff26c1e8);
        // The quantity view shows the bean's record_name value, turned into text by concatenation.
        viewHolder.winning_record_quantity_tv.setText(""+getList().get(position).getRecord_name());


        return convertView;
    }

    public List<WinningRecordBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list directly. notifyDataSetChanged must follow for the ListView to show
     * it.
     */
    public void setList(List<WinningRecordBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView winning_record_time_tv;
        TextView winning_record_method_tv;
        TextView winning_record_quantity_tv;
    }
}
