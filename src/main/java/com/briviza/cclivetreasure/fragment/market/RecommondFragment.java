/*
 * Recommendation tab of the market home: a banner pager, up to three featured goods slots, one
 * category image, a horizontal goods list and a two-column goods grid. The host pushes content in
 * through setBannerData and setGoodsData, which can run before or after the view exists. The lists
 * are kept in fields, and setData replays them once onCreateView has bound the views. The adapters
 * are built in the constructor so setGoodsData can fill them at any time. Pull-to-refresh goes to
 * MarketHomeActicity.refreshData, load-more is disabled, and taps open goods details, a category
 * page or a coupon web page.
 */
package com.briviza.cclivetreasure.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.market.ActWebActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.market.MarketHomeActicity;
import com.briviza.cclivetreasure.adapter.market.CategoryGoodsAdapter;
import com.briviza.cclivetreasure.adapter.market.MarketRecommondAdapter;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
import com.briviza.cclivetreasure.bean.market.MarketHomeBannerEntity;
import com.briviza.cclivetreasure.bean.market.MarketHomeGoodsDataEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.view.AutoPagerView;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.syvavan.aframe.utils.PreferenceHelper;

public class RecommondFragment extends Fragment implements View.OnClickListener {
    View view;
    private MarketRecommondAdapter recommondAdapter;
    private CategoryGoodsAdapter chooseAdapter;
    AutoPagerView pagerView;
    RecyclerView rv_recommond;
    RecyclerView rv_quick_buy;
    ImageView ivGoods1;
    ImageView ivGoods2;
    ImageView ivGoods3;
    RelativeLayout rlGoods3;
    RelativeLayout rlGoods2;
    LinearLayout llGoods1;
    RelativeLayout rlTopGoods;
    ImageView ivRecommandPic;
    TextView tvGoods1Title1;
    TextView tvGoods1Title2;
    TextView tvGoods2Title1;
    TextView tvGoods2Title2;
    TextView tvGoods3Title1;
    TextView tvGoods3Title2;
    TextView tvTitle1;
    TextView tvTitle2;
    /**
     * Cached inputs of setBannerData and setGoodsData; setData reads them to fill a view inflated
     * after the data arrived, and onClick reads the featured and category lists.
     */
    private ArrayList<MarketHomeBannerEntity> bannerList;
    private List<MarketHomeGoodsDataEntity.RecommandFirstBean> recommandTop;
    private List<MarketHomeGoodsDataEntity.RecommandGoodsBean> recommandGoods;
    private List<MarketHomeGoodsDataEntity.RecommandCatBean> recommandCatBeans;
    SmartRefreshLayout refreshLayout;
    private String TAG = getClass().getSimpleName();


    public RecommondFragment(){
        // Adapters are created here, not in onCreateView, so setGoodsData can call setNewData on
        // them even when the host sends data before the view is built.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_market_recommond,container,false);
        pagerView = (AutoPagerView) view.findViewById(R.id.banner_view);
        rv_recommond = (RecyclerView) view.findViewById(R.id.rv_recommond);
        rv_quick_buy = (RecyclerView) view.findViewById(R.id.rv_quick_buy);
        rlTopGoods = (RelativeLayout) view.findViewById(R.id.rl_top_goods);
        llGoods1 = (LinearLayout) view.findViewById(R.id.ll_goods1);
        tvGoods1Title1 = (TextView) view.findViewById(R.id.tv_goods1_title1);
        tvGoods1Title2 = (TextView) view.findViewById(R.id.tv_goods1_title2);
        ivGoods1 = (ImageView) view.findViewById(R.id.iv_goods1);
        rlGoods2 = (RelativeLayout) view.findViewById(R.id.rl_goods2);
        tvGoods2Title1 = (TextView) view.findViewById(R.id.tv_goods2_title1);
        tvGoods2Title2 = (TextView) view.findViewById(R.id.tv_goods2_title2);
        ivGoods2 = (ImageView) view.findViewById(R.id.iv_goods2);
        rlGoods3 = (RelativeLayout) view.findViewById(R.id.rl_goods3);
        tvGoods3Title1 = (TextView) view.findViewById(R.id.tv_goods3_title1);
        tvGoods3Title2 = (TextView) view.findViewById(R.id.tv_goods3_title2);
        ivGoods3 = (ImageView) view.findViewById(R.id.iv_goods3);
        ivRecommandPic = (ImageView) view.findViewById(R.id.iv_goods_recmmond1);
        tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
        tvTitle2 = (TextView) view.findViewById(R.id.tv_title2);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // initView ends with setData, so every view it binds must already be looked up above.
        initView();
        initRefresh();
        return view;
    }

