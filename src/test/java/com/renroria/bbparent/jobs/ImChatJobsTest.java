/*
 * Runs the chat screen against the backend's IM side: opening a conversation from the messages
 * tab, sending text, voice, photos and locations, quoting, recalling, deleting, resending after an
 * outage, and @-mentioning a member. Each test starts with open(), which waits until history
 * shows, then acts through the input bar or the long-press dialog. Checks look both at the screen,
 * through messages, hasMessage and imageRows, and at the server's stored history for one IM user
 * through imHistory. That history is matched as raw JSON text, so expected fragments spell out
 * exact quotes and escapes, and the sender seen in the calls is bb_user_1001_3.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.ui.ImageGridActivity;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.im.ConversationActivity;
import com.renroria.bbparent.im.DiscussAllMemberActivity;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;

import backend.Backend;
import io.rong.imkit.RongExtension;
import online.talberex.kim.callback.ImEventCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.serviceimpl.rc.audio.AudioRecordManager;
import online.talberex.kim.serviceimpl.rc.ui.message.MessageFragmentEx;

/**
 * J12, J13: chatting in a private or a group conversation, and @-mentioning a group member.
 */
public class ImChatJobsTest extends ImJobsTestCase {
    /**
     * The teacher's conversation title and IM id, then the class group's title and another
     * parent's IM id; group messages are checked in that parent's history.
     */
    private static final String TEACHER = "语文老师(李芳)";
    private static final String TEACHER_IM = "bb_user_5001_1";
    private static final String GROUP = "三年级(1)班家长群";
    private static final String OTHER_PARENT_IM = "bb_user_1003_3";

    /**
     * Waiting for a non-empty history lets callers count or find rows right away.
     */
    private ConversationActivity open(String title) {
        MainActivity main = messagesTab();
        tapRow(main, title);
        ConversationActivity chat = chat(main, title);
        await("the history", () -> !messages(chat).isEmpty());
        return chat;
    }

    private static RongExtension inputBar(ConversationActivity chat) {
        return chat.findViewById(io.rong.imkit.R.id.rc_extension);
    }

    private static MessageFragmentEx fragment(ConversationActivity chat) {
        return (MessageFragmentEx) chat.getSupportFragmentManager().findFragmentById(R.id.conversation_content);
    }

    /**
     * Long-pressing the text content opens the action dialog that clickDialog then answers.
     */
    private static void longPress(ConversationActivity chat, String text) {
        messageRow(chat, text).findViewById(io.rong.imkit.R.id.rc_content_text).performLongClick();
    }

    @Test
    public void j12_sendsTextAndGetsTheTeachersAnswer() {
        ConversationActivity chat = open(TEACHER);
        send(chat, "李老师好，明天几点到校？");
        await("the message at the teacher", () -> inHistory(TEACHER_IM, "李老师好，明天几点到校？"));
        // The backend pushes a text from the teacher into this parent's private conversation, as
        // if the teacher had answered.
        backend.im().deliverText("bb_user_1001_3", "private", TEACHER_IM, TEACHER_IM, "七点五十到校。", null);
        await("the teacher's answer", () -> messages(chat).toString().contains("七点五十到校。"));
    }

    @Test
    public void j12_aNewChatPageKeepsItsSendingAfterTheOldOneGoes() {
        ConversationActivity old = open(TEACHER);
        // Opens a second chat page with the same intent; removing the old page's fragment
        // afterwards checks that the new page still sends on its own.
        ConversationActivity chat = show(ConversationActivity.class, old.getIntent());
        await("the history", () -> !messages(chat).isEmpty());
        old.getSupportFragmentManager().beginTransaction().remove(fragment(old)).commitNow();
        send(chat, "李老师，小明今天请假一天。");
        await("the message at the teacher", () -> inHistory(TEACHER_IM, "李老师，小明今天请假一天。"));
        // the page's own sending still adds who sends to whom
        assertTrue(imHistory(TEACHER_IM).contains("\\\"receiver\\\":{\\\"imUserId\\\":\\\"" + TEACHER_IM));
    }

