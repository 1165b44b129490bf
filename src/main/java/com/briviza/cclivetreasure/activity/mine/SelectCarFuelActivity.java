/*
 * Lets the user pick a fuel type for a car being added, fetched from the server, as one step of
 * filling the AddMsgForAddCarBean that arrives in the launching intent. initWidget reads the
 * launch flags and, outside the upkeep flow, installs a skip button. It then calls initdata, which
 * takes the caller's bean, installs the list click handler and starts getCarFuel to fill list
 * asynchronously. A pick either writes the fuel name into the bean and returns a summary to the
 * caller (isNoAdd), or stores the fuel id and opens AddMsgForAddCarActivity with request code 99.
 * When that activity reports RESULT_OK, this screen also finishes with RESULT_OK, closing the
 * chain of screens.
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
import com.briviza.cclivetreasure.activity.homepage.carService.AddMsgForAddCarActivity;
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

public class SelectCarFuelActivity extends BaseActivity {
    @BindView(id = R.id.select_car_model_listView)
    private ListView listview;
    /**
     * Filled only by the getCarFuel response; the click handler reads entries from it by index, so
     * it must match the rows the adapter shows.
     */
    private ArrayList<CarLogoBean> list  = new ArrayList<>();
    private RightDiaAdapter adapter;
    /**
     * The launching intent, kept so the isNoAdd branch can put the summary on it and hand the same
     * intent back through setResult.
     */
    private Intent intent;
    /**
     * Overwritten in initdata with the caller's bean, so both click handlers add to the data
     * earlier screens already put in it.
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
        defaultInit("请选择燃油类型");
        showLeftHotArea();
        intent = getIntent();
        isUpkeepMsg = getIntent().getBooleanExtra("isUpkeepMsg", false);     //是否是车店服务保养和保险过来的
        isNoAdd = getIntent().getBooleanExtra("isNoAdd", false);
        // The skip button is offered only outside the upkeep flow; skipping moves on without
        // choosing a fuel.
        if (!isUpkeepMsg){
        setRigthButtonText("跳过");
        setRigthButtonText(ContextCompat.getColor(aty,R.color.hcColor13));
        addNewBackListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(aty, AddMsgForAddCarActivity.class);
                // Skipping stores an empty fuel id instead of keeping whatever id the bean already
                // held.
                bean.setCarFuelId("");
                intent.putExtra("bean", bean);
                if (isCarportDetail){
                    intent.putExtra("isCarportDetail",true);            //汽车管家点击添加车辆跳转AddMsgForAddCarActivity需要的值
                    intent.putExtra("Num_id",num_id);                   //汽车管家点击添加车辆跳转AddMsgForAddCarActivity需要的值
                    intent.putExtra("Park_id",park_id);                 //汽车管家点击添加车辆跳转AddMsgForAddCarActivity需要的值
                }
                // Request code 99 is the one onActivityResult checks before passing success back
                // up.
                startActivityForResult(intent, 99);
            }
        });
        }
        // Runs after the skip listener is set up; isCarportDetail, num_id, park_id and bean are
        // only read when a click happens, after initdata has filled them.
        initdata();
    }
    private void initdata() {
        // The dialog must exist before getCarFuel calls show and the callbacks call dismiss.
        dialog = MyDialogUtil.loadingDialog(aty);
        isCarportDetail = getIntent().getBooleanExtra("isCarportDetail",false);  //否是是汽车管家点击添加车辆跳转过来的数据
        if (isCarportDetail){
            num_id = getIntent().getStringExtra("Num_id");                //否是是汽车管家点击添加车辆跳转过来的数据
            park_id = getIntent().getStringExtra("Park_id");              //否是是汽车管家点击添加车辆跳转过来的数据
        }
        bean = (AddMsgForAddCarBean)getIntent().getSerializableExtra("bean");
        /**给listview设置点击事件**/
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // With isNoAdd the screen ends the selection here and returns to its caller
                // instead of opening the add screen; arg3, the row id, is used as the index into
                // list.
                if(isNoAdd){
                    bean.setCarFuelName(list.get((int) arg3).getName());
                    System.out.println("bean.getCarBrandName() =1" + bean.getCarBrandName());
                    // The summary joins the brand, logo, model, Dis, Box and fuel names with two
                    // spaces, in that order.
                    intent.putExtra("selectMsg",bean.getCarBrandName()+"  "+bean.getLogoName()+"  "+bean.getCarModelName()+"  "+bean.getCarDisName()+"  "+bean.getCarBoxName()+"  "+bean.getCarFuelName());
                    // Result code 0 is Activity.RESULT_CANCELED, so a caller that only checks
                    // RESULT_OK ignores it; the data still carries selectMsg.
                    setResult(0,intent);
                    finish();
                }else{
                    Intent intent = new Intent(aty, AddMsgForAddCarActivity.class);
                    // In this branch only the fuel id is stored; the fuel name is set only in the
                    // isNoAdd branch.
                    bean.setCarFuelId(list.get((int) arg3).getId());
                    intent.putExtra("bean", bean);
                    if (isUpkeepMsg)
                        intent.putExtra("isUpkeepMsg", true);                        //车店服务保养和保险过来的需要添加的参数
                    if (isCarportDetail){
                        intent.putExtra("isCarportDetail",true);            //汽车管家点击添加车辆跳转AddMsgForAddCarActivity需要的值
                        intent.putExtra("Num_id",num_id);                   //汽车管家点击添加车辆跳转AddMsgForAddCarActivity需要的值
                        intent.putExtra("Park_id",park_id);                 //汽车管家点击添加车辆跳转AddMsgForAddCarActivity需要的值
                    }
                    startActivityForResult(intent, 99);
                }
            }
        });
        getCarFuel();
    }
    /**
     * Sends a GET request whose only parameter is sign, turns each element of data into a
     * CarLogoBean appended to list, then binds list to the view.
     */
    private void getCarFuel() {
        dialog.show();
        Map<String,String> params = new HashMap<String,String>();
        params.put("sign",Md5Base.createToastConfig().Encryption2(""));
        OkHttpUtils.get().url("http://api.carservice.example/api/mycars/get_carfuel").params(params).build().connTimeOut(30 * 1000).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                // On a network failure the dialog is closed and nothing else happens; the list
                // stays empty and no toast appears.
                dialog.dismiss();
            }
            @Override
            public void onResponse(String arg0) {
                System.out.println("-----------arg0 = " + arg0);
                try {
                    JSONObject object = new JSONObject(arg0);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // Only code 200 is treated as success; any other code shows the server's
                    // message.
                    if (code == 200) {
                        JSONArray array = JSONArray.parseArray(object.getString("data"));
                        if (array.size() == 0) {      //请求结果为空
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                        } else {    //请求结果非空，开始展示列表
                            for (int i = 0; i < array.size(); i++) {
                                CarLogoBean bean = new CarLogoBean();
                                // Each fastjson element is wrapped as an org.json object; get
                                // throws JSONException when a key is missing, which stops the loop
                                // but keeps the entries added before it.
                                JSONObject jo = new JSONObject((Map) array.get(i));
                                bean.setId(jo.get("id").toString());
                                bean.setPid(jo.get("pid").toString());
                                bean.setName(jo.get("name").toString());
                                bean.setFirst_letter(jo.get("first_letter").toString());
                                bean.setFile_id(jo.get("file_id").toString());
                                bean.setStatus(jo.get("status").toString());
                                bean.setType(jo.get("type").toString());
                                // The image URL is set to an empty string rather than read from
                                // the response.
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
        }
    }
}
