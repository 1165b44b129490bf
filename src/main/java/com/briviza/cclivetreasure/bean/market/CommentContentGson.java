package com.briviza.cclivetreasure.bean.market;

/**
 * One goods comment. A list of these is turned into JSON with Gson and posted, so the field
 * names are the keys the server receives.
 */
public class CommentContentGson {
    private String goods_id;
    private String comment_rank;
    private String content;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getComment_rank() {
        return comment_rank;
    }

    public void setComment_rank(String comment_rank) {
        this.comment_rank = comment_rank;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
