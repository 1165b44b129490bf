/*
 * Lists CopyGuestRecordBean.CopyGuestRecordBeans entries, one row per visit, and shows the visitor
 * name and visit time from copy_guest_record_itme. Only the first row shows the biao2 view, and
 * every other row hides it. Rows are recycled through a ViewHolder in the view tag, so every bind
 * rewrites the visibility and both texts to clear state left by the row's previous item.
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
import com.briviza.cclivetreasure.bean.CopyGuestRecordBean;

import java.util.ArrayList;

public class CopyGuestRecordAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<CopyGuestRecordBean.CopyGuestRecordBeans> list = new ArrayList<CopyGuestRecordBean.CopyGuestRecordBeans>();

    public CopyGuestRecordAdapter(Activity activity, ArrayList<CopyGuestRecordBean.CopyGuestRecordBeans> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.copy_guest_record_itme, null);

            // biao2 is kept as a plain View because only its visibility is ever changed.
            holder.biao2=convertView.findViewById(R.id.biao2);
            holder.nameTv=(TextView)convertView.findViewById(R.id.name_tv);
            holder.timeTv=(TextView)convertView.findViewById(R.id.time_tv);
            holder.gpdImv=(ImageView)convertView.findViewById(R.id.head_portrait_imv);

            convertView.setTag(holder);
        }

        // Both branches must run because recycled views keep their last visibility; without the
        // else branch, a reused first row would show biao2 further down the list.
        if(position==0){
            holder.biao2.setVisibility(View.VISIBLE);
        }else{
            holder.biao2.setVisibility(View.GONE);
        }
        // Concatenating with "" turns a null name or time into the text "null" rather than
        // throwing, and turns non-string values into their string form.
        holder.nameTv.setText(""+list.get(position).getVisitor_name());
        holder.timeTv.setText(""+list.get(position).getVisit_time());
        holder.gpdImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return convertView;
    }

    public ArrayList<CopyGuestRecordBean.CopyGuestRecordBeans> getList() {
        return list;
    }

    public void setList(ArrayList<CopyGuestRecordBean.CopyGuestRecordBeans> list) {
        this.list = list;
    }

    class ViewHolder {
        View biao2;
        TextView nameTv;
        TextView timeTv;
        ImageView gpdImv;
    }
}
