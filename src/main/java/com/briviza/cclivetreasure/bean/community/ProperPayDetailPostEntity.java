/*
 * Carries a list of fee items. Each Content names a fee, its begin time and cycle, and the amount,
 * overdue and service values charged for it.
 */
package com.briviza.cclivetreasure.bean.community;

import java.util.List;

/**
 * Holds the fee items of a property payment. Only the content list is turned into JSON
 * (Gson) and posted as fee_all_data, so Content's field names are the keys the server receives.
 */
public class ProperPayDetailPostEntity {
    /**
     * The list is stored and returned by reference, so changes made to it after it is set show up
     * in this object.
     */
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    /**
     * Named setContentList rather than setContent, so code that looks for a setter matching
     * getContent finds none. Gson is unaffected because by default it reads and writes fields
     * directly.
     */
    public void setContentList(List<Content> content) {
        this.content = content;
    }

    public static class Content {
        private String fee_id;
        private String begin_time;
        /**
         * cycle is held as text, as are the three money values, so each is sent exactly as set and
         * no number formatting is applied.
         */
        private String cycle;
        private String amount;
        private String overdue;
        private String service_fee;

        public String getFee_id() {
            return fee_id;
        }

        public void setFee_id(String fee_id) {
            this.fee_id = fee_id;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOverdue() {
            return overdue;
        }

        public void setOverdue(String overdue) {
            this.overdue = overdue;
        }

        public String getService_fee() {
            return service_fee;
        }

        public void setService_fee(String service_fee) {
            this.service_fee = service_fee;
        }
    }
}
