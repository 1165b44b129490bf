/*
 * Shows one parking space's details and manages the cars linked to it. The space id arrives in the
 * launching Intent, and the details request fills the shared bean. initViewData then renders that
 * bean into the text views and the linked-car list. Adding a car first fetches the user's cars:
 * picking one posts a link request, while the extra last entry or an empty car list opens
 * SelectLogoActivity with request code 99. A long press on a linked car asks for confirmation and
 * posts a removal, and each successful add or removal requests the details again. The loading
 * dialog is shown before each request and dismissed in that request's callbacks.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.parkManage.LesseeMsgActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.adapter.CarportDetailAdapter;
import com.briviza.cclivetreasure.bean.CarportsDetailsBean;
import com.briviza.cclivetreasure.bean.CarportsRelCarBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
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
import org.syvavan.aframe.utils.PreferenceHelper;

public class CarportDetailManagActivity extends BaseActivity {
    /**
     * List of cars linked to this space; initViewData makes it visible once a loaded bean holds at
     * least one linked car.
     */
    @BindView(id = R.id.carportDetail_carList, click = false)
    private NoScrollListView carList;
    @BindView(id = R.id.carportDetail_nameTv, click = false)
    private TextView nameTv;
    @BindView(id = R.id.carportDetail_putInCarTv, click = false)
    private TextView putInCarTv;
    @BindView(id = R.id.carportDetail_lockTv, click = false)
    private TextView lockTv;
    @BindView(id = R.id.carportDetail_putInTimeTv, click = false)
    private TextView putInTimeTv;
    @BindView(id = R.id.carportDetail_putInPosTv, click = false)
    private TextView putInPosTv;
    /**
     * The only view here bound with click handling; its click reaches widgetClick and starts the
     * add-car flow.
     */
    @BindView(id = R.id.carportDetail_addRelevanceTv, click = true)
    private TextView addRelevanceTv;
    /**
     * Created on the first render and reused afterwards, so later loads only swap its list and
     * notify.
     */
    private CarportDetailAdapter adapter = null;
    /**
     * Holds the latest details; each parsed details response overwrites its fields and rebuilds
     * its rel_car list in place, and the add, delete and picker paths read their ids from it.
     */
    private CarportsDetailsBean bean = new CarportsDetailsBean();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.carport_detail_manag);
    }

    @Override
    protected void initWidget() {
        defaultInit("车位管理");
        showLeftHotArea();
        initdata();
    }

    /**
     * Space id from the launching Intent; it is the only business parameter of the details request
     * and is forwarded to the lessee screen.
     */
    private String num_id = "";

    /**
     * True only when the launcher passes isRent true; it adds a right-hand button leading to the
     * lessee information screen.
     */
    private boolean isRent;

    /**
     * Creates the loading dialog before any request can show it, reads the Intent extras, then
     * starts the first details load; the views stay unfilled until that request answers.
     */
    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        num_id = getIntent().getStringExtra("num_id");
        isRent = getIntent().getBooleanExtra("isRent", false);
        if (isRent) {
            showRightHotArea();
            setRigthButtonText("承租信息");
            // Overload taking a color, applied after the text has been set on the same button.
            setRigthButtonText(ContextCompat.getColor(aty, R.color.hcColor11));
            addNewBackListener3(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(aty, LesseeMsgActivity.class);
                    intent.putExtra("num_id", num_id);
                    // onActivityResult does not check request code 88, so returning from the
                    // lessee screen does not reload the details.
                    startActivityForResult(intent, 88);
                }
            });
        }
        getCarPortDetail();
    }

    /**
     * Copies the bean into the views and the list. It runs after every details response that
     * parsed without a JSONException, including non-200 codes, in which case the previous bean
     * values are shown again.
     */
    private void initViewData() {
        // The two names are joined with no separator, e.g. community "A" and space "12" display as
        // "A12".
        nameTv.setText(bean.getCommunity_name() + bean.getNum_name());
        putInCarTv.setText(bean.getIn_car() + "");
        // Only the value "1" reads as locked; "0" and every other value show as unlocked.
        if (bean.getCar_lock().equals("1")) {
            lockTv.setText("已锁定");
        } else if (bean.getCar_lock().equals("0")) {
            lockTv.setText("未锁定");
        } else {
            lockTv.setText("未锁定");
        }
        putInTimeTv.setText(bean.getIn_time() + "");
        putInPosTv.setText(bean.getEntrance_name() + "");
        if (adapter == null) {
            // in_car and car_lock reach the adapter only here at creation; later renders pass just
            // the new list through setList.
            adapter = new CarportDetailAdapter(aty, bean.rel_car, bean.getIn_car(), bean.getCar_lock());
            carList.setAdapter(adapter);
        } else {
            adapter.setList(bean.rel_car);
            adapter.notifyDataSetChanged();
        }
        if (bean.rel_car.size() > 0) {
            carList.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // The listener is set again on each render, replacing the previous one; position indexes
        // bean.rel_car, the list given to the adapter.
        carList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                String car_num = bean.rel_car.get(position).getCar_num();
                // A car whose number equals the bean's in_car value gets no dialog; every other
                // car opens the delete confirmation.
                if (!car_num.equals(bean.getIn_car())) {
                    showDialog("删除车辆", "是否删除该车辆", position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Tapping the add-link text first loads the user's own cars, and the picker or selection
        // screen follows from that response.
        if (v.getId() == R.id.carportDetail_addRelevanceTv) {
            getCarList();
        }
    }

    /**
     * Builds a confirmation from the cancel-order layout with the car number in its warning text.
     * Cancel only closes it; confirm closes it and finishes this activity without sending any
     * request.
     */
    public void showDeleteCarDialog(String car_num) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.cancelorder_dialog_layout, null);
        builder.setView(layout);
        builder.setCancelable(true);
        final AlertDialog Dialog = builder.create();
        layout.findViewById(R.id.cancelorder_dialog_cancelImbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
            }
        });
        TextView warnTv = (TextView) layout.findViewById(R.id.cancelorder_dialog_tv);
        warnTv.setText("确定删除" + car_num + "，并同时解除该车辆与所有车位的绑定？");
        layout.findViewById(R.id.cancelorder_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog.dismiss();
                aty.finish();
            }
        });

        Dialog.show();
    }

    /**
     * Appends "其他" to the caller's list, so end is the index of that entry. For cars A and B the
     * list becomes A, B, 其他 and end is 2.
     */
    private void showDialog(final ArrayList<String> carArr) {
        carArr.add("其他");
        final int end = carArr.size() - 1;
        final MyBottomDialog3 dialog3 = new MyBottomDialog3(aty);
        dialog3.setList(carArr);
        dialog3.show();
        dialog3.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping index 2 in that example opens SelectLogoActivity with this space's
                // Num_id and Park_id; tapping 0 or 1 links that car number through addRelCar.
                if (position >= end) {
                    //绑定车辆
                    dialog3.dismiss();
                    Intent intent = new Intent(aty, SelectLogoActivity.class);
                    intent.putExtra("isCarportDetail", true);
                    intent.putExtra("Num_id", bean.getNum_id());
                    intent.putExtra("Park_id", bean.getPark_id());
                    // Request code 99 is the one onActivityResult reloads on when the result is
                    // OK.
                    startActivityForResult(intent, 99);
                } else {
                    addRelCar(carArr.get(position));
                    dialog3.dismiss();
                }
            }
        });
    }

    //车位详情
    private void getCarPortDetail() {
        dialog.show();
        HashMap<String, String> param = new HashMap<>();
        param.put("num_id", num_id);
        // The signature is computed while the map holds only num_id and is then added under sign.
        param.put("sign", Md5Base.createToastConfig().getSign(param));
        // Connection timeout is 30000 ms, the same as every request in this class.
        OkHttpUtils.post()
                .url("http://api.parking.example/api/parknum/get_parknum_by_numid")
                .params(param)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------" + "  e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/parknum/get_parknum_by_numid" + "\n" + "-GETCARPORTDETAIL----------response = " + response);
                        try {
                            // Malformed text or a missing code or message throws JSONException,
                            // which closes the dialog and skips rendering.
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                // data comes back as text and is parsed again as an object. An
                                // empty object only toasts the message, and rendering then still
                                // runs with the old bean.
                                JSONObject data = new JSONObject(object.getString("data"));
                                if (data.length() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    // Each get throws JSONException if its key is absent, so one
                                    // missing field aborts the rest after the earlier setters have
                                    // already written into the bean.
                                    bean.setNum_id(data.get("num_id").toString());
                                    bean.setNum_name(data.get("num_name").toString());
                                    bean.setStatus(data.get("status").toString());
                                    bean.setIn_car(data.get("in_car").toString());
                                    bean.setCar_lock(data.get("car_lock").toString());
                                    bean.setCommunity_name(data.get("community_name").toString());
                                    bean.setId(data.get("id").toString());
                                    bean.setNum_type(data.get("num_type").toString());
                                    bean.setEffectie_time(data.get("effectie_time").toString());
                                    bean.setExpired_time(data.get("expired_time").toString());
                                    bean.setIn_time(data.get("in_time").toString());
                                    bean.setEntrance_id(data.get("entrance_id").toString());
                                    bean.setCommunity_id(data.get("community_id").toString());
                                    bean.setPark_id(data.get("park_id").toString());
                                    bean.setPark_name(data.get("park_name").toString());
                                    bean.setEntrance_name(data.get("entrance_name").toString());
                                    bean.setUser_name(data.get("user_name").toString());
                                    // rel_car is parsed with fastjson. Each element is read as a
                                    // map and wrapped in an org.json object. When parseArray
                                    // returns null, the previous cars stay in the list.
                                    JSONArray array = JSONArray.parseArray(data.getString("rel_car"));
                                    if (array != null) {
                                        int size = array.size();
                                        // Clearing before refilling keeps the list equal to the
                                        // server's answer instead of accumulating across reloads.
                                        bean.rel_car.clear();
                                        if (size > 0) {
                                            for (int i = 0; i < size; i++) {
                                                CarportsRelCarBean carbean = new CarportsRelCarBean();
                                                JSONObject o = new JSONObject((Map<String, String>) array.get(i));
                                                carbean.setId(o.get("id").toString());
                                                carbean.setNum_id(o.get("num_id").toString());
                                                carbean.setCar_num(o.get("car_num").toString());
                                                carbean.setPark_id(o.get("park_id").toString());
                                                carbean.setCreate_time(o.get("create_time").toString());
                                                carbean.setStatus(o.get("status").toString());
                                                carbean.setUser_name(o.get("user_name").toString());
                                                bean.rel_car.add(carbean);
                                            }
                                        }
                                    }
                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            return;
                        }
                        // Reached for any response code, so rendering also happens after an error
                        // toast.
                        initViewData();
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    //我的车辆列表
    private void getCarList() {
        // Asks for the cars of the user whose userId is stored in the "User" preferences, with
        // empty text as the default.
        dialog.show();
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        param.put("sign", Md5Base.createToastConfig().getSign(param));
        OkHttpUtils.post()
                .url("http://api.parking.example/api/mycars/get_cars_by_uid")
                .params(param)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto" + "-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("isto" + "-----------Response = " + response);
                        // A null response skips parsing and only closes the dialog below.
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                if (code == 200) {
                                    // Code 200 with cars offers their numbers in the bottom
                                    // picker; code 200 with an empty array goes straight to the
                                    // car selection screen.
                                    JSONArray ary = JSONArray.parseArray(object.getString("data"));
                                    if (ary.size() != 0) {
                                        ArrayList<String> carArr = new ArrayList<>();
                                        for (int i = 0; i < ary.size(); i++) {
                                            JSONObject o = new JSONObject((Map<String, String>) ary.get(i));
                                            carArr.add(o.get("car_num").toString());
                                        }
                                        showDialog(carArr);
                                    } else {
                                        //跳转到选择自己的车辆列表页面
                                        Intent intent = new Intent(aty, SelectLogoActivity.class);
                                        intent.putExtra("isCarportDetail", true);
                                        intent.putExtra("Num_id", bean.getNum_id());
                                        intent.putExtra("Park_id", bean.getPark_id());
                                        startActivityForResult(intent, 99);
                                    }
                                } else if (code == 199) {
                                    //跳转到选择自己的车辆列表页面
                                    String data = object.getString("data");
                                    if (data.length() == 0) {
                                        //说明没车辆
                                        System.out.println("length = 0");
                                    }
                                    Intent intent = new Intent(aty, SelectLogoActivity.class);
                                    intent.putExtra("isCarportDetail", true);
                                    intent.putExtra("Num_id", bean.getNum_id());
                                    intent.putExtra("Park_id", bean.getPark_id());
                                    startActivityForResult(intent, 99);
                                } else {
                                    // Any other code only shows the server's message.
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Closes the dialog whether or not parsing succeeded.
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    /**
     * Confirms removing the linked car at pos. The local dialog shadows the loading-dialog field,
     * so the button handlers close this confirmation, not the loader. Confirm closes it before
     * deleteCar shows the loader for its own request.
     */
    public void showDialog(String title, String content, final int pos) {
        final AllStyleDialog dialog = new AllStyleDialog(aty);
        dialog.show();
        dialog.setTimeStr(title, content);
        dialog.setDetermineBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCar(pos);
            }
        });
        dialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //删除车辆
    public void deleteCar(final int pos) {
        // pos must still index bean.rel_car. The link record's id, not the car number, identifies
        // what the server removes.
        dialog.show();
        HashMap<String, String> param = new HashMap<>();
        param.put("id", bean.rel_car.get(pos).getId());
        param.put("sign", Md5Base.createToastConfig().getSign(param));
        OkHttpUtils.post()
                .url("http://api.parking.example/api/parknum/del_rel_car")
                .params(param)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------" + "  e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/parknum/del_rel_car" + "\n" + "-DELRELCAR----------response = " + response);
                        // The dialog closes before parsing, so the getCarPortDetail call below can
                        // show it again.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                                // On success the car leaves the local list at once and the adapter
                                // is notified. The details are then requested again, which
                                // rebuilds the list from the server's answer.
                                if (bean.rel_car.size() == 1) {
                                    bean.rel_car.clear();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    bean.rel_car.remove(pos);
                                    adapter.notifyDataSetChanged();
                                }
                                getCarPortDetail();
                            } else {
                                // A non-200 code only toasts, and the local list keeps the car.
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    //添加绑定车辆
    private void addRelCar(String car_num) {
        // Links car_num to this space for the current user.
        dialog.show();
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        param.put("car_num", car_num);
        // Until the details have supplied a num_id, it closes the dialog and returns without
        // sending anything.
        if (TextUtils.isEmpty(bean.getNum_id())) {
            dialog.dismiss();
            return;
        }
        param.put("num_id", bean.getNum_id());
        param.put("park_id", bean.getPark_id());
        // The signature is computed last, while the map holds user_id, car_num, num_id and
        // park_id.
        param.put("sign", Md5Base.createToastConfig().getSign(param));
        OkHttpUtils.post()
                .url("http://api.parking.example/api/parknum/add_rel_car")
                .params(param)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------" + "  e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/parknum/add_rel_car" + "\n" + "-ADDRELCAR----------response = " + response);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                                // A successful link reloads the details, so the new car shows up
                                // once the server lists it in rel_car.
                                getCarPortDetail();
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a request-99 result with RESULT_OK reloads; a cancelled selection or the lessee
        // screen's result leaves the views as they are.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            getCarPortDetail();
        }
    }
}
