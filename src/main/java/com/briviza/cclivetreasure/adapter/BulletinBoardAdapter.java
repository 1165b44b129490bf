/*
 * Binds bulletin board entries to rows with an icon, a title, content, a time and a detail label.
 * Each entry's status picks one of two looks. Status "1" gets the normal icon and one colour set;
 * any other value, null included, gets the alternate icon and a second set. The list is held by
 * reference, and rows are recycled through a ViewHolder cached in the view's tag.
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
import com.briviza.cclivetreasure.bean.BoardBean;

import java.util.ArrayList;

public class BulletinBoardAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor replaces this list with its argument, and getCount and getView read whatever
     * list is stored here.
     */
    private ArrayList<BoardBean> list = new ArrayList<>();

    public BulletinBoardAdapter(Activity activity,ArrayList<BoardBean> list) {
        this.activity = activity;
        this.setList(list);
    }

    @Override
    public int getCount() {
        return this.getList().size();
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
        // New rows are inflated and their five child views cached once; recycled rows reuse the
        // cached holder.
        ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.bulletin_board_item_layout,null);
            hodler.icon_imv = (ImageView) convertView.findViewById(R.id.bulletinBoard_iconImv);
            hodler.title_tv  = (TextView) convertView.findViewById(R.id.bulletinBoard_titleTv);
            hodler.content_tv  = (TextView) convertView.findViewById(R.id.bulletinBoard_contentTv);
            hodler.time_tv  = (TextView) convertView.findViewById(R.id.bulletinBoard_timeTv);
            hodler.lookDetailTv  = (TextView) convertView.findViewById(R.id.bulletinBoard_lookDetailTv);
            convertView.setTag(hodler);
        }
        // Title, content and time are passed from the bean to setText as they are.
        hodler.title_tv.setText(this.getList().get(position).getTitle());
        hodler.content_tv.setText(this.getList().get(position).getContent());
        hodler.time_tv.setText(this.getList().get(position).getTime());
        // The null check comes first, so a null status goes to the else branch instead of calling
        // equals on null. Only the exact text "1" selects the first look.
        if(this.getList().get(position).getStatus() != null&&this.getList().get(position).getStatus().equals("1")){
            // Every visual property is set in both branches, so a recycled row that switches look
            // never keeps an icon or colour from the other one.
            hodler.icon_imv.setImageResource(R.drawable.bulletin_board_msgicon_normal);
            // Colours are resolved from the activity's resources on each bind.
            hodler.lookDetailTv.setTextColor(activity.getResources().getColor(R.color.hcColor5));
            hodler.title_tv.setTextColor(activity.getResources().getColor(R.color.hcColor6));
            hodler.content_tv.setTextColor(activity.getResources().getColor(R.color.hcColor8));
            hodler.time_tv.setTextColor(activity.getResources().getColor(R.color.hcColor7));
        }else{
            hodler.icon_imv.setImageResource(R.drawable.bulletin_board_msgicon_pre);
            hodler.lookDetailTv.setTextColor(activity.getResources().getColor(R.color.hcColor12));
            hodler.title_tv.setTextColor(activity.getResources().getColor(R.color.hcColor2));
            hodler.content_tv.setTextColor(activity.getResources().getColor(R.color.hcColor6));
            hodler.time_tv.setTextColor(activity.getResources().getColor(R.color.hcColor4));
        }

        return convertView;
    }
    class ViewHolder{
        ImageView icon_imv;
        TextView title_tv;
        TextView content_tv;
        TextView time_tv;
        TextView lookDetailTv;
    }

    public ArrayList<BoardBean> getList() {
        return list;
    }

    public void setList(ArrayList<BoardBean> list) {
        this.list = list;
    }
}
