/*
 * Checks three settings jobs: the notification switch, which drives the IM's quiet hours; the
 * switch that asks before playing video on mobile data; and cache clearing. The jobs log in
 * through openSettings, which keeps the main screen in mMain so a later step can open help videos
 * from it. quietStart asks the IM client for its quiet hours and blocks on waitUntil until the
 * asynchronous callback answers. Network type and external storage are set before the screens
 * open, so the app reads them on start.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.velrorix.lib.views.HhGSYVideoPlayer;
import com.velrorix.lib.views.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import io.rong.imlib.RongIMClient;

/** Jobs K7, K8, K9: message notifications, the mobile-data video prompt, clearing the cache. */
public class SettingsJobsTest extends AppTestCase {
    /**
     * Set only by openSettings(). The mobile-data test needs it after settings are open, to reach
     * the help entry on the main screen.
     */
    private MainActivity mMain;

    /** Logs in, then Mine tab ▸ settings. */
    private Activity openSettings() {
        mMain = loginAsParent();
        return openSettings(mMain);
    }

    /** The IM's quiet hours for the signed-in user, as its server keeps them ("" for none). */
    private String quietStart() {
        // A one-element array lets the anonymous callback hand its result back, since a lambda or
        // inner class can only capture effectively final locals. Null means no answer has arrived
        // yet.
        String[] start = {null};
        RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                start[0] = startTime;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // An error becomes a non-empty text, so the wait ends, and a caller testing for
                // isEmpty treats it as quiet hours being set.
                start[0] = "error " + errorCode;
            }
        });
        waitUntil("the quiet hours", () -> start[0] != null);
        return start[0];
    }

    /** K7: switching notifications off sets the IM's do-not-disturb hours; on again removes them. */
    @Test
    public void notificationsOffAndOn() {
        Activity settings = openSettings();
        settings.findViewById(R.id.tv_msg).performClick();
        Activity alert = next(settings);
        SwitchButton allow = alert.findViewById(R.id.allow_notification);
        // The switch first shows checked only once the screen has read the IM's current state.
        waitUntil("the IM's state", allow::isChecked);

        allow.performClick();
        // Every poll runs a new query, so the wait ends once the server reports a start time.
        waitUntil("do-not-disturb set", () -> !quietStart().isEmpty());
        assertFalse(allow.isChecked());

        allow.performClick();
        waitUntil("do-not-disturb removed", () -> quietStart().isEmpty());
        assertTrue(allow.isChecked());
    }

    /** K8: with the prompt switched off, a help video plays on mobile data without asking. */
    @Test
    public void noPromptOnMobileDataWhenSwitchedOff() {
        // Mobile data is set before login, so the player sees it when it starts.
        network(ConnectivityManager.TYPE_MOBILE);
        Activity settings = openSettings();
        SwitchButton wifi = settings.findViewById(R.id.btn_wifi);
        assertTrue(wifi.isChecked());
        // The switch starts on, which is the default; this click turns the prompt off.
        wifi.performClick();

        mMain.findViewById(R.id.tv_help).performClick();
        Activity help = next(mMain);
        waitUntil("the help videos", () -> find(help.getWindow().getDecorView(), "如何加入班级") != null);
        card(help, "如何加入班级").performClick();
        Activity player = next(help);
        pass(Duration.ofMillis(500));
        // An empty dialog text means no dialog was shown, so playback started without asking.
        assertEquals("", dialogText());
        assertTrue(((HhGSYVideoPlayer) player.findViewById(R.id.video_player)).isVideoUp());
    }

    /** K8: with the prompt on (the default), a video on mobile data asks first. */
    @Test
    public void promptOnMobileData() {
        network(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = loginAsParent();
        // Only the Mine tab is opened here. The wifi switch is left at its default, which is on.
        main.findViewById(R.id.layout_user).performClick();
        pass(Duration.ofSeconds(1));
        main.findViewById(R.id.tv_help).performClick();
        Activity help = next(main);
        waitUntil("the help videos", () -> find(help.getWindow().getDecorView(), "如何加入班级") != null);
        card(help, "如何加入班级").performClick();
        Activity player = next(help);
        pass(Duration.ofMillis(500));
        assertTrue(dialogText(), dialogText().contains("当前不是WiFi网络"));
        assertFalse(((HhGSYVideoPlayer) player.findViewById(R.id.video_player)).isVideoUp());
    }

    /** K9: clearing the cache empties the counted folders and the size label. */
    @Test
    public void clearCache() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File junk = new File(app.getExternalCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // A file of 200 × 1024 = 204800 bytes makes the counted cache non-empty, so the size
            // label has something to show.
            out.write(new byte[200 * 1024]);
        }
        Activity settings = openSettings();
        // The size is computed after the screen opens, so the test waits for the label before
        // clearing.
        waitUntil("the cache size", () -> !text(settings, R.id.tv_size).isEmpty());
        settings.findViewById(R.id.rl_setting_clear_cache).performClick();
        pass(Duration.ofSeconds(2));
        assertFalse(junk.exists());
        // After clearing, the label is blank rather than showing a zero size.
        assertEquals("", text(settings, R.id.tv_size));
    }
}
