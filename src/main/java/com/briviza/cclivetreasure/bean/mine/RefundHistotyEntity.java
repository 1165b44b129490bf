/*
 * Holds one history entry: a name, a header image, a creation time and message text, all strings
 * exposed through getters only.
 */
package com.briviza.cclivetreasure.bean.mine;

public class RefundHistotyEntity {

    private String name;
    private String header_img;
    private String create_time;
    private String message;

    public String getName() {
        return name;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMessage() {
        return message;
    }


}
