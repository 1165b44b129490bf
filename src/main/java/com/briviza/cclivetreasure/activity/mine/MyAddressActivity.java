/*
 * Shows the signed-in user's shipping addresses and lets them be picked, edited, added or deleted.
 * The list is fetched again on every onResume, so it refreshes after returning from the add, edit
 * or manage screens. Server replies arrive in onDataResponse, told apart by load id: a delete
 * reply triggers a new list fetch, and a list reply replaces the adapter data. A no-data reply
 * empties the list so the empty-address view appears. Whether a tap returns the address to the
 * caller or opens the editor depends on the "extra" flag read in setRootView.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.market.ConfirmOrderActivity;
import com.briviza.cclivetreasure.adapter.mine.AddressListAdapter;
import com.briviza.cclivetreasure.bean.mine.AddressEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * postRequest and the dialog field used below are not declared here and come from the superclass
 * chain.
 */
public class MyAddressActivity extends MyBaseActivity {

    /**
     * Each field bound with click = true has a matching case in widgetClick.
     */
    @BindView(click = true, id = R.id.reback_rl)
    RelativeLayout reback_rl;
    //我的收货地址
    @BindView(id = R.id.common_title)
    TextView tvTitle;
    //管理
    @BindView(click = true, id = R.id.tv_right)
    TextView tvRight;
    @BindView(id = R.id.rv_address)
    RecyclerView rvAddress;
    //添加新地址
    @BindView(click = true, id = R.id.tv_add_address)
    TextView tvAddAddress;
    private AddressListAdapter mAdapter;
    /**
     * The two ids tag each postRequest call so onDataResponse can tell the replies apart, so they
     * must stay distinct.
     */
    private static final int ID_DELETE_ADDRESS = 1;
    private static final int ID_ADDRESS_LIST = 2;
    //是否带有extra,如果有,点击地址要传递回去
    private boolean hasExtra;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // This defaults to false when the extra is missing, so item taps then open the editor
        // instead of returning a result.
        hasExtra = this.getIntent().getBooleanExtra("extra", false);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The loading dialog is created here, before onResume sends the first request.
        dialog = MyDialogUtil.loadingDialog(aty);
        tvTitle.setText("我的收货地址");

        // The adapter starts empty; the first real data comes from the getAddressList call in
        // onResume.
        mAdapter = new AddressListAdapter(new ArrayList<AddressEntity>());

        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(mAdapter);

        //空View
        View view = LayoutInflater.from(this).inflate(R.layout.layout_no_address, null);
        // This view shows whenever the adapter data is empty, including after onDataResponseNoData
        // clears it.
        mAdapter.setEmptyView(view);

        // A long-press only opens the confirmation dialog for the item's address_id; nothing is
        // sent until the user confirms.
        rvAddress.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AddressEntity addressEntity = (AddressEntity) adapter.getItem(position);
                alertDelete(addressEntity.getAddress_id());
            }
        });

        rvAddress.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressEntity entity = mAdapter.getData().get(position);
                if (hasExtra) {
                    Intent intent = new Intent(MyAddressActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("address", entity);
                    // setResult does not start ConfirmOrderActivity; the intent only carries the
                    // chosen AddressEntity back under "address" before this screen closes.
                    MyAddressActivity.this.setResult(RESULT_OK, intent);
                    MyAddressActivity.this.finish();
                } else {
                    // The editor gets the edit title and the address id; changes show up through
                    // the reload in onResume.
                    Intent intent = new Intent(MyAddressActivity.this, AddNewAddressActivity.class);
                    intent.putExtra("title", "编辑收货地址");
                    intent.putExtra("address_id", entity.getAddress_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }

    private void alertDelete(final String addressId) {
        new AlertDialog.Builder(this).setTitle("是否删除此地址？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is closed before the request is sent; the visible list
                        // changes only when the delete reply triggers a new fetch.
                        deleteAddress(addressId);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void deleteAddress(String addressId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("address_id", addressId);
        postRequest(map, "http://api.shop.example/shop/apiaddress/deleteUserAddress", ID_DELETE_ADDRESS);
    }

    private void getAddressList() {
        HashMap<String, String> map = new HashMap<>();
        // The id is read from the "User" preferences and falls back to an empty string if none is
        // stored.
        map.put("p_user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        postRequest(map, "http://api.shop.example/jd/Apiaddress/getAddressPage", ID_ADDRESS_LIST);
    }

    @Override
    public void onDataResponse(int load_id, String json) {
        if (load_id == ID_DELETE_ADDRESS) {
            // The local list is not edited after a delete; it is fetched again so it matches the
            // server.
            getAddressList();
        } else if (load_id == ID_ADDRESS_LIST) {
            try {
                JSONObject object = new JSONObject(json);
                String addressStr = object.optString("data");
                ArrayList<AddressEntity> addressList = JsonUtils.jsonToArrayList(addressStr, AddressEntity.class);
                // setNewData replaces the whole list, so repeated fetches never add duplicate
                // rows.
                mAdapter.setNewData(addressList);
            } catch (JSONException e) {
                // If parsing fails, the previous list stays on screen.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDataResponseNoData(int load_id, int key, String description) {
        // This runs for any load_id, so the list empties whichever request reported no data.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.reback_rl:
                finish();
                break;
            case R.id.tv_right:
                //管理
                if (mAdapter.getData().size() == 0) {
                    MyToastUtil.createToastConfig().ToastShow(this,"请先添加收货地址");
                } else {
                    startActivity(new Intent(this, ManageAddressActivity.class));
                }
                break;
            // Adding uses the same editor as editing, but with the new-address title and no
            // address_id.
            case R.id.tv_add_address: {
                //新建收货地址
                Intent intent = new Intent(this, AddNewAddressActivity.class);
                intent.putExtra("title", "新建收货地址");
                startActivity(intent);
            }
            break;
        }
    }
}
