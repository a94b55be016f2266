/*
 * Robolectric tests for received notices and other feed items. They cover opening a detail from
 * the home feed or the to-do card, expanding it, answering its receipt, and deleting items. Each
 * test logs in as the parent and drives the screens through AppTestCase helpers. It then checks
 * both the UI and the backend's receipts map, which is keyed by feed id and child id joined with
 * an underscore, as in 11_2001. Some tests change backend state before login so the app loads the
 * edited data.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.fileopen.FileOpenActivity;
import com.velrorix.lib.ui.activitys.CourseWareActivity;
import com.velrorix.lib.ui.activitys.HyperWebViewActivity;
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.pt.common.PTChooseNoticeSelectActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.State;

/** Jobs C1-C4: read a notice, answer its receipt, see the receipt, delete received items. */
public class NoticeJobsTest extends AppTestCase {

    /**
     * The collapsed notice must show only a count per attachment kind and no file name. Expanding
     * it must list every attachment, show the media list and player, and drop the expand link.
     */
    @Test
    public void readNoticeFromHomeCardAndExpandIt() {
        MainActivity main = loginAsParent();
        Activity detail = openFromFeed(main, "春游通知");
        waitUntil("the notice", () -> screenText(detail).contains("展开全文"));
        String collapsed = screenText(detail);
        assertTrue(collapsed, collapsed.contains("张小明的通知") && collapsed.contains("准备好午餐和饮用水"));
        assertTrue(collapsed, collapsed.contains("链接 1") && collapsed.contains("语音 1") && collapsed.contains("影像 2")
                && collapsed.contains("文件 2") && collapsed.contains("课件 1"));
        assertFalse(collapsed, collapsed.contains("春游安排.pdf"));

        click(detail, "展开全文");
        pass(Duration.ofMillis(300));
        String expanded = screenText(detail);
        assertTrue(expanded, expanded.contains("春游路线") && expanded.contains("春游安排.pdf")
                && expanded.contains("物品清单.docx") && expanded.contains("春游安全课件"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.media_list).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_player).getVisibility());
        assertFalse(expanded, expanded.contains("展开全文"));
        // Reading is recorded per feed and child: feed 11 for child 2001.
        assertTrue(backend.state().receipts.get("11_2001").read);

