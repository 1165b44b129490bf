/*
 * Supplies the picture slots for a comment, capped at five cells. Filled cells load their image
 * URL from the shared list through GlideUtils. The first cell past the end of the list shows a
 * default picture, which serves as the add slot. Every cell forwards its position to an optional
 * click listener, and the listener has to check whether that position falls beyond the list to
 * tell the add slot from a picture.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.ArrayList;

public class CommentPicAdapter extends RecyclerView.Adapter<CommentPicAdapter.MyViewHolder> {
    /**
     * The list is kept by reference, not copied. The caller must call a notify method after
     * changing it, or the slot count and images go stale.
     */
    private ArrayList<String> data;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CommentPicAdapter(Context mContext, ArrayList<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public CommentPicAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_pic, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentPicAdapter.MyViewHolder holder, final int position) {
        // The click fires for placeholder cells too. With an empty list, position 0 reaches the
        // listener even though data has no element 0.
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // A position equal to data.size() is the extra trailing slot and gets the default image.
        // For example, with 3 URLs, positions 0 to 2 load images and position 3 shows the
        // placeholder.
        if (data.size() > 0 && position != data.size()) {
            GlideUtils.loadImage(mContext, data.get(position), holder.ivPic);
        } else {
            holder.ivPic.setImageResource(R.mipmap.ic_comment_default_pic);
        }
    }

    /**
     * Adds one trailing slot until five pictures exist. 0 URLs give 1 cell, 3 give 4, 4 give 5,
     * and 5 or more give exactly 5 with no placeholder. Any URLs past the fifth are never shown.
     */
    @Override
    public int getItemCount() {
        if (data.size() == 0) {
            return 1;
        } else if (data.size() < 5) {
            return data.size() + 1;
        } else {
            return 5;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;

        public MyViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
