/*
 * Lists the parameters of a goods item on its detail page, one name and value pair per row.
 */
package com.briviza.cclivetreasure.adapter.market;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.GoodsParamEntity;

import java.util.List;

/**
 * 商品详情里的规格参数
 */
public class GoodsParamAdapter extends BaseQuickAdapter<GoodsParamEntity, BaseViewHolder> {
    public GoodsParamAdapter(List<GoodsParamEntity> data) {
        super(R.layout.item_goods_param, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsParamEntity item) {
        // The attribute name and value fill the two text views of each row.
        helper.setText(R.id.tv_param_name, item.getAttr_name());
        helper.setText(R.id.tv_param_attr, item.getAttr_val());
    }
}
