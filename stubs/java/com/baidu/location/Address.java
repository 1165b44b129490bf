// Stand-in for the Baidu location SDK's Address: only the full address string.
package com.baidu.location;

public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
