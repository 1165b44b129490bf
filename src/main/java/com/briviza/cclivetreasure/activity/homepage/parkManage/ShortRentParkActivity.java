/*
 * Publishes a short-term rental of a parking space, or edits an existing one when a
 * RentParkMsgBean arrives under the "bean" extra. In create mode it loads the user's communities
 * and their spaces from the server and preselects the first of each. The user then picks a space
 * type, start date, term, an optional daily hour window and a cropped photo; in edit mode the
 * community and space stay fixed to the passed bean. Choosing a community or a type asks the
 * server for that community's price, which fills the price field. Submitting checks the fields,
 * asks for confirmation, then posts a signed form to the add or update endpoint and finishes with
 * RESULT_OK when the server answers code 200.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.CarParkingBean;
import com.briviza.cclivetreasure.bean.RentParkMsgBean;
import com.briviza.cclivetreasure.bean.RentParkingBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class ShortRentParkActivity extends BaseActivity {

    @BindView(click = true, id = R.id.short_rent_parking_imv)
    private ImageView rentImv;

    /**
     * Filled by showDateDialog as year-month-day with month and day padded to two digits;
     * submitted as begin_srent_time.
     */
    @BindView(click = true, id = R.id.short_rent_parking_startRentTv)
    private TextView rentStartRentTv;//出租日期
    /**
     * Free-text term; submit refuses an empty value and sends the text as rent_term.
     */
    @BindView(id = R.id.short_rent_parking_rentDateEd)
    private EditText rentRentDateEd;//租赁期限
    /**
     * Not typed by the user in create flow: getParkPrice writes the community price returned by
     * the server here, and submit sends it as rent_prize.
     */
    @BindView(id = R.id.short_rent_parking_priceEd)
    private TextView rentPriceEd;//出租费用

    /**
     * Tappable only in create mode; widgetClick shows a toast instead when bean is set.
     */
    @BindView(click = true, id = R.id.short_rent_parking_houseTv)
    private TextView rentHouseTv;
    @BindView(click = true, id = R.id.short_rent_parking_carportTv)
    private TextView rentCarportTv;

    /**
     * Holds one of the two labels offered by showParkTypeDialog; it is sent as num_type on submit
     * and as community_type when asking for a price.
     */
    @BindView(click = true, id = R.id.short_rent_parking_carportTypeTv)
    private TextView rentCarportTypeTv;

    /**
     * Start and end of an optional daily hour window; if a start is chosen the submit checks also
     * require an end, and both are only sent when both are filled.
     */
    @BindView(click = true, id = R.id.short_rent_parking_rentHourTv1)
    private TextView startTv;
    @BindView(click = true, id = R.id.short_rent_parking_rentHourTv2)
    private TextView endTv;

    @BindView(id = R.id.short_rent_parking_contentEd)
    private EditText contentEd;//出租信息说明
    @BindView(click = true, id = R.id.short_rent_parking_subBtn)
    private Button subBtn;

    /**
     * Stays empty until setPicToView saves a cropped photo; create mode refuses to submit while it
     * is empty, and edit mode uploads a file only when it is non-empty.
     */
    private String mPhotoPath = "";
    /**
     * Bitmap returned in the crop result's "data" extra; it is written to disk and shown in
     * rentImv.
     */
    private Bitmap head;// 裁剪后的图片Bitmap
    /**
     * Folder under external storage where cropped photos are saved; static, so it is computed once
     * when the class loads.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/myShortRent/";// sd路径
    /**
     * Gains a text line for each permission for which addPermission returns true in
     * getPersimmions.
     */
    private String permissionInfo;

    /**
     * Communities parsed from the server, each carrying its own list of spaces; houseNamelist is
     * rebuilt from it so a dialog position is also an index here.
     */
    private ArrayList<RentParkingBean> list = new ArrayList<>();
    private ArrayList<String> houseNamelist = new ArrayList<>();
    private ArrayAdapter<String> dialogAdapter;
    /**
     * Twenty-four hourly labels, zero-padded so that String.compareTo orders them the same way as
     * the hours they show.
     */
    private String[] datas = {"00:00", "01:00", "02:00", "03:00", "04:00",
            "05:00", "06:00", "07:00", "08:00", "09:00",
            "10:00", "11:00", "12:00", "13:00", "14:00",
            "15:00", "16:00", "17:00", "18:00", "19:00",
            "20:00", "21:00", "22:00", "23:00",};
    /**
     * Community chosen in create mode; null until initHouseAndPark or showHouseDialog sets it, and
     * getParkList reads its space list.
     */
    private RentParkingBean selectHouseBean = null;


    /**
     * Names of the chosen community's spaces, index-parallel with selectHouseBean.list.
     */
    private ArrayList<String> parkNamelist = new ArrayList<>();
    /**
     * Space chosen from selectHouseBean.list; cleared when a different community is picked so a
     * space from another community is never submitted.
     */
    private CarParkingBean selectParkBean = null;

    /**
     * Non-null means edit mode: it fixes community and space, skips the server load, and routes
     * submit to subRentParkingMsg2.
     */
    private RentParkMsgBean bean = null;//传进来的短租车位Bean
    /**
     * Confirmation dialog shown before every submit; its confirm button triggers the actual
     * upload.
     */
    private AllStyleDialog delDialog = null;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.short_rent_parking_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("发布短租信息");
        showLeftHotArea();

        // Must be created before initdata, because getRentParkingMsg shows this loading dialog
        // right away in create mode.
        dialog = MyDialogUtil.loadingDialog(aty);
        delDialog = new AllStyleDialog(aty);
        // Asks for runtime permissions at startup; photo capture asks for camera and storage again
        // separately in showTypeDialog.
        getPersimmions(); // 动态获取定位、存储和电话状态权限
        initdata();
    }

    private void initdata() {
        // Start both fields empty so the submit checks see no value until one is entered or copied
        // from bean.
        rentRentDateEd.setText("");
        rentCarportTypeTv.setText("");

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // A listing passed by the caller switches the screen into edit mode.
            bean = (RentParkMsgBean) mBundle.getSerializable("bean");
        }
        if (bean == null) {
            // Create mode: load the user's communities and spaces; the first of each is
            // preselected once the response arrives.
            getRentParkingMsg();
        } else {

            // The image is only bound when a non-empty URL exists, leaving the default image
            // otherwise.
            if (bean.getRent_image_url() != null && bean.getRent_image_url().length() > 0) {
                x.image().bind(rentImv, bean.getRent_image_url());
            }
            rentHouseTv.setText("" + bean.getCommunity_name());
            rentCarportTv.setText("" + bean.getNum_name());
            rentCarportTypeTv.setText("" + bean.getNum_type());

            rentStartRentTv.setText("" + bean.getEffectie_time());
            rentRentDateEd.setText("" + bean.getRent_term());
            rentPriceEd.setText("" + bean.getRent_price());

            startTv.setText("" + bean.getStartFrame());
            endTv.setText("" + bean.getEndFrame());
            // An empty description stays empty rather than being copied from bean.
            if (bean.getRent_message_description() != null && bean.getRent_message_description().length() > 0) {
                contentEd.setText("" + bean.getRent_message_description());
            } else {
                contentEd.setText("");
            }
        }

        // One adapter over datas serves every hour dialog, so the "which" index in its click
        // callback is an index into datas.
        dialogAdapter = new ArrayAdapter<String>(ShortRentParkActivity.this, android.R.layout.simple_list_item_1, datas);

    }

    /**
     * Shows the hour list; for the start it stores any hour, for the end it accepts only hours not
     * earlier than the current start. For example, with start "08:00", picking "07:00" gives a
     * negative compareTo and a toast, while "08:00" itself is accepted.
     */
    public void showHourDialog(final boolean isStart) {
        AlertDialog.Builder builder = new AlertDialog.Builder(aty);
        builder.setTitle("请选择时间：");
        builder.setAdapter(dialogAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isStart) {
                    startTv.setText(datas[which]);
                } else {
                    // The start can change after the end was set without this check running again,
                    // so an end earlier than the start is only blocked at the moment the end is
                    // picked.
                    if (startTv.getText() != null && !startTv.getText().equals("") &&
                            startTv.getText().length() > 0 &&
                            datas[which].compareTo(startTv.getText().toString()) >= 0) {
                        endTv.setText(datas[which]);
                    } else {
                        MyToastUtil.createToastConfig().ToastShow(aty, "结束时间不能小与开始时间");
                    }

                }

            }
        });
        builder.show();
    }

    @Override
    public void widgetClick(View v) {
        // Lets the base activity handle the click first, then the switch handles this screen's
        // bound views.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.short_rent_parking_imv://点击图片
                showTypeDialog();
                break;

            case R.id.short_rent_parking_houseTv:
                // In edit mode the community is fixed, so the picker is only offered in create
                // mode and only after the server list has arrived.
                if (bean == null) {
                    if (list.size() > 0) {
                        // Names are rebuilt from list on each tap so they always match the latest
                        // server response.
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

            case R.id.short_rent_parking_carportTv:
                if (bean == null) {
                    // Spaces depend on the chosen community, so the picker is refused until
                    // selectHouseBean is set.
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

            case R.id.short_rent_parking_carportTypeTv://车位类型
                showParkTypeDialog();
                break;

            case R.id.short_rent_parking_rentHourTv1://开始时间段
                showHourDialog(true);
                break;

            case R.id.short_rent_parking_rentHourTv2://结束时间段
                // The end picker needs a start to compare against, so it is only opened once a
                // start is shown.
                if (startTv.getText() != null && !startTv.getText().equals("") &&
                        startTv.getText().length() > 0) {
                    showHourDialog(false);
                } else {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请先选择开始时间段");
                }

                break;
            case R.id.short_rent_parking_startRentTv://出租日期
                showDateDialog();
                break;
            case R.id.short_rent_parking_subBtn:

                // Create mode checks, in order: photo, community, space, type, date, term and hour
                // window; the first failure shows a toast and stops the submit.
                if (bean == null) {
                    if ("".equals(mPhotoPath) ) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先添加车位实景图");
                        return;
                    }
                    if (selectHouseBean == null) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择小区");
                        return;
                    }
                    if (selectParkBean == null) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择车位");
                        return;
                    }
                    if (rentCarportTypeTv.getText() == null || rentCarportTypeTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择车位类型");
                        return;
                    }

                    if (rentStartRentTv.getText() == null || rentStartRentTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择出租日期");
                        return;
                    }
                    if (rentRentDateEd.getText() == null || rentRentDateEd.getText().equals("") ||
                            rentRentDateEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请设置租期");
                        return;
                    }

                    // The hour window is optional: with no start nothing is checked, but a start
                    // without an end blocks submission.
                    if (startTv.getText() != null && !startTv.getText().equals("") &&
                            startTv.getText().length() > 0) {
                        if (endTv.getText() != null && !endTv.getText().equals("") &&
                                endTv.getText().length() > 0) {

                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, "请先选择出租时间段");
                            return;
                        }
                    }

                    // Nothing is sent yet; the confirm button of this dialog starts the upload.
                    showDialog("在租期内您的车辆将无法驶入车库", "提示", "确定");

                } else {

                    // Edit mode skips the photo, community and space checks because those values
                    // come from bean and the existing photo can be kept.
                    if (rentCarportTypeTv.getText() == null || rentCarportTypeTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择车位类型");
                        return;
                    }

                    if (rentStartRentTv.getText() == null || rentStartRentTv.getText().equals("")) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请先选择出租日期");
                        return;
                    }
                    if (rentRentDateEd.getText() == null || rentRentDateEd.getText().equals("") ||
                            rentRentDateEd.getText().length() <= 0) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "请设置租期");
                        return;
                    }

                    if (startTv.getText() != null && !startTv.getText().equals("") &&
                            startTv.getText().length() > 0) {
                        if (endTv.getText() != null && !endTv.getText().equals("") &&
                                endTv.getText().length() > 0) {

                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, "请先选择出租时间段");
                            return;
                        }
                    }

                    showDialog("在租期内您的车辆将无法驶入车库", "提示", "确定");
                }

                break;
        }
    }

    /**
     * Fills and shows the shared confirmation dialog; confirm dismisses it and sends either a new
     * listing or an update depending on bean, cancel only dismisses it.
     */
    private void showDialog(String timeStr, String title, String btn) {
        delDialog.show();
        delDialog.setTimeStr(title, timeStr, btn);
        delDialog.setDetermineBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog.dismiss();
                // The same mode switch used in widgetClick picks the endpoint, so the checks and
                // the request always match.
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
     * Copies community names from list in the same order, so a position in the dialog is a valid
     * index into list.
     */
    private void getHouseList() {
        houseNamelist.clear();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            houseNamelist.add(list.get(i).getCommunity_name());
        }
    }

    /**
     * Called only after selectHouseBean is checked for null; the names keep the order of
     * selectHouseBean.list for position lookups.
     */
    private void getParkList() {
        parkNamelist.clear();
        int size = selectHouseBean.list.size();
        for (int i = 0; i < size; i++) {
            parkNamelist.add(selectHouseBean.list.get(i).getNum_name());
        }
    }

    /**
     * Bottom-sheet picker for communities; a pick updates the label and selection and then tries
     * to fetch a price.
     */
    private void showHouseDialog() {
        MyBottomDialog3 myBottomDialog3 = new MyBottomDialog3(aty);
        myBottomDialog3.setList(houseNamelist);
        myBottomDialog3.setTimeStr("请选择小区");
        myBottomDialog3.show();
        myBottomDialog3.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rentHouseTv.setText(houseNamelist.get(position));
                // Reference comparison against the stored bean: re-picking the same community
                // keeps the chosen space, and a different one clears it.
                if (selectHouseBean != list.get(position)) {
                    selectParkBean = null;
                    rentCarportTv.setText("");
                }
                selectHouseBean = list.get(position);
                myBottomDialog3.dismiss();
                // Price depends on community and type, so it is requested again after every
                // community change.
                getPrice();
            }
        });
    }

    //获取价格
    private void getPrice() {
        // Prices need both a community and a type; if either label is empty no request is made.
        if (rentHouseTv.getText() != null && !rentHouseTv.getText().equals("") &&
                rentHouseTv.getText().length() > 0) {

        } else {
            return;
        }
        if (rentCarportTypeTv.getText() != null && !rentCarportTypeTv.getText().equals("") &&
                rentCarportTypeTv.getText().length() > 0) {

        } else {
            return;
        }
        // Reached only when both labels are filled, which getParkPrice relies on for its
        // parameters.
        getParkPrice();
    }

    /**
     * Asks the server for the chosen community's price for the chosen space type and shows it in
     * rentPriceEd, with the loading dialog up during the request.
     */
    private void getParkPrice() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // Create mode uses the picked community; edit mode uses the community of the listing being
        // edited.
        if (bean == null) {
            map.put("community_id", selectHouseBean.getCommunity_id());
        } else {
            map.put("community_id", bean.getCommunity_id());
        }
        map.put("community_type", rentCarportTypeTv.getText().toString());
        // The signature is computed over the map before "sign" is added, so it covers every other
        // parameter but not itself.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        OkHttpUtils
                .post()
                .url("http://api.parking.example/api/shortrent/get_community_price")
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------"
                                + "  e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/shortrent/get_community_price\n-SUBRENTPARKINGMSG----------"
                                + "response = " + response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("code");
                            String message = jobj.getString("message");
                            // Any code other than 200 shows the server's message and leaves the
                            // price field unchanged.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                // The "data" value is parsed again as its own JSON object, which
                                // holds community_price.
                                JSONObject jsonObject = new JSONObject(jobj.getString("data"));
                                String community_price = jsonObject.get("community_price").toString();

                                rentPriceEd.setText(community_price);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Placed after the try block so the loading dialog also closes when
                        // parsing throws a JSONException.
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response)
                            throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The body is read as a string here and that string is what onResponse
                        // receives.
                        return response.body().string();
                    }
                });

    }

    /**
     * Picker for spaces of the chosen community; the position maps directly into
     * selectHouseBean.list because parkNamelist was just rebuilt from it.
     */
    private void showParkDialog() {
        MyBottomDialog3 myBottomDialog3 = new MyBottomDialog3(aty);
        myBottomDialog3.setList(parkNamelist);
        myBottomDialog3.setTimeStr("请选择车位");
        myBottomDialog3.show();
        myBottomDialog3.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rentCarportTv.setText(parkNamelist.get(position));
                selectParkBean = selectHouseBean.list.get(position);
                myBottomDialog3.dismiss();
            }
        });
    }

    /**
     * Offers two fixed type labels; the chosen label is stored as text and sent as is to the price
     * and submit requests.
     */
    private void showParkTypeDialog() {
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("地上");
        list1.add("地下");

        MyBottomDialog3 myBottomDialog3 = new MyBottomDialog3(aty);
        myBottomDialog3.setList(list1);
        myBottomDialog3.setTimeStr("请选择类型");
        myBottomDialog3.show();
        myBottomDialog3.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rentCarportTypeTv.setText(list1.get(position));
                myBottomDialog3.dismiss();
                // Changing the type changes the price, so a new price is requested if a community
                // is also set.
                getPrice();
            }
        });
    }

    //选择日期
    private void showDateDialog() {

        // The picker opens on today's date; Calendar.MONTH is zero-based, as is the month
        // DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The month arrives zero-based, so it is shifted by one and padded; for example
                // month index 2 becomes "03" and day 5 becomes "-05".
                String mouthstr = (i1 + 1) + "", daystr = i2 + "";
                if ((i1 + 1) < 10)
                    mouthstr = "0" + (i1 + 1);
                if (i2 < 10)
                    daystr = "-0" + i2;
                else
                    daystr = "-" + i2;

                // The year is printed unpadded and the day string already carries its leading
                // dash.
                rentStartRentTv.setText(i + "-" + mouthstr + daystr);
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Loads the current user's communities and their spaces in create mode, fills list with
     * RentParkingBean entries each holding CarParkingBean spaces, and then preselects the first
     * community and space.
     */
    private void getRentParkingMsg() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The user id is read from preferences, with an empty string when none is stored.
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        // Unlike the other requests, this one sets a 30000 ms connect timeout.
        OkHttpUtils
                .post()
                .url("http://api.parking.example/api/parknumrent/get_parknum_rental_info_by_uid")
                .params(map)
                .build()
                .connTimeOut(30000).execute(new Callback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError-------"
                        + "  e = " + e);
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("http://api.parking.example/api/parknumrent/get_parknum_rental_info_by_uid\n-GETRENTPARKINGMSG----------"
                        + "response = " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int code = jobj.getInt("code");
                    String message = jobj.getString("message");
                    if (code != 200) {
                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                    } else {
                        // The "data" array is read with fastjson while the outer envelope uses
                        // org.json.
                        com.alibaba.fastjson.JSONArray jsonArray = JSONArray.parseArray(jobj.getString("data"));
                        int length = jsonArray.size();
                        // An empty array shows the server message and leaves list as it was.
                        if (length == 0) {
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                        } else {
                            // Clearing before filling keeps a repeated load from duplicating
                            // communities.
                            if (list.size() > 0) {
                                list.clear();
                            }
                            for (int i = 0; i < length; i++) {
                                RentParkingBean bean = new RentParkingBean();
                                // Each fastjson element is a Map, so it is wrapped as an org.json
                                // JSONObject to read the fields.
                                JSONObject jsonObject = new JSONObject((Map) jsonArray.get(i));
                                bean.setCommunity_id(jsonObject.get("community_id").toString());
                                bean.setCommunity_name(jsonObject.get("community_name").toString());
                                // Each community's "parknum" array becomes its list of spaces; a
                                // community with none keeps an empty list.
                                com.alibaba.fastjson.JSONArray jsonArray1 = JSONArray.parseArray(jsonObject.getString("parknum"));
                                int length1 = jsonArray1.size();
                                if (length1 > 0) {
                                    for (int j = 0; j < length1; j++) {
                                        CarParkingBean bean1 = new CarParkingBean();
                                        JSONObject jsonObject1 = new JSONObject((Map) jsonArray1.get(j));
                                        bean1.setNum_id(jsonObject1.get("num_id").toString());
                                        bean1.setNum_name(jsonObject1.get("num_name").toString());
                                        bean.list.add(bean1);
                                    }
                                }
                                list.add(bean);
                            }
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Runs after the try block, so it also runs for non-200 codes and parse errors,
                // using whatever list holds; it does not run from onError.
                initHouseAndPark();
                dialog.dismiss();
            }

            @Override
            public String parseNetworkResponse(Response response)
                    throws Exception {
                System.out.println("-----------parseNetworkResponse");
                return response.body().string();
            }
        });

    }

    /**
     * Preselects the first community and, if that community has any, its first space, so create
     * mode can submit without opening the pickers.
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
     * Posts a new listing as multipart form with the cropped photo; the submit checks make sure
     * selectParkBean, selectHouseBean and mPhotoPath are set before this runs.
     */
    private void subRentParkingMsg() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("num_id", selectParkBean.getNum_id());
        map.put("num_name", selectParkBean.getNum_name());
        map.put("community_id", selectHouseBean.getCommunity_id());

        map.put("community_name", selectHouseBean.getCommunity_name());
        map.put("num_type", rentCarportTypeTv.getText().toString());
        map.put("begin_srent_time", rentStartRentTv.getText().toString());
        map.put("rent_term", rentRentDateEd.getText().toString());
        map.put("rent_prize", rentPriceEd.getText().toString());

        // Hour window keys are only added when both start and end are filled, so a half-filled
        // window is never sent.
        if (startTv.getText() != null && !startTv.getText().equals("") &&
                startTv.getText().length() > 0) {
            if (endTv.getText() != null && !endTv.getText().equals("") &&
                    endTv.getText().length() > 0) {
                map.put("effectie_time", startTv.getText().toString());
                map.put("expired_time", endTv.getText().toString());
            }
        }
        // The description is always sent, as an empty string when there is no text.
        if (contentEd.getText() == null) {
            map.put("rent_message_description", "");
        } else {
            map.put("rent_message_description", contentEd.getText().toString());
        }
        // Signed after every field is in the map so the signature covers the full parameter set.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);
        // The photo saved by setPicToView is attached under the part name "file".
        OkHttpUtils
                .post()
                .addFile("file", "rent_parking.png", new File(mPhotoPath))
                .url("http://api.parking.example/api/shortrent/add_short_rent")
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------"
                                + "  e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("http://api.parking.example/api/shortrent/add_short_rent\n-SUBRENTPARKINGMSG----------"
                                + "response = " + response);
                        try {
                            JSONObject jobj = new JSONObject(response);
                            int code = jobj.getInt("code");
                            String message = jobj.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                                Intent intent = new Intent();
                                // -1 is the value of RESULT_OK, so the caller sees the same
                                // success result as after an edit.
                                setResult(-1, intent);
                                finish();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response response)
                            throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }
                });

    }

    /**
     * Sends an update for the listing in bean; community and space come from bean while the
     * editable fields come from the form.
     */
    private void subRentParkingMsg2() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // srent_id names the listing being updated.
        map.put("srent_id", bean.getRent_id());
        map.put("num_id", bean.getNum_id());

        map.put("num_name", bean.getNum_name());
        map.put("community_id", bean.getCommunity_id());

        map.put("community_name", bean.getCommunity_name());
        map.put("num_type", rentCarportTypeTv.getText().toString());
        map.put("begin_srent_time", rentStartRentTv.getText().toString());
        map.put("rent_term", rentRentDateEd.getText().toString());
        map.put("rent_prize", rentPriceEd.getText().toString());

        if (startTv.getText() != null && !startTv.getText().equals("") &&
                startTv.getText().length() > 0) {
            if (endTv.getText() != null && !endTv.getText().equals("") &&
                    endTv.getText().length() > 0) {
                map.put("effectie_time", startTv.getText().toString());
                map.put("expired_time", endTv.getText().toString());
            }
        }
        if (contentEd.getText() == null) {
            map.put("rent_message_description", "");
        } else {
            map.put("rent_message_description", contentEd.getText().toString());
        }
        // Without a new photo the existing file id is sent, and it is added before signing so the
        // signature covers it.
        if ("".equals(mPhotoPath)) {
            map.put("rent_file_id", bean.getRent_file_id().toString());
        }
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);

        // The two branches differ only in whether the new photo file is attached; both call the
        // same update endpoint with the same callbacks.
        if ("".equals(mPhotoPath)) {
            OkHttpUtils
                    .post()
                    .url("http://api.parking.example/api/shortrent/up_short_rent")
                    .params(map)
                    .build()
                    .execute(new Callback<String>() {

                        @Override
                        public void onError(Call call, Exception e) {
                            System.out.println("-----------onError-------"
                                    + "  e = " + e);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            System.out.println("http://api.parking.example/api/shortrent/up_short_rent\n-SUBRENTPARKINGMSG----------"
                                    + "response = " + response);
                            try {
                                JSONObject jobj = new JSONObject(response);
                                int code = jobj.getInt("code");
                                String message = jobj.getString("message");
                                if (code != 200) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public String parseNetworkResponse(Response response)
                                throws Exception {
                            System.out.println("-----------parseNetworkResponse");
                            return response.body().string();
                        }
                    });
        } else {
            OkHttpUtils
                    .post()
                    .addFile("file", "rent_parking.png", new File(mPhotoPath))
                    .url("http://api.parking.example/api/shortrent/up_short_rent")
                    .params(map)
                    .build()
                    .execute(new Callback<String>() {

                        @Override
                        public void onError(Call call, Exception e) {
                            System.out.println("-----------onError-------"
                                    + "  e = " + e);
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            System.out.println("http://api.parking.example/api/shortrent/up_short_rent\n-SUBRENTPARKINGMSG----------"
                                    + "response = " + response);
                            try {
                                JSONObject jobj = new JSONObject(response);
                                int code = jobj.getInt("code");
                                String message = jobj.getString("message");
                                if (code != 200) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public String parseNetworkResponse(Response response)
                                throws Exception {
                            System.out.println("-----------parseNetworkResponse");
                            return response.body().string();
                        }
                    });
        }


    }

    /**
     * Asks for camera and storage permissions on API 23 and up, then offers gallery or camera;
     * either choice starts an activity whose result reaches onActivityResult.
     */
    private void showTypeDialog() {

        // Request code 1 here is for the permission request and is separate from activity result
        // code 1; the choice dialog opens without waiting for the permission answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(aty, new String[]{Manifest.permission.CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);

        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) inflate.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) inflate.findViewById(R.id.tv_select_camera);

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gallery pick uses activity result code 1; onActivityResult sends the returned
                // URI to crop.
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*"); // 设置文件类型
                startActivityForResult(intentFromGallery, 1);
                dialog.dismiss();
            }
        });
        tv_select_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its photo to head.jpg at the root of external storage, the
                // same file onActivityResult reads for code 2.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "head.jpg")));
                startActivityForResult(intentFromCapture, 2);
                dialog.dismiss();
            }
        });

        dialog.setView(inflate);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Result codes chain the photo flow: 1 gallery and 2 camera both go to cropPhoto, and 3 is
        // the crop result that is saved and shown.
        switch (requestCode) {
            case 1://相册
                if (resultCode == RESULT_OK)
                    cropPhoto(data.getData());
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The camera returns no URI, so the file it was told to write is read back by
                    // the same path.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));

                }
                break;
            case 3:
                // Because the crop request sets return-data, the bitmap comes back inside the
                // result extras under "data".
                if (data != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        setPicToView(head);//保存在SD卡中
                        rentImv.setImageBitmap(head);//用ImageView显示出来
                    }
                }

                break;
        }

        // Passed to the base activity after this screen has handled its own codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Requests a square 150 by 150 crop through the crop intent action; the result comes back
        // with activity result code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Asks for the cropped bitmap in the result extras rather than as a file, which
        // onActivityResult relies on.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Bitmap mBitmap) {
        // Writes the cropped bitmap as a JPEG and records its path in mPhotoPath; when external
        // storage is not mounted it returns and mPhotoPath keeps its old value.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        // The folder is created if needed before the file inside it is opened.
        file.mkdirs();// 创建文件夹
        // A millisecond timestamp makes each save a new file, for example path followed by the
        // time value and "head.jpg".
        mPhotoPath = path + System.currentTimeMillis() + "head.jpg";

        try {
            b = new FileOutputStream(mPhotoPath);
            // Quality 100 keeps the full JPEG quality for the small cropped image.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed in finally so it is released whether or not
            // compress succeeded.
            if (b != null) {
                try {
                    b.flush();
                    b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * On API 23 and up, collects the permissions not yet granted and requests them together with
     * SDK_PERMISSION_REQUEST; below API 23 it does nothing.
     */
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            // Both location permissions are added directly when not granted, without the rationale
            // check used for the other two.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // For storage and phone state, addPermission decides whether the permission joins the
            // request list.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // No request is made when every needed permission is already granted or skipped.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Request code for the batch permission request in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Returns true without adding when the permission is granted or when the system says to show a
     * rationale, and returns false after adding it to the list to request.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * Results of the permission requests are only passed to the base activity; this screen does
     * not act on them itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
