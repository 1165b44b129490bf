/*
 * Lets the user pick one of their registered estates and then lists that estate's property bills
 * whose history_order is "1". initWidget builds the bill list and starts getCommunity, which fills
 * the shared data list behind the estate picker; tapping the house-name view opens showPopup over
 * that list. Choosing an estate fills the header views, stores estateId and calls
 * postCountEstateFeeHistory, whose result replaces the bill list; tapping a bill opens the detail
 * screen with its fee id and estateId. Both requests sign their parameters and share the loading
 * dialog, and onResume repeats the bill request once an estate has been chosen.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.community.CommunityRepairAdapter;
import com.briviza.cclivetreasure.adapter.community.PropertyPayAdapter;
import com.briviza.cclivetreasure.bean.RepairBean;
import com.briviza.cclivetreasure.bean.community.PropertyPayBean;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class PropertyPayActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(id = R.id.property_pay_recycle)
    RecyclerView recyclerView;
    @BindView(click = true, id = R.id.item_property_pay_house_name)
    TextView houseName;
    /**
     * The same list instance is handed to repairAdapter and read by position in the popup's click
     * handler, so both see the rows getCommunity adds.
     */
    private List<RepairBean> data;
    private PropertyPayAdapter payAdapter;
    private CommunityRepairAdapter repairAdapter;
    private PopupWindow popupWindow;
    @BindView(id = R.id.property_pay_name)
    TextView name;
    @BindView(id = R.id.property_pay_door_num)
    TextView doorNum;
    /**
     * Null until an estate is picked in the popup; onResume and the bill detail intent both depend
     * on it.
     */
    private String estateId;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_property_pay);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("物业缴费");
        showRightHotArea();
        // The right-hand text button opens the payment record list.
        setRigthButtonText4("缴费记录", R.color.hcColor11, 14);
        addRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PropertyPayActivity.this,PropertyFeeRecordActivity.class);
                startActivity(intent);
            }
        });
        data = new ArrayList<>();
        payAdapter = new PropertyPayAdapter(new ArrayList<PropertyPayBean>());
        // Bill rows slide in from the bottom, and only the first time each row appears.
        payAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        payAdapter.isFirstOnly(true);
        payAdapter.setOnItemClickListener(this);
        repairAdapter = new CommunityRepairAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(payAdapter);
        // dialog is an inherited field; it must exist before getCommunity, the next call, shows
        // it.
        dialog = MyDialogUtil.loadingDialog(aty);
        getCommunity();
        // A bill tap passes the tapped bill's fee id together with the currently selected
        // estateId, which is set by the time any bills are listed because bills load only after an
        // estate is picked.
        payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PropertyPayActivity.this,PropertyPayDetailActivity.class);
                intent.putExtra("feeId",payAdapter.getData().get(position).getFee_id());
                intent.putExtra("estateId",estateId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.item_property_pay_house_name:
                showPopup();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(aty, PropertyPayDetailActivity.class);
        startActivity(intent);
    }

    private void showPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pop_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyItemDecoration());
        // A new popup is built on each call, as wide as the house-name view and as tall as its
        // content; the false argument makes it non-focusable.
        popupWindow = new android.widget.PopupWindow(view, houseName.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, false);
        recyclerView.setAdapter(repairAdapter);
        repairAdapter.notifyDataSetChanged();
        // The listener is set on the shared adapter every time; it dismisses the popupWindow
        // field, which by then holds the popup being shown.
        repairAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The header joins the community name with the estate detail in brackets, so a
                // name N and detail D read as "N (D)".
                houseName.setText(data.get(position).getP_community_name() + " (" + data.get(position).getEstate_detail() + ")");
                name.setText(data.get(position).getUser_name() + "   " + data.get(position).getUser_phone());
                doorNum.setText(data.get(position).getEstate_detail());
                estateId = data.get(position).getEstate_id();
                popupWindow.dismiss();

                // Old bills are cleared before the new request so the previous estate's bills are
                // not shown while loading.
                payAdapter.getData().clear();
                payAdapter.notifyDataSetChanged();
                postCountEstateFeeHistory(estateId);
            }
        });
        // A background drawable, here translucent black, together with setOutsideTouchable lets a
        // tap outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        // Anchored directly under the house-name view, 1 pixel lower, with no horizontal offset.
        popupWindow.showAsDropDown(houseName, 0, 1);
    }

    //获取社区
    private void getCommunity() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The sign is computed over the map before the sign key is added, so it covers only
        // user_id.
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        // Connection timeout is 30000 ms.
        OkHttpUtils.post().url("http://api.property-app.example/property/Prepairs/getUserRepairCommunity").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }
            @Override
            public void onError(Call call, Exception e) {
                dialog.dismiss();
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
            }
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200) {
                            // The data field holds a JSON array string, parsed here into one
                            // estate entry per element.
                            JSONArray array = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < array.length(); i++) {
                                RepairBean bean = new RepairBean();
                                JSONObject object = array.getJSONObject(i);
                                // JSONObject.get throws JSONException for a missing key, which
                                // ends the loop: entries added before it stay in data, but
                                // setNewData is skipped.
                                bean.setP_community_name(object.get("p_community_name").toString());
                                bean.setEstate_detail(object.get("estate_detail").toString());
                                bean.setEstate_id(object.get("estate_id").toString());
                                bean.setUser_name(object.get("user_name").toString());
                                bean.setUser_phone(object.get("user_phone").toString());
                                // Entries are appended without clearing data, and getCommunity
                                // runs only from initWidget, so the list is built once per screen.
                                data.add(bean);
                            }
                            // setNewData with the same list instance the adapter already holds
                            // makes the picker redraw with the new entries.
                            repairAdapter.setNewData(data);
                        } else {
                            // Any code other than 200 shows a toast and leaves the picker empty.
                            MyToastUtil.createToastConfig().ToastShow(PropertyPayActivity.this, "请先认证房产");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch so a body that fails to parse still closes the
                    // loading dialog.
                    dialog.dismiss();
                }
            }
        });
    }

    //获取物业账单
    private void postCountEstateFeeHistory(String estate_id) {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("estate_id", estate_id);
        // Signed over estate_id alone, computed before the sign key joins the map.
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        OkHttpUtils.post().url("http://api.property-app.example/property/Forder/countEstateFeeHistory").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                dialog.dismiss();
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == 200) {
                            List<PropertyPayBean> list = JsonUtils.jsonToArrayList(jsonObject.getString("data"), PropertyPayBean.class);
                            List<PropertyPayBean> lists = new ArrayList<PropertyPayBean>();
                            for (int i = 0; i < list.size(); i++) {
                                // Only bills whose history_order equals "1" are kept; for example,
                                // three bills with "1", "0", "1" leave two rows.
                                if (list.get(i).getHistory_order().equals("1")) {
                                    lists.add(list.get(i));
                                }
                            }
                            // Replaces the whole bill list rather than appending, so repeated
                            // calls from onResume do not duplicate rows.
                            payAdapter.setNewData(lists);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch so a body that fails to parse still closes the
                    // loading dialog.
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // estateId is null until an estate is picked, so the first resume after creation sends
        // nothing; later resumes, such as returning from the detail screen, reload the selected
        // estate's bills.
        if (!TextUtils.isEmpty(estateId)){
            postCountEstateFeeHistory(estateId);
        }
    }
}