    @Test
    public void j12_blankTextIsNotSent() {
        ConversationActivity chat = open(GROUP);
        int shown = messages(chat).size();
        // Spaces only: neither the row count nor the other parent's history may change.
        send(chat, "   ");
        pass(java.time.Duration.ofSeconds(1));
        assertEquals(shown, messages(chat).size());
        assertFalse(imHistory(OTHER_PARENT_IM).contains("\"senderId\":\"bb_user_1001_3\""));
    }

    @Test
    public void j12_sendsAGroupMessageToEveryMember() {
        ConversationActivity chat = open(GROUP);
        send(chat, "大家好，春游我们家参加。");
        await("the message sent", () -> inHistory(OTHER_PARENT_IM, "大家好，春游我们家参加。"));
        // One group send reaches every member, so the teacher's history has it as well.
        assertTrue(inHistory(TEACHER_IM, "大家好，春游我们家参加。"));
        assertTrue(hasMessage(chat, "大家好，春游我们家参加。"));
    }

    @Test
    public void j12_sendsAVoiceMessage() throws Exception {
        ConversationActivity chat = open(TEACHER);
        click(inputBar(chat), "语音");
        View hold = find(inputBar(chat), "按住 说话");
        long down = SystemClock.uptimeMillis();
        // Pressing at (10, 10) on the hold button starts the recorder.
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(AudioRecordManager.getInstance().isInRecordingState());
        // the microphone's sound reaches the recorder's file
        Field file = AudioRecordManager.class.getDeclaredField("mAudioFile");
        file.setAccessible(true);
        try (RandomAccessFile out = new RandomAccessFile((File) file.get(AudioRecordManager.getInstance()), "rw")) {
            // Writes an AMR header and 3200 zero bytes so the recorded file is not empty.
            out.write("#!AMR\n".getBytes());
            out.write(new byte[3200]);
        }
        // 2.1 s of real time, so the message is expected to show a length of 2 seconds; the up
        // event keeps the same down time so it ends the same gesture.
        Thread.sleep(2100);
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        await("the voice message", () -> messages(chat).toString().contains("[语音] 2″"));
        await("the voice message on the server", () -> imHistory(TEACHER_IM).contains("RC:VcMsg"));
    }

    @Test
    public void j12_sendsAPhotoFromTheAlbum() throws Exception {
        ConversationActivity chat = open(TEACHER);
        click(inputBar(chat), "+");
        ((View) find(inputBar(chat), "相册").getParent()).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());

