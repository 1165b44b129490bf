// Stand-in for the Baidu navigation SDK's manager: init succeeds at once; launchNavigator posts
// onJumpToNavigator to the main thread (a plan launched before that replaces it). No route is planned.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler, TTSPlayStateListener ttsStateListener) {
        // The paths and TTS arguments are ignored, and onAuthResult is never called.
        listener.initStart();
        inited = true;
        listener.initSuccess();
    }

    /**
     * Activity, nodes, preference and isGPSNav are ignored, and onRoutePlanFailed is never called.
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                   final RoutePlanListener listener) {
        handler.removeCallbacks(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                listener.onJumpToNavigator();
            }
        };
        handler.post(pending);
        return true;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playStart();

        void playEnd();
    }

    public interface TTSPlayMsgType {
        int PLAY_START_MSG = 1;
        int PLAY_END_MSG = 2;
    }
}
