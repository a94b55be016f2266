/*
 * Robolectric UI tests for the Mine tab's feedback, help video, micro-course and about screens.
 * Each test starts from a parent login through the AppTestCase helpers. It then checks both what
 * the screen shows and what the in-memory backend recorded. The mine helper logs in and switches
 * to the Mine tab. Each test clicks an entry, takes the screen that click started with next, and
 * drives it. loadedUrl reports the last URL a page's web view was asked to load, so it only means
 * something after the page has called loadUrl.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.velrorix.lib.ui.activitys.HyperWebViewActivity;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.views.HhGSYVideoPlayer;

import org.junit.Test;

import java.time.Duration;

import backend.State;

/** Jobs K12-K15: feedback, help videos, the micro-course site, the about page. */
public class MineJobsTest extends AppTestCase {
    /** Logs in and opens the Mine tab. */
    private MainActivity mine() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_user).performClick();
        // The one-second pass gives the tab switch time to settle before callers look up Mine
        // entries.
        pass(Duration.ofSeconds(1));
        return main;
    }

    private static String loadedUrl(Activity page) {
        // Returns what the Robolectric shadow recorded as the last loadUrl argument of the web
        // view under the page's decor view, not anything rendered.
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /** K12: the feedback with my contact reaches the server and the thank-you page shows. */
    @Test
    public void sendFeedback() {
        MainActivity main = mine();
        main.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = next(main);
        type(feedback, R.id.et_content, "希望增加夜间模式");
        type(feedback, R.id.et_contact, "13800138000");
        feedback.findViewById(R.id.tv_title_confirm).performClick();
        waitUntil("the thank-you page", () -> feedback.findViewById(R.id.finish_page).getVisibility() == View.VISIBLE);
        // The newest feedback is the last entry in the backend list. The expected value shows that
        // content and contact reach the server joined with no separator.
        State.Feedback sent = backend.state().feedbacks.get(backend.state().feedbacks.size() - 1);
        assertEquals("希望增加夜间模式13800138000", sent.content);
    }

    /** K12 mistake: without text the submit button stays off. */
    @Test
    public void emptyFeedbackCannotBeSent() {
        MainActivity main = mine();
        main.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = next(main);
        // Three spaces must count as empty text, so the confirm button has to stay disabled for
        // whitespace-only input as well as for a blank field.
        type(feedback, R.id.et_content, "   ");
        assertFalse(feedback.findViewById(R.id.tv_title_confirm).isEnabled());
    }

    /** K13: the help list comes from the server; a video opens in the player and plays. */
    @Test
    public void watchHelpVideo() {
        // The network type is set before login, so every screen sees Wi-Fi from the start.
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = mine();
        main.findViewById(R.id.tv_help).performClick();
        Activity help = next(main);
        waitUntil("the help videos", () -> find(help.getWindow().getDecorView(), "如何参加打卡活动") != null);
        // All three titles are checked in one string, so the order the server gave them in is
        // checked too.
        assertTrue(screenText(help).contains("如何加入班级 | 如何提交教学拓展 | 如何参加打卡活动"));
        card(help, "如何参加打卡活动").performClick();
        Activity player = next(help);
        // The half-second pass lets the player screen start the video before isVideoUp is asked
        // whether playback came up.
        pass(Duration.ofMillis(500));
        assertTrue(screenText(player).contains("如何参加打卡活动"));
        assertTrue(((HhGSYVideoPlayer) player.findViewById(R.id.video_player)).isVideoUp());
    }

    /** K14: 家长课堂 opens the micro-course site whose address the config endpoint gave. */
    @Test
    public void openMicroCourseSite() {
        MainActivity main = mine();
        String configured = base() + "/weike/home";
        // The config answer arrives asynchronously and is stored under weike_config in shared
        // preferences. The test waits for that stored value before clicking, so the click reads
        // the configured address.
        waitUntil("the config", () -> configured.equals(SharedPreferencesUtil.getStringValue(app, "weike_config", "")));
        main.findViewById(R.id.tv_weike).performClick();
        Activity site = next(main);
        assertEquals(HyperWebViewActivity.class, site.getClass());
        assertEquals(configured, loadedUrl(site));
    }

    /** K15: the about page shows the version and opens the user agreement and the privacy policy. */
    @Test
    public void aboutPageAndAgreements() {
        Activity settings = openSettings(loginAsParent());
        settings.findViewById(R.id.tv_about_us).performClick();
        Activity about = next(settings);
        // Only the prefix v3. is checked, so the assertion holds across minor releases. The whole
        // screen text is the failure message.
        assertTrue(screenText(about), screenText(about).contains("当前版本 v3."));

        about.findViewById(R.id.btn_user_privacy).performClick();
        Activity user = next(about);
        assertEquals(WebViewActivity.class, user.getClass());
        assertEquals(base() + "/agreement/user", loadedUrl(user));
        // Both agreement links are clicked on the about page, so each next(about) picks up the
        // screen that the preceding click started.
        about.findViewById(R.id.btn_privacy).performClick();
        Activity privacy = next(about);
        assertEquals(base() + "/agreement/privacy", loadedUrl(privacy));
    }
}
