/*
 * Lets the user pick one option in each specification group of a product, then buy it, add it to
 * the cart or return the choice to the caller. initWidget requests the groups; onDataResponse
 * hands them to setData, which fills the adapter. Each option click updates chooseItems and
 * choosedPositions and requests the price and stock of that combination. The buy button acts only
 * once every group has a choice. The request ids 1, 2 and 3 route each server reply through
 * onDataResponse.
 */
package com.briviza.cclivetreasure.activity.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.market.GoodsStyleAdapter;
import com.briviza.cclivetreasure.bean.market.GoodsStyleEntity;
import com.briviza.cclivetreasure.bean.market.SkuEntity;
import com.briviza.cclivetreasure.utils.FormatUtils;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/*
选择商品规格
 */
public class ChooseGoodsStyleActivity extends MyBaseActivity {

    /**
     * Shows the specification groups; its data list is what the click handler and selectItems
     * index by group and child position.
     */
    private GoodsStyleAdapter adapter;


    @BindView(click = true, id = R.id.fl_top)
    FrameLayout flTop;
    @BindView(id = R.id.rv_style)
    RecyclerView rvStyle;
    @BindView(id = R.id.tv_goods_price)
    TextView tv_goods_price;
    @BindView(id = R.id.tv_amount)
    TextView tv_amount;
    @BindView(click = true, id = R.id.iv_plus)
    TextView ivPlus;
    @BindView(click = true, id = R.id.iv_minus)
    ImageView iv_minus;
    @BindView(click = true, id = R.id.tv_buy)
    TextView tv_buy;
    @BindView(id = R.id.tv_style_name)
    TextView tvStyleName;
    /**
     * goodsKeyStr and goodsStoreCount stay null and 0 until the first SKU reply arrives, so
     * quantity changes and confirmOrder depend on it.
     */
    private String goodsId,goodsKeyStr,shopId;
    private int goodsStoreCount;
    private String goodsSkuName;
    /**
     * Number of specification groups; a purchase needs chooseItems to reach this size.
     */
    private int styleNum;
    private List<GoodsStyleEntity.ContentBeanX> contentList;

    @BindView(id = R.id.flow_layout)
    TagFlowLayout flowLayout;
    @BindView(id = R.id.iv_goods_pic)
    ImageView ivGoodsPic;
    @BindView(id = R.id.tv_goods_name)
    TextView tvGoodsName;

