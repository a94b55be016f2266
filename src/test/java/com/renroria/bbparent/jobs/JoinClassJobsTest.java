/*
 * Tests onboarding and class membership on a tall screen qualifier, so lists can lay out many
 * rows. The tests add or alter users in the backend state, log in, and walk from the class-code
 * screen through the child form and the confirm screen to the main screen. Results from
 * sub-screens are fed back by hand with receiveResult, and afterwards the backend users and the IM
 * contact hints are checked. editName and pickRelation must run straight after the click that
 * opens their sub-screen, since they peek its starting intent and then take the screen with next.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.login.ChildRepeatNameActivity;
import com.renroria.bbparent.activitys.login.ConfirmJoinClassActivity;
import com.renroria.bbparent.activitys.login.EnterClassActivity;
import com.renroria.bbparent.activitys.login.PerfectParentActivity;
import com.renroria.bbparent.activitys.userinfo.ChildInfoActivity;
import com.renroria.bbparent.activitys.userinfo.JoinClassInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.State;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

/** Jobs B7, B8: adding a child and joining a class by its code, first-time onboarding, joining or moving a class. */
@Config(qualifiers = "w360dp-h2000dp")
public class JoinClassJobsTest extends AppTestCase {

    @Test
    public void newParentAddsAChildAndJoinsTheClass() {
        // The new parent must exist in the backend, with its IM token known, before login.
        State.User parent = newParent();
        returningUser();
        // The cast asserts that a parent without children lands on the class-code screen after
        // login.
        EnterClassActivity enter = (EnterClassActivity) login(launch(), parent.mobile, parent.password);
        // A known class code must open the child form showing that class's name.
        PerfectParentActivity perfect = findClass(enter, "301301");
        assertEquals("三年级(1)班", text(perfect, R.id.tv_class));

        perfect.findViewById(R.id.name_layout).performClick();
        editName(perfect, "李小白");
        perfect.findViewById(R.id.gender_layout).performClick();
        // The gender picker is a dialog; the latest one shown is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_boy).performClick();
        perfect.findViewById(R.id.name_layout_parent).performClick();
        editName(perfect, "李强");
        perfect.findViewById(R.id.relation_layout).performClick();
        // The first relation in the list is picked; its label is checked on the form next.
        pickRelation(perfect, 0);
        assertEquals("爸爸", text(perfect, R.id.txt_relation));

        perfect.findViewById(R.id.finish_btn).performClick();
        // The confirm screen starts asynchronously after the request, so the test waits for a
        // started intent.
        waitUntil("the confirm screen", () -> shadowOf(perfect).peekNextStartedActivity() != null);
        ConfirmJoinClassActivity confirm = next(perfect);
        assertEquals("确认以李小白的爸爸身份加入三年级(1)班吗？", text(confirm, R.id.tv_tips));
        confirm.findViewById(R.id.finish_btn).performClick();
        waitUntil("the main screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        // peek leaves the intent in place, so next(confirm) can still take the main screen later.
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).peekNextStartedActivity().getComponent().getClassName());

        // childNamed searches role-2 users. The new child must carry the class id and gender, and
        // its first parent entry must link this parent with the chosen relation; the parent's own
        // name is updated too.
        State.User child = childNamed("李小白");
        assertEquals("301", child.classId);
        assertEquals(1, child.gender);
        assertEquals(parent.id, child.parents.get(0).parentId);
        assertEquals("爸爸", child.parents.get(0).name);
        assertEquals("李强", parent.name);

