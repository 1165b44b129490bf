/*
 * Shows local image paths as thumbnails in SimpleDraweeView rows, one path string per item.
 */
package com.briviza.cclivetreasure.adapter.community;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.briviza.cclivetreasure.R;

import java.util.List;

public class RepairRecycleAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
    public RepairRecycleAdapter(List<String> data) {
        super(R.layout.repair_recycle_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        SimpleDraweeView view=helper.getView(R.id.repair_recycle_item);
        view.setImageURI("file://" + Uri.parse(item.toString()));
    }
}
