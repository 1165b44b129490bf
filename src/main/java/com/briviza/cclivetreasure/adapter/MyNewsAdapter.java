/*
 * Lists message items with a title, content, time and an unread marker, using one of two row
 * layouts chosen by the type passed to the constructor. The type is fixed for the adapter's life,
 * so every recycled view already has the right layout. getView therefore only rebinds the text and
 * the marker's visibility.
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
import com.briviza.cclivetreasure.bean.MyNewsBean;

import java.util.ArrayList;

public class MyNewsAdapter extends BaseAdapter {

    private ArrayList<MyNewsBean.DataBean> list = new ArrayList<>();

    private Activity activity;

    /**
     * 1 selects the system message layout; any other value selects the news list layout.
     */
    private int mType;

    public MyNewsAdapter(Activity activity, ArrayList<MyNewsBean.DataBean> list,int type){
        this.activity = activity;
        setList(list);
        this.mType = type;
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
            if (mType == 1){
                convertView = LayoutInflater.from(activity).
                        inflate(R.layout.system_message_layout,null);
            }else {
                convertView = LayoutInflater.from(activity).
                        inflate(R.layout.news_list_item,null);
            }

            // Both layouts must provide these ids, since one set of lookups serves either layout.
            viewHolder.newsTitle = convertView.findViewById(R.id.news_title_tv);
            viewHolder.newsTime = convertView.findViewById(R.id.news_content_date);
            viewHolder.newsContent = convertView.findViewById(R.id.news_content_tv);
            viewHolder.newsLogoImv = convertView.findViewById(R.id.news_time_tv);

            convertView.setTag(viewHolder);
        }

        viewHolder.newsTitle.setText(""+getList().get(position).getTitle());
        // Content and time are passed as returned; unlike the title they are not concatenated into
        // a string, so a null value shows an empty label instead of the text "null".
        viewHolder.newsContent.setText(getList().get(position).getContent());
        viewHolder.newsTime.setText(getList().get(position).getTime());

        /*** item 状态变换*/
        if (getList().get(position).getIs_read().equals("0")){
            // is_read "0" shows the marker; any other value hides it with GONE, which also frees
            // its space. Setting visibility in both cases resets recycled rows.
            viewHolder.newsLogoImv.setVisibility(View.VISIBLE);
        }else {
            viewHolder.newsLogoImv.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        TextView newsTitle, newsTime, newsContent;
        ImageView newsLogoImv;
    }

    public ArrayList<MyNewsBean.DataBean> getList() {
        return list;
    }

    public void setList(ArrayList<MyNewsBean.DataBean> list) {
        this.list = list;
    }
}
