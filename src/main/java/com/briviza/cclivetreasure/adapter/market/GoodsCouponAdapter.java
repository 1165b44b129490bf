/*
 * Shows the coupons that can be chosen for a goods item. Each coupon's wording is built from its
 * type and amounts, and the iv_choose view is marked when the coupon's choosed flag is set.
 */
package com.briviza.cclivetreasure.adapter.market;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.CoupondEntity;

import java.util.List;

/**
 * 商品优惠券
 */
public class GoodsCouponAdapter extends BaseQuickAdapter<CoupondEntity, BaseViewHolder> {

    public GoodsCouponAdapter(List<CoupondEntity> data) {
        super(R.layout.item_goods_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoupondEntity item) {



        // getCoupon_mold must not be null. Mold "1" is a threshold discount: from 100 and to 20
        // show as "type：满100元减20元". Any other mold shows only the "to" amount, as "type:20元".
        if (item.getCoupon_mold().equals("1")){
            helper.setText(R.id.tv_coupon, item.getCoupon_mold_type() + "：满" + item.getCoupon_mold_from() + "元减" + item.getCoupon_mold_to() + "元");
        }else {
            helper.setText(R.id.tv_coupon, item.getCoupon_mold_type()+":"+item.getCoupon_mold_to() + "元");
        }
        // The selected state lets the layout's selector draw the chosen or unchosen mark.
        helper.getView(R.id.iv_choose).setSelected(item.isChoosed());
    }
}
