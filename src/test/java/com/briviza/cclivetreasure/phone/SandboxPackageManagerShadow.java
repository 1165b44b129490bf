package com.briviza.cclivetreasure.phone;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** The phone's part: the SDK sandbox package name that LocalActivityManager asks for on SDK 35. */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SandboxPackageManagerShadow extends ShadowApplicationPackageManager {
    @Implementation
    protected String getSdkSandboxPackageName() {
        return "com.android.sdksandbox";
    }
}
