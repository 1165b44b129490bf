package com.briviza.cclivetreasure.phone;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The phone's part: a tab Activity started by an ActivityGroup sees the group as its parent. */
@Implements(Activity.class)
public class ParentActivityShadow extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    protected Activity getParent() {
        return ReflectionHelpers.getField(real, "mParent");
    }
}
