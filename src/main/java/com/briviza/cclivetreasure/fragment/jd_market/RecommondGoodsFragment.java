/*
 * Fetches one list of suggested goods when its view is created, shows it in a two-column grid, and
 * opens JDGoodsDetailActivity for a tapped item. onCreateView builds the grid and the loading
 * dialog, then calls getData. getData sends a signed request with no other parameters through
 * postRequest. postRequest handles the network call and the envelope check, then passes the inner
 * data text to onDataResponse, which replaces the grid's contents.
 */
package com.briviza.cclivetreasure.fragment.jd_market;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.jd_market.JDGoodsDetailActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDClassGridAdapter;
import com.briviza.cclivetreasure.bean.jd_market.JDClassListBean;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommondGoodsFragment extends Fragment {


    /**
     * Created in onCreateView; postRequest shows it, and both the error and the response callbacks
     * dismiss it.
     */
    private Dialog dialog;

    private RecyclerView rvList;
    private JDClassGridAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recommond, container, false);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new JDClassGridAdapter(new ArrayList<JDClassListBean>());
        rvList.setAdapter(mAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(), JDGoodsDetailActivity.class);
                // Reads the item from mAdapter, the same adapter this listener is attached to, and
                // sends its getWare_id value as goods_id.
                intent.putExtra("goods_id", mAdapter.getItem(position).getWare_id());
                startActivity(intent);
            }
        });
        dialog=MyDialogUtil.loadingDialog(getActivity());
        getData();
        return view;
    }

    private void getData() {
        HashMap<String, String> params=new HashMap<>();

        // The map is empty, so the sign is computed over no parameters and is the only field
        // posted.
        postRequest(params, "https://api.shop.example/jd/Apigoods/guessGoodsList", 1);
    }



    /**
     * dialog must already exist, so this runs only after onCreateView; params is modified in place
     * when sign is added to it.
     */
    public void postRequest(HashMap<String, String> params,String url,final int  interfaceId){
        dialog.show();
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);
        // connTimeOut gives this call a 30000 ms connect timeout, ten times the category
        // fragment's.
        OkHttpUtils.post().url(url).params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                MyToastUtil.createToastConfig().ToastShow(getActivity(), "网络异常");
                dialog.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // The dialog is already dismissed at this point, so a null body simply ends the
                // request with no toast.
                if (null == response) {
                    return;
                }
                try {
                    JSONObject oj = new JSONObject(response);
                    int code = oj.optInt("code");
                    String message = oj.optString("message");
                    // Any other code is dropped silently: the grid stays as it was and no toast
                    // appears.
                    if (code == 200) {
                        String data = oj.optString("data");
                        onDataResponse(interfaceId, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //处理响应数据
    private void onDataResponse(int interfaceId, String data) {
        try {
            // data is itself an object whose own data field holds the array, so a successful body
            // looks like {code:200, data:{data:[...]}}; optString returns the inner object's JSON
            // text, which is parsed again here.
            JSONObject oj = new JSONObject(data);
            String data1 = oj.optString("data");
            ArrayList<JDClassListBean> fj = (ArrayList) JsonUtils.jsonToArrayList(data1, JDClassListBean.class);
            // setNewData replaces the grid rows with the parsed list instead of appending to them.
            mAdapter.setNewData(fj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
