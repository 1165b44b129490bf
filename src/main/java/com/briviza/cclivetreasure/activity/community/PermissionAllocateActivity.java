/*
 * Lists the members who hold permissions on one estate and lets the user add or remove them.
 * initData reads the estate id from the intent, and every request reuses it. loadData posts the
 * stored user id and the estate id with a sign, then replaces the adapter's rows with the returned
 * data array. A long press on a row opens a confirm dialog; confirming posts the removal and, on
 * code 200, clears the list and loads it again. The add button opens AddPersonActivity, and
 * onResume reloads so the list shows members added there.
 */
package com.briviza.cclivetreasure.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.community.CommunityNumberListAdapter;
import com.briviza.cclivetreasure.bean.community.PermissionNumberEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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

/**
 * 物业服务中权限分配
 */
public class PermissionAllocateActivity extends BaseActivity {

    /**
     * Intent extra keys read here and forwarded to AddPersonActivity by addNumber, so both screens
     * depend on the same names.
     */
    public static final String COMMUNITY_ID = "community_id";
    public static final String ESTATE_ID = "estate_id";
    @BindView(id = R.id.rv_number)
    RecyclerView rvList;
    private CommunityNumberListAdapter adapter;
    /**
     * Set from the intent in initData and sent as estate_id in both the list and delete requests;
     * it is null if the caller passed no such extra.
     */
    private String estateId;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_allocate);
        defaultInit("权限分配");
        // loadData and deleteNumber show this loading dialog before posting and dismiss it in
        // their callbacks.
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    private void initRefresh() {
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initRv();
        // onResume also calls loadData, so the list is requested again whenever the screen comes
        // back to the foreground.
        loadData();
    }

    private void initRv() {
        adapter = new CommunityNumberListAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.setNestedScrollingEnabled(false);
        rvList.setAdapter(adapter);
        // The listener is handed the adapter, so the long-pressed row's entity is taken from its
        // data list by position, and only that entity's user_id is passed on.
        rvList.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                PermissionNumberEntity item = (PermissionNumberEntity) adapter.getData().get(position);
                showDeleteDialog(item.getUser_id());
            }
        });
    }

    /**
     * Nothing is sent until the user confirms; the cancel button only closes the dialog.
     */
    private void showDeleteDialog(final String user_id) {
        new AlertDialog.Builder(this)
                .setTitle("是否确认删除此成员？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The removal request is only started here; its outcome arrives later in
                        // deleteNumber's callback.
                        deleteNumber(user_id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Posts the removal of one member. user_id is the logged-in user read from the User
     * preferences, or an empty string if none is stored; del_user_id is the member to remove.
     */
    private void deleteNumber(String delUserId) {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("estate_id", estateId);
        params.put("del_user_id", delUserId);
        // The sign is computed from the three entries already in the map, so those entries must be
        // put before this line.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post()
                .url("http://api.example/property/Community/delEstateUser")
                .params(params)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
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
                        dialog.dismiss();
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                MyToastUtil.createToastConfig().ToastShow(getApplicationContext(), message);
                                // The server message is toasted for every parsed reply, success or
                                // not; only code 200 refreshes the list.
                                if (code == 200) {
                                    // The old entries are dropped from the adapter's data before
                                    // loadData requests the current list, and setNewData installs
                                    // that list on success.
                                    clearData();
                                    loadData();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON or lacks code or message is only
                                // logged; the loading dialog was already dismissed above.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void clearData() {
        adapter.getData().clear();
    }

    @Override
    protected void initData() {
        super.initData();
        estateId = getIntent().getStringExtra(ESTATE_ID);
    }

    /**
     * Fetches the estate's member list. On code 200, the data field is converted to
     * PermissionNumberEntity objects that replace the adapter's content. Any other code leaves the
     * current rows in place and shows no message.
     */
    private void loadData() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("estate_id", estateId);
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post()
                .url("http://api.example/property/Community/estateInfo")
                .params(params)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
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
                        Log.i(TAG, "parseNetworkResponse: " + response);
                        dialog.dismiss();
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                if (code == 200) {
                                    ArrayList<PermissionNumberEntity> arrayList = JsonUtils.jsonToArrayList(jsonObject.getString("data"), PermissionNumberEntity.class);
                                    adapter.setNewData(arrayList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Click handler that acts only on btn_add. The community id is copied from this activity's own
     * intent, so it is null if the caller did not pass one.
     */
    public void addNumber(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent(this, AddPersonActivity.class);
                intent.putExtra(COMMUNITY_ID, getIntent().getStringExtra(COMMUNITY_ID));
                intent.putExtra(ESTATE_ID, estateId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
}
