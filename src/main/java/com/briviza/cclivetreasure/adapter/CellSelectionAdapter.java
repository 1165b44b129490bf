/*
 * Backs a selection list of CellSelectionBean items, one single-text row each showing the item's
 * name. Rows are recycled by keeping a ViewHolder in each view's tag. The adapter keeps the
 * caller's list itself, and positions double as item ids.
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

public class CellSelectionAdapter extends BaseAdapter {

    private ArrayList<CellSelectionBean> list = new ArrayList<CellSelectionBean>();
    private Context context;

    public CellSelectionAdapter(Context context, ArrayList<CellSelectionBean> list) {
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
        // Recycled rows already carry their holder, so only new rows are inflated and searched for
        // the text view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.right_dialog_item_layout, null);
            holder.carNubTv = (TextView) convertView
                    .findViewById(R.id.right_dialog_item_carNameTv);
            convertView.setTag(holder);
        }

        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.carNubTv.setText("" + getList().get(pos).getName());
        return convertView;
    }

    class ViewHolder {
        TextView carNubTv;
    }

    /**
     * Returns the same list object the adapter renders from, so changes made through it appear on
     * the next getView.
     */
    public ArrayList<CellSelectionBean> getList() {
        return list;
    }

    public void setList(ArrayList<CellSelectionBean> list) {
        this.list = list;
    }

}
