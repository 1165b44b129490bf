/*
 * Shows the details of one repair request and lets the user cancel it or mark it finished.
 * setRootView reads the repair id from the intent and creates the loading dialog, then initWidget
 * calls loadData, which posts a signed request and passes the parsed entity to setData. setData
 * fills the views, stores status and propertyId, and shows the layout rows that fit the history
 * status. A click on the action bar uses the stored status to open a cancel or complete dialog,
 * whose confirm button sends cancelRepair or completeRepair; a 200 reply closes the screen.
 */
package com.briviza.cclivetreasure.activity.community;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.RepairDetailEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.xutils.common.util.DensityUtil;

public class RepairDetailActivity extends BaseActivity {
    @BindView(id = R.id.tv_community_name)
    TextView tv_community_name;
    @BindView(id = R.id.tv_repair_area)
    TextView tv_repair_area;
    @BindView(id = R.id.tv_report_repair_name)
    TextView tv_report_repair_name;
    @BindView(id = R.id.tv_repair_date)
    TextView tv_repair_date;
    @BindView(id = R.id.tv_repair_content)
    TextView tv_repair_content;
    @BindView(id = R.id.tv_repair_status)
    TextView tvStatus;
    /**
     * click = true goes with the R.id.fl_action case in widgetClick, which is the only click this
     * class handles.
     */
    @BindView(id = R.id.fl_action, click = true)
    FrameLayout fl_action;
    @BindView(id = R.id.tv_action)
    TextView tv_action;
    @BindView(id = R.id.ll_allocate_date)
    LinearLayout ll_allocate_date;
    @BindView(id = R.id.tv_allocate_date)
    TextView tv_allocate_date;
    @BindView(id = R.id.tv_repair_name)
    TextView tv_repair_name;
    @BindView(id = R.id.tv_repair_phone)
    TextView tv_repair_phone;
    @BindView(id = R.id.ll_cancel_date)
    LinearLayout ll_cancel_date;
    @BindView(id = R.id.tv_repair_cancle_date)
    TextView tv_repair_cancle_date;
    @BindView(id = R.id.ll_cancel_reason)
    LinearLayout ll_cancel_reason;
    @BindView(id = R.id.ll_complete_date)
    LinearLayout ll_complete_date;
    @BindView(id = R.id.tv_repair_complete_date)
    TextView tv_repair_complete_date;
    @BindView(id = R.id.ll_repair_name)
    LinearLayout ll_repair_name;
    @BindView(id = R.id.ll_repair_phone)
    LinearLayout ll_repair_phone;
    @BindView(id = R.id.tv_repair_cancle_reason)
    TextView tv_repair_cancle_reason;
    /**
     * Read once from the "repair_id" intent extra and sent as "repairs_id" in all three requests,
     * so it stays the same for the life of the screen.
     */
    private String repair_id;
    /**
     * Set from entity.getStatus() in setData. widgetClick compares it with "1" and "2" to pick the
     * dialog, so it has no value until the detail request has succeeded.
     */
    private String status;
    /**
     * Set in setData and read only by completeRepair, which sends it as "property_id".
     */
    private String propertyId;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_detail);
        defaultInit("报修详情");
        // The dialog field is shared: loadData shows it, and every request callback below
        // dismisses it.
        dialog = MyDialogUtil.loadingDialog(this);
        repair_id = getIntent().getStringExtra("repair_id");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // loadData is called only here, so the details are fetched once each time the screen is
        // created and not reloaded afterwards.
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void loadData() {
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("repairs_id", repair_id);
        // The sign is built from the map as it is at this point, so it must be added after every
        // other parameter for the signature to cover them; here it covers only "repairs_id".
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        // The connect timeout is 30000 ms, which is 30 seconds.
        OkHttpUtils.post()
                .url("http://api.repair-service.example/property/Prepairs/selRepairsHistoryInfo")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {

                        // The loading dialog is dismissed here and again in onResponse. Calling
                        // dismiss on a Dialog that is already dismissed has no effect, so doing it
                        // twice is harmless.
                        dialog.dismiss();
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(getApplicationContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String object) {
                        Log.i(TAG, "parseNetworkResponse: "+object);
                        dialog.dismiss();
                        if (object != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(object);
                                // getInt and getString throw JSONException when the key is
                                // missing, which leads to the "data error" toast. A reply like
                                // {"code":500,"data":""} parses without error, fails the 200
                                // check, and leaves the screen empty with no message.
                                int code = jsonObject.getInt("code");
                                String data = jsonObject.getString("data");
                                if (code == 200) {
                                    // The data string is turned into a RepairDetailEntity by
                                    // reflection on the class, so the JSON field names must match
                                    // what the entity expects.
                                    RepairDetailEntity entity = (RepairDetailEntity) JsonUtils.getInstanceByJson(RepairDetailEntity.class, data);
                                    setData(entity);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(getApplicationContext(), "数据异常");
                            }
                        }

                    }
                });
    }

    /**
     * Fills every view from one entity. The rows specific to a status are revealed only by the
     * switch below, which relies on them being hidden in the layout.
     */
    private void setData(RepairDetailEntity entity) {
        status = entity.getStatus();
        propertyId = entity.getProperty_id();
        tv_community_name.setText(entity.getCommunity_name());
        // The repair scope maps 1 to the customer-area label and 2 to the public-area label. Any
        // other value, such as 0 or 3, falls through to the outsourced-area label.
        if (entity.getRepairs_scope() == 1) {
            tv_repair_area.setText("客户区域");
        } else if (entity.getRepairs_scope() == 2) {
            tv_repair_area.setText("公共区域");
        } else {
            tv_repair_area.setText("外包区域");
        }
        // Name and phone are joined with three spaces on one line, for example "Li   13800000000".
        tv_report_repair_name.setText(entity.getRepairs_name() + "   " + entity.getRepairs_phone());
        if (entity.getRepairs_scope() == 1) {
            tv_repair_area.setText("客户区域");
        } else if (entity.getRepairs_scope() == 2) {
            tv_repair_area.setText("公共区域");
        } else {
            tv_repair_area.setText("外包区域");
        }
        tv_report_repair_name.setText(entity.getRepairs_name() + "   " + entity.getRepairs_phone());
        tv_repair_date.setText(entity.getCreate_time());
        tv_repair_content.setText(entity.getRepairs_content());
        // The switch uses his_status, the history status, while widgetClick uses status. For a
        // value outside "1" to "4", only the common fields above are set and the status text and
        // action bar stay as they are in the layout.
        switch (entity.getHis_status()) {
            case "1"://未受理
                tvStatus.setText("未受理");
                // The action bar is made visible only for "1" (shown with the cancel label) and
                // "2" (shown with the complete label). These match the two branches in
                // widgetClick.
                fl_action.setVisibility(View.VISIBLE);
                tv_action.setText("取消报修");
                break;
            case "2"://进行中
                tvStatus.setText("已受理，进行中...");
                fl_action.setVisibility(View.VISIBLE);
                tv_action.setText("完成维修");
                // An accepted request shows when it was assigned and who is handling it, taken
                // from the history fields his_update_time and his_order_people_*.
                ll_allocate_date.setVisibility(View.VISIBLE);
                ll_repair_name.setVisibility(View.VISIBLE);
                ll_repair_phone.setVisibility(View.VISIBLE);
                tv_allocate_date.setText(entity.getHis_update_time());
                tv_repair_name.setText(entity.getHis_order_people_name());
                tv_repair_phone.setText(entity.getHis_order_people_phone());
                break;
            case "3"://已取消
                tvStatus.setText("已取消");
                ll_cancel_date.setVisibility(View.VISIBLE);
                ll_cancel_reason.setVisibility(View.VISIBLE);
                // The cancel date comes from update_time on the request itself, not from the
                // history update time used for the assignment date.
                tv_repair_cancle_date.setText(entity.getUpdate_time());
                // A cancel reason that is null or empty is shown as placeholder text, so the row
                // is never blank.
                if (TextUtils.isEmpty(entity.getCancel_reason())) {
                    tv_repair_cancle_reason.setText("暂无");
                } else {
                    tv_repair_cancle_reason.setText(entity.getCancel_reason());

                }
                break;
            case "4"://已完成
                tvStatus.setText("已完成");
                ll_allocate_date.setVisibility(View.VISIBLE);
                ll_repair_name.setVisibility(View.VISIBLE);
                ll_repair_phone.setVisibility(View.VISIBLE);
                ll_complete_date.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(entity.getCancel_reason())) {
                    tv_repair_cancle_reason.setText("暂无");
                } else {
                    tv_repair_cancle_reason.setText(entity.getCancel_reason());
                }
                // A completed request shows the assignment rows from case "2" again, plus the
                // completion time from his_success_time.
                tv_allocate_date.setText(entity.getHis_update_time());
                tv_repair_name.setText(entity.getHis_order_people_name());
                tv_repair_phone.setText(entity.getHis_order_people_phone());
                tv_repair_complete_date.setText(entity.getHis_success_time());
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.fl_action://操作栏
                // A status other than "1" or "2" does nothing on click, even if the action bar is
                // visible.
                if (status.equals("1")) {
                    //取消维修
                    showCancelDialog();
                } else if (status.equals("2")) {
                    //完成维修
                    showCompleteDialog();
                }
                break;
        }
    }

    private void showCancelDialog() {
        final Dialog cancelDialog = new Dialog(this, R.style.dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_repair, null, false);
        // The size is given in dp and converted to pixels. For example, at a density of 2.0,
        // 295×285 dp becomes 590×570 px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(295), DensityUtil.dip2px(285));
        ImageButton ib_close = (ImageButton) contentView.findViewById(R.id.ib_close);
        TextView ivComplete = (TextView) contentView.findViewById(R.id.iv_complete);
        final EditText editText = (EditText) contentView.findViewById(R.id.et_reasoon);
        final TextView tvHint = (TextView) contentView.findViewById(R.id.tv_hint);
        // The hint view sits over the field and is shown only while the text length is 0, so it
        // comes back if the user clears what they typed.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        ivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent. The trimmed reason may be an empty
                // string, and it is sent as it is.
                cancelDialog.dismiss();
                String cancelReason = editText.getText().toString().trim();
                cancelRepair(cancelReason);
            }
        });
        // The layout params passed here fix the dialog content at the size computed above, instead
        // of using the inflated view's own size.
        cancelDialog.setContentView(contentView, layoutParams);
        cancelDialog.show();
    }

    private void showCompleteDialog() {
        final Dialog completeDialog = new Dialog(this, R.style.dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_complete_repair, null, false);
        // Same width as the cancel dialog but shorter, 191 dp, because this dialog has no text
        // field.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(295), DensityUtil.dip2px(191));
        ImageButton ib_close = (ImageButton) contentView.findViewById(R.id.ib_close);
        TextView ivComplete = (TextView) contentView.findViewById(R.id.iv_complete);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeDialog.dismiss();
            }
        });
        ivComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeDialog.dismiss();
                // completeRepair sends the propertyId saved by setData, so this path depends on
                // the detail request having succeeded first.
                completeRepair();
            }
        });
        completeDialog.setContentView(contentView, layoutParams);
        completeDialog.show();
    }

    /**
     * 取消维修
     */
    private void cancelRepair(String cancelReason) {
        // The sign is added last, so it covers both "repairs_id" and "cancel_reason".
        Map<String, String> params = new HashMap<>();
        params.put("repairs_id", repair_id);
        params.put("cancel_reason", cancelReason);
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post()
                .url("http://api.repair-service.example/property/Prepairs/cancelUserRepair")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(getApplicationContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String object) {
                        Log.i(TAG, "parseNetworkResponse: "+object);
                        dialog.dismiss();
                        if (object != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(object);
                                int code = jsonObject.getInt("code");
                                // The value is thrown away, but a reply without "data" still
                                // throws here. In that case finish is skipped even when code is
                                // 200.
                                jsonObject.getString("data");
                                if (code == 200) {
                                    // Closing the screen brings the user back to the list.
                                    // ReportRepairActivity reloads the list in onResume, so the
                                    // change shows up there.
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * 完成维修
     */
    private void completeRepair() {
        Map<String, String> params = new HashMap<>();
        params.put("repairs_id", repair_id);
        // The signed parameters are "repairs_id" and "property_id", both taken from this screen's
        // state.
        params.put("property_id", propertyId);
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post()
                .url("http://api.repair-service.example/property/Prepairs/setRepairsSuccess")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(getApplicationContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String object) {
                        Log.i(TAG, "parseNetworkResponse: "+object);
                        dialog.dismiss();
                        if (object != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(object);
                                int code = jsonObject.getInt("code");
                                // As in cancelRepair, a missing "data" key throws and stops finish
                                // from being called, whatever the code is.
                                jsonObject.getString("data");
                                if (code == 200) {
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }
}
