/*
 * Holds one service entry as strings: id, merchant_id, service name and service price, with plain
 * accessors.
 */
package com.briviza.cclivetreasure.bean;

public class CarWashTypeBean {
    private String id;
    /**
     * Ties the service to a merchant by value only; nothing here checks that the merchant exists.
     */
    private String merchant_id;
    private String service_name;
    private String service_price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }
}
