/*
 * Shows a checkout screen for buying either one product or a set of cart entries, prices the order
 * through the server, and passes a created order to the payment screen. initWidget reads the
 * launch extras and requests order info by cart ids or by goods id. Every server reply comes back
 * to onDataResponse, which routes it by request id to setData, a shipping-fee update or the
 * payment hand-off. The address id, item quantities and latest payable amount live in fields
 * shared by these steps, so shipping is re-priced when quantity or address changes, and
 * submitOrder refuses to run until some address id is known.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.mine.AddNewAddressActivity;
import com.briviza.cclivetreasure.activity.mine.MyAddressActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.JDYsfPayActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDConfirmGoodsAdapter;
import com.briviza.cclivetreasure.bean.jd_market.ConfirmOrderEntity;
import com.briviza.cclivetreasure.bean.jd_market.IdEntity;
import com.briviza.cclivetreasure.bean.market.OrderGoodsEntity;
import com.briviza.cclivetreasure.bean.mine.AddressEntity;
import com.briviza.cclivetreasure.utils.AppManager;
import com.briviza.cclivetreasure.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class JDConfirmOrderActivity extends MyBaseActivity {

    @BindView(id = R.id.iv_back, click = true)
    ImageView ivBack;
    @BindView(id = R.id.tv_title)
    TextView tvTitle;
    @BindView(id = R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(id = R.id.tv_address_address)
    TextView tvAddress;
    @BindView(id = R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(id = R.id.tv_price)
    TextView tvPrice;
    @BindView(id = R.id.rv_list)
    RecyclerView rvList;
    @BindView(id = R.id.et_remark)
    EditText etRemark;
    @BindView(id = R.id.tv_delivery_way)
    TextView tvShipFee;
    @BindView(id = R.id.tv_integral)
    TextView tvIntegral;
    @BindView(id = R.id.rl_address, click = true)
    RelativeLayout rlAddress;
    @BindView(id = R.id.fl_add_address, click = true)
    FrameLayout flAddAddress;
    @BindView(id = R.id.iv_integral, click = true)
    ImageView ivIntegral;
    @BindView(id = R.id.tv_submit, click = true)
    TextView tvSubmit;

    /**
     * Request ids handed to postRequest. onDataResponse tells replies apart only by comparing
     * against CONFIRM_ORDER, ID_SHIP_FEE and ID_SUBMIT_ORDER, so a new request needs its own
     * distinct value here and a branch there.
     */
    private static final int CONFIRM_ORDER = 1;
    private static final int ID_SHIP_FEE = 2;
    private static final int ID_SUBMIT_ORDER = 3;
    private static final int ID_PAY_INFO = 4;
    private static final int JD_SHOP_PAY_ORDER = 6;
    public static final int SDK_PAY_FLAG = 10;

    /**
     * addressId stays null until setData adopts the server's address or the picker returns one,
     * and submitOrder blocks while it is empty. ids is the cart-id string from the intent, and a
     * non-empty value switches submitOrder and getShipFee to the carts parameter. goodsId is set
     * for a single-product checkout.
     */
    private String addressId, ids, goodsId;
    private JDConfirmGoodsAdapter goodsAdapter;
    /**
     * Set once in initWidget from the from_cart extra. It decides which order-info request runs at
     * start and after a new address is added, and how a quantity change is re-priced.
     */
    private boolean isfromChart;
    /**
     * Latest payable amount, taken from the confirm-order reply and overwritten by each
     * shipping-fee reply. The payment screen receives it as price.
     */
    private String allprice;
    @Override
    public void setRootView(Bundle savedInstanceState){
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_jd_confirm_order);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvTitle.setText("确认订单");
        // initList runs before any request is posted, so goodsAdapter exists when the
        // confirm-order reply calls setNewData on it.
        initList();
        isfromChart =  getIntent().getBooleanExtra("from_cart",false);
        ids = getIntent().getStringExtra("cart_ids");
        goodsId = getIntent().getStringExtra("goods_id");
        if(isfromChart){
            getOrderInfoCart();
        }else{
            getOrderInfoGoods();
        }
    }

    private void initList(){
        goodsAdapter = new JDConfirmGoodsAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(goodsAdapter);
        // Plus and minus taps change the entity's num in place and then re-price. For cart
        // checkout only shipping is re-requested; for a single product the whole order info is
        // fetched again with the new count.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                OrderGoodsEntity goodsEntity = goodsAdapter.getData().get(position);
                int num = goodsEntity.getNum();
                switch (view.getId()){
                    case R.id.iv_plus:
                        //增加
                        goodsEntity.setNum(num+1);
                        changeGoodsNum(goodsEntity,num+1);
                        break;
                    case R.id.iv_minus:
                        //减少
                        if(num > 1){
                            num--;
                            goodsEntity.setNum(num);
                        }else{
                            showToast("商品数量不能再减了");
                        }
                        changeGoodsNum(goodsEntity,num);
                        break;
                }
            }
        });
    }

    /**
     * Builds the carts value from the adapter's current rows: one IdEntity per row with its id and
     * its num as a string, serialized as a list with Gson. Two rows give a two-element JSON array,
     * and no rows give an empty string.
     */
    private String getIdParams(){
        List<IdEntity> idEntities = new ArrayList<>();
        for(int i =0;i<goodsAdapter.getData().size();i++){
            OrderGoodsEntity goodsEntity = goodsAdapter.getData().get(i);
            IdEntity keyValuePair = new IdEntity();
            keyValuePair.setId(goodsEntity.getId());
            keyValuePair.setNum(goodsEntity.getNum()+"");
            idEntities.add(keyValuePair);
        }
        if(idEntities.size() != 0){
            return new Gson().toJson(idEntities);
        }else {
            return "";
        }
    }

    /**
     * 改变商品数量的时候，需要更改显示，并且请求运费信息
     * */
    private int goodsNum = 1;
    /**
     * In the single-product branch, goodsNum is where the new count survives, because
     * getOrderInfoGoods replaces the adapter's rows with the server's. The cart branch keeps the
     * edited entities and only asks for a new fee. notifyDataSetChanged redraws the edited count
     * at once.
     */
    private void changeGoodsNum(OrderGoodsEntity goodsEntity, int num){
        if(isfromChart){
            getShipFee();
        }else{
            goodsNum = num;
            getOrderInfoGoods();
        }
        goodsAdapter.notifyDataSetChanged();
    }


    private void getOrderInfoGoods() {
        String userId = PreferenceHelper.readString(this, "User","userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("p_user_id", userId);
        // goodsNum starts at 1, so the first request prices one unit.
        params.put("num", goodsNum+"");
        String url = "https://api.shop.example/jd/Apiorder/confirmOrderByGoodsDetail";
        postRequest(params, url, CONFIRM_ORDER);
    }

    private void getOrderInfoCart(){
        String userId = PreferenceHelper.readString(this, "User","userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", userId);
        params.put("ids", ids);
        String url = "https://api.shop.example/jd/Apiorder/ConfirmOrder";
        postRequest(params, url, CONFIRM_ORDER);
    }

    @Override
    public void onDataResponse(int id, String response) {
        // The reply is parsed into ConfirmOrderEntity, which replaces the list, all totals and
        // possibly the address.
        if(id == CONFIRM_ORDER){
            ConfirmOrderEntity confirmOrderEntity = (ConfirmOrderEntity) JsonUtils.getInstanceByJson(ConfirmOrderEntity.class,response);
            setData(confirmOrderEntity);
        }else if(id == ID_SHIP_FEE){
            // A shipping-fee reply carries goods_amount, ship_fee and order_amount, and optString
            // yields an empty string for a missing key. order_amount also becomes allprice. A
            // malformed reply is only logged, so the previous totals stay on screen.
            try {
                JSONObject object = new JSONObject(response);
                String ship_fee = object.optString("ship_fee");
                tvPrice.setText("实付款：¥"+object.optString("order_amount"));
                tvAllPrice.setText("¥"+object.optString("goods_amount"));
                allprice = object.optString("order_amount");
                tvShipFee.setText("+ ¥"+ship_fee);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(id == ID_SUBMIT_ORDER){
            try {
                JSONObject object = new JSONObject(response);
                // The new order id goes straight to showBottomDialog, which opens the payment
                // screen rather than a dialog.
                String orderId = object.optString("orderid");
                showBottomDialog(orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setData(ConfirmOrderEntity confirmOrderEntity) {
        List<OrderGoodsEntity> goodsEntities = confirmOrderEntity.getGoods();
        goodsAdapter.setNewData(goodsEntities);
        tvAllPrice.setText("¥"+confirmOrderEntity.getGoods_amount());
        tvShipFee.setText("¥"+confirmOrderEntity.getShip_fee());
        tvPrice.setText("实付款：¥"+confirmOrderEntity.getAmount());
        tvIntegral.setText("当前可用积分"+confirmOrderEntity.getUser_integral()+",可抵用"+confirmOrderEntity.getUser_integral_money()+"元");
        allprice = confirmOrderEntity.getAmount();
        if(confirmOrderEntity.getAddress() != null){
            flAddAddress.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
            String serverAddressId = confirmOrderEntity.getAddress().getAddress_id();
            // The server's address is adopted only when none is chosen yet or when it matches the
            // chosen one. Example: the user picks address 12, then a quantity change re-fetches
            // info that returns address 5. addressId stays 12, the labels keep the picked address,
            // and shipping is re-requested for 12.
            if(TextUtils.isEmpty(addressId) || addressId.equals(serverAddressId)){
                addressId = serverAddressId;
                tvAddressName.setText("收货人："+confirmOrderEntity.getAddress().getName()+ confirmOrderEntity.getAddress().getPhone());
                tvAddress.setText(confirmOrderEntity.getAddress().getRegion_name() + confirmOrderEntity.getAddress().getAddress());
            }else{
                // A picked address stays; re-price shipping for it.
                getShipFee();
            }
        }else{
            // With no address on file, the add-address panel replaces the address row and the user
            // is prompted at once.
            rlAddress.setVisibility(View.GONE);
            flAddAddress.setVisibility(View.VISIBLE);
            showAddAddressDialog();
        }
    }

    private void showAddAddressDialog(){
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_address,null);
        // The dialog body is fixed at 275 by 180 dp, converted to pixels for this device.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px( 275),DensityUtil.dip2px(180));
        view.setLayoutParams(layoutParams);
        dialog.setContentView(view,layoutParams);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Confirm dismisses the dialog before launching the add-address screen. That
                // screen's result arrives in onActivityResult as REQUEST_ADD_ADDRESS.
                dialog.dismiss();
                addAddress();
            }
        });
        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_address:
                Intent intent = new Intent(this,MyAddressActivity.class);
                intent.putExtra("extra", true);
                // The picked address comes back in onActivityResult under REQUET_ADDRESS.
                startActivityForResult(intent,REQUET_ADDRESS);
                break;
            case R.id.fl_add_address:
                addAddress();
                break;
            case R.id.tv_submit:
                submitOrder();
                break;
        }
    }

    private void addAddress(){
        Intent intent = new Intent(this,AddNewAddressActivity.class);
        intent.putExtra("title","新建收货地址");
        startActivityForResult(intent,REQUEST_ADD_ADDRESS);
    }

    private void submitOrder() {
        // No order request is sent without an address id.
        if(TextUtils.isEmpty(addressId)){
            showToast("请选择收货地址");
            return;
        }
        String userId = PreferenceHelper.readString(this, "User","userId", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("p_user_id", userId);
        params.put("user_cou_id", "");
        // ids and goodsId are checked separately, so both carts and goods_id are sent if both
        // extras were supplied.
        if(!TextUtils.isEmpty(ids)){
            params.put("carts", getIdParams());
        }
        if(!TextUtils.isEmpty(goodsId)){
            params.put("goods_id", goodsId);
        }
        params.put("address_id", addressId);
        // num is always goodsNum, which only the single-product quantity path changes. In cart
        // checkout it stays 1, and the per-row counts travel inside carts.
        params.put("num", goodsNum+"");
        String remark = etRemark.getText().toString();
        if(!TextUtils.isEmpty(remark)){
            params.put("remark", remark);
        }
        String url = "https://api.shop.example/jd/Apiorder/creatOrder";
        postRequest(params, url, ID_SUBMIT_ORDER);
    }

    /**
     * Request codes for the two address screens. onActivityResult matches each together with
     * RESULT_OK, so a cancelled screen changes nothing.
     */
    private static final int REQUEST_ADD_ADDRESS = 6;
    private static final int REQUET_ADDRESS = 7;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == REQUET_ADDRESS){//选择之前创建的收货地址
            // A picked address updates the labels and addressId directly, without a new order-info
            // request. Only shipping is re-priced.
            AddressEntity addressEntity = data.getParcelableExtra("address");
            tvAddressName.setText("收货人："+addressEntity.getName()+"  "+addressEntity.getPhone());
            tvAddress.setText("收货地址："+addressEntity.getAddress());
            addressId = addressEntity.getAddress_id();
            //更改运费信息
            getShipFee();
        }else if(resultCode == RESULT_OK && requestCode == REQUEST_ADD_ADDRESS){
            //重新请求更新订单信息
            if(isfromChart){
                // After an address is added, the whole order info is fetched again, so setData
                // shows whatever address the server now returns.
                getOrderInfoCart();
            }else{
                getOrderInfoGoods();
            }
        }
    }
    /**
     * 根据收货地址请求运费：
     * 有购物车id时传 carts（商品id及数量），否则传 sku_id 和 num
     */

    private void getShipFee(){
        // addressId is sent as it stands. In cart checkout a quantity change can reach here before
        // any address is known.
        String userId = PreferenceHelper.readString(this, "User","userId", "");
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(ids)){
            params.put("carts", getIdParams());
        }else{
            params.put("sku_id",goodsId);
            params.put("num",goodsNum+"");
        }
        params.put("address_id", addressId);
        params.put("p_user_id", userId);
        String url = "https://api.shop.example/jd/Apiorder/getShipFeeByAddress";
        postRequest(params, url, ID_SHIP_FEE);
    }

    private void showBottomDialog(String orderId){
        Intent intent = new Intent(this, JDYsfPayActivity.class);
        intent.putExtra("order_id",orderId);
        // allprice is whichever amount arrived last, from the confirm-order reply or a
        // shipping-fee reply.
        intent.putExtra("price",allprice);
        startActivity(intent);
    }

}
