/*
 * Main tab screen with four tabs (home, community, mine, market), each backed by an embedded
 * activity started by action string through BMainActivity.switchActivity. A tab's icon, row or
 * label all feed MyOnClickListener into goActivity, which records the chosen tab in the static
 * flag; onResume reinstalls the icon arrays and reopens the tab held in flag, and onNewIntent can
 * jump to the market tab. It also signs into the JMessage chat service with the stored phone
 * value, may request storage permission, opens a category or goods screen from launch extras, and
 * shows a red dot on the mine tab driven by a preference and a RedDotState broadcast.
 */
package com.briviza.cclivetreasure.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.jd_market.JDMarketActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.constants.Constant;

import java.io.File;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.KJActivityManager;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

/**
 * @ClassName: MainActivity
 * @Package com.briviza.cclivetreasure.activity
 */
public class MainActivity extends BMainActivity {
    private ImageButton hpImBtn, homeImBtn, mineImBtn;
    ImageButton ibMarket;
    private LinearLayout hpLinear, homeLinear, mineLinear;
    LinearLayout llMarket;
    private TextView hpTv, homeTv, mineTv, nearTv;
    private FrameLayout myFrame;
    public static LinearLayout linear;
    /**
     * Each is used as the Intent action and as the embedded activity's id in switchActivity.
     */
    private final String HOMEPAGE = "com.briviza.homepage";
    private final String COMMUNITY = "com.briviza.community";
    private final String MINE = "com.briviza.mine";
    private final String MARKET = "com.briviza.market";

    /**
     * Used both as click indices and as positions in the icon arrays set in onResume, so the array
     * order must follow these values.
     */
    private static final int HOME_PAGE = 0;// 首页
    private static final int HOME_COMMUNITY = 1;// 社区
    private static final int HOME_MINE = 2;// 我的
    private static final int HOME_MARKET = 3;// 市场
    private ImageView userNews;

    /**
     * Static, so it outlives this instance: it holds the last tab chosen and is read in onResume;
     * the value 4 set in initView matches no case there, so no tab is switched.
     */
    public static int flag;

