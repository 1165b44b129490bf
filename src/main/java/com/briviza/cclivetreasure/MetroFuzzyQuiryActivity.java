/*
 * Runs a metro-station name search while the user types and returns the tapped station to the
 * calling screen. A TextWatcher on the input restarts a 1.5-second delayed Runnable on each edit,
 * so a request only goes out once typing pauses, and that Runnable reads the latest text from a
 * shared field. getParkSearch posts the text with a sign, rebuilds the shared result list on
 * success and refreshes the adapter that wraps that same list. A tap on a result returns that
 * station bean as this activity's result, and the cancel and clear buttons finish the screen or
 * empty the input.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.adapter.SearchMetroAdapter;
import com.briviza.cclivetreasure.bean.MetroFuzzyQuiryBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.NoScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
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
 * Description：地铁站模糊查询
 */
public class MetroFuzzyQuiryActivity extends BaseActivity {

    private Intent intent;
    @BindView(id = R.id.search_bourn_ed)
    private EditText searchEd;//地址搜索输入框

    @BindView(id = R.id.search_bourn_cancelBtn, click = true)
    private TextView cancelBtn;//取消按钮

    @BindView(id = R.id.search_bourn_clearImv, click = true)
    private ImageView clearImv;//清除按钮

    @BindView(id = R.id.search_bourn_searchList)
    private NoScrollListView searchListView;

    /**
     * Shared by reference with searchAdapter, so clearing or filling it changes what the list
     * shows once notified.
     */
    private ArrayList<MetroFuzzyQuiryBean> searchList = new ArrayList<>();
    private SearchMetroAdapter searchAdapter;
    /**
     * Last text typed; delayRun reads it when it fires, not when it is posted, so the search
     * always uses the newest text.
     */
    private String editString = "";
    /**
     * When false, the next qualifying edit schedules nothing and only resets the flag, so the edit
     * after it searches normally.
     */
    private boolean canUse = true;
    /**
     * Created on the main thread, so delayRun and the network request it starts are launched from
     * the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.metro_fuzzy_query_layout);
    }

    @Override
    protected void initWidget() {
        intent = getIntent();
        initdata();
    }

    private void initdata() {
        // The dialog must exist before any search runs, because getParkSearch shows it and every
        // callback dismisses it.
        dialog = MyDialogUtil.loadingDialog(aty);
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && s.toString().length() > 0) {
                    clearImv.setVisibility(View.VISIBLE);
                } else {
                    clearImv.setVisibility(View.INVISIBLE);
                }
                if (delayRun != null) {
                    // Cancelling the pending search first is what debounces: typing "a", "ab",
                    // "abc" quickly leaves only one request, for "abc", 1.5 s after the last key.
                    handler.removeCallbacks(delayRun);
                }

                editString = s.toString();
                // 输入停顿1.5秒后再发起搜索
                if (editString != null && editString.length() > 0 && !editString.equals(" ")) {
                    if (canUse) {
                        handler.postDelayed(delayRun, 1500);
                    } else {
                        canUse = true;
                    }
                }

            }
        });
        searchAdapter = new SearchMetroAdapter(aty, searchList);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent01 = new Intent();
                // Position indexes searchList directly, which holds because the adapter shows that
                // same list.
                MetroFuzzyQuiryBean bean = searchList.get(position);
                intent01.putExtra("bean", (Serializable) bean);
                setResult(RESULT_OK, intent01);
                finish();
            }
        });
    }

    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            getParkSearch(editString);
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_bourn_cancelBtn:
                finish();
                break;
            case R.id.search_bourn_clearImv:
                // Setting empty text runs afterTextChanged, which hides the clear icon and cancels
                // any pending search.
                searchEd.setText("");
                break;
        }
    }

    /**
     * 地铁站联想搜索
     */
    private void getParkSearch(final String str) {
        dialog.show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("metro_name", str);
        // The sign is computed over metro_name alone, before "sign" is put into the map.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post()
                .url("http://api.service.example/api/metro/search_metro_name")
                .params(map)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception arg1) {
                        System.out.println("-----------onError");
                        // The result list and its adapter are left as they were when the request
                        // fails.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("http://api.service.example/api/metro/search_metro_name" + "\n-PARKSEARCH----------response = " + arg0);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(arg0);

                            int code = json.getInt("code");
                            String message = json.getString("message");
                            // Both 200 and 199 count as success and replace the results; any other
                            // code shows the server message and leaves the previous results in
                            // place.
                            if (code == 200 || code == 199) {
                                JSONArray array = JSONArray.parseArray(json.getString("data"));
                                // Cleared before parsing, so a key missing partway through leaves
                                // only the rows read so far.
                                searchList.clear();
                                if (array.size() == 0) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    for (int i = 0; i < array.size(); i++) {
                                        MetroFuzzyQuiryBean bean = new MetroFuzzyQuiryBean();
                                        JSONObject jsonObj = new JSONObject((Map) array.get(i));
                                        bean.setMetro_id(jsonObj.get("metro_id").toString());
                                        bean.setMetro_name(jsonObj.get("metro_name").toString());
                                        bean.setMetro_location(jsonObj.get("metro_location").toString());
                                        bean.setMetro_longitude(jsonObj.get("metro_latitude").toString());
                                        bean.setIs_transfer(jsonObj.get("is_transfer").toString());
                                        bean.setIs_begin(jsonObj.get("is_begin").toString());
                                        bean.setIs_end(jsonObj.get("is_end").toString());
                                        bean.setMetro_order(jsonObj.get("metro_order").toString());
                                        bean.setBelong_to_circuit(jsonObj.get("belong_to_circuit").toString());
                                        bean.setStatus(jsonObj.get("status").toString());
                                        searchList.add(bean);
                                    }
                                }

                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is always notified; an empty result does not change the
                        // list's visibility.
                        searchAdapter.setList(searchList);
                        searchAdapter.notifyDataSetChanged();
                        if (searchList.size() > 0) {
                            searchListView.setVisibility(View.VISIBLE);
                        }
                        // The dialog is dismissed on every response path, even though
                        // parseNetworkResponse already dismissed it once.
                        dialog.dismiss();
                    }

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // The body is read as a string here, and that string is what onResponse
                        // receives.
                        String data = arg0.body().string();
                        dialog.dismiss();
                        return data;
                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from a screen started with request code 88 is returned unchanged as this
        // activity's result, and the stored intent field is replaced by it.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            intent = data;
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
