/*
 * Lets a user publish a parking-space rental listing, or edit one passed in, by filling a form and
 * posting it to the server. The RentParkMsgBean extra "bean" picks the mode. When it is present
 * the form is filled from it and the community and space stay fixed. When it is absent the user's
 * communities and their spaces are fetched, the first of each is preselected, and the user can
 * change them through bottom-sheet pickers. A photo comes from the gallery or the camera, goes
 * through a crop step, and ends up as a file path in mPhotoPath. Submitting validates the fields,
 * asks for confirmation, then posts a signed parameter map to the release or the edit endpoint,
 * and finishes with RESULT_OK when the server answers code 200.
 */
package com.briviza.cclivetreasure;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.bean.CarParkingBean;
import com.briviza.cclivetreasure.bean.RentParkMsgBean;
import com.briviza.cclivetreasure.bean.RentParkingBean;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.SimpleRxGalleryFinal;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.x;

/**
 * Form screen whose views are injected by BindView; every view marked click = true sends its taps
 * to widgetClick, which dispatches on the view id.
 */
public class RentParkingActivity extends BaseActivity {
    /**
     * Shows the selected community name; tapping it opens the community picker, but only in create
     * mode.
     */
    @BindView(click = true, id = R.id.rent_parking_houseTv)
    private TextView rentHouseTv;
    /**
     * Shows the selected parking space name; its picker needs a community to be selected first.
     */
    @BindView(click = true, id = R.id.rent_parking_carportTv)
    private TextView rentCarportTv;
    /**
     * Holds the space type chosen from a fixed two-item picker; its text is sent as num_type.
     */
    @BindView(click = true, id = R.id.rent_parking_carportTypeTv)
    private TextView rentCarportTypeTv;
    /**
     * Holds the start date chosen in a date picker; its text is sent as effectie_time.
     */
    @BindView(click = true, id = R.id.rent_parking_startRentTv)
    private TextView rentStartRentTv;
    /**
     * Free-text rent term, sent as rent_term.
     */
    @BindView(id = R.id.rent_parking_rentDateEd)
    private EditText rentRentDateEd;
    /**
     * Free-text price, sent under the key rent_prize by both submit methods.
     */
    @BindView(id = R.id.rent_parking_priceEd)
    private EditText rentPriceEd;
    @BindView(id = R.id.rent_parking_contentEd)
    private EditText contentEd;
    @BindView(id = R.id.rent_parking_titleEd)
    private EditText titleEd;
    @BindView(click = true, id = R.id.rent_parking_imv)
    private ImageView rentImv;
    @BindView(click = true, id = R.id.rent_parking_subBtn)
    private Button subBtn;

    private Uri imageUri;
    private File cameraSavePath;
    /**
     * Empty string means no new photo has been chosen; create mode refuses to submit while it is
     * empty, and edit mode then resends the existing rent_file_id instead of uploading a file.
     */
    private String mPhotoPath = "";
    /**
     * Last bitmap decoded from a crop result, used for the preview in some result paths.
     */
    private Bitmap head;
    /**
     * Directory where setPicToView writes its timestamped JPEG files.
     */
    private static String path = "/sdcard/myRent/";// sd路径
    /*
    停车场列表
     */
    private ArrayList<RentParkingBean> list = new ArrayList<>();
    /**
     * Names parallel to list, index for index, so a picker position is also an index into list.
     */
    private ArrayList<String> houseNamelist = new ArrayList<>();
    /**
     * Community currently chosen; its list is the source for the space picker and for community_id
     * and community_name on create.
     */
    private RentParkingBean selectHouseBean = null;
    /**
     * Names parallel to selectHouseBean.list, rebuilt before each space picker is shown.
     */
    private ArrayList<String> parkNamelist = new ArrayList<>();
    /**
     * Space currently chosen; supplies num_id and num_name on create.
     */
    private CarParkingBean selectParkBean = null;

    /**
     * Non-null only when the listing to edit arrived in the intent; it switches the validation
     * branch, the submit endpoint and whether community and space can be changed.
     */
    private RentParkMsgBean bean = null;

