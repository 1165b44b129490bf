/*
 * Binds car logo entries to grid cells, each showing a name and a logo loaded from the entry's URL
 * through xUtils. The adapter keeps the caller's list by reference, and getCount, getItem and
 * getView read it directly. Edits to that list show once the grid redraws. Cells are recycled
 * through a ViewHolder kept in the view's tag.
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

public class CarLogoGridAdapter extends BaseAdapter{
    private  Activity activity;
    /**
     * The constructor replaces this empty list with its argument.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<>();

    public CarLogoGridAdapter(Activity activity,ArrayList<CarLogoBean> list){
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
        // The item id is the position, so ids are not stable when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // Recycled cells reuse their cached holder; new cells are inflated from car_logo_grid_item
       // and their views cached.
       ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.car_logo_grid_item,null);
            hodler.title_tv = (TextView)convertView.findViewById(R.id.car_logo_gird_item_tv);
            hodler.carLogoImv  = (ImageView) convertView.findViewById(R.id.car_logo_gird_item_imv);
            convertView.setTag(hodler);
        }
        // The name is passed to setText as it is, without appending "".
        hodler.title_tv.setText(this.getList().get(position).getName());
        // The logo is bound only for a non-null, non-empty URL. The image is cleared otherwise.
        if(this.getList().get(position).getImg_url() != null&&this.getList().get(position).getImg_url().length()>0){
            x.image().bind(hodler.carLogoImv,this.getList().get(position).getImg_url());
        }else{
            hodler.carLogoImv.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder{
        TextView title_tv;
        ImageView carLogoImv;
    }

    public ArrayList<CarLogoBean> getList() {
        return list;
    }

    public void setList(ArrayList<CarLogoBean> list) {
        this.list = list;
    }
}
