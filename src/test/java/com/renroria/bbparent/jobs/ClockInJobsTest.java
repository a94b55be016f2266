/*
 * Drives the parent app through the daily clock-in screens under Robolectric, starting each test
 * from the seeded backend state. home() logs in and scrolls to the clock-in card, and openDetail()
 * opens the detail screen from it. Each step taps a visible text or view id, then polls the screen
 * text. Assertions read the screen and also backend.state() through record, replyById, like and
 * comment. next(from) returns the activity started by the previous tap, so it must come right
 * after the tap that launched it.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pt.common.ClockInActivity;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTTopActivity;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.clockin.ClockInMoreRecordListActivity;
import com.velrorix.lib.entity.AnswerDraftEntity;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;
import com.velrorix.lib.ui.clockin.ClockInStuRecordListActivity;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import backend.State;

/**
 * Jobs F1-F9: the daily clock-in 每日阅读打卡 (feed 16, class 三年级(1)班, 7 daily rounds, today is round 3;
 * 张小明 clocked in on rounds 1 and 2), opened from the home card of the seed parent.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ClockInJobsTest extends AppTestCase {
    /**
     * The feed id of the clock-in; record() matches replies by it and clockedInToday() stamps new
     * replies with it.
     */
    private static final long CLOCK_IN = 16;

    @Before
    public void mountStorage() {
        // a phone with its storage mounted: photos are compressed into the external cache before upload
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // F1
    @Test
    public void theHomeCardOpensTheClockInWithItsFrequencyDaysAndTodaysState() {
        Activity detail = openDetail();
        String screen = screenText(detail);
        // Separate text views show up in the screen text joined by " | ", so each expected string
        // spans a label and its value.
        assertTrue(screen, screen.contains("张小明的打卡活动"));
        assertTrue(screen, screen.contains("打卡频率 | 每天"));
        assertTrue(screen, screen.contains("打卡周期 | 7天"));
        assertTrue(screen, screen.contains("打卡进行至 3/7次"));
        assertTrue(screen, screen.contains("我要打卡 | 今天是第3次打卡"));
        assertTrue(screen, screen.contains("今天还没有打卡"));
    }

    // F2
    @Test
    public void theCardButtonClocksInWithTextAPhotoAndAVideoAndShowsTheDetail() {
        MainActivity main = home();
        // The home card's button asks first how to clock in; choosing tv_custom in that dialog
        // opens the editor.
        tap(main, "去打卡");
        assertTrue(dialogText(), dialogText().contains("请选择打卡方式"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_custom);
        ClockInActivity clock = next(main);
        // The editor is started for today's round, so its "time" extra must be 3.
        assertEquals(3, clock.getIntent().getIntExtra("time", -1));

        pick(clock, "图片", "read.jpg");
        // pick() returns the whole selection, so the photo is listed again beside the video; the
        // record must end up with two files, not three.
        pick(clock, "视频", "read.jpg", "read.mp4");
        type(clock, R.id.et_content, "今天读了《小王子》第三章。");
        tap(clock, "提交");
        // Submitting starts the detail screen, so a pending started activity marks the send as
        // done.
        waitUntil("the clock-in sent", () -> shadowOf(clock).peekNextStartedActivity() != null);

        State.Reply record = record(3);
        assertNotNull(record);
        assertEquals("今天读了《小王子》第三章。", record.content);
        assertEquals("1001", record.parentId);
        assertEquals(2, record.files.size());
        for (State.FileItem file : record.files) {
            // Each file's url must be a key among the backend's stored objects, which shows every
            // file was uploaded before the reply was saved.
            assertTrue(backend.state().objects.containsKey(file.url));
        }
        assertEquals("video", record.files.get(0).type);
        // pick() gives the .mp4 a duration of 8000 ms, and the record stores it as 8, which means
        // seconds.
        assertEquals(8, record.files.get(0).length);
        assertEquals("image", record.files.get(1).type);

        PTClockInDetailActivity detail = next(clock);
        waitFor(detail, "打卡已完成");
        assertTrue(screenText(detail), screenText(detail).contains("提交了打卡 | 重新打卡 | 今天读了《小王子》第三章。"));
    }

    // F2: a voice recorded earlier and kept as a draft (the stand-in recorder has no microphone)
    @Test
    public void aKeptVoiceIsClockedIn() throws IOException {
        File voice = new File(app.getCacheDir(), "voice.mp3");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // Writes 2048 zero bytes so the audio file exists with content to upload.
            out.write(new byte[2048]);
        }
        AnswerDraftEntity draft = new AnswerDraftEntity();
        draft.strContent = "朗读了《静夜思》。";
        draft.mAudioData.filePath = voice.getAbsolutePath();
        // Both the path and the url point at the local file, so the voice has not been uploaded
        // yet.
        draft.mAudioData.url = voice.getAbsolutePath();
        draft.mAudioData.duration = 12;
        MainActivity main = home();
        // The draft is stored after login and before the detail screen opens, so the editor finds
        // it when it starts.
        AnswerLocalDraftUtils.getInstance().putDraft("16", "2001", 4, draft);

        Activity detail = openDetail(main);
        waitFor(detail, "今天是第3次打卡");
        tap(detail.getWindow().getDecorView(), R.id.btn_clock_card);
        ClockInActivity clock = next(detail);
        assertTrue(screenText(clock), screenText(clock).contains("朗读了《静夜思》。"));
        // The draft's duration of 12 is shown as 00:12.
        assertTrue(screenText(clock), screenText(clock).contains("00:12"));
        tap(clock, "提交");
        // In this path the editor finishes without a started activity to watch, so the test waits
        // for it to finish.
        waitUntil("the clock-in sent", () -> clock.isFinishing());

        State.Reply record = record(3);
        assertEquals("朗读了《静夜思》。", record.content);
        assertEquals("audio", record.files.get(0).type);
        assertEquals(12, record.files.get(0).length);
        assertTrue(backend.state().objects.containsKey(record.files.get(0).url));
        // A successful send removes the draft under the same keys it was stored with.
        assertFalse(AnswerLocalDraftUtils.getInstance().hasDraft("16", "2001", 4));
    }

    // F2: nothing written or picked
    @Test
    public void anEmptyClockInCannotBeSent() {
        Activity detail = openDetail();
        waitFor(detail, "今天是第3次打卡");
        tap(detail.getWindow().getDecorView(), R.id.btn_clock_card);
        tapDialog("自定义");
        ClockInActivity clock = next(detail);
        // Only spaces: after trimming, nothing is written and nothing is picked.
        type(clock, R.id.et_content, "   ");
        tap(clock, "提交");
        // After a full second the editor is still open and no round-3 reply exists, so the submit
        // was refused.
        pass(Duration.ofSeconds(1));
        assertFalse(clock.isFinishing());
        assertNull(record(3));
    }

    // F3
    @Test
    public void todaysClockInCanBeDoneAgain() {
        // Seeds a round-3 reply ten minutes old, so the detail offers to redo today's clock-in.
        State.Reply earlier = clockedInToday("读了十分钟。");
        Activity detail = openDetail();
        waitFor(detail, "重新打卡");
        tap(detail, "重新打卡");
        // The first dialog confirms the redo and the second picks custom mode.
        tapDialog("重新打卡");
        tapDialog("自定义");
        ClockInActivity clock = next(detail);
        type(clock, R.id.et_content, "补充：又读了二十分钟。");
        tap(clock, "提交");
        waitUntil("the clock-in sent", () -> clock.isFinishing());

        // The seeded object itself now holds the new text and status 2, so the redo updated the
        // reply in place rather than adding a second one.
        assertEquals("补充：又读了二十分钟。", earlier.content);
        assertEquals(2, earlier.status);
        waitFor(detail, "修改了打卡");
        assertTrue(screenText(detail).contains("补充：又读了二十分钟。"));
    }

    // F4
    @Test
    public void theDetailShowsMyChildsRecordAndTheClassRecords() {
        clockedInToday("读了十分钟。");
        Activity detail = openDetail();
        // Waits for the class count, which includes the seeded record for today.
        waitFor(detail, "2条");
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("打卡记录 | 张小明 | "));
        assertTrue(screen, screen.contains("读了十分钟。 | 班级打卡 | 2条"));
        assertTrue(screen, screen.contains("刘小丽"));
        assertTrue(screen, screen.contains("今天读了一本绘本。"));
        assertTrue(screen, screen.contains("打卡已完成"));
    }

    // F5
    @Test
    public void myRecordsShowTheHistoryAndTheCalendarOpensADay() {
        Activity detail = openDetail();
        tap(detail, "我的打卡");
        ClockInStuRecordListActivity history = next(detail);
        waitFor(history, "读了《小王子》第二章。");
        // Two rounds are done and one is not, which counts only the rounds up to today, out of 3.
        assertEquals("2", text(history, R.id.tv_call_num));
        assertEquals("1", text(history, R.id.tv_uncall_num));
        assertTrue(screenText(history).contains("读了《小王子》第一章。"));

        tap(history, "打卡日历");
        waitUntil("the calendar", () -> dialogText().contains("打卡日历"));
        // Gives the calendar dialog time to lay out its days before one of them is tapped.
        pass(Duration.ofMillis(300));
        tapDialog("第1次");
        ClockCommentsActivity day = next(history);
        // The round-1 day opens the record with id 104.
        assertEquals("104", day.getIntent().getStringExtra("notify_id"));
        waitFor(day, "读了《小王子》第一章。");
    }

    // F6
    @Test
    public void theRankingListsTheClassAndOpensAChildsRecords() {
        Activity detail = openDetail();
        tap(detail, "排行榜");
        PTTopActivity top = next(detail);
        waitFor(top, "刘小丽");
        String screen = screenText(top);
        assertTrue(screen, screen.contains("当前排行：我的班级"));
        // The ranking lists the seed child before the other child.
        assertTrue(screen, screen.indexOf("张小明") < screen.indexOf("王小刚"));

        tap(top, "王小刚");
        ClockInStuRecordListActivity history = next(top);
        waitFor(history, "读了《西游记》第一回。");
        assertTrue(screenText(history).contains("王小刚的打卡记录"));
    }

    // F7
    @Test
    public void aRecordIsLikedUnlikedAndItsLikersListed() {
        Activity detail = openDetail();
        tap(detail, "我的打卡");
        ClockInStuRecordListActivity history = next(detail);
        waitFor(history, "读了《小王子》第二章。");
        // Keeps the card view so the like, count and unlike taps all go to the same record, whose
        // id is 105.
        View card = card(history, "读了《小王子》第二章。");

        tap(card, R.id.tv_like);
        waitUntil("the like saved", () -> like("105") != null);
        assertTrue(screenText(history).contains("已赞"));

        tap(card, R.id.tv_count_like);
        ZanListActivity likers = next(history);
        waitFor(likers, "张伟");
        assertTrue(screenText(likers).contains("王强"));

        // A second tap on the same button removes the like of user 1001.
        tap(card, R.id.tv_like);
        waitUntil("the like taken back", () -> like("105") == null);
    }

    // F8
    @Test
    public void aRecordTakesACommentAReplyAndDeletesMyComment() {
        Activity detail = openDetail();
        tap(detail, "我的打卡");
        ClockInStuRecordListActivity history = next(detail);
        waitFor(history, "读了《小王子》第一章。");
        tap(history, "读了《小王子》第一章。");
        ClockCommentsActivity record = next(history);
        waitFor(record, "不客气，继续加油。");

        // Tapping the hint text focuses the comment input before sendComment fills it.
        tap(record, "说点什么吧…");
        sendComment(record, "孩子很喜欢这本书。");
        waitFor(record, "孩子很喜欢这本书。");
        assertNotNull(comment("孩子很喜欢这本书。"));

        tap(record, "坚持得很好！");
        tapDialog("回复");
        sendComment(record, "会继续坚持的！");
        waitFor(record, "会继续坚持的！");
        // A reply to the comment "坚持得很好！" is stored with that comment's id, 301, as its parent.
        assertEquals(301, comment("会继续坚持的！").parentId);

        tap(record, "谢谢老师！");
        tapDialog("删除");
        // Deleting one's own comment asks for confirmation; both the backend entry and the screen
        // text must go.
        tapDialog("确定");
        waitUntil("my comment deleted", () -> comment("谢谢老师！") == null);
        waitUntil("my comment gone from the screen", () -> !screenText(record).contains("谢谢老师！"));
    }

    // F9
    @Test
    public void theMoreRecordsListShowsTheClassRecordsOfEveryDayToLikeAndOpen() {
        State.FileItem voice = new State.FileItem();
        voice.id = "f1051";
        voice.title = "朗读.wav";
        voice.type = "audio";
        voice.url = "/files/answers/read.wav";
        voice.size = 16044;
        voice.length = 12;
        // Adds a 12-second audio file to record 105 before the screens load, so the list shows its
        // length as 00:12.
        replyById(105).files.add(voice);

        Activity detail = openDetail();
        waitFor(detail, "1条");
        tap(detail, "1条");
        ClockInMoreRecordListActivity more = next(detail);
        waitFor(more, "今天读了一本绘本。");
        String screen = screenText(more);
        assertTrue(screen, screen.contains("班级打卡"));
        // Today's record is listed above the older one from an earlier day.
        assertTrue(screen, screen.indexOf("今天读了一本绘本。") < screen.indexOf("读了《西游记》第一回。"));
        assertTrue(screen, screen.contains("读了《小王子》第二章。 | 00:12"));

        // In this list the like control is likeGroup, not the tv_like used on the history screen.
        tap(card(more, "读了《西游记》第一回。"), R.id.likeGroup);
        waitUntil("the like saved", () -> like("106") != null);
        tap(more, "读了《西游记》第一回。");
        ClockCommentsActivity record = next(more);
        assertEquals("106", record.getIntent().getStringExtra("notify_id"));
    }

    /** Waits until the screen shows the text; prints the screen when it doesn't. */
    private void waitFor(Activity activity, String text) {
        // waitUntil throws AssertionError on timeout; the rethrow adds the current screen and
        // dialog texts so a failure shows what was on display.
        try {
            waitUntil(text, () -> screenText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + screenText(activity) + " / dialog: " + dialogText());
        }
    }

    // ---- the way to the screens

    private MainActivity home() {
        MainActivity main = loginAsParent();
        waitFor(main, "家庭教育讲座");
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        // Scrolls the feed 200 px at a time, at most 20 times, until the clock-in card's progress
        // text appears; if it never does, main is returned anyway and the later tap fails.
        for (int i = 0; i < 20 && !screenText(main).contains("打卡活动进行至"); i++) {
            feed.scrollBy(0, 200);
            pass(Duration.ofMillis(100));
        }
        return main;
    }

    private Activity openDetail() {
        return openDetail(home());
    }

    private Activity openDetail(MainActivity main) {
        tap(main, "每日阅读打卡");
        PTClockInDetailActivity detail = next(main);
        // Waits for both the class section and the progress line, then lets the screen settle for
        // 500 ms before the tests act on it.
        waitFor(detail, "班级打卡");
        waitFor(detail, "打卡进行至");
        pass(Duration.ofMillis(500));
        return detail;
    }

    /** Opens the album with 图片 or 视频 and comes back with the whole selection (videos take 8 s). */
    private void pick(ClockInActivity clock, String button, String... names) {
        tap(clock, button);
        // Takes the picker intent so the result below can be delivered against the same request.
        Intent picker = shadowOf(clock).getNextStartedActivity();
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : names) {
            File file = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Every file, even one named .mp4, is written as a small 40x30 JPEG, so each has
                // real bytes and a nonzero size.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = name;
            item.size = file.length();
            // Only .mp4 names get a duration, 8000 ms; photos get 0.
            item.duration = name.endsWith(".mp4") ? 8000 : 0;
            items.add(item);
        }
        // Hands back the selection under request code 1004 and the extra "extra_result_items", as
        // the album would return it.
        shadowOf(clock).receiveResult(picker, 1004, new Intent().putParcelableArrayListExtra("extra_result_items", items));
    }

    private void sendComment(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.comment_edit)).setText(text);
        activity.findViewById(R.id.comment_submit).performClick();
        // Lets the send and the list refresh run before the caller checks the result.
        pass(Duration.ofMillis(300));
    }

    // ---- the stand-in's state

    private State.Reply clockedInToday(String content) {
        State.Reply r = new State.Reply();
        // Takes a fresh id from the backend state, so it cannot clash with the seeded replies.
        r.id = backend.state().newId();
        r.feedId = CLOCK_IN;
        r.childId = "2001";
        r.parentId = "1001";
        r.round = 3;
        r.content = content;
        // The reply is timed 600 s, ten minutes, before now, which keeps it on today's round.
        r.time = System.currentTimeMillis() / 1000 - 600;
        backend.state().replies.add(r);
        // Returns the object held in the backend list, so tests see later in-place edits on it.
        return r;
    }

    private State.Reply record(int round) {
        for (State.Reply r : backend.state().replies) {
            // Returns the first reply of child 2001 for that round in this clock-in, or null.
            if (r.feedId == CLOCK_IN && "2001".equals(r.childId) && r.round == round) {
                return r;
            }
        }
        return null;
    }

    private State.Reply replyById(long id) {
        for (State.Reply r : backend.state().replies) {
            if (r.id == id) {
                return r;
            }
        }
        // Fails the test at once when the seeded record is missing, instead of returning null.
        throw new AssertionError("no record " + id);
    }

    private State.Like like(String target) {
        for (State.Like l : backend.state().likes) {
            // Only likes by user 1001 count, so likes seeded by other users are ignored.
            if (l.targetId.equals(target) && l.userId.equals("1001")) {
                return l;
            }
        }
        return null;
    }

    private State.Comment comment(String content) {
        for (State.Comment c : backend.state().comments) {
            // Matches the exact content; the first equal comment wins.
            if (c.content.equals(content)) {
                return c;
            }
        }
        return null;
    }

    // ---- clicks

    private void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Advances the main looper 300 ms after each click so its work settles.
        pass(Duration.ofMillis(300));
    }

    private void tapDialog(String text) {
        // Acts on the most recently shown dialog only.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the shown text (the first equal to it, else the first containing it), or its nearest clickable parent. */
    private void tap(View root, String text) {
        // find() locates the matching view and click() gets whether a match was found; the looper
        // then advances 300 ms.
        click(root, text, find(root, text) != null);
        pass(Duration.ofMillis(300));
    }
}
