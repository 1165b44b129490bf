/*
 * Shows ContactPmBean entries as rows of a name, a phone number and an image button, inflated from
 * contact_pm_item_layout. The adapter keeps the caller's list by reference, so getCount, getItem
 * and getView always read its current contents. getView caches the three child views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.ContactPmBean;

import java.util.ArrayList;

public class ContactPmAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ContactPmBean> list = new ArrayList<ContactPmBean>();

    public ContactPmAdapter(Activity activity, ArrayList<ContactPmBean> list) {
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
        ViewHolder holder = null;

        // Recycled rows come only from this method, so their tag is always the ViewHolder set at
        // inflation.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.contact_pm_item_layout, null);

            holder.nameTv = (TextView) convertView.findViewById(R.id.contact_pm_nameTv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.contact_pm_phoneTv);
            holder.imBtn = (ImageButton) convertView.findViewById(R.id.contact_pm_imBtn);
            convertView.setTag(holder);
        }

        // Both texts are set on every bind so that a recycled row never keeps the previous
        // contact's name or phone.
        holder.nameTv.setText(getList().get(position).getName());
        holder.phoneTv.setText(getList().get(position).getPhone());
        holder.imBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    public ArrayList<ContactPmBean> getList() {
        return list;
    }

    public void setList(ArrayList<ContactPmBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView nameTv;
        TextView phoneTv;
        ImageButton imBtn;
    }
}
