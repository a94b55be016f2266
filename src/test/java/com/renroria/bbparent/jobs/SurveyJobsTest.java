/*
 * Exercises the parent's survey flow from the home feed: the detail screen, the fill-in page, the
 * viewing page and deletion. openFromFeed is overridden so every feed open also checks that it
 * reached the survey detail screen. Filling in follows the page's own steps: the test posts the
 * form to the backend over HTTP, then passes the returned entry id into the page's NativeApi
 * bridge as CsubSurvey. The results are checked in the backend's receipts and survey entries and
 * on the detail screen, which updates once the web page finishes.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.pt.common.PTSurveyDetailActivity;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.home.SurveyWebActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.State;

/** Jobs E1-E4: open a survey, fill it in through the page's NativeApi bridge, view it, delete it. */
public class SurveyJobsTest extends AppTestCase {

    @Test
    public void openSurveyDetail() {
        MainActivity main = loginAsParent();
        // An open, unanswered survey shows the fill-in bar and neither the anonymous nor the
        // submitted note.
        Activity open = openFromFeed(main, "课后服务意向调查");
        waitUntil("the survey", () -> screenText(open).contains("请填写意向"));
        String text = screenText(open);
        assertTrue(text, text.contains("张小明的调查") && text.contains("截止时间") && text.contains("填写问卷"));
        assertFalse(text, text.contains("匿名提交") || text.contains("你已提交问卷"));
        assertEquals(View.VISIBLE, open.findViewById(R.id.layout_choose_select).getVisibility());
        // The first detail screen is finished before the second survey is opened from the same
        // main screen.
        open.finish();

        Activity done = openFromFeed(main, "家长满意度调查");
        waitUntil("the survey", () -> screenText(done).contains("你已提交问卷"));
        text = screenText(done);
        assertTrue(text, text.contains("截止时间") && text.contains("匿名提交") && text.contains("查看问卷"));
        // Once a survey has been submitted, the fill-in bar is hidden and 查看问卷 is offered instead.
        assertEquals(View.GONE, done.findViewById(R.id.layout_choose_select).getVisibility());
    }

    /** The survey's detail ▸ the fill-in bar: the survey page. */
    private SurveyWebActivity fillIn(Activity detail) {
        // The bar shows only after the detail has loaded, so the tap waits for it.
        waitUntil("the fill-in bar", () -> detail.findViewById(R.id.layout_choose_select).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_choose_select).performClick();
        return next(detail);
    }

