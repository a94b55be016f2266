/*
 * Drives the parent app's group and private chat settings under Robolectric, then checks both the
 * screens and the backend's state or IM history afterwards. Each test reaches a chat through
 * chatFromList, which also stores the main screen in the main field so the pin tests can read the
 * conversation order afterwards. groupSettings opens the settings screen from the chat's title
 * button and returns only once the group name has loaded. Clearing and leaving go through a
 * dialog: the test clicks the action, lets the clock run briefly, then confirm() presses OK.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.im.TeacherProfileActivity;
import com.renroria.bbparent.activitys.userinfo.FeedbackActivity;
import com.renroria.bbparent.im.ChatMemberDetailActivity;
import com.renroria.bbparent.im.ContactBookActivity;
import com.renroria.bbparent.im.ConversationActivity;
import com.renroria.bbparent.im.DiscussMemberActivity;
import com.renroria.bbparent.im.DiscussSettingActivity;
import com.renroria.bbparent.im.JoinedGroupsActivity;
import com.renroria.bbparent.im.MessageHistoryActivity;
import com.renroria.bbparent.im.NickNameActivity;
import com.renroria.bbparent.adapter.DiscussMemberAdapter;
import com.velrorix.lib.ui.activitys.DiscussThemeActivity;

import org.junit.Test;

import backend.State;

/**
 * J14-J19: group chat settings (members, mute, pin, clear, report), the group's topic, my nickname
 * in the group, leaving a group, private chat settings and searching a conversation's history.
 */
public class ImGroupSettingJobsTest extends ImJobsTestCase {
    /**
     * Titles as the conversation list shows them; rowOf matches them against the start of each
     * row.
     */
    private static final String GROUP = "三年级(1)班家长群";
    private static final String TEACHER = "语文老师(李芳)";

    /**
     * Set by chatFromList and read afterwards by the pin assertions; a test that never opens the
     * messages tab leaves it unset.
     */
    private MainActivity main;

    private ConversationActivity chatFromList(String title) {
        main = messagesTab();
        tapRow(main, title);
        return chat(main, title);
    }

    private DiscussSettingActivity groupSettings(ConversationActivity chat) {
        chat.findViewById(R.id.page_title_more_btn).performClick();
        DiscussSettingActivity settings = next(chat);
        // The name arrives asynchronously, so returning earlier would let a test read or act on an
        // empty settings screen.
        await("the group's details", () -> ((TextView) settings.findViewById(R.id.groupName)).getText().length() > 0);
        return settings;
    }

