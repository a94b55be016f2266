/*
 * Covers what happens at start-up: a stored session, the first-run declaration, the login screen's
 * links, the privacy agreement on the main screen and forced log-out. Most jobs log in, then call
 * restart() to drop the in-memory user and token and drain the activities already started. After
 * that the stored session is edited in shared preferences and the app is launched again.
 * assertPage checks that a web screen loads an address on the test backend and that the backend
 * serves a page with the expected title. assertForcedToLogin finds the login intent among the
 * started activities and shows it, to check the notice.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.velrorix.lib.permissions.DeclareDialog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.login.LoadingActivity;
import com.renroria.bbparent.activitys.login.LoginPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Jobs A1, A2, A10, A11, A12: the start with a stored session, the declaration's agreement pages, the
 * login screen's help and agreement pages, the in-app privacy agreement and the forced log-out.
 */
public class StartJobsTest extends AppTestCase {

    /** A1: a stored session of a parent with a child opens the main screen and syncs the server clock. */
    @Test
    public void a1StoredSessionOpensMainAndSyncsClock() {
        loginAsParent();
        restart();
        // The planted offset is 3600000 ms, one hour, so a sync is needed to bring it under five
        // seconds.
        SharedPreferencesUtil.saveValue(app, "time_difference", 3600000L);

        assertEquals(MainActivity.class, launch().getClass());
        // The default matches the planted value, so a missing key cannot pass the check by
        // accident.
        waitUntil("the clock sync", () ->
                Math.abs(SharedPreferencesUtil.getLongValue(app, "time_difference", 3600000L)) < 5000);
        assertTrue(Math.abs(IMApplication.getInstance().getServerTime() - System.currentTimeMillis()) < 5000);
    }

    /** A2: on the first start the declaration's links 《用户协议》 and 《隐私政策》 open those pages. */
    @Test
    public void a2DeclarationOpensAgreementPages() throws Exception {
        // A fresh LoadingActivity is built with the launcher intent and taken through create,
        // start and resume. On a first start this shows the declaration dialog, which is read
        // next.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Dialog declaration = ShadowDialog.getLatestDialog();
        assertTrue(declaration instanceof DeclareDialog);
        TextView tos = declaration.findViewById(R.id.priv_tos);
        Spanned text = (Spanned) tos.getText();
        // Spans come back in text order. The first link is expected to be the user agreement and
        // the second the privacy policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // The spans are clicked directly, because Robolectric does not turn view taps into span
        // clicks.
        links[0].onClick(tos);
        assertPage(next(loading), "用户协议");
        links[1].onClick(tos);
        assertPage(next(loading), "隐私政策");
        // Opening either page leaves the declaration up; it is not accepted by this.
        assertTrue(declaration.isShowing());
    }

    /** A10: the login screen's help, privacy and user agreement buttons open the stand-in's pages. */
    @Test
    public void a10LoginHelpAndAgreements() throws Exception {
        returningUser();
        Activity login = launch();
        login.findViewById(R.id.btn_help).performClick();
        assertPage(next(login), "登录帮助");
        login.findViewById(R.id.btn_privacy).performClick();
        assertPage(next(login), "隐私政策");
        login.findViewById(R.id.btn_user_privacy).performClick();
        assertPage(next(login), "用户协议");
    }

    /** A11: the privacy agreement shows on the main screen until accepted; its link opens the page. */
    @Test
    public void a11AcceptingThePrivacyAgreement() throws Exception {
        loginAsParent();
        restart();
        // Clearing the agreement flag makes the main screen show the privacy dialog again on
        // launch.
        SharedPreferencesUtil.saveValue(app, "is_check_agree", false);
        Activity main = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("用户信息保护"));

