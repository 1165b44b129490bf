/*
 * Screen for filing a property repair request. The user picks one of their estates and a repair
 * region from drop-down popups, writes a description of up to 100 characters, attaches up to three
 * gallery photos and ticks the fee-standard checkbox. On creation it loads the user's repairable
 * estates into `data`. On submit each photo is resized and uploaded in its own request; the upload
 * callbacks share `picAddress` and `index`, and the upload that brings `index` up to the photo
 * count calls postData. A successful post marks the property in ShareUtils, returns RESULT_OK and
 * finishes.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.adapter.community.CommunityRepairAdapter;
import com.briviza.cclivetreasure.adapter.community.RepairRecycleAdapter;
import com.briviza.cclivetreasure.adapter.community.RepairRegionAdapter;
import com.briviza.cclivetreasure.bean.RepairBean;
import com.briviza.cclivetreasure.utils.BitmapUtil;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.ShareUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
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

public class PropertyRepairActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener, View.OnFocusChangeListener {
    /**
     * Submit stops with a toast unless this is checked; showPopup ticks or clears it whenever an
     * estate is picked.
     */
    @BindView(id = R.id.cb_standard)
    CheckBox cbStandard;
    @BindView(click = true, id = R.id.property_protocol)
    TextView protocol;
    /**
     * Both drop-downs share this one field, and each showPopup call replaces it, so the item
     * listeners always dismiss the most recently created popup.
     */
    private PopupWindow popupWindow;
    @BindView(click = true, id = R.id.repair_region)
    TextView repairRegion;
    @BindView(click = true, id = R.id.repair_house_name)
    TextView houseName;
    @BindView(click = true, id = R.id.repair_take_photo)
    ImageView takePhoto;
    @BindView(id = R.id.repair_recycle)
    RecyclerView recyclerView;
    @BindView(click = true, id = R.id.repair_submit)
    TextView submit;
    @BindView(id = R.id.repair_edit)
    EditText editText;
    @BindView(id = R.id.repair_wordCount)
    TextView wordCount;
    @BindView(id = R.id.repair_photo_num)
    TextView photoNum;
    private CommunityRepairAdapter repairAdapter;
    private RepairRecycleAdapter recycleAdapter;
    private RepairRegionAdapter regionAdapter;
    /**
     * Character limit enforced in afterTextChanged; the "/100" in the counter label is a separate
     * literal, so both must change together.
     */
    private int num = 100;
    /**
     * Latest text handed to onTextChanged, read afterwards in afterTextChanged to test the limit.
     */
    private CharSequence wordNum;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Estates from getCommunity; repairAdapter wraps this same list, and popup positions index
     * straight into it.
     */
    private List<RepairBean> data;
    /**
     * Local file paths of the chosen photos, shared with recycleAdapter; its size drives the
     * gallery limit, the "n/3" label and when uploads count as finished.
     */
    private List<String> photoData;
    private List<String> regionData;
    /**
     * Number of successful uploads in the current submit; reset to 0 before the uploads start.
     */
    private int index;
    /**
     * Server image addresses, each followed by a comma, e.g. "a,b," after two uploads.
     */
    private String picAddress = "";
    /**
     * Sent as repair_scope: 1, 2 or 3 for the three region labels; the default 1 matches the label
     * shown first.
     */
    private int regionId = 1;
    /**
     * Stays null until an estate is picked in the popup.
     */
    private String estateId;
    /**
     * Empty until an estate is picked; used as the ShareUtils key and as the fee page's query
     * value.
     */
    private String propertyId = "";

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_property_repair);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("我要报修");
        data = new ArrayList<>();
        photoData = new ArrayList<>();
        regionData = new ArrayList<>();
        regionData.add("客户区域");
        regionData.add("公共区域");
        regionData.add("外包区域");
        // Each adapter wraps the list instance itself, so later add/remove plus
        // notifyDataSetChanged is enough to refresh the views.
        repairAdapter = new CommunityRepairAdapter(data);
        recycleAdapter = new RepairRecycleAdapter(photoData);
        regionAdapter = new RepairRegionAdapter(regionData);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        recycleAdapter.setOnItemClickListener(this);
        // Three columns, so the up to three photo thumbnails fit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(recycleAdapter);

        // Created before getCommunity, which shows it straight away.
        dialog = MyDialogUtil.loadingDialog(aty);

        // Initial label is the first region, matching the regionId default of 1.
        repairRegion.setText(regionData.get(0).toString());

        getCommunity();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.repair_house_name:
                showPopup(0);
                break;
            case R.id.repair_region:
                showPopup(1);
                break;
            case R.id.repair_take_photo:
                // at most 3 photos in total
                if (photoData.size() == 0) {
                    openPhoto(3);
                } else if (photoData.size() == 1) {
                    openPhoto(2);
                } else if (photoData.size() == 2) {
                    openPhoto(1);
                } else if (photoData.size() >= 3) {
                    openPhoto(0);
                }
                break;
            case R.id.repair_submit:

                if (!cbStandard.isChecked()) {
                    MyToastUtil.createToastConfig().ToastShow(this, "请查看收费标准");
                    return;
                }

                // Shown before validation, so every failing check below must dismiss it again.
                dialog.show();
                if (photoData.size() > 0) {

                    // Content must be non-empty, and the estate label must no longer show the
                    // prompt text, which only changes once an estate is picked.
                    if (editText.getText().toString().equals("")) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(aty, "请填写内容");
                        break;
                    }

                    if (houseName.getText().toString().equals("请选择小区")) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(aty, "请选择小区");
                        break;
                    }
                    // the repair is posted once the last photo has been uploaded
                    index = 0;
                    picAddress = "";
                    // Uploads run concurrently, so addresses are appended in the order the
                    // responses arrive, not the order of photoData.
                    for (String url : photoData) {
                        uploadPhoto(url);
                    }
                } else {

                    if (editText.getText().toString().equals("")) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(aty, "请填写内容");
                        break;
                    }

                    if (houseName.getText().toString().equals("请选择小区")) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(aty, "请选择小区");
                        break;
                    }

                    // With no photos the request is posted straight away, without waiting for any
                    // upload.
                    postData(picAddress);
                }
                break;
            case R.id.property_protocol:
                Intent intent;
                // The fee page is per property, so it needs an estate to be picked first.
                if (propertyId.equals("")) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请选择小区");
                } else {
                    intent = new Intent(this, AdWebViewActivity.class);
                    intent.putExtra("title", "维修服务收费标准");
                    intent.putExtra("url", "http://h5.property-service.example/property/property/repairRules?property_id=" + propertyId);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Opens a multi-select gallery capped at i images; each picked image's original path is
     * appended to photoData, the counter is updated, the add button is hidden at three and the
     * grid refreshed.
     */
    private void openPhoto(int i) {
        RxGalleryFinal.with(aty).image().multiple().maxSize(i).imageLoader(ImageLoaderType.FRESCO).subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                for (MediaBean bean : imageMultipleResultEvent.getResult()) {
                    photoData.add(bean.getOriginalPath());
                }
                photoNum.setText(photoData.size() + "/3");
                if (photoData.size() >= 3) {
                    takePhoto.setVisibility(View.GONE);
                }
                recycleAdapter.notifyDataSetChanged();
            }
        }).openGallery();
    }

    /**
     * Flag 0 shows the estate list under houseName, flag 1 the region list under repairRegion,
     * each as wide as its anchor. Every call inflates a fresh view and PopupWindow and sets the
     * item listener again.
     */
    private void showPopup(int flag) {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        RecyclerView view = (RecyclerView) popView.findViewById(R.id.pop_recycle);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.addItemDecoration(new MyItemDecoration());

        switch (flag) {
            case 0:
                popupWindow = new PopupWindow(popView, houseName.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                view.setAdapter(repairAdapter);
                repairAdapter.notifyDataSetChanged();
                repairAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Label is estate name, a space, then the estate detail; this also makes
                        // it differ from the prompt text that submit checks for.
                        houseName.setText(data.get(position).getP_community_name() + " " + data.get(position).getEstate_detail());

                        // Both ids are kept for later: estateId goes into the repair post,
                        // propertyId selects the fee page and the ShareUtils flag.
                        estateId = data.get(position).getEstate_id();
                        propertyId = data.get(position).getProperty_id();
                        popupWindow.dismiss();

                        // fee standard counts as read once a repair was submitted for this property
                        if (ShareUtils.getString(propertyId).equals("1")) {
                            cbStandard.setChecked(true);
                        } else {
                            cbStandard.setChecked(false);
                        }
                    }
                });
                break;
            case 1:
                popupWindow = new PopupWindow(popView, repairRegion.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                view.setAdapter(regionAdapter);
                regionAdapter.notifyDataSetChanged();
                regionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        repairRegion.setText(regionData.get(position).toString());
                        // Maps the tapped label to its scope code, e.g. the second label gives
                        // regionId 2.
                        switch (regionData.get(position).toString()) {
                            case "客户区域":
                                regionId = 1;
                                break;
                            case "公共区域":
                                regionId = 2;
                                break;
                            case "外包区域":
                                regionId = 3;
                                break;
                        }
                        popupWindow.dismiss();
                    }
                });
                break;
        }

        // Semi-transparent black background; together with setOutsideTouchable, a touch outside
        // the list closes the popup.
        ColorDrawable black = new ColorDrawable(0xb0000000);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(black);
        popupWindow.setOutsideTouchable(true);
        if (flag == 0) {
            // Drops the list one pixel below whichever field opened it.
            popupWindow.showAsDropDown(houseName, 0, 1);
        } else {
            popupWindow.showAsDropDown(repairRegion, 0, 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored only so afterTextChanged can compare its length with the limit.
        wordNum = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counter shows the characters left, e.g. 37 typed gives "63/100".
        int length = num - s.length();
        wordCount.setText(length + "/100");

        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();
        // Over the limit, the character just before the cursor is removed; setText then runs this
        // watcher again with the shortened text, which passes the check.
        if (wordNum.length() > num) {
            MyToastUtil.createToastConfig().ToastShow(aty, "请不要超出字数限制");
            s.delete(selectionStart - 1, selectionEnd);
            int tem = selectionEnd;
            editText.setText(s);
            editText.setSelection(tem);
        }

    }

    /**
     * Fetches the user's repairable estates once on creation, while the loading dialog is shown.
     */
    private void getCommunity() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The sign is computed over the map as filled so far, so it has to be added after every
        // other parameter.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post()
                .url("http://api.property-service.example/property/Prepairs/getUserRepairCommunity")
                .params(map)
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
                        MyToastUtil.createToastConfig().ToastShow(PropertyRepairActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only code 200 fills the list; any other code leaves it empty
                                // without a message.
                                if (object.getInt("code") == 200) {
                                    // Each element becomes a RepairBean appended to data, and the
                                    // adapter is then given that same list.
                                    JSONArray array = new JSONArray(object.getString("data"));
                                    for (int i = 0; i < array.length(); i++) {
                                        RepairBean bean = new RepairBean();
                                        JSONObject object1 = array.getJSONObject(i);
                                        bean.setP_community_name(object1.get("p_community_name").toString());
                                        bean.setEstate_detail(object1.get("estate_detail").toString());
                                        bean.setEstate_id(object1.get("estate_id").toString());
                                        bean.setProperty_id(object1.get("property_id").toString());
                                        data.add(bean);
                                    }
                                    repairAdapter.setNewData(data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Dismissed only when a response string arrived; the null case leaves
                            // the dialog up.
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Decodes the file scaled down to fit 1080x1920, saves it to a file and posts it as the
     * multipart field "file" with a fixed file name and a 300000 ms connection timeout.
     */
    private void uploadPhoto(String url) {
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(url, 1080, 1920);
        File file = BitmapUtil.bitmapSaveToFile(aty, bitmap, url);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post()
                .addFile("file", "messenger_01.png", file)
                .url("http://api.property-service.example/property/Prepairs/uploadRepairImage")
                .params(map)
                .build()
                .connTimeOut(300000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        MyToastUtil.createToastConfig().ToastShow(PropertyRepairActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // A failed upload dismisses the dialog and shows the server
                                // message; index is not advanced, so postData is never reached for
                                // this submit.
                                if (object.getInt("code") != 200) {
                                    dialog.dismiss();
                                    MyToastUtil.createToastConfig().ToastShow(aty, object.getString("message"));
                                } else {
                                    // E.g. two photos whose uploads return "x" then "y" leave
                                    // "x,y," and index 2, which equals the photo count and
                                    // triggers the post.
                                    picAddress = picAddress + object.getString("data") + ",";
                                    index++;
                                    if (index == photoData.size()) {
                                        postData(picAddress);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the repair request from the picked estate, the text, the region code and the uploaded
     * image addresses.
     */
    private void postData(String picAddress) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("estate_id", estateId);
        map.put("repair_content", editText.getText().toString());
        map.put("repair_scope", regionId + "");
        // strip the trailing comma
        if (picAddress.equals("")) {
            map.put("repair_images", picAddress);
        } else {
            map.put("repair_images", picAddress.substring(0, picAddress.length() - 1));
        }
        // Added last so the signature covers every other field.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post()
                .url("http://api.property-service.example/property/Prepairs/addUserRepair")
                .params(map)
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
                        MyToastUtil.createToastConfig().ToastShow(PropertyRepairActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getInt("code") == 200) {
                                    // The property is marked first so the next visit finds the
                                    // checkbox pre-ticked.
                                    saveData();

                                    Intent intent = new Intent(PropertyRepairActivity.this, ReportRepairActivity.class);
                                    // Extra "arg" = 0 goes back to the caller along with
                                    // RESULT_OK.
                                    intent.putExtra("arg", 0);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, object.getString("message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Dismissed after both success and a server error message.
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Stores "1" under the property id; showPopup reads this key to tick the fee-standard
     * checkbox.
     */
    private void saveData() {
        ShareUtils.putString(propertyId,"1");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the preview with the photo path and its position as a string; request code 0 is
        // the one onActivityResult handles.
        Intent intent = new Intent(this, PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uri", photoData.get(position).toString());
        bundle.putString("position", position + "");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result for request 0 is taken to mean removing the photo at the returned
        // position, whatever the resultCode.
        if (requestCode == 0 && data != null) {
            String num1 = data.getExtras().getString("position");
            int num = Integer.parseInt(num1);
            photoData.remove(num);
            photoNum.setText(photoData.size() + "/3");
            // Below three photos the add button is shown again, undoing the hide done in
            // openPhoto.
            if (photoData.size() >= 3) {
                takePhoto.setVisibility(View.GONE);
            } else {
                takePhoto.setVisibility(View.VISIBLE);
            }
            recycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.repair_edit:
                // hide the hint while editing, restore it afterwards
                if (hasFocus) {
                    // The hint is kept in the view's tag while focused and restored from it on
                    // blur, so a focus gain must come before any blur.
                    String hint = editText.getHint().toString();
                    editText.setTag(hint);
                    editText.setHint("");
                } else {
                    editText.setHint(editText.getTag().toString());
                }
                break;
        }
    }
}
