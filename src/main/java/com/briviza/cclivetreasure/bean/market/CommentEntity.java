/*
 * Holds one goods comment: the author's nick and avatar, the time, a star rating, the text and the
 * picture urls, each kept exactly as set.
 */
package com.briviza.cclivetreasure.bean.market;

import java.util.List;

public class CommentEntity {
    private String user_nick;
    private String head_img_url;
    /**
     * addtime is unparsed text, so its format is whatever was stored.
     */
    private String addtime;
    // Star rating as text, read with Float.parseFloat.
    private String comment_rank;
    private String content;
    // Picture urls; the comment list reads it without a null check.
    private List<String> img;

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    public List<String> getImg() {
        return img;
    }

    /**
     * Because the comment list reads img without a null check, callers pass an empty list, not
     * null, when there are no pictures.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }
}
