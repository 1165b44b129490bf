/*
 * Shows one product's comments as a paged list, filtered by a radio group into all, good, middle
 * or bad, with pull-to-refresh and load-more. Every change of filter and every refresh resets to
 * page 1 and empties the list before calling loadData. loadData posts the sku id, page, a size of
 * 10 and the type code. onDataResponse appends each returned page to the adapter, writes the three
 * counts into the radio labels and stores the total that load-more checks. Tapping a comment
 * picture opens a preview screen at that picture.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.jd_market.PreviewActivity;
import com.briviza.cclivetreasure.adapter.market.CommentListAdapter;
import com.briviza.cclivetreasure.bean.market.CommentEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;

public class CommentListActivity extends MyBaseActivity {
    @BindView(id = R.id.rg_comment_list)
    RadioGroup rgCommentType;
    @BindView(id = R.id.rv_comment_list)
    RecyclerView rvCommentList;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CommentListAdapter adapter;
    /**
     * One-based page number, reset to 1 by clearData and raised only by load-more.
     */
    private int page = 1;

    private static final String COMMENT_PRAISE = "1";
    private static final String COMMENT_MIDDLE = "2";
    private static final String COMMENT_BAD = "3";
    /**
     * Server-reported total from the last response; load-more stops once the adapter holds this
     * many items.
     */
    private int totalCount;
    /**
     * Type code sent as "type": "0" for all, otherwise one of the three constants above.
     */
    private String commentType = "0";
    private String goodsId;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("全部评价");
        initList();
        // Checked before the listener is attached, so this does not fire onCheckedChanged; the
        // first page is loaded explicitly on the next line.
        rgCommentType.check(R.id.rb_all);
        loadData();
        rgCommentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clears before every branch, so the unmatched default branch leaves an empty list
                // with nothing loaded.
                clearData();

                switch (checkedId) {
                    case R.id.rb_all:
                        commentType = "0";
                        loadData();
                        break;
                    case R.id.rb_good:
                        commentType = COMMENT_PRAISE;
                        loadData();
                        break;
                    case R.id.rb_normal:
                        commentType = COMMENT_MIDDLE;
                        loadData();
                        break;
                    case R.id.rb_bad:
                        commentType = COMMENT_BAD;
                        loadData();
                        break;
                    default:
                        break;
                }
            }
        });
        initRefreshLayout();
    }

    private void initList() {
        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        rvCommentList.addItemDecoration(new MyItemDecoration());
        adapter = new CommentListAdapter(new ArrayList<CommentEntity>());
        //设置空布局
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_list_empty, null));

        rvCommentList.setAdapter(adapter);
        adapter.setmOnPicClicked(new CommentListAdapter.OnPicClicked() {
            @Override
            public void onPicClicked(List<String> list, int position) {
                previewPic(position, list);
            }
        });
    }

    /**
     * The cast requires the adapter to pass an ArrayList, since putStringArrayListExtra takes only
     * that type.
     */
    private void previewPic(int position, List<String> list) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putStringArrayListExtra("preview_list", (ArrayList<String>) list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalCount 25 and 20 items shown, page goes to 3 and the last 5
                // arrive; at 25 items the spinner is simply closed.
                if (adapter.getData().size() < totalCount) {
                    page++;
                    loadData();
                } else {
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                clearData();
                loadData();
            }
        });
    }

    private void clearData() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    public void onDataResponse(int flag, String json) {
        // Both indicators are closed on every response, whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String data = jsonObject.optString("data");
            int goods = jsonObject.optInt("goods");
            int middle = jsonObject.optInt("middle");
            int difference = jsonObject.optInt("difference");
            // Only "total" is kept for paging; the three counts above are used just for the
            // labels.
            totalCount = jsonObject.optInt("total");
            // Children are read by index, so the layout must keep all, good, middle and bad as
            // children 0 to 3.
            RadioButton rbGood = (RadioButton) rgCommentType.getChildAt(1);
            rbGood.setText("好评(" + goods + ")");
            RadioButton rbNormal = (RadioButton) rgCommentType.getChildAt(2);
            rbNormal.setText("中评(" + middle + ")");
            RadioButton rbBad = (RadioButton) rgCommentType.getChildAt(3);
            rbBad.setText("差评(" + difference + ")");

            ArrayList<CommentEntity> list = (ArrayList<CommentEntity>) JsonUtils.jsonToArrayList(data, CommentEntity.class);
            // Pages are appended; replacing the list is left to clearData before the request.
            adapter.getData().addAll(list);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void loadData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("sku_id", goodsId);
        // Page and size go as strings because the request map holds only strings.
        param.put("page", page + "");
        param.put("size", "10");
        param.put("type", commentType);
        postRequest(param, "http://api.shop.example/jd/Apicomment/getCommentList", 1);
    }

}
