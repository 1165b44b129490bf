/*
 * Pairs a reason text with a choosed flag that starts false, so a new list of reasons has none
 * picked.
 */
package com.briviza.cclivetreasure.bean.market;

/**
 * A refund reason offered in the reason picker.
 */
public class RefundReasonEntity {
    private String reason;
    private boolean choosed;

    /**
     * The only constructor, so every reason gets its text up front.
     */
    public RefundReasonEntity(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
