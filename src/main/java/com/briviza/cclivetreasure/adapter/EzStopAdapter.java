/*
 * Lists parking records (EzStopBean.EzStopBeans) from ezstop_item_layout, showing plate number, a
 * state label, car park name, stay time and a car picture. The state comes from parsing getInOrOut
 * as an integer, and codes 1 to 7 each map to a colored label. The picture is loaded with xUtils
 * when a car_img value is present; otherwise a bundled drawable is shown. Only the first row shows
 * idView. Rows are recycled through a ViewHolder, so each field is set on every bind.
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
import com.briviza.cclivetreasure.bean.EzStopBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class EzStopAdapter extends BaseAdapter {
    private Activity activity;
    private List<EzStopBean.EzStopBeans> list = new ArrayList<EzStopBean.EzStopBeans>();

    public EzStopAdapter(Activity activity, List<EzStopBean.EzStopBeans> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.ezstop_item_layout, null);

            holder.carLogoImv=(ImageView)convertView.findViewById(R.id.ezstop_item_carLogoImv);
            holder.carNubTv=(TextView)convertView.findViewById(R.id.ezstop_item_carNubTv);
            holder.carStateTv=(TextView)convertView.findViewById(R.id.ezstop_item_carStateTv);
            holder.carAddressTv=(TextView)convertView.findViewById(R.id.ezstop_item_carAddressTv);
            holder.carTimeTv=(TextView)convertView.findViewById(R.id.ezstop_item_carTimeTv);
            holder.idView=(View)convertView.findViewById(R.id.idView);

            convertView.setTag(holder);
        }

        // Both branches run so that a recycled first row does not carry a visible idView into
        // other positions.
        if(position==0){
            holder.idView.setVisibility(View.VISIBLE);
        }else{
            holder.idView.setVisibility(View.GONE);
        }
        holder.carNubTv.setText(""+getList().get(position).getPlateId());
        // Because of toString followed by parseInt, the value may be of any type whose text is a
        // plain integer; text such as "1" works, while an empty or non-numeric value throws
        // NumberFormatException and stops the bind.
        switch (Integer.parseInt(getList().get(position).getInOrOut().toString())){
            // Codes 1 to 7 map in order to entered, ended, awaiting payment, reserved, cancelled,
            // past the reserved time, and awaiting payment again. Codes 2, 5 and 6 share the
            // 0xff747474 color, and 3 and 7 share 0xfff3902a. A code outside 1 to 7 matches no
            // case, so the label and color stay as the recycled row had them.
            case 1:
                holder.carStateTv.setTextColor(0xff26c1e8);
                holder.carStateTv.setText("已驶入");
                break;
            case 2:
                holder.carStateTv.setTextColor(0xff747474);
                holder.carStateTv.setText("已结束");
                break;
            case 3:
                holder.carStateTv.setTextColor(0xfff3902a);
                holder.carStateTv.setText("待缴费");
                break;
            case 4:
                holder.carStateTv.setTextColor(0xff37c44a);
                holder.carStateTv.setText("已预约");
                break;
            case 5:
                holder.carStateTv.setTextColor(0xff747474);
                holder.carStateTv.setText("已取消");
                break;
            case 6:
                holder.carStateTv.setTextColor(0xff747474);
                holder.carStateTv.setText("已过预留时间");
                break;
            case 7:
                holder.carStateTv.setTextColor(0xfff3902a);
                holder.carStateTv.setText("待缴费");
                break;
        }

        holder.carAddressTv.setText(""+getList().get(position).getPark_name());
        holder.carTimeTv.setText(""+getList().get(position).getStay_time());

        // The load runs only when car_img is neither null nor empty; in either of those cases the
        // placeholder is used instead, which also clears a previous car's picture from a recycled
        // row.
        if(getList().get(position).getCar_img()!=null&&getList().get(position).getCar_img().length()>0){
            x.image().bind(holder.carLogoImv, getList().get(position).getCar_img());
        }else{
            holder.carLogoImv.setImageResource(R.drawable.add_car_detail_icon);
        }

        return convertView;
    }

    public List<EzStopBean.EzStopBeans> getList() {
        return list;
    }

    public void setList(List<EzStopBean.EzStopBeans> list) {
        this.list = list;
    }

    class ViewHolder {
        ImageView carLogoImv;
        TextView carNubTv;
        TextView carStateTv;
        TextView carAddressTv;
        TextView carTimeTv;
        View idView;
    }
}
