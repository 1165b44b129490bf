/*
 * Lists the signed-in user's vehicles and lets the user open, add or delete one. Every refresh
 * goes through PostHttp, which posts the stored user id with a signature. On a 200 reply it
 * replaces the shared list that the adapter shows, and getData2Set then switches between the list
 * and an empty-state layout. Adding and viewing both start other screens with request code 99, and
 * a RESULT_OK from either triggers a refresh, as does every onResume. Deletion is confirmed
 * through a reused dialog, posts the car number, and refetches the list on success.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.carService.CarDetailActivity;
import com.briviza.cclivetreasure.adapter.AddCarAdapter;
import com.briviza.cclivetreasure.bean.MyVehicleBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.briviza.cclivetreasure.view.NoScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class AddCarActivity extends BaseActivity {

    private MyVehicleBean mMyVehicleBean;
    /**
     * Passed to the adapter once in initdata; every update is made in place on this object and
     * followed by notifyDataSetChanged.
     */
    private ArrayList<MyVehicleBean.MyVehicleBeans> list = new ArrayList<MyVehicleBean.MyVehicleBeans>();
    @BindView(click = true, id = R.id.add_car_btn)
    private Button addCarBtn;
    @BindView(id = R.id.add_car_noCarLinear)
    private LinearLayout noCarLinear;
    @BindView(id = R.id.add_car_list)
    public NoScrollListView carList;
    private AddCarAdapter adapter;
    /**
     * One confirmation dialog is reused for every delete, and while it is showing it also blocks
     * item clicks.
     */
    private AllStyleDialog delDialog = null;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.add_car_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("我的车辆");
        showLeftHotArea();

        // The loading dialog has to exist before PostHttp or deleteCar run, because both call
        // dialog.show() without checking it.
        dialog = MyDialogUtil.loadingDialog(aty);
        initdata();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from any screen reloads the car list, not only
        // through the refresh in onActivityResult.
        PostHttp();
    }

    private void initdata() {
        delDialog = new AllStyleDialog(aty);
        mMyVehicleBean = new MyVehicleBean();


        adapter = new AddCarAdapter(aty, list);
        carList.setAdapter(adapter);
        carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The long-click listener returns false, so the long press is not consumed and a
                // click can follow it. Skipping while the delete dialog is visible keeps that
                // click from opening the detail screen.
                if (!delDialog.isShowing()) {
                    Intent intent = new Intent(aty, CarDetailActivity.class);
                    // The row id l, not the position i, is the index into list, so this relies on
                    // the adapter's item ids matching positions. The id is sent as a string extra.
                    intent.putExtra("car_id", list.get((int) l).getId() + "");
                    startActivityForResult(intent, 99);
                }
            }
        });
        carList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The car number, not the id, is what identifies the car for deletion.
                showDialog("删除车辆", "是否删除该车辆", list.get((int) l).getCar_num());
                return false;
            }
        });


    }

    /**
     * Both listeners are set again on each call, so confirming deletes the car from the latest
     * long press.
     */
    private void showDialog(String title, String message, String car_num) {
        delDialog.show();
        delDialog.setTimeStr(title, message);
        delDialog.setDetermineBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
                deleteCar(car_num);
            }
        });
        delDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delDialog.dismiss();
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.add_car_btn:
                Intent intent = new Intent(aty, SelectLogoActivity.class);
                // Uses the same request code 99 as the detail screen, so onActivityResult
                // refreshes the same way after a RESULT_OK from either screen.
                startActivityForResult(intent, 99);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                // PostHttp only replaces the list when the server returns at least one car, so a
                // one-item list is emptied here first. If that last car is gone, the empty reply
                // leaves the list empty and getData2Set shows the no-car layout.
                if (list.size() == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                PostHttp();
            }
        }
    }

    private void getData2Set() {
        // Visibility depends only on the list size: with 0 cars the list is hidden and the
        // placeholder is shown.
        if (list.size() > 0) {
            noCarLinear.setVisibility(View.GONE);
            carList.setVisibility(View.VISIBLE);
        } else {
            noCarLinear.setVisibility(View.VISIBLE);
            carList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (list.size() > 0) {
            list.clear();
        }
        if (adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
    }

    private void PostHttp() {
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The signature is computed over the map as it stands at this point, so it covers user_id
        // and has to be added after every other parameter.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("http://api.service.example/api/mycars/get_cars_by_uid")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        dialog.dismiss();
                    }


                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("isto-----------Response = " + arg0);
                        if (arg0 != null) {
                            try {
                                JSONObject o = new JSONObject(arg0);
                                int arg1 = o.getInt("code");
                                String msg = o.getString("message");
                                if (arg1 == 200) {
                                    Gson gson = new Gson();
                                    // Gson builds a new bean from the whole reply; the instance
                                    // created in initdata only supplies the class.
                                    mMyVehicleBean = gson.fromJson(arg0, mMyVehicleBean.getClass());
                                    // A reply with an empty data array keeps the current list as
                                    // it is, which is why the callers clear a single-item list
                                    // before refetching.
                                    if (mMyVehicleBean.getData().size() > 0) {
                                        list.clear();
                                        list.addAll(mMyVehicleBean.getData());
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A non-200 code shows the server message and leaves the list
                                    // unchanged.
                                    MyToastUtil.createToastConfig().ToastShow(aty, "" + msg);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Runs after every onResponse, including non-200 codes and JSON errors, so
                        // visibility matches whatever the list now holds. onError skips this and
                        // leaves the views as they were.
                        getData2Set();
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The body is read as text once, and that string is what onResponse
                        // receives as arg0.
                        String str = arg0.body().string();
                        dialog.dismiss();
                        return str;
                    }

                });

    }

    private void deleteCar(String car_num) {
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("car_num", car_num);
        // The signature covers both user_id and car_num because it is computed after both are put.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("http://api.service.example/api/mycars/del_car_info")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }


                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("http://api.service.example/api/mycars/del_car_info\n-DELETECAR----------response = " + arg0);
                        try {
                            JSONObject o = new JSONObject(arg0);
                            int arg1 = o.getInt("code");
                            String msg = o.getString("message");
                            // Both branches show the server message, but only code 200 goes on to
                            // refresh the list.
                            if (arg1 != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                                // Same single-item clearing as in onActivityResult, so deleting
                                // the last car leaves an empty list and the placeholder.
                                if (list.size() == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                PostHttp();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();

                    }

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String str = arg0.body().string();
                        dialog.dismiss();
                        return str;
                    }

                });

    }


}
