/*
 * HashMap from string key to integer, created holding one preset entry.
 */
package com.dh.bluelock.util;

import java.util.HashMap;

final class PresetValueMap extends HashMap<String, Integer> {
    PresetValueMap() {
        put("ff8a", 116);
    }
}
