/*
 * Shows a fixed list of four placeholder contacts through ContactPmAdapter. Item taps are accepted
 * but do nothing.
 */
package com.briviza.cclivetreasure;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviza.cclivetreasure.adapter.ContactPmAdapter;
import com.briviza.cclivetreasure.bean.ContactPmBean;

import java.util.ArrayList;

import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 联系物业
 *
 */
public class ContactPMActivity extends BaseActivity {
    private ArrayList<ContactPmBean> list=new ArrayList<>();
    private ContactPmAdapter adapter;
    private ListView listView;
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.contact_propertymanager_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("联系物业");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        // Builds four entries: for i = 2 the name is testName2 and the phone is "10000000002".
        for (int i = 0; i <4; i++) {
            ContactPmBean bean=new ContactPmBean();
            bean.setName("testName"+i);
            bean.setPhone("1000000000"+i);
            list.add(bean);
        }
        listView=(ListView) findViewById(R.id.contact_pm_list);
        // The adapter gets this same list, so the four beans must be added before it is set.
        adapter=new ContactPmAdapter(aty,list);
        listView.setAdapter(adapter);
        // The listener is empty, so tapping a contact has no effect.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
}
