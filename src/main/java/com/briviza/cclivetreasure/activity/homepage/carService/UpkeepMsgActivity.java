/*
 * Collects the car, model and mileage for an upkeep request, then opens UpkeepSchemeActivity with
 * those three strings. On start, getCarList posts the stored user id and a signature to load the
 * user's cars. The car numbers it returns fill the picker, and the first one is preselected. An
 * empty result or code 199 sends the user to SelectLogoActivity with request code 99.
 * onActivityResult then either reloads the cars on RESULT_OK or takes the selected model from the
 * result on RESULT_CANCELED. The header listener opens UpkeepActivity in upkeep mode.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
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

/**
 * 保养信息填写
 */
public class UpkeepMsgActivity extends BaseActivity {

    /**
     * All four views are bound with click = true, but widgetClick has no case for the mileage
     * field, so taps on it do nothing extra.
     */
    @BindView(click = true, id = R.id.upkeep_msg_carTv)
    private TextView carTv;
    @BindView(click = true, id = R.id.upkeep_msg_modelTv)
    private TextView modelTv;
    @BindView(click = true, id = R.id.upkeep_msg_mileageEd)
    private EditText mileageEd;
    @BindView(click = true, id = R.id.upkeep_msg_subBtn)
    private Button subBtn;

    /**
     * Holds the car_num strings from the last code-200 response and is cleared before each refill,
     * so an empty response leaves it empty.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.upkeep_msg_layout);
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    @Override
    protected void initWidget() {
        defaultInit("保养");
        showLeftHotArea();
        showRightHotArea();
        // The right header button is given a text color and then a label through two overloads of
        // the same method.
        setRigthButtonText(ContextCompat.getColor(aty, R.color.hcColor13));
        setRigthButtonText("查看门店");
        addNewBackListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(aty, UpkeepActivity.class);
                intent.putExtra("isUpkeep", true);
                showActivity(aty, intent);
            }
        });
        initdata();
    }

    private void initdata() {
        getCarList();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.upkeep_msg_carTv:
                // If cars have been loaded the picker is shown; otherwise the user goes straight
                // to SelectLogoActivity.
                if (list.size() > 0) {
                    showDialog();
                } else {
                    Intent intent = new Intent(aty, SelectLogoActivity.class);
                    intent.putExtra("isUpkeepMsg", true);
                    startActivityForResult(intent, 99);
                }
                break;
            case R.id.upkeep_msg_modelTv:
                Intent intent = new Intent(aty, SelectLogoActivity.class);
                intent.putExtra("isUpkeepMsg", true);
                // Only the model path adds isNoAdd, which separates it from the car path when
                // SelectLogoActivity reads its extras.
                intent.putExtra("isNoAdd", true);
                startActivityForResult(intent, 99);
                break;
            case R.id.upkeep_msg_subBtn:
                // The fields are checked in order (car, model, mileage), and the first empty one
                // stops submission with the same toast.
                if (carTv.getText() == null || carTv.getText().length() <= 0 ||
                        carTv.getText().toString().equals("")) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请填写完整信息");
                    return;
                }
                if (modelTv.getText() == null || modelTv.getText().length() <= 0 ||
                        modelTv.getText().toString().equals("")) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请填写完整信息");
                    return;
                }
                if (mileageEd.getText() == null || mileageEd.getText().length() <= 0 ||
                        mileageEd.getText().toString().equals("")) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请填写完整信息");
                    return;
                }
                Intent intent1 = new Intent(aty, UpkeepSchemeActivity.class);
                intent1.putExtra("carStr", carTv.getText().toString());
                intent1.putExtra("modelStr", modelTv.getText().toString());
                intent1.putExtra("mileageStr", mileageEd.getText().toString());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    private void getCarList() {
        // The loading dialog is shown before the request, and onError, onResponse and
        // parseNetworkResponse each dismiss it.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // The user id comes from the "User" preferences, defaulting to an empty string when none
        // is stored.
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The signature is computed over the map as it stands, so any parameter added after this
        // line would not be covered by it.
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        OkHttpUtils.post().url("http://api.carservice.example/api/mycars/get_cars_by_uid")
                .params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("isto-----------onError");
                MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                dialog.dismiss();
            }

            @Override
            public void onResponse(final String response) {
                System.out.println("isto-----------Response = " + response);
                if (response != null) {
                    try {
                        // Codes are handled three ways: 200 fills the car list, 199 forces car
                        // selection, and any other code shows the server's message.
                        final JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            // The data array is parsed with fastjson, and each element is a Map
                            // that is wrapped in an org.json JSONObject to read car_num.
                            JSONArray array = JSONArray.parseArray(jsonObject.getString("data"));
                            list.clear();
                            // With no cars on the account, the user is sent to add one; the result
                            // comes back through onActivityResult.
                            if (array.size() == 0) {
                                Intent intent = new Intent(aty, SelectLogoActivity.class);
                                intent.putExtra("isUpkeepMsg", true);
                                startActivityForResult(intent, 99);
                            } else {
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject object = new JSONObject((Map) array.get(i));
                                    String string = object.get("car_num").toString();
                                    list.add(string);
                                }
                                // The first car becomes the default selection, so the user can
                                // submit without opening the picker.
                                if (list.size() > 0) {
                                    carTv.setText("" + list.get(0));
                                }

                            }
                        } else if (code == 199) {
                            // This branch opens SelectLogoActivity whatever the data length is;
                            // the check only prints a log line.
                            if (jsonObject.getString("data").length() == 0) {
                                System.out.println("length = 0");
                            }
                            Intent intent = new Intent(aty, SelectLogoActivity.class);
                            intent.putExtra("isUpkeepMsg", true);
                            startActivityForResult(intent, 99);
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                System.out.println("-----------parseNetworkResponse");
                // The body is read once here, and that string is what onResponse receives.
                String string = response.body().string();
                dialog.dismiss();
                return string;
            }
        });
    }

    /**
     * The picker shows the cached cars plus a trailing "其他" entry. With two cars, tempList holds
     * three entries and bottomIndex is 2, so tapping index 2 opens SelectLogoActivity and tapping
     * 0 or 1 sets carTv.
     */
    private void showDialog() {
        final ArrayList<String> tempList = new ArrayList<>();
        tempList.addAll(list);
        tempList.add("其他");
        final int bottomIndex = tempList.size() - 1;
        // This local dialog hides the inherited loading-dialog field inside this method.
        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(tempList);
        dialog.setTimeStr("选择车辆");
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= bottomIndex) {
                    dialog.dismiss();
                    Intent intent = new Intent(aty, SelectLogoActivity.class);
                    intent.putExtra("isUpkeepMsg", true);
                    startActivityForResult(intent, 99);
                } else {
                    carTv.setText("" + tempList.get(i));
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 and 0 are RESULT_OK and RESULT_CANCELED: OK reloads the car list, while a cancel that
        // carries data supplies the model text from selectMsg.
        if (requestCode == 99 && resultCode == -1) {
            getCarList();
        } else if (requestCode == 99 && resultCode == 0 && data != null) {
            modelTv.setText("" + data.getStringExtra("selectMsg"));
        }
    }
}
