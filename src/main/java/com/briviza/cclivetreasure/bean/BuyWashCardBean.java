/*
 * Describes one wash card option: id, num, amount, img and type as strings, plus a selection flag.
 */
package com.briviza.cclivetreasure.bean;

public class BuyWashCardBean {
    private String id;
    /**
     * num and amount are text, so any arithmetic on them needs the caller to parse them first.
     */
    private String num;
    private String amount;
    private String img;
    private String type;
    /**
     * Starts false and changes only through setSelect; nothing here keeps a single selection
     * across several beans.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
