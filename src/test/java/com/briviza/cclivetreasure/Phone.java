package com.briviza.cclivetreasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The phone's part for the start and the tests: it launches Activities as the system would, lets the
 * main looper and the network run, follows every Activity the app starts, and reads the screen.
 */
public class Phone {
    public final StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Phone() throws Exception {
        server = StubServer.start();
        // the user allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
    }

    /** Starts the manifest's launcher Activity, as a tap on the app's icon does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the Activity an intent names (the phone's activity manager), then runs until the app waits. */
    public Activity start(Intent intent) {
        follow(intent);
        return settle();
    }

    /** Intents for other apps (browser, dialer, permission dialogs): what the phone was asked to open. */
    public final List<Intent> outside = new ArrayList<>();

    private void follow(Intent intent) {
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (r == null || !r.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside.add(intent);
                return;
            }
            intent.setClassName(r.activityInfo.packageName, r.activityInfo.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (!top.get().isFinishing()) {
                    top.pause().stop();
                }
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and the network until no Activity has been started for a while; returns the one on top. */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = nextStarted();
            if (next != null) {
                follow(next);
                quietSince = System.currentTimeMillis();
            } else if (dropFinished()) {
                // the screen below comes back and may load again
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        dropFinished();
        return top();
    }

    private Intent nextStarted() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i != null) {
            return i;
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            i = shadowOf(c.get()).getNextStartedActivity();
            if (i != null) {
                return i;
            }
        }
        return null;
    }

    private boolean dropFinished() {
        boolean changed = false;
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> c = stack.get(n);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                changed = true;
                c.pause().stop().destroy();
                if (n > 0) {
                    deliverResult(stack.get(n - 1).get(), c.get());
                }
            }
            if (c.get().isDestroyed()) {
                stack.remove(n);
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            // not resumed (a showing dialog takes the window focus, so focus can't tell)
            if (!(Boolean) org.robolectric.util.ReflectionHelpers.getField(top.get(), "mResumed") && !top.get().isFinishing()) {
                top.resume().visible();
                changed = true;
            }
        }
        return changed;
    }

    /** A screen started for a result hands its result to the one that started it, as the system does. */
    private static void deliverResult(Activity caller, Activity finished) {
        int requestCode;
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Object target = org.robolectric.util.ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, finished.getIntent()));
            requestCode = (Integer) org.robolectric.util.ReflectionHelpers.getField(target, "requestCode");
        } catch (RuntimeException e) {
            requestCode = -1; // not started by this caller
        }
        if (requestCode >= 0 && !caller.isFinishing()) {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Taps the view with this id on the top screen (or in its showing dialog), then runs until the app waits. */
    public Activity tap(int id) {
        View v = find(id);
        if (v == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " on " + top());
        }
        v.performClick();
        return settle();
    }

    public View find(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(id) != null) {
            return d.findViewById(id);
        }
        View v = top().findViewById(id);
        if (v == null && top() instanceof android.app.ActivityGroup) {
            // a tab's views live in its own window, a separate id namespace
            Activity tab = ((android.app.ActivityGroup) top()).getLocalActivityManager().getCurrentActivity();
            v = tab == null ? null : tab.findViewById(id);
        }
        return v;
    }

    /** The seeded user of stubs/server/data.json signs in through the app's own screens; returns the tab shell. */
    public Activity signIn() {
        launch();
        tap(R.id.btn_tongyi_jinru);
        tap(R.id.myBtn_linear5);
        tap(R.id.mine_nameTv);
        type(R.id.et_phone, "13800000000");
        type(R.id.et_password, "123456");
        return tap(R.id.btn_sign_in);
    }

    /** Taps the row at this position of a list (RecyclerView: a real touch; ListView/GridView: an item click). */
    public Activity tapItem(int listId, int position) {
        View list = find(listId);
        if (list instanceof org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase) {
            list = ((org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase<?>) list).getRefreshableView();
        }
        if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> a = (android.widget.AdapterView<?>) list;
            View row = a.getChildAt(position - a.getFirstVisiblePosition());
            a.performItemClick(row, position, a.getAdapter().getItemId(position));
        } else {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list;
            View row = rv.getLayoutManager().findViewByPosition(position);
            touch(row);
        }
        return settle();
    }

    /** A finger's tap on the middle of a view, down then up, through the window's touch dispatch. */
    public void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first visible view (on the screen or its showing dialog) whose text is this. */
    public Activity tapText(String text) {
        View v = withText(top().getWindow().getDecorView(), text);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View inDialog = withText(d.getWindow().getDecorView(), text);
            v = inDialog != null ? inDialog : v;
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + top() + ": " + texts());
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return settle();
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Types text into the field with this id, as the keyboard would. */
    public void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** The text of the latest toast (the app's toasts carry their own view), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<String> out = new ArrayList<>();
        collect(t.getView(), out);
        return String.join(" ", out);
    }

    /** The visible texts of the top screen and of a showing dialog, in screen order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (h != null && h.length() > 0) {
                out.add("[" + h + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the top screen into target/screens/NAME.png. */
    public File screenshot(String name) throws Exception {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
