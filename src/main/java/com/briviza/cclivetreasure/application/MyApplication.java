/*
 * Application object for the whole process. It sets up the app's SDKs once at startup and then
 * holds state that other code shares. onCreate runs the setup in a fixed order and stores the
 * object in the static field that getApplication and getInstance return. It also creates the
 * activity list used by addAct, finishAct and finishAllAct. The static initializer runs earlier,
 * when the class loads, and registers the default pull-to-refresh header and footer. The current
 * location passes through setBDLocation and getBDLocation, and initEngineManager builds the map
 * manager only when it is asked for.
 */
package com.briviza.cclivetreasure.application;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.location.BDLocation;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Density;
import com.briviza.cclivetreasure.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.x;

public class MyApplication extends MultiDexApplication {
    public static final String JMESSAGE_APP_KEY = "JMESSAGE_APP_KEY_PLACEHOLDER";
    public static final int CHAT_IMAGE_MESSAGE = 1;
    public static final int CHAT_TAKE_PHOTO_MESSAGE = 2;
    private static final String JCHAT_CONFIGS = "JChat_configs";

    /**
     * Holds the raw "userIs" preference read in onCreate; it is only compared there.
     */
    private String isPassword;
    /**
     * Set to this object in onCreate, so any code that reads it before the application is created
     * gets null.
     */
    public static Context applicationContext;
    /**
     * Created lazily by initEngineManager and reused afterwards; null until that method is first
     * called.
     */
    public BMapManager mBMapManager = null;//定位用
    /**
     * Assigned in onCreate and returned by both static getters.
     */
    private static MyApplication instance = null; //定义Application静态变量
    public LocationService locationService;
    /**
     * Null until setBDLocation is called; nothing in this class updates it on its own.
     */
    public BDLocation myLocation = null;//全局变量 系统当前位置
    public Vibrator mVibrator;//震动用
    /**
     * Activities registered through addAct, in registration order. The list is created in
     * onCreate, so the list methods rely on onCreate having run.
     */
    private ArrayList<Activity> list;

    /**
     * Returns the same value as getInstance, and null before onCreate.
     */
    public static MyApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Density.setDensity(this, 360);
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_PLACEHOLDER", false);
        JPushInterface.init(this);
        list = new ArrayList<>();
        x.Ext.init(this);
        applicationContext = this;
        // This must be set before the location and map setup below, because those calls reach the
        // application through getApplication(); moving this line lower would hand them null.
        instance = this;
        new ShareUtils(getApplicationContext());//初始化分享平台

        // Turns on downsampling in the image pipeline config; the config must be built before
        // Fresco.initialize receives it.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);


        UMShareAPI.get(this);
        //微信环境设置
        PlatformConfig.setWeixin("WEIXIN_APP_ID_PLACEHOLDER", "WEIXIN_APP_SECRET_PLACEHOLDER");
        //QQ环境的设置
        PlatformConfig.setQQZone("QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER");

      /***
         * 初始化定位sdk
         */
        locationService = new LocationService(getApplication());
        mVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplication());
        //设置使用的坐标类型为BD09LL
        SDKInitializer.setCoordType(CoordType.BD09LL);
        /**
         *userIs 为 1 时清除保存的密码
         */
        isPassword = PreferenceHelper.readString(this, "User", "userIs", "");
        // Only the exact string "1" clears the stored password. Any other value, including the
        // empty default, leaves userPassword untouched, and the check runs on every process start.
        if (isPassword.equals("1")) {
            PreferenceHelper.write(this, "User", "userPassword", "");
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The context argument is used only when the manager is first created. Later calls reuse that
     * manager but still call init again, and a false result shows a long toast through the
     * application context.
     */
    public void initEngineManager(Context context) {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(getInstance().getApplicationContext(),
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Listener passed to BMapManager.init; it receives the permission state code but takes no
     * action on it.
     */
    static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {

        }
    }

    //获取位置
    public BDLocation getBDLocation() {
        return myLocation;
    }
    //设置全局位置
    public void setBDLocation(BDLocation location) {
        myLocation = location;
    }


    /**
     * Adds without checking for duplicates, so registering the same activity twice keeps two
     * entries.
     */
    public void addAct(Activity activity) {
        list.add(activity);
    }

    /**
     * ArrayList.remove drops only the first matching entry; the activity is finished even if it
     * was never registered.
     */
    public void finishAct(Activity activity) {
        list.remove(activity);
        activity.finish();
    }

    /**
     * Finishes every registered activity in registration order, then empties the list so the next
     * call starts from nothing.
     */
    public void finishAllAct() {
        for (Activity activity : list) {
            activity.finish();

        }
        list.clear();

    }

    static {

        // Runs once when the class loads, before onCreate, so every SmartRefreshLayout built later
        // without its own header or footer gets these defaults.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Sets the primary colours on the layout each time a header is built, as a side
                // effect of creating the header.
                layout.setPrimaryColorsId(R.color.transparent, R.color.hcColor8);//设置全局主题颜色和清除背景
                return new ClassicsHeader(context).setDrawableSize(14).setTextSizeTitle(14);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer uses the header's drawable size of 14 but a title text size of 13
                // instead of 14.
                return new ClassicsFooter(context).setDrawableSize(14).setTextSizeTitle(13);
            }
        });

    }

}
