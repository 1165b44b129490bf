/*
 * Lets a user pick one wash-card package from two grids (standard and fine wash) and turns the
 * pick into a payment order. On start it reads an optional "Type" extra, binds both adapters to
 * their lists and posts a signed request. The reply fills the rule texts, the activate button's
 * visibility and both lists. Tapping a grid cell marks one bean across both lists and records its
 * card type. The pay button, for a signed-in user with a pick, posts a signed order request and
 * opens YsfPayActivity with the returned order. Activation runs through AdDetailActivity under
 * request code 88, and onActivityResult and onNewIntent route onward from there.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.homepage.AdDetailActivity;
import com.briviza.cclivetreasure.activity.mine.MyCardActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.adapter.BuyWashCardGridAdapter;
import com.briviza.cclivetreasure.bean.BuyWashCardBean;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.NoScrollGridView;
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
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 洗车卡
 *
 */

public class BuyWashCardActivity extends BaseActivity {

    @BindView(id = R.id.buy_wash_card_commonGrid)
    private NoScrollGridView commonGrid;//普洗
    @BindView(id = R.id.buy_wash_card_boutiqueGrid)
    private NoScrollGridView boutiqueGrid;//精洗
    @BindView(id = R.id.buy_wash_card_commonTv)
    private TextView commonTv;
    @BindView(id = R.id.buy_wash_card_commonTv2)
    private TextView commonTv2;
    @BindView(id = R.id.buy_wash_card_boutiqueTv)
    private TextView boutiqueTv;
    /**
     * click = true sends taps on this button to widgetClick, as the same flag does for subBtn
     * below.
     */
    @BindView(id = R.id.buy_wash_card_activiteBtn,click = true)
    private Button activiteBtn;//激活充值
    @BindView(id = R.id.buy_wash_card_subBtn,click = true)
    private Button subBtn;//去充值


    /**
     * Each adapter renders the list declared just below it; only the getCardMsg reply fills those
     * lists, and notifyDataSetChanged re-renders them.
     */
    private BuyWashCardGridAdapter commonAdapter;
    private BuyWashCardGridAdapter boutiqueAdapter;
    private ArrayList<BuyWashCardBean> commonList = new ArrayList<>();
    private ArrayList<BuyWashCardBean> boutiqueList = new ArrayList<>();

    /**
     * The one package picked across both grids; it is null until a cell is tapped, and the pay
     * button will not create an order while it is null.
     */
    private BuyWashCardBean selectBean = null;
    /**
     * True when the server's check_one_car is "0"; it decides whether activiteBtn is shown.
     */
    private boolean canBuyOne=false;

    private Bundle bundle;
    /**
     * The "Type" extra from the starting intent, 0 when absent; onNewIntent uses it to choose
     * between CarWashNearbyActivity and MyCardActivity.
     */
    private int type;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.buy_wash_card_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("购买卡券");
        showLeftHotArea();
        initdata();
    }

    /**
     * The adapters are attached to the lists before getCardMsg runs because its reply only appends
     * beans and calls notifyDataSetChanged.
     */
    private void initdata(){
        bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("Type", 0);
        }

        dialog = MyDialogUtil.loadingDialog(aty);

        commonAdapter=new BuyWashCardGridAdapter(aty,commonList);
        commonGrid.setAdapter(commonAdapter);
        // Taps here pass grid code 0, so the pick comes from commonList; the boutique grid below
        // passes 1.
        commonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowid) {
               updateSelect(0,position);
            }
        });
        boutiqueAdapter=new BuyWashCardGridAdapter(aty,boutiqueList);
        boutiqueGrid.setAdapter(boutiqueAdapter);
        boutiqueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowid) {
               updateSelect(1,position);
            }
        });

        getCardMsg();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // A signed-out user is sent to SignInActivity first, and a signed-in user needs a
            // selection before an order is created.
            case R.id.buy_wash_card_subBtn://去充值
                    if (IsSignIn.Config().Sign()) {
                        if(selectBean==null){
                            MyToastUtil.createToastConfig().ToastShow(aty,"请选择充值选项");
                        }else {
                            createBuyCardOrder();
                        }
                    } else {
                        showActivity(aty, SignInActivity.class);
                    }
                break;
            case R.id.buy_wash_card_activiteBtn:
                // Opens AdDetailActivity with type "2" under request code 88, which
                // onActivityResult matches to handle the activation result.
                Intent intent=new Intent(aty, AdDetailActivity.class);
                // This local bundle is separate from the field of the same name.
                Bundle bundle = new Bundle();
                bundle.putString("type","2");
                intent.putExtras(bundle);
                startActivityForResult(intent,88);
                break;
        }
    }
