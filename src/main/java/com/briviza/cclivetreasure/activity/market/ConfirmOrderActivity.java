/*
 * Drives a checkout screen. On launch it reads either cart ids or a single goods, sku, shop and
 * quantity from the intent, posts them to a confirm-order endpoint, and fills the goods list,
 * address block, delivery text and totals from the reply. The total (allPrice) and the chosen
 * coupon's deduction (couponPrice) are shared fields that every price display and the submit
 * branch read, and getPayPrice subtracts one from the other. Users can switch coupons in a bottom
 * sheet, pick or add an address through result-returning activities, then submit. The make-order
 * reply either opens a payment success screen or passes the order number and pay amount to the
 * payment activity.
 */
package com.briviza.cclivetreasure.activity.market;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.community.PaymentSuccessActivity;
import com.briviza.cclivetreasure.activity.mine.AddNewAddressActivity;
import com.briviza.cclivetreasure.activity.mine.MyAddressActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.adapter.market.ConfirmShopAdapter;
import com.briviza.cclivetreasure.adapter.market.GoodsCouponAdapter;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.bean.market.ConfirmOrderEntity;
import com.briviza.cclivetreasure.bean.market.RemarkEntity;
import com.briviza.cclivetreasure.bean.mine.AddressEntity;
import com.briviza.cclivetreasure.bean.mine.CoupondEntity;
import com.briviza.cclivetreasure.utils.AppManager;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

