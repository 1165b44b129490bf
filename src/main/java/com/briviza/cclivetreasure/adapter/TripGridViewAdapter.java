/*
 * Supplies a grid view with one cell per TripGridBean, each showing a title and an image taken
 * from a drawable resource id. getView inflates trip_grid_item only when no recycled cell is
 * given, and caches the title TextView and the ImageView in a ViewHolder stored as the view's tag.
 * On each call it rewrites the title and either sets or clears the image, so recycled cells never
 * keep an earlier item's picture.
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
import com.briviza.cclivetreasure.bean.TripGridBean;

import java.util.ArrayList;

public class TripGridViewAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor always replaces this with the caller's list, which must be non-null for
     * getCount.
     */
    private ArrayList<TripGridBean> list = new ArrayList<>();

    public TripGridViewAdapter(Activity activity, ArrayList<TripGridBean> list) {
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
        // Ids are positions and change when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // Reusing the tagged ViewHolder skips the findViewById lookups for recycled cells.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.trip_grid_item, null);
            viewHolder.title_tv = (TextView) convertView.findViewById(R.id.trip_gird_item_tv);
            viewHolder.trip_imv = (ImageView) convertView.findViewById(R.id.trip_gird_item_imv);

            convertView.setTag(viewHolder);
        }
        // The title is passed straight to setText, with no conversion to text as in the other
        // fields.
        viewHolder.title_tv.setText(getList().get(position).getTitle());
        // -1 means the item has no image resource
        if (getList().get(position).getSrc() != -1) {
            // getSrc holds a drawable resource id, which setImageResource loads on the UI thread.
            viewHolder.trip_imv.setImageResource(getList().get(position).getSrc());
        } else {
            // Clearing the drawable stops a recycled cell from still showing the previous item's
            // image.
            viewHolder.trip_imv.setImageDrawable(null);
        }

        return convertView;
    }

    public ArrayList<TripGridBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list directly. notifyDataSetChanged is needed before the grid reflects
     * it.
     */
    public void setList(ArrayList<TripGridBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView title_tv;
        ImageView trip_imv;
    }

}