/**
 * Keeps a single selection across both grids by clearing every bean in both lists before marking
 * the tapped one. Code 0 picks from commonList and tags the bean "puxi", and 1 picks from
 * boutiqueList and tags it "jingxi"; createBuyCardOrder sends that tag as card_type. Any other
 * code clears all marks without changing selectBean.
 */
public void updateSelect(int type,int position){
    for (int i = 0; i < commonList.size(); i++) {
        commonList.get(i).setSelect(false);
    }
    for (int i = 0; i < boutiqueList.size(); i++) {
        boutiqueList.get(i).setSelect(false);
    }
        if(type==0){
            commonList.get(position).setSelect(true);
            selectBean=commonList.get(position);
            selectBean.setType("puxi");
        }else if(type==1){
            boutiqueList.get(position).setSelect(true);
            selectBean=boutiqueList.get(position);
            selectBean.setType("jingxi");
        }
        // Both adapters refresh because the cleared mark may sit in the other grid.
        commonAdapter.notifyDataSetChanged();
        boutiqueAdapter.notifyDataSetChanged();
}

    /**
     * 获取洗车卡套餐信息
     * a)	currentUserId
     */
    private void getCardMsg() {
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        // user_id comes from the "User" preferences, or an empty string when none is stored.
        hashMap.put("user_id", PreferenceHelper.readString(aty,"User","userId",""));
        // The sign is computed while the map holds only user_id, so the sign entry itself is not
        // part of what is signed.
        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));
        String url = "http://api.washcard.example/business/Vehiclecard/getVehicleCard";
        OkHttpUtils
                .post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = arg0.body().string();
                        // The loading dialog is dismissed here, in onError and at the end of
                        // onResponse, so each outcome closes it.
                        dialog.dismiss();
                        return string;
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println(url + "\n-GETCARDMSG----------Response = " + arg0);

                        if (arg0 != null) {
                            try {
                                JSONObject object = new JSONObject(arg0);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                // Only code 200 with a non-empty data object fills the screen; any
                                // other code toasts the server message.
                                if (code == 200) {
                                    // data is read as a string holding JSON, so it is parsed a
                                    // second time into an object.
                                    JSONObject object2 = new JSONObject(object.getString("data"));
                                    if (object2.length() == 0) {
                                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    } else {

                                        commonTv2.setText(object2.getString("puxi_rules_color"));
                                        commonTv.setText(object2.getString("puxi_rules"));
                                        boutiqueTv.setText(object2.getString("jingxi_rules"));

                                        // A check_one_car value of "0" shows the activate button;
                                        // any other value hides it.
                                        canBuyOne=object2.getString("check_one_car").equals("0");
                                        if(canBuyOne){
                                            activiteBtn.setVisibility(View.VISIBLE);
                                        }else {
                                            activiteBtn.setVisibility(View.GONE);
                                        }

                                        // A nested data object holds the two package arrays under
                                        // "puxi" and "jingxi". fastjson parses each array, and
                                        // every element Map is wrapped in an org.json JSONObject
                                        // to read id, num, amount and img.
                                        JSONObject object3 = new JSONObject(object2.getString("data"));
                                        com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(object3.getString("puxi"));
                                        if (jsonArray.size() > 0) {
                                            for (int i = 0; i < jsonArray.size(); i++) {
                                                BuyWashCardBean bean=new BuyWashCardBean();
                                                final JSONObject object4 = new JSONObject(((Map) jsonArray.get(i)));
                                                // A missing key makes get throw JSONException, which
                                                // ends in the parse-failure toast; beans already
                                                // appended before the failure stay in the list.
                                                bean.setId(object4.get("id").toString());
                                                bean.setNum(object4.get("num").toString());
                                                bean.setAmount(object4.get("amount").toString());
                                                // img is turned into the middle-size path; any path
                                                // without ".png" becomes an empty string.
                                                bean.setImg(getFinalMiddlePath(object4.get("img").toString()));
                                                // Beans are appended to whatever the list already
                                                // holds.
                                                commonList.add(bean);
                                            }
                                        }

                                        com.alibaba.fastjson.JSONArray jsonArray2 = com.alibaba.fastjson.JSONArray.parseArray(object3.getString("jingxi"));
                                        if (jsonArray2.size() > 0) {
                                            for (int i = 0; i < jsonArray2.size(); i++) {
                                                BuyWashCardBean bean=new BuyWashCardBean();
                                                final JSONObject object5 = new JSONObject(((Map) jsonArray2.get(i)));
                                                bean.setId(object5.get("id").toString());
                                                bean.setNum(object5.get("num").toString());
                                                bean.setAmount(object5.get("amount").toString());
                                                bean.setImg(getFinalMiddlePath(object5.get("img").toString()));
                                                boutiqueList.add(bean);
                                            }
                                        }

                                        commonAdapter.notifyDataSetChanged();
                                        boutiqueAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, "数据解析失败");
                            }

                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 在 .png 前插入 "A"，得到中图路径
     *
     * @param imagePath 图片路径
     * @return 中图路径，不是 .png 路径时返回空串
     */
    private String getFinalMiddlePath(String imagePath) {
        // Null input, the text "null" and empty input all give an empty string.
        if (imagePath == null || "null".equals(imagePath) || imagePath.length() == 0) {
            return "";
        }
        // Splits at the first ".png": for "img/car.png", one is "img/car" and two is ".png",
        // giving "img/carA.png". A path such as "img/car.jpg" falls through and returns an empty
        // string.
        if (imagePath.contains(".png")) {
            String one = imagePath.substring(0, imagePath.indexOf(".png"));
            String two = imagePath.substring(imagePath.indexOf(".png"), imagePath.length());
            String item1 = one + "A" + two;
            return item1;
        }
        return "";
    }

    /**
     *   生成购买卡券的订单
     * （a)	currentUserId,(b)	card_type,(c)card_id
     */
    private void createBuyCardOrder() {
        // Reached only from widgetClick after the sign-in and selectBean checks, so selectBean is
        // non-null here.
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", PreferenceHelper.readString(aty,"User","userId",""));
        hashMap.put("card_type", selectBean.getType());
        hashMap.put("card_id", selectBean.getId());
        // Signed over user_id, card_type and card_id, all added before the sign entry.
        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));
        String url = "https://api.washcard.example/business/Vehiclecard/createVehicleCardOrder";
        OkHttpUtils
                .post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30 * 1000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String string = arg0.body().string();
                        dialog.dismiss();
                        return string;
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println(url + "\n-GETCARDMSG----------Response = " + arg0);

                        if (arg0 != null) {
                            try {
                                JSONObject object = new JSONObject(arg0);
                                int code = object.getInt("code");
                                String message = object.getString("message");
                                if (code == 200) {
                                    JSONObject object2 = new JSONObject(object.getString("data"));
                                    if (object2.length() == 0) {
                                        MyToastUtil.createToastConfig().ToastShow(aty, message);
                                    } else {

                                      // order_id and amount from the reply go to YsfPayActivity
                                      // along with order_type "4"; a missing key throws and ends
                                      // in the parse-failure toast.
                                      final String order_id=object2.getString("order_id");
                                        Intent intent=new Intent(aty, YsfPayActivity.class);
                                        intent.putExtra("order_id",order_id);
                                        intent.putExtra("price",object2.getString("amount"));
                                        intent.putExtra("order_type","4");
                                        startActivity(intent);

                                    }
                                } else {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToastUtil.createToastConfig().ToastShow(aty, "数据解析失败");
                            }

                        }
                        dialog.dismiss();
                    }
                });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (type != 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", null);
            bundle.putString("type", "22");
            showActivity(aty, CarWashNearbyActivity.class, bundle);
        } else {
            skipActivity(aty,  MyCardActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the AdDetailActivity launch under request code 88 that returned RESULT_OK;
        // other results do nothing here.
        if (requestCode == 88 && resultCode == Activity.RESULT_OK){
            Bundle extras = data.getExtras();
            if (extras != null) {
                // This local type comes from the result extras and shadows the field. A value of 2
                // goes to MyCardActivity. Any other value, including the default 0, is passed back
                // to this screen's caller with RESULT_OK, and the screen finishes.
                int type = extras.getInt("type", 0);
                if(type==2){
                    skipActivity(aty,  MyCardActivity.class);
                    return;
                }
                Intent backIntent = new Intent();
                Bundle backBundle = new Bundle();
                backBundle.putInt("type", type);
                backIntent.putExtras(backBundle);
                setResult(Activity.RESULT_OK, backIntent);
                finish();
            }else{
                // A result with no extras is handled the same way as type 2.
                skipActivity(aty,  MyCardActivity.class);
            }
        }
    }
}
