/*
 * Shared base for the IM job tests on top of AppTestCase. It reads the IM kit's list views by
 * asking their adapters to build each row afresh, rather than relying on laid-out children.
 * Conversation rows are flattened into "title | content | unread" strings, and rowOf, tapRow and
 * longPressRow locate a conversation by its title prefix. The RecyclerView helpers force a tall
 * layout so every view holder exists. messagesTab must come first, because it logs in, and chat()
 * must follow the click that started the chat screen.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.im.ConversationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helpers of the IM job tests: the messages tab, its conversation rows, the chat screen (opened
 * through its rong:// link) and its message rows.
 */
public abstract class ImJobsTestCase extends AppTestCase {
    /** Lets the main looper's clock run (timers of the IM client and of the screens) until the condition holds (at most 20 s). */
    protected void await(String what, Callable<Boolean> condition) {
        // Checks the condition every 100 ms of looper time.
        waitUntil(what, condition, Duration.ofMillis(100), 20000);
    }

    /** Logs in as the seed parent, opens the messages tab and waits until the seed conversations are listed. */
    protected MainActivity messagesTab() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_msg).performClick();
        // Waits for at least seven rows, so later lookups don't miss conversations that are still
        // loading.
        await("the seed conversations", () -> rows(main).size() >= 7);
        return main;
    }

    /**
     * The list belongs to the kim library, so its id comes from that library's R.
     */
    protected static ListView conversationList(Activity main) {
        return main.findViewById(online.talberex.kim.R.id.kim_conversation_list);
    }

    /** Each conversation row as "title | content | unread". */
    protected static List<String> rows(Activity main) {
        ListView list = conversationList(main);
        List<String> rows = new ArrayList<>();
        // Each row is built with a null convertView, so every call makes a new view. The unread
        // badge counts only when visible: a row with a hidden badge reads like "Title | last text
        // | " with an empty third field.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView unread = v.findViewById(online.talberex.kim.R.id.kim_conv_unread);
            rows.add(((TextView) v.findViewById(online.talberex.kim.R.id.kim_conv_title)).getText() + " | "
                    + ((TextView) v.findViewById(online.talberex.kim.R.id.kim_conv_content)).getText() + " | "
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
        }
        return rows;
    }

    protected static int rowOf(Activity main, String title) {
        List<String> rows = rows(main);
        for (int i = 0; i < rows.size(); i++) {
            // Matching on title plus the separator keeps a short title from matching a longer one
            // that starts with it, for example "A" against "AB". A title that is not found yields
            // -1, which callers test with >= 0 or == 0.
            if (rows.get(i).startsWith(title + " | ")) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row once it shows under this title (group and member names come in from their providers). */
    protected void tapRow(Activity main, String title) {
        await("the row " + title, () -> rowOf(main, title) >= 0);
        ListView list = conversationList(main);
        // The position is looked up again after the wait, because the awaited condition keeps no
        // result.
        int position = rowOf(main, title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected void longPressRow(Activity main, String title) {
        await("the row " + title, () -> rowOf(main, title) >= 0);
        ListView list = conversationList(main);
        int position = rowOf(main, title);
        // Calls the list's long-click listener directly instead of simulating a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
    }

    /** A row of a RecyclerView, laid out (the list is laid out tall enough to hold every row). */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measures exactly 1080 by 20000 px and lays out, so the RecyclerView binds every row that
        // fits. Rows beyond that height have no holder and yield null; each call lays the list out
        // again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The laid-out row of a RecyclerView that shows this text. */
    protected static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(list, i).itemView;
            // Each iteration goes through row(), so the list is laid out again for every row it
            // checks.
            if (find(item, text) != null) {
                return item;
            }
        }
        // fail throws, so the null return is never reached.
        fail("no row " + text);
        return null;
    }

    /** The chat screen the given screen opened, once it shows its title. */
    protected ConversationActivity chat(Activity from, String title) {
        ConversationActivity chat = next(from);
        // The title must contain the expected name, which can arrive later than the screen itself.
        await("the chat with " + title, () -> find(chat.findViewById(R.id.page_title), title) != null);
        return chat;
    }

    // ---- the chat screen

    protected static ListView messageList(ConversationActivity chat) {
        // The message list is the Rong IM kit's own view, found by the kit's id.
        return chat.findViewById(io.rong.imkit.R.id.rc_list);
    }

    /** The texts of the chat's message rows (text, voice, location, notices). */
    protected static List<String> messages(ConversationActivity chat) {
        ListView list = messageList(chat);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each message row becomes one string of all its texts, so voice, location and notice
            // rows are listed as well.
            texts.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    protected static View messageRow(ConversationActivity chat, String text) {
        ListView list = messageList(chat);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        // The failure message lists every message text, to show what the chat held.
        fail("no message " + text + " in " + messages(chat));
        return null;
    }

    /** Types into the chat's input and taps send. */
    protected static void send(ConversationActivity chat, String text) {
        io.rong.imkit.RongExtension bar = chat.findViewById(io.rong.imkit.R.id.rc_extension);
        bar.getInputEditText().setText(text);
        // The send button is found by its label from the kit's string resource, not by id.
        click(bar, chat.getString(io.rong.imkit.R.string.rc_send));
    }

    /** The IM server's history of a user (what was sent and received), as JSON. */
    protected String imHistory(String imUserId) {
        return backend.im().historyJson(imUserId);
    }
}