    private void initRefresh() {
        // Only pull-to-refresh is used; this tab has no paging.
        refreshLayout.setEnableLoadmore(false);
        // The host activity must be a MarketHomeActicity, because refresh is handed to its
        // refreshData method.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((MarketHomeActicity)getActivity()).refreshData();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        recommondAdapter = new MarketRecommondAdapter(new ArrayList<MarketGoodsEntity>());
        chooseAdapter = new CategoryGoodsAdapter(new ArrayList<MarketGoodsEntity>());
    }

    private void initView() {

        rv_recommond.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        rv_recommond.setAdapter(recommondAdapter);
        rv_quick_buy.setLayoutManager(new GridLayoutManager(getActivity(),2));
        rv_quick_buy.addItemDecoration(new MyItemDecoration(5));
        rv_quick_buy.setAdapter(chooseAdapter);

        // Each listener reads from its own adapter field instead of the callback argument, so each
        // list maps a position to the goods it shows there.
        rv_recommond.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                MarketGoodsEntity goodsEntity = (MarketGoodsEntity) recommondAdapter.getItem(position);
                intent.putExtra("goods_id",goodsEntity.getGoods_id());
                getActivity().startActivity(intent);
            }
        });
        rv_quick_buy.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                MarketGoodsEntity goodsEntity =  (MarketGoodsEntity) chooseAdapter.getItem(position);
                intent.putExtra("goods_id",goodsEntity.getGoods_id());
                getActivity().startActivity(intent);
            }
        });
        ivRecommandPic.setOnClickListener(this);
        llGoods1.setOnClickListener(this);
        rlGoods2.setOnClickListener(this);
        rlGoods3.setOnClickListener(this);
        setData();
    }

    /**
     * Replays data that arrived before onCreateView; recommandTop alone decides whether goods data
     * is replayed, and the other two lists go along with it.
     */
    private void setData(){
        if (bannerList!=null){
            setBannerData(bannerList);
        }
        if (recommandTop!=null){
            setGoodsData(recommandTop,recommandGoods,recommandCatBeans);
        }
    }

    /**
     * Keeps the list for replay, then builds one FIT_XY ImageView per banner and loads its image
     * URL with Glide; an empty list clears the pager and returns before any click listener is set.
     */
    public void addBanner(final ArrayList<MarketHomeBannerEntity> banner) {
        bannerList = banner;
        List<View> views = new ArrayList<>();
        if (banner.size() == 0){
            pagerView.setPageViewPics(new ArrayList<View>());
            return;
        }
        for (int i = 0; i < banner.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadImage(getActivity(), banner.get(i).getImg_url(), imageView);
            views.add(imageView);
        }
        pagerView.setPageViewPics(views);
        pagerView.setmOnPageViewClicked(new AutoPagerView.OnPageViewClicked() {
            @Override
            public void onPageViewClicked(int currentIndex) {
                // The page index is used directly as an index into the captured banner list, in
                // the order the views were built.
                MarketHomeBannerEntity entity = banner.get(currentIndex);
                setBannerItemClicked(entity);
            }
        });
    }

    private void setBannerItemClicked(MarketHomeBannerEntity entity){
        // url_type arrives as a string; "0" to "3" map to the matching number and anything else
        // leaves -1. Only 2 and 3 act, so tapping a banner of type 0, 1 or an unknown type does
        // nothing.
        final String url_type = entity.getUrl_type();
        int type = -1;
        switch (url_type){
            case "0": type = 0; break;
            case "1": type = 1; break;
            case "2": type = 2; break;
            case "3": type = 3; break;
        }
        switch (type){
            // 2: goods detail
            case 2:
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // For type 2 the banner_url field holds a goods id, not a web address.
                intent.putExtra("goods_id",entity.getBanner_url());
                getActivity().startActivity(intent);
                break;
            case 3:  //优惠券
                // For type 3 banner_url becomes act_id in the coupon page, next to the stored user
                // id, which is empty when none is stored.
                String userId = PreferenceHelper.readString(getActivity(),"User","userId","");
                Intent intent1 = new Intent(getActivity(),ActWebActivity.class);
                intent1.putExtra("url","http://h5.market.example/Shop/"
                        +"shop/coupon?user_id="+userId
                        +"&act_id="+entity.getBanner_url());
                getActivity().startActivity(intent1);
                break;
            default:break;
        }
    }

    public void setBannerData(final ArrayList<MarketHomeBannerEntity> banner) {
        bannerList = banner;
        // Before onCreateView pagerView is null, so the list is only cached here and setData
        // builds the pager later.
        if (pagerView!=null)
            addBanner(banner);
    }

    /**
     * Binds three groups: the first two recommandGoods entries feed the horizontal list and the
     * grid, the first category entry shows its image, and up to three recommandTop entries fill
     * the featured slots. It stores all three lists first, so it can be called before the view
     * exists and replayed later by setData.
     */
    public void setGoodsData(List<MarketHomeGoodsDataEntity.RecommandFirstBean> recommandTop,
                             List<MarketHomeGoodsDataEntity.RecommandGoodsBean> recommandGoods,
                             List<MarketHomeGoodsDataEntity.RecommandCatBean> recommandCatBeans){
        Log.i(TAG, "setGoodsData: =================");
        this.recommandTop = recommandTop;
        this.recommandGoods = recommandGoods;
        this.recommandCatBeans = recommandCatBeans;
        if (recommandGoods!=null&&recommandGoods.size()!=0) {
            recommondAdapter.setNewData(recommandGoods.get(0).getGoods());
            // A single group fills only the horizontal list; the grid keeps what it already shows.
            if (recommandGoods.size()>1)
                chooseAdapter.setNewData(recommandGoods.get(1).getGoods());
            // The adapters exist from the constructor but the views may not. Returning here also
            // skips the category and featured blocks, which setData fills when it replays the data
            // after onCreateView.
            if (tvTitle1==null) return;
            // An empty name leaves the title text already in the layout.
            if (!TextUtils.isEmpty(recommandGoods.get(0).getName())) {
                tvTitle1.setText(recommandGoods.get(0).getName());
            }
            if (recommandGoods.size()>1&&!TextUtils.isEmpty(recommandGoods.get(1).getName())){
                tvTitle2.setText(recommandGoods.get(1).getName());
            }
        }

        if (recommandCatBeans!=null&&recommandCatBeans.size()>0) {
            ivRecommandPic.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(getActivity(), recommandCatBeans.get(0).getCat_img(),ivRecommandPic);
        }

        // Slots are shown one by one by list size: with two entries, slots 1 and 2 are shown and
        // filled while slot 3 keeps its layout visibility. Entries past the third are ignored.
        if (recommandTop!=null&&recommandTop.size()!=0){
            rlTopGoods.setVisibility(View.VISIBLE);
            llGoods1.setVisibility(View.VISIBLE);
            // The image URL comes from the top entry itself, but it is loaded only when the entry
            // has a nested goods object, which is the same condition onClick uses to navigate.
            if (recommandTop.get(0).getGoods() != null)
                GlideUtils.loadImage(getActivity(),recommandTop.get(0).getImg_url(),ivGoods1);
            tvGoods1Title1.setText(recommandTop.get(0).getName());
            tvGoods1Title2.setText(recommandTop.get(0).getSubtxt1());
            if (recommandTop.size()>1){
                rlGoods2.setVisibility(View.VISIBLE);
                tvGoods2Title1.setText(recommandTop.get(1).getName());
                tvGoods2Title2.setText(recommandTop.get(1).getSubtxt1());
                if (recommandTop.get(1).getGoods() != null)
                GlideUtils.loadImage(getActivity(),recommandTop.get(1).getImg_url(),ivGoods2);
            }

            if (recommandTop.size()>2){
                rlGoods3.setVisibility(View.VISIBLE);
                tvGoods3Title1.setText(recommandTop.get(2).getName());
                tvGoods3Title2.setText(recommandTop.get(2).getSubtxt1());
                if (recommandTop.get(2).getGoods() != null)
                GlideUtils.loadImage(getActivity(),recommandTop.get(2).getImg_url(),ivGoods3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The featured slots navigate with the id of the nested goods object and do nothing when
        // it is null; each slot is made visible only once its entry exists in recommandTop.
        switch (v.getId()) {
            case R.id.ll_goods1:  //推荐商品1
                if (recommandTop.get(0).getGoods() != null)
                    toGoodsDetail(recommandTop.get(0).getGoods().getGoods_id());
                break;
            case R.id.rl_goods2:
                if (recommandTop.get(1).getGoods() != null)
                    toGoodsDetail(recommandTop.get(1).getGoods().getGoods_id());
                break;
            case R.id.rl_goods3:
                if (recommandTop.get(2).getGoods() != null)
                    toGoodsDetail(recommandTop.get(2).getGoods().getGoods_id());
                break;
            case R.id.iv_goods_recmmond1:
                // The category image opens FirstCategoryActivity for the first category entry, the
                // one whose image setGoodsData loaded.
                Intent intent = new Intent(getActivity(),FirstCategoryActivity.class);
                intent.putExtra("cat_id", recommandCatBeans.get(0).getCat_id());
                getActivity().startActivity(intent);
                break;
            default:break;
        }
    }

    private void toGoodsDetail(String goodsId) {
        Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
        intent.putExtra("goods_id",goodsId);
        startActivity(intent);
    }
}
