/*
 * Shows CellSelectionBean items with two texts each, the community name and the community address,
 * in its own row layout. Rows are recycled through a ViewHolder kept in the view's tag. The
 * adapter keeps the caller's list itself and uses positions as item ids.
 */
package com.briviza.cclivetreasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CellSelectionBean;

import java.util.ArrayList;

public class CellSelectionAddressDetailsAdapter extends BaseAdapter {

    private ArrayList<CellSelectionBean> list = new ArrayList<CellSelectionBean>();
    private Context context;

    public CellSelectionAddressDetailsAdapter(Context context, ArrayList<CellSelectionBean> list) {
        this.context = context;
        this.setList(list);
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
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cell_selection_address_details_itme, null);
            // The name view is looked up by the same id that CellSelectionAdapter uses in its row
            // layout, so this layout must define a view with that id too.
            holder.carNubTv = (TextView) convertView
                    .findViewById(R.id.right_dialog_item_carNameTv);
            holder.addressDetailsTv = (TextView) convertView
                    .findViewById(R.id.address_details_tv);
            convertView.setTag(holder);
        }

        // Both fields go through "" + value, so a null name or address shows as "null" rather than
        // throwing.
        holder.carNubTv.setText("" + getList().get(pos).getCommunity_name());
        holder.addressDetailsTv.setText("" + getList().get(pos).getCommunity_address());
        return convertView;
    }

    class ViewHolder {
        TextView carNubTv, addressDetailsTv;
    }

    /**
     * Returns the list object itself, so changes made through it appear on the next getView.
     */
    public ArrayList<CellSelectionBean> getList() {
        return list;
    }

    public void setList(ArrayList<CellSelectionBean> list) {
        this.list = list;
    }

}