        ImageItem item = new ImageItem();
        item.path = picture(new File(app.getCacheDir(), "homework.jpg")).getPath();
        item.name = "homework.jpg";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Hands back one picked file as the picker's result, with the original-size flag false.
        shadowOf(chat).receiveResult(picker, ImageGridActivity.RESULT_CODE_ITEMS,
                new Intent().putParcelableArrayListExtra("extra_result_items", items).putExtra("isOri", false));
        await("the photo on the server", () -> imHistory(TEACHER_IM).contains("RC:ImgMsg"));
        // Exactly one row must show an image.
        await("the photo in the chat", () -> imageRows(chat) == 1);
    }

    @Test
    public void j12_sendsAPhotoFromTheCamera() throws Exception {
        ConversationActivity chat = open(TEACHER);
        // A fake camera is registered so that the capture intent resolves to an activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(inputBar(chat), "+");
        ((View) find(inputBar(chat), "相机").getParent()).performClick();
        Intent capture = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its photo where it was asked to
        picture(new File(Environment.getExternalStorageDirectory(), "kimChat.jpg"));
        // An OK result with no data; the photo is taken from the file written above.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        await("the photo on the server", () -> imHistory(TEACHER_IM).contains("RC:ImgMsg"));
    }

    @Test
    public void j12_sharesAndReceivesALocation() {
        ConversationActivity chat = open(GROUP);
        // the kit's location picker hands its result to the conversation
        fragment(chat).onLocationResult(31.2304, 121.4737, "阳光实验小学东门", null);
        await("the location sent", () -> imHistory(OTHER_PARENT_IM).contains("阳光实验小学东门"));
        // The teacher sends a location into group bb_group_3011; the screen shows it as a summary
        // line with the place name.
        backend.im().deliver("bb_user_1001_3", "group", "bb_group_3011", TEACHER_IM, "RC:LBSMsg",
                "{\"latitude\":31.23,\"longitude\":121.47,\"poi\":\"春游集合点\"}");
        await("the teacher's location", () -> messages(chat).toString().contains("[位置] 春游集合点"));
    }

    @Test
    public void j12_quotesAMessageInTheReply() {
        ConversationActivity chat = open(TEACHER);
        longPress(chat, "小明爸爸您好，小明最近朗读进步很大！");
        clickDialog("引用");
        String input = inputBar(chat).getInputEditText().getText().toString();
        // A quote is inserted as "[title: text]" followed by a newline, ahead of the typed reply.
        assertTrue(input, input.startsWith("[" + TEACHER + ": 小明爸爸您好，小明最近朗读进步很大！]\n"));
        inputBar(chat).getInputEditText().append("谢谢老师的鼓励！");
        send(chat, inputBar(chat).getInputEditText().getText().toString());
        // In the stored JSON the newline appears as \n, which the Java literal spells as \\n.
        await("the quoting reply on the server", () -> imHistory(TEACHER_IM).contains(
                "\"content\":\"[" + TEACHER + ": 小明爸爸您好，小明最近朗读进步很大！]\\n"));
        assertTrue(imHistory(TEACHER_IM).contains("谢谢老师的鼓励！\""));
    }

    @Test
    public void j12_quotesAMessageWithAPercentSign() {
        // The percent sign must come through quoting unchanged.
        ConversationActivity chat = open(TEACHER);
        backend.im().deliver("bb_user_1001_3", "private", TEACHER_IM, TEACHER_IM, "RC:TxtMsg", "{\"content\":\"全班100%完成了朗读\"}");
        await("the teacher's message", () -> hasMessage(chat, "全班100%完成了朗读"));
        longPress(chat, "全班100%完成了朗读");
        clickDialog("引用");
        String input = inputBar(chat).getInputEditText().getText().toString();
        assertTrue(input, input.startsWith("[" + TEACHER + ": 全班100%完成了朗读]\n"));
    }

    @Test
    public void j12_recallsASentMessage() {
        ConversationActivity chat = open(TEACHER);
        send(chat, "这条发错了");
        await("the message sent", () -> inHistory(TEACHER_IM, "这条发错了"));
        longPress(chat, "这条发错了");
        clickDialog("撤回");
        // After the recall a notice row replaces the message, and the server no longer holds it.
        await("the recall notice", () -> messages(chat).toString().contains("你撤回了一条消息"));
        assertFalse(hasMessage(chat, "这条发错了"));
        await("the recall on the server", () -> !inHistory(TEACHER_IM, "这条发错了"));
    }

    @Test
    public void j12_deletesSelectedMessages() throws InterruptedException {
        ConversationActivity chat = open(TEACHER);
        send(chat, "第一条");
        send(chat, "第二条");
        // Waits for the later of the two sends in the sender's own history.
        await("both sent", () -> inHistory("bb_user_1001_3", "第二条"));
        // the send results reach the screen just after the server has the messages; deleting
        // before that would let the late result put a row back
        Thread.sleep(200);
        pass(java.time.Duration.ofMillis(100));
        longPress(chat, "第一条");
        clickDialog("多选");
        // In multi-select the long-pressed message is the first choice; tapping this row's layout
        // adds the second.
        messageRow(chat, "第二条").findViewById(io.rong.imkit.R.id.rc_layout).performClick();
        View delete = find(chat.findViewById(io.rong.imkit.R.id.rc_layout_more_action), "刪除");
        ((View) delete.getParent()).performClick();
        await("the messages gone", () -> !hasMessage(chat, "第一条") && !hasMessage(chat, "第二条"));
        await("gone from my history on the server", () -> !inHistory("bb_user_1001_3", "第一条") && !inHistory("bb_user_1001_3", "第二条"));
        // Leaving multi-select brings the input bar back.
        assertEquals(View.VISIBLE, inputBar(chat).getVisibility());
    }

    @Test
    public void j12_resendsAMessageThatFailed() throws Exception {
        ConversationActivity chat = open(TEACHER);
        // With the backend down the send fails and the row shows its warning mark.
        backend.stop();
        send(chat, "网络不好时发的");
        await("the failed mark", () -> messageRow(chat, "网络不好时发的").findViewById(io.rong.imkit.R.id.rc_warning).getVisibility() == View.VISIBLE);

        // A one-element array lets the callback set a flag that the lambda below can read.
        boolean[] connected = {false};
        // Registered before the restart so the reconnect cannot happen unobserved.
        ImConfigHolder.getInstance().addImEventCallback(new ImEventCallback() {
            @Override
            public boolean onConnected() {
                connected[0] = true;
                return super.onConnected();
            }
        });
        // Restarts on the same port and replaces the backend field, so later helpers talk to the
        // new instance.
        backend = Backend.start(PORT);
        await("connected again", () -> connected[0]);
        // Tapping the warning mark resends the failed message.
        messageRow(chat, "网络不好时发的").findViewById(io.rong.imkit.R.id.rc_warning).performClick();
        await("the message on the server", () -> inHistory(TEACHER_IM, "网络不好时发的"));
        await("the failed mark gone", () -> messageRow(chat, "网络不好时发的").findViewById(io.rong.imkit.R.id.rc_warning).getVisibility() != View.VISIBLE);
    }

    @Test
    public void j13_mentionsAGroupMember() {
        ConversationActivity chat = open(GROUP);
        // Typing "@" in a group conversation opens the member picker.
        inputBar(chat).getInputEditText().append("@");
        DiscussAllMemberActivity members = next(chat);
        RecyclerView list = members.findViewById(R.id.data_list);
        await("the members", () -> list.getAdapter().getItemCount() >= 5);
        rowWithText(list, "李芳").performClick();
        assertTrue(members.isFinishing());
        // Choosing a member closes the picker and inserts the name with its suffix and a trailing
        // space.
        assertEquals("@李芳老师 ", inputBar(chat).getInputEditText().getText().toString());

        inputBar(chat).getInputEditText().append("春游需要带伞吗？");
        send(chat, inputBar(chat).getInputEditText().getText().toString());
        await("the mention on the server", () -> imHistory(TEACHER_IM).contains("春游需要带伞吗？"));
        // The stored message lists the teacher's IM id as its only mentioned user.
        assertTrue(imHistory(TEACHER_IM), imHistory(TEACHER_IM).contains("\"userIdList\":[\"" + TEACHER_IM + "\"]"));
    }

    private boolean inHistory(String imUserId, String text) {
        // The closing quote makes this an exact match on the content field, so a quoting reply
        // with extra text before or after does not count.
        return imHistory(imUserId).contains("\"content\":\"" + text + "\"");
    }

    private static boolean hasMessage(ConversationActivity chat, String text) {
        // Builds every row fresh from the adapter with getView, so rows off screen are counted
        // too.
        android.widget.ListView list = messageList(chat);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    private static int imageRows(ConversationActivity chat) {
        android.widget.ListView list = messageList(chat);
        int images = 0;
        // Counts the rows whose image content view is visible, building each row from the adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(io.rong.imkit.R.id.rc_content_image).getVisibility() == View.VISIBLE) {
                images++;
            }
        }
        return images;
    }
}
