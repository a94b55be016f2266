/*
 * Drives the assistant message box, a token-carrying classroom page opened from it, and the
 * parent-class lesson list through the app's screens against the test backend. messageBox opens
 * the box from the messages tab and waits until its list holds exactly five messages, a count the
 * tests build on. position finds a row by its subject text, so the tests don't depend on the
 * list's order. Each test starts activities by clicking views, then reads the intent the shadowed
 * activity recorded and checks its target and extras, and, where the server is involved, the
 * backend's state.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pt.common.PTNoticeDetailActivity;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.im.NoticeHelperActivity;
import com.renroria.bbparent.activitys.im.ParentClassActivity;

import android.app.Activity;

import com.renroria.bbparent.activitys.login.LoadingActivity;

import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.serviceimpl.rc.receiver.RcPushReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * J5-J7: the assistant's message box (read, open, delete), a token-protected page from it, and
 * the parent-class lessons.
 */
public class ImAssistantJobsTest extends ImJobsTestCase {

    /**
     * Returns the box only once the list shows all five seeded messages; the j5 delete check
     * expects 4 because of this count, so a change to the seed must change both.
     */
    private NoticeHelperActivity messageBox() {
        MainActivity main = messagesTab();
        tapRow(main, "通知助手");
        NoticeHelperActivity box = next(main);
        await("the messages", () -> ((RecyclerView) box.findViewById(R.id.data_list)).getAdapter().getItemCount() == 5);
        return box;
    }

    /**
     * Scans the adapter's rows in order and compares each row's subject TextView with the given
     * text; returns -1 when no row matches, which j5 uses to see a deleted message gone.
     * contentEquals is used because getText returns a CharSequence.
     */
    private static int position(RecyclerView list, String subject) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (subject.contentEquals(((TextView) row(list, i).itemView.findViewById(R.id.subject)).getText())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void j5_readsAndDeletesAssistantMessages() {
        NoticeHelperActivity box = messageBox();
        RecyclerView list = box.findViewById(R.id.data_list);
        // A tap on a message must start the notice detail screen, with the message's id passed as
        // the string extra notify_id.
        row(list, position(list, "春游通知")).itemView.performClick();
        Intent detail = shadowOf(box).getNextStartedActivity();
        assertEquals(PTNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("notify_id"));

        // Deleting takes three steps: the long press opens a popup, its delete item opens a
        // confirm dialog, and the dialog's remove button sends the request.
        row(list, position(list, "英语角活动")).itemView.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_remove).performClick();
        // The row goes away only after the request completes, so the test waits for it before
        // counting: five rows minus one leaves 4.
        await("the message gone", () -> position(list, "英语角活动") < 0);
        assertEquals(4, list.getAdapter().getItemCount());
        // The server is checked too, so a delete that only hides the row locally fails: no message
        // with rowId 704 may remain in the backend.
        assertFalse(backend.state().messages.stream().anyMatch(m -> m.rowId == 704));
    }

    @Test
    public void j5_aTapOnTheAssistantsNotificationOpensTheMessageBox() {
        loginAsParent();
        // the main screen is gone (its onDestroy takes back the click callback) while the app runs on
        ImConfigHolder.getInstance().removeImNotificationClickCallback();
        // Builds the push as if it came from the system sender, with skip_info data that the app
        // reads after the tap to pick its target screen.
        PushNotificationMessage push = new PushNotificationMessage();
        push.setSenderId("bb_sys_1");
        push.setPushId("p1");
        push.setPushData("{\"skip_info\":{\"gocode\":42,\"goid\":\"501\",\"child\":\"2001\"}}");
        new RcPushReceiver().onNotificationMessageClicked(app, PushType.RONG, push);

        Intent launch = shadowOf(app).getNextStartedActivity();
        // The receiver starts from the application context, not an activity, so the launch must
        // carry FLAG_ACTIVITY_NEW_TASK; the loading screen then passes the push on through the
        // main screen.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // peekNextStartedActivity leaves the recorded intent in place for next(loading) to take
        // afterwards.
        await("the main screen", () -> shadowOf(loading).peekNextStartedActivity() != null);
        MainActivity main = next(loading);
        // The main screen in turn must forward to the message box named by the push data.
        assertEquals(NoticeHelperActivity.class, next(main).getClass());
    }

    @Test
    public void j6_joinsTheOnlineClassroomWithAToken() {
        NoticeHelperActivity box = messageBox();
        RecyclerView list = box.findViewById(R.id.data_list);
        row(list, position(list, "在线课堂：古诗朗诵")).itemView.performClick();
        // This start is awaited rather than read at once, so it may come some time after the
        // click.
        await("the classroom page", () -> shadowOf(box).peekNextStartedActivity() != null);
        WebViewActivity page = next(box);
        Intent intent = page.getIntent();
        assertTrue(intent.getStringExtra("web_url").endsWith("/pages/classroom/1"));
        // The token type extra must be 9; 0 is only the default getIntExtra returns when the extra
        // is missing.
        assertEquals(9, intent.getIntExtra("webview_token_type", 0));
        // web_token holds JSON with a token field, and the backend's workCodes map must tie that
        // token to id 1001, the same id the lesson URL in j7 carries as fid.
        String token = JsonParser.parseString(intent.getStringExtra("web_token")).getAsJsonObject().get("token").getAsString();
        assertEquals("1001", backend.state().workCodes.get(token));
        // the classroom page has no title bar of its own
        assertFalse(page.findViewById(R.id.page_title).isShown());
    }

    @Test
    public void j7_watchesAParentClassLesson() {
        MainActivity main = messagesTab();
        tapRow(main, "家长课堂");
        ParentClassActivity lessons = next(main);
        RecyclerView list = lessons.findViewById(R.id.rcv);
        // Three lessons are expected from the backend, and the first row's title is checked before
        // the tap.
        await("the lessons", () -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0).itemView;
        assertEquals("幼小衔接家长指南", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        // Unlike j6, the start is read right after the click, so it must happen during the click
        // itself.
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("web_url");
        // The URL must carry the lesson path with a chs parameter and end with fid=1001; the url
        // is passed as the assert message so a failure shows it.
        assertTrue(url, url.contains("/parentclass/lesson/903?chs=") && url.endsWith("&fid=1001"));
        // the children's summary for the page: Base64 of their JSON
        String children = new String(Base64.decode(Uri.parse(url).getQueryParameter("chs"), Base64.URL_SAFE));
        // Both the name and the relation keys must appear in the decoded JSON.
        assertTrue(children, children.contains("\"name\":\"张小明\"") && children.contains("\"relation\":\"爸爸\""));
    }
}
