/*
 * Shows HistoryBean entries as rows from history_list_item, each with the pname text and a clear
 * icon. Tapping the icon passes the row's position to SearchBournActivity.deleteHistory, so the
 * adapter must be built with that activity. Rows are recycled through a ViewHolder in the view
 * tag.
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
import com.briviza.cclivetreasure.SearchBournActivity;
import com.briviza.cclivetreasure.bean.HistoryBean;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HistoryBean> list = new ArrayList<HistoryBean>();

    public HistoryAdapter(Activity activity, ArrayList<HistoryBean> list) {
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
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.history_list_item, null);

            holder.titleTv = (TextView) convertView.findViewById(R.id.history_item_titleTv);
            holder.clearImv = (ImageView) convertView.findViewById(R.id.history_item_clearImv);

            convertView.setTag(holder);
        }

        holder.titleTv.setText(""+list.get(position).getPname());
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first created for.
        holder.clearImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SearchBournActivity)activity).deleteHistory(position);
            }
        });

        return convertView;
    }

    public ArrayList<HistoryBean> getList() {
        return list;
    }

    public void setList(ArrayList<HistoryBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView titleTv;
        ImageView clearImv;
    }
}
