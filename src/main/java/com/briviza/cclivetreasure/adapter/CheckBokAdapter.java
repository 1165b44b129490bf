/*
 * Binds a list of PropertyPrePaymentBean items to rows inflated from check_box_itme, and each row
 * shows only the item's category name. getView reuses recycled rows through a ViewHolder kept in
 * the view's tag, so the findViewById lookups run once per inflated row. The constructor also
 * stores a caller-supplied map from Integer to Boolean, and getList2 returns the adapter's own
 * string list; row binding reads neither of them.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.PropertyPrePaymentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckBokAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, and the adapter keeps that
     * list by reference rather than copying it.
     */
    private ArrayList<PropertyPrePaymentBean> list = new ArrayList<PropertyPrePaymentBean>();
	private Map<Integer, Boolean> isSelectedto = new HashMap<Integer, Boolean>();
	private List<String> beSelectedData = new ArrayList<String>();

    /**
     * A null list makes getCount throw as soon as the list view asks for the row count.
     */
    public CheckBokAdapter(Activity activity, ArrayList<PropertyPrePaymentBean> list, Map<Integer, Boolean> isSelectedto) {
        this.activity = activity;
        setList(list);
		this.isSelectedto =isSelectedto;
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
        // The position doubles as the item id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A non-null convertView was inflated here earlier, so its tag always holds a ViewHolder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.check_box_itme, null);

            holder.check_box_itme = (TextView) convertView.findViewById(R.id.check_box_itme);

            holder.mll=(LinearLayout)convertView.findViewById(R.id.ll);

            convertView.setTag(holder);
        }
		// A null category name is shown as empty text.
		holder.check_box_itme.setText(list.get(position).getPmf_category_name() == null ? "" : ""+list.get(position).getPmf_category_name());
        return convertView;
    }

    public ArrayList<PropertyPrePaymentBean> getList() {
        return list;
    }

    public void setList(ArrayList<PropertyPrePaymentBean> list) {
        this.list = list;
    }

    class ViewHolder {
        TextView check_box_itme;
        LinearLayout mll;
    }

	
	 /**
	  * Returns the live list, so a caller that adds to it changes what this adapter holds.
	  */
	 public List<String> getList2() {
	    return beSelectedData;
	 }
	
}
