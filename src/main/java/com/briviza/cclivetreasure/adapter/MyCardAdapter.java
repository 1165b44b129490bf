/*
 * Shows the user's cards and coupons, choosing which layout parts are visible and which background
 * to use from each item's type and remaining count. Items of type "1" show their expiry in a
 * common deadline label and hide the maintenance block. All other types show the maintenance block
 * with the expiry inside it and blank the common label. Within each branch, a count above zero
 * selects the unused background, and zero or less the used one.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CardCouponsBean;

import java.util.ArrayList;
import java.util.List;

public class MyCardAdapter extends BaseAdapter {

    private List<CardCouponsBean> list = new ArrayList<>();

    private Activity activity;

    public MyCardAdapter(Activity activity, List<CardCouponsBean> list){
        this.activity = activity;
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
                    inflate(R.layout.my_card_item,null);

            viewHolder.bejing_ll = convertView.findViewById(R.id.bejing_ll);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.frequency_tv = convertView.findViewById(R.id.frequency_tv);
            viewHolder.time_tv = convertView.findViewById(R.id.time_tv);
            viewHolder.rl_baoyang = convertView.findViewById(R.id.rl_baoyang);
            viewHolder.introduce_tv = convertView.findViewById(R.id.introduce_tv);//介绍
            viewHolder.jiyou_tv = convertView.findViewById(R.id.jiyou_tv);
            viewHolder.jilv_tv = convertView.findViewById(R.id.jilv_tv);
            viewHolder.timee_tv = convertView.findViewById(R.id.timee_tv);//到期时间
            viewHolder.gongshi_tv = convertView.findViewById(R.id.gongshi_tv);
            viewHolder.tvCommonDeadLine = convertView.findViewById(R.id.tv_common_deadline);

            convertView.setTag(viewHolder);
        }

        viewHolder.title.setText(""+getList().get(position).getTitle());
        // The count is shown as text and also drives the background choice below.
        viewHolder.frequency_tv.setText(""+getList().get(position).getNum());
        // Both branches set the maintenance block's visibility, the common deadline text and the
        // background, so none of these carry over when a view is recycled between item types.
        if (getList().get(position).getType().equals("1")){
            viewHolder.rl_baoyang.setVisibility(View.GONE);
            viewHolder.tvCommonDeadLine.setText("到期时间：" + getList().get(position).getEnd_time());

            // getNum must be an integer string, otherwise Integer.parseInt throws
            // NumberFormatException. Example: "2" gives the unused card background, "0" the used
            // one.
            if (Integer.parseInt(getList().get(position).getNum()) > 0){
                viewHolder.bejing_ll.setBackgroundResource(R.drawable.card_not_used_icon);
            }else {
                viewHolder.bejing_ll.setBackgroundResource(R.drawable.card_already_in_use_icon);
            }
        }else {
            // Cleared here because this type shows its expiry in timee_tv instead.
            viewHolder.tvCommonDeadLine.setText("");
            viewHolder.rl_baoyang.setVisibility(View.VISIBLE);
            viewHolder.timee_tv.setText("到期时间："+ getList().get(position).getEnd_time());

            // The same count rule, applied to the maintenance backgrounds: "1" gives
            // itme_maintain_bg, "0" gives itme_maintain_use_bg.
            if (Integer.parseInt(getList().get(position).getNum()) > 0){
                viewHolder.bejing_ll.setBackgroundResource(R.drawable.itme_maintain_bg);
            }else {
                viewHolder.bejing_ll.setBackgroundResource(R.drawable.itme_maintain_use_bg);
            }
        }

        return convertView;
    }

    class ViewHolder{
        LinearLayout bejing_ll;
        TextView title, gongshi_tv, frequency_tv, time_tv, introduce_tv,jiyou_tv,jilv_tv,timee_tv;
        RelativeLayout rl_baoyang;
        TextView tvCommonDeadLine;
    }

    public List<CardCouponsBean> getList() {
        return list;
    }

    public void setList(List<CardCouponsBean> list) {
        this.list = list;
    }
}
