/*
 * Adapts a list of MyVehicleBeans into rows that each show a car number and a logo. The adapter
 * keeps the caller's list by reference through setList, and getCount, getItem and getView all read
 * that same list. The list therefore must be set and non-null before the view asks for rows.
 * getView recycles rows through a ViewHolder stored in each row view's tag.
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
import com.briviza.cclivetreasure.bean.MyVehicleBean;

import java.util.ArrayList;

import org.xutils.x;

public class AddCarAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor replaces this empty list with the list passed in.
     */
    private ArrayList<MyVehicleBean.MyVehicleBeans> list = new ArrayList<>();

    public AddCarAdapter(Activity activity, ArrayList<MyVehicleBean.MyVehicleBeans> list) {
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
        // The id is just the position, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated once and
        // its child views are looked up and cached, so later binds skip findViewById.
        ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.add_car_item_layout,null);
            hodler.carNubTv = (TextView)convertView.findViewById(R.id.add_car_item_carNubTv);
            hodler.carLogoImv  = (ImageView) convertView.findViewById(R.id.add_car_item_carLogoImv);
            convertView.setTag(hodler);
        }
        // Appending "" turns the car number into text whatever its type.
        hodler.carNubTv.setText(this.getList().get(position).getCar_num()+"");
        // Both branches set the image, so a recycled row never shows the previous car's logo. A
        // null or empty URL falls back to the bundled add_car_detail_icon.
        if(this.getList().get(position).getCar_img() != null&&this.getList().get(position).getCar_img().length()>0){
            x.image().bind(hodler.carLogoImv,this.getList().get(position).getCar_img());
        }else{
            hodler.carLogoImv.setImageResource(R.drawable.add_car_detail_icon);
        }
        return convertView;
    }

    class ViewHolder{
        TextView carNubTv;
        ImageView carLogoImv;
    }

    public ArrayList<MyVehicleBean.MyVehicleBeans> getList() {
        return list;
    }

    public void setList(ArrayList<MyVehicleBean.MyVehicleBeans> list) {
        this.list = list;
    }
}
