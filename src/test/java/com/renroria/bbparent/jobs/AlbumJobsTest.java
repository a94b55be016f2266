/*
 * Covers the class album jobs. openAlbums logs in, waits for the class name on the home page and
 * taps it. The tests then check album order, photos, likes and likers through screen text and the
 * backend's album records. The tall h1200dp qualifier gives the lists room, so the rows the tests
 * read are laid out. The last test goes through the IM conversation list instead and finds the
 * interactions row by its title.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Jobs H1-H5: the class album and the class-circle interactions. */
@Config(qualifiers = "h1200dp")
public class AlbumJobsTest extends AppTestCase {
    /** H1: the class name on the home page opens the child's class album. */
    @Test
    public void h1BrowseAlbumFromHome() {
        Activity albums = openAlbums();
        String text = screenText(albums);
        assertTrue(text, text.contains("三年级(1)班 | 阳光实验小学 | 老师 2人"));
        assertTrue(text, text.indexOf("运动会精彩瞬间") < text.indexOf("数学游园会"));
        // An album from outside this class's list must not appear.
        assertFalse(text, text.contains("英语歌曲比赛"));
    }

    /** H2: an album's photos and video, then one of them full screen. */
    @Test
    public void h2ViewPhotos() {
        Activity albums = openAlbums();
        click(albums, "运动会精彩瞬间");
        Activity detail = next(albums);
        RecyclerView grid = detail.findViewById(R.id.recyclerView);
        // Six adapter items are expected for this album. The grid fills in only after the album
        // loads, hence the wait.
        waitUntil("the photos", () -> grid.getAdapter().getItemCount() == 6);
        assertTrue(screenText(detail), screenText(detail).contains("3张照片 | 1个赞"));
        // header, the date, two photos, the video
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity pictures = next(detail);
        // The title reads position over count, so the clicked item opened as the third of three.
        assertEquals("3/3", text(pictures, R.id.page_title_content_txt));
    }

    /** H3: liking an album on the list; a second tap sends no like and the count stays. */
    @Test
    public void h3LikeAlbum() throws InterruptedException {
        Activity albums = openAlbums();
        View card = card(albums, "数学游园会");
        card.findViewById(R.id.ll_zan).performClick();
        waitUntil("the count", () -> "1".equals(((TextView) card.findViewById(R.id.tv_num)).getText().toString()));
        // Index 1 in the backend's album list is the album liked here, and 1001 is the liking
        // parent's id.
        assertTrue(backend.state().albums.get(1).likes.contains("1001"));

        // lastRequest is the backend's record of the last request it received. An unchanged value
        // afterwards means the second tap sent nothing.
        long before = backend.lastRequest;
        card.findViewById(R.id.ll_zan).performClick();
        // Thread.sleep gives background threads real time to send anything. pass then moves the
        // looper clock so any posted work runs too.
        Thread.sleep(500);
        pass(Duration.ofMillis(500));
        assertEquals(before, backend.lastRequest);
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(1, backend.state().albums.get(1).likes.size());
    }

    /** H3 on the album page; H4: who liked it. */
    @Test
    public void h3LikeOnAlbumPageAndH4WhoLiked() {
        Activity albums = openAlbums();
        click(albums, "运动会精彩瞬间");
        Activity detail = next(albums);
        waitUntil("the album", () -> screenText(detail).contains("1个赞"));
        detail.findViewById(R.id.view_zan).performClick();
        // The page count moves from 1 to 2 only after the backend accepts the like.
        waitUntil("the new count", () -> screenText(detail).contains("2个赞"));
        assertTrue(backend.state().albums.get(0).likes.contains("1001"));

        // Tapping the count on the list card, not the album page, opens the list of likers.
        card(albums, "运动会精彩瞬间").findViewById(R.id.tv_num).performClick();
        Activity likers = next(albums);
        waitUntil("who liked it", () -> screenText(likers).contains("王小刚爸爸"));
        assertTrue(screenText(likers), screenText(likers).contains("张小明爸爸"));
    }

    /** H5: the interactions conversation lists likes, comments and replies; a reply opens the clock-in record. */
    @Test
    public void h5InteractionsFromConversation() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_msg).performClick();
        // the IM client's timers run on the main looper's clock, its messages on its own thread
        waitUntil("the interactions conversation", () -> row(main, "互动消息") >= 0, Duration.ofMillis(100), 20000);
        ListView conversations = main.findViewById(online.talberex.kim.R.id.kim_conversation_list);
        int row = row(main, "互动消息");
        // performItemClick needs a row view, so one is built from the adapter for the position
        // found.
        conversations.performItemClick(conversations.getAdapter().getView(row, null, conversations), row, row);
        Activity messages = next(main);
        waitUntil("the interactions", () -> screenText(messages).contains("不客气，继续加油。"));
        String text = screenText(messages);
        assertTrue(text, text.contains("赞了你的打卡") && text.contains("评论了你的打卡") && text.contains("一起加油！"));

        click(messages, "不客气，继续加油。");
        Activity record = next(messages);
        waitUntil("the record", () -> screenText(record).contains("读了《小王子》第一章。"));
        assertTrue(screenText(record), screenText(record).contains("不客气，继续加油。"));
    }

    private Activity openAlbums() {
        MainActivity main = loginAsParent();
        waitUntil("home", () -> screenText(main).contains("三年级(1)班"));
        main.findViewById(R.id.tv_class).performClick();
        Activity albums = next(main);
        // The wait covers both an album title and the teacher count, so the list and its header
        // have both loaded.
        waitUntil("the albums", () -> screenText(albums).contains("数学游园会") && screenText(albums).contains("老师 2人"));
        return albums;
    }

    /**
     * Walks the adapter rather than the visible children, so rows not yet on screen are found too.
     * Returns -1 when no title matches, or when the list is missing because the message tab has
     * not built it yet.
     */
    private static int row(Activity main, String title) {
        ListView list = main.findViewById(online.talberex.kim.R.id.kim_conversation_list);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // contentEquals compares the TextView's CharSequence directly, without converting it
            // to a String.
            if (title.contentEquals(((TextView) v.findViewById(online.talberex.kim.R.id.kim_conv_title)).getText())) {
                return i;
            }
        }
        return -1;
    }
}
