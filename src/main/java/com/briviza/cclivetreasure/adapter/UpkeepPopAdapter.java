/*
 * Supplies a ListView with plain strings, one per row, each shown in the single TextView of the
 * upkeep_pop_item layout. getView inflates a row only when no recycled view is given and caches
 * the TextView in a ViewHolder kept in the view's tag. It then writes the string at that position.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

import java.util.ArrayList;
import java.util.List;

public class UpkeepPopAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor always overwrites this with the caller's list, which must be non-null.
     */
    private List<String>list=new ArrayList<>();

    public UpkeepPopAdapter(Activity activity, List<String> list) {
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
        // Ids are positions and change when the list changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.upkeep_pop_item,null);
            viewHolder.titleTv=(TextView)convertView.findViewById(R.id.upkeep_pop_tv);
            convertView.setTag(viewHolder);
        }
        // Concatenation turns a null entry into the text "null" instead of throwing.
        viewHolder.titleTv.setText(""+getList().get(position));
        return convertView;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Stores the list as given. The caller must call notifyDataSetChanged for the rows to update.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView titleTv;

    }
}
