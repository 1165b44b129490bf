/*
 * Shows the user's shopping cart, where rows can be checked, counted up or down, checked out or
 * deleted, with recommended goods in a fragment below. The cart is fetched on every onResume and
 * replaces the adapter's data. Count changes are applied locally at once and posted to the server,
 * and every check or count change recomputes the total and the check-all icons. The list header,
 * the pay bar and the delete bar each hold a check-all icon, and checkAllItem keeps all three in
 * step. The title-bar button switches between the pay bar and a manage mode with the delete bar; a
 * delete is confirmed in a dialog, posted, and followed by a fresh cart fetch.
 */
package com.briviza.cclivetreasure.activity.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDConfirmOrderActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDGoodsDetailActivity;
import com.briviza.cclivetreasure.adapter.market.ShopCartAdapter;
import com.briviza.cclivetreasure.bean.market.ShopCartEntity;
import com.briviza.cclivetreasure.fragment.jd_market.RecommondGoodsFragment;
import com.briviza.cclivetreasure.utils.FormatUtils;
import com.briviza.cclivetreasure.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class ShopCartActivity extends MyBaseActivity {

    @BindView(id = R.id.iv_back, click = true)
    ImageView ivBack;
    @BindView(id = R.id.tv_title)
    TextView tvTitle;
    @BindView(id = R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(id = R.id.rl_pay)
    RelativeLayout rlPay;
    @BindView(id = R.id.btn_pay, click = true)
    Button btnPay;
    @BindView(id = R.id.tv_amount)
    TextView tvAmount;
    @BindView(id = R.id.tv_right, click = true)
    TextView tvRight;
    @BindView(id = R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(id = R.id.btn_delete, click = true)
    Button btnDelete;
    @BindView(id = R.id.iv_pay_check_all, click = true)
    ImageView ivPay;
    @BindView(id = R.id.iv_delete_check_all, click = true)
    ImageView ivDeleteCheck;
    /**
     * Check-all icon inside the list header; it is created in addHeader, so initList must run
     * before onResume touches it.
     */
    private ImageView ivShopCheck;
    private ShopCartAdapter shopCartAdapter;
    /**
     * Request ids that tell the response callbacks apart: cart fetch, delete and count change.
     * onDataResponse has no branch for count changes, so their replies are ignored.
     */
    private static final int ID_CART_LIST = 1;
    private static final int ID_UPDATE_NUM = 3;
    @BindView(id = R.id.fl_container)
    FrameLayout flContainer;
    /**
     * True while manage mode shows the delete bar in place of the pay bar.
     */
    private boolean isDelete;
    private boolean isAllCheck;
    private static final int ID_DELETE_CHART = 2;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        RecommondGoodsFragment recommondGoodsFragment = new RecommondGoodsFragment();
        // The recommended-goods fragment is placed in fl_container through the framework fragment
        // manager once the layout is set.
        getFragmentManager().beginTransaction().add(R.id.fl_container, recommondGoodsFragment).commit();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tvTitle.setText("购物车");
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check-all icons are cleared before the refetch because the fetched rows replace the
        // current rows and their check flags.
        ivPay.setSelected(false);
        ivShopCheck.setSelected(false);
        ivDeleteCheck.setSelected(false);
        getData();
    }

    private void initList() {
        shopCartAdapter = new ShopCartAdapter(new ArrayList<ShopCartEntity>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(shopCartAdapter);
        addHeader();
        // Row buttons: the check toggles the row's flag, and minus and plus edit the count, which
        // is stored as a string. After any of them the list redraws, the total is recomputed and
        // the check-all icons show whether every row is now checked.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShopCartEntity shopCartEntity = shopCartAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_goods_check:
                        shopCartEntity.setChoosed(!shopCartEntity.isChoosed());
                        break;
                    case R.id.iv_minus:
                        // At a count of 1 nothing is subtracted: a toast is shown and the
                        // unchanged 1 is still posted. Otherwise, for example, 3 becomes 2 and 2
                        // is sent.
                        int num = Integer.parseInt(shopCartEntity.getNum());
                        if (num == 1) {
                            showToast("数量不能再减了");
                        } else {
                            num--;
                        }
                        shopCartEntity.setNum(num + "");
                        changeGoodsNum(shopCartEntity.getId(), num);
                        break;
                    case R.id.iv_plus:
                        // Plus has no upper bound here; for example 4 becomes 5, which is stored
                        // locally and posted at once.
                        int num1 = Integer.parseInt(shopCartEntity.getNum()) + 1;
                        shopCartEntity.setNum(num1 + "");
                        changeGoodsNum(shopCartEntity.getId(), num1);
                        break;
                }
                shopCartAdapter.notifyDataSetChanged();
                getAllPrice();
                checkIsAllChecked();
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                ShopCartEntity shopCartEntity = shopCartAdapter.getItem(position);
                Intent intent = new Intent(aty, JDGoodsDetailActivity.class);
                intent.putExtra("goods_id", shopCartEntity.getGoods_id());
                startActivity(intent);
            }
        });
        shopCartAdapter.bindToRecyclerView(recyclerView);
        //初始化缺省页
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_cart_empty, null, false);
        // In the custom empty view, the tv_visiting button closes the cart screen.
        empty.findViewById(R.id.tv_visiting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shopCartAdapter.setEmptyView(empty
        );
    }

    private void addHeader() {
        View header = LayoutInflater.from(aty).inflate(R.layout.item_cart_shop, null, false);
        ivShopCheck = header.findViewById(R.id.iv_check);
        // A header tap inverts the header icon's current state and applies it to every row.
        // checkAllItem already syncs all three icons, so only the total is recomputed.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAllCheck = !ivShopCheck.isSelected();
                checkAllItem(isAllCheck);
                getAllPrice();
            }
        });
        shopCartAdapter.addHeaderView(header);
    }

    /**
     * Posts the new count for one cart row. The local entity was already updated, and the reply
     * does not change the screen.
     */
    private void changeGoodsNum(String id, int num) {
        String userId = PreferenceHelper.readString(this, "User", "userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("num", num + "");
        map.put("p_user_id", userId);
        postRequest(map, "https://api.shop.example/jd/Apicart/changeCart", ID_UPDATE_NUM);
    }

    /**
     * Gives true only if every row is checked, so an empty cart also gives true and all three
     * icons show as checked.
     */
    private void checkIsAllChecked() {
        isAllCheck = true;
        for (int i = 0; i < shopCartAdapter.getData().size(); i++) {
            ShopCartEntity shopCartEntity = shopCartAdapter.getData().get(i);
            if (!shopCartEntity.isChoosed()) {
                isAllCheck = false;
                break;
            }
        }
        ivDeleteCheck.setSelected(isAllCheck);
        ivPay.setSelected(isAllCheck);
        ivShopCheck.setSelected(isAllCheck);
    }

    private void getAllPrice() {
        float allPrice = 0;
        int checkedNum = 0;
        for (int i = 0; i < shopCartAdapter.getData().size(); i++) {
            ShopCartEntity shopCartEntity = shopCartAdapter.getData().get(i);
            if (shopCartEntity.isChoosed()) {
                // Sums count times unit price over the checked rows. For example, rows of 2 ×
                // 19.90 and 1 × 5.00, both checked, give about 44.8 before formatting.
                allPrice = allPrice + (Integer.parseInt(shopCartEntity.getNum()) * Float.parseFloat(shopCartEntity.getGoods_price()));
                checkedNum++;
            }
        }
        String priceStr = "合计：¥" + FormatUtils.format2f(allPrice + "");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        // The orange span starts at index 3, just past the three characters 合计：, so it covers the
        // ¥ sign and the amount.
        spannableStringBuilder.setSpan(colorSpan, 3, spannableStringBuilder.length(), Spannable.SPAN_POINT_MARK);
        tvAmount.setText(spannableStringBuilder);
        // The button labels show the number of checked rows: for example, 2 checked rows give
        // 结算(2) and 删除(2). With none checked, the count is left off.
        if (checkedNum == 0) {
            btnPay.setText("结算");
            btnDelete.setText("删除");
        } else {
            btnPay.setText("结算" + "(" + checkedNum + ")");
            btnDelete.setText("删除" + "(" + checkedNum + ")");
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("p_user_id", PreferenceHelper.readString(this, "User", "userId", ""));
        postRequest(map, "https://api.shop.example/jd/Apicart/getCartGoods", ID_CART_LIST);
    }

    @Override
    public void onDataResponse(int requestId, String response) {
        if (requestId == ID_CART_LIST) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String data = jsonObject.optString("data");
                List<ShopCartEntity> shopCartEntities = JsonUtils.jsonToArrayList(data, ShopCartEntity.class);
                // setNewData replaces the whole list, so any local checks and counts give way to
                // the server's copy.
                shopCartAdapter.setNewData(shopCartEntities);
                if (shopCartEntities.size() > 0) {
                    // The manage button text is only set when the cart has rows.
                    tvRight.setText("管理");
                }
                // Pay bar visibility is settled first, then getAllPrice sets the total and the
                // button labels.
                setTitleNum();
                getAllPrice();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestId == ID_DELETE_CHART) {
            // After a delete the list is emptied and refetched, so the screen shows only what the
            // server still holds.
            shopCartAdapter.getData().clear();
            shopCartAdapter.notifyDataSetChanged();
            ivDeleteCheck.setSelected(false);
            getData();
        }

    }

    @Override
    protected void onDataResponseNoData(int requestId, int what, String msg) {
        if (requestId == ID_CART_LIST) {
            shopCartAdapter.getData().clear();
            shopCartAdapter.notifyDataSetChanged();
            tvTitle.setText("购物车");
            rlPay.setVisibility(View.GONE);
            String priceStr = "合计：¥" + FormatUtils.format2f("0");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
            spannableStringBuilder.setSpan(colorSpan, 3, spannableStringBuilder.length(), Spannable.SPAN_POINT_MARK);
            tvAmount.setText(spannableStringBuilder);
            getAllPrice();
            rlPay.setVisibility(View.GONE);
            rlDelete.setVisibility(View.GONE);
        } else if (requestId == ID_DELETE_CHART) {
            shopCartAdapter.getData().clear();
            shopCartAdapter.notifyDataSetChanged();
            ivDeleteCheck.setSelected(false);
            getData();
        }
    }

    private void setTitleNum() {
        // Only sets the pay bar: it is hidden when the cart is empty, shown when manage mode is
        // off, and left as it is while manage mode is on.
        if (shopCartAdapter.getData().size() == 0) {
            rlPay.setVisibility(View.GONE);
        } else {
            if (!isDelete) {
                rlPay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                // The checked cart row ids are joined with commas; with none checked a toast is
                // shown instead of opening the order screen.
                String ids = getCheckedItemIds();
                if (TextUtils.isEmpty(ids)) {
                    showToast("请选择要结算的商品");
                } else {
                    Intent intent = new Intent(this, JDConfirmOrderActivity.class);
                    intent.putExtra("cart_ids", ids);
                    intent.putExtra("from_cart", true);
                    startActivity(intent);
                }
                break;
            case R.id.iv_pay_check_all:
                checkAllItem(!ivPay.isSelected());
                getAllPrice();
                break;
            case R.id.iv_delete_check_all:
                checkAllItem(!ivDeleteCheck.isSelected());
                // The labels and the total are recomputed from the checked rows.
                getAllPrice();
                break;
            // Toggles manage mode: either the delete bar replaces the pay bar and the button reads
            // 完成, or the pay bar comes back and the button reads 管理.
            case R.id.tv_right:
                if (!isDelete) {
                    isDelete = true;
                    tvRight.setText("完成");
                    rlDelete.setVisibility(View.VISIBLE);
                    rlPay.setVisibility(View.GONE);
                } else {
                    isDelete = false;
                    tvRight.setText("管理");
                    rlDelete.setVisibility(View.GONE);
                    rlPay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_delete:
                // The delete waits for confirmation in showTip.
                showTip();
                break;
        }
    }

    private void showTip() {
        // Only the confirm button sends the delete; the other two buttons just dismiss the dialog.
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_market_choose, null, false);
        dialog.setContentView(view);
        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        Button btnNotChoose = view.findViewById(R.id.btn_not_choose);
        Button btnChoose = view.findViewById(R.id.btn_choose);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvDialogTitle.setText("是否确认删除所选商品？");
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFromChart();
                dialog.dismiss();
            }
        });
        btnNotChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteFromChart() {
        // Deletes the checked rows by the same cart row ids used for checkout, sent as ware_ids;
        // both response callbacks answer the reply with a refetch.
        String itemIds = getCheckedItemIds();
        String userId = PreferenceHelper.readString(this, "User", "userId", "");
        Map<String, String> map = new HashMap<>();
        map.put("p_user_id", userId);
        map.put("ware_ids", itemIds);
        postRequest(map, "https://api.shop.example/jd/Apicart/updateCartGoods", ID_DELETE_CHART);
    }

    /**
     * Example: checked rows with ids 5 and 8 give "5,8". Each id is followed by a comma and the
     * last comma is cut off; with none checked the result is empty.
     */
    private String getCheckedItemIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < shopCartAdapter.getData().size(); i++) {
            ShopCartEntity shopCartEntity = shopCartAdapter.getData().get(i);
            if (shopCartEntity.isChoosed()) {
                stringBuffer.append(shopCartEntity.getId() + ",");
            }
        }
        String strIds;
        if (stringBuffer.length() > 0) {
            strIds = stringBuffer.substring(0, stringBuffer.length() - 1);
        } else {
            strIds = stringBuffer.toString();
        }
        return strIds;
    }

    /**
     * Sets every row's flag to the given value and puts all three check-all icons in the same
     * state, whichever icon was tapped.
     */
    private void checkAllItem(boolean isDeleteCheck) {
        for (int i = 0; i < shopCartAdapter.getData().size(); i++) {
            ShopCartEntity shopCartEntity = shopCartAdapter.getData().get(i);
            shopCartEntity.setChoosed(isDeleteCheck);
        }
        shopCartAdapter.notifyDataSetChanged();
        ivShopCheck.setSelected(isDeleteCheck);
        ivPay.setSelected(isDeleteCheck);
        ivDeleteCheck.setSelected(isDeleteCheck);
    }
}
