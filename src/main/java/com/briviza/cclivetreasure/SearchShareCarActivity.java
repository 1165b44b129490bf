/*
 * Picks a carpool destination, either typed in or chosen from the user's earlier searches.
 * initWidget reads province and city from the intent, defaulting each to an empty string, and
 * posts them with the user id to GETSHAREROUTE. The reply fills list, which backs the row taps.
 * Both ways end in back, which returns the short and the full address with RESULT_OK and closes
 * the page.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.SearchShareAdapter;
import com.briviza.cclivetreasure.bean.SearchShareCarBean;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 拼车目的地: 输入目的地或从搜索记录中选, 以 RESULT_OK 返回 "address"(目的地) 和 "address2"(详细地址)。
 * SubRouteActivity 传入 province/city。
 */
public class SearchShareCarActivity extends MyBaseActivity {
    @BindView(id = R.id.search_share_car_ed)
    private EditText searchEd;
    @BindView(id = R.id.search_share_car_okBtn, click = true)
    private Button okBtn;
    @BindView(id = R.id.search_share_car_listView)
    private ListView listView;

    private ArrayList<SearchShareCarBean> list = new ArrayList<>();
    private String province;
    private String city;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.activity_search_share_car);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("选择目的地");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        // Without these defaults, a missing city would make the typed full address start with
        // "null".
        if (province == null) province = "";
        if (city == null) city = "";
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchShareCarBean bean = list.get(position);
                // The full address joins city, district and name with no separator, e.g. city C,
                // district D and name N give "CDN".
                back(bean.getName(), bean.getCity() + bean.getDistrict() + bean.getName());
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("province", province);
        map.put("city", city);
        postRequest(map, Constant.GETSHAREROUTE, 0);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.search_share_car_okBtn) {
            // Trimming makes input of only spaces count as empty.
            String text = searchEd.getText().toString().trim();
            if (text.length() == 0) {
                MyToastUtil.createToastConfig().ToastShow(aty, "请输入目的地");
                return;
            }
            // Typed text has no district, so the full address is only city plus text; with no city
            // passed in, it is the text alone.
            back(text, city + text);
        }
    }

    /**
     * Shared by the row tap and the OK button, so both return the same pair of extras.
     */
    private void back(String address, String address2) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("address2", address2);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        try {
            JSONArray array = new JSONArray(data);
            // Missing name, city or district fields read as empty strings through optString.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SearchShareCarBean bean = new SearchShareCarBean();
                bean.setName(obj.optString("name"));
                bean.setCity(obj.optString("city"));
                bean.setDistrict(obj.optString("district"));
                list.add(bean);
            }
            listView.setAdapter(new SearchShareAdapter(aty, list, 0));
        } catch (JSONException e) {
            // Unparsable data leaves the list empty, but typing a destination still works.
            e.printStackTrace();
        }
    }
}