    @BindView(id = R.id.tv_market)
    TextView tvMarket;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_layout);
        init();
        loginInJMessage();

        // Only the presence of either extra matters; when one is set the storage permission is
        // requested below with request code 1.
        String flagA = getIntent().getStringExtra("tongyijinru");
        String flagC = getIntent().getStringExtra("jinliulan");

        try {
            if (flagA != null || flagC != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //此处可向用户解释为何需要此权限
                        Toast.makeText(MainActivity.this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录JMessage聊天系统
     */
    private void loginInJMessage() {
        final String userName = PreferenceHelper.readString(this, "User", "userPhone");
        // The stored phone value is passed as both the name and the password; the register result
        // is ignored and login is always attempted, so an already registered user still logs in.
        JMessageClient.register(userName, userName, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                JMessageClient.login(userName, userName, new BasicCallback() {
                    public void gotResult(int status, String desc) {
                        String userAvatar = PreferenceHelper.readString(getApplicationContext(), "User", "userHeadImg");
                        // Status 0 means login succeeded; only then is the stored avatar file
                        // uploaded, and only if its path is non-empty. The upload result is
                        // ignored.
                        if (status == 0) {
                            if (!TextUtils.isEmpty(userAvatar)) {
                                JMessageClient.updateUserAvatar(new File(userAvatar), new BasicCallback() {
                                    public void gotResult(int status, String desc) {
                                    }
                                });
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "登录失败，用户名或密码错误", 0).show();
                            return;
                        }
                    }
                });
            }
        });
    }

    protected void init() {
        linear = (LinearLayout) findViewById(R.id.myLinear);
        myFrame = (FrameLayout) findViewById(R.id.myFrame);
        // The container must be set before any switchActivity call, which first happens in
        // onResume.
        setContainer(myFrame);
        initView();
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        // Type "6" opens a category screen and "7" a goods detail screen, both keyed by the "id"
        // extra; any other type opens nothing.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("6")) {
                Intent intent = new Intent(this, FirstCategoryActivity.class);
                intent.putExtra("cat_id", id);
                startActivity(intent);
            } else if (type.equals("7")) {
                Intent intent = new Intent(this, GoodsDetailActivity.class);
                intent.putExtra("goods_id", id);
                startActivity(intent);
            }
        }

        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        PreferenceHelper.write(this, "window", "windowWidth", screenWidth + "");
    }

    private void initView() {
        // The receiver registered here is unregistered in onDestroy.
        registeredBroadcasting();
        hpImBtn = (ImageButton) findViewById(R.id.myBtn1);
        homeImBtn = (ImageButton) findViewById(R.id.myBtn2);
        mineImBtn = (ImageButton) findViewById(R.id.myBtn5);
        ibMarket = (ImageButton) findViewById(R.id.ib_market);

        hpLinear = (LinearLayout) findViewById(R.id.myBtn_linear1);
        homeLinear = (LinearLayout) findViewById(R.id.myBtn_linear2);
        mineLinear = (LinearLayout) findViewById(R.id.myBtn_linear5);
        llMarket = (LinearLayout) findViewById(R.id.ll_market);

        hpTv = (TextView) findViewById(R.id.myBtn_tv1);
        homeTv = (TextView) findViewById(R.id.myBtn_tv2);
        mineTv = (TextView) findViewById(R.id.myBtn_tv5);
        tvMarket = (TextView) findViewById(R.id.tv_market);

        userNews = (ImageView) findViewById(R.id.user_news);

        // Each tab has three tappable views (icon, row, label), all wired to the same index.
        hpImBtn.setOnClickListener(new MyOnClickListener(HOME_PAGE));
        homeImBtn.setOnClickListener(new MyOnClickListener(HOME_COMMUNITY));
        mineImBtn.setOnClickListener(new MyOnClickListener(HOME_MINE));
        ibMarket.setOnClickListener(new MyOnClickListener(HOME_MARKET));

        hpLinear.setOnClickListener(new MyOnClickListener(HOME_PAGE));
        homeLinear.setOnClickListener(new MyOnClickListener(HOME_COMMUNITY));
        mineLinear.setOnClickListener(new MyOnClickListener(HOME_MINE));
        llMarket.setOnClickListener(new MyOnClickListener(HOME_MARKET));

        hpTv.setOnClickListener(new MyOnClickListener(HOME_PAGE));
        homeTv.setOnClickListener(new MyOnClickListener(HOME_COMMUNITY));
        mineTv.setOnClickListener(new MyOnClickListener(HOME_MINE));
        tvMarket.setOnClickListener(new MyOnClickListener(HOME_MARKET));

        if ((getIntent().getStringExtra("start_page_local") != null) &&
                (getIntent().getStringExtra("start_page_local").length() > 0)) {
            if (getIntent().getStringExtra("start_page_local").equals("2"))
                flag = 4;//4是个无效值，onResume中不切换页面
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as 0, so position 0 itself cannot trigger the jump.
        int position = intent.getIntExtra("position", 0);
        if (position != 0) {
            Constant.MARKET_POSITION = position;
            // Jumps straight to the market tab; if it is already shown, the currIndex check in
            // switchActivity makes this a no-op.
            goActivity(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        redDotState();
        // The arrays are reinstalled on every resume before the switch below, and their order
        // follows the tab constants.
        setIcons(new int[]{R.mipmap.ic_home, R.mipmap.ic_community, R.mipmap.ic_mine, R.mipmap.ic_market});
        setIcons_p(new int[]{R.mipmap.icon_homepage_p, R.mipmap.ic_community_p, R.mipmap.icon_mine_p, R.mipmap.ic_market_selected});
        // Example: first resume with flag 0 sees currIndex -1, starts HOMEPAGE and highlights
        // hpImBtn with icons_p[0]; a later resume with flag still 0 finds currIndex 0 and does
        // nothing.
        switch (flag) {
            case HOME_PAGE:
                switchActivity(HOMEPAGE, 0, hpImBtn, hpTv, "");
                break;
            case HOME_COMMUNITY:
                switchActivity(COMMUNITY, 1, homeImBtn, homeTv, "");
                break;
            case HOME_MINE:
                switchActivity(MINE, 2, mineImBtn, mineTv, "");
                break;
            // Market (3) and the value 4 fall through here, so onResume never reopens the market
            // tab.
            default:
        }
    }


    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View view) {
            goActivity(index);
        }
    }

    private void goActivity(int index) {
        // Stored before switching so that onResume reselects the same tab.
        flag = index;
        switch (index) {
            case HOME_PAGE:
                // Cleared for every tab except market, which leaves it untouched.
                JDMarketActivity.sIsActivityActive = false;
                switchActivity(HOMEPAGE, 0, hpImBtn, hpTv, "");
                break;
            case HOME_COMMUNITY:
                JDMarketActivity.sIsActivityActive = false;
                switchActivity(COMMUNITY, 1, homeImBtn, homeTv, "");
                break;
            case HOME_MINE:
                JDMarketActivity.sIsActivityActive = false;
                // Opening the mine tab marks news as read, so the red dot is hidden at once.
                PreferenceHelper.write(MainActivity.this, "User", "userNews", "0");
                redDotState();
                switchActivity(MINE, 2, mineImBtn, mineTv, "");
                break;
            case HOME_MARKET:
                switchActivity(MARKET, 3, ibMarket, tvMarket, "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 捕获返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the activity open until the dialog's confirm button is
        // pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键
            shoExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听返回--是否退出程序
     */
    private void shoExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit,
                null);
        // The dialog is fixed at 275 by 130 dp, converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(275), DensityUtil.dip2px(130));
        view.setLayoutParams(params);
        dialog.setContentView(view, params);

        Button btnExitCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnExitConfirm = (Button) view.findViewById(R.id.btn_confirm);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnExitConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm closes the app through the framework's activity manager; close and
                // cancel only dismiss.
                KJActivityManager.create().AppExit(MainActivity.this);
            }
        });
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        unregisterReceiver(mRedDotState);
    }

    /**
     * The no-argument Handler binds to the thread that builds this field, the main thread, so
     * redDotState runs there and may touch the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;

            switch (what) {
                case 1:
                    redDotState();
                    break;
                default:
                    break;
            }
        }
    };

    private void redDotState() {
        // The default is "1", so the dot shows until the mine tab writes "0".
        String isNews = PreferenceHelper.readString(this, "User", "userNews", "1");
        if (isNews.equals("1")) {
            userNews.setVisibility(View.VISIBLE);
        } else {
            userNews.setVisibility(View.GONE);
        }
    }

    private void registeredBroadcasting() {
        //定义意图过滤器
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("RedDotState");
        registerReceiver(mRedDotState, inFilter);
    }

    private BroadcastReceiver mRedDotState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A RedDotState broadcast is turned into message 1, and the handler then re-reads the
            // preference.
            if (intent.getAction().equals("RedDotState")) {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
    };
}
