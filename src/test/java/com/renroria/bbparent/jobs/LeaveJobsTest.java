/*
 * Drives the leave-request screens through the UI, then checks what the screens show and what
 * landed in backend.state(). Every test reaches the list through openLeaves, which logs in, waits
 * for home, taps the leave tile and waits for a seeded request to show. newRequest then opens the
 * form from the list's title button. Form tests pick a child in a separate activity and hand its
 * result back with receiveResult, because Robolectric does not deliver activity results by itself.
 * The h1200dp qualifier gives a tall screen, so more rows are laid out at once.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.velrorix.lib.views.timepicker.NumberPickerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.State;

/** Jobs I1-I2: leave requests. */
@Config(qualifiers = "h1200dp")
public class LeaveJobsTest extends AppTestCase {
    /** I1: every child's requests, then only one child's. */
    @Test
    public void i1ListFilteredByChild() {
        Activity list = openLeaves();
        String text = screenText(list);
        // Requests from both children must show before any filter is chosen; passing the text as
        // the message prints the whole screen if this fails.
        assertTrue(text, text.contains("参加市里的书法比赛。") && text.contains("家中有事。") && text.contains("发烧，需要在家休息。"));

        // Tapping the title opens the child chooser; the 100 ms pass lets its list appear before a
        // row is clicked.
        list.findViewById(R.id.page_title_content_txt).performClick();
        pass(Duration.ofMillis(100));
        click(list.findViewById(R.id.status_list), "张小红");
        // The list refetches after a child is chosen, so this waits for a request of the other
        // child to vanish rather than asserting at once.
        waitUntil("张小红's requests", () -> !screenText(list).contains("书法比赛"));
        // The teacher's reply belongs to the same row, so the content and the reply lines appear
        // together and in this order.
        assertTrue(screenText(list), screenText(list).contains("家中有事。 | 老师回复： | 当天有测验，请调整时间。"));
        assertFalse(screenText(list).contains("发烧"));
    }

    /** I1: twenty requests a page; pulling up at the end loads the next page. */
    @Test
    public void i1Paged() {
        // Seeds twenty more requests for one child, which fills a first page of twenty; with the
        // three seeded ones there are 23 in all.
        for (int i = 1; i <= 20; i++) {
            State.Leave l = new State.Leave();
            l.id = 9000 + i;
            l.childId = "2001";
            l.parentId = "1001";
            l.classId = "301";
            l.teacherId = "5001";
            l.type = 1;
            l.content = "旧请假" + i;
            // Request i is 10+i days old, so i=20 is the oldest of these, and it is asserted only
            // after the second page loads.
            l.date = System.currentTimeMillis() / 1000 - 86400L * (10 + i);
            // Start is one hour and end two hours after the date, so end is always after start.
            l.start = l.date + 3600;
            l.end = l.date + 7200;
            backend.state().leaves.add(l);
        }
        Activity list = openLeaves();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(20, rows.getAdapter().getItemCount());

        // Scrolling to the last row first makes the pull count as loading the next page.
        rows.scrollToPosition(19);
        pass(Duration.ofMillis(100));
        pull(list.findViewById(R.id.refreshLayout), true);
        // 23 = the 20 of the first page + the 3 that did not fit on it.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 23);
        rows.scrollToPosition(22);
        pass(Duration.ofMillis(100));
        assertTrue(screenText(list), screenText(list).contains("旧请假20"));
    }

