/*
 * Keeps one shared stack of registered Activities, pruning destroyed ones on each add, and
 * finishes every registered Activity of a given class on request; both methods synchronize on the
 * single instance.
 */
package com.briviza.cclivetreasure.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 登记打开的 Activity，可按类关闭
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // 已销毁的不再保留
        for (Activity old : new ArrayList<Activity>(activityStack)) {
            if (old.isDestroyed()) {
                activityStack.remove(old);
            }
        }
        activityStack.add(activity);
    }

    /**
     * 关闭登记中该类的所有 Activity
     */
    public synchronized void killActivity(Class<?> cls) {
        // Loops over a copy, so removing from the stack inside the loop does not throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Exact class match only: subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
