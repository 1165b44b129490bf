/*
 * Shows the shops of an order being confirmed. Each row shows the shop image, name and shipping
 * fee, then lists that shop's goods in a nested RecyclerView built with ConfirmGoodsAdapter. The
 * row also has a remark box whose text is written back into the GoodsListBean as the user types,
 * so the order data holds each shop's remark.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.ConfirmOrderEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;

import java.util.List;

/**
 * 店铺适配器
 */
public class ConfirmShopAdapter extends BaseQuickAdapter<ConfirmOrderEntity.GoodsListBean, BaseViewHolder> {

    public ConfirmShopAdapter(List<ConfirmOrderEntity.GoodsListBean> data) {
        super(R.layout.item_confirm_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ConfirmOrderEntity.GoodsListBean item) {
        // A new child adapter and layout manager are made on every bind, so the nested list always
        // shows this shop's goods, even in a recycled row.
        ConfirmGoodsAdapter confirmGoodsAdapter = new ConfirmGoodsAdapter(item.getInfo());
        RecyclerView rvChild = helper.getView(R.id.rv_child);
        rvChild.setLayoutManager(new LinearLayoutManager(mContext));
        rvChild.setAdapter(confirmGoodsAdapter);
        // Recycled rows keep their earlier item decorations, so a divider is added only when none
        // is there yet; otherwise the dividers would stack.
        if (rvChild.getItemDecorationCount() == 0) {
            rvChild.addItemDecoration(new MyItemDecoration(LinearLayoutManager.VERTICAL));
        }
        GlideUtils.loadImage(mContext, item.getShop_img(), (ImageView) helper.getView(R.id.iv_shop_pic));
        helper.setText(R.id.tv_shop_name, item.getShop_name());
        helper.setText(R.id.tv_ship_price, "运费：¥" + item.getShip_amount());
        EditText etRemark = helper.getView(R.id.et_remark);
        // The view's default tag holds the watcher from the last bind. It is removed so that the
        // earlier shop's remark is not overwritten when this shop's text is loaded.
        if (etRemark.getTag() instanceof TextWatcher) {
            etRemark.removeTextChangedListener((TextWatcher) etRemark.getTag());
        }
        etRemark.setText(item.getRemark());

        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setRemark(editable.toString());
            }
        };
        etRemark.addTextChangedListener(remarkWatcher);
        // The new watcher is saved in the default tag for the next bind to remove. This makes the
        // default tag of et_remark reserved for this use.
        etRemark.setTag(remarkWatcher);
    }
}