    /** I2: a sick-leave request for 张小红, which then shows in the list. */
    @Test
    public void i2SubmitRequest() {
        Activity list = openLeaves();
        Activity form = newRequest(list);

        form.findViewById(R.id.child_layout).performClick();
        // The intent is peeked before next() takes the activity; receiveResult needs this same
        // request intent to match the form's pending request.
        Intent pick = shadowOf(form).peekNextStartedActivity();
        Activity children = next(form);
        click(children, "张小红");
        // Hands the chooser's result back to the form, so the form learns the picked child.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(children).getResultIntent());

        form.findViewById(R.id.ll_type).performClick();
        // The type wheel starts on its first row; moving one row down gives the type sent as 2, as
        // the assertion below shows.
        nextRow(ShadowDialog.getLatestDialog().findViewById(R.id.picker));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        form.findViewById(R.id.sendtime_layout).performClick();
        // The start time is accepted at its default.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        form.findViewById(R.id.endtime_layout).performClick();
        // One row down on the end dialog's first wheel makes the end differ from the start; with
        // both left at their defaults the form refuses, as the next test shows.
        nextRow(ShadowDialog.getLatestDialog().findViewById(R.id.num_1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        type(form, R.id.et_content, "咳嗽发烧，去医院检查。");
        // Name and type are joined into one string, so a mismatch shows both.
        assertEquals("张小红 | 病假", text(form, R.id.txt_name) + " | " + text(form, R.id.tv_type));

        // The title's right button submits, and a confirm dialog follows.
        form.findViewById(R.id.page_title_more_txt).performClick();
        pass(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // The form finishes only once the request has been sent.
        waitUntil("the request sent", form::isFinishing);
        // New requests are appended, so the last element is the one just sent.
        State.Leave sent = backend.state().leaves.get(backend.state().leaves.size() - 1);
        assertEquals("2002 2 咳嗽发烧，去医院检查。 5003", sent.childId + " " + sent.type + " " + sent.content + " " + sent.teacherId);
        assertTrue(sent.end > sent.start);
        waitUntil("the list with it", () -> screenText(list).contains("咳嗽发烧，去医院检查。"));
    }

    /** I2: a start equal to the end is refused on the form; nothing is sent. */
    @Test
    public void i2SameStartAndEndRefused() {
        Activity form = newRequest(openLeaves());
        form.findViewById(R.id.child_layout).performClick();
        Intent pick = shadowOf(form).peekNextStartedActivity();
        Activity children = next(form);
        click(children, "张小明");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(children).getResultIntent());
        form.findViewById(R.id.ll_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        form.findViewById(R.id.sendtime_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        form.findViewById(R.id.endtime_layout).performClick();
        // All three dialogs are confirmed at their defaults, so the start and the end are equal.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        type(form, R.id.et_content, "家里有事。");

        form.findViewById(R.id.page_title_more_txt).performClick();
        pass(Duration.ofMillis(100));
        assertEquals("开始时间不能与结束时间相同", ShadowToast.getTextOfLatestToast());
        // Still only the three seeded requests, so nothing reached the backend.
        assertEquals(3, backend.state().leaves.size());
        assertFalse(form.isFinishing());
    }

    private Activity openLeaves() {
        MainActivity main = loginAsParent();
        // Waits for the class name on home, so the log-in data is loaded before the tile is
        // tapped.
        waitUntil("home", () -> screenText(main).contains("三年级(1)班"));
        main.findViewById(R.id.ll_leave_box).performClick();
        Activity list = next(main);
        // A seeded request showing means the first page has arrived.
        waitUntil("the requests", () -> screenText(list).contains("参加市里的书法比赛。"));
        return list;
    }

    private Activity newRequest(Activity list) {
        list.findViewById(R.id.page_title_more_txt).performClick();
        return next(list);
    }

    /** Taps the row under the picker's selected one and lets the wheel settle there. */
    private void nextRow(NumberPickerView picker) {
        // Lets the dialog lay out, so the picker has a height before it is measured.
        pass(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // Aims a fifth of the height below the centre, at the row under the selected one; for
        // example, a 500 px picker gives y = 250 + 100 = 350.
        float y = picker.getHeight() / 2f + picker.getHeight() / 5f;
        // Down and up at the same point, 50 ms apart, read as a tap rather than a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.getWidth() / 2f, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, picker.getWidth() / 2f, y, 0));
        // Half a second lets the scroll animation run; computeScroll then applies its final
        // offset, so the new row becomes the selected one.
        pass(Duration.ofMillis(500));
        picker.computeScroll();
    }
}
