/*
 * A park search screen that shows the signed-in user's search history, turns typed text into a
 * delayed name search, and opens OrderParkActivty for whichever history entry or search result is
 * tapped. The history rows live in list and the search rows in searchList, and the two adapters
 * render them. The text watcher, the Handler-posted delayRun and the canUse flag together decide
 * when a name search is sent. Every request shows the shared loading dialog, signs its parameters
 * with Md5Base and reports the server's message by toast. When OrderParkActivty returns RESULT_OK,
 * that result is handed on to this screen's caller and this screen finishes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.adapter.HistoryAdapter;
import com.briviza.cclivetreasure.adapter.SearchAdapter;
import com.briviza.cclivetreasure.bean.HistoryBean;
import com.briviza.cclivetreasure.bean.NearParkBean;
import com.briviza.cclivetreasure.bean.ParkDetailBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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
import org.syvavan.aframe.utils.PreferenceHelper;

public class SearchBournActivity extends BaseActivity {

    /**
     * The three views bound with click = true are the ones whose taps are handled in widgetClick.
     */
    @BindView(id = R.id.search_bourn_cancelBtn, click = true)
    private TextView cancelBtn;

    @BindView(id = R.id.search_bourn_historyTv)
    private TextView historyTv;

    @BindView(id = R.id.search_bourn_clearHistroyTv, click = true)
    private TextView clearHistoryTv;

    @BindView(id = R.id.search_bourn_clearImv, click = true)
    private ImageView clearImv;

    @BindView(id = R.id.search_bourn_histroyList)
    private NoScrollListView hisListView;

    @BindView(id = R.id.search_bourn_searchList)
    private NoScrollListView searchListView;

    @BindView(id = R.id.search_bourn_historyLinear)
    private LinearLayout linearLayout;

    @BindView(id = R.id.search_bourn_ed)
    private EditText searchEd;

    /**
     * Backs HistoryAdapter. getSearchHistory refills it, and the delete and clear callbacks shrink
     * it through adapter.getList().
     */
    private ArrayList<HistoryBean> list = new ArrayList<>();
    private HistoryAdapter adapter;

    /**
     * Backs SearchAdapter. getParkSearch clears it and refills it on every successful search
     * response.
     */
    private ArrayList<NearParkBean> searchList = new ArrayList<>();
    private SearchAdapter searchAdapter;

    /**
     * The latest text from the watcher. delayRun reads it only when it fires, so a search always
     * uses the text as it stood at the last edit.
     */
    private String editString = "";

    /**
     * Starts as the launching intent. onActivityResult replaces it with the data returned from
     * OrderParkActivty, which is then passed back to the caller.
     */
    private Intent intent;

    /**
     * These defaults are kept when the launching extras lack the coordinates, and getParkDetail
     * sends them to the server as they are.
     */
    private double longitude = -1.1111, latitude = -1.1111;

    /**
     * When false, the next non-blank text change skips posting a search and sets the flag back to
     * true. The item click handlers use this so that filling the box from code does not start a
     * new search.
     */
    private boolean canUse = true;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.search_bourn_layout);
    }

    @Override
    protected void initWidget() {
        intent = getIntent();
        // The extras keys here are lowercase, while getParkDetail passes the coordinates on under
        // capitalised keys.
        latitude = intent.getExtras().getDouble("latitude", -1.1111);
        longitude = intent.getExtras().getDouble("longitude", -1.1111);

        // One dialog instance is reused by every request in this screen, so each request shows it
        // and each response path dismisses it.
        dialog = MyDialogUtil.loadingDialog(aty);

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text hides the whole history section and shows the clear icon. Empty
                // text uses setListShow, which shows the history again only if it has entries.
                if (s.toString() != null && s.toString().length() > 0) {
                    clearImv.setVisibility(View.VISIBLE);
                    historyTv.setVisibility(View.GONE);
                    clearHistoryTv.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                } else {
                    clearImv.setVisibility(View.INVISIBLE);
                    setListShow();
                }
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    handler.removeCallbacks(delayRun);
                }
                // Stored for every change, including an empty one, but only non-blank text goes on
                // to schedule a search.
                editString = s.toString();
                //延迟1500ms，如果不再输入字符，则执行该线程的run方法
                if (editString != null && editString.length() > 0 && !editString.equals(" ")) {
                    // A skipped search still resets the flag, so only the one change that follows
                    // a programmatic setText is suppressed.
                    if (canUse) {
                        handler.postDelayed(delayRun, 1500);
                    } else {
                        canUse = true;
                    }
                }
            }
        });

        adapter = new HistoryAdapter(aty, list);
        hisListView.setAdapter(adapter);
        hisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list is indexed by the row id, not the position, so this picks the tapped
                // entry only when HistoryAdapter's item ids match list indexes.
                String pName = list.get((int)id).getPname();
                // The flag must be cleared before setText. setText runs the watcher at once, and
                // the watcher uses up the flag rather than posting a search for the name just
                // filled in.
                canUse = false;
                searchEd.setText(pName);
                searchEd.setSelection(pName.length());

                // Hides any earlier results while the detail request runs. The history section was
                // already hidden by the watcher once the text became non-empty.
                searchListView.setVisibility(View.GONE);

                getParkDetail(list.get((int)id).getPid(), list.get((int)id).getPname());


            }
        });

        searchAdapter = new SearchAdapter(aty, searchList);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The text box gets park_name, but getParkDetail receives pid and pname as the
                // title, so the box and the detail title can show different fields of the same
                // row.
                String pName = searchList.get((int)id).getPark_name();
                canUse = false;
                searchEd.setText(pName);
                searchEd.setSelection(pName.length());

                searchListView.setVisibility(View.GONE);

                getParkDetail(searchList.get((int)id).getPid(), searchList.get((int)id).getPname());

            }
        });

        // The first history load happens here, after both adapters are attached, so the response
        // has an adapter to notify.
        getSearchHistory();
    }

    /**
     * Called after history loads with at least one entry, to show the history section.
     */
    private void initdata() {
        setListShow();
    }

    /**
     * Each branch hides the search results. Only the history section changes, appearing when list
     * has entries and hiding when it is empty.
     */
    public void setListShow() {
        if (list.size() > 0) {
            historyTv.setVisibility(View.VISIBLE);
            clearHistoryTv.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        } else {
            historyTv.setVisibility(View.GONE);
            clearHistoryTv.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the thread that constructs the activity, which is the main thread, so delayRun
     * runs on the UI thread and can touch views.
     */
    private Handler handler = new Handler();

    /**
     * Reused for every edit. This lets removeCallbacks cancel the pending search, since the same
     * instance is posted each time.
     */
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
                // Drops a pending search so it cannot start a request after the screen is closed.
                handler.removeCallbacks(delayRun);
                finish();
                break;
            case R.id.search_bourn_clearHistroyTv:
                clearHistory();
                break;
            case R.id.search_bourn_clearImv:
                // Clearing the text runs the watcher, which hides the clear icon and the results.
                // The history is then fetched again from the server, not only shown from memory.
                searchEd.setText("");
                getSearchHistory();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a queued search so a delayed run cannot fire after the activity is destroyed.
        handler.removeCallbacks(delayRun);
        super.onDestroy();
    }

    /**
     * Fetches the user's saved history and replaces list with it. An empty reply or a non-200 code
     * leaves the current entries in place.
     */
    private void getSearchHistory() {

        dialog.show();
        String url = "https://api.parking.example/api/park/get_park_history_by_uid";
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // The user id comes from the "User" preferences file. If it is absent, an empty string is
        // sent.
        hashMap.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));

        // The sign is computed over the map as filled so far, so it must be added after every
        // other parameter.
        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));

        // The request uses a 30000 ms connect timeout. In parseNetworkResponse, onError and
        // onResponse, each reachable path dismisses the dialog.
        OkHttpUtils.post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        // An OkHttp response body can be read only once, so its string is captured
                        // here and handed to onResponse.
                        String result = response.body().string();
                        dialog.dismiss();
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        System.out.println("e = " + e);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-GETSEARCHHISTORY----------response = " + response);


                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            // Only code 200 is treated as success here. Any other code leaves list
                            // unchanged and shows no toast.
                            if (code == 200) {

                                JSONArray jsonArray = JSONArray.parseArray(json.getString("data"));//不要直接强转


                                // An empty array only shows the server message and keeps the old
                                // entries, so the last loaded history stays visible.
                                if (jsonArray.size() == 0) {  //没有更多
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    if (list.size() > 0) { //有旧数据就先清空
                                        list.clear();
                                    }
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        HistoryBean historyBean = new HistoryBean();
                                        // Each fastjson element is a Map, which is wrapped into an
                                        // org.json object so the fields can be read with get.
                                        JSONObject jsonObject = new JSONObject((Map) jsonArray.get(i));


                                        // get throws JSONException for a missing key. The catch
                                        // below then ends the loop, and the entries added before
                                        // that point stay in list.
                                        historyBean.setId(jsonObject.get("id").toString());
                                        historyBean.setHistory_id(jsonObject.get("history_id").toString());
                                        historyBean.setPname(jsonObject.get("pname").toString());
                                        historyBean.setPid(jsonObject.get("pid").toString());
                                        historyBean.setUser_id(jsonObject.get("user_id").toString());
                                        historyBean.setCreate_time(jsonObject.get("create_time").toString());
                                        historyBean.setStatus(jsonObject.get("status").toString());

                                        list.add(historyBean);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The adapter is notified even after a parse failure. The history section
                        // is shown only when entries exist and is never hidden from here.
                        adapter.notifyDataSetChanged();
                        if (list.size() > 0) {
                            initdata();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Searches parks by name and shows the matches under the search box. The dialog is shown for
     * each call, including each delayed run.
     */
    private void getParkSearch(String searchKey) {

        dialog.show();
        String url = "https://api.parking.example/api/park/get_parks_by_name";
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // The raw text is sent without trimming, so leading or trailing spaces reach the server.
        hashMap.put("pname", searchKey);
        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));

        OkHttpUtils.post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String result = response.body().string();
                        dialog.dismiss();
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-PARKSEARCH----------response = " + response);


                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            // Codes 199 and 200 are both treated as success. Any other code only
                            // toasts the message and keeps the previous results.
                            if (code == 200 || code == 199) {

                                JSONArray jsonArray = JSONArray.parseArray(json.getString("data"));//不要直接强转
                                // Cleared before the size check, so an empty reply removes the old
                                // results and also toasts the message.
                                searchList.clear();

                                if (jsonArray.size() == 0) {  //没有更多
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NearParkBean nearParkBean = new NearParkBean();
                                        JSONObject jsonObject = new JSONObject((Map) jsonArray.get(i));

                                        nearParkBean.setPark_id(jsonObject.get("park_id").toString());
                                        nearParkBean.setPark_name(jsonObject.get("park_name").toString());
                                        nearParkBean.setPid(jsonObject.get("pid").toString());
                                        nearParkBean.setPname(jsonObject.get("pname").toString());

                                        searchList.add(nearParkBean);
                                    }
                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // searchList is handed to the adapter again before it is notified.
                        searchAdapter.setList(searchList);
                        searchAdapter.notifyDataSetChanged();
                        // The list is made visible only when there are results. An empty reply
                        // leaves its visibility as it was.
                        if (searchList.size() > 0) {
                            searchListView.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Loads one park by pid together with the caller's coordinates, builds a ParkDetailBean and
     * opens OrderParkActivty with request code 88.
     */
    private void getParkDetail(String pid, final String parkName) {

        dialog.show();
        String url = "https://api.parking.example/api/park/get_park_by_parkid";
        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        hashMap.put("pid", pid);
        // The doubles become strings through concatenation. For example, the default -1.1111 is
        // sent as "-1.1111".
        hashMap.put("longitude", longitude + "");
        hashMap.put("latitude", latitude + "");

        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));

        OkHttpUtils.post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String result = response.body().string();
                        dialog.dismiss();
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-GETPARKDETAILADDSEARCH----------response = " + response);


                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 200) {

                                JSONObject jsonObject = new JSONObject(json.getString("data"));

                                ParkDetailBean parkDetailBean = new ParkDetailBean();

                                // The title comes from the argument, not from the response.
                                // Appending "" turns a null name into the text "null".
                                parkDetailBean.setTitle(parkName + "");
                                parkDetailBean.setBanner(jsonObject.get("banner").toString());
                                // getDouble throws JSONException when park_x or park_y is missing
                                // or not numeric, and in that case no screen is opened.
                                parkDetailBean.setPark_x_longitude(jsonObject.getDouble("park_x"));
                                parkDetailBean.setPark_y_latitude(jsonObject.getDouble("park_y"));
                                parkDetailBean.setPark_type(jsonObject.get("park_type").toString());
                                parkDetailBean.setPark_amount(jsonObject.get("park_amount").toString());
                                parkDetailBean.setPark_description(jsonObject.get("park_description").toString());
                                parkDetailBean.setPark_num(jsonObject.get("park_num").toString());
                                parkDetailBean.setPark_total_num(jsonObject.get("park_total_num").toString());
                                parkDetailBean.setDistance(jsonObject.get("distance").toString());

                                // This local intent hides the field of the same name, so the
                                // launching intent kept in the field is left unchanged.
                                Intent intent = new Intent(aty, OrderParkActivty.class);
                                Bundle bundle = new Bundle();
                                // The coordinates go out under "Latitude" and "Longitude", which
                                // are capitalised, unlike the keys this screen reads.
                                bundle.putDouble("Latitude", latitude);
                                bundle.putDouble("Longitude", longitude);
                                bundle.putSerializable("bean", parkDetailBean);
                                intent.putExtras(bundle);
                                // Request code 88 is the one onActivityResult checks to pass a
                                // result back.
                                startActivityForResult(intent, 88);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Only code 88 with RESULT_OK forwards the returned data as this screen's own result and
     * closes it. A cancelled return keeps the search screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 88 && resultCode == RESULT_OK) {
            intent = data;
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Deletes one history entry on the server. The position is captured by the callback and used
     * again on success, so it must still point to the same entry when the response arrives.
     */
    public void deleteHistory(final int position) {

        dialog.show();
        String url = "https://api.parking.example/api/park/del_park_history_by_id";
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // The entry's history_id is read when the request is built. The position must be a valid
        // index into list at that moment.
        hashMap.put("history_id", list.get(position).getHistory_id());
        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));

        OkHttpUtils.post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String result = response.body().string();
                        dialog.dismiss();
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-DELETEHISTORY----------response = " + response);


                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 200) {
                                // The row is removed only after the server confirms with code 200.
                                // setListShow then hides the section if that was the last entry.
                                adapter.getList().remove(position);
                                setListShow();
                                adapter.notifyDataSetChanged();
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Deletes all history for the stored user id. The local rows are cleared only when the server
     * answers 200.
     */
    public void clearHistory() {

        dialog.show();
        String url = "https://api.parking.example/api/park/clear_park_history_by_uid";
        HashMap<String, String> hashMap = new HashMap<String, String>();

        hashMap.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));

        OkHttpUtils.post()
                .url(url)
                .params(hashMap)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        String result = response.body().string();
                        dialog.dismiss();
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        System.out.println("-----------onError");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(url + "\n-CLEARHISTORY----------response = " + response);


                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 200) {
                                // After clearing, setListShow hides the history header, the clear
                                // button and the list container. Any other code only shows the
                                // server message.
                                adapter.getList().clear();
                                setListShow();
                                adapter.notifyDataSetChanged();
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }
}
