/*
 * Shows the car brand list and records the chosen brand in the car-adding bean passed in by the
 * caller. On start it reads that bean from the intent, sets the list click handler and fetches all
 * brands over HTTP, turning each JSON row into a CarLogoBean held in list, which backs the
 * adapter. A tap stores the brand id and name in the bean and opens VehicleTypeActivity with
 * request code 99. When that screen returns RESULT_OK, the bean it sends back is passed on to this
 * screen's caller and this screen finishes.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.CarLogoAdapter;
import com.briviza.cclivetreasure.bean.AddMsgForAddCarBean;
import com.briviza.cclivetreasure.bean.CarLogoBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyScrollView;
import com.briviza.cclivetreasure.view.NoScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 选择车辆品牌
 */
public class VehicleBrandActivity extends BaseActivity {

    @BindView(id = R.id.select_logo_list)
    private NoScrollListView selectList;

    @BindView(id = R.id.select_logo_scrollView)
    private MyScrollView scrollView;

    private CarLogoAdapter adapter;
    /**
     * Brand rows from the last successful fetch; the adapter is built over this same list object,
     * and the click handler indexes into it.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<CarLogoBean>();
    /**
     * Replaced in initdata by the bean from the launching intent, and again by the one a child
     * screen returns.
     */
    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.vehicle_brand_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选择品牌");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        // The caller must pass a "bean" extra, because the click handler below writes the brand
        // fields straight into it.
        bean = (AddMsgForAddCarBean) getIntent().getSerializableExtra("bean");
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(aty, VehicleTypeActivity.class);
                // The adapter's item id is used as the index into list, so it picks the tapped
                // brand only while that id equals the row position; for example, tapping the third
                // row with id 2 copies the id and name of list.get(2).
                bean.setCarBrandId(list.get((int) id).getId());
                bean.setCarBrandName(list.get((int) id).getName());
                intent.putExtra("bean", bean);
                // Request code 99 is the only one onActivityResult acts on.
                startActivityForResult(intent, 99);
            }
        });
        getAllCarLogo();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        v.getId();
    }

    /**
     * 获取所有品牌
     */
    private void getAllCarLogo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Every request carries a sign parameter built by Md5Base.
        params.put("sign", Md5Base.createToastConfig().Encryption2(""));
        OkHttpUtils.get().url("http://api.server.example/api/mycars/get_car_brands").params(params).build().connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                // The body can be read only once; the string returned here is what onResponse
                // receives.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "网络连接失败，请稍后重试");
                // On failure the list view is still bound, so whatever rows list already holds
                // stay visible, and on a first load that is an empty list.
                adapter = new CarLogoAdapter(aty, list);
                selectList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("-GETALLCARLOGO----------response = " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (code == 200) {
                        // The envelope is read with org.json and the data array with fastjson; a
                        // code other than 200 only shows the server message.
                        JSONArray data = JSONArray.parseArray(json.getString("data"));
                        // An empty array leaves list untouched, so rows from an earlier fetch are
                        // not cleared.
                        if (data.size() == 0) {
                            MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
                        } else {
                            // Cleared only when new rows arrived, so a repeated fetch replaces the
                            // rows rather than appending to them.
                            list.clear();
                            for (int i = 0; i < data.size(); i++) {
                                CarLogoBean bean = new CarLogoBean();
                                // Each element is a fastjson map wrapped in an org.json object; a
                                // missing key makes get throw JSONException, which ends the loop
                                // and keeps the rows added so far.
                                JSONObject object = new JSONObject((Map) data.get(i));
                                bean.setId(object.get("id").toString());
                                bean.setPid(object.get("pid").toString());
                                bean.setName(object.get("name").toString());
                                bean.setFirst_letter(object.get("first_letter").toString());
                                bean.setFile_id(object.get("file_id").toString());
                                bean.setStatus(object.get("status").toString());
                                bean.setType(object.get("type").toString());
                                // Brand rows keep the image URL sent by the server, which the logo
                                // adapter receives through list.
                                bean.setImg_url(object.get("img_url").toString());
                                list.add(bean);
                            }
                        }
                    } else {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every outcome, including a parse error, so the list view is always
                // rebound to the current contents of list.
                adapter = new CarLogoAdapter(aty, list);
                selectList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 99 does anything; any other result, such as
        // the user backing out of the type screen, leaves this screen open for another choice.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 99) {
                    // The child screen returns its own bean with later fields filled in; it
                    // replaces the local one and is forwarded unchanged, and finishing here lets
                    // the result pass back up the chain of screens.
                    bean = (AddMsgForAddCarBean) data.getSerializableExtra("bean");
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

}