        MainActivity main = next(confirm);
        waitUntil("the new child's feed", () -> text(main, R.id.tv_name).equals("李小白"));
    }

    @Test
    public void unknownClassCodeIsRefused() {
        State.User parent = newParent();
        returningUser();
        EnterClassActivity enter = (EnterClassActivity) login(launch(), parent.mobile, parent.password);
        // An unknown code must be refused with a toast, and no screen may start.
        type(enter, R.id.et_code, "999999");
        enter.findViewById(R.id.start_btn).performClick();
        waitUntil("the refusal", () -> "班级不存在，请核对班级号".equals(toastText()));
        assertNull(shadowOf(enter).peekNextStartedActivity());
    }

    @Test
    public void parentLinksAClassmateWithTheSameName() {
        MainActivity main = loginAsParent();
        waitUntil("the children", () -> text(main, R.id.tv_name).equals("张小明"));
        main.findViewById(R.id.fl_add_child_box).performClick();
        EnterClassActivity enter = next(main);
        PerfectParentActivity perfect = findClass(enter, "301301");
        perfect.findViewById(R.id.name_layout).performClick();
        editName(perfect, "王小刚");
        perfect.findViewById(R.id.gender_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_boy).performClick();
        perfect.findViewById(R.id.relation_layout).performClick();
        // The third relation is picked, and it is expected later as the name on the child's last
        // parent entry.
        pickRelation(perfect, 2);

        perfect.findViewById(R.id.finish_btn).performClick();
        waitUntil("the same-name screen", () -> shadowOf(perfect).peekNextStartedActivity() != null);
        // A name that already exists in the class leads to the same-name screen; the second
        // laid-out row is tapped.
        ChildRepeatNameActivity repeat = next(perfect);
        RecyclerView list = repeat.findViewById(R.id.data_list);
        waitUntil("the classmate", () -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.content_layout).performClick();
        ConfirmJoinClassActivity confirm = next(repeat);
        confirm.findViewById(R.id.finish_btn).performClick();
        waitUntil("the link", () -> confirm.isFinishing());

        // The existing user 2003 gains this parent as its last parent entry, the class-code screen
        // finishes, and a contact hint reaches that IM user.
        State.User child = backend.state().users.get("2003");
        assertEquals("爷爷", child.parents.get(child.parents.size() - 1).name);
        assertEquals("1001", child.parents.get(child.parents.size() - 1).parentId);
        assertTrue(enter.isFinishing());
        assertEquals("我已加入三年级(1)班", hintWith("bb_user_5001_1"));
        waitUntil("the drawer lists the linked child", () -> drawerText(main).contains("王小刚"));
    }

    @Test
    public void childWithoutClassJoinsOne() {
        // The child's class id is blanked before login, and the test then waits for the home tab's
        // no-class label.
        backend.state().users.get("2001").classId = "";
        MainActivity main = loginAsParent();
        waitUntil("the child without class", () -> text(main, R.id.tv_class).equals("暂无班级"));
        main.findViewById(R.id.tv_class).performClick();
        EnterClassActivity enter = next(main);
        type(enter, R.id.et_code, "403403");
        enter.findViewById(R.id.start_btn).performClick();
        waitUntil("the class", () -> shadowOf(enter).peekNextStartedActivity() != null);
        JoinClassInfoActivity join = next(enter);
        assertEquals("四年级(3)班", text(join, R.id.tv_name));
        join.findViewById(R.id.btn_join_class).performClick();
        waitUntil("the join", () -> join.isFinishing());

        // Joining must set the new class id on the backend and send a contact hint to the IM user
        // named here.
        assertEquals("303", backend.state().users.get("2001").classId);
        assertEquals("我已加入四年级(3)班", hintWith("bb_user_5002_1"));
        waitUntil("the new class on the home tab", () -> text(main, R.id.tv_class).equals("四年级(3)班"));
    }

    @Test
    public void childIsMovedToAnotherClass() {
        MainActivity main = loginAsParent();
        waitUntil("the current child", () -> text(main, R.id.tv_current_child_name).equals("张小明"));
        main.findViewById(R.id.rl_current_child_box).performClick();
        ChildInfoActivity info = next(main);
        waitUntil("the profile", () -> text(info, R.id.class_name).equals("三年级(1)班"));
        info.findViewById(R.id.page_title_more_btn).performClick();
        // The title's more button opens a dialog that holds the change-class action.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_change_class).performClick();
        EnterClassActivity enter = next(info);
        type(enter, R.id.et_code, "102102");
        enter.findViewById(R.id.start_btn).performClick();
        waitUntil("the class", () -> shadowOf(enter).peekNextStartedActivity() != null);
        JoinClassInfoActivity join = next(enter);
        join.findViewById(R.id.btn_join_class).performClick();
        waitUntil("the move", () -> join.isFinishing());

        // Both the open profile and the home feed must pick up the new class without reopening.
        assertEquals("302", backend.state().users.get("2001").classId);
        waitUntil("the new class on the profile", () -> text(info, R.id.class_name).equals("一年级(2)班"));
        waitUntil("the new class's feed", () -> text(main, R.id.tv_class).equals("一年级(2)班"));
    }

    @Test
    public void classTeachersFromTheAlbumHeader() {
        MainActivity main = loginAsParent();
        waitUntil("the class", () -> text(main, R.id.tv_class).equals("三年级(1)班"));
        main.findViewById(R.id.tv_class).performClick();
        Activity album = next(main);
        waitUntil("the teacher count", () -> text(album, R.id.tv_teacher_count).equals("老师 2人"));

        // The count sits inside the list, so the tap is sent as a down and up touch pair, 10 ms
        // apart, to the list at the centre of the count's visible rectangle.
        View count = album.findViewById(R.id.tv_teacher_count);
        Rect bounds = new Rect();
        count.getGlobalVisibleRect(bounds);
        View list = album.findViewById(R.id.rv_list);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        Activity teachers = next(album);
        RecyclerView rows = teachers.findViewById(R.id.rv_list);
        // Two teacher rows are expected, with a tag on the first; tapping the second must open its
        // profile with that uid.
        waitUntil("the teachers", () -> rows.getChildCount() == 2);
        assertEquals("2人", text(teachers, R.id.tv_count));
        assertEquals("语文老师(李芳)", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(rows.getChildAt(0).findViewById(R.id.tv_master_tag).isShown());
        assertEquals("数学老师(王刚)", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        rows.getChildAt(1).performClick();
        Activity profile = next(teachers);
        assertEquals("5002", profile.getIntent().getStringExtra("uid"));
        waitUntil("the teacher's profile", () -> text(profile, R.id.name).contains("王刚"));
    }

    /**
     * Builds a role-3 user with an empty name and a fixed id. put replaces any user with that id,
     * and refreshIm gives the IM server the new token.
     */
    private State.User newParent() {
        State.User u = new State.User();
        u.id = "1009";
        u.role = 3;
        u.name = "";
        u.mobile = "13300133000";
        u.password = "123456a";
        u.imToken = "im-token-1009";
        backend.state().users.put(u.id, u);
        backend.refreshIm();
        return u;
    }

    private PerfectParentActivity findClass(EnterClassActivity enter, String code) {
        type(enter, R.id.et_code, code);
        enter.findViewById(R.id.start_btn).performClick();
        waitUntil("the class", () -> shadowOf(enter).peekNextStartedActivity() != null);
        return next(enter);
    }

    /** Types a name in the name screen the form opened and hands the result back. */
    private void editName(Activity form, String name) {
        // The starting intent is peeked before next consumes it, because receiveResult must be
        // given that same intent.
        Intent started = shadowOf(form).peekNextStartedActivity();
        Activity edit = next(form);
        type(edit, R.id.input_name, name);
        edit.findViewById(R.id.page_title_more_txt).performClick();
        shadowOf(form).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private void pickRelation(Activity form, int index) {
        Intent started = shadowOf(form).peekNextStartedActivity();
        Activity select = next(form);
        RecyclerView list = select.findViewById(R.id.data_list);
        // Waits until the list has laid out enough rows for the index.
        waitUntil("the relations", () -> list.getChildCount() > index);
        list.getChildAt(index).performClick();
        shadowOf(form).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /**
     * Returns the first match in the map's iteration order; no match fails the test.
     */
    private State.User childNamed(String name) {
        for (State.User u : backend.state().users.values()) {
            if (u.role == 2 && name.equals(u.name)) {
                return u;
            }
        }
        throw new AssertionError("no child " + name);
    }

    /** The text of the contact hint in the private conversation with an IM user, or null. */
    private static String hintWith(String imUserId) {
        // Reads the local IM client's private conversations. It returns a hint only when the
        // latest message with that user is a contact notification, and null otherwise.
        for (Conversation c : RongIMClient.getInstance().getConversationList(Collections.singletonList(Conversation.ConversationType.PRIVATE))) {
            if (c.getTargetId().equals(imUserId) && c.getLatestMessage() != null
                    && c.getLatestMessage().getContent() instanceof ContactNotificationMessage) {
                return ((ContactNotificationMessage) c.getLatestMessage().getContent()).getMessage();
            }
        }
        return null;
    }

    private static String drawerText(MainActivity main) {
        return texts(main.findViewById(R.id.rlv_child_list));
    }
}
