/*
 * Collects a licence plate in three parts, a VIN and an owner name for a car whose brand and model
 * ids arrive in a bean from the launching intent, then posts them as a signed add-car request. The
 * three plate fields open the custom MyKeyboardUtil keyboard instead of the system input method,
 * and the VIN and name fields close it when they gain focus. Submit checks the plate, then
 * getCarModel sends the request; on code 200 the screen returns RESULT_OK and finishes. When
 * started with isCarportDetail, the request also carries num_id, park_id and status 1.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.AddMsgForAddCarBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyKeyboardUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class AddMsgForAddCarActivity extends BaseActivity {

    @BindView(id = R.id.addmsg_for_addcar_provinceEd)
    private EditText provinceEd;
    @BindView(id = R.id.addmsg_for_addcar_cityEd)
    private EditText cityEd;
    @BindView(id = R.id.addmsg_for_addcar_numEd)
    private EditText numEd;
    @BindView(id = R.id.addmsg_for_addcar_VINEd)
    private EditText VINEd;
    @BindView(id = R.id.addmsg_for_addcar_nameEd)
    private EditText nameEd;
    @BindView(click = true, id = R.id.addmsg_for_addcar_subBtn)
    private Button subBtn;

    private MyKeyboardUtil keyboardUtil;
    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();
    /**
     * Set from the intent in initdata; when false, num_id and park_id keep their empty defaults
     * and are not sent.
     */
    private boolean isCarportDetail = false;
    private String num_id = "";
    private String park_id = "";


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.add_msg_for_add_car_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("添加车辆");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        isCarportDetail = getIntent().getBooleanExtra("isCarportDetail",false);
        if (isCarportDetail){
            num_id = getIntent().getStringExtra("Num_id");
            park_id = getIntent().getStringExtra("Park_id");
        }
        // Replaces the field's initial instance with the bean extra; getCarModel reads every brand
        // and model id from it.
        bean = (AddMsgForAddCarBean) getIntent().getSerializableExtra("bean");
        provinceEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The province field passes type 1 and the other two plate fields pass 0.
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places the cursor.
                showKeyBoard(provinceEd, 1);
                return false;
            }
        });
        cityEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyBoard(cityEd, 0);
                return false;
            }
        });
        numEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyBoard(numEd, 0);
                return false;
            }
        });
        VINEd.setOnFocusChangeListener(focusListener);
        nameEd.setOnFocusChangeListener(focusListener);
    }

    /**
     * Hides the custom keyboard when the VIN or name field gains focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.addmsg_for_addcar_subBtn:
                // The number needs at least 5 characters and the province and city parts must be
                // non-empty; "1234" fails and "12345" passes. The VIN and name are not checked.
                if (numEd.getText() == null || numEd.getText().length() < 5
                        || provinceEd.getText() == null || provinceEd.getText().length() == 0
                        || cityEd.getText() == null || cityEd.getText().length() == 0) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请输入正确的车牌号");
                } else {
                    getCarModel();
                }
                break;
        }
    }

    /**
     * A new keyboard is built on every touch, bound to the touched field, after hiding any one
     * already showing. The system soft input is then hidden through both the util and
     * InputMethodManager.
     */
    private void showKeyBoard(EditText confirmEv, int type) {
        if (keyboardUtil != null) {
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            }
            keyboardUtil = null;
        }
        keyboardUtil = new MyKeyboardUtil(aty, confirmEv, type, false);
        keyboardUtil.hideSoftInputMethod();
        keyboardUtil.showKeyboard();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only closes an open custom keyboard; with none showing it finishes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after it has been handled here.
        return false;
    }

    private void getCarModel() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("car_brand", "" + bean.getCarBrandId());
        params.put("car_info", "" + bean.getLogoId());
        params.put("car_model", "" + bean.getCarModelId());
        params.put("car_dis", "" + bean.getCarDisId());
        params.put("car_gearbox", "" + bean.getCarBoxId());
        params.put("car_fuel", "" + bean.getCarFuelId());
        params.put("car_brand", "" + bean.getCarBrandId());
        params.put("car_brand", "" + bean.getCarBrandId());
        // Status 1 plus num_id and park_id are sent when launched from a carport detail; otherwise
        // status 0 only.
        if (isCarportDetail) {
            params.put("status","1");
            params.put("num_id", num_id);
            params.put("park_id",park_id);
        }else {
            params.put("status","0");
        }
        if (nameEd.getText() != null && nameEd.getText().length() > 0) {
            params.put("car_owner", nameEd.getText().toString());
        } else {
            // An empty name is sent as an empty car_owner, not left out.
            params.put("car_owner", "");

        }
        // The three parts are joined in order, e.g. "A", "B" and "12345" give "AB12345". Submit
        // has already checked that all three are non-empty.
        if (provinceEd.getText() != null && provinceEd.getText().length() > 0 && cityEd.getText() != null && cityEd.getText().length() > 0 && numEd.getText() != null && numEd.getText().length() > 0) {
            params.put("car_num", provinceEd.getText().toString() + cityEd.getText().toString() + numEd.getText().toString());
        }

        // Sent as typed, possibly empty.
        params.put("cj_num", VINEd.getText().toString());
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));

        // The sign covers every parameter put above, so it must be added last.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("https://api.app.example/api/mycars/add_cars")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        System.out.println("" + e.toString());
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，添加车辆失败");
                    }
                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-ADDCAR----------arg0 = " + arg0);
                        // Dismissed before parsing, so the dialog closes even when parsing fails.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(arg0);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("message");
                            // Both branches show the server's message; only code 200 sets
                            // RESULT_OK and closes the screen, so the caller can react to the
                            // added car.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, msg);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastUtil.createToastConfig().ToastShow(aty, "添加车辆失败");
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The body is read once here as a string and passed to onResponse.
                        String string = response.body().string();
                        System.out.println("" + string);
                        return string;
                    }
                });
    }

}
