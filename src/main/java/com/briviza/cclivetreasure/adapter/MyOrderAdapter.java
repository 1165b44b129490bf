/*
 * Renders the user's orders as rows with a station name, a colored status, an amount, a station
 * logo and a pay button. getView rebinds each recycled row, taking the status text and color from
 * a fixed set of four status strings. Taps on the pay button go to an OnAddClickListener that the
 * host registers with setOnAddClickListener; until one is registered, taps do nothing.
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
import com.briviza.cclivetreasure.bean.MyOrderBean;
import com.briviza.cclivetreasure.picker.OnAddClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyOrderAdapter extends BaseAdapter {

    private List<MyOrderBean> list = new ArrayList<>();
    private OnAddClickListener onItemAddClick;


    private Activity activity;

    /**
     * Never assigned in this class, so it is always false when passed to the listener.
     */
    private boolean add;

    public MyOrderAdapter(Activity activity, List<MyOrderBean> list) {
        this.activity = activity;
        setList(list);
    }

    public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (null != convertView) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).
                    inflate(R.layout.order_item_layout,null);

            viewHolder.progress_bar_tv = convertView.findViewById(R.id.progress_bar_tv);
            viewHolder.logo_imv = convertView.findViewById(R.id.logo_imv);
            viewHolder.title_tv = convertView.findViewById(R.id.title_tv);
            viewHolder.payment_tv = convertView.findViewById(R.id.payment_tv);
            viewHolder.tirp_tv = convertView.findViewById(R.id.tirp_tv);
            viewHolder.store_tv = convertView.findViewById(R.id.store_tv);

            convertView.setTag(viewHolder);
        }

        viewHolder.title_tv.setText(""+getList().get(position).getStation_name());
        // The recognized statuses are 待消费 (awaiting use), 已完成 (completed), 已取消 (cancelled) and 待付款
        // (awaiting payment). The label repeats the status text, and awaiting use and awaiting
        // payment share one color.
        if (getList().get(position).getOrder_status().equals("待消费")){
            viewHolder.progress_bar_tv.setText("待消费");
            viewHolder.progress_bar_tv.setTextColor(0xFFF2902A);
        }else if (getList().get(position).getOrder_status().equals("已完成")){
            viewHolder.progress_bar_tv.setText("已完成");
            viewHolder.progress_bar_tv.setTextColor(0xFF37C44A);
        }else if (getList().get(position).getOrder_status().equals("已取消")){
            viewHolder.progress_bar_tv.setText("已取消");
            viewHolder.progress_bar_tv.setTextColor(0xFF747474);
        }else if (getList().get(position).getOrder_status().equals("待付款")){
            viewHolder.progress_bar_tv.setText("待付款");
            viewHolder.progress_bar_tv.setTextColor(0xFFF2902A);
        }

        // The store label and the pay button text are the same for every row, whatever the order's
        // status.
        viewHolder.store_tv.setText("门店：");
        viewHolder.payment_tv.setText("去付款");
        // A new listener per bind captures this call's position, so a recycled row reports the
        // order it now shows.
        viewHolder.payment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAddClick != null)
                    onItemAddClick.onItemClick(position, add);
            }
        });

        viewHolder.tirp_tv.setText("￥"+getList().get(position).getAmount());
        // A non-empty image URL is loaded by xUtils into the logo view. A null or empty one shows
        // the bundled car wash icon instead, which also replaces any image set for the row's
        // previous item.
        if (getList().get(position).getStation_img() != null && getList().get(position).getStation_img().length() > 0)
            x.image().bind(viewHolder.logo_imv,getList().get(position).getStation_img());
        else
            viewHolder.logo_imv.setImageResource(R.drawable.car_wash_list_icon);
        return convertView;
    }

    class ViewHolder{
        TextView progress_bar_tv, store_tv, title_tv, payment_tv, tirp_tv;
        ImageView logo_imv;
    }

    public List<MyOrderBean> getList() {
        return list;
    }

    public void setList(List<MyOrderBean> list) {
        this.list = list;
    }
}
