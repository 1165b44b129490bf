/*
 * Lets the user rate and review each item of one order, attach pictures to each item and send it
 * all as one multipart POST. The goods list arrives in the "goods_list" extra and sits in the
 * adapter; each item's picUrl list is shared by the gallery picker, which appends paths, the
 * preview screen, whose result removes a path, and commentOrder, which uploads every path.
 * getContentJson turns each item's goods id, rank and text into one JSON string. commentOrder
 * signs the text fields, adds each picture compressed to PNG under a field named after its goods
 * id, and closes the screen when the server answers code 200.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.community.PreviewActivity;
import com.briviza.cclivetreasure.adapter.market.CommentGoodsAdapter;
import com.briviza.cclivetreasure.bean.market.CommentContentGson;
import com.briviza.cclivetreasure.bean.mine.OrderEntity;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class CommentOrderNewActivity extends MyBaseActivity {
    @BindView(id = R.id.rv_list)
    RecyclerView rvList;

    private CommentGoodsAdapter adapter;
    /**
     * Goods index of the last previewed picture, saved so onActivityResult knows which item's list
     * to change.
     */
    private int currentGoodsPosition;
    /**
     * Raw body of the last submit response.
     */
    private String picResponse;
    private static final int ID_GOODS_LIST_COMMENT_ORDER = 1;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("发表评价");
        setRigthButtonText3("发布", R.color.orange);
        addRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentOrder();
            }
        });

        adapter = new CommentGoodsAdapter(new ArrayList<OrderEntity.GoodsBean>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        adapter.setmOnPicClick(new CommentGoodsAdapter.OnPicClick() {
            @Override
            public void openPhoto(int parentPosition) {
                takePhoto(parentPosition);
            }

            @Override
            public void previewPic(int parentPosition, int position) {
                previewCommentPic(parentPosition, position);
            }
        });
        // Cast because getSerializableExtra returns a plain Serializable.
        List<OrderEntity.GoodsBean> goodsList = (List<OrderEntity.GoodsBean>) getIntent().getSerializableExtra("goods_list");
        adapter.setNewData(goodsList);
    }

    private void commentOrder() {
        // Shown before the upload and dismissed in either callback.
        dialog.show();
        HashMap<String,String> param=new HashMap<>();
        final String userId = PreferenceHelper.readString(this, "User", "userId", "");
        param.put("p_user_id", userId);
        param.put("order_id",getIntent().getStringExtra("order_id"));
        param.put("content",getContentJson());
        // The sign covers only user id, order id and content; the same three values must go into
        // the form unchanged below for the signature to match.
        String signs = Md5Base.createToastConfig().getSign(param);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("p_user_id",userId);
        builder.addFormDataPart("order_id", getIntent().getStringExtra("order_id"));
        // getContentJson is rebuilt here; it gives the same text as the signed copy as long as the
        // adapter data is unchanged between the calls.
        builder.addFormDataPart("content", getContentJson());
        builder.addFormDataPart("sign",signs);

        // Every item is visited, including items with no pictures, whose inner loop runs zero
        // times.
        for (int i=0;i<adapter.getData().size();i++) {
            OrderEntity.GoodsBean bean= adapter.getItem(i);
            List<String> uriList = ((OrderEntity.GoodsBean) adapter.getItem(i)).getPicUrl();
            for (int j = 0; j < uriList.size(); j++) {
                File file = new File(uriList.get(j));
                Log.i(TAG, "submitTask: file_length" + file.length());
                // Each picture is scaled to fit 720 by 960, saved as PNG at quality 90 in the
                // public Pictures folder, and the compressed copy is sent, not the original file.
                File compressedImageFile = new CompressHelper.Builder(this)
                        .setMaxWidth(720f)
                        .setMaxHeight(960f)
                        .setQuality(90)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(file);
                RequestBody picBody = RequestBody.create(MediaType.parse("image/png"),compressedImageFile);
                // Part names are the goods id plus "[]", so several pictures of one item share a
                // name, for example three pictures of goods 42 go as three parts named 42[].
                builder.addFormDataPart(bean.getGoods_id()+"[]",
                        file.getName(), picBody);
            }
        }

        Request request = new Request.Builder()
                .url("http://api.shop.example/jd/Apicomment/addComment")
                .post(builder.build())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // The callbacks run on an OkHttp worker thread, not the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
                // The toast is posted to the main thread because this callback runs on a worker
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                if (response.body() != null) {
                    // The body is read once into the field; a second string call on the same body
                    // would fail.
                    picResponse = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(picResponse);
                        int code = jsonObject.optInt("code");
                        if (code==200){
                            finish();
                        } else {
                            // A Looper is set up on this worker thread so showToast can run here
                            // with the server's message.
                            Looper.prepare();
                            showToast(jsonObject.optString("message"));
                            Looper.loop();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds one entry per adapter item in list order; for two goods the result is a JSON array of
     * two objects, serialized by Gson from CommentContentGson.
     */
    private String getContentJson() {
        List<CommentContentGson> commentList = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            OrderEntity.GoodsBean goodsBean = adapter.getData().get(i);
            CommentContentGson commentContentGson = new CommentContentGson();
            commentContentGson.setGoods_id(goodsBean.getGoods_id());
            commentContentGson.setComment_rank(goodsBean.getComment_rank());
            commentContentGson.setContent(goodsBean.getContent());
            commentList.add(commentContentGson);
        }
        Gson gson = new Gson();
        String json = gson.toJson(commentList);
        return json;
    }

    @Override
    public void onDataResponse(int flag, String json) {
    }

    /**
     * Request code 0 is matched in onActivityResult; the picture index travels as a string and is
     * parsed back there.
     */
    private void previewCommentPic(int parentPosition, int position) {
        currentGoodsPosition = parentPosition;
        Intent intent = new Intent(this, PreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uri", ((OrderEntity.GoodsBean) adapter.getItem(parentPosition)).getPicUrl().get(position));
        bundle.putString("position", position + "");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Each pick lets the user select at most 5 images, but repeated picks keep appending, so no
     * total limit per item is set here.
     */
    private void takePhoto(final int parentPosition) {
        RxGalleryFinal
                .with(aty)
                .image()
                .multiple()
                .maxSize(5)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        List<MediaBean> mediaBeanList = imageMultipleResultEvent.getResult();
                        // Original paths are stored, not thumbnails, so commentOrder later
                        // compresses the full-size files; the adapter is refreshed after each
                        // added path.
                        for (MediaBean mediaBean : mediaBeanList) {
                            ((OrderEntity.GoodsBean) adapter.getItem(parentPosition)).getPicUrl().add(mediaBean.getOriginalPath());
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .openGallery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 0:
                //预览页面删除图片返回
                if (data != null) {
                    // The index comes back as a string, matching what previewCommentPic sent, and
                    // that path is removed from the item saved in currentGoodsPosition.
                    int position = Integer.parseInt(data.getExtras().getString("position"));
                    ((OrderEntity.GoodsBean) adapter.getItem(currentGoodsPosition)).getPicUrl().remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
