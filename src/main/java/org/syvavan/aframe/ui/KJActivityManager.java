package org.syvavan.aframe.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开 Activity 的登记表
 */
public class KJActivityManager {

    private static KJActivityManager instance;
    private final List<Activity> activityStack = new ArrayList<Activity>();

    private KJActivityManager() {
    }

    public static synchronized KJActivityManager create() {
        if (instance == null) {
            instance = new KJActivityManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public synchronized void finishAllActivity() {
        List<Activity> copy = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 退出应用: 关闭所有登记的 Activity */
    public void AppExit(Context context) {
        finishAllActivity();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
}
