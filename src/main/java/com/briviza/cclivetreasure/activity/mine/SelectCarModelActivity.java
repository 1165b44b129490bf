/*
 * Lets the user pick a car model ("车款") for the logo chosen earlier, as one step of filling the
 * AddMsgForAddCarBean from the launching intent. initWidget reads the launch flags and, outside
 * the upkeep flow, adds a skip button. It then calls initdata, which takes the caller's bean,
 * installs the list click handler and starts getCarModel only if a bean arrived. getCarModel posts
 * the bean's logo id with a sign built from the same map and fills list. A pick stores the model
 * id, plus the name when isNoAdd is set, and opens SelectCarDisActivity with request code 99.
 * onActivityResult passes a RESULT_OK, or a 0 result with its data, from that screen up to this
 * screen's caller.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

public class SelectCarModelActivity extends BaseActivity {
    @BindView(id = R.id.select_car_model_listView)
    private ListView listview;
    /**
     * Filled only by the getCarModel response; the click handler indexes into it, so it must match
     * the rows shown.
     */
    private ArrayList<CarLogoBean> list  = new ArrayList<>();
    private RightDiaAdapter adapter;
    /**
     * Overwritten in initdata with the caller's bean, which may be null; the skip handler creates
     * a new bean when it is null.
     */
    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();
    private boolean isCarportDetail = false;
    private String num_id = "";
    private String park_id = "";
    private boolean isUpkeepMsg = false;
    private boolean isNoAdd = false;
    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.select_car_model_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选择车款");
        showLeftHotArea();
        isUpkeepMsg = getIntent().getBooleanExtra("isUpkeepMsg", false);     //是否是车店服务保养和保险过来的
        isNoAdd = getIntent().getBooleanExtra("isNoAdd", false);
        // The skip button is offered only outside the upkeep flow; it moves on to
        // SelectCarDisActivity with an empty model id.
        if (!isUpkeepMsg){
        setRigthButtonText("跳过");
        setRigthButtonText(ContextCompat.getColor(aty,R.color.hcColor13));
        addNewBackListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(aty, SelectCarDisActivity.class);
                // A new bean is made only when the caller sent none, so skipping still forwards a
                // bean.
                if (bean == null)
                    bean = new AddMsgForAddCarBean();
                bean.setCarModelId("");
                intent.putExtra("bean", bean);
                if (isCarportDetail){
                    intent.putExtra("isCarportDetail",true);            //汽车管家点击添加车辆跳转SelectCarDisActivity需要的值
                    intent.putExtra("Num_id",num_id);                   //汽车管家点击添加车辆跳转SelectCarDisActivity需要的值
                    intent.putExtra("Park_id",park_id);                 //汽车管家点击添加车辆跳转SelectCarDisActivity需要的值
                }
                startActivityForResult(intent, 99);
            }
        });
        }
        initdata();
    }
    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        isCarportDetail = getIntent().getBooleanExtra("isCarportDetail",false);  //否是是汽车管家点击添加车辆跳转过来的数据
        if (isCarportDetail){
            num_id = getIntent().getStringExtra("Num_id");                //否是是汽车管家点击添加车辆跳转过来的数据
            park_id = getIntent().getStringExtra("Park_id");              //否是是汽车管家点击添加车辆跳转过来的数据
        }
        // Decides below whether any request is made; getCarModel reads getLogoId from this bean.
        bean = (AddMsgForAddCarBean)getIntent().getSerializableExtra("bean");
        /**给listview设置点击事件**/
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                    Intent intent = new Intent(aty, SelectCarDisActivity.class);
                    // arg3, the row id, is used as the index into list to pick the model id.
                    bean.setCarModelId(list.get((int) arg3).getId());
                    intent.putExtra("bean", bean);
                    if (isUpkeepMsg)
                        intent.putExtra("isUpkeepMsg", true);                        //车店服务保养和保险过来的需要添加的参数
                    // With isNoAdd the name is stored too and the flag is forwarded, so a later
                    // screen in the chain can build a summary from the names in the bean.
                    if (isNoAdd){
                        intent.putExtra("isNoAdd", true);
                        bean.setCarModelName(list.get((int) arg3).getName());
                    }
                    if (isCarportDetail){
                        intent.putExtra("isCarportDetail",true);            //汽车管家点击添加车辆跳转SelectCarDisActivity需要的值
                        intent.putExtra("Num_id",num_id);                   //汽车管家点击添加车辆跳转SelectCarDisActivity需要的值
                        intent.putExtra("Park_id",park_id);                 //汽车管家点击添加车辆跳转SelectCarDisActivity需要的值
                    }
                    startActivityForResult(intent, 99);
            }
        });
        // Without a bean there is no logo id to send, so the no-data toast is shown instead of a
        // request.
        if (bean != null)
            getCarModel();
        else
            MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
    }
    private void getCarModel() {
        dialog.show();
        Map<String,String> params = new HashMap<String,String>();
        // The model list is filtered by the logo id chosen on an earlier screen.
        params.put("car_info_id",bean.getLogoId());
        // The sign is computed over params, so it must be added after every other parameter it
        // covers.
        params.put("sign",Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.carservice.example/api/mycars/get_carmodel_by_carinfo").params(params).build().connTimeOut(30 * 1000).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                // On failure only the dialog closes; the list stays empty and no toast appears.
                dialog.dismiss();
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("-----------arg0 = " + arg0);
                try {
                    JSONObject object = new JSONObject(arg0);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        JSONArray array = JSONArray.parseArray(object.getString("data"));
                        if (array.size() == 0) {      //请求结果为空
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                        } else {    //请求结果非空，开始展示列表
                            for (int i = 0; i < array.size(); i++) {
                                CarLogoBean bean = new CarLogoBean();
                                // A missing key makes get throw JSONException, which ends the loop
                                // but keeps the entries already added.
                                JSONObject jo = new JSONObject((Map) array.get(i));
                                bean.setId(jo.get("id").toString());
                                bean.setPid(jo.get("pid").toString());
                                bean.setName(jo.get("name").toString());
                                bean.setFirst_letter(jo.get("first_letter").toString());
                                bean.setFile_id(jo.get("file_id").toString());
                                bean.setStatus(jo.get("status").toString());
                                bean.setType(jo.get("type").toString());
                                bean.setImg_url("");
                                list.add(bean);
                            }
                        }
                    }else {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so a partly parsed list is still shown; with no
                // entries the no-data toast appears.
                if(list.size() > 0){
                    adapter = new RightDiaAdapter(aty,list);
                    listview.setAdapter(adapter);
                }else{
                    MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                }
                dialog.dismiss();
            }

            @Override
            public String parseNetworkResponse(Response arg0) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                // Runs before onResponse and reads the body as a string, which then reaches
                // onResponse as arg0.
                String string = arg0.body().string();
                dialog.dismiss();
                return string;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add further down the chain also finishes this screen with RESULT_OK.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }else if (requestCode == 99 && resultCode == 0) {
            setResult(0,data);
            finish();
        }
    }
}
