/*
 * Shows user reviews with an avatar, nickname, date, star rating, text and a block of photos built
 * in code. On each bind, convert makes one ImageView per photo URL, tags it with its index, and
 * puts the views into one or two horizontal rows inside ll_pic. A photo tap sends the review's
 * whole URL list and the tapped index to OnPicClicked, if one is set.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.CommentEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 *评论列表
 *
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    public CommentListAdapter(List<CommentEntity> data) {
        super(R.layout.item_comment, data);
    }

    public void setmOnPicClicked(OnPicClicked mOnPicClicked) {
        this.mOnPicClicked = mOnPicClicked;
    }

    private OnPicClicked mOnPicClicked;

    @Override
    protected void convert(BaseViewHolder helper, final CommentEntity item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_pic);
        // Recycled holders still hold the photo rows of the review they showed before, so those
        // rows are cleared before new ones are built.
        linearLayout.removeAllViews();
        ArrayList<ImageView> mViewList =new ArrayList<ImageView>();
        if(item.getImg()!=null){
            item.getImg().size();
        }
        // The loop makes each photo view 100x90 dp with 5 dp of padding and stretches the image to
        // fit with FIT_XY.
        for (int i = 0; item.getImg()!=null && i <item.getImg().size() ; i++) {
           final ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(100f), DensityUtil.dip2px(90));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(DensityUtil.dip2px(5f), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
            imageView.setLayoutParams(layoutParams);
            GlideUtils.loadImage(mContext,item.getImg().get(i),imageView);
            mViewList.add(imageView);
            // The index is kept in the tag, and the click handler reads it back to report which
            // photo was tapped.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnPicClicked!=null){
                        mOnPicClicked.onPicClicked(item.getImg(),(Integer) imageView.getTag());
                    }
                }
            });
        }

        // One to three photos go into a single row. With more than three, the first three fill row
        // one and all the rest go into row two, so 5 photos give 3+2 and 7 give 3+4. With no
        // photos, no row is added.
        if(item.getImg()!=null&&item.getImg().size()>0&&item.getImg().size()<=3){
            LinearLayout linearLayout1 = new LinearLayout(mContext);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i <item.getImg().size() ; i++) {
                linearLayout1.addView(mViewList.get(i));
            }
            linearLayout.addView(linearLayout1);
        }else if(item.getImg()!=null&&item.getImg().size()>3){
            LinearLayout linearLayout1 = new LinearLayout(mContext);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout linearLayout2 = new LinearLayout(mContext);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i <item.getImg().size() ; i++) {
                if(i<3){
                    linearLayout1.addView(mViewList.get(i));
                }else{
                    linearLayout2.addView(mViewList.get(i));
                }
            }
            linearLayout.addView(linearLayout1);
            linearLayout.addView(linearLayout2);
        }

        GlideUtils.loadCircleImage(mContext,item.getHead_img_url(), (ImageView) helper.getView(R.id.iv_logo));
        helper.setText(R.id.tv_tel,item.getUser_nick());
        helper.setText(R.id.tv_date,item.getAddtime());
        RatingBar ratingBar= helper.getView(R.id.ratingBar);
        // getComment_rank must be a numeric string such as "4.0". A null value or a non-numeric
        // value throws while the row is being bound.
        float astr=Float.parseFloat(item.getComment_rank());
        ratingBar.setRating(astr);
        helper.setText(R.id.tv_content,item.getContent());

    }

    /**
     * Passes straight to the base class, which inflates the row as usual.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {

        return super.getItemView(layoutResId, parent);
    }

    /**
     * picList is the review's full image list, and position is the index of the tapped image in
     * it.
     */
    public interface OnPicClicked{
        void onPicClicked(List<String> picList, int position);
    }
}
