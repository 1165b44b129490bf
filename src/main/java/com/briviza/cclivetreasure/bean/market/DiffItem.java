/*
 * Holds a mutable item type and a selection flag for a list row. The type starts at 2 and changes
 * only through setItemType, and the flag starts false.
 */
package com.briviza.cclivetreasure.bean.market;

public class DiffItem {
    private int itemType = 2;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int s) {
        itemType = s;
    }


}
