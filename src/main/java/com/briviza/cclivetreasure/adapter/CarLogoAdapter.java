/*
 * Binds car logo entries to list rows, each with a name and a logo loaded by URL through the
 * xUtils image loader. The list is kept by reference via setList, and getCount, getItem and
 * getView all read it. Rows are recycled through a ViewHolder in the view's tag. Each bind
 * overwrites both the name and the image, so no data from the recycled row survives.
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
import com.briviza.cclivetreasure.bean.CarLogoBean;

import java.util.ArrayList;

import org.xutils.x;

public class CarLogoAdapter extends BaseAdapter{
    /**
     * The constructor replaces this empty list with its argument.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<>();
    private Activity activity;

    public CarLogoAdapter(Activity activity,ArrayList<CarLogoBean> list) {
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
        // The id is the position itself, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated from car_logo_item_layout and their text and image views cached;
        // recycled rows reuse the holder.
        ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.car_logo_item_layout,null);
            hodler.carNubTv = (TextView)convertView.findViewById(R.id.car_logo_item_carNubTv);
            hodler.carLogoImv  = (ImageView) convertView.findViewById(R.id.car_logo_item_carLogoImv);
            convertView.setTag(hodler);
        }
        // Appending "" turns the name into text whatever its type.
        hodler.carNubTv.setText(this.getList().get(position).getName()+"");
        // The logo is bound only when the URL is non-null and non-empty. The image is cleared
        // otherwise.
        if(this.getList().get(position).getImg_url() != null&&this.getList().get(position).getImg_url().length()>0){
            x.image().bind(hodler.carLogoImv,this.getList().get(position).getImg_url());
        }else{
            hodler.carLogoImv.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder{
        TextView carNubTv;
        ImageView carLogoImv;
    }

    public ArrayList<CarLogoBean> getList() {
        return list;
    }

    public void setList(ArrayList<CarLogoBean> list) {
        this.list = list;
    }
}
