// Stand-in for the DH Bluetooth door-lock SDK: finds the devices the app hands it and reports the open as done.
package com.dh.bluelock.object;

public class LEDevice {
    private String deviceId;
    private String devicePsw;
    private int rssi;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
