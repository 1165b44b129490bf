/*
 * Supplies a ListView with one row per CarParkBean, each built from the short_rental_item layout
 * with an image and four text fields. getView inflates a row view only when the ListView has none
 * to recycle, and caches the row's child views in a ViewHolder stored as the view's tag. On every
 * call it rewrites each text, color and image from the bean at that position. The adapter reads
 * whatever list setList last stored, and it keeps the caller's list object rather than a copy.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CarParkBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ShortRentalAdapter extends BaseAdapter {

    /**
     * Context used to inflate row layouts and to resolve the fallback drawable.
     */
    private Activity activity;
    /**
     * The constructor always replaces this empty list with the caller's list, so the list passed
     * there must be non-null for getCount to work.
     */
    private List<CarParkBean>list=new ArrayList<>();

    public ShortRentalAdapter(Activity activity, List<CarParkBean> list) {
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
        // Ids are just row positions, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A non-null convertView was inflated here earlier and carries its ViewHolder in its tag,
        // so the findViewById lookups run once per row view instead of on every bind.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.short_rental_item,null);
            viewHolder.imv=(ImageView)convertView.findViewById(R.id.upkeep_item_imv);
            viewHolder.titleTv=(TextView)convertView.findViewById(R.id.upkeep_item_titleTv);
            viewHolder.timeTv=(TextView)convertView.findViewById(R.id.upkeep_item_timeTv);
            viewHolder.statusTv=(TextView)convertView.findViewById(R.id.upkeep_item_statusTv);
            viewHolder.priceTv=(TextView)convertView.findViewById(R.id.upkeep_item_priceTv);
            convertView.setTag(viewHolder);
        }

        viewHolder.titleTv.setText(""+getList().get(position).getTitle());
        // A time value equal to "地上" gets one opaque ARGB text color and any other value gets the
        // other. Both branches set a color because a recycled row would otherwise keep the
        // previous row's color. getTime must be non-null, since equals is called on it.
        if (getList().get(position).getTime().equals("地上")){
            viewHolder.timeTv.setTextColor(0xfff2902a);
        }else {
            viewHolder.timeTv.setTextColor(0xff1eaae4);
        }
        viewHolder.timeTv.setText(""+getList().get(position).getTime());
        viewHolder.priceTv.setText(""+getList().get(position).getPrice());
        viewHolder.statusTv.setText(""+getList().get(position).getMonth());
        // A non-empty URL is handed to the xUtils image binder. An empty one shows the bundled
        // car_wash_list_icon, which also replaces any image a recycled row still holds. getUrl
        // must be non-null.
        if(getList().get(position).getUrl().length()>0){
            x.image().bind(viewHolder.imv,getList().get(position).getUrl());
        }
        else {
            viewHolder.imv.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.car_wash_list_icon));
        }
        return convertView;
    }

    public List<CarParkBean> getList() {
        return list;
    }

    /**
     * Stores the given list as it is, and the ListView redraws from it only after the caller calls
     * notifyDataSetChanged.
     */
    public void setList(List<CarParkBean> list) {
        this.list = list;
    }

    class ViewHolder {
        ImageView imv;
        TextView titleTv;
        TextView timeTv;
        TextView statusTv;
        TextView priceTv;

    }
}
