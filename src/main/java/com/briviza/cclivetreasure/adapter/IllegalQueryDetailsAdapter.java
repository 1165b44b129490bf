/*
 * Lists IllegalQueryDetailsBean records from illegal_query_details_item, showing time, address,
 * reason, money and degree in each row. Money and degree get the 元 and 分 suffixes. The view with
 * id view is visible only on the first row. Rows are recycled with a ViewHolder kept in the view
 * tag, so every bind rewrites all five texts and that view's visibility.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.IllegalQueryDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class IllegalQueryDetailsAdapter extends BaseAdapter {
    private Activity activity;
    private List<IllegalQueryDetailsBean> list = new ArrayList<IllegalQueryDetailsBean>();

    public IllegalQueryDetailsAdapter(Activity activity, List<IllegalQueryDetailsBean> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.illegal_query_details_item, null);

            holder.time_tv=(TextView)convertView.findViewById(R.id.time_tv);
            holder.address_tv=(TextView)convertView.findViewById(R.id.address_tv);
            holder.prompt_tv=(TextView)convertView.findViewById(R.id.prompt_tv);
            holder.fine_tv=(TextView)convertView.findViewById(R.id.fine_tv);
            holder.points_tv=(TextView)convertView.findViewById(R.id.points_tv);
            // Kept as a plain View because only its visibility is toggled.
            holder.view=(View)convertView.findViewById(R.id.view);

            convertView.setTag(holder);
        }

        // Both branches are needed because a recycled view keeps its last visibility, which would
        // otherwise leak the first row's state into later rows.
        if(position==0){
            holder.view.setVisibility(View.VISIBLE);
        }else{
            holder.view.setVisibility(View.GONE);
        }
        // The "" prefix makes a null value print as "null" and converts numbers to text.
        holder.time_tv.setText(""+getList().get(position).getTime());
        holder.address_tv.setText(""+getList().get(position).getAddress());
        holder.prompt_tv.setText(""+getList().get(position).getReason());
        // For example, a money of 200 and a degree of 3 show as "200元" and "3分".
        holder.fine_tv.setText(""+getList().get(position).getMoney()+"元");
        holder.points_tv.setText(""+getList().get(position).getDegree()+"分");

        return convertView;
    }

    public List<IllegalQueryDetailsBean> getList() {
        return list;
    }

    public void setList(List<IllegalQueryDetailsBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView time_tv;
        TextView address_tv;
        TextView prompt_tv;
        TextView fine_tv;
        TextView points_tv;
        View view;
        
    }
}
