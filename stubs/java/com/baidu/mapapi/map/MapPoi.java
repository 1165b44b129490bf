// Stand-in for the Baidu map SDK's MapPoi: a type only; no map POI is ever clicked.
package com.baidu.mapapi.map;

public class MapPoi {
}
