/*
 * Shows a single store position on a Baidu map. The coordinates come in as string extras, are
 * parsed to doubles and marked with an icon, and the map is centred on them at zoom level 15. The
 * activity forwards its resume, pause and destroy events to the MapView and hides the map while
 * paused.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.briviza.cclivetreasure.R;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

public class LocationQueryActivity extends BaseActivity {

	@BindView(click = true, id = R.id.bmapView)
	private MapView mapView;

	//百度地图
	private BaiduMap mBaiduMap;
	private String latitude;
	private String longitude;
	private BDLocation myLocation = null;// 定位信息

	@Override
	public void setRootView(Bundle savedInstanceState) {
		this.setContentView(R.layout.location_query_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("店铺位置");
		showLeftHotArea();
		initdata();

	}

	private void initdata() {
		// Both extras must be present and numeric, because Double.parseDouble in upData throws
		// otherwise.
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		mBaiduMap = mapView.getMap();
		//把类型设置为正常地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//设置地图的缩放大小
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0F));
		//标注店铺的位置
		upData(longitude, latitude);
	}

	/**
	 * Takes longitude first, while LatLng takes latitude first, so the order is swapped inside.
	 */
	private void upData(String longitude,String latitude) {
		//获得经纬度
		LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

		//创建设置图片类
		BitmapDescriptor  bitmap= BitmapDescriptorFactory
				.fromResource(R.drawable.trip_myloc_icon);
		//创建设置覆盖物 类
		MarkerOptions options = new MarkerOptions().position(latLng)
				.icon(bitmap);
		//添加覆盖物
		mBaiduMap.addOverlay(options);

		//设置地图移动到该点
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the base activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// The map is hidden in onPause; it is shown again 50 ms after resume, and only if it is
		// still hidden.
		if (mapView.getVisibility() != View.VISIBLE) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mapView.setVisibility(View.VISIBLE);
				}
			}, 50);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Hidden before the map view is paused, so onResume can tell it needs to be shown again.
		mapView.setVisibility(View.INVISIBLE);
		mapView.onPause();
		super.onPause();
	}
}
