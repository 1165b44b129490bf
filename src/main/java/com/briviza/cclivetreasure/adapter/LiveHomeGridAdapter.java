/*
 * Feeds a grid with one cell per LiveHomeGridBean, showing its title and, when the bean has one, a
 * drawable icon. getView inflates a cell only when the grid offers no view to recycle. It caches
 * the cell's two child views in a ViewHolder stored as the view's tag, then rebinds both from the
 * list on every call. The list is held by reference, not copied, so the caller's edits appear once
 * the grid is told the data changed.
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
import com.briviza.cclivetreasure.bean.LiveHomeGridBean;

import java.util.ArrayList;

public class LiveHomeGridAdapter extends BaseAdapter {
    private ArrayList<LiveHomeGridBean> list = new ArrayList<>();
    private Activity activity;

    public LiveHomeGridAdapter(Activity activity, ArrayList<LiveHomeGridBean> list){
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
        // The position doubles as the id, so ids follow list order and do not stay with an item
        // when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Inflating with no parent means layout params declared on the item's root element are
            // not applied to the cell.
            convertView = LayoutInflater.from(activity).
                    inflate(R.layout.livehome_grid_item,null);
            viewHolder.title_tv = convertView.
                    findViewById(R.id.livehome_gird_item_tv);
            viewHolder.livehome_imv = convertView.
                    findViewById(R.id.livehome_gird_item_imv);

            convertView.setTag(viewHolder);
        }

        viewHolder.title_tv.setText(getList().get(position).getTitle());
        // A src of -1 means "no icon", and the image is then cleared, so a recycled cell does not
        // keep whatever icon its previous item set.
        if (getList().get(position).getSrc()!=-1){
            viewHolder.livehome_imv.setImageResource(getList().get(position).getSrc());
        } else {
            viewHolder.livehome_imv.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder{
        TextView title_tv;
        ImageView livehome_imv;
    }

    public ArrayList<LiveHomeGridBean> getList() {
        return list;
    }

    public void setList(ArrayList<LiveHomeGridBean> list) {
        this.list = list;
    }
}
