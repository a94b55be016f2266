/*
 * Drives the app's update flow end to end: each test sets the version and minimum version in the
 * backend's state, reaches a screen that checks for updates (the main screen on login, or the
 * about screen through its button or its version row), then acts on the dialog that follows. The
 * mMain field is shared: login sets it, and the install tests read the activities it starts.
 * Robolectric runs no started service, so each click that hands work to a service is followed by
 * runStartedService. Quitting is caught by exitStatus, and downloaded files are compared byte for
 * byte with what the backend serves.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.userinfo.AboutUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

/** Jobs M1-M6: the update check on entering, by hand and in the background; download, install, forced update. */
public class UpdateJobsTest extends AppTestCase {
    /**
     * The name the backend serves the package under, and the name the M4 and M5 downloads end up
     * with in parent/banban-parent-3.2.0; the M6 path writes a different name under appupdate.
     */
    private static final String APK = "banban-parent-3.2.0.apk";
    /**
     * Set by every login here, so later assertions can read the main screen's started activities
     * and permission requests.
     */
    private MainActivity mMain;

    /** Mine tab ▸ settings ▸ about, with the stand-in at the given version once the main screen's own check is answered. */
    private Activity openAbout(String version, String minVersion) {
        // Keeps only the activity; tests that must pause, stop or recreate the screen use
        // aboutScreen to keep its controller.
        return aboutScreen(version, minVersion).get();
    }

    private ActivityController<AboutUsActivity> aboutScreen(String version, String minVersion) {
        mMain = loginAsParent();
        Activity settings = openSettings(mMain);
        settings.findViewById(R.id.tv_about_us).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Robolectric does not launch the intent that settings started, so the about screen is
        // built from it and taken through create, start and resume by setup.
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup();
        // Waits for 300 ms without any request, so the main screen's own check has been answered
        // with the seed version before the version below changes; otherwise the main screen could
        // offer the test's version too.
        waitUntil("the main screen's requests", () -> System.currentTimeMillis() - backend.lastRequest > 300);
        backend.state().version.version = version;
        backend.state().version.minVersion = minVersion;
        return about;
    }

