/*
 * Lists the car series for the brand picked earlier and opens VehicleStyleActivity with the one
 * chosen. initdata attaches an adapter over the still empty list, reads the AddMsgForAddCarBean
 * from the launching intent, sets the click handler and requests the series for
 * bean.getCarBrandId(). getSubCarLogo then refills that same list and tells the adapter. A click
 * stores the row as the bean's logo fields and starts the style screen under request 99.
 * onActivityResult passes the bean that screen returns on to this screen's caller and closes.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.RightDiaAdapter;
import com.briviza.cclivetreasure.bean.AddMsgForAddCarBean;
import com.briviza.cclivetreasure.bean.CarLogoBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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
 * 选择车辆型号
 *
 */
public class VehicleTypeActivity extends BaseActivity {

    @BindView(id=R.id.select_car_model_listView)
    private ListView listview;

    private RightDiaAdapter adapter;
    /**
     * Shared by the adapter and the click handler; it is refilled in place on each non-empty reply
     * and never reassigned.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<CarLogoBean>();

    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.select_car_model_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选择车辆型号");
        showLeftHotArea();
        initdata();
    }

    private void initdata(){
        // The adapter is attached before any data arrives, so the response only has to report a
        // change instead of building a new adapter.
        adapter = new RightDiaAdapter(this,list);
        listview.setAdapter(adapter);
        dialog = MyDialogUtil.loadingDialog(aty);
        // A bean extra is required; without it bean is null and getCarBrandId below fails.
        bean = (AddMsgForAddCarBean) getIntent().getSerializableExtra("bean");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(aty,VehicleStyleActivity.class);
                // The row id l indexes list, so the adapter must report each row's position as its
                // id. The logo id set here is what VehicleStyleActivity sends as car_info_id.
                bean.setLogoId(list.get((int)l).getId());
                bean.setLogoName(list.get((int)l).getName());
                intent.putExtra("bean",bean);
                startActivityForResult(intent,99);//请选择车辆款式
            }
        });

        getSubCarLogo(bean.getCarBrandId());
    }

    private void getSubCarLogo(String id){
        HashMap<String,String> map = new HashMap<>();
        // The brand id goes out under the key car_brand_name, and the sign is computed after this
        // put and before sign itself is added, so it covers only this entry.
        map.put("car_brand_name",id);
        map.put("sign",Md5Base.createToastConfig().getSign(map));

        OkHttpUtils.post()
                .url("http://api.carlife.example/api/mycars/get_carinfo_by_brand")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        // A failure only shows a toast, and the list keeps whatever it held.
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络请求失败，请检查网络后返回重试");
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-GETSUBCARLOGO----------response = "+arg0);
                        try {
                            JSONObject jsonObject = new JSONObject(arg0);
                            int code = jsonObject.getInt("code");
                            // message is read before code is checked, so a reply without it goes
                            // to the catch even with code 200.
                            String message = jsonObject.getString("message");
                            if (code == 200){
                                JSONArray ja=JSONArray.parseArray(jsonObject.getString("data"));
                                if (ja.size()==0){
                                    MyToastUtil.createToastConfig().ToastShow(aty,message);
                                }else{
                                    // Old rows are cleared only when the new array has entries, so
                                    // an empty reply leaves the previous rows in place.
                                    if (list.size()>0){
                                        list.clear();
                                    }
                                    for (int i = 0; i<ja.size();i++){
                                        CarLogoBean bean = new CarLogoBean();
                                        // Each fastjson element is a Map wrapped as an org.json
                                        // JSONObject, and get throws JSONException for any missing
                                        // key.
                                        JSONObject json = new JSONObject((Map) ja.get(i));
                                        // Values are stored as their string form, and img_url is
                                        // always empty.
                                        bean.setId(json.get("id").toString());
                                        bean.setPid(json.get("pid").toString());
                                        bean.setName(json.get("name").toString());
                                        bean.setFirst_letter(json.get("first_letter").toString());
                                        bean.setFile_id(json.get("file_id").toString());
                                        bean.setStatus(json.get("status").toString());
                                        bean.setType(json.get("type").toString());
                                        bean.setImg_url("");
                                        list.add(bean);
                                    }
                                }
                            }else {
                                MyToastUtil.createToastConfig().ToastShow(aty,message);
                            }
                        } catch (JSONException e) {
                            // The list is not cleared here, so rows added before the failing one
                            // stay and are shown.
                            e.printStackTrace();
                        }

                        // Example: code 200 with three rows gives three entries and a redraw. A
                        // non-200 code on a first load shows the server message and then the
                        // no-data text.
                        if (list.size()>0){
                            adapter.notifyDataSetChanged();
                        }else {
                            MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 99:
                if (resultCode==RESULT_OK){
                    // The style screen sets RESULT_OK either directly or after its own child
                    // returns it, so backing out anywhere below leaves this screen open.
                    bean = (AddMsgForAddCarBean) data.getSerializableExtra("bean");
                    Intent intent = new Intent();
                    intent.putExtra("bean",bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
