/*
 * Binds each OrderEntity.GoodsBean to an item_order_child row showing the goods name, image, price
 * and quantity. The adapter also keeps an OnChildClick callback that the caller supplies through
 * setmOnChildClick.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.OrderEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class OrderChildAdapter extends BaseQuickAdapter<OrderEntity.GoodsBean, BaseViewHolder> {
    public void setmOnChildClick(OnChildClick mOnChildClick) {
        this.mOnChildClick = mOnChildClick;
    }

    private OnChildClick mOnChildClick;

    public OrderChildAdapter(List<OrderEntity.GoodsBean> datas) {
        super(R.layout.item_order_child,datas);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderEntity.GoodsBean goodsEntity) {
        baseViewHolder.setText(R.id.tv_goods_name,goodsEntity.getGoods_name());
        GlideUtils.loadImage(mContext,goodsEntity.getGoods_img(),(ImageView) baseViewHolder.getView(R.id.iv_goods_pic));
        // The price goes into the tv_goods_desc view with a yuan prefix, e.g. 12.5 gives "¥12.5".
        baseViewHolder.setText(R.id.tv_goods_desc,"¥"+goodsEntity.getGoods_price());
        // The quantity gets an "X" prefix, so a count of 3 shows as "X3".
        baseViewHolder.setText(R.id.tv_num,"X"+goodsEntity.getGoods_num());
    }
    /**
     * Declares two click callbacks: one receives the tapped child view and the row position, and
     * the other receives only the position.
     */
    public interface OnChildClick {
        void onChildViewClick(View v, int position);

        void onChildClick(int position);

    }
}
