/*
 * Lists the entrance devices a user may open in one community and opens a tapped device over
 * Bluetooth through the BlueLockPub library, then records each successful opening on the server.
 * initWidget shows a loading dialog, fetches the device list and initialises Bluetooth. A tap
 * passes the row's device id and password to initMyLockKeyList, which makes that device the
 * library's only lock entry and asks the library to open it. LockCallBack receives scan and open
 * results and does its UI work through runOnUiThread; result 0 calls postData with the entrance id
 * saved at tap time. The callback is attached in onResume and removed in onPause, and onDestroy
 * sends the library one last lock mode.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.community.DoorLockListAdapter;
import com.briviza.cclivetreasure.bean.community.DoorLockEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class DoorLock2Activity extends BaseActivity {
    @BindView(id = R.id.recycle_door_lock)
    RecyclerView rvList;
    private BlueLockPub blueLockPub;
    /**
     * Set to true once any scan reports a device, and never reset in this class; it only chooses
     * between the two messages shown for result -9.
     */
    private boolean deviceFound;
    private LockCallBack lockCallback;
    private List<DoorLockEntity> dataList;
    private DoorLockListAdapter mAdapter;
    private String entranceId;
    private String communityId;
    /**
     * Any message finishes the screen; loadData sends one two seconds after a non-200 reply, so
     * the server message stays readable first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_door_lock);
        defaultInit("智能门禁");
        setRigthButtonText3("出入记录",R.color.hcColor11);
        addRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(aty,OutInRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        dataList = new ArrayList<>();
        communityId = getIntent().getStringExtra("communityId");
        dialog = MyDialogUtil.loadingDialog(this);
        // Touching outside does not close the dialog; the scan-end and open-result callbacks
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        setRecycle();
        loadData();
        initBoolueTooth();
    }

    private void setRecycle() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DoorLockListAdapter(new ArrayList<>());
        rvList.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvList);
        mAdapter.setEmptyView(R.layout.empty_no_doorlock);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index dataList, the same list handed to the adapter through
                // setNewData, so the tapped row and its entry match.
                entranceId = dataList.get(position).getEntrance_id();
                initMyLockKeyList(dataList.get(position).getDevice_id(), dataList.get(position).getDevice_password());
                // The dialog is shown again for the open attempt, and openCloseDeviceCallBack
                // dismisses it whatever the result.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    private void initMyLockKeyList(String mac_address, String pwd) {
        List<LEDevice> mylockkey_mac = new ArrayList<LEDevice>();
        LEDevice lockKey = new LEDevice();
        lockKey.setDeviceId(mac_address);
        lockKey.setDevicePsw(pwd);
        lockKey.setRssi(-100);
        mylockkey_mac.add(lockKey);
        // The one-entry list replaces the empty list set in initBoolueTooth, so only the tapped
        // device is handed to oneKeyOpenDevice.
        blueLockPub.setLockMode(1, mylockkey_mac, false);
        blueLockPub.oneKeyOpenDevice(null, null, null);

    }

    private void initBoolueTooth() {
        blueLockPub = BlueLockPub.bleLockInit(this);
        int bleInitResult = blueLockPub.bleInit(this);
        blueLockPub.setLockMode(1, new ArrayList<LEDevice>(), false);
        if (bleInitResult == 0) {
            showToast("正在扫描可用设备，请稍等...");
        }
        // finish() does not return from this method, so lockCallback is still created below even
        // when initialisation fails.
        if (bleInitResult != 0) {
            finish();
        }
        // Callback返回数据
        lockCallback = new LockCallBack();
    }

    class LockCallBack extends BlueLockPubCallBackBase {

        // result：开门成功返回0，其他为开门失败
        @Override
        public void openCloseDeviceCallBack(int result, int openOrClose, String... mac) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Result 0 shows success and logs the visit; -9 picks its message from
                    // deviceFound; -6 and -2 each have their own message; other codes show
                    // nothing, and the dialog is dismissed in every case.
                    switch (result) {
                        case 0:

                            showToast("开门成功");
                            postData();
                            break;

                        case -9:
                            if (deviceFound) {
                                showToast("您走错门了");
                            } else {
                                showToast("未在链接范围内");
                            }
                            break;

                        case -6:
                            showToast("开门超时");
                            break;

                        case -2:
                            showToast("设备未连接");
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            });
        }

        @Override
        public void scanDeviceEndCallBack(int errorType) {
            super.scanDeviceEndCallBack(errorType);
            Log.i(TAG, "scanDeviceEndCallBack: ========" + errorType);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog is dismissed when a scan ends, whatever errorType is.
                    dialog.dismiss();
                }
            });
        }

        @Override
        public void scanDeviceCallBack(LEDevice ledevice, int rssi, int openOrClose) {
            Log.i(TAG, " ledevice: " + ledevice.getDeviceId());
            // Only sets the flag and touches no view, so it needs no runOnUiThread.
            deviceFound = true;
        }

        @Override
        public void disconnectDeviceCallBack(int disCode, int openOrClose) {
            Log.i(TAG, "disconnectDeviceCallBack: =============" + disCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

    }


    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("community_id",communityId);
        // The sign covers user_id and community_id and is added after them, so it is not part of
        // its own input.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post().url("http://api.example/property/apientrance/getdevicelist")
                .params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e) {
                MyToastUtil.createToastConfig().ToastShow(DoorLock2Activity.this, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            //门禁列表
                            String data = jsonObject.getString("data");
                            ArrayList<DoorLockEntity> result = JsonUtils.jsonToArrayList(data, DoorLockEntity.class);
                            // Results are appended to dataList, and that same list goes to the
                            // adapter, keeping tap positions aligned with the entries.
                            dataList.addAll(result);
                            mAdapter.setNewData(dataList);
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(DoorLock2Activity.this,jsonObject.getString("message"));
                            // The message's what value is ignored by mHandler; only the two-second
                            // delay matters.
                            mHandler.sendEmptyMessageDelayed(1,2000);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void postData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // entranceId is the one saved from the most recently tapped row.
        map.put("entrance_id", entranceId);
        map.put("sign", Md5Base.createToastConfig().getSign(map));

        OkHttpUtils.post().url("http://api.example/property/apientrance/addvisitlog")
                .params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e) {
                MyToastUtil.createToastConfig().ToastShow(DoorLock2Activity.this, "网络异常");
            }

            // The reply body is ignored; only network failures reach the user, as a toast.
            @Override
            public void onResponse(String response) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The library is sent mode 4 with a null list before the base class tears the activity
        // down.
        blueLockPub.setLockMode(4, null, true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The callback is removed before the base pause, so results that arrive while the screen
        // is in the background never reach its views.
        blueLockPub.removeResultCallBack(lockCallback);
        super.onPause();
    }

    @Override
    protected void onResume() {
        blueLockPub.addResultCallBack(lockCallback);
        super.onResume();
    }
}