    /** Runs the service the app started last (Robolectric starts none by itself). */
    @SuppressWarnings("unchecked")
    private void runStartedService() throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        // The started intent carries only the class name, so the class is loaded by name; the
        // unchecked cast is why the warning is suppressed.
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Creates the service and delivers one start command (flags 0, start id 1) on the test
        // thread, so its work has begun before the caller's wait.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private byte[] served() throws Exception {
        return fetch(base() + "/files/app/" + APK);
    }

    /** The status the app quit with while clicking, or null (System.exit would end the test run). */
    private static Integer exitStatus(Runnable click) {
        // A one-element array, so the anonymous manager can write the status back.
        Integer[] status = {null};
        // Installed only around the click: checkExit records the code and throws, so System.exit
        // unwinds the click instead of stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }

            // Allows every other check, so normal code and the reset in the finally block are not
            // refused by the new manager.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            click.run();
        } catch (SecurityException quit) {
            // the app quit
        } finally {
            // Removed even when the click fails, so later code runs without the manager.
            System.setSecurityManager(null);
        }
        // Null when the click returned without the app quitting.
        return status[0];
    }

    /** M1: entering the main screen with a newer version on the server offers it with its notes. */
    @Test
    public void newVersionOfferedOnEnteringMain() {
        backend.state().version.version = "3.2.0";
        mMain = loginAsParent();
        waitUntil("the update dialog", () -> dialogText().contains("新增打卡排行榜"));
        dialog().findViewById(R.id.dialog_btn_cancel).performClick();
        pass(Duration.ofMillis(500));
        assertFalse(dialogText().contains("新增打卡排行榜"));
        assertFalse(mMain.isFinishing());
    }

    /** M1: a forced update offers only updating or quitting: the dialog ignores Back, cancelling quits. */
    @Test
    public void forcedUpdateQuitsOnCancel() {
        backend.state().version.version = "3.2.0";
        backend.state().version.minVersion = "3.2.0";
        mMain = loginAsParent();
        waitUntil("the update dialog", () -> dialogText().contains("新增打卡排行榜"));
        // Back arrives as a key-up on the dialog itself; the dialog must still be showing
        // afterwards.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pass(Duration.ofMillis(500));
        assertTrue(dialogText().contains("新增打卡排行榜"));
        Integer status = exitStatus(() -> dialog().findViewById(R.id.dialog_btn_cancel).performClick());
        // Cancelling a forced update quits with status 0 and finishes the main screen.
        assertEquals(Integer.valueOf(0), status);
        assertTrue(mMain.isFinishing());
    }

    /** M2: checking by hand when the app is the newest version says so. */
    @Test
    public void checkByHandWhenUpToDate() {
        Activity about = openAbout("3.1.9", "3.0.0");
        about.findViewById(R.id.btn_upgrade).performClick();
        waitUntil("the toast", () -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // An empty dialog text means no dialog was shown alongside the toast.
        assertEquals("", dialogText());
    }

    /**
     * M3: the version row asks RequestService: without a network it says so; none newer gives the
     * toast, then a newer one the update dialog.
     */
    @Test
    public void backgroundCheck() throws Exception {
        Activity about = openAbout("3.1.9", "3.0.0");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the service report that the network is unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
        about.findViewById(R.id.ll_check_update).performClick();
        runStartedService();
        waitUntil("the network toast", () -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));

        // Restores a Wi-Fi connection before the second check.
        network(ConnectivityManager.TYPE_WIFI);
        about.findViewById(R.id.ll_check_update).performClick();
        runStartedService();
        waitUntil("the toast", () -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", dialogText());

        // Raised on the server without reopening the screen, so the same row now finds a newer
        // version.
        backend.state().version.version = "3.2.0";
        about.findViewById(R.id.ll_check_update).performClick();
        runStartedService();
        waitUntil("the update dialog", () -> dialogText().contains("新增打卡排行榜"));
    }

    /** M4: confirming downloads with progress, going on from the part already on disk (Range). */
    @Test
    public void downloadResumesWithProgress() throws Exception {
        Activity about = openAbout("3.2.0", "3.0.0");
        File folder = new File(Environment.getExternalStorageDirectory(), "parent/banban-parent-3.2.0");
        assertTrue(folder.mkdirs());
        // A 100000-byte file of zeros posing as an earlier, partial download.
        byte[] part = new byte[100000];
        Files.write(new File(folder, APK + ".temp").toPath(), part);

        about.findViewById(R.id.btn_upgrade).performClick();
        waitUntil("the update dialog", () -> dialogText().contains("新增打卡排行榜"));
        dialog().findViewById(R.id.dialog_btn_ok).performClick();
        pass(Duration.ofMillis(100));
        assertTrue(dialogText(), dialogText().startsWith("正在更新… | 0%"));
        runStartedService();
        // Done once the final file exists and the progress dialog is gone.
        waitUntil("the download", () -> new File(folder, APK).exists() && "".equals(dialogText()));

        byte[] expected = served();
        // The expected file is the served bytes with the first 100000 replaced by the zeros on
        // disk: with resuming, only bytes from 100000 onward come from the server, so a restart
        // from zero would put the served prefix there instead.
        System.arraycopy(part, 0, expected, 0, part.length);
        assertArrayEquals(expected, Files.readAllBytes(new File(folder, APK).toPath()));
    }

    /** M4: a download that ends while the app is in the background leaves no progress dialog behind, even once the screen is rebuilt. */
    @Test
    public void downloadEndingInTheBackgroundClosesTheDialog() throws Exception {
        ActivityController<AboutUsActivity> about = aboutScreen("3.2.0", "3.0.0");
        about.get().findViewById(R.id.btn_upgrade).performClick();
        waitUntil("the update dialog", () -> dialogText().contains("新增打卡排行榜"));
        dialog().findViewById(R.id.dialog_btn_ok).performClick();
        pass(Duration.ofMillis(100));
        // The screen goes to the background before the service runs, so the download ends while
        // the activity is stopped.
        about.pause().saveInstanceState(new Bundle()).stop();
        runStartedService();
        File apk = new File(Environment.getExternalStorageDirectory(), "parent/banban-parent-3.2.0/" + APK);
        waitUntil("the download", apk::exists);
        pass(Duration.ofMillis(500));
        // Back in the foreground and rebuilt, the screen must not bring the progress dialog back.
        about.restart().resume().recreate();
        assertEquals("", dialogText());
    }

    /** M5: the downloaded APK is installed once unknown apps may be installed (Android O and up). */
    @Test
    public void installAfterAllowingUnknownApps() throws Exception {
        backend.state().version.version = "3.2.0";
        mMain = loginAsParent();
        waitUntil("the update dialog", () -> dialogText().contains("新增打卡排行榜"));
        dialog().findViewById(R.id.dialog_btn_ok).performClick();
        runStartedService();
        waitUntil("the install permission asked", () -> shadowOf(mMain).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(mMain).getLastRequestedPermission();
        // Main's request code for the install permission; the denial below is answered with that
        // same code.
        assertEquals(6666, asked.requestCode);
        // A denial makes the main screen open the unknown-apps settings page.
        mMain.onRequestPermissionsResult(6666, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Allowing installs, then returning from settings with RESULT_OK, makes the main screen
        // start the install.
        shadowOf(mMain).receiveResult(settings, Activity.RESULT_OK, null);
        pass(Duration.ofMillis(100));
        Intent install = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/parent/banban-parent-3.2.0/" + APK));
    }

    /** M6: the background check of a forced update offers updating or quitting; updating downloads and installs. */
    @Test
    public void forcedUpdateDialogUpdatesNow() throws Exception {
        Activity about = openAbout("3.2.0", "3.2.0");
        // Allowed up front, so the install follows the download without the settings detour.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        about.findViewById(R.id.ll_check_update).performClick();
        runStartedService();
        waitUntil("the forced-update dialog", () -> dialogText().contains("当前版本已停止使用"));
        // A forced update cannot be dismissed.
        assertFalse(shadowOf(dialog()).isCancelable());
        dialog().findViewById(R.id.down_now).performClick();
        // Updating now starts a second service, the download, which must be run too.
        runStartedService();
        // Peeked, not taken, so the intent is still there for the assertions below.
        waitUntil("the install", () -> shadowOf(mMain).peekNextStartedActivity() != null);

        Intent install = shadowOf(mMain).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // This path saves under appupdate with its own file name, unlike the M4 and M5 downloads.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("/appupdate/BanbanParent3.2.0.apk"));
        File apk = new File(Environment.getExternalStorageDirectory(), "appupdate/BanbanParent3.2.0.apk");
        assertTrue(Arrays.equals(served(), Files.readAllBytes(apk.toPath())));
    }
}
