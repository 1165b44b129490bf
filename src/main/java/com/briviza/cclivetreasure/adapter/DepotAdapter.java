/*
 * Renders NearParkBean car parks as rows from depot_list_item, with name, distance, address,
 * hourly price and parking space count. Tapping a row's image hands that row's bean to
 * DepotActivity.goGps, so the adapter must be created with a DepotActivity. The list is kept by
 * reference, and rows are recycled through a ViewHolder in the view tag.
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
import com.briviza.cclivetreasure.activity.travel.DepotActivity;
import com.briviza.cclivetreasure.bean.NearParkBean;

import java.util.ArrayList;

public class DepotAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<NearParkBean> list = new ArrayList<NearParkBean>();

    public DepotAdapter(Activity activity, ArrayList<NearParkBean> list) {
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

    /**
     * position is final so the click listener below can capture it for this bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.depot_list_item, null);

            holder.nameTv = (TextView) convertView.findViewById(R.id.depot_item_nameTv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.depot_item_distanceTv);
            holder.addTv = (TextView) convertView.findViewById(R.id.depot_item_addTv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.depot_item_priceTv);
            holder.numTv = (TextView) convertView.findViewById(R.id.depot_item_numTv);
            holder.gpdImv = (ImageView) convertView.findViewById(R.id.depot_item_gpsImv);

            convertView.setTag(holder);
        }

        holder.nameTv.setText(""+list.get(position).getPark_name());
        // The distance gets the 米 suffix; for example, a distance of 350 becomes "350米".
        holder.distanceTv.setText(list.get(position).getDistance()+"米");
        holder.addTv.setText(""+list.get(position).getPaddress());
        // The amount gets the 元/小时 suffix, so 5 is shown as "5元/小时".
        holder.priceTv.setText(list.get(position).getPark_amount()+"元/小时");
        holder.numTv.setText(""+list.get(position).getParkingSpace());
        // Every bind sets a fresh listener that replaces the one from the row's earlier item, so a
        // tap always uses the position this row now shows.
        holder.gpdImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DepotActivity)activity).goGps(list.get(position));
            }
        });

        return convertView;
    }

    public ArrayList<NearParkBean> getList() {
        return list;
    }

    public void setList(ArrayList<NearParkBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView nameTv;
        TextView distanceTv;
        TextView addTv;
        TextView priceTv;
        TextView numTv;
        ImageView gpdImv;
    }
}
