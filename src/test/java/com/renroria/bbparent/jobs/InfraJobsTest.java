package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.userinfo.PwdActivity;
import com.renroria.bbparent.model.NetEvent;
import com.velrorix.lib.help.HelpVideosActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * N3 the general web page and its NativeApi bridge, N4 behaviour analytics, N5 crash reports to the
 * served Bugly, N7 network changes as NetEvent.
 */
@Config(shadows = InfraJobsTest.PostingWebView.class)
public class InfraJobsTest extends AppTestCase {

    /** Robolectric's web view keeps no POST loads: this one keeps the last. */
    @Implements(android.webkit.WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    /** N3: a page opened with a POST body is posted to, and CgetAuth hands it a work code by backAuth. */
    @Test
    public void n3PostBodyAndAuth() throws Exception {
        loginAsParent();
        String url = base() + "/pages/classroom/1";
        WebViewActivity page = show(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("web_url", url).putExtra("webPostParam", "room=1&child=2001").putExtra("webview_token_type", 9));
        PostingWebView web = Shadow.extract(systemWebView(page));
        assertEquals(url, web.postedUrl);
        assertEquals("room=1&child=2001", new String(web.postedData, StandardCharsets.UTF_8));

        bridge(page, "CgetAuth");
        waitUntil("backAuth", () -> String.valueOf(web.getLastLoadedUrl()).startsWith("javascript:backAuth("));
        String arg = web.getLastLoadedUrl().replaceAll("^javascript:backAuth\\((.*)\\)$", "$1");
        JsonObject token = JsonParser.parseString(arg).getAsJsonObject();
        assertEquals(9, token.get("type").getAsInt());
        assertEquals("1001", backend.state().workCodes.get(token.get("token").getAsString()));
    }

    /** N3: the page's network question, its ad route (only route 5 opens), password reset, closing. */
    @Test
    public void n3BridgeNavigation() throws Exception {
        loginAsParent();
        WebViewActivity page = show(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("web_url", base() + "/pages/banner/18"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, bridge(page, "CnetworkStatus"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, bridge(page, "CnetworkStatus"));

        bridge(page, "operationAd", "{\"route_type\":3}");
        assertNull(shadowOf(page).getNextStartedActivity());
        bridge(page, "operationAd", "{\"route_type\":5}");
        assertEquals(HelpVideosActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a link on the page's own site stays in the view; one to another site opens outside it
        android.webkit.WebView view = systemWebView(page);
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base() + "/pages/banner/19"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/page"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/page", outside.getDataString());

        bridge(page, "CresetPwd");
        pass(Duration.ofMillis(100));
        Intent reset = shadowOf(page).getNextStartedActivity();
        assertEquals(PwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(1, reset.getIntExtra("type", 0));
        assertTrue(page.isFinishing());

        WebViewActivity other = show(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("web_url", base() + "/pages/banner/18"));
        bridge(other, "Cfinish");
        pass(Duration.ofMillis(100));
        assertTrue(other.isFinishing());
    }

    /** N4: the user's attributes (from the log-in and the status endpoint) and a tab's event are reported. */
    @Test
    public void n4Analytics() {
        MainActivity main = loginAsParent();
        waitUntil("the status attributes", () -> lastLog("people ").contains("\"child_number\":2"));
        assertTrue(lastLog("people ").contains("\"phone_number\":\"" + PARENT_MOBILE + "\""));
        main.findViewById(R.id.layout_user).performClick();
        assertEquals("track my_page_1", lastLog("track "));
    }

    /** N5: an IM log-in the IM server refuses is reported to the crash server. */
    @Test
    public void n5CrashReportOnImLoginFailure() {
        backend.state().users.get("1001").imToken = "im-1001-revoked";
        loginAsParent();
        waitUntil("the crash report", () -> backend.state().crashUploads.stream().anyMatch(u -> "830".equals(u.cmd)),
                Duration.ofMillis(200), 30000);
        assertTrue(backend.state().crashUploads.stream().anyMatch(u -> "830".equals(u.cmd) && u.body.length > 0));
    }

    /** N7: the main screen hears the network go and come back, and tells the app as NetEvent. */
    @Test
    public void n7NetworkChanges() {
        loginAsParent();
        NetListener listener = new NetListener();
        EventBus.getDefault().register(listener);
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            pass(Duration.ofMillis(100));
            network(ConnectivityManager.TYPE_WIFI);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            pass(Duration.ofMillis(100));
            assertEquals("[2, 1]", listener.heard.toString());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    public static class NetListener {
        final List<Integer> heard = new ArrayList<>();

        @Subscribe
        public void onNet(NetEvent e) {
            heard.add(e.iNetworkStatus);
        }
    }

    /** The latest analytics log line that starts with the prefix, or "". */
    private static String lastLog(String prefix) {
        String last = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BehaviourUtils")) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg;
            }
        }
        return last;
    }

    private static android.webkit.WebView systemWebView(WebViewActivity page) {
        return webView(page.findViewById(R.id.web_view));
    }
}