    /**
     * Holds at most one option per group, because the click handler drops any earlier option with
     * the same parentId.
     */
    private List<GoodsStyleEntity.ContentBeanX.ContentBean> chooseItems = new ArrayList<>();//所有层级已选中的item
    private List<GoodsStyleEntity.ContentBeanX> chooseItemParents = new ArrayList<>();//所有层级已选中的的父item
    /**
     * Kept index-for-index in step with chooseItems, so every add or remove must happen on both
     * lists together.
     */
    private List<Integer> choosedPositions = new ArrayList<>();
    private final int ID_GOODS_STYLE=1;//获取商品规格
    private int ID_GOODS_SKU=2;//获取商品SKU

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_choose_style);
    }

    private static final int ID_CONFIRM_ORDER = 3;
    private int goodsCount = 1;//商品数量,默认从1开始累加
    private int type;//1：立即购买 2：加入购物车
    /**
     * Shares the value 3 with ID_CONFIRM_ORDER, so the add-to-cart reply is handled by that branch
     * of onDataResponse: it closes the screen and shows the success toast.
     */
    private static final int ADD_CHART = ID_CONFIRM_ORDER;

    @Override
    protected void initData() {
        super.initData();
        goodsId = getIntent().getStringExtra("goods_id");//商品ID
        shopId = getIntent().getStringExtra("shop_id");//店铺ID
        // Defaults to 1 (buy now); widgetClick treats 2 as add to cart and any other value as
        // return the selection to the caller.
        type = getIntent().getIntExtra("type", 1);
        // Any mode other than buy now relabels the button as a plain confirm.
        if (type != 1) tv_buy.setText("确定");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        adapter = new GoodsStyleAdapter(this);
        rvStyle.setLayoutManager(new LinearLayoutManager(this));
        rvStyle.setAdapter(adapter);
        adapter.setmOnItemClick(new GoodsStyleAdapter.OnItemClick() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // Resolves the clicked option by group and child position in the adapter's current
                // data.
                GoodsStyleEntity.ContentBeanX.ContentBean item = (GoodsStyleEntity.ContentBeanX.ContentBean) adapter.getData().get(groupPosition).getContent().get(childPosition);//获取所在组所选中的item
                item.setSelected(true);
                // Removes any earlier choice from the same group, matched by the parentId that
                // setData gave each option, so each group keeps one selection.
                for (int i = 0; i < chooseItems.size(); i++) {
                    if (chooseItems.get(i).getParentId().equals(item.getParentId())) {//如果已有被选中的item有同层级parentId的，先移除之前被选中的元素
                        chooseItems.remove(i);
                        choosedPositions.remove(i);
                    }
                }
                chooseItems.add(item);//添加选中的item
                choosedPositions.add(groupPosition);
                // Clears the selected flag on the group's other options, so only one is
                // highlighted.
                selectItems(groupPosition, childPosition);
                // Every change of choice asks again for the price and stock of the new
                // combination.
                getGoodsPriceAndAmount();
            }
        });
        getGoodsStyle();
    }


    private void getGoodsPriceAndAmount() {
        StringBuffer sb = new StringBuffer();
        StringBuffer sbName = new StringBuffer();
        for (GoodsStyleEntity.ContentBeanX.ContentBean item : chooseItems) {
            // Option ids are joined with a trailing dash, so ids 12 and 34 give the sku "12-34-".
            sb.append(item.getId() + "-");
            sbName.append(item.getName() + "-");
        }
        // Drops the final dash from the names, so "Red-" plus "XL-" becomes "Red-XL".
        goodsSkuName = sbName.subSequence(0, sbName.length() - 1).toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("sku", sb.toString());
        postRequest(map, "http://api.shop.example/shop/Apigoodsinfo/getGoodsSkuPrice", ID_GOODS_SKU);
    }

    /*
    * 所选中的item
    * */
    private void selectItems(int groupPosition, int childPosition) {
        GoodsStyleEntity.ContentBeanX groupItem = adapter.getData().get(groupPosition);
        for (int i = 0; i < groupItem.getContent().size(); i++) {
            if (childPosition != i) groupItem.getContent().get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /*
    * id 1:选择商品规格 2:商品SKU 3:加入购物车
    * */
    @Override
    public void onDataResponse(int whichRequest, String data) {
        if (whichRequest == ID_GOODS_STYLE) {//商品规格
            GoodsStyleEntity goodsStyleEntity = (GoodsStyleEntity) JsonUtils.getInstanceByJson(GoodsStyleEntity.class, data);
            setData(goodsStyleEntity);
        } else if (whichRequest == ID_GOODS_SKU) {//商品最新的价格与库存
            SkuEntity skuEntity = (SkuEntity) JsonUtils.getInstanceByJson(SkuEntity.class, data);
            // Shows one price when min and max match, otherwise a "¥min--max" range, each
            // formatted by FormatUtils.format2f.
            if (skuEntity.getMaxPrice() == skuEntity.getMinPrice()) {
                tv_goods_price.setText("¥" + FormatUtils.format2f("" + skuEntity.getMaxPrice()));
            } else {
                tv_goods_price.setText("¥" + FormatUtils.format2f("" + skuEntity.getMinPrice()) + "--" + FormatUtils.format2f("" + skuEntity.getMaxPrice()));
            }
            // Stores the SKU key and stock that confirmOrder, addChart, the returned result and
            // the plus button rely on.
            goodsKeyStr = skuEntity.getGoods_key();
            goodsStoreCount = skuEntity.getStoreCount();
        } else if (whichRequest == ID_CONFIRM_ORDER) {
            // Reached by the add-to-cart reply; the toast is shown after finish and uses the
            // item_toast layout centred on screen.
            finish();
            showTip();
        }
    }

    private void showTip(){
        final View view = LayoutInflater.from(this).inflate(R.layout.item_toast,null,false);
        Toast toast = Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
    /*
    * 设置商品信息
    * */
    private void setData(GoodsStyleEntity goodsStyleEntity) {
        tvStyleName.setText("选择 " + goodsStyleEntity.getGoods_key());
        tvGoodsName.setText(goodsStyleEntity.getGoods_name());
        tv_goods_price.setText("¥" + FormatUtils.format2f("" + goodsStyleEntity.getGoods_price()));
        GlideUtils.loadImage(getApplicationContext(), goodsStyleEntity.getGoods_head(), ivGoodsPic);
        contentList = goodsStyleEntity.getContent();
        // A missing content list counts as zero groups, which lets the buy and quantity checks
        // pass with nothing chosen.
        styleNum = contentList == null ? 0 : contentList.size();
        for (int i = 0; i < styleNum; i++) {
            for (int j = 0; j < goodsStyleEntity.getContent().get(i).getContent().size(); j++) {
                // Gives each option its group's id as parentId, which the click handler uses to
                // find an earlier choice in the same group.
                goodsStyleEntity.getContent().get(i).getContent().get(j).setParentId(goodsStyleEntity.getContent().get(i).getId());
            }
        }
        if (goodsStyleEntity.getContent() != null && goodsStyleEntity.getContent().size() != 0) {
            adapter.setData(goodsStyleEntity.getContent());
        }
    }

    /*
    * 获取商品规格
    * */
    private void getGoodsStyle() {
        HashMap<String, String> map = new HashMap<>();
        // Without a goods_id no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(goodsId)) {
            map.put("goods_id", goodsId);
            postRequest(map, "http://api.shop.example/shop/Apigoodsinfo/getGoodsSku", ID_GOODS_STYLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.fl_top:
                finish();
                break;
            case R.id.iv_plus://加
                // Fewer chosen options than groups means some group is still unselected.
                if (chooseItems.size() < styleNum) {
                    MyToastUtil.createToastConfig().ToastShow(this, "请选择商品规格");
                    return;
                }
                // goodsCount stays below or at the stock; with stock 3 it goes 1, 2, 3 and then
                // shows the out-of-stock toast. Before any SKU reply the stock is 0, so it never
                // rises.
                if (goodsCount < goodsStoreCount) goodsCount++;
                else {
                    MyToastUtil.createToastConfig().ToastShow(this, "库存不足了");
                }
                setAmountAndPrice();
                break;
            case R.id.iv_minus://减
                if (chooseItems.size() < styleNum) {
                    MyToastUtil.createToastConfig().ToastShow(this, "请选择商品规格");
                    return;
                }
                // The quantity never goes below 1.
                if (goodsCount == 1) {
                    MyToastUtil.createToastConfig().ToastShow(this, "购买数量不能小于1");
                    return;
                }
                goodsCount--;
                setAmountAndPrice();
                break;
            case R.id.tv_buy://购买
                if (chooseItems.size() < styleNum) {
                    MyToastUtil.createToastConfig().ToastShow(this, "请选择商品规格");
                    return;
                }
                if (type == 1) confirmOrder();
                else if (type == 2) {
                    addChart();
                } else {
                    // Any mode other than 1 or 2 returns the SKU key, its readable name and the
                    // quantity to the caller instead of sending a request.
                    Intent intent = new Intent();
                    intent.putExtra("goods_sku_id", goodsKeyStr);//商品SKU
                    intent.putExtra("goods_sku_name", goodsSkuName);//商品SKU名称
                    intent.putExtra("buy_num", goodsCount);//购买数量

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private void addChart() {
        // Reads the stored user id, defaulting to an empty string, and sends it as p_user_id.
        String userId = PreferenceHelper.readString(this, "User", "userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("p_user_id", userId);
        map.put("shop_id", shopId);
        map.put("goods_sku_id", goodsKeyStr);//商品SKU
        map.put("buy_num", goodsCount + "");//购买数量
        postRequest(map, "http://api.shop.example/shop/Apigoodscart/addGoodsCart", ADD_CHART);
    }

    private void setAmountAndPrice() {
        // Only refreshes the quantity label; the price shown is not recalculated here.
        tv_amount.setText(goodsCount + "");
    }

    private void confirmOrder() {
        // Buy now is refused until a SKU reply has given a key for the chosen combination.
        if (TextUtils.isEmpty(goodsKeyStr)) {
            MyToastUtil.createToastConfig().ToastShow(this, "请选择商品属性");
            return;
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("sku_id", goodsKeyStr);//商品SKU
        intent.putExtra("goods_num", goodsCount);//购买数量
        intent.putExtra("shop_id", shopId);
        startActivity(intent);
        finish();
    }
}