    /**
     * Confirmation dialog, reused for every submit; showDialog rebinds its listeners each time.
     */
    private AllStyleDialog delDialog = null;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.rent_parking_layout);
    }

    @Override
    protected void initWidget() {
        // Sets the title bar text and enables the back area provided by BaseActivity.
        defaultInit("发布出租信息");
        showLeftHotArea();
        // Loading dialog that each network call shows before its request and dismisses in its
        // callbacks.
        dialog = MyDialogUtil.loadingDialog(aty);
        delDialog = new AllStyleDialog(aty);
        // Permissions are requested before any data is loaded; the result is not awaited.
        getPersimmions();
        // Fills the form, or starts the community fetch, depending on the intent extras.
        initdata();
    }

    private void initdata() {
        // Clears the editable fields first so that create mode starts blank.
        rentRentDateEd.setText("");
        rentPriceEd.setText("");
        titleEd.setText("");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If there are no extras or no "bean" key, bean stays null and the screen runs in
            // create mode.
            bean = (RentParkMsgBean) bundle.getSerializable("bean");
        }

        if (bean == null) {
            // Create mode: the request is asynchronous, so list stays empty and the pickers show
            // "no data" until the response arrives.
            getRentParkingMsg();
        } else {
            // The existing image is shown only when its URL is non-empty; mPhotoPath stays empty,
            // so an edit keeps the server image unless a new photo is picked.
            if (bean.getRent_image_url() != null && bean.getRent_image_url().length() > 0) {
                x.image().bind(rentImv, bean.getRent_image_url());
            }
            // Prefixing with an empty string turns each getter result into text for the view.
            rentHouseTv.setText("" + bean.getCommunity_name());
            rentCarportTv.setText("" + bean.getNum_name());
            rentCarportTypeTv.setText("" + bean.getNum_type());
            rentStartRentTv.setText("" + bean.getEffectie_time());
            rentRentDateEd.setText("" + bean.getRent_term());
            rentPriceEd.setText("" + bean.getRent_price());
            titleEd.setText("" + bean.getRent_message_title());

            // The description is shown only when it is non-null and non-empty; otherwise the field
            // is cleared.
            if (bean.getRent_message_description() != null && bean.getRent_message_description().length()
                    > 0) {
                contentEd.setText("" + bean.getRent_message_description());
            } else {
                contentEd.setText("");
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Routes clicks from the BindView views to the matching picker, the photo chooser or the
        // submit checks.
        switch (v.getId()) {
            case R.id.rent_parking_houseTv:
                // The community is fixed in edit mode, so the picker opens only while bean is
                // null.
                if (bean == null) {
                    // list is filled by getRentParkingMsg; an empty list means the data has not
                    // arrived or the server returned none.
                    if (list.size() > 0) {
                        // Names are rebuilt right before showing the picker so positions match the
                        // current list.
                        getHouseList();
                        if (houseNamelist.size() > 0) {
                            showHouseDialog();
                        }
                    } else {
                        MyToastUtil.createToastConfig().ToastShow(aty, "暂无数据");
                    }
                } else {
                    MyToastUtil.createToastConfig().ToastShow(aty, "小区名称不可编辑");
                }

                break;
            case R.id.rent_parking_carportTv:
                if (bean == null) {
                    // Spaces belong to a community, so a community must be chosen before the space
                    // picker can be built.
                    if (selectHouseBean != null) {
                        getParkList();
                        if (parkNamelist.size() > 0) {
                            showParkDialog();
                        }
                    } else {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择小区");
                    }
                } else {
                    MyToastUtil.createToastConfig().ToastShow(aty, "车位名称不可编辑");
                }

                break;
            case R.id.rent_parking_carportTypeTv:
                showParkTypeDialog();
                break;
            case R.id.rent_parking_startRentTv:
                showDateDialog();
                break;
            case R.id.rent_parking_imv:
                showTypeDialog();
                break;
            case R.id.rent_parking_subBtn:
                // Create mode checks the photo, community and space first, then the shared fields;
                // the first failing check shows a toast and returns, so only one message appears
                // per tap.
                if (bean == null) {
                    // mPhotoPath becomes non-empty only after a crop or camera callback records
                    // the image path.
                    if ("".equals(mPhotoPath)) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先添加车位实景图");
                        return;
                    } else if (selectHouseBean == null) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择小区");
                        return;
                    } else if (selectParkBean == null) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择车位");
                        return;
                    } else if (rentCarportTypeTv.getText() == null || rentCarportTypeTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择车位类型");
                        return;
                    } else if (rentStartRentTv.getText() == null || rentStartRentTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择出租日期");
                        return;
                    } else if (rentRentDateEd.getText() == null || rentRentDateEd.getText().equals("") || rentRentDateEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请设置租期");
                        return;
                    } else if (rentPriceEd.getText() == null || rentPriceEd.getText().equals("") || rentPriceEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请设置价格");
                        return;
                    } else if (titleEd.getText() == null || titleEd.getText().equals("") || titleEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "标题不能为空");
                        return;
                    }
                    // Nothing is sent here; the request starts only from the OK button of the
                    // confirmation dialog.
                    showDialog("发布后您的车辆将无法驶入车库", "提示", "确定");
                } else {
                    // Edit mode skips the photo, community and space checks because those values
                    // come from bean.
                    if (rentCarportTypeTv.getText() == null || rentCarportTypeTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择车位类型");
                        return;
                    } else if (rentStartRentTv.getText() == null || rentStartRentTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择出租日期");
                        return;
                    } else if (rentRentDateEd.getText() == null || rentRentDateEd.getText().equals("") || rentRentDateEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请设置租期");
                        return;
                    } else if (rentPriceEd.getText() == null || rentPriceEd.getText().equals("") || rentPriceEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请设置价格");
                        return;
                    } else if (titleEd.getText() == null || titleEd.getText().equals("") || titleEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "标题不能为空");
                        return;
                    }
                    showDialog("发布后您的车辆将无法驶入车库", "提示", "确定");
                }


                break;
        }
    }

    /**
     * Shows the shared confirmation dialog, sets its texts and attaches fresh listeners; OK
     * dismisses it and submits through the method that matches the current mode.
     */
    private void showDialog(String text, String title, String ok) {
        //提示dialog
        delDialog.show();
        delDialog.setTimeStr(title, text, ok);
        delDialog.setDetermineBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                // bean null means a new listing (release endpoint); otherwise the edit endpoint is
                // used.
                if (bean == null) {
                    subRentParkingMsg();
                } else {
                    subRentParkingMsg2();
                }
            }
        });
        delDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
            }
        });
    }

    /**
     * Copies each community name into houseNamelist in list order, keeping positions aligned for
     * the picker.
     */
    private void getHouseList() {
        houseNamelist.clear();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            houseNamelist.add(list.get(i).getCommunity_name());
        }
    }

    /**
     * Requires selectHouseBean to be non-null, which widgetClick checks before calling; names keep
     * the order of the community's space list.
     */
    private void getParkList() {
        parkNamelist.clear();
        int length = selectHouseBean.list.size();
        for (int i = 0; i < length; i++) {
            parkNamelist.add(selectHouseBean.list.get(i).getNum_name());
        }
    }

    /**
     * Bottom-sheet picker of community names; a tap stores the matching bean by the same position
     * and closes the sheet.
     */
    private void showHouseDialog() {
        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(houseNamelist);
        dialog.setTimeStr("请选择小区");
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rentHouseTv.setText(houseNamelist.get(position));
                selectHouseBean = list.get(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Bottom-sheet picker of space names for the selected community; the tapped position indexes
     * selectHouseBean.list directly.
     */
    private void showParkDialog() {
        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(parkNamelist);
        dialog.setTimeStr("请选择车位");
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rentCarportTv.setText(parkNamelist.get(position));
                selectParkBean = selectHouseBean.list.get(position);
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers two fixed space types; the chosen label is copied into the view and later sent as
     * num_type.
     */
    private void showParkTypeDialog() {
        final ArrayList<String> tempList = new ArrayList<>();
        tempList.add("地上");
        tempList.add("地下");
        final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
        dialog.setList(tempList);
        dialog.setTimeStr("请选择类型");
        dialog.show();
        dialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rentCarportTypeTv.setText(tempList.get(position));
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a date picker preset to today.
     */
    private void showDateDialog() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, hence +1: index 2 with day 5 becomes
                // "<year>-3-5 " with no zero padding and a trailing space, and that text is sent
                // as is.
                rentStartRentTv.setText(new StringBuffer().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).append(" "));
            }
        }, year, month, day).show();
    }

    /**
     * Fetches the user's communities with their spaces, fills list with RentParkingBean items each
     * holding CarParkingBean children, then preselects the first entries.
     */
    private void getRentParkingMsg() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the "User" preferences, falling back to an empty string.
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // In every request here, sign is put last, after all other parameters, and is computed
        // with Md5Base from the map at that point.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils
                .post()
                .url("https://api.parkrent.example/api/parknumrent/get_parknum_rental_info_by_uid")
                .params(params)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The raw body text is what onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------  e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("https://api.parkrent.example/api/parknumrent/get_parknum_rental_info_by_uid\n-GETRENTPARKINGMSG----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // Any code other than 200 just shows the server's message.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {

                                // data is parsed with fastjson; each element is a Map that is
                                // wrapped in an org.json JSONObject to read fields.
                                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("data"));
                                int length = jsonArray.size();
                                // An empty array shows the message and leaves list unchanged.
                                if (length == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    // list is cleared before refilling so repeated loads do not
                                    // duplicate communities.
                                    if (list.size() > 0) {
                                        list.clear();
                                    }
                                    for (int i = 0; i < length; i++) {
                                        RentParkingBean item = new RentParkingBean();
                                        JSONObject thisObj = new JSONObject((Map) jsonArray.get(i));
                                        item.setCommunity_id(thisObj.get("community_id").toString());
                                        item.setCommunity_name(thisObj.get("community_name").toString());

                                        // Each community's parknum array becomes its child list of
                                        // spaces; an empty array leaves the child list empty.
                                        JSONArray jsonArray2 = JSONArray.parseArray(thisObj.getString("parknum"));
                                        int length2 = jsonArray2.size();
                                        if (length2 > 0) {
                                            for (int j = 0; j < length2; j++) {
                                                CarParkingBean item2 = new CarParkingBean();
                                                JSONObject thisObj2 = new JSONObject((Map) jsonArray2.get(j));
                                                item2.setNum_id(thisObj2.get("num_id").toString());
                                                item2.setNum_name(thisObj2.get("num_name").toString());

                                                item.list.add(item2);
                                            }
                                        }

                                        list.add(item);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both success and a JSON parse failure, so a partly parsed
                        // list still gets a default selection.
                        initHouseAndPark();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Preselects the first community and, if it has any, its first space; with no spaces
     * selectParkBean keeps its previous value.
     */
    private void initHouseAndPark() {
        if (list.size() > 0) {
            rentHouseTv.setText(list.get(0).getCommunity_name());
            selectHouseBean = list.get(0);
            if (list.get(0).list.size() > 0) {
                rentCarportTv.setText(list.get(0).list.get(0).getNum_name());
                selectParkBean = list.get(0).list.get(0);
            }
        }
    }

    /**
     * Posts a new listing with the photo; the checks in widgetClick make sure the selected
     * community, space and photo path are set before this runs.
     */
    private void subRentParkingMsg() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("num_id", selectParkBean.getNum_id());
        params.put("num_name", selectParkBean.getNum_name());
        params.put("community_id", selectHouseBean.getCommunity_id());
        params.put("community_name", selectHouseBean.getCommunity_name());
        params.put("num_type", rentCarportTypeTv.getText().toString());
        params.put("effectie_time", rentStartRentTv.getText().toString());
        params.put("rent_term", rentRentDateEd.getText().toString());
        params.put("rent_prize", rentPriceEd.getText().toString());
        params.put("rent_message_title", titleEd.getText().toString());
        // The description key is always sent, with an empty value when there is no text.
        if (contentEd.getText() == null) {
            params.put("rent_message_description", "");
        } else {
            params.put("rent_message_description", contentEd.getText().toString());
        }
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        // The photo goes as a multipart part named "file" with the fixed file name
        // rent_parking.png, whatever its real format.
        OkHttpUtils
                .post()
                .addFile("file", "rent_parking.png", new File(mPhotoPath))
                .url("http://api.parkrent.example/api/parknumrent/release_rental_info")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------  e = " + e);
                        // The request may have reached the server, so the toast says the outcome
                        // is unknown rather than failed.
                        MyToastUtil.createToastConfig().ToastShow(aty, "发布结果未知，请稍后查看");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                                Intent intent = new Intent();
                                // The caller receives RESULT_OK with an empty intent, and this
                                // screen closes.
                                RentParkingActivity.this.setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable response gets the same "result unknown" toast as a
                            // network error.
                            MyToastUtil.createToastConfig().ToastShow(aty, "发布结果未知，请稍后查看");
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Posts edits to an existing listing; rent_id and the community and space ids come from bean,
     * the rest from the form.
     */
    private void subRentParkingMsg2() {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        params.put("rent_id", bean.getRent_id());
        params.put("num_id", bean.getNum_id());
        params.put("num_name", bean.getNum_name());
        params.put("community_id", bean.getCommunity_id());
        params.put("community_name", bean.getCommunity_name());
        params.put("num_type", rentCarportTypeTv.getText().toString());
        params.put("effectie_time", rentStartRentTv.getText().toString());
        params.put("rent_term", rentRentDateEd.getText().toString());
        params.put("rent_prize", rentPriceEd.getText().toString());
        params.put("rent_message_title", titleEd.getText().toString());
        if (contentEd.getText() == null) {
            params.put("rent_message_description", "");
        } else {
            params.put("rent_message_description", contentEd.getText().toString());
        }
        // Without a new photo the existing rent_file_id is sent so the server keeps the old image;
        // with a new photo it is left out and the file is uploaded instead.
        if ("".equals(mPhotoPath)) {
            params.put("rent_file_id", bean.getRent_file_id().toString());
        }
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        // The two branches differ only in whether a file part is attached; both callbacks handle
        // the response the same way.
        if ("".equals(mPhotoPath)) {
            OkHttpUtils
                    .post()
                    .url("http://api.parkrent.example/api/parknumrent/edit_release_rental_info")
                    .params(params)
                    .build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response) throws Exception {
                            System.out.println("-----------parseNetworkResponse");
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // On network failure only the loading dialog closes, with no toast.
                            System.out.println("-----------onError-------  e = " + e);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            System.out.println("http://api.parkrent.example/api/parknumrent/edit_release_rental_info\n-SUBRENTPARKINGMSG----------response = " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code != 200) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    RentParkingActivity.this.setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
        } else {
            OkHttpUtils
                    .post()
                    .addFile("file", "rent_parking.png", new File(mPhotoPath))
                    .url("http://api.parkrent.example/api/parknumrent/edit_release_rental_info")
                    .params(params)
                    .build()
                    .execute(new Callback<String>() {
                        @Override
                        public String parseNetworkResponse(Response response) throws Exception {
                            System.out.println("-----------parseNetworkResponse");
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            System.out.println("-----------onError-------  e = " + e);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            System.out.println("http://api.parkrent.example/api/parknumrent/edit_release_rental_info\n-SUBRENTPARKINGMSG----------response = " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code != 200) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    RentParkingActivity.this.setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * On API 23 and above this requests camera and storage permissions every time, without waiting
     * for the answer, then shows a dialog offering the gallery or the camera.
     */
    private void showTypeDialog() {
        //获取相机权限
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从相册中去获取
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // Picks from MediaStore images; the result comes back to onActivityResult with
                // request code 1, which starts cropPhoto.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path is handled by SimpleRxGalleryFinal, which runs capture and crop
                // and reports back through the listener set in openCamera.
                openCamera();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to SimpleRxGalleryFinal first, so its camera and crop flow receives
        // its own results; the switch then handles this activity's request codes.
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //如果是直接从相册获取
            case 1:
                // Gallery pick: the chosen image is sent to cropPhoto, whose result returns as
                // code 7.
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());//裁剪图片
                }
                break;
            //如果是调用相机拍照时
            case 2:
                if (resultCode == RESULT_OK) {
                    // Crops the fixed head.jpg file at the root of external storage.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));//裁剪图片
                }

                break;
            //取得裁剪后的图片
            case 3:
                // Saves and previews head without checking resultCode.
                setPicToView(head);//保存在SD卡中
                break;
            case 5:   //7.0拍照
                // On API 24 and above the crop source is a file URI built from cameraSavePath;
                // below that it is imageUri. Both crop results return as code 6.
                if (Build.VERSION.SDK_INT >= 24) {
                    startPhotoCrop(Uri.fromFile(cameraSavePath));
                } else {
                    startPhotoCrop(imageUri);
                }
                break;

            case 6: //7.0裁剪
                try {
                    // Records the file path behind cropImgUri as the upload source, then decodes
                    // it for the preview.
                    mPhotoPath = getRealFilePath(getApplicationContext(), cropImgUri);
                    head = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(cropImgUri));
                    rentImv.setImageBitmap(head);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case 7: //7.0裁剪
                // Result of cropPhoto: the crop wrote into the file behind uri2, whose real path
                // becomes mPhotoPath and whose content becomes the preview.
                if (resultCode == RESULT_OK) {
                    try {
                        mPhotoPath = getRealFilePath(getApplicationContext(), uri2);
                        InputStream in = this.getContentResolver().openInputStream(uri2);
                        try {
                            head = BitmapFactory.decodeStream(in);
                        } finally {
                            // The stream is closed in finally so it is released even if decoding
                            // throws.
                            if (in != null) {
                                in.close();
                            }
                        }
                        rentImv.setImageBitmap(head);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
        // super is called after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a capture-and-crop flow; the listener returns this activity as host and receives the
     * cropped image URI.
     */
    private void openCamera() {
        //启动相机程序
        SimpleRxGalleryFinal.get().init(new SimpleRxGalleryFinal.RxGalleryFinalCropListener() {
            @Override
            public Activity getSimpleActivity() {
                return RentParkingActivity.this;
            }

            @Override
            public void onCropSuccess(Uri uri) {
                // The URI path is used as the file path both for the later upload and for the
                // Glide preview.
                mPhotoPath = uri.getPath();
                try {
                    InputStream in = RentParkingActivity.this.getContentResolver().openInputStream(uri);
                    try {
                        // head is decoded for consistency with the other paths; the preview itself
                        // is loaded by Glide from mPhotoPath.
                        head = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                GlideUtils.loadImage(getApplicationContext(), mPhotoPath, rentImv);
            }

            @Override
            public void onCropCancel() {
                // A cancelled crop leaves mPhotoPath unchanged, so any earlier photo stays
                // selected.
                Toast.makeText(getSimpleActivity(), "裁剪被取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCropError(String errorMsg) {
                Toast.makeText(getSimpleActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }).openCamera();

    }

    /**
     * Asks a crop activity for a square 150x150 result returned as data, with request code 6.
     */
    private void startPhotoCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 6);
    }

    /**
     * Turns a URI into a file path: a missing or file scheme gives the URI path, and a content
     * scheme reads the MediaStore DATA column. Any other scheme, a null cursor or an empty result
     * gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    // The index is -1 when the provider has no DATA column, and data then stays
                    // null.
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            // The id is read before the cursor is closed.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // The cursor can be non-null yet empty, so it is closed on this branch too.
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Source read back in request code 6.
     */
    private Uri cropImgUri;
    /**
     * Crop output target, the MediaStore URI of the cache file; it is read back in request code 7.
     */
    private Uri uri2;
    //裁剪
    public void cropPhoto(Uri uri) {
        // Recreates an empty head.jpg in the external cache directory so that each crop writes
        // into a fresh file.
        File fileCropUri = new File( getExternalCacheDir(), "head.jpg");
        try{
            if (fileCropUri.exists()) {
                fileCropUri.delete();
            }
            fileCropUri.createNewFile();
        }catch (IOException e){
            e.printStackTrace();
        }
        uri2 = uri;

        // The cache file is registered with MediaStore so the crop activity can write through a
        // content URI; this is null if the file does not exist.
        uri2 = getImageContentUri(getApplicationContext(), fileCropUri);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // The cropped image is written to uri2 instead of being returned in the intent.
        intent.putExtra("output", uri2);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // This replaces the earlier return-data true under the same key, so the result arrives
        // only through the output URI.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); //no face detection
        // The result returns to onActivityResult as request code 7.
        startActivityForResult(intent, 7);
    }

    //保存裁剪之后的图片数据
    private void setPicToView(Bitmap mBitmap) {
        // Nothing is saved unless external storage is mounted.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        // 创建文件夹
        new File(path).mkdirs();
        // File names combine the current millisecond time with head.jpg, so each save gets a new
        // file in path.
        mPhotoPath = path + System.currentTimeMillis() + "head.jpg";
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(mPhotoPath);
            BitmapFactory.decodeStream(this.getContentResolver().openInputStream(Uri.parse(mPhotoPath))).compress(Bitmap.CompressFormat.JPEG, 100, b);
            rentImv.setImageBitmap(head);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed in finally, whether or not writing succeeded.
            if (b != null) {
                try {
                    b.flush();
                    b.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }

        }
    }

    //获取动态权限
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Gets one line appended for each permission for which addPermission returns true; it starts
     * as null.
     */
    private String permissionInfo;

    /**
     * On API 23 and above, collects the location permissions not yet granted, then runs storage
     * and phone state through addPermission. Everything collected is requested in a single call
     * with code 127.
     */
    private void getPersimmions() {
        if(Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false only when the permission is not granted and no rationale is due, in which case
     * it is added to the list. Returns true when the permission is already granted, or when a
     * rationale should be shown, and then it is not added. Example: storage not granted with no
     * rationale is added and returns false.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)){
                return true;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the base class; no permission result is acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
