// Stand-in for the Baidu map SDK's OverlayOptions base type.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
