/*
 * Search screen for the market: it fetches the user's keyword history from the server whenever the
 * screen resumes and shows it as tappable tags in a flow layout. A keyword from a tag, the search
 * button or the keyboard's search action opens SearchResultActivity. Server replies arrive in
 * onDataResponse and are told apart by request id: a history reply replaces the tag list, and a
 * delete reply empties the tag adapter.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.view.flowlayout.FlowLayout;
import com.briviza.cclivetreasure.view.flowlayout.TagAdapter;
import com.briviza.cclivetreasure.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class MarKetSearchActivity extends MyBaseActivity {
    /**
     * Request ids passed to postRequest and matched in onDataResponse, so each reply is routed to
     * the history load or the history delete.
     */
    private static final int ID_SEARCH_HISTORY = 1;
    private static final int ID_DELETE_HISTORY = 2;
    /**
     * Intent extra key carrying the keyword to SearchResultActivity; the receiving screen must
     * read exactly this string.
     */
    public static final String SEARCH_CONTENT = "serach_content";

    /**
     * Views bound with click = true are the ones whose ids widgetClick switches on below.
     */
    @BindView(click = true, id = R.id.iv_back)
    ImageView ivBack;
    @BindView(click = true, id = R.id.tv_search)
    TextView tvSearch;
    @BindView(id = R.id.et_search_content)
    EditText etSearchContent;
    @BindView(click = true, id = R.id.iv_delete)
    ImageView ivDelete;


    TagFlowLayout flowLayout;
    /**
     * Backs both the tag adapter and the position lookup in onTagClick, so tag positions and list
     * indexes always match.
     */
    private ArrayList<String> keywordList=new ArrayList<String>();

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_search);
        flowLayout = (TagFlowLayout) findViewById(R.id.market_search_flow);

        flowLayout.setMaxSelectCount(3);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes keywordList, the same list the current adapter was built from.
                String s1 = keywordList.get(position);
                toSearchResult(s1);
                return true;
            }
        });
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {


            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Only wires the keyboard search action; the history itself is loaded in onResume.
        search();
    }

    @Override
    public void onDataResponse(int requestId, String dataJson) {
        if (requestId == ID_SEARCH_HISTORY) {//获取搜索历史 keyword
            // Clearing first keeps repeated resumes from stacking the same keywords twice.
            keywordList.clear();
            try {
                JSONArray jsonArray = new JSONArray(dataJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // toString turns non-string entries, such as numbers, into their text form
                    // instead of failing.
                    String s = jsonArray.get(i).toString();
                    keywordList.add(s);
                }
                setTagLayout();
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed reply fails in the JSONArray constructor, so the list stays empty
                // after the clear, and rebuilding the layout removes the old tags.
                setTagLayout();
            }
        } else if (requestId == ID_DELETE_HISTORY) {
            // The adapter is null until a history reply has built it, so a delete answered first
            // is ignored.
            if (flowLayout.getAdapter() != null) {
                flowLayout.getAdapter().clearData();
            }
        }
    }

    @Override
    protected void onDataResponseNoData(int requestId, int code, String dataJson) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the tags each time the screen comes back to the
        // foreground, including after returning from a result screen.
        loadData();
    }

    private void search() {
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Hides the keyboard before leaving, so it is not left open over the next
                    // screen.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etSearchContent.getApplicationWindowToken(), 0);
                    }
                    // isEmpty does not trim, so whitespace-only input still starts a search; truly
                    // empty input only shows a toast.
                    if (!TextUtils.isEmpty(etSearchContent.getText().toString())) {
                        toSearchResult(etSearchContent.getText().toString());
                    } else {
                        showToast("请输入搜索内容");
                    }
                    // Only the search action is consumed; other editor actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    // 获取搜索历史
    private void loadData() {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("p_user_id", PreferenceHelper.readString(this, "User", "userId", ""));
        postRequest(reqParams, "http://api.shop.example/jd/Apigoods/getSearch", ID_SEARCH_HISTORY);
    }

    private void setTagLayout() {
        LayoutInflater mInflater = LayoutInflater.from(aty);
        flowLayout.setAdapter(new TagAdapter<String>(keywordList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating against flowLayout with attachToRoot false applies the item's layout
                // params while leaving the adding of the view to the flow layout.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_market_search_tv, flowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                // Sends the field's current text straight to the result screen.
                toSearchResult(etSearchContent.getText().toString());

                break;
            case R.id.iv_delete:
                deleteHistory();

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void deleteHistory() {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("p_user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // On success the reply comes back as ID_DELETE_HISTORY and clears the visible tags.
        postRequest(reqParams, "http://api.shop.example/jd/Apigoods/getUpdateSearch", ID_DELETE_HISTORY);
    }

    private void toSearchResult(String s1) {
        // Each call starts a new result screen, so repeated searches stack on the back stack.
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra(SEARCH_CONTENT, s1);
        startActivity(intent);
    }
}
