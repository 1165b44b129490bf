/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets the user set a default,
 * delete one after confirming, edit one, or add a new one. Each server call goes through
 * postRequest with an action id. onDataResponse then picks its handling by that id: a list
 * response fills the adapter, and a delete or set-default response leads to reloading the list.
 * The list also reloads on every onResume, so changes made in the add or edit screen show up when
 * the user comes back.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.mine.ManangeAddressAdapter;
import com.briviza.cclivetreasure.bean.mine.AddressEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class ManageAddressActivity extends MyBaseActivity {

    @BindView(id = R.id.rv_address)
    RecyclerView rv_address;

    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(id = R.id.tv_add_address, click = true)
    TextView tvAdd;

    private ManangeAddressAdapter adapter;
    /**
     * Action ids pass through postRequest and come back in onDataResponse, which compares against
     * the literals 2 and 3; these match ID_DELETE_ADDRESS and ID_SET_DEFAULT, so changing one
     * means changing the other.
     */
    private static final int ID_ADDRESS_LIST = 1, ID_DELETE_ADDRESS = 2, ID_SET_DEFAULT = 3;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Puts a loading dialog in the inherited dialog field before any request is sent.
        dialog = MyDialogUtil.loadingDialog(aty);
        defaultInit("管理收货地址");
        adapter = new ManangeAddressAdapter(new ArrayList<AddressEntity>());
        rv_address.setLayoutManager(new LinearLayoutManager(this));
        rv_address.setAdapter(adapter);
        rv_address.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the row's entity from the adapter by position, so each child view acts on
                // its own row's address id.
                AddressEntity addressEntity = (AddressEntity) adapter.getItem(position);
                String address_id = addressEntity.getAddress_id();
                switch (view.getId()) {
                    case R.id.iv_default:
                        //设置默认收货地址
                        setDefaultAddress(address_id);
                        break;
                    case R.id.tv_address_delete:
                        //删除收货地址
                        alertDelete(address_id);
                        break;
                    case R.id.tv_address_edit:
                        // Opens the same form as the add button, but also passes the address id
                        // and an edit title.
                        Intent intent = new Intent(ManageAddressActivity.this, AddNewAddressActivity.class);
                        intent.putExtra("address_id", addressEntity.getAddress_id());
                        intent.putExtra("title", "编辑收货地址");
                        startActivity(intent);
                        break;

                }
            }
        });
        // Load-more is turned off because each list request fetches the whole list with no paging
        // parameter; pull-down only reloads it.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAddressList();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, both on first show and on return from the
        // add or edit form.
        getAddressList();

    }


    //设置默认收货地址
    private void setDefaultAddress(String address_id) {
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the User preferences file and is an empty string if none is
        // stored.
        params.put("p_user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("address_id", address_id);
        postRequest(params, "http://api.app.example/jd/Apiaddress/changeIsDefault", ID_SET_DEFAULT);

    }


    //获取收货地址
    private void getAddressList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        postRequest(params, "http://api.app.example/jd/Apiaddress/getAddressPage", ID_ADDRESS_LIST);
    }

    /**
     * The delete request is sent only from the positive button; cancel just closes the dialog.
     */
    private void alertDelete(final String addNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否删除此地址？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteAddress(addNo);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    //删除地址
    private void deleteAddress(String addNo) {
        HashMap<String, String> params = new HashMap<>();
        // Sends one id under the key address_ids.
        params.put("address_ids", addNo);
        postRequest(params, "http://api.app.example/jd/Apiaddress/changeAddress", ID_DELETE_ADDRESS);
    }


    @Override
    public void onDataResponse(int action, String url) {
        // Called for every response, so the pull-down spinner stops whichever request answered.
        refreshLayout.finishRefresh();
        if (action == 2) {
            // Empties the list at once so the deleted row disappears before the fresh list
            // arrives; if the reload fails, the list stays empty.
            clearData();
            getAddressList();
        } else if (action == ID_ADDRESS_LIST) {
            try {
                // The url parameter holds the response text and is parsed as JSON here; bad JSON
                // only prints a stack trace and leaves the shown list as it was.
                JSONObject jsonObject = new JSONObject(url);
                String data = jsonObject.optString("data");
                List<AddressEntity> list_address = JsonUtils.jsonToArrayList(data, AddressEntity.class);
                // Replaces all rows with the parsed list instead of adding to them.
                adapter.setNewData(list_address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action == 3) {
            //设置默认收货地址后刷新列表
            getAddressList();

        }
    }


    private void clearData() {
        // Clears the adapter's own backing list in place; notifyDataSetChanged is needed so the
        // RecyclerView redraws the emptied list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

    }


    @Override
    public void widgetClick(View v) {
        // Runs the base handling first, then opens the form for a new address: title only, no
        // address id.
        super.widgetClick(v);
        if (v.getId() == R.id.tv_add_address) {
            Intent intent = new Intent(this, AddNewAddressActivity.class);
            intent.putExtra("title", "新建收货地址");
            startActivity(intent);
        }
    }
}
