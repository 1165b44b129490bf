package com.dh.bluelock.util;

import java.util.HashMap;

final class SessionMap extends HashMap<String, Object> {
    SessionMap() {
    }
}
