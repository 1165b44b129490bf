/*
 * Binds car wash merchant entries to rows with a name, a distance, a service summary, an average
 * spend and an image. The distance arrives as text and is parsed to a number. It is shown in
 * metres, or above 1000 in kilometres, always with two decimals. A view held as idView is shown
 * only on the first row. The list is held by reference, and rows are recycled through a ViewHolder
 * in the tag.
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
import com.briviza.cclivetreasure.bean.CarWashBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CarWashAdapter extends BaseAdapter{
    private List<CarWashBean> list = new ArrayList<>();
    private Activity activity;

    public CarWashAdapter(Activity activity, List<CarWashBean> list) {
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
       // New rows are inflated from car_wash_item and their child views cached once; recycled rows
       // reuse the holder.
       ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.car_wash_item,null);
            hodler.car_wash_imv = (ImageView) convertView.findViewById(R.id.car_wash_imv);
            hodler.business_status_tv  = (TextView) convertView.findViewById(R.id.business_status_tv);
            hodler.title_tv  = (TextView) convertView.findViewById(R.id.title_tv);
            hodler.distance_tv  = (TextView)convertView.findViewById(R.id.distance_tv);
            hodler.grade_tv  = (TextView)convertView.findViewById(R.id.grade_tv);
            hodler.type_tv  = (TextView)convertView.findViewById(R.id.type_tv);
            hodler.money_tv  = (TextView)convertView.findViewById(R.id.money_tv);
            hodler.idView = convertView.findViewById(R.id.id_view);
            convertView.setTag(hodler);
        }
        // Visibility is set in both branches, because a recycled row that was once row 0 would
        // otherwise keep idView visible.
        if(position == 0){
            hodler.idView.setVisibility(View.VISIBLE);
        }else{
            hodler.idView.setVisibility(View.GONE);
        }
        hodler.title_tv.setText(""+this.getList().get(position).getMerchant_name());
        // Double.valueOf throws NumberFormatException if the distance text is not a number.
        double distance = Double.valueOf(this.getList().get(position).getDistance());
        // The pattern gives at least one integer digit and exactly two decimals.
        DecimalFormat df = new DecimalFormat("######0.00");
        // For example, 1534.2 becomes 1.5342 and shows "<1.53km", and 850 shows "<850.00m".
        // Exactly 1000 is not above 1000, so it shows "<1000.00m".
        if(distance>1000){
            distance = distance/1000;
            hodler.distance_tv.setText("<"+df.format(distance)+"km");
        }else{
            hodler.distance_tv.setText("<"+df.format(distance)+"m");
        }

        hodler.type_tv.setText(""+this.getList().get(position).getService_sketch());
        // The average spend is followed by the yuan sign 元.
        hodler.money_tv.setText(this.getList().get(position).getSpend_ave()+"元");
        // A URL of four or fewer characters, empty included, gets the bundled icon; longer ones go
        // to the xUtils loader. The URL must be non-null.
        if(this.getList().get(position).getImage_url().length()>4){
            x.image().bind(hodler.car_wash_imv,this.getList().get(position).getImage_url());
        }else{
            hodler.car_wash_imv.setImageDrawable(activity.getResources().getDrawable(R.drawable.car_wash_list_icon));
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
        TextView money_tv;
        View idView;

    }

    public List<CarWashBean> getList() {
        return list;
    }

    public void setList(List<CarWashBean> list) {
        this.list = list;
    }
}
