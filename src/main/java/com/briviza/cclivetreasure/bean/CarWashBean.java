/*
 * Holds one car wash listing as strings: merchant_name, distance, service_sketch, spend_ave and an
 * image url.
 */
package com.briviza.cclivetreasure.bean;

public class CarWashBean {
    private String merchant_name;
    /**
     * Stays a string, so sorting by it needs parsing; compared as text, "10" sorts before "9".
     */
    private String distance;
    private String service_sketch;
    private String spend_ave;
    /**
     * Kept as text with no check that it is a usable address.
     */
    private String image_url;

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getService_sketch() {
        return service_sketch;
    }

    public void setService_sketch(String service_sketch) {
        this.service_sketch = service_sketch;
    }

    public String getSpend_ave() {
        return spend_ave;
    }

    public void setSpend_ave(String spend_ave) {
        this.spend_ave = spend_ave;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