    @Test
    public void fillInAndSubmitSurvey() throws Exception {
        MainActivity main = loginAsParent();
        Activity detail = openFromFeed(main, "课后服务意向调查");
        SurveyWebActivity web = fillIn(detail);
        String url = pageUrl(web);
        // The address carries hassub=0 and the parent's display name, URI-encoded, as x_field_1.
        assertTrue(url, url.startsWith(base() + "/survey/f/s15?hassub=0&x_field_1=" + Uri.encode("张小明的爸爸")));

        // the page posts its form, then hands the entry id to the app
        String answer = post(url.substring(0, url.indexOf('?')),
                "q1=" + URLEncoder.encode("参加", "UTF-8") + "&q2=" + URLEncoder.encode("希望有编程课", "UTF-8"));
        // Takes the subid value out of the JSON reply. If the reply has no subid, the pattern does
        // not match and the whole reply is kept.
        String subId = answer.replaceAll(".*\"subid\":\"([^\"]+)\".*", "$1");
        // Passing the entry id through the bridge is what makes the app record the submission and
        // close the page.
        bridge(web, "CsubSurvey", subId);
        waitUntil("the survey submitted", web::isFinishing);
        State.Receipt rc = backend.state().receipts.get("15_2001");
        assertEquals(subId, rc.surveyEntryId);
        // The submitter is the signed-in parent 1001, while the entry itself belongs to child
        // 2001.
        assertEquals("1001", rc.surveyBy);
        State.SurveyEntry entry = null;
        // If several entries had this id the last would win, but ids are expected to be unique.
        for (State.SurveyEntry e : backend.state().surveyEntries) {
            entry = e.id.equals(subId) ? e : entry;
        }
        assertEquals("参加", entry.answers.get("q1"));
        assertEquals("2001", entry.childId);
        waitUntil("the detail updated", () -> screenText(detail).contains("你已提交问卷"));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_choose_select).getVisibility());
    }

    @Test
    public void unknownEntryIsNotRecorded() throws Exception {
        MainActivity main = loginAsParent();
        SurveyWebActivity web = fillIn(openFromFeed(main, "课后服务意向调查"));
        // Called only to wait until the page has loaded before the bridge is used.
        pageUrl(web);
        bridge(web, "CsubSurvey", "e-unknown");
        pass(Duration.ofSeconds(2));
        // An id the backend does not know is not stored on the receipt, and the page stays open.
        assertNull(backend.state().receipts.get("15_2001").surveyEntryId);
        assertFalse(web.isFinishing());
    }

    @Test
    public void viewMySubmittedSurvey() throws Exception {
        MainActivity main = loginAsParent();
        Activity detail = openFromFeed(main, "家长满意度调查");
        waitUntil("my survey", () -> screenText(detail).contains("查看问卷"));
        detail.findViewById(R.id.tv_look).performClick();
        SurveyWebActivity web = next(detail);
        String url = pageUrl(web);
        // The viewing address points at the submitted entry with its token. The trailing "&" is
        // part of the expected address.
        assertEquals(base() + "/survey/f/s21/entry-public-search/e21a?jwt_token=jwt-e21a&", url);
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("希望多组织户外活动"));
        // The anonymous marker shows because this survey was submitted anonymously.
        assertEquals(View.VISIBLE, web.findViewById(R.id.tv_anonymous).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deleteSurveyFromItsPage() throws Exception {
        MainActivity main = loginAsParent();
        SurveyWebActivity web = fillIn(openFromFeed(main, "课后服务意向调查"));
        pageUrl(web);
        // The more button on the fill-in page offers deletion, which needs a second confirmation.
        assertEquals(View.VISIBLE, web.findViewById(R.id.page_title_more_btn).getVisibility());
        web.findViewById(R.id.page_title_more_btn).performClick();
        pass(Duration.ofMillis(300));
        clickDialog("删除");
        pass(Duration.ofMillis(300));
        assertTrue(dialogText(), dialogText().contains("删除后将不再显示在您的列表中"));
        clickDialog("确定");
        // The receipt is flagged deleted and the page closes.
        waitUntil("the survey deleted", () -> backend.state().receipts.get("15_2001").deleted && web.isFinishing());
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The home feed's adapter is read directly to check that item 15 is gone from the data,
        // not only hidden on screen.
        for (HomeBean bean : ((CommonRecyclerAdapter<HomeBean>) list.getAdapter()).getDatas()) {
            assertFalse("the survey is still in the feed", bean.ann_id == 15);
        }
    }

    // ---- helpers

    /** Waits until the survey page has loaded its address and returns it. */
    private String pageUrl(SurveyWebActivity web) {
        com.tencent.smtt.sdk.WebView view = web.findViewById(R.id.wv_web);
        // The web view reports a null URL until it starts loading.
        waitUntil("the survey page", () -> view.getUrl() != null);
        return view.getUrl();
    }

    private static String post(String url, String form) throws Exception {
        // A plain form POST with a UTF-8 body. The reply body is read whole and decoded as UTF-8;
        // an HTTP error status surfaces as an exception from getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
    }

    /** The feed item opens the survey's detail screen. */
    @Override
    protected Activity openFromFeed(MainActivity main, String title) {
        // Every survey test goes through this check, so a feed item opening some other screen
        // fails right here.
        Activity detail = super.openFromFeed(main, title);
        assertEquals(PTSurveyDetailActivity.class, detail.getClass());
        return detail;
    }
}
