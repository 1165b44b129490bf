/*
 * Binds car park entries to rows with an image, a title, a time, a price and a month label. It
 * accepts any List rather than only an ArrayList and holds it by reference, so getCount, getItem
 * and getView read the caller's list. Rows are recycled through a ViewHolder in the view's tag.
 * Each bind sets every field it uses, so no recycled data remains.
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

public class CarParkAdapter extends BaseAdapter {
    private  Activity activity;
    /**
     * The constructor replaces this empty list with its argument.
     */
    private List<CarParkBean> list = new ArrayList<>();

    public CarParkAdapter(Activity activity, List<CarParkBean> list) {
        this.activity = activity;
        this.setList(list);
    }

    @Override
    public int getCount() {
        return this.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated from car_park_item and their five child views cached; recycled
        // rows reuse the holder from the tag.
        ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.car_park_item,null);
            hodler.imv = (ImageView) convertView.findViewById(R.id.upkeep_item_imv);
            hodler.titleTv = (TextView)convertView.findViewById(R.id.upkeep_item_titleTv);
            hodler.timeTv = (TextView)convertView.findViewById(R.id.upkeep_item_timeTv);
            hodler.statusTv = (TextView)convertView.findViewById(R.id.upkeep_item_statusTv);
            hodler.priceTv = (TextView)convertView.findViewById(R.id.upkeep_item_priceTv);
            convertView.setTag(hodler);
        }
        // Prefixing "" turns each value into text whatever its type.
        hodler.titleTv.setText(""+this.getList().get(position).getTitle());
        hodler.timeTv.setText(""+this.getList().get(position).getTime());
        hodler.priceTv.setText(""+this.getList().get(position).getPrice());
        // The month value is shown in the view held as statusTv.
        hodler.statusTv.setText(""+this.getList().get(position).getMonth());
        // An empty URL shows the bundled car_wash_list_icon, and any non-empty URL goes to the
        // xUtils loader. The URL is read without a null check, so it must be non-null.
        if(this.getList().get(position).getUrl().length()>0){
            x.image().bind(hodler.imv,this.getList().get(position).getUrl());
        }else{
            hodler.imv.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.car_wash_list_icon));
        }
        return convertView;
    }

    class ViewHolder{
        ImageView imv;
        TextView titleTv;
        TextView timeTv;
        TextView priceTv;
        TextView statusTv;
    }


    public List<CarParkBean> getList() {
        return list;
    }

    public void setList(List<CarParkBean> list) {
        this.list = list;
    }
}
