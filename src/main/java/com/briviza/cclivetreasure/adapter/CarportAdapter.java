/*
 * Builds the rows of a carport management list, one per CarportBean, each holding a title and a
 * non-scrolling grid of that group's carports fed by a CarportGridAdapter. Grid taps are routed by
 * the tapped carport's isrent code to CarportManagActivity.goActivity, so the activity passed in
 * must be that class. The outer and inner adapters share the same carport beans. The outer one
 * finds the tapped cell by using the grid's item id as a list index, which works because
 * CarportGridAdapter returns the position as its id.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.parkManage.CarportManagActivity;
import com.briviza.cclivetreasure.bean.CarportBean;
import com.briviza.cclivetreasure.bean.CarportsDetailsBean;
import com.briviza.cclivetreasure.view.NoScrollGridView;

import java.util.ArrayList;

public class CarportAdapter extends BaseAdapter {

    /**
     * The constructor replaces this through setList, which keeps the caller's list itself. getView
     * and the click listener both read it by position.
     */
    private ArrayList<CarportBean> list = new ArrayList<CarportBean>();
    private Activity activity;

    public CarportAdapter(Activity activity, ArrayList<CarportBean> originList) {
        this.activity = activity;
        this.setList(originList);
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.carport_item_layout, null);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.carport_item_titleTv);
            holder.gird = (NoScrollGridView) convertView
                    .findViewById(R.id.carport_item_grid);
            convertView.setTag(holder);
        }

        // A fresh grid adapter and click listener are set on every bind because a recycled row may
        // have shown another group. Reusing them would show that group's cells and route taps with
        // a stale pos.
        holder.adapter = new CarportGridAdapter(activity,
                getList().get(pos).getCarportsList());
        holder.gird.setAdapter(holder.adapter);

        // The title comes from the first carport's community name, so each CarportBean needs a
        // non-empty carport list or this throws IndexOutOfBoundsException.
        holder.titleTv.setText("" + getList().get(pos).getCarportsList().get(0).getCommunity_name());

        holder.gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long id) {
                // isrent "0" opens the detail screen with false and "3" with true, while "1" and
                // "2" do nothing on tap. Example: tapping the cell with id 2 in group 0 whose
                // isrent is "3" calls goActivity with that cell's num_id and true.
                if (list.get(pos).getCarportsList().get((int) id)
                        .getIsrent().equals("0")) {// 未出租;车位管理详情获取数据和待出租不一样
                    ((CarportManagActivity) activity).goActivity(
                            getList().get(pos).getCarportsList().get((int) id)
                                    .getNum_id(), false);
                } else if (getList().get(pos).getCarportsList().get((int) id)
                        .getIsrent().equals("1")) {// 已发布未出租
                } else if (getList().get(pos).getCarportsList().get((int) id)
                        .getIsrent().equals("2")) {// 已经出租
                } else if (getList().get(pos).getCarportsList().get((int) id)
                        .getIsrent().equals("3")) {// 待出租
                    ((CarportManagActivity) activity).goActivity(getList()
                            .get(pos).getCarportsList().get((int) id)
                            .getNum_id(), true);
                }
            }

        });
        return convertView;
    }

    class ViewHolder {
        NoScrollGridView gird;
        TextView titleTv;
        CarportGridAdapter adapter;
    }

    public ArrayList<CarportBean> getList() {
        return list;
    }

    public void setList(ArrayList<CarportBean> list) {
        this.list = list;
    }

}
