/*
 * Lets the user pay a parking fee for one car. At startup, getLastCarNum fetches the user's last
 * parking order and passes its car number to createOrder. createOrder posts create_order and
 * stores the returned order in the shared ParkPayLastBean, and initdata then shows it. The switch
 * button loads the user's cars through getCarList into a bottom picker instead: choosing a car
 * also goes to createOrder, while the extra last entry opens SelectLogoActivity. The submit button
 * passes amount, order id and car number to PropertyPaymentPageActivity under request code 88, and
 * a RESULT_OK from there closes this screen with RESULT_OK as well.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.bean.ParkPayLastBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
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

public class ParkPayActivity extends BaseActivity {
    //    停车缴费
    @BindView(click = true, id = R.id.parkpay_switchBtn)
    private TextView switchBtn;
    @BindView(id = R.id.parkpay_inTv)
    private TextView inTv;
    @BindView(id = R.id.parkpay_outTv)
    private TextView outTv;
    @BindView(id = R.id.parkpay_positionTv)
    private TextView positionTv;
    @BindView(id = R.id.parkpay_priceTv)
    private TextView priceTv;
    @BindView(id = R.id.parkpay_hourTv)
    private TextView hourTv;
    @BindView(id = R.id.parkpay_allPriceTv)
    private TextView allPriceTv;
    @BindView(id = R.id.parkpay_carNumTv)
    private TextView carNumTv;
    /**
     * Marked click = true; widgetClick uses this id to start the payment.
     */
    @BindView(click = true, id = R.id.parkpay_subBtn)
    private Button subBtn;
    /**
     * Holds the most recently created order. Only createOrder's response handler writes it, and
     * initdata and the submit button read it, so it stays empty until an order comes back.
     */
    private ParkPayLastBean bean=new ParkPayLastBean();
    /**
     * Car numbers from the last successful getCarList response. showDialog appends one extra entry
     * to this same list.
     */
    private ArrayList<String> list=new ArrayList<>();

    @Override
    public void setRootView(Bundle state) {
        setContentView(R.layout.parkpay_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("停车缴费");
        showLeftHotArea();
        // Created before getLastCarNum, which shows it straight away.
        dialog = MyDialogUtil.loadingDialog(aty);
        getLastCarNum();
    }

    /**
     * Expects amount to be an integer string and divides it by 100. For example, amount "1250"
     * gives 12.5, shown as "12.5元". The total and the price views both show this same figure.
     */
    private void initdata() {
        double a= (double) Integer.parseInt(bean.getAmount());
        double all=(a+0)/100;
        allPriceTv.setText(all+"元");
        outTv.setText("" + bean.getGet_time());
        inTv.setText("" + bean.getIn_time());
        positionTv.setText("" + bean.getPark_name());
        priceTv.setText(all + "元");
        hourTv.setText("" + bean.getTime_length());
        carNumTv.setText("" + bean.getCar_num());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.parkpay_subBtn:
                // Payment starts only when amount is a positive integer string. A null or ""
                // amount means no order exists yet and gives "请先选择车辆". An amount of "0" gives
                // "金额必须大于0元".
                if(bean.getAmount()!=null&&bean.getAmount().length()>0&&Integer.parseInt(bean.getAmount())>0) {
                    Intent itt = new Intent(aty, PropertyPaymentPageActivity.class);
                    Bundle bundle = new Bundle();
                    // The raw integer amount is passed on, not the figure divided by 100 that
                    // initdata shows.
                    bundle.putInt("amount", Integer.parseInt(bean.getAmount()));
                    bundle.putString("orderid", bean.getOrder_id());
                    bundle.putString("carnum", bean.getCar_num());
                    itt.putExtras(bundle);
                    // The payment result returns in onActivityResult under code 88.
                    startActivityForResult(itt, 88);
                }else{
                    if(bean.getAmount()!=null&&bean.getAmount().length()>0){
                        MyToastUtil.createToastConfig().ToastShow(aty,"金额必须大于0元");
                    }else {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择车辆");
                    }
                }
                break;
            case R.id.parkpay_switchBtn:
                getCarList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 88 with RESULT_OK is acted on. Every other result, including code 99 from
        // SelectLogoActivity, gets just the super call.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
            // Reports the successful payment to whichever screen started this one.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * api/parkorder/get_last_order_by_uid
     */
    private void getLastCarNum() {
        // Posts only user_id and its sign. On code 200, data.car_num goes straight into
        // createOrder, so the first order shown is for the car parked most recently.
        dialog.show();
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The sign is computed before it is added, so it covers user_id alone.
        urlParams.put("sign", Md5Base.createToastConfig().getSign(urlParams));
        OkHttpUtils
                .post()
                .url("http://api.parkservice.example/api/parkorder/get_last_order_by_uid")
                .params(urlParams)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String s = response.body().string();
                        dialog.dismiss();
                        return s;
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        // On a network failure only the loading dialog closes. No toast is shown
                        // and the bean stays empty.
                        dialog.dismiss();
                    }
                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parkservice.example/api/parkorder/get_last_order_by_uid"+"\n-GETLASTPAYCARNUM----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                            }else{
                                // "data" is parsed again as its own object. A missing car_num
                                // throws JSONException, which is caught below, and then no order
                                // is created.
                                JSONObject jsonObject1=new JSONObject(jsonObject.get("data").toString());
                                String carNum_orign=jsonObject1.get("car_num").toString();
                                createOrder(carNum_orign);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged here; the user sees no message and
                            // the screen keeps its previous values.
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Fetches the user's cars. On success it rebuilds list and opens the picker. An empty array
     * shows the server message and no picker.
     */
    private void getCarList(){
        dialog.show();
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        urlParams.put("sign", Md5Base.createToastConfig().getSign(urlParams));
        OkHttpUtils
                .post()
                .url("http://api.parkservice.example/api/mycars/get_cars_by_uid")
                .params(urlParams)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String s = response.body().string();
                        dialog.dismiss();
                        return s;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty,"onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parkservice.example/api/mycars/get_cars_by_uid" + "\n-GETLASTPAYCARNUM-----------Response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                            } else {
                                // fastjson parses the array. Each element is cast to a Map and
                                // wrapped in an org.json JSONObject, so car_num is read with the
                                // same API used elsewhere.
                                JSONArray myArray = JSONArray.parseArray(jsonObject.getString("data"));
                                if (myArray.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, msg);
                                } else {
                                    // Clearing matters because showDialog appends "其他" to this
                                    // same list. Without it, repeated taps would pile up stale
                                    // cars and several "其他" entries.
                                    list.clear();
                                    for(int i=0;i<myArray.size();i++){
                                        JSONObject itemJson=new JSONObject((Map)myArray.get(i));
                                        list.add(itemJson.get("car_num").toString());
                                    }
                                    showDialog(list);
                                }
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Receives the list field itself and appends to it, so the picker's positions match the
     * field's indices.
     */
    private void showDialog(ArrayList<String> list) {
        list.add("其他");
        // Index of the appended "其他" entry. With two cars, list becomes [A, B, 其他] and bottom is
        // 2. Tapping position 2 opens SelectLogoActivity, while 0 or 1 creates an order for that
        // car.
        final int bottom=list.size()-1;
        // This local named dialog hides the loading-dialog field inside this method, so the
        // dismiss calls in the listener close the picker. createOrder still uses the field.
        final MyBottomDialog3 dialog=new MyBottomDialog3(aty);
        dialog.setList(list);
        dialog.setTimeStr("请选择要缴费的车辆");
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position>=bottom){
                    dialog.dismiss();
                    Intent itt=new Intent(aty, SelectLogoActivity.class);
                    // Code 99 has no branch in onActivityResult.
                    startActivityForResult(itt,99);
                }else{
                    // Starts an order for the chosen car number before the picker closes.
                    createOrder(list.get(position));
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * A successful call overwrites the bean's order fields and refreshes the views through
     * initdata. A non-200 code only shows the message and leaves the previous order in place, so
     * submit still pays that order.
     */
    private void createOrder(String carNo){
        dialog.show();
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        urlParams.put("car_num", carNo);
        // The sign covers user_id and car_num, the two entries put before it.
        urlParams.put("sign", Md5Base.createToastConfig().getSign(urlParams));
        OkHttpUtils
                .post()
                .url("http://api.parkservice.example/api/carorder/create_order")
                .params(urlParams)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String s = response.body().string();
                        dialog.dismiss();
                        return s;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("isto-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty,"onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parkservice.example/api/carorder/create_order" + "\n-CREATEORDER-----------Response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                            } else {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.get("data").toString());
                                bean.setOrder_id(jsonObject1.get("order_id").toString());
                                bean.setCar_num(jsonObject1.get("car_num").toString());
                                // amount is kept as a string here; initdata and the submit button
                                // parse it later.
                                bean.setAmount(jsonObject1.get("amount").toString());
                                bean.setTime_length(jsonObject1.get("time_length").toString());
                                bean.setPark_location(jsonObject1.get("park_location").toString());
                                bean.setIn_time(jsonObject1.get("in_time").toString());
                                bean.setPark_name(jsonObject1.get("park_name").toString());
                                bean.setGet_time(jsonObject1.get("get_time").toString());
                                initdata();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closes the loading dialog after success, server error or parse failure
                        // alike.
                        dialog.dismiss();
                    }
                });
    }

}
