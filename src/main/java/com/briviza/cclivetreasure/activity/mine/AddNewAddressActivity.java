/*
 * Form for creating or editing a shipping address, with the region chosen through a chain of
 * bottom sheets. Requests go through the inherited postRequest and come back to onDataResponse
 * tagged with one of three ids: the child-region list, the save result and, in edit mode, the
 * existing address. Region picking moves districtType from 1 (province) through 4 (town). Each
 * pick stores a name and an id and requests the children of that id, and an empty child list ends
 * the chain by writing the joined region text. Saving validates the fields and posts to the update
 * URL when an existing address id was loaded, otherwise to the add URL.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.market.ConfirmOrderActivity;
import com.briviza.cclivetreasure.adapter.market.AddressDistrictAdapter;
import com.briviza.cclivetreasure.bean.AddAddressInfoBean;
import com.briviza.cclivetreasure.bean.market.DistrictEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.TipUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class AddNewAddressActivity extends MyBaseActivity {

    /**
     * Request tags passed to postRequest and matched again in onDataResponse.
     */
    private static final int ID_DISTRICT_LIST = 1;
    private static final int ID_ADD_ADDRESS = 2;
    private static final int ID_ADD_ADDRESS_INFO = 3;
    @BindView(click = true,id = R.id.reback_rl)
    RelativeLayout rlBack;
    @BindView(click = true,id = R.id.common_title)
    TextView title;
    @BindView(click = true, id = R.id.tv_right)
    TextView tvRight;

    @BindView(click = true, id = R.id.ll_choose_district)
    LinearLayout linearLayout;

    @BindView(click = true, id = R.id.iv_default)
    ImageView iv_default;

    @BindView(id = R.id.et_address_name)
    EditText et_address_name;

    @BindView(id = R.id.et_address_tel)
    EditText et_address_tel;

    @BindView(id = R.id.tv_choose_district)
    TextView tv_choose_district;

    @BindView(id = R.id.et_detail_address)
    EditText et_detail_address;

    private String province;
    private String cityName;
    private String districtName;
    /**
     * Level that the next pick fills: 1 province, 2 city, 3 district, 4 town. It goes up by one
     * after each pick and reaches 5 after a town.
     */
    private int districtType = 1;
    /**
     * The town fields start empty because a region can end before the town level. An empty
     * townName leaves the town out of the region text and sends an empty town parameter.
     */
    private String townName = "";
    private String cityId = "";
    private String provinceId = "";
    private String townId = "";
    private String districtId = "";
    private AddAddressInfoBean infoBean;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_default:
                boolean selected = iv_default.isSelected();
                iv_default.setSelected(!selected);
                break;
            case R.id.reback_rl:
                finish();
                break;
            case R.id.ll_choose_district:
                selectRegion();
                break;
            case R.id.tv_right:
                saveAddress();
                break;

            default:
                break;
        }

    }

    @Override
    protected void initData() {
        super.initData();

        // The caller supplies the screen title, and initWidget also compares it to decide on edit
        // mode.
        title.setText(getIntent().getStringExtra("title"));
    }

    private void getAddressInfo() {
        HashMap<String, String> addressParams = new HashMap<>();
        // address_id comes from the launching intent and is only read in edit mode.
        addressParams.put("address_id", getIntent().getStringExtra("address_id"));
        postRequest(addressParams, "http://api.service.example/jd/Apiaddress/AddressInfo", ID_ADD_ADDRESS_INFO);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        dialog = MyDialogUtil.loadingDialog(aty);
        // The title extra decides the mode and must be present, since equals is called on it. Only
        // the edit title loads the existing address.
        if (getIntent().getStringExtra("title").equals("编辑收货地址")){
            getAddressInfo();
        }
    }

    private void selectRegion() {
        // Restarting at level 1 clears the town so that a shorter new chain does not keep an old
        // town. Province, city and district are simply overwritten as the user picks again.
        districtType = 1;
        townName = "";
        townId = "";
        // The empty pid asks for the top-level list, and picks from that list are stored as
        // provinces.
        getDistrictData("");
    }


    private void getDistrictData(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", PreferenceHelper.readString(aty,
                "User", "userId", ""));
        params.put("pid", id);

        postRequest(params, "http://api.service.example/jd/Apiaddress/getArea", ID_DISTRICT_LIST);
    }

    @Override
    public void onDataResponse(int id, String result) {
        if (id == ID_DISTRICT_LIST){
            try {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<DistrictEntity> districtEntities =
                        JsonUtils.jsonToArrayList(jsonObject.getString("data"), DistrictEntity.class);
                showBottomDialog(districtEntities);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (id == ID_ADD_ADDRESS){
            // Any response with the save tag counts as success: the body is not read, RESULT_OK
            // goes back to the caller and the form closes.
            Intent intent = new Intent(AddNewAddressActivity.this, ConfirmOrderActivity.class);
            setResult(RESULT_OK, intent);
            finish();
        }else if (id == ID_ADD_ADDRESS_INFO){
            infoBean = (AddAddressInfoBean) JsonUtils.getInstanceByJson(AddAddressInfoBean.class,result);
            // The province, city and district values from the server fill both the id fields sent
            // on save and the name fields checked by validation. An unchanged edit therefore
            // passes validation and sends them back. townId is not filled here.
            provinceId = infoBean.getProvince();
            cityId = infoBean.getCity();
            districtId = infoBean.getDistrict();

            et_address_name.setText(infoBean.getName());
            et_address_tel.setText(infoBean.getPhone());
            et_detail_address.setText(infoBean.getAddress());
            province = infoBean.getProvince();
            cityName = infoBean.getCity();
            districtName = infoBean.getDistrict();

            tv_choose_district.setText(infoBean.getRegion_name());
            // is_default "1" selects the toggle, and saveAddress later sends the toggle's state
            // back as 1 or 0.
            iv_default.setSelected(infoBean.getIs_default().equals("1"));

        }
    }

    private void showBottomDialog(ArrayList<DistrictEntity> data){
        // This local dialog shadows the inherited loading dialog, so dialog.dismiss() inside the
        // listener closes this bottom sheet.
        Dialog dialog = new BottomSheetDialog(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_choose_district, null);
        // The sheet height is fixed at 360 dp, converted to pixels.
        dialog.setContentView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(360)));

        RecyclerView rvDistrict = (RecyclerView) v.findViewById(R.id.rv_district);
        rvDistrict.setLayoutManager(new LinearLayoutManager(this));

        final AddressDistrictAdapter addressDistrictAdapter = new AddressDistrictAdapter(new ArrayList<DistrictEntity>());
        rvDistrict.setAdapter(addressDistrictAdapter);
        addressDistrictAdapter.setNewData(data);

        rvDistrict.addOnItemTouchListener(new OnItemClickListener(){

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DistrictEntity districtEntity = addressDistrictAdapter.getItem(position);
                switch (districtType){
                    case 1:
                        province = districtEntity.getName();
                        provinceId = districtEntity.getId()+"";
                        break;
                    case 2:
                        cityName = districtEntity.getName();
                        cityId = districtEntity.getId()+"";
                        break;
                    case 3:
                        districtName = districtEntity.getName();
                        districtId = districtEntity.getId()+"";
                        break;
                    case 4:
                        townName = districtEntity.getName();
                        townId = districtEntity.getId()+"";
                        break;
                }
                // Each pick requests the children of the picked id and closes this sheet, and the
                // response opens the next sheet. For example, a pick at level 3 stores the
                // district, moves to level 4 and requests that district's towns.
                if (districtType < 5){
                    districtType += 1;
                    getDistrictData(districtEntity.getId()+"");
                    dialog.dismiss();
                }else {

                    dialog.dismiss();
                }
            }
        });
        // Only a non-empty list is shown. An empty list means the previous pick was the last
        // level, so the chosen names are joined with "-": province, city and district give
        // "P-C-D", or four parts when a town was picked.
        if (data.size()>0){
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }else {
            if (townName.isEmpty()){
                tv_choose_district.setText(province + "-" +cityName + "-" + districtName);

            }else {
                tv_choose_district.setText(province + "-" + cityName + "-" + districtName + "-" + townName);
            }
            dialog.dismiss();
        }
    }

    private void saveAddress() {
        // The checks run in order and stop at the first empty value; the town is not required.
        if (TipUtils.checkIsEmpty(this, et_address_name.getText().toString().trim(), "请输入收件人姓名")) {
            return;
        }
        if (TipUtils.checkIsEmpty(this, et_address_tel.getText().toString().trim(), "请输入收件人电话")) {
            return;
        }
        if (TipUtils.checkIsEmpty(this, province, "请选择省份")) {
            return;
        }
        if (TipUtils.checkIsEmpty(this, cityName, "请选择城市")) {
            return;
        }
        if (TipUtils.checkIsEmpty(this, districtName, "请选择区域")){
            return;
        }
        if (TipUtils.checkIsEmpty(this, et_detail_address.getText().toString().trim(), "请输入详细地址")){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", PreferenceHelper.readString(aty,
                "User", "userId", ""));
        params.put("name", et_address_name.getText().toString().trim());
        params.put("phone", et_address_tel.getText().toString().trim());
        params.put("province", provinceId);
        params.put("city", cityId);
        params.put("district", districtId);
        params.put("town", townId);
        // The region text shown on screen is sent as the readable region name.
        params.put("region_name", tv_choose_district.getText().toString());
        params.put("address", et_detail_address.getText().toString().trim());
        params.put("is_default", iv_default.isSelected() ? "1" : "0");
        // An address id is only present when edit mode loaded the existing address, and that
        // switches the request to the update URL.
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getAddress_id())) {
            params.put("address_id", infoBean.getAddress_id());
            //编辑地址请求
            postRequest(params, "https://api.service.example/jd/Apiaddress/updateAddress", ID_ADD_ADDRESS);
        }else {
            //添加地址请求
            postRequest(params, "https://api.service.example/jd/Apiaddress/addaddress", ID_ADD_ADDRESS);
        }
    }

}
