/*
 * Shows a list of strings as rows and highlights at most one row: the one whose index equals
 * selectedPosition. The caller sets that index with setSelectedPosition, and getView reads it on
 * each bind. The change therefore shows only once the rows are redrawn, for example after
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.briviza.cclivetreasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

import java.util.ArrayList;

public class BottomDialogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list = new ArrayList<>();
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public BottomDialogAdapter(Context context, ArrayList<String> list){
        this.context = context;
        this.setList(list);
    }
    @Override
    public int getCount() {
        return this.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated from bottom_dialog_item and their single text view cached;
        // recycled rows reuse the holder from the tag.
        ViewHolder hodler;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_item,null);
            hodler.carnumTv = (TextView)convertView.findViewById(R.id.bottom_dialog_item_tv);
            convertView.setTag(hodler);
        }
        hodler.carnumTv.setText(this.getList().get(position));
        // Selected, pressed and background are all set in both branches; otherwise a recycled row
        // that was highlighted would keep the highlight. With selectedPosition 2, only the third
        // row gets add_car_item_bg.
        if(selectedPosition == position){
            hodler.carnumTv.setSelected(true);
            hodler.carnumTv.setPressed(true);
            hodler.carnumTv.setBackgroundResource(R.drawable.add_car_item_bg);
        }else{
            hodler.carnumTv.setSelected(false);
            hodler.carnumTv.setPressed(false);
            hodler.carnumTv.setBackgroundResource(R.color.defaultWhite);
        }
        return convertView;
    }

    class ViewHolder{
        TextView carnumTv;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Stores the index only and does not refresh the view itself.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
