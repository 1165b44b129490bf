/*
 * Draws DistanceBean entries as a vertical route timeline from distance_itme_layout: each row has
 * a title, an optional synopsis, a center marker, and connector images above and below the marker.
 * getView picks the marker and connector look from the row's place in the list (first, middle or
 * last) and from getLine; only the values 1 and 3 choose images, and each has its own drawable and
 * color pair. The last-row block runs after the first/middle choice and overrides it. Rows are
 * recycled through a ViewHolder, so every style setting has to be written on every bind.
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
import com.briviza.cclivetreasure.bean.DistanceBean;

import java.util.ArrayList;

public class DistanceAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<DistanceBean> list = new ArrayList<DistanceBean>();

    public DistanceAdapter(Activity activity, ArrayList<DistanceBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.distance_itme_layout, null);

            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);

            holder.synopsis_tv = (TextView) convertView.findViewById(R.id.synopsis_tv);

            holder.shangbiao_imv = (ImageView) convertView.findViewById(R.id.shangbiao_imv);

            holder.zhongbiao_imv = (ImageView) convertView.findViewById(R.id.zhongbiao_imv);

            holder.xiabiao_imv = (ImageView) convertView.findViewById(R.id.xiabiao_imv);

            convertView.setTag(holder);
        }

        holder.title_tv.setText(""+list.get(position).getTitle());

        // The first row has no connector above it, so shangbiao_imv is INVISIBLE; unlike GONE,
        // this keeps its space and the marker alignment.
        if (position==0){
            holder.shangbiao_imv.setVisibility(View.INVISIBLE);
            holder.xiabiao_imv.setVisibility(View.VISIBLE);
            holder.title_tv.setTextSize(16);
            holder.title_tv.setTextColor(0xff232323);
            if(list.get(position).getLine()==1){
                holder.zhongbiao_imv.setImageResource(R.drawable.round_blue_fruit);
                holder.xiabiao_imv.setImageResource(R.color.hcColor11);
            }else if(list.get(position).getLine()==3){
                holder.zhongbiao_imv.setImageResource(R.drawable.round_green_fruit);
                holder.xiabiao_imv.setImageResource(R.color.hcColor17);
            }
        }else{
            // Middle rows show both connectors, and the title size depends on the synopsis: 14
            // with the 0xff3d3d3d color when the synopsis is empty, 16 with 0xff232323 otherwise.
            holder.shangbiao_imv.setVisibility(View.VISIBLE);
            holder.xiabiao_imv.setVisibility(View.VISIBLE);
            if(list.get(position).getSynopsis().equals("")){
                holder.title_tv.setTextSize(14);
                holder.title_tv.setTextColor(0xff3d3d3d);
            }else{
                holder.title_tv.setTextSize(16);
                holder.title_tv.setTextColor(0xff232323);
            }
            // Middle rows use the hollow marker variants, with matching connector colors above and
            // below.
            if(list.get(position).getLine()==1){
                holder.zhongbiao_imv.setImageResource(R.drawable.virtual_blue_icon);
                holder.xiabiao_imv.setImageResource(R.color.hcColor11);
                holder.shangbiao_imv.setImageResource(R.color.hcColor11);
            }else if(list.get(position).getLine()==3){
                holder.zhongbiao_imv.setImageResource(R.drawable.green_circle_empty);
                holder.xiabiao_imv.setImageResource(R.color.hcColor17);
                holder.shangbiao_imv.setImageResource(R.color.hcColor17);
            }
        }

        if (getList().size()==position+1){
            holder.xiabiao_imv.setVisibility(View.INVISIBLE);
            holder.title_tv.setTextSize(16);
            holder.title_tv.setTextColor(0xff232323);
            if(list.get(position).getLine()==1){
                holder.zhongbiao_imv.setImageResource(R.drawable.round_blue_fruit);
                holder.xiabiao_imv.setImageResource(R.color.hcColor11);
                holder.shangbiao_imv.setImageResource(R.color.hcColor11);
            }else if(list.get(position).getLine()==3){
                holder.zhongbiao_imv.setImageResource(R.drawable.round_green_fruit);
                holder.xiabiao_imv.setImageResource(R.color.hcColor17);
                holder.shangbiao_imv.setImageResource(R.color.hcColor17);
            }
        }

        // When the synopsis is empty, the synopsis view collapses with GONE so the row shrinks to
        // the title alone.
        if(list.get(position).getSynopsis().equals("")){
            holder.synopsis_tv.setVisibility(View.GONE);
        }else{
            holder.synopsis_tv.setVisibility(View.VISIBLE);
            holder.synopsis_tv.setText(""+list.get(position).getSynopsis());
        }

        return convertView;
    }

    public ArrayList<DistanceBean> getList() {
        return list;
    }

    public void setList(ArrayList<DistanceBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView title_tv;
        TextView synopsis_tv;
        ImageView shangbiao_imv;
        ImageView zhongbiao_imv;
        ImageView xiabiao_imv;
    }
}
