/*
 * Lists gearbox options and records the chosen one in the car-adding bean received from the
 * previous screen. initdata reads the bean, sets the click handler and calls getCarDis, which
 * shows the loading dialog, fetches the gear list over HTTP, fills list with CarLogoBean rows and
 * binds a RightDiaAdapter. A tap stores the gear id and name in the bean and opens
 * VehicleTypeOfSmokeActivity with code 99. When that screen replies with RESULT_OK, the returned
 * bean is passed back to this screen's caller and this screen finishes.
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
 * 选择档位
 */
public class VehicleGearActivity extends BaseActivity {

    @BindView(id = R.id.select_car_model_listView)
    private ListView listview;

    private RightDiaAdapter adapter;
    /**
     * Gear rows shared by the adapter and the click handler; getCarDis fills it once.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<CarLogoBean>();
    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.select_car_model_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选择档位");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        // The "bean" extra is required, because the click handler sets the gear fields on it.
        bean = (AddMsgForAddCarBean) getIntent().getSerializableExtra("bean");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(aty, VehicleTypeOfSmokeActivity.class);
                // The adapter's item id is taken as the index into list, so the chosen gear
                // matches the tapped row only when ids equal positions; for example, id 0 reads
                // list.get(0).
                bean.setCarBoxId(list.get((int) id).getId());
                bean.setCarBoxName(list.get((int) id).getName());
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 99);
            }
        });
        // Despite its name, getCarDis here requests the gear list, not displacements.
        getCarDis();//获取档位
    }


    /**
     * 获取档位
     */
    private void getCarDis() {
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries a sign parameter built by Md5Base.
        params.put("sign", Md5Base.createToastConfig().Encryption2(""));
        OkHttpUtils.get().url("http://api.server.example/api/mycars/get_carbox").params(params).build().connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                final String result = response.body().string();
                // The dialog closes right after the body is read; the returned string is what
                // onResponse parses.
                dialog.dismiss();
                return result;
            }

            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
                // A failed request only closes the dialog: no message is shown and no adapter is
                // set.
                dialog.dismiss();
            }

            @Override
            public void onResponse(String arg0) {
                System.out.println("-----------arg0 = " + arg0);
                try {
                    JSONObject json = new JSONObject(arg0);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (code == 200) {
                        // The envelope is read with org.json and the data array with fastjson; any
                        // code other than 200 shows the server message instead.
                        JSONArray data = JSONArray.parseArray(json.getString("data"));
                        if (data.size() == 0) {
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                CarLogoBean bean = new CarLogoBean();
                                // Each element is a fastjson map wrapped in an org.json object. A
                                // missing key makes get throw, and the rows already added are dropped.
                                JSONObject object = new JSONObject((Map) data.get(i));
                                bean.setId(object.get("id").toString());
                                bean.setPid(object.get("pid").toString());
                                bean.setName(object.get("name").toString());
                                bean.setFirst_letter(object.get("first_letter").toString());
                                bean.setFile_id(object.get("file_id").toString());
                                bean.setStatus(object.get("status").toString());
                                bean.setType(object.get("type").toString());
                                // Gear rows carry no image, so the URL is left as an empty string.
                                bean.setImg_url("");
                                list.add(bean);
                            }
                        }
                    } else {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    list.clear();
                }
                // Because the catch empties list, any parse error ends here in the no-data toast,
                // as do a non-200 code and an empty array; for example, an array of three valid
                // rows binds three rows.
                if (list.size() > 0) {
                    adapter = new RightDiaAdapter(aty, list);
                    listview.setAdapter(adapter);
                } else {
                    MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                }
                // Closing the dialog again keeps it closed whichever branch ran above.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 99) {
                    // The returned bean now holds the gear and every later choice; it replaces the
                    // local one and goes back unchanged to this screen's caller.
                    bean = (AddMsgForAddCarBean) data.getSerializableExtra("bean");
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    setResult(RESULT_OK, intent);
                    // Finishing after setResult hands the bean up the chain; results other than
                    // RESULT_OK for request 99 leave this screen open.
                    finish();
                }
                break;

            default:
                break;
        }

    }


}
