/*
 * Binds the goods of an unpaid order as a row of pictures in item_no_pay_order_child.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.NoPayOrderEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class NoPayOrderChildAdapter extends BaseQuickAdapter<NoPayOrderEntity.GoodsListBean, BaseViewHolder> {
    public NoPayOrderChildAdapter(List<NoPayOrderEntity.GoodsListBean> datas) {
        super(R.layout.item_no_pay_order_child, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NoPayOrderEntity.GoodsListBean goodsListBean) {
        // Only the goods image is bound here, so each row shows a thumbnail and no name, price or
        // count text.
        GlideUtils.loadImage(mContext, goodsListBean.getGoods_img(), (ImageView) baseViewHolder.getView(R.id.iv_goods_pic));
    }
}
