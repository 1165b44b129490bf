package com.briviza.cclivetreasure.bean.community;

/**
 * Body of one chat message: text, or an image url when img is non-empty.
 */
public class ChatContentEntity {
    private String message;
    private String img;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
