/*
 * Binds featured wash entries to rows with an image, a title, a type, an address and a distance in
 * kilometres. Unlike CarWashAdapter, this adapter shows the distance as given, with "km" appended
 * and no parsing or unit switch. The list is held by reference, and rows are recycled through a
 * ViewHolder in the view's tag. Each bind overwrites the five views it uses.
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
import com.briviza.cclivetreasure.bean.EssenceWashBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CarWashAdapter2 extends BaseAdapter{
    /**
     * The constructor replaces this empty list with its argument.
     */
    private List<EssenceWashBean> list = new ArrayList<>();
    private Activity activity;

    public CarWashAdapter2(Activity activity, List<EssenceWashBean> list) {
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
        // The id is the position itself, so it changes when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // New rows are inflated from car_wash_item2 and five child views are cached; recycled rows
       // reuse the holder from the tag.
       ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.car_wash_item2,null);
            hodler.car_wash_imv = (ImageView) convertView.findViewById(R.id.car_wash_imv);
            hodler.title_tv  = (TextView) convertView.findViewById(R.id.title_tv);
            hodler.distance_tv  = (TextView)convertView.findViewById(R.id.distance_tv);
            hodler.type_tv  = (TextView)convertView.findViewById(R.id.type_tv);
            hodler.address_tv  = (TextView)convertView.findViewById(R.id.address_tv);
            convertView.setTag(hodler);
        }
        // Prefixing "" turns each value into text whatever its type.
        hodler.title_tv.setText(""+this.getList().get(position).getTitle());
        hodler.type_tv.setText(""+this.getList().get(position).getType());
        hodler.address_tv.setText(""+this.getList().get(position).getAddress());
        // The distance is shown as it is with "km" appended, so 2.5 shows "2.5km".
        hodler.distance_tv.setText(this.getList().get(position).getDistance()+"km");
        // A URL of four or fewer characters gets zan_no_icon, and longer ones go to the xUtils
        // loader. The URL is read without a null check, so it must be non-null.
        if(this.getList().get(position).getUrl().length()>4){
            x.image().bind(hodler.car_wash_imv,this.getList().get(position).getUrl());
        }else{
            // The fallback replaces the image source, so a recycled row does not keep its previous image.
            hodler.car_wash_imv.setImageResource(R.drawable.zan_no_icon);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView car_wash_imv;
        TextView business_status_tv;
        TextView title_tv;
        TextView distance_tv;
        TextView grade_tv;
        TextView type_tv;
        TextView address_tv;
        View idView;

    }

    public List<EssenceWashBean> getList() {
        return list;
    }

    public void setList(List<EssenceWashBean> list) {
        this.list = list;
    }
}