//确认订单
public class ConfirmOrderActivity extends MyBaseActivity {
    /**
     * Marked click = true so taps reach widgetClick, which opens the coupon sheet only when the
     * last confirm reply held at least one coupon.
     */
    @BindView(click = true, id = R.id.fl_coupon)
    FrameLayout flCoupon;
    @BindView(id = R.id.rv_list)
    RecyclerView rv_list;
    @BindView(id = R.id.iv_shop_logo)
    ImageView ivShopLogo;
    @BindView(id = R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(id = R.id.iv_goods_pic)
    ImageView ivGoodsPic;
    @BindView(id = R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(id = R.id.tv_goods_desc)
    TextView tv_goods_desc;
    @BindView(id = R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(id = R.id.tv_amount)
    TextView tv_amount;
    @BindView(click = true, id = R.id.tv_minus)
    TextView tv_minus;
    @BindView(click = true, id = R.id.tv_plus)
    TextView tv_plus;
    @BindView(id = R.id.tv_delivery_way)
    TextView tv_delivery_way;
    @BindView(id = R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(id = R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(id = R.id.ll_root)
    LinearLayout llRoot;
    @BindView(id = R.id.tv_address_address)
    TextView tvAddress;
    @BindView(id = R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(id = R.id.tv_address_tel)
    TextView tvAddressTel;
    @BindView(id = R.id.tv_price)
    TextView tvPrice;
    /**
     * Tapping submit goes through widgetClick, which either asks for confirmation or calls
     * makeOrder directly.
     */
    @BindView(click = true, id = R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Shown only when physical goods need an address and the reply carried none; tapping it starts
     * the add-address screen for a result.
     */
    @BindView(click = true, id = R.id.fl_add_address)
    FrameLayout flAddAddress;
    /**
     * Shown when a reply address exists; tapping it opens address selection for a result.
     */
    @BindView(click = true, id = R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(id = R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Holds the goods from the confirm reply; getRemarkStr later reads each item's remark back out
     * of its data.
     */
    private ConfirmShopAdapter adapter;
    private String goodsId;//商品id
    private String skuId;//规格Id
    /**
     * Defaults to 1 when the intent has no quantity extra.
     */
    private int goodsNum;//购买数量
    private String shopId;//店铺id
    private boolean isFromCart;//是否来自购物车
    private String cartIds;//购物车ids
    /**
     * Set from each confirm reply and forwarded to whichever payment screen opens after ordering.
     */
    private String goodsUseType;//商品类型  0 优惠卡  1 实物
    /**
     * Parsed from the reply's total string; it is the minuend of every pay-price calculation.
     */
    private float allPrice;//总价格
    private List<CoupondEntity> couponList;
    /**
     * Stays 0 until the reply preselects a coupon or the user picks one; the "not use" button
     * resets it to 0.
     */
    private float couponPrice;//优惠券减的价格
    /**
     * True only when the reply's goods type is "1"; makeOrder then requires addressId.
     */
    private boolean isNeedAddress;//是否需要地址
    private String addressId;//地址Id
    /**
     * Request codes told apart in onActivityResult.
     */
    private static final int REQUEST_ADD_ADDRESS = 6;//添加地址请求码
    private static final int REQUET_ADDRESS = 7;//选择地址请求码
    /**
     * When null or empty, makeOrder omits the user_cou_id parameter.
     */
    private String couponId;//选中的优惠券Id

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        // Registers this activity with both app-wide activity trackers.
        AppManager.getInstance().addActivity(this);
        MyApplication.getInstance().addAct(this);
        setContentView(R.layout.activity_confirm_order);
    }

    @Override
    protected void initData() {
        super.initData();
        // This flag decides which extras are read here and which parameter set confirmOrder and
        // makeOrder send later.
        isFromCart = getIntent().getBooleanExtra("from_cart", false);
        if (isFromCart) {
            cartIds = getIntent().getStringExtra("cart_ids");
        } else {
            goodsId = getIntent().getStringExtra("goods_id");
            skuId = getIntent().getStringExtra("sku_id");
            goodsNum = getIntent().getIntExtra("goods_num", 1);
            shopId = getIntent().getStringExtra("shop_id");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("确认订单");
        // initGoodsList runs before confirmOrder so the adapter already exists when the reply
        // reaches setOrderData and calls setNewData.
        initGoodsList();
        confirmOrder();
        initRootView();

    }

    private void initRootView() {
        /*
      键盘弹出监听
     */
        llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at MAX_VALUE so the first layout pass records the gap that remains with the
            // keyboard hidden, such as a navigation bar; Math.min keeps the smallest gap seen.
            private int baseDifference = Integer.MAX_VALUE;//键盘隐藏时的差值（如导航栏）

            @Override
            public void onGlobalLayout() {
                /* 获取activity的可视区域 */
                Rect r = new Rect();
                aty.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);

                int visibleBottom = r.bottom;

                int screenHeight = aty.getWindow().getDecorView()
                        .getRootView().getHeight();

                // Example: a 1920 px root with visible bottom 1800 gives 120, which becomes the
                // base; with the keyboard up and visible bottom 1100, the gap is 820, minus 120 is
                // 700, so the scroll view moves to 800.
                int heightDifference = screenHeight - visibleBottom;
                baseDifference = Math.min(baseDifference, heightDifference);
                heightDifference -= baseDifference;

                // Any positive remainder over the base is treated as a shown keyboard; otherwise
                // the view scrolls back to the top.
                if (heightDifference > 0) {
                    // keyboard show
                    // activity在键盘弹出时需要进行的操作在这里实现
                    scrollView.scrollTo(0, heightDifference + 100);
                } else {
                    // keyboard hidden
                    // activity在键盘隐藏时需要进行的操作在这里实现
                    scrollView.scrollTo(0, 0);
                }

            }
        });
    }

    //初始化商品列表
    private void initGoodsList() {
        // Starts empty; rows appear only after the confirm reply arrives.
        adapter = new ConfirmShopAdapter(new ArrayList<>());
        rv_list.setAdapter(adapter);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new MyItemDecoration(5));
    }

    /**
     * Request ids passed to postRequest and matched in onDataResponse to tell the two replies
     * apart.
     */
    private int ID_CONFIRM_ORDER = 1;
    private int ID_MAKE_ORDER = 2;

    @Override
    public void onDataResponse(int id, String json) {
        if (id == ID_CONFIRM_ORDER) {//确认订单
            ConfirmOrderEntity entity = (ConfirmOrderEntity) JsonUtils.getInstanceByJson(ConfirmOrderEntity.class, json);
            couponList = entity.getCoupon_list();
            // A non-empty list updates the coupon hint and repaints the price with the current
            // couponPrice; setOrderData then recomputes the total and may replace the hint.
            if (couponList.size() != 0) {
                tvCouponPrice.setText("有" + couponList.size() + "张可用优惠券");
                setPriceData();
            }
            setOrderData(entity);
        } else if (id == ID_MAKE_ORDER) {//下单
            try {
                // Uses the same test as submit: when the deduction covers the total, nothing is
                // paid and the reply body is not parsed.
                if (allPrice - couponPrice <= 0) {
                    Intent intent = new Intent(this, PaymentSuccessActivity.class);
                    intent.putExtra("pay_from", 1);
                    intent.putExtra("goods_use_type", goodsUseType);
                    startActivity(intent);
                } else {
                    //解析order_sn进行支付
                    JSONObject grObject = new JSONObject(json);
                    String order_sn = grObject.optString("order_sn");
                    // Example: allPrice 100 and couponPrice 20 send the price "80" to the payment
                    // screen.
                    String price = getPayPrice();
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrderActivity.this, YsfPayActivity.class);
                    intent.putExtra("order_id", order_sn);
                    intent.putExtra("price", price);
                    intent.putExtra("order_type", "0");
                    intent.putExtra("goods_use_type", goodsUseType);
                    startActivity(intent);
                    // This activity is finished only on the payment path.
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //优惠券全额抵扣时的下单确认提示
    private void showPayTip() {
        // Reuses the community-choice dialog layout and retitles its two buttons for a
        // cancel/confirm choice.
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_community, null, false);
        dialog.setContentView(view);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        Button btn_not_choose = view.findViewById(R.id.btn_not_choose);
        Button btn_choose = view.findViewById(R.id.btn_choose);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        btn_not_choose.setText("取消");
        btn_choose.setText("确定");
        tv_dialog_title.setText("当前优惠券可用于支付该订单，请确认是否使用，使用后订单无法取消。");//这里设置提示文字


        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming submits the order through makeOrder.
                makeOrder();
            }
        });
        btn_not_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void setOrderData(ConfirmOrderEntity entity) {
        // Example: a reply total of "59.9" sets allPrice to 59.9f, which drives getPayPrice and
        // the submit check.
        allPrice = Float.parseFloat(entity.getGoods_amount_all());
        // When the reply names a best coupon, it is preselected: hint text, deduction and id all
        // come from it; without one, couponPrice and couponId keep their earlier values.
        if (entity.getCoupon_list_max() != null) {
            tvCouponPrice.setText(entity.getCoupon_list_max().getCoupon_mold_type() + ":满" + entity.getCoupon_list_max().getCoupon_mold_from() + "元减" + entity.getCoupon_list_max().getCoupon_mold_to());
            String coupon_mold_to = entity.getCoupon_list_max().getCoupon_mold_to();
            couponPrice = Float.parseFloat(coupon_mold_to);
            couponId = entity.getCoupon_list_max().getUser_cou_id();
        }

        setPriceData();

        adapter.setNewData(entity.getGoods_list());
        goodsUseType = entity.getGoods_use_type();//优惠卡的此值为0  实物为1
        // Goods type "1" needs a shipping address; any other value is shown as a card voucher with
        // no address block.
        if (entity.getGoods_use_type().equals("1")) {
            isNeedAddress = true;

            // A reply address fills the address block and sets addressId; without one only the
            // add-address entry shows.
            if (entity.getAddressinfo() != null) {
                flAddAddress.setVisibility(View.GONE);
                rlAddress.setVisibility(View.VISIBLE);
                tvAddressName.setText(entity.getAddressinfo().getConsignee());
                tvAddressTel.setText(entity.getAddressinfo().getMobile());
                tvAddress.setText("收货地址：" + entity.getAddressinfo().getAddress());
                addressId = entity.getAddressinfo().getAddress_id();
            } else {
                flAddAddress.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
            }
            // A zero shipping total shows free shipping; otherwise the amount is shown with a plus
            // sign.
            if (entity.getShip_amount_all() == 0) {
                tv_delivery_way.setText("包邮");//运费为0则提示包邮
            } else {
                tv_delivery_way.setText("+ ¥" + entity.getShip_amount_all());
            }
        } else {
            isNeedAddress = false;
            flAddAddress.setVisibility(View.GONE);
            rlAddress.setVisibility(View.GONE);
            tv_delivery_way.setText("卡券");
        }
        // The total is shown from the reply's string, not from the parsed float.
        tvAllPrice.setText("¥" + entity.getGoods_amount_all());

    }

    //确认订单
    private void confirmOrder() {
        // The user id is read from the "User" preferences and sent with every request.
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        HashMap<String, String> params = new HashMap<>();
        params.put("s_user_id", userId);
        // Same split as initData: a cart order sends only cart_ids, a direct purchase sends sku,
        // goods, shop and quantity.
        if (isFromCart) {
            params.put("cart_ids", cartIds);
        } else {
            params.put("goods_sku_id", skuId);
            params.put("goods_id", goodsId);
            params.put("shop_id", shopId);
            params.put("buy_num", goodsNum + "");
        }
        // The reply comes back through onDataResponse with ID_CONFIRM_ORDER.
        postRequest(params, "http://api.shop.example/shop/Apiordernew/confirmOrderNew", ID_CONFIRM_ORDER);
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.fl_coupon://优惠券列表
                if (couponList != null && couponList.size() > 0) {
                    showCouponDialog(1);
                }
                break;
            case R.id.rl_address://选择地址
                // The selected address comes back in onActivityResult under REQUET_ADDRESS.
                startActivityForResult(new Intent(this, MyAddressActivity.class).putExtra("extra", true), REQUET_ADDRESS);
                break;
            case R.id.fl_add_address://添加收货地址
                // The "extra" flag is passed the same way as for address selection; the result
                // triggers a fresh confirm request.
                Intent intent = new Intent(this, AddNewAddressActivity.class);
                intent.putExtra("extra", true);
                startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                break;
            case R.id.tv_submit://提交，去付款
                // Example: allPrice 50 and couponPrice 50 give 0, so the full-deduction tip is
                // shown before ordering.
                if (allPrice - couponPrice <= 0) {
                    showPayTip();
                } else {
                    makeOrder();
                }

                break;
        }
    }

    /**
     * 显示优惠券
     *
     * @param couponType 1优惠券 else 配送方式
     */
    private void showCouponDialog(int couponType) {
        // Only couponType 1 is requested here; any other value inflates the delivery layout
        // without coupon wiring.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.bottom_dialog);
        View view;
        if (couponType == 1) {//显示优惠券
            view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_coupon, null);
            RecyclerView recyclerView = view.findViewById(R.id.rv_list);
            final LinearLayout rootLayout = view.findViewById(R.id.ll_root);
            final ImageView iv_unuse_coupon = view.findViewById(R.id.iv_unuse_coupon);
            recyclerView.addItemDecoration(new MyItemDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // This adapter shares couponList itself, so the setChoosed calls below show up after
            // notifyDataSetChanged.
            final GoodsCouponAdapter adapter = new GoodsCouponAdapter(couponList);
            recyclerView.setAdapter(adapter);
            dialog.setCanceledOnTouchOutside(true);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (couponList != null && couponList.size() > 0) {
                        // Picking a coupon replaces both the id sent with the order and the
                        // deduction used in the price.
                        couponId = couponList.get(position).getUser_cou_id();
                        couponPrice = Float.parseFloat(couponList.get(position).getCoupon_mold_to());
                        CoupondEntity couponEntity = couponList.get(position);
                        // Mold "1" coupons show a spend-threshold text; other molds show only the
                        // amount.
                        if (couponEntity.getCoupon_mold().equals("1")) {
                            tvCouponPrice.setText(couponEntity.getCoupon_mold_type() + ":满" + couponEntity.getCoupon_mold_from() + "元减" + couponEntity.getCoupon_mold_to());
                        } else {
                            tvCouponPrice.setText(couponEntity.getCoupon_mold_type() + ":" + couponEntity.getCoupon_mold_to() + "元");
                        }
                        couponList.get(position).setChoosed(true);
                        for (int i = 0; i < couponList.size(); i++) {//当item被选中的时候，需要将list中的其他item设为false，不然会出现复用的问题
                            if (i != position) {
                                couponList.get(i).setChoosed(false);
                            }
                        }
                        // Clears the "not use" marker because a coupon is now chosen.
                        iv_unuse_coupon.setSelected(false);
                        adapter.notifyDataSetChanged();
                        setPriceData();
                    }
                }
            });
            iv_unuse_coupon.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // An empty id makes makeOrder leave out user_cou_id, and a zero deduction
                    // restores the full total.
                    couponId = "";
                    couponPrice = 0;
                    tvCouponPrice.setText("不使用优惠券");
                    iv_unuse_coupon.setSelected(true);
                    if (couponList != null && couponList.size() > 0) {
                        for (int i = 0; i < couponList.size(); i++) {
                            couponList.get(i).setChoosed(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    setPriceData();
                }
            });
            // Tapping the sheet's root area closes the sheet.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {//显示送货方式
            view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_delivery_way, null);
        }
        // The sheet is full width and 410 dp tall, converted to pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(410));
        dialog.setContentView(view, params);
        // Both layouts must contain btn_close, since its listener is set whichever layout was
        // inflated.
        Button btn_close = (Button) view.findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen address comes back as a parcelable "address" extra and replaces the shown
        // address and addressId.
        if (resultCode == RESULT_OK && requestCode == REQUET_ADDRESS) {
            AddressEntity entity = data.getParcelableExtra("address");
            tvAddressName.setText(entity.getName());
            tvAddressTel.setText(entity.getPhone());
            tvAddress.setText("收货地址：" + entity.getAddress());
            addressId = entity.getAddress_id();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_ADDRESS) {//添加新的地址
            // After a new address is added, the order is confirmed again so the reply's address
            // fills the block; this also reloads totals and coupons.
            confirmOrder();
        }
    }

