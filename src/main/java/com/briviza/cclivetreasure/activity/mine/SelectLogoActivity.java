/*
 * Lets the user pick a car brand and then a sub-brand, filling one shared AddMsgForAddCarBean that
 * is handed to the next screen. initWidget reads the launch flags, and initdata wires the list,
 * grid and search box and then loads the full brand list. The first response to that request
 * triggers the hot-brand request for the grid, and a failed full-brand request triggers it too.
 * Tapping a brand in either view stores its id and name in the bean and requests its sub-brands,
 * which appear in a MyRightDialog; picking one opens SelectCarModelActivity. Searching swaps the
 * list contents for search results and hides the hot-brand grid.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.carService.AddMsgForAddCarActivity;
import com.briviza.cclivetreasure.adapter.CarLogoAdapter;
import com.briviza.cclivetreasure.adapter.CarLogoGridAdapter;
import com.briviza.cclivetreasure.bean.AddMsgForAddCarBean;
import com.briviza.cclivetreasure.bean.CarLogoBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyRightDialog;
import com.briviza.cclivetreasure.view.MyScrollView;
import com.briviza.cclivetreasure.view.NoScrollGridView;
import com.briviza.cclivetreasure.view.NoScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 选择车辆品牌界面
 */

public class SelectLogoActivity extends BaseActivity {

    @BindView(id = R.id.select_logo_scrollView)
    private MyScrollView scrollView;

    @BindView(id = R.id.select_logo_ed)
    private EditText ed;

    @BindView(id = R.id.select_logo_list)
    private NoScrollListView selectList;
    @BindView(id = R.id.select_logo_grid)
    private NoScrollGridView selectGird;

    /**
     * Rebuilt after every full-list or search response instead of being updated in place.
     */
    private CarLogoAdapter adapter;
    private CarLogoGridAdapter gridAdapter;

    /**
     * Hot brands shown in the grid; filled only by getHotCarLogo.
     */
    private ArrayList<CarLogoBean> gridList = new ArrayList<>();
    /**
     * Backs the main list and holds either the full brand list or the latest search results, so
     * the list click handler indexes whichever was loaded last.
     */
    private ArrayList<CarLogoBean> list = new ArrayList<>();
    /**
     * Sub-brands of the last tapped brand; cleared at the start of each sub-brand response and
     * read by the dialog when a row is picked.
     */
    private ArrayList<CarLogoBean> sublist = new ArrayList<>();

    /**
     * Accumulates brand id, brand name and logo id across taps. A later tap overwrites the earlier
     * brand values, and this same instance is put into every outgoing intent.
     */
    private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();

    private boolean isCarportDetail = false;//是否是车位详情那里加进来的
    /**
     * num_id and park_id are only read from the intent and forwarded when isCarportDetail is true;
     * otherwise they stay empty.
     */
    private String num_id = "";
    private String park_id = "";//车位ID

    /**
     * Kept in step with the search box by the text watcher so the editor action can tell an empty
     * box from a query.
     */
    private String searchStr = "";
    /**
     * Makes the hot-brand request follow only the first full-list response; later reloads after
     * clearing the search leave the grid as it is.
     */
    private boolean isFirst = true;

    /**
     * When true the skip button is not shown and the flag is passed on to SelectCarModelActivity.
     */
    private boolean isUpkeepMsg = false;

    /**
     * Passed on to SelectCarModelActivity, and when true the chosen sub-brand name is also written
     * to the bean.
     */
    private boolean isNoAdd = false;//是否不添加车辆

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.select_logo_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选择品牌");
        showLeftHotArea();

        // Both flags must be read before the check below, because the skip button is only set up
        // when isUpkeepMsg is false.
        isUpkeepMsg = getIntent().getBooleanExtra("isUpkeepMsg",false);
        isNoAdd = getIntent().getBooleanExtra("isNoAdd",false);

