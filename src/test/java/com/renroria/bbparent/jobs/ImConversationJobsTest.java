/*
 * Checks the messages tab: that IM signs in and shows group and sender names, that the unread
 * badge equals the sum of the rows' counts, that the title follows the connection state across a
 * backend restart, that long-press menus pin, unpin and delete conversations, and that system
 * conversations open their own screens. The tests read the list through rows(main), whose entries
 * join the title, the preview and the unread count with " | ", and unreadTotal parses the last
 * field of each.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.im.NoticeHelperActivity;
import com.renroria.bbparent.activitys.im.ParentClassActivity;
import com.renroria.bbparent.activitys.mutually.MutuallyMsgActivity;

import org.junit.Test;

import backend.Backend;

/**
 * J1-J4: signing in to IM with the unread badge, the conversation list and its connection state,
 * pinning and deleting conversations, and the system conversations.
 */
public class ImConversationJobsTest extends ImJobsTestCase {
    private static final String PARENT_IM = "bb_user_1001_3";

    private static int unreadTotal(Activity main) {
        int total = 0;
        for (String row : rows(main)) {
            // Takes what follows the last "| ": a row ending "| 2" adds 2, and a row whose count
            // field is empty adds 0.
            String count = row.substring(row.lastIndexOf("| ") + 2);
            total += count.isEmpty() ? 0 : Integer.parseInt(count);
        }
        return total;
    }

    private static String imTitle(Activity main) {
        return text(main.findViewById(R.id.tv_im_title));
    }

    /**
     * Trims, so spacing around the badge or title text doesn't break the equality checks.
     */
    private static String text(android.view.View view) {
        return ((android.widget.TextView) view).getText().toString().trim();
    }

    @Test
    public void j1_signsInKeepsGroupAndMemberNamesAndBadgesTheUnread() {
        MainActivity main = messagesTab();
        // the group's name comes from the group info provider, the sender's from the group member provider
        await("group and member names", () -> rows(main).contains("三年级(1)班家长群 | 王小刚爸爸: 收到，谢谢李老师。 | 2"));
        // The badge must equal the sum over the rows, and after one more private message it must
        // read one higher.
        int unread = unreadTotal(main);
        assertEquals(String.valueOf(unread), text(main.findViewById(R.id.msg_unread)));

        backend.im().deliverText(PARENT_IM, "private", "bb_user_5002_1", "bb_user_5002_1", "明天数学课带尺子。", null);
        await("the badge to count the new message", () -> String.valueOf(unread + 1).equals(text(main.findViewById(R.id.msg_unread))));
    }

    @Test
    public void j2_listsTheConversationsAndTheConnectionState() throws Exception {
        MainActivity main = messagesTab();
        // When connected the title is just the tab name; while the backend is down it gains a
        // network-unavailable suffix.
        await("connected", () -> "消息".equals(imTitle(main)));
        await("the group row", () -> rows(main).contains("一年级(2)班家长群 | 赵敏老师: 周三英语角欢迎家长参加。 | 1"));
        assertTrue(rows(main).toString(), rows(main).contains("语文老师(李芳) | 小明爸爸您好，小明最近朗读进步很大！ | 1"));
        assertTrue(rows(main).contains("家长课堂 | 幼小衔接家长指南 | 1"));

        backend.stop();
        await("the lost connection", () -> "消息(网络不可用)".equals(imTitle(main)));
        // Restarts on the same port and replaces the field, so later calls use the new backend.
        backend = Backend.start(PORT);
        await("connected again", () -> "消息".equals(imTitle(main)));
    }

    @Test
    public void j3_pinsUnpinsAndDeletesAConversation() {
        MainActivity main = messagesTab();
        String teacher = "英语老师(赵敏)";
        longPressRow(main, teacher);
        clickDialog("置顶会话");
        // Pinning moves the row to index 0; after unpinning it must be anywhere but 0, and after
        // deleting rowOf returns a negative index.
        await("the pinned conversation on top", () -> rowOf(main, teacher) == 0);

        longPressRow(main, teacher);
        clickDialog("取消置顶");
        await("the conversation back in time order", () -> rowOf(main, teacher) > 0);

        longPressRow(main, teacher);
        clickDialog("删除会话");
        await("the conversation gone", () -> rowOf(main, teacher) < 0);
    }

    @Test
    public void j4_opensTheSystemConversations() {
        MainActivity main = messagesTab();
        // Each start is checked right after its tap, and the tests keep tapping rows of the same
        // main screen.
        tapRow(main, "通知助手");
        assertEquals(NoticeHelperActivity.class, next(main).getClass());
        tapRow(main, "家长课堂");
        assertEquals(ParentClassActivity.class, next(main).getClass());
        tapRow(main, "互动消息");
        assertEquals(MutuallyMsgActivity.class, next(main).getClass());
    }

    @Test
    public void j4_anUnknownSystemConversationAsksForAnUpdate() {
        MainActivity main = messagesTab();
        // A system sender that no screen handles; its row shows the raw id as its title.
        backend.im().deliverText(PARENT_IM, "system", "bb_sys_9", "bb_sys_9", "新功能上线啦", null);
        await("the new system conversation", () -> rowOf(main, "bb_sys_9") >= 0);
        tapRow(main, "bb_sys_9");
        // Gives the tap time to take effect, then expects the update dialog and no started
        // activity.
        pass(java.time.Duration.ofMillis(500));
        assertTrue(dialogText(), dialogText().contains("当前版本不支持查看，请更新版本"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