        privacy.findViewById(R.id.btn_user_privacy).performClick();
        assertPage(next(main), "用户协议");
        privacy.findViewById(R.id.dialog_btn_ok).performClick();
        pass(Duration.ofMillis(100));
        assertFalse(privacy.isShowing());
        // Accepting stores privacy_key1001 as false and is_check_agree as true. The defaults are
        // the opposite values, so a missing key fails both checks.
        assertFalse(SharedPreferencesUtil.getBooleanValue(app, "privacy_key1001", true));
        assertTrue(SharedPreferencesUtil.getBooleanValue(app, "is_check_agree", false));
    }

    /** A11: refusing the privacy agreement and confirming logs out to the login screen. */
    @Test
    public void a11RefusingThePrivacyAgreementLogsOut() {
        loginAsParent();
        restart();
        SharedPreferencesUtil.saveValue(app, "is_check_agree", false);
        launch();
        // dialog_btn_next refuses the agreement, which brings up a second dialog asking to confirm
        // the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_next).performClick();
        pass(Duration.ofMillis(100));
        assertTrue(dialogText().contains("确定要退出登录吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), intent.getComponent().getClassName());
        // A log-out the user chose carries force_offline false. A forced log-out carries true,
        // which assertForcedToLogin checks.
        assertFalse(intent.getBooleanExtra("force_offline", true));
        // The default "x" makes sure the token was stored as empty rather than simply missing.
        assertEquals("", SharedPreferencesUtil.getStringValue(app, "user_token", "x"));
    }

    /** A12: a stored session whose token the server no longer accepts ends on the login screen with the notice. */
    @Test
    public void a12ExpiredTokenLogsOut() {
        loginAsParent();
        restart();
        // A negative lifetime makes the backend reject the stored token on the next request.
        backend.state().tokenTtlSeconds = -1;
        launch();
        waitUntil("the log-out", () -> SharedPreferencesUtil.getStringValue(app, "user_token", "").isEmpty());
        assertForcedToLogin();
    }

    /** A12: a stored user without a token is logged out before any request goes out. */
    @Test
    public void a12EmptyTokenLogsOut() {
        loginAsParent();
        restart();
        // Empties the token inside the stored user JSON. \w+ matches only word characters, so the
        // pattern relies on the token being made of those.
        SharedPreferencesUtil.saveValue(app, "user_info",
                SharedPreferencesUtil.getStringValue(app, "user_info", "").replaceAll("\"token\":\"\\w+\"", "\"token\":\"\""));
        SharedPreferencesUtil.saveValue(app, "user_token", "");
        launch();
        // The stored user is cleared when the app logs out because the token is empty.
        waitUntil("the log-out", () -> SharedPreferencesUtil.getStringValue(app, "user_info", "").isEmpty());
        assertForcedToLogin();
    }

    /** Forgets the in-memory session, as a new process would, so the app reads the stored one. */
    private void restart() {
        IMApplication.getInstance().setUser(null);
        IMApplication.getInstance().setTokenCode("");
        // Drains the queue of started activities, so later reads see only what the relaunch
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the earlier screens started
        }
    }

    private void assertForcedToLogin() {
        Intent intent = null;
        // Skips any other started activities until the login screen's intent turns up.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (LoginPwdActivity.class.getName().equals(i.getComponent().getClassName())) {
                intent = i;
                break;
            }
        }
        assertTrue("no log-in screen", intent != null);
        assertTrue(intent.getBooleanExtra("force_offline", false));
        // The login screen is started from that same intent, so it shows the kick-out notice.
        show(LoginPwdActivity.class, intent);
        pass(Duration.ofMillis(500));
        assertTrue(dialogText().contains(app.getString(R.string.kick_logout)));
    }

    /** The web page screen loads the address, and the stand-in serves a page with this title there. */
    private void assertPage(Activity web, String title) throws Exception {
        assertEquals(WebViewActivity.class, web.getClass());
        String url = web.getIntent().getStringExtra("web_url");
        // The address must point at the test backend's base, and the web view must have loaded
        // exactly that address.
        assertTrue(url, url.startsWith(base() + "/"));
        assertEquals(url, ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.web_view)).getUrl());
        // The page is fetched separately, to check that the backend serves a page with this title.
        String html = new String(fetch(url), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>" + title));
    }
}
