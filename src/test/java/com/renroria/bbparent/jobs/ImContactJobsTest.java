/*
 * Walks the contact book and group screens: finding a teacher under each class and messaging them,
 * opening a joined group's chat, opening a teacher's profile and chatting from it, and viewing
 * another parent from the group's member list. contactBook opens the book from the messages tab
 * and waits for five rows: the joined-groups entry at row 0, then the class headers and teachers
 * that j8 reads. Each test then clicks a chosen view inside a row, takes the next started screen,
 * and checks its text or the backend's IM history.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.im.ParentProfileActivity;
import com.renroria.bbparent.activitys.im.TeacherProfileActivity;
import com.renroria.bbparent.adapter.ContactAdapter;
import com.renroria.bbparent.im.ContactBookActivity;
import com.renroria.bbparent.im.ConversationActivity;
import com.renroria.bbparent.im.DiscussMemberActivity;
import com.renroria.bbparent.im.DiscussSettingActivity;
import com.renroria.bbparent.im.JoinedGroupsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * J8-J11: the contact book, my group chats, a teacher's profile and a parent's profile in a group.
 */
public class ImContactJobsTest extends ImJobsTestCase {

    private ContactBookActivity contactBook() {
        MainActivity main = messagesTab();
        main.findViewById(R.id.iv_im_contact).performClick();
        ContactBookActivity book = next(main);
        RecyclerView list = book.findViewById(R.id.contact_list);
        await("the teachers", () -> list.getAdapter().getItemCount() == 5);
        return book;
    }

    @Test
    public void j8_findsATeacherByClassAndMessagesThem() {
        ContactBookActivity book = contactBook();
        RecyclerView list = book.findViewById(R.id.contact_list);
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // Starts at 1, skipping row 0, which holds the joined-groups entry j9 uses; each label is
        // the group name, then ▸ for a class header row or · for a teacher under it, then the
        // row's name.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            names.add(adapter.getGroupName(i) + (adapter.isItemHeader(i) ? " ▸ " : " · ")
                    + ((TextView) row(list, i).itemView.findViewById(R.id.tv_item_child_name)).getText());
        }
        // each class under its header, its teachers in pinyin order
        assertEquals("[三年级(1)班 ▸ 语文老师(李芳), 三年级(1)班 · 数学老师(王刚), "
                + "一年级(2)班 ▸ 数学老师(王刚), 一年级(2)班 · 英语老师(赵敏)]", names.toString());

        // The chat button inside that teacher's row opens the private conversation directly.
        rowWithText(list, "英语老师(赵敏)").findViewById(R.id.btn_chat).performClick();
        ConversationActivity chat = chat(book, "英语老师(赵敏)");
        send(chat, "赵老师好，小红这周英语作业有哪些？");
        // The message must reach the history of bb_user_5003_1, the id of the teacher picked.
        await("the message at the teacher", () -> imHistory("bb_user_5003_1").contains("赵老师好，小红这周英语作业有哪些？"));
    }

    @Test
    public void j9_opensOneOfMyGroupChats() {
        ContactBookActivity book = contactBook();
        // The joined-groups entry sits in the first row of the contact list.
        row(book.findViewById(R.id.contact_list), 0).itemView.findViewById(R.id.layout_joined).performClick();
        JoinedGroupsActivity groups = next(book);
        RecyclerView list = groups.findViewById(R.id.rv_list);
        // At least three groups must load; only the one tapped next matters to the test.
        await("my groups", () -> list.getAdapter().getItemCount() >= 3);
        rowWithText(list, "一年级(2)班家长群").performClick();
        ConversationActivity chat = chat(groups, "一年级(2)班家长群");
        await("the group's messages", () -> messages(chat).toString().contains("周三英语角欢迎家长参加。"));
    }

    @Test
    public void j10_viewsATeacherAndChatsFromTheProfile() {
        ContactBookActivity book = contactBook();
        // The row's layout_item opens the profile, whereas btn_chat in j8 opens the chat.
        rowWithText(book.findViewById(R.id.contact_list), "语文老师(李芳)").findViewById(R.id.layout_item).performClick();
        TeacherProfileActivity profile = next(book);
        // The class name is the sign that the profile has loaded; the teacher's name is checked
        // after it.
        await("the teacher's profile", () -> screenText(profile).contains("三年级(1)班"));
        assertTrue(screenText(profile), screenText(profile).contains("李芳"));

        profile.findViewById(R.id.start_chat_btn).performClick();
        ConversationActivity chat = chat(profile, "语文老师(李芳)");
        // The profile's chat button leads to the same conversation, with its seeded message shown.
        await("the earlier message", () -> messages(chat).toString().contains("小明爸爸您好，小明最近朗读进步很大！"));
    }

    @Test
    public void j11_viewsAParentOfTheGroup() {
        MainActivity main = messagesTab();
        tapRow(main, "三年级(1)班家长群");
        ConversationActivity chat = chat(main, "三年级(1)班家长群");
        // The title bar's more button opens the group settings, and from there the member list.
        chat.findViewById(R.id.page_title_more_btn).performClick();
        DiscussSettingActivity settings = next(chat);
        await("the group's details", () -> screenText(settings).contains("三年级(1)班家长群"));
        settings.findViewById(R.id.discuss_users).performClick();
        DiscussMemberActivity members = next(settings);
        RecyclerView list = members.findViewById(R.id.data_list);
        await("the members", () -> list.getAdapter().getItemCount() >= 5);
        // click_layout in that member's row opens the parent's profile, whose group nickname field
        // is checked below.
        rowWithText(list, "王强").findViewById(R.id.click_layout).performClick();
        ParentProfileActivity profile = next(members);
        await("the parent's profile", () -> screenText(profile).contains("王小刚"));
        assertEquals("王小刚爸爸", ((TextView) profile.findViewById(R.id.tv_group_nickname)).getText().toString());
    }
}
