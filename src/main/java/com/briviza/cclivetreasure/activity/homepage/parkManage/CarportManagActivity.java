/*
 * Lists the signed-in user's parking spaces and lets the user lock or unlock them and open their
 * detail or rent screens. getCarPort posts the stored user id with a sign and parses the reply
 * into the list field the adapter was built on. If canRent then finds a rentable space, the title
 * bar's right button becomes an entry to ChooseRentTypeActivity. onResume runs that load each time
 * the screen comes to the front, and carLock runs it again after a successful change, so the list
 * is rebuilt from the server rather than patched. Both requests share the loading dialog created
 * in initdata, so initWidget must run before any request.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.RentParkMsgActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarportDetailManagActivity;
import com.briviza.cclivetreasure.adapter.CarportAdapter;
import com.briviza.cclivetreasure.bean.CarportBean;
import com.briviza.cclivetreasure.bean.CarportsDetailsBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.NetworkUtil;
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

public class CarportManagActivity extends BaseActivity {
    /**
     * Shared with the adapter: getCarPort clears and refills this same list, one CarportBean per
     * group in the reply, then hands it back with setList.
     */
    private ArrayList<CarportBean> list = new ArrayList<CarportBean>();
    private CarportAdapter adapter;
    private ListView listview;

    // 没有车位
    @BindView(id = R.id.ll_no_car_port)
    LinearLayout llNoCarport;

    /**
     * Network error bar; it is bound as clickable, so a tap reaches widgetClick, which retries the
     * load.
     */
    @BindView(id = R.id.ll_network,click = true)
    LinearLayout llNetwork;
    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.carport_manag_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("车位管理");
        showLeftHotArea();
        // initdata creates the loading dialog used by every request, so it has to run before
        // onResume triggers getCarPort.
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        listview = (ListView) findViewById(R.id.carport_list);
        adapter = new CarportAdapter(aty,list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the detail, rent and rent-type
        // screens close, so their changes show up without a manual refresh.
        if (NetworkUtil.isConnected()){
            getCarPort();
        }else {
            llNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Retries only when a connection is now present; otherwise the error bar stays visible.
        if (NetworkUtil.isConnected()){
            llNetwork.setVisibility(View.GONE);
            getCarPort();
        }
    }

    private void getCarPort() {
        dialog.show();
        Map<String,String> map = new HashMap<String, String>();
        // The user id comes from the "User" preferences and is empty when none was saved.
        map.put("user_id",PreferenceHelper.readString(aty, "User", "userId",""));
        // getSign is handed the map as filled so far, so a parameter must be put before this line
        // to be among what it sees.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils
                .post()
                .url("http://api.service.example/api/parknum/get_parknum_by_uid1")
                .params(map)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String content = response.body().string();
                        dialog.dismiss();
                        return content;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code==200) {
                                // data is read as a string and reparsed with fastjson as an array
                                // whose elements are themselves arrays of space objects.
                                Object object = jsonObject.getString("data");
                                JSONArray jsonArray = JSONArray.parseArray(String.valueOf(object));
                                // No groups at all: the list and adapter are emptied and the
                                // server message is toasted.
                                if (jsonArray.size()==0){
                                    list.clear();
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                }else {
                                    int size = jsonArray.size();
                                    list.clear();
                                    llNoCarport.setVisibility(View.GONE);
                                    // Each inner array becomes one CarportBean. Example: data
                                    // [[A,B],[],[C]] yields two beans holding A,B and C, while the
                                    // empty middle group toasts the message and shows the no-space
                                    // layout.
                                    for (int i = 0; i < size; i++) {
                                        JSONArray array = JSONArray.parseArray(String.valueOf(jsonArray.get(i)));
                                        if (array.size()==0){
                                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                                            llNoCarport.setVisibility(View.VISIBLE);
                                        }else {
                                            CarportBean bean = new CarportBean();
                                            int size1 = array.size();

                                            for (int j = 0; j < size1; j++) {
                                                // Each element is a map from fastjson, wrapped in an
                                                // org.json object so get can read its fields; a
                                                // missing key throws JSONException, which ends the
                                                // whole parse in the outer catch with the list only
                                                // partly refilled.
                                                JSONObject detailsObj = new JSONObject((Map) array.get(j));
                                                CarportsDetailsBean detailsBean = new CarportsDetailsBean();
                                                detailsBean.setNum_id(detailsObj.get("num_id").toString());
                                                detailsBean.setNum_name(detailsObj.get("num_name").toString());
                                                detailsBean.setStatus(detailsObj.get("status").toString());
                                                detailsBean.setIn_car(detailsObj.get("in_car").toString());
                                                detailsBean.setIsrent(detailsObj.get("isrent").toString());
                                                // rent_type alone may be absent: its failure is
                                                // swallowed and the bean keeps whatever rent type it
                                                // had by default.
                                                try {
                                                    detailsBean.setRent_type(detailsObj.get("rent_type").toString());
                                                }catch (Exception e){

                                                }

                                                detailsBean.setCar_lock(detailsObj.get("car_lock").toString());
                                                detailsBean.setCommunity_name(detailsObj.get("community_name").toString());

                                                bean.getCarportsList().add(detailsBean);
                                            }

                                            list.add(bean);
                                        }
                                    }
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                // A non-200 code empties the list and shows the no-space layout;
                                // the adapter still holds this same list object, so notifying is
                                // enough.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                llNoCarport.setVisibility(View.VISIBLE);
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Checked after every reply, including a failed parse, against whatever
                        // the list now holds.
                        if (canRent()) {
                            setInit();
                        }
                        dialog.dismiss();
                    }




                });
    }

    /**
     * Turns the right title button into the rent entry; it runs after each load that finds a
     * rentable space and registers a new click listener each time.
     */
    private void setInit() {
        showRightHotArea();
        setRigthButtonText("车位出租");
        // The int overload of setRigthButtonText, given a resolved color from resources.
        setRigthButtonText(ContextCompat.getColor(aty, R.color.hcColor11));
        addNewBackListener3(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity(aty, ChooseRentTypeActivity.class);
            }
        });
    }

    // 判断当前有没有车位可以出租
    private boolean canRent(){
        // Returns true at the first space whose status is anything but "3", and false for an empty
        // list or when every space has status "3". Example: statuses ["3","1"] give true at the
        // second space; ["3","3"] give false.
        boolean canRent = false;
        int num_idList = list.size();
        if (num_idList>0){
            for (int i = 0; i <num_idList ; i++) {
                int size = list.get(i).getCarportsList().size();
                for (int j = 0; j < size; j++) {
                    if (!((CarportsDetailsBean) list.get(i).getCarportsList().get(j)).getStatus().equals("3")){
                        canRent = true;
                        return canRent;
                    }
                }
            }
        }


        return canRent;
    }



    /**
     * Opens the detail screen for num_id with request code 99; the isRent extra is set only when
     * isRend is true, so otherwise the receiver finds no extra at all rather than false.
     */
    public void goActivity(String num_id, boolean isRend){
        Intent intent = new Intent(aty, CarportDetailManagActivity.class);
        intent.putExtra("num_id",num_id);
        if (isRend){
            intent.putExtra("isRent",true);
        }
        startActivityForResult(intent,99);
    }

    /**
     * Both rent message screens use request code 88; this one opens RentParkMsgActivity.
     */
    public void goRentMsgActivity(String num_id){
        Intent intent = new Intent(aty, RentParkMsgActivity.class);
        intent.putExtra("num_id",num_id);
        startActivityForResult(intent,88);
    }

    /**
     * Same as goRentMsgActivity but opens ShortRentParkMsgActivity, still with request code 88.
     */
    public void goShortRentMsgActivity(String num_id){
        Intent intent = new Intent(aty, ShortRentParkMsgActivity.class);
        intent.putExtra("num_id",num_id);
        startActivityForResult(intent,88);
    }

    /**
     * Locks or unlocks the car on one space; status decides which endpoint is used.
     */
    public void carLock(String status ,String carNum,String num_id){
        dialog.show();
        Map<String,String> map = new HashMap<String, String>();
        map.put("user_id",PreferenceHelper.readString(aty, "User", "userId",""));
        map.put("car_num",carNum);
        map.put("num_id",num_id);
        // Put after user_id, car_num and num_id so all three are in the map getSign sees.
        map.put("sign",Md5Base.createToastConfig().getSign(map));
        String url = null;
        // A null, empty or "0" status posts to the lock endpoint; any other value posts to the
        // unlock endpoint. Example: status "1" unlocks, "0" locks.
        if (status!=null&&!status.equals("")&&!status.equals("0")){
            url = "http://api.service.example/api/mycars/car_unlock";
        }else {
            url = "http://api.service.example/api/mycars/car_lock";
        }
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build().connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String content = response.body().string();
                        dialog.dismiss();
                        return content;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError-------"+"  e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("----------response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code==200) {
                                // A successful change reloads the whole list so the adapter shows
                                // the new lock state.
                                getCarPort();
                                MyToastUtil.createToastConfig().ToastShow(aty,message);
                            }else {
                                MyToastUtil.createToastConfig().ToastShow(aty,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before the activity is destroyed avoids Android's
        // leaked-window error.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
