/*
 * One step of a chain of car-detail screens: it shows engine displacement options fetched from the
 * server and records the chosen id in the AddMsgForAddCarBean from the previous screen, then
 * forwards that bean to SelectCarBoxActivity. initWidget reads the mode flags, adds a skip button
 * unless isUpkeepMsg is set, and calls initdata. initdata loads the bean and carport ids, sets the
 * row click handler and starts getCarDis. Both paths start the next screen with request code 99,
 * and onActivityResult finishes this screen once that screen returns, so OK or cancel travels back
 * through each screen in turn.
 */
package com.briviza.cclivetreasure.activity.mine;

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

public class SelectCarDisActivity extends BaseActivity {

    @BindView(id = R.id.select_car_model_listView)
    private ListView listview;
    /**
     * Filled only by appends in getCarDis; row clicks read the chosen option from here.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<CarLogoBean>();
    private RightDiaAdapter adapter;
    /**
     * Overwritten in initdata by the intent's bean extra before any click can read it.
     */
    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();
    /**
     * When true, Num_id and Park_id are passed through to the next screen unchanged.
     */
    private boolean isCarportDetail = false;
    private boolean isUpkeepMsg = false;
    /**
     * In this mode the chosen option's name is stored in the bean as well as its id.
     */
    private boolean isNoAdd = false;
    private String num_id = "";
    private String park_id = "";

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.select_car_model_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选择发动机排量");
        showLeftHotArea();
        // Both flags are needed before initdata because the skip button set up below depends on
        // isUpkeepMsg.
        isUpkeepMsg = getIntent().getBooleanExtra("isUpkeepMsg", false);
        isNoAdd = getIntent().getBooleanExtra("isNoAdd", false);
        if (!isUpkeepMsg) {
            setRigthButtonText("跳过");
            setRigthButtonText(ContextCompat.getColor(aty, R.color.hcColor13));
            // The fields this listener uses are read at tap time, after initdata has replaced the
            // bean and carport ids.
            addNewBackListener2(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(aty, SelectCarBoxActivity.class);
                    // Skipping clears the displacement id in the bean before the car box step
                    // receives it.
                    bean.setCarDisId("");
                    intent.putExtra("bean", bean);
                    if (isNoAdd) {
                        intent.putExtra("isNoAdd", true);
                    }
                    if (isCarportDetail) {
                        intent.putExtra("isCarportDetail", true);
                        intent.putExtra("Num_id", num_id);
                        intent.putExtra("Park_id", park_id);
                    }
                    startActivityForResult(intent, 99);
                }
            });
        }
        initdata();
    }

    /***
     * 作用:初始化数据
     */
    private void initdata() {

        // The dialog has to exist before getCarDis shows it; every request callback dismisses it.
        dialog = MyDialogUtil.loadingDialog(aty);
        isCarportDetail = getIntent().getBooleanExtra("isCarportDetail", false);
        if (isCarportDetail) {
            num_id = getIntent().getStringExtra("Num_id");
            park_id = getIntent().getStringExtra("Park_id");
        }
        // The previous screen must supply this extra, since both click handlers call setters on
        // it.
        bean = (AddMsgForAddCarBean) getIntent().getSerializableExtra("bean");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Intent intent = new Intent(aty, SelectCarBoxActivity.class);
                // The row id arg3 is used directly as the list index, so this relies on
                // RightDiaAdapter returning positions as ids.
                bean.setCarDisId(list.get((int) arg3).getId());
                intent.putExtra("bean", bean);
                if (isUpkeepMsg) {
                    intent.putExtra("isUpkeepMsg", true);
                }
                if (isNoAdd) {
                    intent.putExtra("isNoAdd", true);
                    bean.setCarDisName(list.get((int) arg3).getName());
                }
                if (isCarportDetail) {
                    intent.putExtra("isCarportDetail", true);
                    intent.putExtra("Num_id", num_id);
                    intent.putExtra("Park_id", park_id);
                }
                // Code 99 is the request code onActivityResult checks for.
                startActivityForResult(intent, 99);
            }
        });
        getCarDis();

    }

    /***
     * 作用:获取发动机排量列表
     */
    private void getCarDis() {
        dialog.show();
        Map<String, String> params = new HashMap<>();
        String sign = "";
        // The sign parameter is produced by Md5Base's Encryption2 from an empty input and is the
        // only parameter sent.
        sign = Md5Base.createToastConfig().Encryption2(sign);
        params.put("sign", sign);
        // GET request with a 30 * 1000 ms, that is 30-second, connect timeout.
        OkHttpUtils.get().url("http://api.carservice.example/api/mycars/get_cardis").params(params)
                .build().connTimeOut(30 * 1000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = " + arg0);
                        try {
                            JSONObject jsonObject = new JSONObject(arg0);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // A non-200 code shows the server message; list then stays empty, so
                            // the no-data toast below follows.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(
                                        aty, message);
                            } else {
                                // fastjson parses the array and each element is cast to a Map for
                                // org.json; a missing key throws JSONException, which stops the
                                // loop and keeps the rows already added.
                                JSONArray data = JSONArray
                                        .parseArray(jsonObject.getString("data"));
                                // An empty array also shows the server message before the no-data
                                // toast.
                                if (data.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(
                                            aty, message);
                                } else {
                                    for (int i = 0; i < data.size(); i++) {
                                        CarLogoBean bean = new CarLogoBean();

                                        JSONObject jsonObject1 = new JSONObject(
                                                (Map<?, ?>) data.get(i));
                                        bean.setId(jsonObject1.get("id")
                                                .toString());
                                        bean.setPid(jsonObject1.get("pid")
                                                .toString());
                                        bean.setName(jsonObject1.get("name")
                                                .toString());
                                        bean.setFirst_letter(jsonObject1.get(
                                                "first_letter").toString());
                                        bean.setFile_id(jsonObject1.get(
                                                "file_id").toString());
                                        bean.setStatus(jsonObject1
                                                .get("status").toString());
                                        bean.setType(jsonObject1.get("type")
                                                .toString());
                                        // No image URL comes from this reply, so it is set to
                                        // empty.
                                        bean.setImg_url("");

                                        list.add(bean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the code still reaches the size check
                            // and the dismiss below.
                            e.printStackTrace();
                        }


                        // Example: two parsed elements give two beans and a fresh adapter; zero
                        // elements or a failed parse show the no-data string instead.
                        if (list.size() > 0) {
                            adapter = new RightDiaAdapter(aty, list);
                            listview.setAdapter(adapter);
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(
                                    aty,
                                    getResources().getString(
                                            R.string.request_noDataStr));
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response arg0)
                            throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The body can be read only once; the returned string is handed to
                        // onResponse.
                        String string = arg0.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the car box step, which itself finishes with OK after the fuel step, closes
        // this screen with OK in turn.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 99 && resultCode == RESULT_CANCELED) {
            // A cancel, including the default result when the next screen just closes, is passed
            // on with its data and ends this screen as well.
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }
}
