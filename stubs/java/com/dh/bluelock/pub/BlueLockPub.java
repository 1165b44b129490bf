// Stand-in for the DH Bluetooth door-lock SDK: finds the devices the app hands it and reports the open as done.
package com.dh.bluelock.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;

public class BlueLockPub {
    private static final int FOUND_RSSI = -60;
    private static BlueLockPub instance;
    private final List<LEDevice> devices = new ArrayList<LEDevice>();
    private final List<BlueLockPubCallBackBase> callbacks = new ArrayList<BlueLockPubCallBackBase>();

    public static synchronized BlueLockPub bleLockInit(Context context) {
        if (instance == null) {
            instance = new BlueLockPub();
        }
        return instance;
    }

    public int bleInit(Context context) {
        return 0;
    }

    public void setLockMode(int mode, List<LEDevice> deviceList, boolean flag) {
        devices.clear();
        if (deviceList != null) {
            devices.addAll(deviceList);
        }
    }

    public void addResultCallBack(BlueLockPubCallBackBase callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeResultCallBack(BlueLockPubCallBackBase callback) {
        callbacks.remove(callback);
    }

    // Scans, opens the first (strongest) found device, then ends the scan; result 0 means opened.
    public void oneKeyOpenDevice(Object context, String deviceId, String password) {
        final List<LEDevice> found = new ArrayList<LEDevice>(devices);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<BlueLockPubCallBackBase> targets = new ArrayList<BlueLockPubCallBackBase>(callbacks);
                for (BlueLockPubCallBackBase cb : targets) {
                    for (LEDevice device : found) {
                        cb.scanDeviceCallBack(device, FOUND_RSSI, 0);
                    }
                    if (!found.isEmpty()) {
                        cb.openCloseDeviceCallBack(0, 0, found.get(0).getDeviceId());
                    }
                    cb.scanDeviceEndCallBack(0);
                }
            }
        });
    }
}
