/*
 * Supplies a ListView with UpkeepSchemeBean rows, each showing a name and a price in the
 * upkeep_scheme_item layout. getView inflates a row only when no recycled view is given, caches
 * both TextViews in a ViewHolder in the view's tag, and rewrites both texts on every call. The
 * list is the one stored by setList, which the constructor calls.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.UpkeepSchemeBean;

import java.util.ArrayList;
import java.util.List;

public class UpkeepSchemeAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Always replaced by the constructor's list, which must be non-null.
     */
    private ArrayList<UpkeepSchemeBean> list = new ArrayList<>();

    public UpkeepSchemeAdapter(Activity activity, ArrayList<UpkeepSchemeBean> list) {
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
        // Positions serve as ids, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder, so only new rows do the findViewById
        // lookups.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.upkeep_scheme_item, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.upkeep_scheme_item_nameTv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.upkeep_scheme_item_priceTv);
            convertView.setTag(viewHolder);
        }
        viewHolder.nameTv.setText("" + getList().get(position).getName());
        // Concatenation turns the price into text whatever its type, and a null price shows as
        // "null".
        viewHolder.priceTv.setText("" + getList().get(position).getPrice());

        return convertView;
    }

    /**
     * Returns the same ArrayList that setList stored, typed as a List.
     */
    public List<UpkeepSchemeBean> getList() {
        return list;
    }

    /**
     * Takes an ArrayList to match the field's type. notifyDataSetChanged is needed afterwards for
     * the ListView to redraw.
     */
    public void setList(ArrayList<UpkeepSchemeBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView nameTv;
        TextView priceTv;
    }
}
