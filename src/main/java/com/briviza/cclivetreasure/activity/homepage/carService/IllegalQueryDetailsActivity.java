/*
 * Shows the result of a violation query: a summary header with plate, count, points and fine, and
 * a list of individual records. All values come from the Intent extras written by
 * IllegalQueryActivity, and the records are shown through IllegalQueryDetailsAdapter.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.IllegalQueryDetailsAdapter;
import com.briviza.cclivetreasure.bean.IllegalQueryDetailsBean;

import java.util.ArrayList;
import java.util.List;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

public class IllegalQueryDetailsActivity extends BaseActivity {

	@BindView(id = R.id.illegal_title_car_num)
	private TextView carNum;
	@BindView(id = R.id.illegal_heap_illegal)
	private TextView heapIllegal;
	@BindView(id = R.id.illegal_heap_points)
	private TextView heapPoints;
	@BindView(id = R.id.illegal_heap_fine)
	private TextView heapFine;
	@BindView(id = R.id.illegal_list)
	private ListView listview;

	private IllegalQueryDetailsAdapter adapter;
	private List<IllegalQueryDetailsBean> list = new ArrayList<>();

	@Override
	public void setRootView(Bundle savedInstanceState) {
		this.setContentView(R.layout.illegal_query_details_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("车辆违章查询结果");
		showLeftHotArea();
		initdata();
	}

	private void initdata() {
		// The records arrive as a Serializable extra and are cast back unchecked, replacing the
		// empty list the field started with.
		list = (List<IllegalQueryDetailsBean>) getIntent().getSerializableExtra("list");
		carNum.setText("车牌号：" + getIntent().getStringExtra("name"));
		// Each summary extra is a string with a unit appended: 次 for the count, 分 for points, 元
		// for the fine.
		heapIllegal.setText(getIntent().getStringExtra("illegal") + "次");
		heapPoints.setText(getIntent().getStringExtra("points") + "分");
		heapFine.setText(getIntent().getStringExtra("fine") + "元");
		adapter = new IllegalQueryDetailsAdapter(aty,list);
		listview.setAdapter(adapter);
		// Row taps are accepted but do nothing.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list the adapter was given when the screen closes.
		if (list.size()>0){
			list.clear();
		}
	}
}
