package com.briviza.cclivetreasure.application;

import android.app.ActivityThread;

import com.facebook.soloader.SoLoader;

import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part: Robolectric runs this in place of MyApplication. It gives the activity thread
 * a system context (ActivityGroup tabs need it) and keeps Fresco's native loader in test mode,
 * then runs the app's own onCreate.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", getBaseContext());
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
