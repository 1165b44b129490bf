/*
 * Binds wash card entries to grid cells, each an image inside a linear layout whose background
 * marks whether the entry is selected. Selection lives in each bean's isSelect flag. To move the
 * highlight, the caller changes the flags in the shared list and redraws the grid. The list is
 * held by reference, and cells are recycled through a ViewHolder cached in the tag.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.BuyWashCardBean;

import java.util.ArrayList;

import org.xutils.x;

public class BuyWashCardGridAdapter extends BaseAdapter{

    /**
     * The constructor replaces this empty list with its argument.
     */
    private ArrayList<BuyWashCardBean> list = new ArrayList<>();
    private  Activity activity;

    public BuyWashCardGridAdapter(Activity activity, ArrayList<BuyWashCardBean> list){
        this.activity = activity;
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
        // A recycled cell reuses the holder from its tag; a new cell is inflated and its image and
        // layout views are cached.
        ViewHolder hodler = null;
        if(convertView != null){
            hodler = (ViewHolder)convertView.getTag();
        }else{
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.buy_wash_card_item,null);
            hodler.imv = (ImageView) convertView.findViewById(R.id.buy_wash_card_item_imv);
            hodler.linear  = (LinearLayout) convertView.findViewById(R.id.buy_wash_card_item_linear);
            convertView.setTag(hodler);
        }
       // The image URL goes to the xUtils image loader without an empty check.
       x.image().bind(hodler.imv,this.getList().get(position).getImg());
        // Prints each bound URL to standard output on every bind.
        System.out.println("img = "+this.getList().get(position).getImg());
        // Both branches set the background, so a recycled cell never keeps the previous cell's
        // highlight.
        if(this.getList().get(position).isSelect()){
            hodler.linear.setBackgroundColor(ContextCompat.getColor(activity,R.color.hcColor18));
        }else{
            hodler.linear.setBackgroundColor(ContextCompat.getColor(activity,R.color.defaultWhite));
        }
        return convertView;
    }


    class ViewHolder{
        ImageView imv;
        LinearLayout linear;

    }

    public ArrayList<BuyWashCardBean> getList() {
        return list;
    }

    public void setList(ArrayList<BuyWashCardBean> list) {
        this.list = list;
    }
}
