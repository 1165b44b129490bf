// Stand-in for the DH Bluetooth door-lock SDK: finds the devices the app hands it and reports the open as done.
package com.dh.bluelock.imp;

import com.dh.bluelock.object.LEDevice;

public class BlueLockPubCallBackBase {

    public void openCloseDeviceCallBack(int result, int openOrClose, String... deviceIds) {
    }

    public void scanDeviceEndCallBack(int errorType) {
    }

    public void scanDeviceCallBack(LEDevice device, int rssi, int openOrClose) {
    }

    public void disconnectDeviceCallBack(int disCode, int openOrClose) {
    }
}
