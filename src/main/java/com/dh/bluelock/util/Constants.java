package com.dh.bluelock.util;

public final class Constants {
    public static final boolean DEBUGGABLE = false;

    private Constants() {
    }
}
