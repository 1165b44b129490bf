/*
 * Lists the fuel types offered by the server and returns the one picked to the caller inside the
 * AddMsgForAddCarBean it was launched with. initdata creates the loading dialog, reads the bean,
 * sets the click handler and calls getCarDis. getCarDis sends a GET carrying only a sign and sets
 * a new adapter once rows arrive. A click writes the fuel id and name onto the bean and finishes
 * with RESULT_OK. onActivityResult forwards any bean that comes back with RESULT_OK under request
 * 99.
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
 * 选择车辆的燃油类型
 *
 */
public class VehicleTypeOfSmokeActivity extends BaseActivity {

    @BindView(id=R.id.select_car_model_listView)
    private ListView listview;

    private RightDiaAdapter adapter;
    /**
     * Filled only by the response handler and never cleared, so new rows are appended to whatever
     * it already holds.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<CarLogoBean>();

    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.select_car_model_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选择燃油类型");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        // Required: the clicked row is written into this bean, so a missing extra makes the click
        // fail on a null bean.
        bean = (AddMsgForAddCarBean) getIntent().getSerializableExtra("bean");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The row id l, not the position i, indexes list, so the adapter's item id must
                // match the row position.
                bean.setCarFuelId(list.get((int) l).getId());
                bean.setCarFuelName(list.get((int) l).getName());
                intent.putExtra("bean", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        getCarDis();
    }

    private void getCarDis(){
        dialog.show();
        HashMap<String,String> map = new HashMap<>();
        // No query values are sent, so the sign comes from Encryption2 with no parameter content
        // instead of from getSign over the map.
        map.put("sign",Md5Base.createToastConfig().Encryption2(""));
        OkHttpUtils.get()
                .url("http://api.carlife.example/api/mycars/get_carfuel")
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                        // A network failure shows the same no-data text used when the reply has no
                        // rows.
                        MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = "+arg0);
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
                                    for (int i = 0; i<ja.size();i++){
                                        CarLogoBean bean = new CarLogoBean();
                                        JSONObject json = new JSONObject((Map) ja.get(i));
                                        // Each value is kept as its string form, for example an id
                                        // of 3 becomes "3", and img_url is always empty.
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
                            // Rows parsed before the failing one stay in list and are still shown.
                            e.printStackTrace();
                        }

                        // A new adapter is set after each load. An empty list after a server error
                        // shows the server message followed by the no-data text.
                        if (list.size()>0){
                            adapter = new RightDiaAdapter(aty,list);
                            listview.setAdapter(adapter);
                        }else {
                            MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");

                        String response1 =  response.body().string();
                        // The dialog closes once the body is read; onResponse dismisses it again
                        // afterwards.
                        dialog.dismiss();
                        return response1;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // On RESULT_OK for request 99, the returned bean replaces the local one and is
                // passed to this screen's caller, which closes this screen; other result codes are
                // ignored.
                if (resultCode == RESULT_OK) {
                    bean = (AddMsgForAddCarBean) data.getSerializableExtra("bean");
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
