// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter (a marker for the footer view).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
