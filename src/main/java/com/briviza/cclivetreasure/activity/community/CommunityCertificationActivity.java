/*
 * Walks the user through certifying home ownership as a chain of dependent choices: community,
 * then building, unit and room, then owner name and phone. Community and room come back from other
 * activities through onActivityResult. Building and unit lists are fetched with postRequest and
 * picked in a MyBottomDialog3 built by showChoice. Each level opens only once the one before it is
 * set, and changing a level clears everything below it, keeping communityId, buildingNum, unit and
 * estateId on one address. Submitting first checks the owner and, only when that succeeds, adds
 * the estate.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviza.cclivetreasure.EstateByEidActivity;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.bean.CellValueBean;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog3;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 业主认证: 选小区(CommunityActivity 返回 community_id/community_name)、楼号、单元、门牌号
 * (EstateByEidActivity 返回 CellValueBean), 填业主姓名和手机号, 核对后添加房产。
 */
public class CommunityCertificationActivity extends MyBaseActivity {
    /**
     * Request codes for startActivityForResult. They share values with the request tags below, but
     * they are matched only in onActivityResult, so the two sets never collide.
     */
    private static final int REQUEST_COMMUNITY = 1;
    private static final int REQUEST_ROOM = 2;
    /**
     * Tags given to postRequest and switched on in onDataResponse; GET_BUILDINGS and GET_UNITS
     * also tell showChoice which level was picked.
     */
    private static final int GET_BUILDINGS = 1;
    private static final int GET_UNITS = 2;
    private static final int CHECK_OWNER = 3;
    private static final int ADD_ESTATE = 4;

    @BindView(id = R.id.cert_communityTv, click = true)
    private TextView communityTv;
    @BindView(id = R.id.cert_buildingTv, click = true)
    private TextView buildingTv;
    @BindView(id = R.id.cert_unitTv, click = true)
    private TextView unitTv;
    @BindView(id = R.id.cert_roomTv, click = true)
    private TextView roomTv;
    @BindView(id = R.id.cert_nameEd)
    private EditText nameEd;
    @BindView(id = R.id.cert_phoneEd)
    private EditText phoneEd;
    @BindView(id = R.id.cert_subBtn, click = true)
    private Button subBtn;

    /**
     * The chosen address, filled from top to bottom; a null means that level is still unchosen and
     * blocks the levels below it.
     */
    private String communityId;
    private String buildingNum;
    private String unit;
    private String estateId;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.activity_community_certification);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("业主认证");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // One map is built per click, and only the branches that post fill it.
        HashMap<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.cert_communityTv:
                startActivityForResult(new Intent(aty, CommunityActivity.class), REQUEST_COMMUNITY);
                break;
            case R.id.cert_buildingTv:
                if (communityId == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请先选择小区");
                    return;
                }
                map.put("community_id", communityId);
                postRequest(map, Constant.GETBUILDINGNUMBYCOMMUNITY, GET_BUILDINGS);
                break;
            case R.id.cert_unitTv:
                // A non-null building implies a community was chosen, since buildings are only
                // listed once communityId is set.
                if (buildingNum == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请先选择楼号");
                    return;
                }
                map.put("community_id", communityId);
                map.put("building_num", buildingNum);
                postRequest(map, Constant.GETUNITBYBUILDINGNUM, GET_UNITS);
                break;
            case R.id.cert_roomTv:
                if (unit == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请先选择单元");
                    return;
                }
                // The room picker receives the community, building and unit in a CellValueBean and
                // sends back another one carrying the estate id and name.
                CellValueBean bean = new CellValueBean();
                bean.setCommunity(communityId);
                bean.setBuilding_num(buildingNum);
                bean.setUnit(unit);
                Intent intent = new Intent(aty, EstateByEidActivity.class);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, REQUEST_ROOM);
                break;
            case R.id.cert_subBtn:
                if (estateId == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请选择门牌号");
                    return;
                }
                // Both name and phone must be non-blank after trimming before the owner check is
                // sent.
                if (nameEd.getText().toString().trim().length() == 0 || phoneEd.getText().toString().trim().length() == 0) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请填写业主姓名和手机号");
                    return;
                }
                map.put("community_estate_id", estateId);
                map.put("owner_name", nameEd.getText().toString().trim());
                map.put("owner_phone", phoneEd.getText().toString().trim());
                // This only checks that the owner matches the room; the estate is added in
                // onDataResponse once the check succeeds.
                postRequest(map, Constant.OWNERNAMEPHONECHECK, CHECK_OWNER);
                break;
        }
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        try {
            switch (interfaceId) {
                case GET_BUILDINGS:
                    showChoice("请选择楼号", readList(data, "building_num"), GET_BUILDINGS);
                    break;
                case GET_UNITS:
                    showChoice("请选择单元", readList(data, "unit"), GET_UNITS);
                    break;
                case CHECK_OWNER:
                    // The add request repeats the whole address and reads name and phone from the
                    // fields again rather than from the check request.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
                    map.put("community_id", communityId);
                    map.put("building_num", buildingNum);
                    map.put("unit", unit);
                    map.put("community_estate_id", estateId);
                    map.put("owner_name", nameEd.getText().toString().trim());
                    map.put("owner_phone", phoneEd.getText().toString().trim());
                    postRequest(map, Constant.ADDESTATE, ADD_ESTATE);
                    break;
                case ADD_ESTATE:
                    MyToastUtil.createToastConfig().ToastShow(aty, "认证成功");
                    // RESULT_OK tells the opener a property was added.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects one string per element of a JSON array, using optString so a missing key gives an
     * empty entry; an empty array gives an empty list.
     */
    private ArrayList<String> readList(String data, String key) throws JSONException {
        JSONArray array = new JSONArray(data);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).optString(key));
        }
        return names;
    }

    private void showChoice(String title, final ArrayList<String> names, final int which) {
        // An empty list shows the no-data toast instead of an empty dialog.
        if (names.size() == 0) {
            MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
            return;
        }
        final MyBottomDialog3 choiceDialog = new MyBottomDialog3(aty);
        choiceDialog.setList(names);
        choiceDialog.show();
        choiceDialog.setTimeStr(title);
        choiceDialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choiceDialog.dismiss();
                // Picking a building resets the unit, and any pick resets the room, because a room
                // id belongs to one building and unit.
                if (which == GET_BUILDINGS) {
                    buildingNum = names.get(position);
                    buildingTv.setText("楼号：" + buildingNum);
                    unit = null;
                    unitTv.setText("单元：请选择");
                } else {
                    unit = names.get(position);
                    unitTv.setText("单元：" + unit);
                }
                estateId = null;
                roomTv.setText("门牌号：请选择");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, leaves the current choices untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_COMMUNITY) {
            communityId = data.getStringExtra("community_id");
            communityTv.setText("小区：" + data.getStringExtra("community_name"));
            // A new community invalidates building, unit and room, so all three are cleared and
            // their labels reset.
            buildingNum = null;
            unit = null;
            estateId = null;
            buildingTv.setText("楼号：请选择");
            unitTv.setText("单元：请选择");
            roomTv.setText("门牌号：请选择");
        } else if (requestCode == REQUEST_ROOM) {
            CellValueBean bean = (CellValueBean) data.getSerializableExtra("bean");
            // Choosing a room leaves the higher levels as they are; only estateId and its label
            // change.
            estateId = bean.getEstateId();
            roomTv.setText("门牌号：" + bean.getEstateName());
        }
    }
}
