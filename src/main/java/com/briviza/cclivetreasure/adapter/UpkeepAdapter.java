/*
 * Supplies a ListView with UpkeepBean rows, each showing an image, a name, an add value, a price,
 * an open or closed status and a formatted distance from the upkeep_list_item layout. getView
 * inflates a row only when there is no recycled view, caching its children in a ViewHolder stored
 * in the view's tag. It then derives the display text: the distance becomes meters or kilometers,
 * status codes "0" and "1" become a label with its own color, and the image comes from a URL or a
 * bundled drawable. The adapter reads whatever list setList last stored.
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
import com.briviza.cclivetreasure.bean.UpkeepBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class UpkeepAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Always replaced by the constructor's setList call, so the caller's list must be non-null.
     */
    private List<UpkeepBean>list=new ArrayList<>();

    public UpkeepAdapter(Activity activity, List<UpkeepBean> list) {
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
        // Ids are positions, so they are not stable across list changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view keeps its ViewHolder in its tag, so the six findViewById lookups run
        // only for new rows.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.upkeep_list_item,null);
            viewHolder.imv=(ImageView)convertView.findViewById(R.id.upkeep_item_imv);
            viewHolder.titleTv=(TextView)convertView.findViewById(R.id.upkeep_item_titleTv);
            viewHolder.addTv=(TextView)convertView.findViewById(R.id.upkeep_item_addTv);
            viewHolder.priceTv=(TextView)convertView.findViewById(R.id.upkeep_item_priceTv);
            viewHolder.statusTv=(TextView)convertView.findViewById(R.id.upkeep_item_statusTv);
            viewHolder.distanceTv=(TextView)convertView.findViewById(R.id.upkeep_item_disTv);
            convertView.setTag(viewHolder);
        }
        viewHolder.titleTv.setText(""+getList().get(position).getName());
        // The distance must be numeric. It is treated as meters, given the m and km units chosen
        // below.
        double d = Double.valueOf(getList().get(position).getDistance()).doubleValue();
        // The pattern always prints two decimals and at least one integer digit, for example 0.5
        // becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");

        // Values above 1000 are shown in kilometers: 1534.2 becomes 1.5342, formatted as
        // "<1.53km". Exactly 1000 stays in meters as "<1000.00m", and 850 shows as "<850.00m".
        if(d>1000){
            viewHolder.distanceTv.setText("<"+df.format(d/1000)+"km");
        }else {
            viewHolder.distanceTv.setText("<"+df.format(d)+"m");
        }

        viewHolder.addTv.setText(""+getList().get(position).getAdd());
        // The price is followed by the "元" suffix, so a price of 35 shows as "35元".
        viewHolder.priceTv.setText(""+getList().get(position).getPrice()+"元");
        // Status "0" shows "营业中" and status "1" shows "已闭店", each with its own color resource.
        // getStatus must be non-null because equals is called on it.
        if(getList().get(position).getStatus().equals("0")){
            viewHolder.statusTv.setTextColor(ContextCompat.getColor(activity,R.color.hcColor11));
            viewHolder.statusTv.setText("营业中");
        }
        else if(getList().get(position).getStatus().equals("1")){
            viewHolder.statusTv.setTextColor(ContextCompat.getColor(activity,R.color.hcColor6));
            viewHolder.statusTv.setText("已闭店");
        }
        // A non-empty image string is loaded through the xUtils image binder. An empty one shows
        // the bundled car_wash_list_icon, which also replaces a recycled row's old image.
        // getImgStr must be non-null.
        if(getList().get(position).getImgStr().length()>0){
            x.image().bind(viewHolder.imv,getList().get(position).getImgStr());
        }
        else {
            viewHolder.imv.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.car_wash_list_icon));
        }
        return convertView;
    }

    public List<UpkeepBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object. notifyDataSetChanged must follow for the ListView to redraw.
     */
    public void setList(List<UpkeepBean> list) {
        this.list = list;
    }

    class ViewHolder {
        ImageView imv;
        TextView titleTv;
        TextView addTv;
        TextView priceTv;
        TextView statusTv;
        TextView distanceTv;

    }
}
