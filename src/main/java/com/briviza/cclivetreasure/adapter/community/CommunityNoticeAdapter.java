/*
 * Lists notices in news_list_item rows showing title, content and a date. The date is cut from the
 * create time, keeping the part before the first space.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.CommunityNoticeEntity;

import java.util.List;

public class CommunityNoticeAdapter extends BaseQuickAdapter<CommunityNoticeEntity.NoticeEntity, BaseViewHolder> {

    public CommunityNoticeAdapter(List<CommunityNoticeEntity.NoticeEntity> data) {
        super(R.layout.news_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityNoticeEntity.NoticeEntity item) {
        helper.setText(R.id.news_title_tv, item.getNotice_title())
            .setText(R.id.news_content_tv, item.getNotice_content());
        // For a time like a date followed by a space and a clock time, only the date part is
        // shown. The length check covers strings made only of spaces, which split into an empty
        // array. A null create time throws.
        String com = item.getCreate_time();
        String[] split = com.split(" ");
        if (split.length>0) {
            helper.setText(R.id.news_content_date, split[0]);
        }
    }
}
