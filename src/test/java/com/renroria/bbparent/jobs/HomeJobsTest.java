/*
 * Drives the logged-in main screen against the served backend to check the home feed's paging and
 * refresh, a failed refresh, how the tabs draw, the type filter, the child drawer, the pending
 * count and to-do list, banners and card removal. Each test seeds or changes backend state first,
 * then calls loginAsParent, then polls with waitUntil because the feed loads off the main thread.
 * cardText reads a row by adapter position and cardWith scans attached children, so both see only
 * rows that are laid out; titles reads the adapter's data and so also covers rows off screen. The
 * tall w360dp-h4000dp screen keeps many rows laid out at once.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pt.common.PTNoticeDetailActivity;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.userinfo.TodoListActivity;
import com.renroria.bbparent.adapter.HomeTypeAdapter;
import com.velrorix.lib.reconsitution.entity.HomeBean;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.State;

/** Jobs B1-B6: the home feed of the current child, its filter, the drawer, the to-do list, banners, removing a card. */
@Config(qualifiers = "w360dp-h4000dp")
public class HomeJobsTest extends AppTestCase {

    @Test
    public void feedShowsTheChildsCardsPagesByFeedIdAndRefreshes() {
        // Publishes 25 notices of type 1, dated about 90 days back and one second apart (number i
        // is i seconds later than the oldest), so there is enough data for a second page.
        for (int i = 1; i <= 25; i++) {
            backend.publish(feed(1, "班级通知" + i, -90 * 86400 + i));
        }
        MainActivity main = loginAsParent();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // After one page the adapter is expected to report 21 items, and cards are read from
        // position 1 on.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 21);
        assertTrue(cardText(list, 1).contains("家庭教育讲座"));
        assertTrue(cardText(list, 2).contains("春游通知"));

        // Scrolling far past the end brings the last row into view, after which a second page is
        // expected to grow the count past 21.
        list.scrollBy(0, 1000000);
        waitUntil("the next page", () -> list.getAdapter().getItemCount() > 21);
        int count = list.getAdapter().getItemCount();
        // The last row must be laid out for cardText to read it, hence the scroll and one second
        // of time.
        list.scrollToPosition(count - 1);
        pass(Duration.ofSeconds(1));
        // The oldest notice, number 1, is expected last; the trailing space keeps this check from
        // matching numbers 10 to 19.
        assertTrue(cardText(list, count - 1).contains("班级通知1 "));

        // Time 0 makes feed() leave createTime at 0 instead of an offset from now.
        backend.publish(feed(2, "背诵古诗", 0));
        // Returning to the top and letting 100 ms pass settles the list before the pull gesture.
        list.scrollToPosition(0);
        pass(Duration.ofMillis(100));
        pull(main.findViewById(R.id.refreshLayout), false);
        waitUntil("the refreshed feed", () -> cardText(list, 1).contains("背诵古诗"));
        // Back to 21 items, so a refresh replaces the paged list with a single page instead of
        // appending to it.
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRefreshKeepsTheFeed() throws InterruptedException {
        MainActivity main = loginAsParent();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil("the feed", () -> cardText(list, 1).contains("家庭教育讲座"));
        int count = list.getAdapter().getItemCount();
        // With the backend stopped the refresh request fails; the real sleep gives the network
        // thread time to fail, and pass then runs the main-thread work that follows.
        backend.stop();
        pull(main.findViewById(R.id.refreshLayout), false);
        Thread.sleep(1000);
        pass(Duration.ofSeconds(1));
        assertEquals(count, list.getAdapter().getItemCount());
        assertTrue(cardText(list, 1).contains("家庭教育讲座"));
    }

    /**
     * Each tab of the main screen draws, the selected tab's icon in colour and the others grey; on
     * the home tab the title shows whole in its box, the child's header below it, its three tiles
     * sharing the row.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsDrawWithTheSelectedIconInColour() {
        MainActivity main = loginAsParent();
        waitUntil("the header", () -> screenText(main).contains("三年级(1)班"));
        View box = main.findViewById(R.id.rl_title_real_box);
        View title = main.findViewById(R.id.tv_app_name);
        // The title is not clipped: its top is at or below the box's top padding and its bottom at
        // or above the box's height.
        assertTrue(title.getTop() >= box.getPaddingTop() && title.getBottom() <= box.getHeight());
        // top() compares window positions, so the header and the box can sit under different
        // parents.
        assertTrue(top(main.findViewById(R.id.iv_head)) >= top(box) + box.getHeight());
        // This width is the root view's, which is the whole window, not the tile row itself.
        int row = main.findViewById(R.id.ll_performance_box).getRootView().getWidth();
        for (int tile : new int[]{R.id.ll_performance_box, R.id.ll_grade_box, R.id.ll_leave_box}) {
            // Each of the three tiles must be wider than a quarter of the window; at 360dp that
            // means over 90dp each.
            assertTrue(main.findViewById(tile).getWidth() > row / 4);
        }

        // Visits home, messages, home again and user; selected[t] is the index into icons that
        // should be coloured after tab t, so the second home visit checks the colour moves back.
        int[] tabs = {R.id.layout_home, R.id.layout_msg, R.id.layout_home, R.id.layout_user};
        int[] selected = {0, 1, 0, 2};
        int[] icons = {R.id.lav_home, R.id.lav_msg, R.id.lav_user};
        for (int t = 0; t < tabs.length; t++) {
            main.findViewById(tabs[t]).performClick();
            pass(Duration.ofSeconds(1));
            View root = main.getWindow().getDecorView();
            // Draws the whole window under native graphics before any icon is sampled on its own.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            for (int i = 0; i < icons.length; i++) {
                View icon = main.findViewById(icons[i]);
                Bitmap shot = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
                icon.draw(new Canvas(shot));
                // The icon's centre pixel decides: blue minus red above 100 counts as coloured,
                // within 10 either way as grey. For example, grey 0xFF999999 gives 0, and
                // 0xFF2196F3 gives 0xF3 - 0x21 = 243 - 33 = 210.
                int color = shot.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
                int blueOverRed = Color.blue(color) - Color.red(color);
                assertTrue("icon " + i + " on tab " + t + ": " + Integer.toHexString(color),
                        i == selected[t] ? blueOverRed > 100 : Math.abs(blueOverRed) < 10);
            }
        }
    }

    /**
     * Returns the Y of the view's top edge in window coordinates.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void filterShowsOnlyNotices() {
        MainActivity main = loginAsParent();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil("the feed", () -> cardWith(list, "朗读课文") != null);

        // Opens the type dialog and picks notices; the read-aloud card leaving the list shows that
        // the filter has been applied.
        main.findViewById(R.id.ll_dynamic_type_box).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_type_notice).performClick();
        waitUntil("the notices", () -> cardWith(list, "朗读课文") == null);
        assertEquals("通知", text(main, R.id.tv_dynamic_type));
        assertTrue(cardWith(list, "春游通知") != null && cardWith(list, "期中考试安排") != null);
        // Starts at position 1, and every row from there must be a notice card or an ad, so ads
        // stay in the filtered list.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            String card = cardText(list, i);
            assertTrue(card, card.contains("发布了通知") || card.contains("广告"));
        }
    }

    @Test
    public void drawerSwitchesToTheOtherChildWithItsPendingCount() {
        MainActivity main = loginAsParent();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil("the feed", () -> cardWith(list, "春游通知") != null);
        RecyclerView children = main.findViewById(R.id.rlv_child_list);
        // The drawer lists only the other child, formatted as name | class | count | ; waiting for
        // a single digit from 1 to 9 makes sure the count has loaded before it is read.
        waitUntil("the other child's count", () -> cardText(children, 0).matches("张小红 \\| 一年级\\(2\\)班 \\| [1-9] \\| "));
        // Field 2 of the split row is the pending count.
        String count = cardText(children, 0).split(" \\| ")[2];

        main.findViewById(R.id.iv_menu).performClick();
        children.getChildAt(0).performClick();
        waitUntil("the other child's feed", () -> cardWith(list, "英语单词听写") != null);
        assertNull(cardWith(list, "春游通知"));
        assertEquals("张小红", text(main, R.id.tv_name));
        assertEquals("一年级(2)班", text(main, R.id.tv_class));
        // After the switch, the header's pending message carries the count the drawer showed for
        // that child.
        assertEquals("你有 " + count + " 条待处理的消息", text(main, R.id.tv_todo_message));
        // The drawer now lists the first child in place of the one just chosen.
        assertTrue(cardText(children, 0).startsWith("张小明 | 三年级(1)班 | "));
    }

    @Test
    public void newItemMessageUpdatesThePendingCount() {
        MainActivity main = loginAsParent();
        waitUntil("the pending count", () -> text(main, R.id.tv_todo_message).startsWith("你有 "));
        // Keeps only the digits of the message; for example, a header showing 3 gives 3.
        int before = Integer.parseInt(text(main, R.id.tv_todo_message).replaceAll("\\D", ""));
        State.Feed notice = feed(1, "运动会报名", 0);
        // With reply set to 1 the notice is expected to add one to the pending count.
        notice.reply = 1;
        backend.publish(notice);
        waitUntil("the new count", () -> text(main, R.id.tv_todo_message).equals("你有 " + (before + 1) + " 条待处理的消息"));
    }

    @Test
    public void todoListOpensAnItemsDetail() {
        MainActivity main = loginAsParent();
        waitUntil("the pending count", () -> text(main, R.id.tv_todo_message).startsWith("你有 "));
        main.findViewById(R.id.cv_todo).performClick();
        TodoListActivity todo = next(main);
        RecyclerView list = todo.findViewById(R.id.rv_list);
        waitUntil("the to-do items", () -> cardWith(list, "春游通知") != null);
        // The header's count must equal the number of to-do rows.
        assertEquals(text(main, R.id.tv_todo_message), "你有 " + list.getAdapter().getItemCount() + " 条待处理的消息");
        assertNull(cardWith(list, "期中考试安排"));

        cardWith(list, "春游通知").performClick();
        Intent detail = shadowOf(todo).getNextStartedActivity();
        assertEquals(PTNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both ids travel as strings: notice 11 and child 2001.
        assertEquals("11", detail.getStringExtra("notify_id"));
        assertEquals("2001", detail.getStringExtra("child_uid"));
    }

    @Test
    public void bannerOpensItsPageAndHides() {
        MainActivity main = loginAsParent();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil("the feed", () -> cardWith(list, "家庭教育讲座") != null);
        int count = list.getAdapter().getItemCount();

        cardWith(list, "家庭教育讲座").performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").endsWith("/pages/banner/18"));
        // Receipts are keyed by feed id and child uid, here banner 18 and child 2001.
        waitUntil("the read mark", () -> backend.state().receipts.get("18_2001").read);
        assertNotNull(cardWith(list, "1阅读"));

        // The ad tag opens a popup, and tapping that popup's box removes the banner.
        View tag = cardWith(list, "家庭教育讲座").findViewById(R.id.tv_tag_ad);
        tag.performClick();
        popup().findViewById(R.id.rl_box).performClick();
        waitUntil("the banner gone", () -> !titles(list).contains("家庭教育讲座"));
        assertTrue(backend.state().receipts.get("18_2001").deleted);
        assertEquals(count - 1, list.getAdapter().getItemCount());
    }

    @Test
    public void withdrawnCardIsRemoved() {
        // Set before log-in, so the first feed load already carries status 3 for this seeded feed.
        backend.state().feeds.get(1).status = 3;
        MainActivity main = loginAsParent();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil("the feed", () -> cardWith(list, "期中考试安排") != null);
        int count = list.getAdapter().getItemCount();
        cardWith(list, "期中考试安排").findViewById(R.id.tv_delete).performClick();
        waitUntil("the card gone", () -> !titles(list).contains("期中考试安排"));
        assertTrue(backend.state().receipts.get("12_2001").deleted);
        assertEquals(count - 1, list.getAdapter().getItemCount());
    }

    private static State.Feed feed(int type, String title, long time) {
        State.Feed f = new State.Feed();
        f.type = type;
        f.title = title;
        f.content = title + "的内容";
        f.publisherId = "5001";
        f.classIds.add("301");
        // Time 0 is stored as 0; any other value is seconds from now. For example, -90 * 86400 + 1
        // is just under 90 days ago.
        f.createTime = time == 0 ? 0 : System.currentTimeMillis() / 1000 + time;
        return f;
    }

    /** The titles of the feed items in the list's adapter. */
    private static String titles(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Reads the adapter's data, so cards that are not laid out are included; each title ends
        // with " | ".
        for (HomeBean bean : ((HomeTypeAdapter) list.getAdapter()).getDatas()) {
            sb.append(bean.ann_title).append(" | ");
        }
        return sb.toString();
    }

    /** The texts of the list row at an adapter position (laid out). */
    private static String cardText(RecyclerView list, int position) {
        // A position that is not laid out has no holder and gives "".
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : texts(holder.itemView);
    }

    private static View cardWith(RecyclerView list, String title) {
        // Looks only at attached children and returns the first one whose texts contain the title
        // as a substring, so null also means "not on screen".
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
