package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pt.common.ClockInActivity;
import com.pt.common.PTTaskDetailActivity;
import com.pt.common.PTTaskStudentAnswerActivity;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.imagepicker.ui.ImageGridActivity;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.ui.clockin.ClockCommentsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.State;

/**
 * Jobs D1-D7: tasks and homework, from the home feed's task card, as the seed parent 张伟 for 张小明
 * (class 301). Seed tasks: 13 朗读课文《春晓》 (open, not answered), 14 数学口算练习 (answered,
 * evaluated and marked excellent), 71 背诵古诗《静夜思》 (ended, not answered, two excellent answers);
 * survey 72 春游意见征集 (ended, not answered).
 */
public class TaskJobsTest extends AppTestCase {
    private static final String CHILD = "2001";

    @Before
    public void device() {
        // a phone with its storage mounted and room to record
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 900000, 900000);
    }

    // D1 read a task from its card in the feed
    @Test
    public void readTaskFromItsCard() {
        PTTaskDetailActivity detail = openTask("朗读课文《春晓》");
        waitUntil("the answers part", () -> !screenText(detail).contains("加载中..."));
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("张小明的教学拓展"));
        assertTrue(screen, screen.contains("请孩子朗读《春晓》三遍，家长录音上传。"));
        assertTrue(screen, screen.contains("语文老师(李芳)"));
        assertTrue(screen, screen.contains("在线提交作答"));
        assertTrue(screen, screen.contains("作业结束后可以查看优秀作答"));
        assertTrue(detail.findViewById(R.id.tv_answer_task).isShown());
        assertTrue(backend.state().receipts.get("13_" + CHILD).read);
    }

    // D1 an answer handed in to another task, with this one open behind it, leaves this one unanswered
    @Test
    public void anotherTasksAnswerLeavesThisTaskOpen() {
        PTTaskDetailActivity detail = openTask("朗读课文《春晓》");
        EventPoster.post(new DynamicEvent("14", 2, DynamicEvent.Action.reply, CHILD, new NoticeDetailEntity.MySelectBean()));
        pass(Duration.ofMillis(500));
        assertTrue(detail.findViewById(R.id.tv_answer_task).isShown());
        assertEquals("", dialogText());
    }

    // D1 the task's answers part still hears likes and comments once its view is built again
    @Test
    public void rebuiltStatisticsStillHearEvents() {
        PTTaskDetailActivity detail = openTask("朗读课文《春晓》");
        FragmentManager fm = detail.getSupportFragmentManager();
        Fragment answers = fm.findFragmentById(R.id.layout_content_bottom);
        fm.beginTransaction().detach(answers).commitNow();
        fm.beginTransaction().attach(answers).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(answers));
    }

    // D2 hand in an answer: text and a photo picked from the device's gallery; the recorder finds no microphone
    @Test
    public void handInAnswerWithPhotoFromGallery() throws Exception {
        devicePhoto("IMG_20240301_101010.jpg", 640, 480, true, System.currentTimeMillis() / 1000);
        PTTaskDetailActivity detail = openTask("朗读课文《春晓》");
        ClockInActivity answer = answerScreen(detail);

        pickFirstFromGallery(answer);
        RecyclerView photos = answer.findViewById(R.id.recycler_photo);
        assertEquals(2, photos.getAdapter().getItemCount()); // the photo and the add button

        answer.findViewById(R.id.tv_add_voice).performClick();
        pass(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_play).performClick();
        waitUntil("the recorder's answer", () -> "录音失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(answer.findViewById(R.id.audio_view).isShown());

        type(answer, R.id.et_content, "已朗读三遍，请老师检查。");
        submit(answer);
        waitUntil("the answer on the task", () -> screenText(detail).contains("我的作答") && screenText(detail).contains("已朗读三遍，请老师检查。"));
        assertFalse(detail.findViewById(R.id.tv_answer_task).isShown());

        State.Reply reply = reply(13);
        assertEquals("已朗读三遍，请老师检查。", reply.content);
        assertEquals("1001", reply.parentId);
        assertEquals(1, reply.files.size());
        assertEquals("image", reply.files.get(0).type);
        assertTrue(backend.state().objects.containsKey(reply.files.get(0).url));
    }

    // D2 the local draft: leaving the answer screen keeps it, the task's answer button reopens it
    @Test
    public void draftIsKeptAndReopenedFromTheTask() throws Exception {
        devicePhoto("IMG_20240302_080000.jpg", 640, 480, true, System.currentTimeMillis() / 1000);
        PTTaskDetailActivity detail = openTask("朗读课文《春晓》");
        ClockInActivity answer = answerScreen(detail);
        pickFirstFromGallery(answer);
        type(answer, R.id.et_content, "先写一半");
        answer.findViewById(R.id.tv_title_cancel).performClick();
        pass(Duration.ofMillis(500));
        assertTrue(dialogText(), dialogText().contains("是否将此编辑保留？"));
        clickDialog("保留");
        assertTrue(answer.isFinishing());

        click(detail, "提交作业");
        ClockInActivity again = next(detail);
        assertEquals("先写一半", text(again, R.id.et_content));
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler_photo)).getAdapter().getItemCount());
        submit(again);
        waitUntil("the answer on the task", () -> screenText(detail).contains("先写一半"));
        assertEquals(1, reply(13).files.size());
    }

    // D2 mistake: an answer with nothing in it can't be handed in
    @Test
    public void emptyAnswerCannotBeHandedIn() {
        PTTaskDetailActivity detail = openTask("朗读课文《春晓》");
        ClockInActivity answer = answerScreen(detail);
        View commit = answer.findViewById(R.id.tv_title_confirm);
        assertFalse(commit.isEnabled());
        type(answer, R.id.et_content, "   ");
        assertFalse(commit.isEnabled());
        type(answer, R.id.et_content, "好");
        assertTrue(commit.isEnabled());
        type(answer, R.id.et_content, "");
        commit.performClick();
        pass(Duration.ofSeconds(1));
        assertFalse(answer.isFinishing());
        assertNull(answerOf(13));
    }

    // D3 edit and resubmit my answer from its page; once the teacher has commented the server refuses (10026)
    @Test
    public void resubmitAnswerUntilTheTeacherComments() {
        State.FileItem photo = new State.FileItem();
        photo.id = "f9001";
        photo.title = "朗读.jpg";
        photo.type = "image";
        photo.url = "/files/answers/jingyesi.jpg";
        State.Reply first = new State.Reply();
        first.id = 9001;
        first.feedId = 13;
        first.childId = CHILD;
        first.parentId = "1002";
        first.content = "妈妈先交了一遍";
        first.files.add(photo);
        first.time = System.currentTimeMillis() / 1000 - 600;
        backend.state().replies.add(first);

        PTTaskDetailActivity detail = openTask("朗读课文《春晓》");
        waitUntil("my answer", () -> screenText(detail).contains("妈妈先交了一遍"));
        PTTaskStudentAnswerActivity page = openMyAnswer(detail);
        waitUntil("the answer page", () -> page.findViewById(R.id.page_title_more_btn).isShown());
        page.findViewById(R.id.page_title_more_btn).performClick();
        pass(Duration.ofMillis(500));
        clickDialog("修改作答");
        pass(Duration.ofMillis(500));
        clickDialog("自定义");
        ClockInActivity edit = next(page);
        type(edit, R.id.et_content, "重新朗读了一遍");
        submit(edit);
        waitUntil("the new answer", () -> screenText(page).contains("重新朗读了一遍") && screenText(detail).contains("重新朗读了一遍"));
        assertEquals("重新朗读了一遍", first.content);
        assertEquals(2, first.status);
        assertEquals("1001", first.parentId);

        ClockInActivity late = editMyAnswer(detail);
        first.teacherComment = "读得很好";   // the teacher comments meanwhile
        first.commentBy = "5001";
        type(late, R.id.et_content, "再改一次");
        late.findViewById(R.id.tv_title_confirm).performClick();
        waitUntil("the refusal", () -> dialogText().contains("你的作答已被老师点评，不能再修改了哦~"));
        assertEquals("重新朗读了一遍", first.content);
    }

    // D4 see my answer and the teacher's evaluation, on the task and on the answer's own page
    @Test
    public void seeMyAnswerAndTheTeachersEvaluation() {
        PTTaskDetailActivity detail = openTask("数学口算练习");
        waitUntil("my answer", () -> screenText(detail).contains("老师评语： 计算准确，书写工整！"));
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("我的作答"));
        assertTrue(screen, screen.contains("口算练习已完成，共50题。"));
        View mine = detail.findViewById(R.id.layout_my_answer);
        assertTrue(mine.findViewById(R.id.iv_best_answer_logo).isShown());
        assertFalse(mine.findViewById(R.id.tv_more).isShown()); // evaluated: no more editing

        PTTaskStudentAnswerActivity page = openMyAnswer(detail);
        waitUntil("the answer page", () -> screenText(page).contains("计算准确，书写工整！"));
        screen = screenText(page);
        assertTrue(screen, screen.contains("张小明的作答"));
        assertTrue(screen, screen.contains("口算练习已完成，共50题。"));
        assertTrue(screen, screen.contains("数学老师（王刚)"));
        assertTrue(page.findViewById(R.id.iv_best_logo).isShown());
    }

    // D5 classmates' excellent answers of an ended task, newest first, each marked; one opens on its own page
    @Test
    public void browseClassmatesExcellentAnswers() {
        PTTaskDetailActivity detail = openTask("背诵古诗《静夜思》");
        RecyclerView best = detail.findViewById(R.id.recyclerView_best);
        waitUntil("the excellent answers", () -> best.getAdapter().getItemCount() >= 2 && best.getChildCount() >= 2);
        String screen = screenText(detail);
        assertTrue(screen, screen.indexOf("刘小丽") >= 0 && screen.indexOf("刘小丽") < screen.indexOf("王小刚"));
        assertTrue(screen, screen.contains("老师评语： 背诵流利，感情充沛！"));
        assertTrue(best.getChildAt(0).findViewById(R.id.iv_best_answer_logo).isShown());
        assertTrue(best.getChildAt(1).findViewById(R.id.iv_best_answer_logo).isShown());

        best.getChildAt(1).performClick();
        PTTaskStudentAnswerActivity page = next(detail);
        waitUntil("王小刚's answer", () -> screenText(page).contains("背诵流利，感情充沛！"));
        assertTrue(screenText(page), screenText(page).contains("王小刚的作答"));
        assertFalse(page.findViewById(R.id.page_title_more_btn).isShown()); // not my child's: nothing to edit
    }

    // D6 share my answer: the menu that offers 分享 on an answer shows for teachers only, so the test taps it as
    // that menu would; the share stand-in has no WeChat installed, and the app says the share failed
    @Test
    public void shareMyAnswerReportsTheMissingApp() {
        loginAsParent();
        Intent intent = new Intent(app, ClockCommentsActivity.class).putExtra("type", 2).putExtra("notify_id", "101");
        ClockCommentsActivity answer = show(ClockCommentsActivity.class, intent);
        waitUntil("my answer", () -> screenText(answer).contains("口算练习已完成，共50题。"));
        answer.onClick(View.inflate(answer, R.layout.dialog_comment_operation, null).findViewById(R.id.tv_share));
        waitUntil("the share targets", () -> dialogText().contains("微信好友"));
        clickDialog("微信好友");
        waitUntil("the share's outcome", () -> "分享失败".equals(toastText()));
    }

    // D7 an ended task not answered: message the teacher from the task
    @Test
    public void messageTheTeacherFromAnEndedTask() {
        PTTaskDetailActivity detail = openTask("背诵古诗《静夜思》");
        waitUntil("the teacher to contact", () -> screenText(detail).contains("联系老师"));
        assertTrue(screenText(detail), screenText(detail).contains("作业已结束，你没有作答"));
        assertTrue(screenText(detail), screenText(detail).contains("语文老师(李芳)"));
        assertChatOpensWith(detail, "bb_user_5001_1", "语文老师(李芳)");
    }

    // D7 an ended survey not answered: message the teacher from the survey
    @Test
    public void messageTheTeacherFromAnEndedSurvey() {
        Activity survey = openFromFeed(loginAsParent(), "春游意见征集");
        waitUntil("the teacher to contact", () -> screenText(survey).contains("问卷已结束，你没有提交"));
        assertTrue(screenText(survey), screenText(survey).contains("数学老师(王刚)"));
        assertChatOpensWith(survey, "bb_user_5002_1", "数学老师(王刚)");
    }

    // ---- steps

    private PTTaskDetailActivity openTask(String title) {
        PTTaskDetailActivity detail = (PTTaskDetailActivity) openFromFeed(loginAsParent(), title);
        waitUntil("the task", () -> screenText(detail).contains("作答方式"));
        pass(Duration.ofSeconds(1));
        return detail;
    }

    /** 联系老师 on an item's page: the chat with that teacher is opened. */
    private void assertChatOpensWith(Activity page, String teacherImId, String title) {
        click(page, "联系老师");
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertNotNull(chat);
        Uri uri = chat.getData();
        assertEquals("rong", uri.getScheme());
        assertEquals("/conversation/private", uri.getPath());
        assertEquals(teacherImId, uri.getQueryParameter("targetId"));
        assertEquals(title, uri.getQueryParameter("title"));
    }

    /** The task's answer button, then "自定义" in the sheet of answer kinds. */
    private ClockInActivity answerScreen(PTTaskDetailActivity detail) {
        click(detail, "提交作业");
        pass(Duration.ofMillis(500));
        clickDialog("自定义");
        return next(detail);
    }

    /** A tap on my answer's pictures opens the answer's own page. */
    private PTTaskStudentAnswerActivity openMyAnswer(PTTaskDetailActivity detail) {
        View media = detail.findViewById(R.id.layout_my_answer).findViewById(R.id.media_list);
        assertTrue(media.isShown());
        media.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        return next(detail);
    }

    /** My answer's ⋯ on the task, 修改作答, then "自定义". */
    private ClockInActivity editMyAnswer(PTTaskDetailActivity detail) {
        detail.findViewById(R.id.layout_my_answer).findViewById(R.id.tv_more).performClick();
        pass(Duration.ofMillis(500));
        clickDialog("修改作答");
        pass(Duration.ofMillis(500));
        clickDialog("自定义");
        return next(detail);
    }

    /** 图片: the picker lists the device's photos; ticks the newest and confirms. */
    private void pickFirstFromGallery(ClockInActivity answer) {
        answer.findViewById(R.id.tv_add_picture).performClick();
        Intent request = shadowOf(answer).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = next(answer);
        RecyclerView cells = grid.findViewById(R.id.rv_image_grid);
        waitUntil("the gallery", () -> cells.getChildCount() > 0);
        cells.getChildAt(0).findViewById(R.id.fl_image_grid_check).performClick();
        click(grid.getWindow().getDecorView(), "完成(1/", false);
        assertTrue(grid.isFinishing());
        shadowOf(answer).receiveResult(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        pass(Duration.ofMillis(500));
    }

    /** 提交, then waits for the compression, the upload and the post to finish. */
    private void submit(ClockInActivity answer) {
        answer.findViewById(R.id.tv_title_confirm).performClick();
        waitUntil("the answer handed in", answer::isFinishing);
        pass(Duration.ofSeconds(1));
    }

    /** The child's answer to a task in the stand-in's state, or null. */
    private State.Reply answerOf(long feedId) {
        for (State.Reply r : backend.state().replies) {
            if (r.feedId == feedId && CHILD.equals(r.childId) && r.round == 0) {
                return r;
            }
        }
        return null;
    }

    private State.Reply reply(long feedId) {
        State.Reply reply = answerOf(feedId);
        assertNotNull("no answer to " + feedId, reply);
        return reply;
    }
}
