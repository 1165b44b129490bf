/*
 * Builds carpool list rows. Each shows an avatar, a name with a gender icon, age and profession,
 * departure time, passenger count, and departure and destination addresses. Avatars load through
 * KJBitmap when a URL is present, with the launcher icon as the fallback. Tapping the call text or
 * its surrounding layout passes the row's phone value to callPhone on the hosting TripActivity, so
 * the adapter only works inside that activity.
 */
package com.briviza.cclivetreasure.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.travel.TripActivity;
import com.briviza.cclivetreasure.bean.ShareCarBean;
import com.briviza.cclivetreasure.view.CircleImageView;

import java.util.ArrayList;

import org.syvavan.aframe.bitmap.KJBitmap;
import org.syvavan.aframe.utils.StringUtils;

public class ShareCarAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Set through setList to the caller's list, not a copy.
     */
    private ArrayList<ShareCarBean> list = new ArrayList<ShareCarBean>();

    public ShareCarAdapter(Activity activity, ArrayList<ShareCarBean> list) {
        this.activity = activity;
        this.setList(list);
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

    /**
     * Suppresses the deprecation warning for Resources.getDrawable(int), which is used below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int pos, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view carries its ViewHolder in the tag, which saves eleven findViewById
        // lookups per bind.
        if (contentView != null) {
            viewHolder = (ViewHolder) contentView.getTag();
        } else {
            viewHolder = new ViewHolder();
            contentView = LayoutInflater.from(activity).inflate(R.layout.share_car_list_item, null);
            viewHolder.imv = (CircleImageView) contentView.findViewById(R.id.share_car_item_headImv);
            viewHolder.nameTv = (TextView) contentView.findViewById(R.id.share_car_item_nameTv);
            viewHolder.professionTv = (TextView) contentView.findViewById(R.id.share_car_item_professionTv);
            viewHolder.depart_timeTv = (TextView) contentView.findViewById(R.id.share_car_item_departTv);
            viewHolder.passengerTv = (TextView) contentView.findViewById(R.id.share_car_item_passengerTv);
            viewHolder.depart_addTv = (TextView) contentView.findViewById(R.id.share_car_item_departaddTv);
            viewHolder.depart_detail_addTv = (TextView) contentView.findViewById(R.id.share_car_item_depart_detail_addTv);
            viewHolder.bourn_addTv = (TextView) contentView.findViewById(R.id.share_car_item_bournaddTv);
            viewHolder.bourn_detail_addTv = (TextView) contentView.findViewById(R.id.share_car_item_bourn_detail_addTv);
            viewHolder.callTv = (TextView) contentView.findViewById(R.id.share_car_item_callTv);
            viewHolder.linear = (LinearLayout) contentView.findViewById(R.id.share_car_item_callLinear);
            contentView.setTag(viewHolder);
        }

        // The launcher icon is decoded on every bind and serves both as the image handed to
        // KJBitmap and as the direct fallback.
        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        // Only a non-null, non-empty URL triggers loading; otherwise the row shows the launcher
        // icon, replacing any avatar left from a recycled row.
        if (getList().get(pos).getImg_url() != null && getList().get(pos).getImg_url().length() > 0) {
            KJBitmap.create().display(viewHolder.imv, getList().get(pos).getImg_url(), bm);
        } else {
            viewHolder.imv.setImageBitmap(bm);
        }

        viewHolder.nameTv.setText(getList().get(pos).getName());
        // Gender "2" selects the women icon; any other value, including null, selects the men
        // icon.
        if (getList().get(pos).getGender() != null && getList().get(pos).getGender().equals("2")) {
            Drawable nav_up = activity.getResources().getDrawable(R.drawable.women_icon);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to
            // the drawable's minimum width and height.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            viewHolder.nameTv.setCompoundDrawables(nav_up, null, null, null);
        } else {
            Drawable nav_up = activity.getResources().getDrawable(R.drawable.men_icon);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            viewHolder.nameTv.setCompoundDrawables(nav_up, null, null, null);
        }
        viewHolder.professionTv.setText(getList().get(pos).getAge_profession());
        // The raw departure time is converted to display text by StringUtils.timedate.
        viewHolder.depart_timeTv.setText(StringUtils.timedate(getList().get(pos).getDepart_time()));
        viewHolder.passengerTv.setText(getList().get(pos).getPassenger());
        viewHolder.depart_addTv.setText(getList().get(pos).getDepart_add());
        viewHolder.depart_detail_addTv.setText(getList().get(pos).getDepart_detail_add());
        viewHolder.bourn_addTv.setText(getList().get(pos).getBourn_add());
        viewHolder.bourn_detail_addTv.setText(getList().get(pos).getBourn_detail_add());
        // Both click targets are rebound on every bind so the captured pos matches the current
        // row. Because of the cast, the activity must be a TripActivity, or the click throws
        // ClassCastException.
        viewHolder.callTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((TripActivity) activity).callPhone(getList().get(pos).getPhone());
            }
        });
        // The whole call area passes the same phone value to callPhone as the call text, so either
        // tap has the same effect.
        viewHolder.linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((TripActivity) activity).callPhone(getList().get(pos).getPhone());

            }
        });
        return contentView;
    }

    /**
     * Holds the eleven views found once per inflated row so that later binds can reuse them.
     */
    class ViewHolder {
        CircleImageView imv;// 头像
        TextView nameTv, professionTv, depart_timeTv, passengerTv, depart_addTv, depart_detail_addTv, bourn_addTv, bourn_detail_addTv, callTv;
        LinearLayout linear;
    }

    public ArrayList<ShareCarBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShareCarBean> list) {
        this.list = list;
    }

}