        if (!isUpkeepMsg) {
            showRightHotArea();
            setRigthButtonText("跳过");
            // Overload of the same setter that takes a resolved color int rather than text.
            setRigthButtonText(ContextCompat.getColor(aty,R.color.hcColor13));
            // Skip button: goes straight to AddMsgForAddCarActivity with whatever the bean holds
            // so far, possibly no brand at all.
            addNewBackListener2(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(aty, AddMsgForAddCarActivity.class);
                    intent.putExtra("bean", bean);
                    // isCarportDetail is assigned later in initdata, but a click can only happen
                    // after initWidget returns, so the value read here is the launch flag.
                    if(isCarportDetail){//是车位详情那里加进来的添加车辆
                        intent.putExtra("isCarportDetail",true);
                        intent.putExtra("Num_id",num_id);
                        intent.putExtra("Park_id",park_id);
                    }
                    // Request code 99 is shared with the model screen opened from the sub-brand
                    // dialog; onActivityResult handles both the same way.
                    startActivityForResult(intent, 99);
                }
            });
        }
        initdata();

    }

    private void initdata() {
        // Created here but first shown by getHotCarLogo or searchCarLogo; the full-brand request
        // runs without it.
        dialog = MyDialogUtil.loadingDialog(aty);

        isCarportDetail = getIntent().getBooleanExtra("isCarportDetail",false);
        if(isCarportDetail){
            num_id = getIntent().getStringExtra("Num_id");
            park_id = getIntent().getStringExtra("Park_id");
        }

        //品牌按钮
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the row id l rather than position i as the index into list, so the
                // adapter's item id has to equal the row position for the right brand to be
                // picked.
                bean.setCarBrandId(list.get((int)l).getId());
                bean.setCarBrandName(list.get((int) l).getName());
                getSubCarLogo(list.get((int) l).getId());
            }
        });

        //热门品牌
        selectGird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same indexing as the main list, here into gridList.
                bean.setCarBrandId(gridList.get((int)l).getId());
                bean.setCarBrandName(gridList.get((int) l).getName());
                getSubCarLogo(gridList.get((int) l).getId());
            }
        });

        //输入框
        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts the keyboard search action and also IME_NULL with a key event, which is
                // how a hardware Enter key arrives.
                if (i == EditorInfo.IME_ACTION_SEARCH || (i == EditorInfo.IME_NULL && keyEvent != null)) {
                    // An empty box reloads the full list, which also restores the grid and labels
                    // that a search hides.
                    if (searchStr.length() > 0) {
                        searchCarLogo();
                    } else {
                        getAllCarLogo();
                    }
                    scrollView.smoothScrollTo(0, 0);//滑到最上
                }
                // Returning false leaves the default handling of the action in place.
                return false;
            }
        });
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both branches give the same text; an empty sequence becomes the literal empty
                // string.
                if (charSequence.length() > 0) {
                    searchStr = charSequence.toString();
                } else {
                    searchStr = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts the load chain: full list first, then the hot brands from its first response.
        getAllCarLogo();//获取全部品牌

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        v.getId();
    }

    //获取热门品牌
    private void getHotCarLogo() {
        dialog.show();
        // The sign is built from an empty input, and it is the only parameter this request
        // carries.
        Map<String, String> map = new HashMap<String, String>();

        String sign = Md5Base.createToastConfig().Encryption2("");
        map.put("sign", sign);

        // connTimeOut is in milliseconds: 1000 * 30 gives a 30-second connect timeout.
        OkHttpUtils
                .get()
                .url("http://api.carshop.example/api/mycars/get_hot_carbrand")
                .params(map)
                .build().connTimeOut(1000 * 30)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        // The dialog is dismissed here, on error, and again at the end of
                        // onResponse, so every completed request closes it.
                        dialog.dismiss();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("--GETHOTCARLOGO---------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                // Each array element is a fastjson map wrapped into an org.json
                                // JSONObject; get throws JSONException for a missing key, which
                                // the catch below absorbs, leaving gridList with the entries
                                // parsed before the bad one.
                                JSONArray alist = JSONArray.parseArray(jsonObject.getString("data"));
                                // On an empty array gridList is not cleared, so the grid keeps any
                                // earlier hot brands.
                                if (alist.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
                                } else {
                                    gridList.clear();
                                    for (int i = 0; i < alist.size(); i++) {
                                        CarLogoBean carLogoBean = new CarLogoBean();
                                        JSONObject jsonObject1 = new JSONObject((Map<String, String>) alist.get(i));
                                        carLogoBean.setId(jsonObject1.get("id").toString());
                                        carLogoBean.setPid(jsonObject1.get("pid").toString());
                                        carLogoBean.setName(jsonObject1.get("name").toString());
                                        carLogoBean.setFirst_letter(jsonObject1.get("first_letter").toString());
                                        carLogoBean.setFile_id(jsonObject1.get("file_id").toString());
                                        carLogoBean.setStatus(jsonObject1.get("status").toString());
                                        carLogoBean.setType(jsonObject1.get("type").toString());
                                        carLogoBean.setImg_url(jsonObject1.get("img_url").toString());
                                        gridList.add(carLogoBean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every response, including a non-200 code or a parse error, so
                        // the grid always shows the current gridList contents.
                        gridAdapter = new CarLogoGridAdapter(aty, gridList);
                        selectGird.setAdapter(gridAdapter);
                        gridAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
    }

    //获取全部品牌
    private void getAllCarLogo() {
        Map<String, String> map = new HashMap<String, String>();
        // Sign over an empty input, as in getHotCarLogo; no loading dialog is shown for this
        // request.
        String sign = Md5Base.createToastConfig().Encryption2("");
        map.put("sign", sign);

        OkHttpUtils
                .get()
                .url("http://api.carshop.example/api/mycars/get_car_brands")
                .params(map)
                .build().connTimeOut(1000 * 30)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        // A failed full-list request still fills the grid; this call does not
                        // check isFirst, so each failure issues a new hot-brand request.
                        getHotCarLogo();//热门品牌
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("-GETALLCARLOGO----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // On a non-200 code or an empty array, list is left as it was, so the
                            // previous full list or search results stay on screen.
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                JSONArray alist = JSONArray.parseArray(jsonObject.getString("data"));
                                if (alist.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
                                } else {
                                    list.clear();
                                    for (int i = 0; i < alist.size(); i++) {
                                        CarLogoBean carLogoBean = new CarLogoBean();
                                        JSONObject jsonObject1 = new JSONObject((Map<String, String>) alist.get(i));
                                        carLogoBean.setId(jsonObject1.get("id").toString());
                                        carLogoBean.setPid(jsonObject1.get("pid").toString());
                                        carLogoBean.setName(jsonObject1.get("name").toString());
                                        carLogoBean.setFirst_letter(jsonObject1.get("first_letter").toString());
                                        carLogoBean.setFile_id(jsonObject1.get("file_id").toString());
                                        carLogoBean.setStatus(jsonObject1.get("status").toString());
                                        carLogoBean.setType(jsonObject1.get("type").toString());
                                        carLogoBean.setImg_url(jsonObject1.get("img_url").toString());
                                        list.add(carLogoBean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs whatever the outcome of parsing, and makes the grid and its two
                        // labels visible again after a search hid them.
                        adapter = new CarLogoAdapter(aty, list);
                        selectList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        selectGird.setVisibility(View.VISIBLE);
                        findViewById(R.id.select_logo_tv1).setVisibility(View.VISIBLE);
                        findViewById(R.id.select_logo_tv2).setVisibility(View.VISIBLE);
                        // Example: the first response arrives with isFirst true, fetches hot
                        // brands and sets it to false; clearing the search later reloads this list
                        // without a second hot-brand request.
                        if(isFirst){
                            getHotCarLogo();//热门品牌
                            isFirst = !isFirst;
                        }
                    }
                });
    }

    //获取子品牌
    private void getSubCarLogo(String  brandID) {
        Map<String, String> map = new HashMap<String, String>();
        // The brand id is sent under the car_brand_name key.
        map.put("car_brand_name", brandID);
        // The sign is computed over the map before the sign entry itself is added, so it covers
        // only car_brand_name.
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);

        OkHttpUtils
                .post()
                .url("http://api.carshop.example/api/mycars/get_carinfo_by_brand")
                .params(map)
                .build().connTimeOut(1000 * 30)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only logs; no toast or dialog is shown and sublist
                        // keeps its previous contents.
                        System.out.println("-----------onError");
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("-GETSUBCARLOGO----------response = " + response);
                        // Clearing first means a non-200 code, an empty array, or a parse failure
                        // on the first element all leave sublist empty and end in the no-data
                        // toast below.
                        sublist.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code != 200) {
                                // A non-200 code shows the server message and then, since sublist
                                // is empty, the no-data toast as well.
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                JSONArray alist = JSONArray.parseArray(jsonObject.getString("data"));
                                if (alist.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    if(sublist.size()>0){
                                        sublist.clear();
                                    }
                                    for (int i = 0; i < alist.size(); i++) {
                                        CarLogoBean carLogoBean = new CarLogoBean();
                                        JSONObject jsonObject1 = new JSONObject((Map<String, String>) alist.get(i));
                                        carLogoBean.setId(jsonObject1.get("id").toString());
                                        carLogoBean.setPid(jsonObject1.get("pid").toString());
                                        carLogoBean.setName(jsonObject1.get("name").toString());
                                        carLogoBean.setFirst_letter(jsonObject1.get("first_letter").toString());
                                        carLogoBean.setFile_id(jsonObject1.get("file_id").toString());
                                        carLogoBean.setStatus(jsonObject1.get("status").toString());
                                        carLogoBean.setType(jsonObject1.get("type").toString());
                                        // Sub-brands carry no image, unlike the brand entries.
                                        carLogoBean.setImg_url("");
                                        sublist.add(carLogoBean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog only opens when at least one sub-brand was parsed.
                        if(sublist.size()>0){
                            showDialog();
                        }else{
                            MyToastUtil.createToastConfig().ToastShow(aty,getResources().getString(R.string.request_noDataStr));
                        }
                    }
                });
    }

    //dialog子品牌
    private void showDialog() {
        // The local dialog shadows the loading-dialog field; a new MyRightDialog over the shared
        // sublist is built for each non-empty sub-brand response.
        final MyRightDialog dialog = new MyRightDialog(aty,sublist);
        dialog.show();
        dialog.setBtnListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                Intent intent = new Intent(aty,SelectCarModelActivity.class);
                // As with the brand lists, the row id l is used as the index into sublist.
                bean.setLogoId(sublist.get((int)l).getId());
                intent.putExtra("bean",bean);
                // The launch flags and carport ids received by this screen are forwarded
                // unchanged.
                if(isUpkeepMsg){
                    intent.putExtra("isUpkeepMsg",true);
                }
                if(isNoAdd){
                    intent.putExtra("isNoAdd",true);
                    bean.setLogoName(sublist.get((int)l).getName());
                }

                if(isCarportDetail){//是车位详情那里加进来的添加车辆
                    intent.putExtra("isCarportDetail",true);
                    intent.putExtra("Num_id",num_id);
                    intent.putExtra("Park_id",park_id);
                }
                startActivityForResult(intent, 99);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child opened with code 99 that returns OK closes this screen with OK as well, so the
        // result reaches whoever opened it.
        if (requestCode == 99 && resultCode == RESULT_OK) {//添加车辆
            setResult(RESULT_OK);
            finish();
        }else if(requestCode == 99 && resultCode == 0){
            setResult(0,data);
            finish();
        }
    }

    //搜车辆品牌
    private void searchCarLogo() {
        // Dismissed in parseNetworkResponse or onError, whichever runs.
        dialog.show();
        Map<String, String> map = new HashMap<String, String>();
        // The sign covers brand_name only, as it is computed before the sign entry is added.
        map.put("brand_name",searchStr);
        String sign = Md5Base.createToastConfig().getSign(map);
        map.put("sign", sign);

        OkHttpUtils
                .post()
                .url("http://api.carshop.example/api/mycars/search_car_brands")
                .params(map)
                .build().connTimeOut(1000 * 30)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = response.body().string();
                        dialog.dismiss();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("-SEARCHCARLOGO----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code != 200) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                JSONArray alist = JSONArray.parseArray(jsonObject.getString("data"));
                                // No matches keeps the previous list on screen; only a non-empty
                                // result replaces it.
                                if (alist.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
                                } else {
                                    list.clear();
                                    for (int i = 0; i < alist.size(); i++) {
                                        CarLogoBean carLogoBean = new CarLogoBean();
                                        JSONObject jsonObject1 = new JSONObject((Map<String, String>) alist.get(i));
                                        carLogoBean.setId(jsonObject1.get("id").toString());
                                        carLogoBean.setPid(jsonObject1.get("pid").toString());
                                        carLogoBean.setName(jsonObject1.get("name").toString());
                                        carLogoBean.setFirst_letter(jsonObject1.get("first_letter").toString());
                                        carLogoBean.setFile_id(jsonObject1.get("file_id").toString());
                                        carLogoBean.setStatus(jsonObject1.get("status").toString());
                                        carLogoBean.setType(jsonObject1.get("type").toString());
                                        carLogoBean.setImg_url(jsonObject1.get("img_url").toString());
                                        list.add(carLogoBean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Shares list with the full-brand view, so item taps after a search index
                        // into the search results; the grid and labels stay hidden until the full
                        // list is reloaded.
                        adapter = new CarLogoAdapter(aty, list);
                        selectList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        selectGird.setVisibility(View.GONE);
                        findViewById(R.id.select_logo_tv1).setVisibility(View.GONE);
                        findViewById(R.id.select_logo_tv2).setVisibility(View.GONE);
                    }
                });
    }

}
