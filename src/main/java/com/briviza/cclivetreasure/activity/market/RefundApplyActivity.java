/*
 * Collects a refund application for one order item and submits it in two stages. initData reads
 * the refund type, order type, amount, order number and goods bean from the launching intent.
 * Those values decide which goods-state row is shown and which reason list chooseReason offers.
 * The user picks a goods state, a reason and photos, and the add button asks only for enough to
 * reach four; photoData feeds both the thumbnail grid and the upload loop. On submit each photo is
 * uploaded on its own, the returned addresses are joined with commas, postData sends the
 * application once every upload has succeeded, and the reply under request code 1 closes the
 * screen.
 */
package com.briviza.cclivetreasure.activity.market;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.community.PreviewActivity;
import com.briviza.cclivetreasure.adapter.community.RepairRecycleAdapter;
import com.briviza.cclivetreasure.adapter.market.RefundReasonAdapter;
import com.briviza.cclivetreasure.bean.market.GoodsInfoBean;
import com.briviza.cclivetreasure.bean.market.RefundReasonEntity;
import com.briviza.cclivetreasure.utils.BitmapUtil;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class RefundApplyActivity extends MyBaseActivity {

    /**
     * Refund-type code for a money-only refund, compared with the refund_type extra;
     * RefundChooseActivity sends "1" for money and "2" for goods.
     */
    public static final String REFUND_MONEY = "1";
    /**
     * reason stays null until a row in chooseReason is tapped, and submit checks for that;
     * picAddress collects uploaded image addresses, each followed by a comma.
     */
    private String refundType, orderType, reason, picAddress = "", refundDesc, orderSn, amount;
    private GoodsInfoBean goodsInfoBean;

    @BindView(id = R.id.iv_pic)
    ImageView ivPic;
    @BindView(id = R.id.tv_goods_desc)
    TextView tvGoodsDesc;
    @BindView(id = R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(id = R.id.etamount)
    TextView etamount;
    @BindView(id = R.id.tv_most_amount)
    TextView tvMostAmount;
    @BindView(id = R.id.tv_reason)
    TextView tvReason;
    @BindView(id = R.id.tv_goods_state)
    TextView tvGoodsState;
    @BindView(click = true, id = R.id.ll_goods_state)
    LinearLayout llGoods;
    @BindView(id = R.id.et_desc)
    EditText etDesc;
    @BindView(id = R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(click = true, id = R.id.iv_tip_pic)
    ImageView ivTipPic;
    @BindView(click = true, id = R.id.ll_refund_reason)
    LinearLayout llRefundReason;
    @BindView(click = true, id = R.id.btn_submit)
    Button btnSubmit;

    private List<String> photoData = new ArrayList<>();
    private RepairRecycleAdapter recycleAdapter;
    /**
     * Only goodsStatus is initialised here, as a one-slot array whose slot starts null;
     * setRootView fills the four reason arrays from string resources. goodsStatus[0] ends up as
     * GOODS_STATUS_SIGNED, GOODS_STATUS_UNSIGNED, "" or null, and postData sends it only when
     * non-null.
     */
    private String[] reasonUnsend, reasonUnsign, reasonSigned, reasonRefundGoods, goodsStatus = new String[1];
    /**
     * Goods-state codes sent as refund_cargo_status: "2" means not received and "1" means
     * received.
     */
    private final String GOODS_STATUS_UNSIGNED="2";
    private final String GOODS_STATUS_SIGNED="1";
    // number of photos uploaded successfully for the current submission
    private long index;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_refund_apply);
        defaultInit("申请退款");

        // Each reason list is loaded once here; chooseReason uses one of them per opening, chosen
        // by refund type, order type and goods state.
        reasonUnsend = getResources().getStringArray(R.array.refund_reason_unsend);
        reasonUnsign = getResources().getStringArray(R.array.refund_money_reason_unsign);
        reasonSigned = getResources().getStringArray(R.array.refund_money_reason_signed);
        reasonRefundGoods = getResources().getStringArray(R.array.refund_goods_reason_signed);
    }

    @Override
    protected void initData() {
        super.initData();
        refundType = getIntent().getStringExtra("refund_type");
        orderType = getIntent().getStringExtra("order_type");
        goodsInfoBean = (GoodsInfoBean) getIntent().getSerializableExtra("goods_info");
        amount = getIntent().getStringExtra("amount");
        orderSn = getIntent().getStringExtra("order_sn");
        // refund_type and order_type must be present, because equals is called on them directly.
        // The checks run in order, so for order type "2" the goods-state row ends up hidden even
        // for a money refund. Order types "4" and "5" fix the state to received ("1") and disable
        // the row, so chooseGoodsState cannot be opened.
        if (refundType.equals(REFUND_MONEY)) {
            llGoods.setVisibility(View.VISIBLE);
        }
        if (orderType.equals("2")) {
            llGoods.setVisibility(View.GONE);
        }
        if (orderType.equals("4") || orderType.equals("5")) {
            tvGoodsState.setText("已收到货");
            llGoods.setEnabled(false);
            goodsStatus[0] = "1";
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // goods_info must be present and carry a SKU, because its image, SKU name and goods name
        // are read without null checks.
        GlideUtils.loadImage(getApplicationContext(), goodsInfoBean.getGoods_img(),
                ivPic);
        tvGoodsDesc.setText(goodsInfoBean.getGoods_sku().getName());
        tvGoodsName.setText(goodsInfoBean.getGoods_name());
        // The full amount is prefilled and also shown as the cap; for example, amount "25.00"
        // shows 最多可退:¥25.00. Submit sends whatever etamount holds as refund_money.
        etamount.setText(amount);
        tvMostAmount.setText("最多可退:¥"+amount);

        recycleAdapter = new RepairRecycleAdapter(photoData);
        rvPic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPic.setAdapter(recycleAdapter);
        // Tapping a thumbnail opens PreviewActivity with the path and index. Its result comes back
        // under request code 0 and is handled in onActivityResult, which removes that index.
        rvPic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RefundApplyActivity.this, PreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uri", photoData.get(position).toString());
                bundle.putString("position", "" + position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void onDataResponse(int requestCode, String json) {
        // Request code 1 is the one postData passes to postRequest, so a reply to the refund
        // application closes this screen.
        if (requestCode == 1) {
            finish();
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_goods_state:
                chooseGoodsState();
                break;
            case R.id.ll_refund_reason:
                chooseReason();
                break;
            case R.id.iv_tip_pic:
                // Asks the picker for only as many images as keep the total at four: none held
                // allows 4, one allows 3, two allow 2, and three or more allow 1.
                if (photoData.size() == 0) {
                    openPhoto(4);
                } else if (photoData.size() == 1) {
                    openPhoto(3);
                } else if (photoData.size() == 2) {
                    openPhoto(2);
                } else if (photoData.size() >= 3) {
                    openPhoto(1);
                } else {
                    openPhoto(0);
                }
                break;
            case R.id.btn_submit:
                // Validation runs in order: description, then reason, then amount. The first empty
                // one shows a toast and stops the submit.
                refundDesc = etDesc.getText().toString();
                if (TextUtils.isEmpty(refundDesc)) {
                    showToast("请填写退款说明");
                    return;
                }
                if (TextUtils.isEmpty(reason)) {
                    showToast("请选择退款原因");
                    return;
                }
                if (TextUtils.isEmpty(etamount.getText().toString())){
                    showToast("请输入退款金额");
                    return;
                }
                // index and picAddress are reset so a repeated submit counts and joins from zero.
                // Each successful upload increments index, and the upload that brings it to
                // photoData.size() calls postData. With no photos the application is posted at
                // once with an empty picAddress, which postData leaves out of the request.
                if (photoData.size() > 0) {
                    index = 0;
                    picAddress = "";
                    for (String path : photoData) {
                        uploadPhoto(path);
                    }
                } else {
                    postData(picAddress);
                }

                break;
        }
    }

    /**
     * Each time this opens, the status is "" unless one was picked before, and then it keeps that
     * pick. Closing without any choice sends "" as refund_cargo_status and shows the not-received
     * reasons.
     */
    private void chooseGoodsState() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.bottom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_goods_state, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(370)));
        dialog.show();

        final ImageView ivReason1 = (ImageView) view.findViewById(R.id.iv_reason1);
        final ImageView ivReason2 = (ImageView) view.findViewById(R.id.iv_reason2);

        // A fresh one-slot array replaces the field. The click listeners below reach goodsStatus
        // through the activity, so they write into this new array, which chooseReason and postData
        // read later.
        goodsStatus = new String[]{goodsStatus[0] == null ? "" : goodsStatus[0]};
        ivReason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing not received makes chooseReason offer the not-received money reasons.
                goodsStatus[0] = GOODS_STATUS_UNSIGNED;
                ivReason1.setSelected(true);
                ivReason2.setSelected(false);
                tvGoodsState.setText("未收到货");
            }
        });
        ivReason2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsStatus[0] = GOODS_STATUS_SIGNED;
                ivReason1.setSelected(false);
                ivReason2.setSelected(true);
                tvGoodsState.setText("已收到货");
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new reason list each time it opens. Money refunds for order type "2" get the unsent
     * reasons. Other money refunds get the received reasons only when goodsStatus[0] is "1", and
     * the not-received ones otherwise. Goods refunds get the goods-return reasons. The entities
     * are new, so no earlier choice is shown as marked.
     */
    private void chooseReason() {
        final Dialog dialog = new BottomSheetDialog(this, R.style.bottom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_reason, null);
        Button btnClose = ((Button) view.findViewById(R.id.btn_close));
        RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.list));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final List<RefundReasonEntity> reasonList = new ArrayList<>();
        if (refundType.equals(REFUND_MONEY)) {
            if (orderType.equals("2")) {
                for (String str : reasonUnsend) {
                    reasonList.add(new RefundReasonEntity(str));
                }
            } else {
                if (goodsStatus != null && GOODS_STATUS_SIGNED.equals(goodsStatus[0])) {
                    for (String str : reasonSigned) {
                        reasonList.add(new RefundReasonEntity(str));
                    }
                } else {
                    for (String str : reasonUnsign) {
                        reasonList.add(new RefundReasonEntity(str));
                    }
                }
            }
        } else {
            for (String str : reasonRefundGoods) {
                reasonList.add(new RefundReasonEntity(str));
            }
        }

        RefundReasonAdapter ra = new RefundReasonAdapter(reasonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(ra);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                reason = reasonList.get(position).getReason();
                tvReason.setText(reason);
                // Every row's flag is cleared before the tapped one is set, so only one row shows
                // as chosen.
                for (int i = 0; i < reasonList.size(); i++) {
                    reasonList.get(i).setChoosed(false);
                }
                reasonList.get(position).setChoosed(true);
                adapter.notifyDataSetChanged();
            }
        });

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(370)));
        dialog.show();
    }

    /**
     * maxSize caps how many images the gallery lets the user select in one pass. The selected
     * original paths are appended to photoData, and the add button hides once four or more are
     * held.
     */
    private void openPhoto(int maxSize) {
        RxGalleryFinal.with(aty)
                .image()
                .multiple()
                .maxSize(maxSize)
                .imageLoader(ImageLoaderType.FRESCO)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        for (MediaBean mediaBean : imageMultipleResultEvent.getResult()) {
                            photoData.add(mediaBean.getOriginalPath());
                        }
                        if (photoData.size() >= 4) {
                            ivTipPic.setVisibility(View.GONE);
                        }
                        recycleAdapter.notifyDataSetChanged();
                    }
                })
                .openGallery();
    }

    private void uploadPhoto(String picPath) {
        // The image is decoded downsampled against a 1080 by 1920 bound and written to a file, and
        // that file is what gets uploaded.
        Bitmap smallBitmap = BitmapUtil.decodeSampledBitmap(picPath, 1080, 1920);
        File file = BitmapUtil.bitmapSaveToFile(aty, smallBitmap, picPath);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The signature is computed over params while it holds only user_id, and is then added to
        // the same map.
        params.put("sign", Md5Base.createToastConfig().getSign(params));

        OkHttpUtils.post()
                .addFile("file", "messenger_01.png", file)
                .url("http://api.shop.example/property/Prepairs/uploadRepairImage")
                .params(params)
                .build()
                .connTimeOut(300000L)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only shows a toast. index is not advanced, so this
                        // submit does not reach postData.
                        MyToastUtil.createToastConfig().ToastShow(RefundApplyActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Only code 200 counts as success. Any other code shows the server
                                // message and, like a network error, leaves index short of
                                // photoData.size().
                                if (json.getInt("code") != 200) {
                                    MyToastUtil.createToastConfig().ToastShow(aty, json.getString("message"));
                                } else {
                                    // Addresses are appended in the order the replies arrive, each
                                    // with a trailing comma; two uploads returning a and b give
                                    // "a,b,".
                                    picAddress += json.getString("data") + ",";
                                    index++;
                                    if (index == photoData.size()) {
                                        postData(picAddress);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void postData(String imgStr) {
        String userId = PreferenceHelper.readString(this, "User", "userId");
        HashMap<String, String> map = new HashMap<>();
        map.put("order_sn", orderSn);
        map.put("refund_type", refundType);
        map.put("refund_sel_because", reason);
        map.put("refund_because", refundDesc);
        map.put("apply_for_user_id", userId);
        // refund_images is added only when at least one address was joined.
        if (!TextUtils.isEmpty(imgStr)){
            map.put("refund_images", imgStr);
        }
        // refund_cargo_status is left out while goodsStatus[0] is null, which is the case when the
        // state dialog was never opened and the order type is not "4" or "5".
        if (goodsStatus[0]!= null){
            map.put("refund_cargo_status", goodsStatus[0]);
        }
        map.put("refund_money",etamount.getText().toString());

        // Request code 1 routes the reply to onDataResponse, which finishes the activity.
        postRequest(map, "http://api.shop.example/shop/Apirefund/applyForRefund", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result under code 0 removes the photo at the position PreviewActivity
        // returns. The add button shows again when fewer than four photos remain.
        if (requestCode == 0 && data != null) {
            int position = Integer.parseInt(data.getExtras().getString("position"));
            photoData.remove(position);
            if (photoData.size() >= 4) {
                ivTipPic.setVisibility(View.GONE);
            } else {
                ivTipPic.setVisibility(View.VISIBLE);
            }
            recycleAdapter.notifyDataSetChanged();
        }
    }
}
