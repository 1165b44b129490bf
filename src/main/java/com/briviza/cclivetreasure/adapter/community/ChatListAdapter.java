/*
 * Renders a chat conversation in a RecyclerView, picking one of four row layouts from each
 * message's item type. Type 1 uses the left text layout, type 2 the right text layout, type 4 the
 * left image layout, and any other value the right image layout. onCreateViewHolder inflates the
 * layout, and ChatViewHolder looks up only the views that layout has, so views the layout lacks
 * stay null. onBindViewHolder fills in the time, avatar, text or image, and sets clicks that open
 * the big-picture screen or the user detail screen, passing groupId along. The list is held by
 * reference and can be swapped through setData, which redraws every row.
 */
package com.briviza.cclivetreasure.adapter.community;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.community.BigPictureActivity;
import com.briviza.cclivetreasure.activity.community.DetailDataActivity;
import com.briviza.cclivetreasure.bean.community.ChatItemEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    /**
     * May be null: getItemCount then returns 0 and onBindViewHolder does nothing. getData hands
     * out this same reference, so changes made through it are not announced to the RecyclerView.
     */
    private List<ChatItemEntity> mList;
    private Context mContext;
    /**
     * Passed as the "group_id" extra whenever a user detail screen is opened from an avatar click.
     */
    private String groupId;

    public ChatListAdapter(Context context, List<ChatItemEntity> list,String group_id) {
        this.mContext = context;
        mList = list;
        this.groupId=group_id;
    }

    /**
     * The view type is whatever the entity's getItemType returns. The fallback 1 is reached only
     * when the list is null.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            return mList.get(position).getItemType();
        }
        return 1;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ChatViewHolder viewHolder;
        // Only 1, 2 and 4 have their own layouts, so 3, 5 or any unknown value gets the right-hand
        // image layout.
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left, null);
            viewHolder = new ChatViewHolder(view, viewType);
        } else if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_right, null);
            viewHolder = new ChatViewHolder(view, viewType);
        } else if (viewType == 4) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_img_left, null);
            viewHolder = new ChatViewHolder(view, viewType);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_img_right, null);
            viewHolder = new ChatViewHolder(view, viewType);
        }
        // Inflating with a null parent drops the root's layout params from the XML, so full width
        // and wrap-content height are set here instead.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder chatViewHolder, final int position) {
        if (mList != null) {
            ChatItemEntity entity = mList.get(position);
            int viewType = getItemViewType(position);
            // tvTime is looked up for every type, so it is shown or hidden on every bind. Hiding
            // it on an empty time stops a recycled row from keeping an older row's time.
            if (!TextUtils.isEmpty(entity.getUpdate_time())) {
                chatViewHolder.tvTime.setVisibility(View.VISIBLE);
                String date = getDateStr(entity.getUpdate_time());
                chatViewHolder.tvTime.setText(date);
            } else {
                chatViewHolder.tvTime.setVisibility(View.GONE);
            }

            // ivPic exists only in the image layouts and is null for types 1 and 2. The listener
            // reads mList at click time using the position captured at bind time.
            if (chatViewHolder.ivPic != null) {
                chatViewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BigPictureActivity.class);
                        intent.putExtra("url", mList.get(position).getContent().getImg());
                        mContext.startActivity(intent);
                    }
                });
            }

            // The avatar view is found in every layout, so each row loads its head image, with the
            // placeholder shown until it arrives.
            Glide.with(mContext)
                    .load(entity.getUser_head())
                    .placeholder(R.mipmap.ic_xiaohou)
                    .into(chatViewHolder.ivPortraint);

            //到详情
            if (viewType == 1) {
                //左边的时候
                chatViewHolder.ivPortraint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toUserDetail(position);
                    }
                });
                // Only type 1 and type 4 rows make the avatar open the user detail screen. Type 2
                // rows show the message text without a nickname, because their holder never finds
                // tvNickName.
                chatViewHolder.tvContent.setText(entity.getContent().getMessage());
                chatViewHolder.tvNickName.setText(entity.getNick());
            } else if (viewType == 2) {
                chatViewHolder.tvContent.setText(entity.getContent().getMessage());
            } else if (viewType == 3) {

            } else if (viewType == 4) {
                chatViewHolder.ivPortraint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toUserDetail(position);
                    }
                });
                // Type 4 rows show the nickname and the message image.
                chatViewHolder.tvNickName.setText(mList.get(position).getNick());
                GlideUtils.loadImage(mContext, entity.getContent().getImg(), chatViewHolder.ivPic);
            } else if (viewType == 5) {
                // Type 5 rows load only the image. Type 3 rows get the same image layout but are
                // bound with nothing beyond time and avatar.
                GlideUtils.loadImage(mContext, entity.getContent().getImg(), chatViewHolder.ivPic);
            }
        }

    }


    /**
     * Expects "yyyy-MM-dd" followed by a space and a time. When the date part equals today's date
     * in the default time zone, the result is 今天 plus the text after the first space. When it
     * equals yesterday's date, the prefix is 昨天 instead. If a value has no space and its date
     * matches, split[1] throws ArrayIndexOutOfBoundsException.
     */
    private String getDateStr(String str) {
        String[] split = str.split(" ");
        String date = split[0];
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String sTime = formatter.format(curDate);
        Calendar calendar = Calendar.getInstance();
        // Steps back one day from now, so sTomorrow holds yesterday's date in the same format.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date time = calendar.getTime();
        String sTomorrow = formatter.format(time);

        if (sTime.equals(date)) {
            return "今天 " + split[1];
        }
        if (sTomorrow.equals(date)) {
            return "昨天 " + split[1];
        }
        // Any other date is shown unchanged, time included.
        return str;
    }

    /**
     * Reads the user id at click time from the list position, and starts DetailDataActivity with
     * that id and the adapter's groupId.
     */
    private void toUserDetail(int position) {
        Intent intent = new Intent(mContext, DetailDataActivity.class);
        intent.putExtra("show_user_id", mList.get(position).getUser_id());
        intent.putExtra("group_id",groupId);
        mContext.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference and redraws every row. Passing null empties the list.
     */
    public void setData(List<ChatItemEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<ChatItemEntity> getData(){
        return mList;
    }

    /**
     * Holds the row's views. Which fields are set depends on the view type given at construction,
     * and that type must match the one used for inflation.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvContent;
        TextView tvNickName;
        ImageView ivPic;
        ImageView ivPortraint;


        public ChatViewHolder(View itemView, int viewType) {
            super(itemView);
            findView(itemView, viewType);
        }


        /**
         * tvTime and ivPortraint are looked up for every type. tvNickName is found only for types
         * 1 and 4, tvContent only for 1 and 2, and ivPic for 4 and every type other than 1 and 2.
         */
        private void findView(View itemView, int viewType) {
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            if (viewType == 1) {
                tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                ivPortraint = (ImageView) itemView.findViewById(R.id.iv_portraint);
            } else if (viewType == 2) {
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                ivPortraint = (ImageView) itemView.findViewById(R.id.iv_portraint);
            } else if (viewType == 4) {
                tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
                ivPortraint = (ImageView) itemView.findViewById(R.id.iv_portraint);
                ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);

            } else {
                ivPortraint = (ImageView) itemView.findViewById(R.id.iv_portraint);
                ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);

            }

        }
    }
}
