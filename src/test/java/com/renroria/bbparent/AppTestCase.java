/*
 * Gives the app's end-to-end tests their setup and their means of driving the app. Before each
 * test it resets static state the app keeps between tests and starts Backend; after each test it
 * waits out late requests, logs out of the IM client and stops the server. Tests launch the app,
 * move between screens with next, which builds whatever activity was started last, and act on
 * views found by the text they show. Timing rests on pass, which moves the paused main looper's
 * clock, and waitUntil, which alternates that with real sleeps while background threads answer.
 */
package com.renroria.bbparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.renroria.appupdate.Utils;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.login.LoadingActivity;
import com.renroria.bbparent.activitys.login.LoginPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.State;

/**
 * Base of the job tests: runs the backend stand-in on the port of the app's settings, starts the app
 * from its launcher and drives it as a user would. Robolectric's main looper is paused, so network
 * answers (which arrive on background threads) are taken in by {@link #waitUntil}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final int PORT = 18080;
    public static final String PARENT_MOBILE = "13800138000";
    public static final String PARENT_PASSWORD = "123456a";

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // ButterKnife's click guard is static and re-enabled by a posted task; a test that ended before
        // that task ran would leave every later @OnClick silent.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // The app's own double-click guard is static too, and each test's clock starts again.
        java.lang.reflect.Field lastClick = com.velrorix.lib.utils.UIUtils.class.getDeclaredField("sLastClick");
        lastClick.setAccessible(true);
        // A negative last-click time means the test's first click, made while the restarted clock
        // is near zero, is not taken as following a recent click.
        lastClick.setLong(null, -1000L);
        // Screens of earlier tests are never destroyed: a fresh default EventBus keeps their subscribers out.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault creates a new instance when this field is null, so clearing it is
        // enough and nothing has to be unregistered.
        bus.set(null, null);
        // FileProvider keeps each authority's roots, and every test has its own storage directories.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The server is started before any screen is built, so the first requests from launch find
        // it listening.
        backend = Backend.start(PORT);
        // The app is at the newest version unless a test says otherwise, so no update dialog shows.
        backend.state().version.version = "3.1.9";
        // The application Robolectric created for this test; the helpers grant permissions, write
        // preferences and reach system services through it.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // The app's requests still under way finish against this server (up to 3 s), so that none of
        // them reaches the next test's server with this test's token.
        long end = System.currentTimeMillis() + 3000;
        // Example: a request 100 ms ago keeps the loop going, and it stops once 300 ms pass with
        // no request or 3 s in all. Idling the looper each round lets callbacks of finished
        // requests run, and these may send further requests.
        while (System.currentTimeMillis() - backend.lastRequest < 300 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early instead of failing the teardown.
                break;
            }
        }
        io.rong.imlib.RongIMClient.getInstance().logout();
        backend.stop();
    }

    /**
     * Runs the main looper until the condition holds, letting background threads answer (at most 10 s).
     * The app's clock moves on as real time passes, as it would on a device while one waits.
     */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        waitUntil(what, condition, Duration.ofMillis(20), 10000);
    }

    /** As waitUntil above, the app's clock moving on by the step each round, for at most the given real time. */
    protected void waitUntil(String what, Callable<Boolean> condition, Duration step, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Each round first moves the app's clock on by one step and then checks. A condition
            // that throws, for example on a view not built yet, counts as not met.
            pass(step);
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            // The deadline is checked only after the condition, so a condition that turns true in
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The real sleep gives network threads time to answer, because the looper step
                // moves only the app's clock. With the defaults, each round moves about 20 ms of
                // app time, for up to 10 s of real time.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper's delayed tasks (timers, postDelayed) for the given time. */
    protected void pass(Duration time) {
        // idleMainLooper moves the scheduler's clock on by this much and runs every task that
        // falls due on the way.
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A later start: the declaration was accepted, the permission explainer seen, the guide done. */
    protected void returningUser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // These preferences are written before launch so the first screen reads them; the keys
        // have to be the ones the app looks up.
        SharedPreferencesUtil.saveValue(app, Utils.getPackageName(app), true);
        SharedPreferencesUtil.saveValue(app, "permissionCount", 3);
        SharedPreferencesUtil.saveValue(app, "is_first_app", false);
    }

    /** The stand-in's address, as the app's settings name it. */
    protected String base() {
        return "http://127.0.0.1:" + backend.port();
    }

    /** What the address answers to a GET (as the web view or a download would ask). */
    protected static byte[] fetch(String url) throws Exception {
        // getInputStream throws for an error status, so a missing page fails the test instead of
        // returning an error body.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            return readAll(in);
        } finally {
            conn.disconnect();
        }
    }

    /** The rest of the stream's bytes. */
    protected static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream and, with a non-empty buffer, never 0, so the
        // loop ends only there.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The seed parent in the stand-in's state, or null once the account is gone. */
    protected State.User me() {
        // A linear search by phone number over every user in Backend's state; the first match
        // wins.
        for (State.User u : backend.state().users.values()) {
            if (PARENT_MOBILE.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Makes a connected network of this type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE) the phone's active one. */
    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The info has subtype 0 and is marked available. It is set as the active network, so the
        // app's connectivity checks see this type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the app from its launcher and returns the screen it goes on to. */
    protected Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** Starts the launcher with the intent of a link or a push and returns the screen it goes on to. */
    protected Activity launch(Intent intent) {
        // setup runs create, start, post-create and resume and makes the screen visible. The
        // second that follows lets the launcher's delayed tasks run before the activity it started
        // is read.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        pass(Duration.ofSeconds(1));
        // If the launcher starts nothing within that second, next fails with "started nothing".
        return next(loading);
    }

    /** Logs in with the seed parent's phone and password on the login screen and returns the main screen. */
    protected MainActivity loginAsParent() {
        // Permissions and first-run flags must be set before launch so the launcher goes straight
        // to the login screen, which the assertion checks.
        returningUser();
        Activity login = launch();
        assertEquals(LoginPwdActivity.class, login.getClass());
        return (MainActivity) login(login, PARENT_MOBILE, PARENT_PASSWORD);
    }

    /** Switches the login screen to password log-in, types phone and password, ticks the agreement, logs in. */
    protected Activity login(Activity login, String mobile, String password) {
        login.findViewById(R.id.login_veri_btn).performClick();
        pass(Duration.ofSeconds(1));
        // After the switch, the input_vericode field takes the password.
        type(login, R.id.input_phone, mobile);
        type(login, R.id.input_vericode, password);
        ((android.widget.CheckBox) login.findViewById(R.id.ck_check)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // peekNextStartedActivity leaves the intent in place for next to take.
        waitUntil("the screen after log-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Mine tab ▸ settings. */
    protected Activity openSettings(MainActivity main) {
        main.findViewById(R.id.layout_user).performClick();
        pass(Duration.ofSeconds(1));
        main.findViewById(R.id.iv_my_setting).performClick();
        return next(main);
    }

    /** Builds and shows the activity that the given one started last (also for a link such as the chat's rong://). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so two calls read two different
        // starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            // An intent without a component, such as a link, is resolved through the package
            // manager the way the system would.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("nothing handles " + intent, info);
            name = info.activityInfo.name;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // The activity is built from the same intent, so its extras and data reach the new
            // screen.
            return (T) Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows an activity from the intent the app would use. */
    protected <T extends Activity> T show(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Scrolls the home feed from its top until the item's title shows. */
    protected void scrollTo(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Starting from the top keeps the search from missing an item that lies above the current
        // position.
        list.scrollToPosition(0);
        waitUntil(title + " in the feed", () -> {
            if (find(main.getWindow().getDecorView(), title) == null) {
                // Each round that misses scrolls 300 px further and the next round checks again;
                // an item that never appears fails after waitUntil's 10 s.
                list.scrollBy(0, 300);
                return false;
            }
            return true;
        });
    }

    /** Scrolls the home feed to the item, taps it and returns the detail screen. */
    protected Activity openFromFeed(MainActivity main, String title) {
        scrollTo(main, title);
        click(main, title);
        return next(main);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible texts of the screen, in view order, separated by " | ". */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The visible texts of the latest dialog, or "" when none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The visible texts of a view and its children, in view order, separated by " | ". */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The latest toast's text (of a toast with its own view: its visible texts, separated by " | "), or "". */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        String texts = texts(toast.getView());
        // Example: the texts "Saved" and "OK" collect as "Saved | OK | " and come back as "Saved |
        // OK".
        return texts.endsWith(" | ") ? texts.substring(0, texts.length() - 3) : texts;
    }

    /** The first visible view showing exactly this text, or null. */
    protected static View find(View root, String text) {
        return find(root, text, true);
    }

    /** The first visible view showing exactly this text (not exact: containing it), or null. */
    protected static View find(View root, String text, boolean exact) {
        // A view that is GONE or INVISIBLE is skipped along with all its children, so hidden text
        // is never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Buttons and edit texts are TextViews too and can match. The search goes depth-first in
        // child order, so the first match in layout order wins.
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing exactly this text on the screen, or its nearest clickable parent. */
    protected static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing exactly this text in the latest dialog, or its nearest clickable parent. */
    protected static void clickDialog(String text) {
        // A dialog must have been shown before this is called.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the view inside the root showing exactly this text, or its nearest clickable parent. */
    protected static void click(View root, String text) {
        click(root, text, true);
    }

    /** Clicks the view inside the root showing this text (not exact: containing it), or its nearest clickable parent. */
    protected static void click(View root, String text, boolean exact) {
        View v = find(root, text, exact);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        // Climbs to the nearest clickable ancestor. If none is clickable, it stops at the top
        // view, whose parent is not a View, and clicks that.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Drags the content of a pull-to-refresh layout down (or up, past the list's end) and lets go. */
    protected static void pull(View layout, boolean up) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // A downward pull starts at 20% of the height and moves down; an upward one starts at 80%
        // and moves up. Example: a 1,000-px layout pulled down goes from y 200 to 800 in ten 60-px
        // moves 16 ms apart, released at 200 ms.
        float y = layout.getHeight() * (up ? 0.8f : 0.2f);
        float step = up ? -60 : 60;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }

    /** The list row (a child of a RecyclerView) that shows exactly this text. */
    protected static View card(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        // The text must lie inside a RecyclerView; the climb stops at the list's direct child,
        // which is the row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The system web view in the view tree (the X5 web view hands on to one), or null. */
    protected static WebView webView(View view) {
        // Unlike find, this search also goes into views that are not visible.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls the page's NativeApi bridge (in its web view) with string arguments, as the page's script would. */
    protected static Object bridge(Activity page, String method, String... args) throws Exception {
        // The screen must hold a web view with a bridge added under the name NativeApi, or the
        // lookup fails.
        Object api = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("NativeApi");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // getMethod finds only a public method whose parameters are all String and match the
        // number of args. setAccessible lets the call through when the bridge class itself is not
        // public.
        java.lang.reflect.Method m = api.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(api, (Object[]) args);
    }

    /** Writes a small one-colour JPEG to the file (making its folder) and returns the file. */
    protected static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo as the camera leaves it: the file under DCIM/Camera and its row in the media store. */
    protected File devicePhoto(String name, int width, int height, boolean detailed, long added) throws Exception {
        // The media-store row is inserted first, so the file path comes from the store, and the
        // picture is then written there.
        File file = mediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, "image/jpeg", added, null);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        if (detailed) {
            // A fixed seed gives the same noise on every run. Random pixels compress poorly, so a
            // detailed photo makes a much larger JPEG than a plain one of the same size.
            Random random = new Random(7);
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0xff000000 | random.nextInt(0xffffff);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A row of the media store's table (under DCIM/Camera) and its file's folder; returns the file the row names. */
    protected File mediaFile(Uri table, String name, String mime, long added, Long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        // Duration is added only when one is given, as for videos.
        if (duration != null) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }
        Uri row = app.getContentResolver().insert(table, values);
        // The DATA column gives the file path the provider assigned to the row, and the folder is
        // created so the caller can write the file.
        try (Cursor c = app.getContentResolver().query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return file;
        }
    }

    /** The content of the popup window shown last. */
    @SuppressWarnings("unchecked")
    protected static View popup() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // mViews lists root views in the order their windows were added, so the last entry is
            // the newest window; at least one window must have been added.
            List<View> roots = (List<View>) views.get(instance);
            View last = roots.get(roots.size() - 1);
            assertNotNull(last);
            return last;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Empty texts are left out, so the separator never appears twice in a row.
            if (t != null && t.length() > 0) {
                // Every text is followed by " | ", which leaves a trailing separator at the end of
                // the result.
                sb.append(t).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
