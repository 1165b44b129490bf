/*
 * Fills the grid of carports inside each CarportAdapter row, one cell per CarportsDetailsBean.
 * Each cell shows the carport name, the car in it or a rent label, and lock, line and car images.
 * isrent picks the rental mode. For modes "0" and "3", the status and car_lock codes further
 * choose between idle, occupied-unlocked and occupied-locked visuals. Taps on the lock image and
 * the rent-message text call back into CarportManagActivity to lock or to open detail screens, so
 * the activity passed in must be that class.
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
import com.briviza.cclivetreasure.activity.homepage.parkManage.CarportManagActivity;
import com.briviza.cclivetreasure.bean.CarportsDetailsBean;

import java.util.ArrayList;

public class CarportGridAdapter extends BaseAdapter {

    /**
     * Keeps the caller's list itself. getView and both click listeners index it directly by
     * position.
     */
    private ArrayList<CarportsDetailsBean> list = new ArrayList<CarportsDetailsBean>();
    private Activity activity;

    public CarportGridAdapter(Activity activity,
                              ArrayList<CarportsDetailsBean> originList) {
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
        // CarportAdapter's grid listener uses this id as an index into the same carport list, so
        // it must stay equal to the position.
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
                    R.layout.carport_gird_item_layout, null);
            holder.nubTv = (TextView) convertView
                    .findViewById(R.id.carport_grid_nubTv);
            holder.carportNubTv = (TextView) convertView
                    .findViewById(R.id.carport_grid_nameTv);
            holder.lockImv = (ImageView) convertView
                    .findViewById(R.id.carport_grid_lockImv);
            holder.lineImv = (ImageView) convertView
                    .findViewById(R.id.carport_grid_lineImv);
            holder.carImv = (ImageView) convertView
                    .findViewById(R.id.carport_grid_carImv);
            holder.checkRentMsgTv = (TextView) convertView
                    .findViewById(R.id.carport_grid_checkRentMsgTv);
            convertView.setTag(holder);
        }
        // isrent must be non-null, since equals is called on it in each mode check. Modes "0" and
        // "3" share the same display rules: nubTv shows in_car, the rent-message link is hidden,
        // and the images follow status and car_lock.
        if (list.get(pos).getIsrent().equals("0")) {
            holder.nubTv.setText(list.get(pos).getIn_car());
            holder.checkRentMsgTv.setVisibility(View.GONE);
            // A missing or empty status is drawn the same as status "0", with the idle lock, null
            // background, no-car icon and plain line.
            if (list.get(pos).getStatus() != null && list.get(pos).getStatus().length() > 0) {
                if ("0".equals(list.get(pos).getStatus())) {  //0空闲
                    holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_null_icon);
                    holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_null_bg);
                    holder.carImv.setImageResource(R.drawable.carport_name_nocar_icon);
                    holder.lineImv.setImageResource(R.drawable.carport_name_line2);
                } else if ("1".equals(list.get(pos).getStatus())) {//1占用
                    // For an occupied carport, car_lock "1" selects the locked icon, locked
                    // background and locked line. "0" and any other value fall back to the
                    // unlocked set. Example: status "1" with car_lock "2" draws the unlocked icon
                    // with the car.
                    if ("0".equals(list.get(pos).getCar_lock())) {
                        holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_icon);
                        holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_bg);
                        holder.carImv.setImageResource(R.drawable.carport_name_car_icon);
                        holder.lineImv.setImageResource(R.drawable.carport_name_line2);
                    } else if ("1".equals(list.get(pos).getCar_lock())) {
                        holder.lockImv.setImageResource(R.drawable.carport_name_locked_icon);
                        holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_locked_bg);
                        holder.carImv.setImageResource(R.drawable.carport_name_car_icon);
                        holder.lineImv.setImageResource(R.drawable.carport_name_line2_lock);
                    } else {
                        holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_icon);
                        holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_bg);
                        holder.carImv.setImageResource(R.drawable.carport_name_car_icon);
                        holder.lineImv.setImageResource(R.drawable.carport_name_line2);
                    }
                }
            } else {
                holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_null_icon);
                holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_null_bg);
                holder.carImv.setImageResource(R.drawable.carport_name_nocar_icon);
                holder.lineImv.setImageResource(R.drawable.carport_name_line2);
            }

        } else if (list.get(pos).getIsrent().equals("1")) { //已发布未出租
            // A published carport shows a fixed label instead of the car and reveals the
            // rent-message link. Whatever its status, it uses the idle images with the locked
            // line.
            holder.nubTv.setText("已发布未出租");
            holder.checkRentMsgTv.setVisibility(View.VISIBLE);

            holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_null_icon);
            holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_null_bg);
            holder.carImv.setImageResource(R.drawable.carport_name_nocar_icon);
            holder.lineImv.setImageResource(R.drawable.carport_name_line2_lock);

        } else if (list.get(pos).getIsrent().equals("2")) {//2已出租,车位管理详情获取数据是已出租
            // A rented carport uses the same images and link visibility as mode "1"; only the
            // label text differs.
            holder.nubTv.setText("已出租");
            holder.checkRentMsgTv.setVisibility(View.VISIBLE);

            holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_null_icon);
            holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_null_bg);
            holder.carImv.setImageResource(R.drawable.carport_name_nocar_icon);
            holder.lineImv.setImageResource(R.drawable.carport_name_line2_lock);
        } else if (list.get(pos).getIsrent().equals("3")) {
            //3是待出租数据,车位管理详情获取数据和未出租不一样
            holder.nubTv.setText(list.get(pos).getIn_car());
            holder.checkRentMsgTv.setVisibility(View.GONE);
            // These rules mirror those of mode "0". Changing one branch without the other makes
            // the two modes render differently.
            if (list.get(pos).getStatus() != null && list.get(pos).getStatus().length() > 0) {
                if ("0".equals(list.get(pos).getStatus())) {  //0空闲
                    holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_null_icon);
                    holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_null_bg);
                    holder.carImv.setImageResource(R.drawable.carport_name_nocar_icon);
                    holder.lineImv.setImageResource(R.drawable.carport_name_line2);
                } else if ("1".equals(list.get(pos).getStatus())) {//1占用
                    if ("0".equals(list.get(pos).getCar_lock())) {
                        holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_icon);
                        holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_bg);
                        holder.carImv.setImageResource(R.drawable.carport_name_car_icon);
                        holder.lineImv.setImageResource(R.drawable.carport_name_line2);
                    } else if ("1".equals(list.get(pos).getCar_lock())) {
                        holder.lockImv.setImageResource(R.drawable.carport_name_locked_icon);
                        holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_locked_bg);
                        holder.carImv.setImageResource(R.drawable.carport_name_car_icon);
                        holder.lineImv.setImageResource(R.drawable.carport_name_line2_lock);
                    } else {
                        holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_icon);
                        holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_bg);
                        holder.carImv.setImageResource(R.drawable.carport_name_car_icon);
                        holder.lineImv.setImageResource(R.drawable.carport_name_line2);
                    }
                }
            } else {
                holder.lockImv.setImageResource(R.drawable.carport_name_unlocked_null_icon);
                holder.carportNubTv.setBackgroundResource(R.drawable.carport_name_unlocked_null_bg);
                holder.carImv.setImageResource(R.drawable.carport_name_nocar_icon);
                holder.lineImv.setImageResource(R.drawable.carport_name_line2);
            }

        }
        // The carport name is set in every mode, on the text view whose background was chosen
        // above.
        holder.carportNubTv.setText(list.get(pos).getNum_name());

        // The listener is replaced on each bind so it captures the current pos. A recycled cell
        // keeping an old listener would act on the wrong carport.
        holder.lockImv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Locking is offered only when a car is present (in_car non-null and non-empty)
                // and the mode is "0" or "3"; other taps are ignored. The current car_lock, in_car
                // and num_id are passed to carLock unchanged.
                if (list.get(pos).getIn_car() != null
                        && list.get(pos).getIn_car().length() > 0 && (list
                        .get(pos).getIsrent().equals("0") || list.get(pos)
                        .getIsrent().equals("3"))) {
                    ((CarportManagActivity) activity).carLock(
                            list.get(pos).getCar_lock(),
                            list.get(pos).getIn_car(),
                            list.get(pos).getNum_id());
                }
            }
        });

        holder.checkRentMsgTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mode "3" opens the same screen as an unrented carport, through goActivity with
                // true. Other modes pick the screen by rent_type, which must be non-null here. "1"
                // goes to goRentMsgActivity, "2" to goShortRentMsgActivity, and any other value
                // does nothing.
                if (list.get(pos).getIsrent().equals("3")) {//待出租:点击 会跳转到发布车位页面 跟点击未出租一样
                    ((CarportManagActivity) activity).goActivity(list.get(pos)
                            .getNum_id(), true);
                } else {
                    if (list.get(pos).getRent_type().equals("1")) {//1长租,2短租
                        ((CarportManagActivity) activity)
                                .goRentMsgActivity(list.get(pos).getNum_id());
                    } else if (list.get(pos).getRent_type().equals("2")) {
                        ((CarportManagActivity) activity)
                                .goShortRentMsgActivity(list.get(pos)
                                        .getNum_id());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the six views found once at inflation, so rebinding a recycled cell skips the
     * findViewById calls.
     */
    class ViewHolder {
        TextView nubTv;
        TextView carportNubTv;
        TextView checkRentMsgTv;
        ImageView lockImv;
        ImageView lineImv;
        ImageView carImv;
    }

    public ArrayList<CarportsDetailsBean> getList() {
        return list;
    }

    public void setList(ArrayList<CarportsDetailsBean> list) {
        this.list = list;
    }

}
