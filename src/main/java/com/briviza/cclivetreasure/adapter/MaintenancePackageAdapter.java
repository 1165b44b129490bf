/*
 * Lists maintenance packages as rows of which at most one is marked selected, and reports each row
 * tap to the rest of the app by broadcast. The selection lives in a position-to-Boolean map passed
 * to the constructor and used by reference, so the caller sees every change; getView sets each
 * row's checkbox from it. A tap on an unselected row makes it the only true entry, redraws the
 * list and records the position in beSelectedData, which ListClear empties and getList2 returns.
 * Every tap, whether or not it changes the selection, then sends a "deleteMyProperty" broadcast
 * carrying the row's user card and position.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.MaintenancePackageBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintenancePackageAdapter extends BaseAdapter {

    private ArrayList<MaintenancePackageBean> list = new ArrayList<>();

    private Activity activity;

    /**
     * Must hold an entry for every position shown, because getView and the click handler unbox the
     * looked-up value directly.
     */
    private Map<Integer, Boolean> isSelectedto = new HashMap<>();
    /**
     * Holds at most one position, stored as a string, because the click handler clears it before
     * each add.
     */
    private List<String> beSelectedData = new ArrayList<>();

    private DecimalFormat df;
    /**
     * One Intent is reused for all broadcasts, and each tap overwrites both extras before sending.
     */
    private Intent mIntent;

    public MaintenancePackageAdapter(Activity activity, ArrayList<MaintenancePackageBean> list, Map<Integer,
                                             Boolean> map){
        this.activity = activity;
        setList(list);
        this.isSelectedto = map;
        mIntent = new Intent();

        df = new DecimalFormat("0.00");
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
                    inflate(R.layout.maintenance_package_adapter,null);
            // The item was inflated without a parent, so it has no layout params of its own; this
            // makes it span the list's width and wrap its content's height.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.titleTv = convertView.findViewById(R.id.title_tv);
            viewHolder.surplus_tv = convertView.findViewById(R.id.surplus_tv);
            viewHolder.selectedCbx = convertView.findViewById(R.id.selected_cbx);
            viewHolder.mll = convertView.findViewById(R.id.ll);
            viewHolder.jiyou_tv = convertView.findViewById(R.id.jiyou_tv);
            viewHolder.jilv_tv = convertView.findViewById(R.id.jilv_tv);
            viewHolder.shigong_tv = convertView.findViewById(R.id.shigong_tv);
            viewHolder.original_price_tv = convertView.findViewById(R.id.original_price_tv);
            viewHolder.present_price_tv = convertView.findViewById(R.id.present_price_tv);
            viewHolder.price_tv = convertView.findViewById(R.id.price_tv);

            convertView.setTag(viewHolder);
        }

        // The checkbox only mirrors the map; making it unclickable stops it toggling on its own,
        // so the state shown is always the one set from the map below.
        viewHolder.selectedCbx.setClickable(false);
        viewHolder.titleTv.setText(""+getList().get(position).getTitle());
        // A surplus of "0" leaves the remaining-count label blank; any other value is shown after
        // the "剩余：" (remaining) prefix.
        if (getList().get(position).getSurplus().equals("0")){
            viewHolder.surplus_tv.setText("");
        }else {
            viewHolder.surplus_tv.setText("剩余：" + getList().get(position).getSurplus());
        }
        viewHolder.jiyou_tv.setText(""+getList().get(position).getType());
        viewHolder.jilv_tv.setText(""+getList().get(position).getJilu());
        viewHolder.shigong_tv.setText(""+getList().get(position).getWorking_hours());
        viewHolder.original_price_tv.setText("￥" + getList().get(position).getOriginal_price());
        viewHolder.original_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.present_price_tv.setText("￥"+getList().get(position).getCash());
        viewHolder.price_tv.setText("/" + getList().get(position).getKeep_count() + "次");

        // Returning true consumes the long press, so releasing after it does not also fire the
        // row's click.
        viewHolder.mll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows, not the one it was first built for.
        viewHolder.mll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with {0:true, 1:false, 2:false}, tapping row 2 sets every entry to
                // false, then 2 to true, redraws, and leaves beSelectedData as ["2"]; tapping row
                // 2 again changes nothing but still broadcasts.
                boolean isPress = isSelectedto.get(position);
                if (!isPress) {
                    for (Integer id : isSelectedto.keySet()) {
                        isSelectedto.put(id, false);
                    }
                    isSelectedto.put(position, true);
                    notifyDataSetChanged();

                    beSelectedData.clear();
                    if (!isPress)
                        beSelectedData.add(""+position);
                }
                mIntent.putExtra("estate", getList().get(position).getUser_card());
                mIntent.putExtra("position", position);
                mIntent.setAction("deleteMyProperty");
                activity.sendBroadcast(mIntent);

            }
        });
        viewHolder.selectedCbx.setChecked(isSelectedto.get(position));
        return convertView;
    }

    /**
     * 清空当前已选择项的集合
     */
    public void ListClear() {
        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }
    }

    /**
     * 获取当前已选择项的集合
     *
     * @return List
     */
    public List<String> getList2() {
        return beSelectedData;
    }


    class ViewHolder{
        TextView titleTv, jiyou_tv, jilv_tv, shigong_tv, original_price_tv, present_price_tv, surplus_tv, price_tv;
        CheckBox selectedCbx;
        LinearLayout mll;
    }

    public ArrayList<MaintenancePackageBean> getList() {
        return list;
    }

    public void setList(ArrayList<MaintenancePackageBean> list) {
        this.list = list;
    }
}
