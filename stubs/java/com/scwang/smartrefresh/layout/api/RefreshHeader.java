// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader (a marker for the header view).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
