/*
 * Robolectric tests for how pushes and route links lead to screens. A notification tap is
 * simulated by calling the IM push receiver's click handler with a push message built in the test.
 * Route links and offline pushes are launched as intents and must land on MainActivity. started
 * scans the intents a screen has started until one targets the wanted class, because a route may
 * start more than one screen. Token pages are checked against the backend's workCodes map, which
 * maps each issued token to a user id.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pt.common.PTClockInDetailActivity;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

import java.time.Duration;

import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;
import online.talberex.kim.serviceimpl.rc.receiver.RcPushReceiver;

/**
 * N1 a tapped notification opens the screen of its route code (the home tab, a web page, a web page
 * with a token); N2 a route link and an offline push go through the launcher to the main screen.
 * The other route codes take the same dispatch to screens that their areas' tests open.
 */
public class RoutingJobsTest extends AppTestCase {

    /** N1 171: a tap on the notification while the messages tab shows brings the home tab back. */
    @Test
    public void n1HomeTabFromNotification() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_msg).performClick();
        pass(Duration.ofMillis(300));
        // The messages tab is selected first, so the switch back to the home tab can be observed.
        assertTrue(main.findViewById(R.id.tv_msg).isSelected());

        // Route code 171 restarts MainActivity and selects the home tab, whose fragment has the
        // tag 0. The final assertNull shows that nothing else was started.
        tapNotification("{\"gocode\":171}");
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** N1 181: the notification's page opens as it is, without a token. */
    @Test
    public void n1WebPageFromNotification() {
        MainActivity main = loginAsParent();
        String url = base() + "/pages/link/7";
        tapNotification("{\"gocode\":181,\"h5url\":\"" + url + "\"}");
        // With code 181, h5url reaches the web view unchanged.
        WebViewActivity page = started(main, WebViewActivity.class);
        assertEquals(url, ((WebView) page.findViewById(R.id.web_view)).getUrl());
    }

    /** N1 182: the page gets a work code of the stand-in, of the token type the push names. */
    @Test
    public void n1WebPageWithTokenFromNotification() {
        MainActivity main = loginAsParent();
        String url = base() + "/pages/link/8?from=push";
        // m_web_module 3 must come back as the token's type.
        tapNotification("{\"gocode\":182,\"h5url\":\"" + url + "\",\"m_web_module\":3}");
        WebViewActivity page = started(main, WebViewActivity.class);
        JsonObject token = JsonParser.parseString(page.getIntent().getStringExtra("web_token")).getAsJsonObject();
        // The token in web_token must be one the backend issued for user 1001, the logged-in
        // parent.
        assertEquals("1001", backend.state().workCodes.get(token.get("token").getAsString()));
        assertEquals(3, token.get("type").getAsInt());
        String loaded = ((WebView) page.findViewById(R.id.web_view)).getUrl();
        // The URL already has a query string, so the token is appended after & as the mtoken
        // parameter.
        assertTrue(loaded, loaded.startsWith(url + "&mtoken=") && loaded.contains(token.get("token").getAsString()));
    }

    /** N2: a route link for the stored user opens the clock-in it names (the page route map). */
    @Test
    public void n2RouteLink() {
        loginAsParent();
        // uid 1001 matches the logged-in user, so gocode 131 with goid 16 opens the clock-in
        // detail on top of the main screen.
        Activity main = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.renroria.bbparent://route?uid=1001&gocode=131&goid=16&cid=301&child=2001")));
        assertEquals(MainActivity.class, main.getClass());
        Activity detail = next(main);
        assertEquals(PTClockInDetailActivity.class, detail.getClass());
        waitUntil("the clock-in", () -> screenText(detail).contains("每日阅读打卡"));
        // a link from a page leaves the main screen on its tab
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
    }

    /** N2: a route link for another account only opens the app. */
    @Test
    public void n2RouteLinkOfAnotherUser() {
        loginAsParent();
        Activity main = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.renroria.bbparent://route?uid=1002&gocode=131&goid=16&cid=301&child=2001")));
        assertEquals(MainActivity.class, main.getClass());
        pass(Duration.ofMillis(300));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** N2: an offline push of a token page (182) keeps its token type through the launcher. */
    @Test
    public void n2OfflinePushOfTokenPage() {
        loginAsParent();
        String url = base() + "/pages/classroom/1?from=push";
        // The offline push arrives as an imMessageExtra string whose skip_info object carries the
        // same fields as a tapped notification.
        Activity main = launch(new Intent(Intent.ACTION_MAIN).putExtra("imMessageExtra",
                "{\"skip_info\":{\"gocode\":182,\"h5url\":\"" + url + "\",\"m_web_module\":9}}"));
        WebViewActivity page = started(main, WebViewActivity.class);
        JsonObject token = JsonParser.parseString(page.getIntent().getStringExtra("web_token")).getAsJsonObject();
        assertEquals(9, token.get("type").getAsInt());
        assertEquals("1001", backend.state().workCodes.get(token.get("token").getAsString()));
        // the classroom page (token type 9) has no title bar of its own
        assertFalse(page.findViewById(R.id.page_title).isShown());
    }

    /** N2: a push whose skip_info is not JSON still starts the app, with no jump. */
    @Test
    public void n2PushWithBrokenSkipInfoStarts() {
        loginAsParent();
        // Here skip_info is a plain string, not an object, and the launch must still end on
        // MainActivity.
        Activity main = launch(new Intent(Intent.ACTION_MAIN).putExtra("imMessageExtra", "{\"skip_info\":\"not json\"}"));
        assertEquals(MainActivity.class, main.getClass());
    }

    /** What the IM's push receiver gets when the user taps a notification with this skip_info. */
    private void tapNotification(String skipInfo) {
        PushNotificationMessage push = new PushNotificationMessage();
        push.setSenderId("bb_sys_1");
        push.setPushId("n1");
        // The route goes into pushData under skip_info, in the same shape the offline push tests
        // use.
        push.setPushData("{\"skip_info\":" + skipInfo + "}");
        new RcPushReceiver().onNotificationMessageClicked(app, PushType.RONG, push);
        // The 300 ms pass lets the dispatch start its screen before the caller inspects the
        // started intents.
        pass(Duration.ofMillis(300));
    }

    /** Waits until the activity has started a screen of the class (among others) and shows it. */
    private <T extends Activity> T started(Activity from, Class<T> cls) {
        // A one-element array lets the lambda record the match, since a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            // Each poll drains started intents until one matches. Intents before the match are
            // consumed, and later polls carry on from where the last one stopped.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // The matched intent is handed to show, which returns the screen as type T for the caller
        // to inspect.
        return show(cls, found[0]);
    }
}
