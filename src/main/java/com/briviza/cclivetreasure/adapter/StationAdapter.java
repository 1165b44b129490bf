/*
 * Supplies a ListView with StationBean rows, each shown as four TextViews from
 * station_list__item_layout holding the bean's name, add, reception and work-time values. getView
 * inflates a row only when no recycled view is given, and caches its TextViews in a ViewHolder
 * kept in the view's tag. On every call it rewrites all four texts, so recycled rows never show
 * stale data. The list is the one passed to setList, which the constructor calls.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.StationBean;

import java.util.ArrayList;

public class StationAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor always replaces this initial empty list with the caller's list, which must
     * be non-null for getCount.
     */
    private ArrayList<StationBean> list = new ArrayList<>();

    public StationAdapter(Activity activity, ArrayList<StationBean> list) {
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
        // Ids equal positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view already holds its ViewHolder in its tag, so only a fresh inflation needs
        // the findViewById lookups.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.station_list__item_layout, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.station_adapter_itme_name);
            viewHolder.addTv = (TextView) convertView.findViewById(R.id.station_adapter_itme_add);
            viewHolder.receptionTv = (TextView) convertView.findViewById(R.id.station_adapter_itme_reception);
            viewHolder.worktimeTv = (TextView) convertView.findViewById(R.id.station_adapter_itme_worktime);
            convertView.setTag(viewHolder);
        }
        // Concatenating with a string turns each value into text, so a null field shows as the
        // word null rather than throwing.
        viewHolder.nameTv.setText("" + getList().get(position).getName());
        viewHolder.addTv.setText("" + getList().get(position).getAdd());
        viewHolder.receptionTv.setText("" + getList().get(position).getReception());
        viewHolder.worktimeTv.setText("" + getList().get(position).getWorkTime());

        return convertView;
    }

    public ArrayList<StationBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object. notifyDataSetChanged must follow for the ListView to show
     * the new rows.
     */
    public void setList(ArrayList<StationBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView nameTv;
        TextView addTv;
        TextView receptionTv;
        TextView worktimeTv;
    }


}
