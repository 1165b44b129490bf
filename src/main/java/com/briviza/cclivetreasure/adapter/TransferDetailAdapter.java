/*
 * Supplies a ListView with TransferDetailBean rows, each showing a signed price, a title and a
 * time from the transfer_detail_item layout. getView reuses recycled row views through a
 * ViewHolder in the view's tag. It then chooses between two styles by the bean's type: type
 * "menus" is shown as an amount taken away, and any other type is shown as an amount added. The
 * adapter reads the list last given to setList.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.TransferDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TransferDetailAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor always overwrites this with the caller's list, which must be non-null.
     */
    private List<TransferDetailBean> list=new ArrayList<>();

    public TransferDetailAdapter(Activity activity, List<TransferDetailBean> list) {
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
        // Position doubles as the row id, so ids shift when the list changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view already has its ViewHolder in its tag, so only newly inflated rows look
        // up their TextViews.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.transfer_detail_item,null);
            viewHolder.price_tv=(TextView)convertView.findViewById(R.id.price_tv);
            viewHolder.title_tv=(TextView)convertView.findViewById(R.id.title_tv);
            viewHolder.time_tv=(TextView)convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        }
        // For a price of 20, type "menus" shows " - ￥20" with a plain title. Any other type shows
        // " + ￥20" in a different color and appends "收入" to the title. Each branch sets the color,
        // price and title, because recycled rows would otherwise keep the previous row's values.
        // getType must be non-null.
        if (getList().get(position).getType().equals("menus")){
            viewHolder.price_tv.setTextColor(0xff3d3d3d);
            viewHolder.price_tv.setText(" - ￥"+getList().get(position).getPrice());
            viewHolder.title_tv.setText(""+getList().get(position).getTitle());
        }else {
            viewHolder.price_tv.setTextColor(0xff1eaae4);
            viewHolder.price_tv.setText(" + ￥"+getList().get(position).getPrice());
            viewHolder.title_tv.setText(""+getList().get(position).getTitle()+"收入");
        }

        // The time is written for both types, after the branch.
        viewHolder.time_tv.setText(""+getList().get(position).getTime());
        return convertView;
    }

    public List<TransferDetailBean> getList() {
        return list;
    }

    /**
     * Replaces the backing list without notifying. The caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setList(List<TransferDetailBean> list) {
        this.list = list;
    }

    class ViewHolder {

        TextView price_tv;
        TextView title_tv;
        TextView time_tv;
    }
}
