/*
 * Orders instant-messaging conversation lists in place for display. Both public methods apply the
 * same rules, one to UI conversation wrappers and one to raw conversations. Pinned (top)
 * conversations come first. Within the same pin state, the later effective time comes first, and
 * that time also counts per-target pin and draft timestamps read from the current user's Ksp
 * store. Each method returns the list it was given.
 */
package online.talberex.kim.serviceimpl.rc.util;

import android.support.annotation.NonNull;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.store.Ksp;

public class ConversationUtil {

    /**
     * Sorts the given list in place and returns the same instance; Collections.sort is stable, so
     * items the comparator ties keep their earlier relative order.
     */
    public static List<UIConversation> sortUiConversations(@NonNull List<UIConversation> uiConversations){
        Comparator<UIConversation> comparator = new Comparator<UIConversation>() {
            @Override
            public int compare(UIConversation data1, UIConversation data2) {
                int diff = 0;
                // Null entries sort after every non-null entry, and two nulls tie.
                if (data1 == null && data2 == null) {
                    diff = 0;
                } else if (data1 != null && data2 == null) {
                    diff = -1;
                } else if (data1 == null && data2 != null) {
                    diff = 1;
                } else {
                    // Pin state is compared before any time, so a pinned conversation with an old
                    // time still precedes an unpinned one.
                    if (data1.isTop() && !data2.isTop()) {
                        diff = -1;
                    } else if (!data1.isTop() && data2.isTop()) {
                        diff = 1;
                    } else {
                        long data1SetTopTime = 0;
                        long data2SetTopTime = 0;
                        long data1SetDraftTime = 0;
                        long data2SetDraftTime = 0;
                        // Stored timestamps are keyed by target id with setTopTime_ and
                        // setDraftTime_ prefixes; when no store is available they stay 0 and only
                        // the conversation time counts.
                        Ksp ksp = ImConfigHolder.getInstance().getImUserSp();
                        if (ksp != null) {
                            data1SetTopTime = ksp.getLongValue("setTopTime_" + data1.getConversationTargetId(), 0L);
                            data2SetTopTime = ksp.getLongValue("setTopTime_" + data2.getConversationTargetId(), 0L);
                            data1SetDraftTime = ksp.getLongValue("setDraftTime_" + data1.getConversationTargetId(), 0L);
                            data2SetDraftTime = ksp.getLongValue("setDraftTime_" + data2.getConversationTargetId(), 0L);
                        }
                        // The effective time is the largest of pin time, conversation time and
                        // draft time. For example, A with time 100 and draft 300 gets 300, and B
                        // with time 250 and no stored values gets 250, so A sorts first.
                        long data1CheckTime = Math.max(data1SetTopTime, data1.getUIConversationTime());
                        data1CheckTime = Math.max(data1SetDraftTime, data1CheckTime);
                        long data2CheckTime = Math.max(data2SetTopTime, data2.getUIConversationTime());
                        data2CheckTime = Math.max(data2SetDraftTime, data2CheckTime);
                        if (data1CheckTime == data2CheckTime) {
                            diff = 0;
                        } else {
                            // A later effective time returns -1, which puts newer conversations
                            // first.
                            diff = (data1CheckTime > data2CheckTime) ? -1 : 1;
                        }
                    }
                }
                return diff;
            }
        };
        // Any exception raised while sorting is printed and swallowed rather than passed to the
        // caller, and the list is still returned.
        try {
            Collections.sort(uiConversations, comparator);
        } catch (Exception e){
            e.printStackTrace();
        }
        return uiConversations;
    }

    /**
     * Applies the same rules as sortUiConversations to raw conversations, taking the target id
     * from getTargetId and the conversation time from getSentTime.
     */
    public static List<Conversation> sortConversations(@NonNull List<Conversation> conversations){
        Comparator<Conversation> comparator = new Comparator<Conversation>() {
            @Override
            public int compare(Conversation data1, Conversation data2) {
                int diff = 0;
                if (data1 == null && data2 == null) {
                    diff = 0;
                } else if (data1 != null && data2 == null) {
                    diff = -1;
                } else if (data1 == null && data2 != null) {
                    diff = 1;
                } else {
                    if (data1.isTop() && !data2.isTop()) {
                        diff = -1;
                    } else if (!data1.isTop() && data2.isTop()) {
                        diff = 1;
                    } else {
                        long data1SetTopTime = 0;
                        long data2SetTopTime = 0;
                        long data1SetDraftTime = 0;
                        long data2SetDraftTime = 0;
                        Ksp ksp = ImConfigHolder.getInstance().getImUserSp();
                        if (ksp != null) {
                            data1SetTopTime = ksp.getLongValue("setTopTime_" + data1.getTargetId(), 0L);
                            data2SetTopTime = ksp.getLongValue("setTopTime_" + data2.getTargetId(), 0L);
                            data1SetDraftTime = ksp.getLongValue("setDraftTime_" + data1.getTargetId(), 0L);
                            data2SetDraftTime = ksp.getLongValue("setDraftTime_" + data2.getTargetId(), 0L);
                        }
                        // Here the message sent time takes the place of the UI conversation time
                        // in the max.
                        long data1CheckTime = Math.max(data1SetTopTime, data1.getSentTime());
                        data1CheckTime = Math.max(data1SetDraftTime, data1CheckTime);
                        long data2CheckTime = Math.max(data2SetTopTime, data2.getSentTime());
                        data2CheckTime = Math.max(data2SetDraftTime, data2CheckTime);
                        if (data1CheckTime == data2CheckTime) {
                            diff = 0;
                        } else {
                            diff = (data1CheckTime > data2CheckTime) ? -1 : 1;
                        }
                    }
                }
                return diff;
            }
        };
        try {
            // As above, sort failures are printed and the list is returned regardless.
            Collections.sort(conversations, comparator);
        } catch (Exception e){
            e.printStackTrace();
        }
        return conversations;
    }
}
