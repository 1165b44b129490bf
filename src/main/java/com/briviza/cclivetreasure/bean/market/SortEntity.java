/*
 * Describes one sort option: a label, two int image ids for the selected and normal states, and a
 * selection flag that starts false. Only the flag can change after construction.
 */
package com.briviza.cclivetreasure.bean.market;

public class SortEntity {
    private String sortName;
    private int imgResSelected;
    private int imgResNormal;
    private boolean isSelected;

    public int getImgResSelected() {
        return imgResSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getImgResNormal() {
        return imgResNormal;
    }

    public String getSortName() {
        return sortName;
    }

    /**
     * The first argument becomes the selected image and the second the normal one, so new
     * SortEntity(a, b, "x") uses a while selected and b otherwise.
     */
    public SortEntity(int imgResDes, int imgResSrc, String sortName) {
        this.imgResSelected = imgResDes;
        this.imgResNormal = imgResSrc;
        this.sortName = sortName;
    }
}