    /**
     * Acts on whichever dialog was shown last, so it must run after the click that opens the
     * dialog and after the clock has passed.
     */
    private static void confirm() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
    }

    /**
     * A linear search over the backend's talks that fails the test when the id is missing, so
     * callers never get null.
     */
    private State.Talk talk(long id) {
        for (State.Talk t : backend.state().talks) {
            if (t.id == id) {
                return t;
            }
        }
        throw new AssertionError("no talk " + id);
    }

    @Test
    public void j14_listsTheMembersUnderTheirHeaders() {
        DiscussSettingActivity settings = groupSettings(chatFromList(GROUP));
        // The expected count comes from the backend's seed data rather than a literal, and the
        // screen text is the failure message so a mismatch prints what was shown.
        int members = talk(3011).members.size();
        assertTrue(screenText(settings), screenText(settings).contains(String.valueOf(members)));
        settings.findViewById(R.id.discuss_users).performClick();
        DiscussMemberActivity list = next(settings);
        RecyclerView rows = list.findViewById(R.id.data_list);
        // The adapter reports exactly one item per member. Row 0 is flagged as a header, and the
        // group names of the first and last rows show which section comes first and which comes
        // last.
        await("the members", () -> rows.getAdapter().getItemCount() == members);
        DiscussMemberAdapter adapter = (DiscussMemberAdapter) rows.getAdapter();
        assertTrue(adapter.isItemHeader(0));
        assertEquals("全部老师", adapter.getGroupName(0));
        assertEquals("全部家长", adapter.getGroupName(members - 1));
    }

    @Test
    public void j14_mutesAndPinsTheGroup() {
        DiscussSettingActivity settings = groupSettings(chatFromList(GROUP));
        // The notification switch mutes the group and the top switch pins it. The pin is proven by
        // the row moving to position 0, and the mute by that row's not-disturb icon.
        settings.findViewById(R.id.sw_group_notification).performClick();
        settings.findViewById(R.id.sw_group_top).performClick();
        await("the group pinned on top", () -> rowOf(main, GROUP) == 0);
        ListView list = conversationList(main);
        // getView with a null convertView builds a fresh row from the adapter, so no layout pass
        // is needed to read it.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list)
                .findViewById(online.talberex.kim.R.id.kim_conv_not_disturb).getVisibility());
    }

    @Test
    public void j14_clearsTheHistory() {
        ConversationActivity chat = chatFromList(GROUP);
        // Waiting for a known seed message first proves the clear empties a list that really had
        // content.
        await("the history", () -> messages(chat).toString().contains("收到，谢谢李老师。"));
        DiscussSettingActivity settings = groupSettings(chat);
        settings.findViewById(R.id.tv_clear_history).performClick();
        // Lets the dialog come up before confirm looks for it.
        pass(java.time.Duration.ofMillis(300));
        confirm();
        await("the cleared chat", () -> messages(chat).isEmpty());
        await("the toast", () -> toastText().contains("清空成功"));
        // The clear must also reach the IM server, checked through that IM user's history JSON
        // rather than only the local list.
        await("the history cleared on the server", () -> !imHistory("bb_user_1001_3").contains("收到，谢谢李老师。"));
    }

    @Test
    public void j14_reportsTheGroup() {
        DiscussSettingActivity settings = groupSettings(chatFromList(GROUP));
        settings.findViewById(R.id.tv_complain).performClick();
        FeedbackActivity report = next(settings);
        ((EditText) report.findViewById(R.id.et_content)).setText("群里有人发广告");
        report.findViewById(R.id.tv_title_confirm).performClick();
        await("the report sent", () -> report.findViewById(R.id.finish_page).isShown());
        // The report is checked on the backend: a feedback with this user id and exactly the typed
        // content must exist.
        assertTrue(backend.state().feedbacks.stream().anyMatch(f -> f.userId.equals("1001") && f.content.equals("群里有人发广告")));
    }

    @Test
    public void j15_readsTheGroupsTopic() {
        DiscussSettingActivity settings = groupSettings(chatFromList(GROUP));
        // The topic is first read from the settings row, then again on the topic screen, which
        // must also show the author's name.
        assertEquals("请各位家长关注本周春游通知，及时回执。", ((TextView) settings.findViewById(R.id.tv_topic)).getText().toString());
        settings.findViewById(R.id.layout_topic).performClick();
        DiscussThemeActivity topic = next(settings);
        await("the topic", () -> screenText(topic).contains("请各位家长关注本周春游通知，及时回执。"));
        assertTrue(screenText(topic), screenText(topic).contains("李芳"));
    }

    /**
     * Asserts that the editor opens prefilled with the current nickname, types the new one and
     * confirms. It returns without waiting, so each caller awaits its own outcome: the editor
     * finishing, or a refusal toast.
     */
    private NickNameActivity nickname(DiscussSettingActivity settings, String nick) {
        settings.findViewById(R.id.nickname_layout).performClick();
        NickNameActivity edit = next(settings);
        assertEquals("张小明爸爸", ((EditText) edit.findViewById(R.id.input_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.input_name)).setText(nick);
        edit.findViewById(R.id.tv_title_confirm).performClick();
        return edit;
    }

    @Test
    public void j16_setsMyNicknameInTheGroup() {
        DiscussSettingActivity settings = groupSettings(chatFromList(GROUP));
        NickNameActivity edit = nickname(settings, "小明爸爸张伟");
        await("saved", edit::isFinishing);
        // The backend keeps group nicknames per talk, keyed by user id.
        assertEquals("小明爸爸张伟", talk(3011).nicks.get("1001"));
        // Robolectric doesn't deliver activity results on its own, so the editor's result code and
        // intent are handed back to settings against the intent it started; only then does the
        // nickname row update.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小明爸爸张伟", ((TextView) settings.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void j16_aTooLongNicknameIsRefused() {
        DiscussSettingActivity settings = groupSettings(chatFromList(GROUP));
        // This text is longer than the limit the toast names, so the editor must stay open and the
        // backend must hold no nickname for the user.
        NickNameActivity edit = nickname(settings, "一个非常非常非常非常非常非常非常非常长的群昵称啊");
        await("the refusal", () -> toastText().contains("群昵称不能超过20个字"));
        assertFalse(edit.isFinishing());
        assertEquals(null, talk(3011).nicks.get("1001"));
    }

    @Test
    public void j17_leavesAGroupChat() {
        // This group is reached through the contact book and the joined-groups list, not the
        // conversation list.
        main = messagesTab();
        main.findViewById(R.id.iv_im_contact).performClick();
        ContactBookActivity book = next(main);
        // Waits for more than one row; row 0 carries the joined-groups entry tapped next.
        await("the contact book", () -> book.<RecyclerView>findViewById(R.id.contact_list).getAdapter().getItemCount() > 1);
        // row() lays the list out first, because an unlaid RecyclerView has no view holder to
        // click.
        row(book.findViewById(R.id.contact_list), 0).itemView.findViewById(R.id.layout_joined).performClick();
        JoinedGroupsActivity groups = next(book);
        await("my groups", () -> screenText(groups).contains("春游志愿者讨论组"));
        rowWithText(groups.findViewById(R.id.rv_list), "春游志愿者讨论组").performClick();
        DiscussSettingActivity settings = groupSettings(chat(groups, "春游志愿者讨论组"));

        settings.findViewById(R.id.btn_action).performClick();
        pass(java.time.Duration.ofMillis(300));
        confirm();
        // Leaving ends with settings starting an activity; peek waits without consuming it, and
        // the next line consumes it to check it is the main screen.
        await("back on the main screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The backend must have dropped the user from that talk's members.
        assertFalse(talk(3012).members.contains("1001"));
    }

    @Test
    public void j18_privateChatSettings() {
        // A private chat's title button opens a member-detail screen, not group settings.
        ConversationActivity chat = chatFromList(TEACHER);
        chat.findViewById(R.id.page_title_more_btn).performClick();
        ChatMemberDetailActivity settings = next(chat);
        settings.findViewById(R.id.sw_top).performClick();
        await("the chat pinned on top", () -> rowOf(main, TEACHER) == 0);

        settings.findViewById(R.id.iv_photo).performClick();
        // Tapping the photo must start the teacher profile with the teacher's uid as an extra.
        Intent teacher = shadowOf(settings).getNextStartedActivity();
        assertEquals(TeacherProfileActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("5001", teacher.getStringExtra("uid"));

        settings.findViewById(R.id.tv_clear_history).performClick();
        pass(java.time.Duration.ofMillis(300));
        confirm();
        await("the cleared chat", () -> messages(chat).isEmpty());
    }

    @Test
    public void j19_searchesTheGroupsHistory() {
        ConversationActivity chat = chatFromList(GROUP);
        DiscussSettingActivity settings = groupSettings(chat);
        settings.findViewById(R.id.tv_search_history).performClick();
        MessageHistoryActivity search = next(settings);
        ((EditText) search.findViewById(R.id.et_search)).setText("春游");
        ListView results = search.findViewById(online.talberex.kim.R.id.lv_search_list);
        await("the result", () -> results.getAdapter().getCount() == 1);
        // The click uses a freshly built row view, with the position doubling as the item id.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        ConversationActivity found = next(search);
        // The default of 0 means a missing extra fails too; the opened chat must then show the
        // found message.
        assertTrue(found.getIntent().getLongExtra("indexMessageTime", 0) > 0);
        await("the found message", () -> messages(found).toString().contains("各位家长好，本周五春游，请及时回执。"));
        // The search screen closes itself once it has opened the chat.
        assertTrue(search.isFinishing());
    }
}
