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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
    // an Activity started for a result: the one that asked and the intent it asked with

    public Phone() throws Exception {
        server = StubServer.start();
        System.clearProperty("stub.gallery.images");
        // a new phone starts the app's process afresh: the tab MainActivity remembers (a static) is home again
        com.briviza.cclivetreasure.activity.MainActivity.flag = 0;
        // the user allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // the phone has its shared storage mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Starts the manifest's launcher Activity, as a tap on the app's icon does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the Activity an intent names (the phone's activity manager), then runs until the app waits. */
    public Activity start(Intent intent) {
        follow(intent, -1);
        return settle();
    }

    /** Intents for other apps (browser, dialer, permission dialogs): what the phone was asked to open. */
    public final List<Intent> outside = new ArrayList<>();

    /** Activities started for a result: the Activity that asked and the intent; the result goes back when they finish. */
    private final java.util.Map<Activity, Object[]> asked = new java.util.HashMap<>();
    private int nextRequestCode = -1;

    private void follow(Intent intent, int requestCode) {
        Activity caller = top();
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
            if (singleTask(intent, cls)) {
                return;
            }
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                if (!top.get().isFinishing()) {
                    top.pause().stop();
                }
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (requestCode >= 0 && caller != null) {
                asked.put(top(), new Object[] {caller, intent});
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A singleTask Activity (manifest launchMode) that is already running: the screens above it close and it gets
     * the intent (onNewIntent), as the phone's activity manager does.
     */
    private boolean singleTask(Intent intent, Class<? extends Activity> cls) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false; // a screen of the tests, not in the manifest
        }
        for (int n = stack.size() - 1; n >= 0; n--) {
            if (stack.get(n).get().getClass() == cls && !stack.get(n).get().isFinishing()) {
                for (int m = stack.size() - 1; m > n; m--) {
                    stack.get(m).get().finish();
                }
                stack.get(n).newIntent(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper and the network until the app waits: no request of the app's HTTP client in flight, no
     * Activity started or result handed back for 0.3 s, and 3 s of the app's clock for its delayed messages, however
     * slow the machine; returns the one on top.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        int quietSteps = 0;
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() - quietSince < 300 || quietSteps < 60)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quietSteps++;
            Intent next = nextStarted();
            if (next != null) {
                follow(next, nextRequestCode);
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            if (handBackResults() || requestsInFlight() > 0) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            if (dropFinished()) {
                // a screen came back on top: let it load again
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** Requests of the app's HTTP client (okhttputils) not yet answered. */
    private static int requestsInFlight() {
        try {
            java.lang.reflect.Field f = com.zhy.http.okhttp.request.RequestCall.class.getDeclaredField("CLIENT");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Intent nextStarted() {
        nextRequestCode = -1;
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (i == null) {
                i = shadowOf(c.get()).getNextStartedActivity();
            }
        }
        if (i != null && top() != null) {
            // the same start as recorded with its request code (both records are kept side by side)
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(top()).getNextStartedActivityForResult();
            nextRequestCode = r != null && r.intent == i ? r.requestCode : -1;
        }
        return i;
    }

    /** Hands the result of each finished Activity that was started for one to the Activity that asked (top first). */
    private boolean handBackResults() {
        boolean any = false;
        for (int n = stack.size() - 1; n >= 0; n--) {
            Activity done = stack.get(n).get();
            Object[] a = done.isFinishing() ? asked.remove(done) : null;
            if (a != null && !((Activity) a[0]).isDestroyed()) {
                shadowOf((Activity) a[0]).receiveResult((Intent) a[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                any = true;
            }
        }
        return any;
    }

    /** Destroys the finished Activities; true when the one below came back and may now call the network. */
    private boolean dropFinished() {
        for (int n = stack.size() - 1; n >= 0; n--) {
            ActivityController<? extends Activity> c = stack.get(n);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
            if (c.get().isDestroyed()) {
                stack.remove(n);
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!(Boolean) ReflectionHelpers.getField(top.get(), "mResumed") && !top.get().isFinishing()) {
                // the screen below comes back: onRestart, onStart, onResume
                if ((Boolean) ReflectionHelpers.getField(top.get(), "mStopped")) {
                    top.restart();
                }
                top.resume().visible();
                return true;
            }
        }
        return false;
    }

    /** The phone turns: the Activity on top is made again from its saved state, then runs until the app waits. */
    public Activity turn() {
        stack.get(stack.size() - 1).recreate();
        return settle();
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

    /** A finger drags across a view: down from its top edge (dy > 0, the refresh pull) or up from its bottom edge (dy < 0). */
    public void drag(View v, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = dy > 0 ? at[1] + 5 : at[1] + v.getHeight() - 5;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_MOVE, x, y + dy / 10, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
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

    /** The last record of the server's collection whose field holds this value, or null. */
    public JsonObject record(String collection, String field, String value) {
        JsonObject found = null;
        for (JsonElement e : server.collection(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    /** Puts small pictures with these names in the phone's gallery: the picker stand-in gives them (stub.gallery.images). */
    public static List<File> pictures(String... names) throws java.io.IOException {
        File dir = java.nio.file.Files.createTempDirectory("gallery").toFile();
        List<File> files = new ArrayList<>();
        for (String name : names) {
            File f = new File(dir, name);
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
            files.add(f);
        }
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        System.setProperty("stub.gallery.images", String.join(",", paths));
        return files;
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
