/*
 * Carries a list of flat stop records under data. Each EzStopBeans record pairs private fields
 * with plain getters and setters. Values go in through setters and come out through getters
 * unchanged. No method computes, converts or validates anything.
 */
package com.briviza.cclivetreasure.bean;

import java.util.List;

public class EzStopBean extends BaseBean{

	/**
	 * Java serialization compares this value with the one stored in a stream; changing it makes
	 * data written under the old value fail to read back.
	 */
	private static final long serialVersionUID = 8866049176804006844L;

	/**
	 * Has no initializer, so getData returns null until setData runs. It is package-private, so
	 * classes in this package can also read or replace it directly.
	 */
	List<EzStopBeans> data;

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean.
     */
    public List<EzStopBeans> getData() {
        return data;
    }

    public void setData(List<EzStopBeans> data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each record holds a hidden reference to an enclosing
     * EzStopBean. Code outside the outer class must create one as outer.new EzStopBeans(). It does
     * not declare Serializable itself.
     */
    public class EzStopBeans {

        /**
         * This field and the others up to update_time have no initializer. The strings start as
         * null, parkSpaceNum as 0 and payCharge as 0.0f, so callers must null-check the text
         * fields before use.
         */
        private String appointment_id;
        private String car_img;
        private String inOrOut;
        private String inTime;
        private String orderId;
        private String outTime;
        private String parkId;
        private int parkSpaceNum;
        private String park_name;
        /**
         * Kept as a float, while realCharge and discountCharge are ints. A float keeps about seven
         * significant digits, so a value such as 12.35 is stored only approximately.
         */
        private float payCharge;
        private String plateId;
        private String stay_time;
        private String update_time;
        /**
         * From here down every field starts as an empty string or 0. Their getters therefore
         * return "" or 0 rather than null, unless a setter has stored null.
         */
        private String carType="";
        private String confidence="";
        private int discountCharge=0;
        private String discountCode="";
        private int discountTime=0;
        private int editFlag=0;
        /**
         * The upper-case name is reached only through getId and setId.
         */
        private int ID=0;
        private String inGateId="";
        private String inImageName="";
        private String inLedId="";
        private String inReaderId="";
        private String inVideoId="";
        private String invoiceCode="";
        private String plateColor="";
        private String platek="";
        private int realCharge=0;
        private String recordId="";
        private String sysWriteDate="";
        private String userType="";

        public String getCarType() {
           return carType;
        }

        public void setCarType(String carType) {
           this.carType = carType;
        }

        public String getConfidence() {
           return confidence;
        }

        public void setConfidence(String confidence) {
           this.confidence = confidence;
        }

        public int getDiscountCharge() {
           return discountCharge;
        }

        public void setDiscountCharge(int discountCharge) {
           this.discountCharge = discountCharge;
        }

        public String getDiscountCode() {
           return discountCode;
        }

        public void setDiscountCode(String discountCode) {
           this.discountCode = discountCode;
        }

        public int getDiscountTime() {
           return discountTime;
        }

        public void setDiscountTime(int discountTime) {
           this.discountTime = discountTime;
        }

        public int getEditFlag() {
           return editFlag;
        }

        public void setEditFlag(int editFlag) {
           this.editFlag = editFlag;
        }

        /**
         * Reads the upper-case ID field; it returns 0 until setId is called.
         */
        public int getId() {
           return ID;
        }

        public void setId(int id) {
           this.ID = id;
        }

        public String getInGateId() {
           return inGateId;
        }

        public void setInGateId(String inGateId) {
           this.inGateId = inGateId;
        }

        public String getInImageName() {
           return inImageName;
        }

        public void setInImageName(String inImageName) {
           this.inImageName = inImageName;
        }

        public String getInLedId() {
           return inLedId;
        }

        public void setInLedId(String inLedId) {
           this.inLedId = inLedId;
        }

        public String getInOrOut() {
           return inOrOut;
        }

        public void setInOrOut(String inOrOut) {
           this.inOrOut = inOrOut;
        }

        public String getInTime() {
           return inTime;
        }

        public void setInTime(String inTime) {
           this.inTime = inTime;
        }

        public String getInReaderId() {
           return inReaderId;
        }

        public void setInReaderId(String inReaderId) {
           this.inReaderId = inReaderId;
        }

        public String getInVideoId() {
           return inVideoId;
        }

        public void setInVideoId(String inVideoId) {
           this.inVideoId = inVideoId;
        }

        public String getInvoiceCode() {
           return invoiceCode;
        }

        public void setInvoiceCode(String invoiceCode) {
           this.invoiceCode = invoiceCode;
        }

        public String getOrderId() {
           return orderId;
        }

        public void setOrderId(String orderId) {
           this.orderId = orderId;
        }

        public String getParkId() {
           return parkId;
        }

        public void setParkId(String parkId) {
           this.parkId = parkId;
        }

        public int getParkSpaceNum() {
           return parkSpaceNum;
        }

        public void setParkSpaceNum(int parkSpaceNum) {
           this.parkSpaceNum = parkSpaceNum;
        }

        /**
         * Returns the raw float. String.valueOf turns 12.5f into "12.5" and 3f into "3.0", so
         * display code formats it itself.
         */
        public float getPayCharge() {
           return payCharge;
        }

        public void setPayCharge(float payCharge) {
           this.payCharge = payCharge;
        }

        public String getPlateColor() {
           return plateColor;
        }

        public void setPlateColor(String plateColor) {
           this.plateColor = plateColor;
        }

        public String getPlateId() {
           return plateId;
        }

        public void setPlateId(String plateId) {
           this.plateId = plateId;
        }

        public String getPlatek() {
           return platek;
        }

        public void setPlatek(String platek) {
           this.platek = platek;
        }

        public int getRealCharge() {
           return realCharge;
        }

        public void setRealCharge(int realCharge) {
           this.realCharge = realCharge;
        }

        public String getRecordId() {
           return recordId;
        }

        public void setRecordId(String recordId) {
           this.recordId = recordId;
        }

        public String getSysWriteDate() {
           return sysWriteDate;
        }

        public void setSysWriteDate(String sysWriteDate) {
           this.sysWriteDate = sysWriteDate;
        }

        public String getUserType() {
           return userType;
        }

        public void setUserType(String userType) {
           this.userType = userType;
        }

       public String getPark_name() {
           return park_name;
       }

       public void setPark_name(String park_name) {
           this.park_name = park_name;
       }

       /**
        * Reads appointment_id; no accessor carries that field's full name.
        */
       public String getAppointment() {
           return appointment_id;
       }

       /**
        * Writes appointment_id, the field read by getAppointment.
        */
       public void setAppointment(String appointment) {
           this.appointment_id = appointment;
       }

       public String getUpdate_time() {
           return update_time;
       }

       public void setUpdate_time(String update_time) {
           this.update_time = update_time;
       }

        /**
         * Stored as text with no check on its content.
         */
        public String getCar_img() {
            return car_img;
        }

        public void setCar_img(String car_img) {
            this.car_img = car_img;
        }

        /**
         * Kept as text, so any arithmetic on the stay needs parsing first.
         */
        public String getStay_time() {
            return stay_time;
        }

        public void setStay_time(String stay_time) {
            this.stay_time = stay_time;
        }

        /**
         * Starts as null, like inTime, until setOutTime runs.
         */
        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }
    }
}
