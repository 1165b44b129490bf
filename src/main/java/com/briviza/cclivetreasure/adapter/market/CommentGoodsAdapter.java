/*
 * Builds one review form per ordered goods item. Each form has a star rating, a text description
 * of that rating, a comment box and a nested grid of picked photos. The rating and the comment
 * text are written straight back into the GoodsBean, so the list data always holds what the user
 * entered. Photo taps are sent to the OnPicClick listener, with the row's adapter position, so the
 * caller can open a picker or a preview for that row.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.mine.CommentPicAdapter;
import com.briviza.cclivetreasure.bean.mine.OrderEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentGoodsAdapter extends BaseQuickAdapter<OrderEntity.GoodsBean, BaseViewHolder> {

    public CommentGoodsAdapter(List<OrderEntity.GoodsBean> data) {
        super(R.layout.item_comment_goods, data);
    }

    /**
     * Register the listener before the user can tap photos; the photo-picking branches call it
     * without a null check.
     */
    public void setmOnPicClick(OnPicClick mOnPicClick) {
        this.mOnPicClick = mOnPicClick;
    }

    private OnPicClick mOnPicClick;

    @Override
    protected void convert(final BaseViewHolder helper, final OrderEntity.GoodsBean item) {
        GlideUtils.loadImage(mContext, item.getGoods_img(),
                (ImageView) helper.getView(R.id.iv_goods_pic));
        RatingBar ratingBar = helper.getView(R.id.rb_star);
        final TextView tvDesc = helper.getView(R.id.tv_comment_desc);
        RecyclerView rvCommentPic = helper.getView(R.id.rv_comment_pic);
        // A new child adapter is made on each bind from the item's picture list. getPicUrl must
        // return an ArrayList, because the cast throws for any other List type.
        final CommentPicAdapter commentPicAdapter = new CommentPicAdapter(mContext, (ArrayList<String>) item.getPicUrl());
        rvCommentPic.setAdapter(commentPicAdapter);
        rvCommentPic.setLayoutManager(new GridLayoutManager(mContext, 4));
        commentPicAdapter.setmOnItemClickListener(new CommentPicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The child grid shows one extra trailing cell for adding a photo, so its index
                // equals the list size. With 2 photos, positions 0 and 1 preview, and position 2
                // opens the picker. With no photos, any tap opens the picker.
                if (item.getPicUrl().size() > 0) {
                    if (position != item.getPicUrl().size()) {//在已选图片列表中插了最后一张图片所以用size
                        // 点击查看
                        if (mOnPicClick != null) {
                            mOnPicClick.previewPic(helper.getAdapterPosition(), position);
                        }
                    } else {
                        //选取图片
                        mOnPicClick.openPhoto(helper.getAdapterPosition());
                    }
                } else {
                    //选取图片
                    mOnPicClick.openPhoto(helper.getAdapterPosition());
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The rating is stored as the float's string form, so four stars gives "4.0".
                item.setComment_rank(v + "");
                // Only whole values 1 to 4 get their own label. Any other value, including 5, 0 or
                // a half step such as 2.5, falls through to "非常好".
                if(v==1){
                    tvDesc.setText("非常差");
                }else if(v==2){
                    tvDesc.setText("差");
                }else if(v==3){
                    tvDesc.setText("一般");
                }else if(v==4){
                    tvDesc.setText("好");
                }else{
                    tvDesc.setText("非常好");
                }
            }
        });

        EditText etContent = helper.getView(R.id.et_content);
        // A recycled EditText may still hold the watcher from the item it showed before. Removing
        // that watcher first stops the next setText from writing this item's text into the earlier
        // item.
        Object oldWatcher = etContent.getTag(R.id.et_content);
        if (oldWatcher instanceof TextWatcher) {
            etContent.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The text is set before the new watcher is added, so loading saved content does not
        // trigger a write-back.
        etContent.setText(item.getContent());

        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setContent(editable.toString());
            }
        };
        etContent.addTextChangedListener(contentWatcher);
        // The watcher is kept under the et_content key so that the next bind of this view can find
        // it and remove it.
        etContent.setTag(R.id.et_content, contentWatcher);
    }

    /**
     * parentPosition is the adapter position of the goods row, and position is the index of the
     * photo inside that row's list.
     */
    public interface OnPicClick {

        void openPhoto(int parentPosition);

        void previewPic(int parentPosition, int position);
    }
}