        String base = base();
        click(detail, "春游路线");
        // Each click starts an activity without showing it. getNextStartedActivity hands out
        // started intents in order, so each check consumes the intent of the click just before it.
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(HyperWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(base + "/pages/link/11", link.getStringExtra("web_url"));
        click(detail, "春游安全课件");
        Intent kj = shadowOf(detail).getNextStartedActivity();
        assertEquals(CourseWareActivity.class.getName(), kj.getComponent().getClassName());
        // Only the prefix is compared, because the courseware address carries query parameters
        // after kj100?.
        assertTrue(kj.getStringExtra("url"), kj.getStringExtra("url").startsWith(base + "/mobi/teacher/banban/slide/kj100?"));
        click(detail, "春游安排.pdf");
        assertEquals(FileOpenActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openNoticeFromToDoCard() {
        MainActivity main = loginAsParent();
        // The to-do card is clicked only after its pending-count text has loaded.
        waitUntil("the to-do count", () -> screenText(main).contains("条待处理的消息"));
        main.findViewById(R.id.cv_todo).performClick();
        Activity todo = next(main);
        waitUntil("the to-do list", () -> find(todo.getWindow().getDecorView(), "春游通知") != null);
        click(todo, "春游通知");
        Activity detail = next(todo);
        assertEquals(PTNoticeDetailActivity.class, detail.getClass());
        waitUntil("the notice", () -> screenText(detail).contains("准备好午餐和饮用水"));
    }

    @Test
    public void answerReceiptAfterBackPressReminder() {
        MainActivity main = loginAsParent();
        Activity detail = openFromFeed(main, "春游通知");
        waitUntil("the receipt bar", () -> screenText(detail).contains("提交回执"));

        // With no receipt answered yet, a back press must show the reminder dialog and leave the
        // detail open.
        detail.onBackPressed();
        pass(Duration.ofMillis(300));
        assertTrue(dialogText(), dialogText().contains("你还没有提交回执"));
        assertFalse(detail.isFinishing());
        clickDialog("去提交");
        Activity choose = next(detail);
        assertEquals(PTChooseNoticeSelectActivity.class, choose.getClass());
        pass(Duration.ofMillis(300));
        assertTrue(dialogText(), dialogText().contains("请选择回执") && dialogText().contains("不参加"));

        clickDialog("不参加");
        // The choice dialog's OK button is pressed by its id rather than by its text.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        pass(Duration.ofMillis(300));
        assertTrue(dialogText(), dialogText().contains("提交后不可修改"));
        clickDialog("确定");
        // Choosing 不参加 is stored as select id 2, and selectBy is the logged-in parent's id 1001.
        waitUntil("the receipt stored", () -> "2".equals(backend.state().receipts.get("11_2001").selectId));
        assertEquals("1001", backend.state().receipts.get("11_2001").selectBy);

        waitUntil("my receipt on the notice", () -> screenText(detail).contains("爸爸提交了回执"));
        // Once the receipt is answered, the choose bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_choose_select).getVisibility());
    }

    @Test
    public void receiptNeedsAChoice() {
        MainActivity main = loginAsParent();
        scrollTo(main, "春游通知");
        // the card's own button
        click(main, "去选择");
        Activity choose = next(main);
        assertEquals(PTChooseNoticeSelectActivity.class, choose.getClass());
        pass(Duration.ofMillis(300));
        // Pressing OK with nothing chosen only shows a toast, and the server's selectId stays
        // null.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        pass(Duration.ofMillis(300));
        assertTrue(toastText(), toastText().contains("请选择回执"));
        assertNull(backend.state().receipts.get("11_2001").selectId);
    }

    @Test
    public void seeMySubmittedReceipt() {
        // The seeded receipt for feed 11 and child 2001 has select id 1, chosen by user 1002. Its
        // time is now in seconds minus 600, that is ten minutes ago. Seeding it before login makes
        // the detail load an already-answered receipt.
        State.Receipt rc = new State.Receipt();
        rc.feedId = 11;
        rc.childId = "2001";
        rc.read = true;
        rc.selectId = "1";
        rc.selectBy = "1002";
        rc.selectTime = System.currentTimeMillis() / 1000 - 600;
        backend.state().receipts.put("11_2001", rc);

        MainActivity main = loginAsParent();
        Activity detail = openFromFeed(main, "春游通知");
        waitUntil("my receipt", () -> screenText(detail).contains("提交了回执"));
        String text = screenText(detail);
        // The answer from user 1002 is shown as 妈妈提交了回执, while the answer from 1001 in the test
        // above shows 爸爸.
        assertTrue(text, text.contains("张小明") && text.contains("妈妈提交了回执"));
        RecyclerView options = detail.findViewById(R.id.parent_select_list);
        String checked = "";
        // Collects the names of the laid-out rows whose check mark is visible. The result must be
        // exactly 参加, so select id 1 maps to that row and no other row is checked.
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (row.findViewById(R.id.iv_check).getVisibility() == View.VISIBLE) {
                checked += ((TextView) row.findViewById(R.id.tv_name)).getText();
            }
        }
        assertEquals("参加", checked);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_choose_select).getVisibility());
        // With the receipt already submitted, a back press finishes the detail without a reminder.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deleteEveryKindOfItemFromItsDetail() {
        // a task can be deleted once it has ended
        State.Feed task = null;
        // Finds feed 14 by id; if several feeds share the id, the last one wins. task stays null
        // if none matches.
        for (State.Feed f : backend.state().feeds) {
            task = f.id == 14 ? f : task;
        }
        // fixTime is in seconds. Subtracting 3600 puts the end one hour in the past before login
        // loads the feed.
        task.fixTime = System.currentTimeMillis() / 1000 - 3600;
        MainActivity main = loginAsParent();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Each pair holds a feed id and the title used to find its card. The id also builds the
        // receipt key together with child 2001.
        String[][] items = {{"11", "春游通知"}, {"14", "数学口算练习"}, {"15", "课后服务意向调查"},
                {"16", "每日阅读打卡"}, {"17", "期中成绩单"}};
        for (String[] item : items) {
            Activity detail = openFromFeed(main, item[1]);
            // The more button appears only once the detail has loaded, so the test waits for it
            // before clicking.
            waitUntil("the more button", () -> detail.findViewById(R.id.page_title_more_btn).getVisibility() == View.VISIBLE);
            detail.findViewById(R.id.page_title_more_btn).performClick();
            pass(Duration.ofMillis(300));
            clickDialog("删除");
            pass(Duration.ofMillis(300));
            assertTrue(dialogText(), dialogText().contains("删除后将不再显示在您的列表中"));
            clickDialog("确定");
            // Deletion is a flag on the receipt rather than a removal, and the detail screen must
            // finish as well.
            waitUntil(item[1] + " deleted", () -> backend.state().receipts.get(item[0] + "_2001").deleted && detail.isFinishing());
            // Every bean still in the home list's adapter is checked, so the deleted id must also
            // be gone from the feed.
            for (HomeBean bean : ((CommonRecyclerAdapter<HomeBean>) list.getAdapter()).getDatas()) {
                assertFalse(item[1] + " still in the feed", String.valueOf(bean.ann_id).equals(item[0]));
            }
        }
    }
}