    /**
     * 设置实付款价格
     */
    private void setPriceData() {
        // Called after every change to allPrice or couponPrice so the shown amount follows them.
        String newPrice = getPayPrice();
        String price = "实付款： ¥" + newPrice;
        tvPrice.setText(price);
    }

    //实付款金额字符串
    private String getPayPrice() {
        // Going through Float.toString keeps the short decimal form, so 99.9f minus 10.0f gives
        // "89.9" instead of long binary fractions; a result of zero or below, such as 30 minus 50,
        // returns "0".
        BigDecimal pay = new BigDecimal(Float.toString(allPrice)).subtract(new BigDecimal(Float.toString(couponPrice)));
        return pay.signum() <= 0 ? "0" : pay.toPlainString();
    }

    /**
     * 下单
     */
    private void makeOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("s_user_id", PreferenceHelper.readString(getApplicationContext(), "User", "userId"));
        // The cart path sends the cart ids under "goods", not "cart_ids" as in the confirm
        // request.
        if (isFromCart) {
            params.put("goods", cartIds);
        } else {
            params.put("shop_id", shopId);
            params.put("goods_sku_id", skuId);
            params.put("goods_id", goodsId);
            params.put("buy_num", goodsNum + "");

        }
        // Remarks typed on the goods rows are sent as a JSON array.
        params.put("remark", getRemarkStr());
        if (!TextUtils.isEmpty(couponId)) {
            params.put("user_cou_id", couponId);
        }
        // For physical goods without an address the request is not sent; a toast asks for an
        // address and the method returns.
        if (isNeedAddress) {
            if (TextUtils.isEmpty(addressId)) {
                showToast("请选择收货地址");
                return;
            } else {
                params.put("address_id", addressId);
            }

        }


        // The reply is handled in onDataResponse under ID_MAKE_ORDER.
        postRequest(params, "https://api.shop.example/shop/Apiordernew/addConfirmOrder", ID_MAKE_ORDER);
    }

    //备注字符串
    private String getRemarkStr() {
        // Only items with a non-empty remark are included, each paired with the item's shop id;
        // with no remarks the result is the JSON string "[]".
        List<ConfirmOrderEntity.GoodsListBean> data = adapter.getData();
        List<RemarkEntity> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getRemark())) {
                RemarkEntity entity = new RemarkEntity();
                entity.setGoods_id(data.get(i).getShop_id());
                entity.setRemark(data.get(i).getRemark());
                list.add(entity);
            }
        }
        return new Gson().toJson(list);
    }
}
