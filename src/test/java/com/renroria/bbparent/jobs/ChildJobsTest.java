/*
 * Exercises the child-profile jobs against the backend. Most tests log in, open the current
 * child's profile through openChildInfo, act on a row or a dialog, then wait until both the
 * backend's record for user 2001 and the profile show the change. Picture steps hand a file made
 * by picture() back as an activity result instead of running a picker or camera. The upload
 * therefore still goes through the app into the backend's object store. The tall w360dp-h2000dp
 * screen keeps list rows laid out so they can be counted.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.userinfo.ChildInfoActivity;
import com.renroria.bbparent.activitys.userinfo.MyChildrenActivity;
import com.velrorix.lib.face.FaceCaptureActivity;
import com.velrorix.lib.face.FaceRecordActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import backend.State;

/** Jobs B9-B14, B16: my children, a child's profile and parents, rename, gender, avatar, leaving the class, unlinking. */
@Config(qualifiers = "w360dp-h2000dp")
public class ChildJobsTest extends AppTestCase {

    @Test
    public void myChildrenListsBothAndOpensTheProfileWithItsParents() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_user).performClick();
        // Waits until tv_child is on screen before clicking it.
        waitUntil("the mine tab", () -> main.findViewById(R.id.tv_child).isShown());
        main.findViewById(R.id.tv_child).performClick();
        MyChildrenActivity children = next(main);
        RecyclerView list = children.findViewById(R.id.data_list);
        // getChildCount counts laid-out rows, not adapter items, so the wait ends only once both
        // children are drawn.
        waitUntil("my children", () -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).contains("张小明"));
        assertTrue(texts(list.getChildAt(1)).contains("张小红"));

        list.getChildAt(0).findViewById(R.id.main_layout).performClick();
        ChildInfoActivity info = next(children);
        waitUntil("the profile", () -> text(info, R.id.name).equals("张小明"));
        assertEquals("男", text(info, R.id.gender));
        assertEquals("三年级(1)班", text(info, R.id.class_name));
        assertEquals("阳光实验小学", text(info, R.id.school_name));
        assertEquals("李芳", text(info, R.id.master));
        RecyclerView parents = info.findViewById(R.id.data_list);
        waitUntil("the parents", () -> parents.getChildCount() == 2);
        // Row texts are joined with " | "; the part after the second separator is empty for both
        // parents.
        assertEquals("爸爸 | 张伟 | ", texts(parents.getChildAt(0)));
        assertEquals("妈妈 | 李娜 | ", texts(parents.getChildAt(1)));
    }

    @Test
    public void renameChild() {
        ChildInfoActivity info = openChildInfo();
        info.findViewById(R.id.lin_frag_child_info_name).performClick();
        Activity edit = next(info);
        type(edit, R.id.input_name, "张明明");
        edit.findViewById(R.id.page_title_more_txt).performClick();
        waitUntil("the rename", () -> edit.isFinishing());
        // User 2001 is the first child, the profile that openChildInfo opens.
        assertEquals("张明明", backend.state().users.get("2001").name);
        waitUntil("the new name on the profile", () -> text(info, R.id.name).equals("张明明"));
    }

    @Test
    public void emptyNameCannotBeSaved() {
        ChildInfoActivity info = openChildInfo();
        info.findViewById(R.id.lin_frag_child_info_name).performClick();
        Activity edit = next(info);
        type(edit, R.id.input_name, "  ");
        // A name made only of spaces leaves the save button disabled, so it cannot be sent.
        assertFalse(edit.findViewById(R.id.page_title_more_txt).isEnabled());
    }

    @Test
    public void setGender() {
        ChildInfoActivity info = openChildInfo();
        info.findViewById(R.id.lin_frag_child_info_gender).performClick();
        Activity edit = next(info);
        edit.findViewById(R.id.rb_edit_gender_girl).performClick();
        waitUntil("the gender saved", () -> edit.isFinishing());
        // Choosing the girl option stores gender 2.
        assertEquals(2, backend.state().users.get("2001").gender);
        waitUntil("the new gender on the profile", () -> text(info, R.id.gender).equals("女"));
    }

    @Test
    public void avatarFromTheAlbumIsUploadedThroughOss() throws IOException {
        ChildInfoActivity info = openChildInfo();
        info.findViewById(R.id.main_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_photo).performClick();
        // Selecting a photo starts a GET_CONTENT request for a result, which the test answers
        // itself.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = picture(new File(app.getCacheDir(), "album.jpg"));
        // Delivers the file to the profile's result handler as if the chooser had returned it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar counts as saved once it differs from the path the backend started with.
        waitUntil("the avatar saved", () -> !backend.state().users.get("2001").avatar.equals("/files/avatar/c2001.png"));
        String avatar = backend.state().users.get("2001").avatar;
        String path = avatar.replaceFirst("^https?://[^/]+", "");
        // Passing the avatar URL as the message shows it in the failure report when nothing is
        // stored at that path.
        assertNotNull(avatar, backend.state().objects.get(path));
        assertTrue(backend.state().objects.get(path).bytes.length > 0);
    }

    @Test
    public void childLeavesItsClass() {
        ChildInfoActivity info = openChildInfo();
        info.findViewById(R.id.page_title_more_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_class).performClick();
        // The latest dialog changes from the menu to the confirmation, so the wait is for the
        // confirmation's button to exist.
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil("the no-class row", () -> info.findViewById(R.id.lin_frag_child_info_no_class).isShown());
        // Leaving the class stores an empty class id rather than null.
        assertEquals("", backend.state().users.get("2001").classId);
    }

    @Test
    public void unlinkChild() {
        ChildInfoActivity info = openChildInfo();
        info.findViewById(R.id.page_title_more_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unbind_child).performClick();
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        waitUntil("the profile closed", () -> info.isFinishing());
        State.User child = backend.state().users.get("2001");
        assertEquals(1, child.parents.size());
        // Only the link to parent 1002 remains.
        assertEquals("1002", child.parents.get(0).parentId);
    }

    @Test
    public void faceIsEnrolledOnTheAttendanceServer() throws IOException {
        ChildInfoActivity info = openChildInfo();
        info.findViewById(R.id.lin_frag_child_info_face).performClick();
        FaceRecordActivity face = next(info);
        waitUntil("the record button", () -> text(face, R.id.tv_start_record).equals("开始录制"));

        face.findViewById(R.id.tv_start_record).performClick();
        // Starting the recording asks FaceCaptureActivity for a result instead of opening a camera
        // here.
        Intent capture = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(FaceCaptureActivity.class.getName(), capture.getComponent().getClassName());
        // the camera step hands back the picture it took
        shadowOf(face).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "album.jpg")))));
        // The preview becomes a BitmapDrawable once the returned picture is loaded. The same
        // button then switches to its confirm text.
        waitUntil("the photo", () -> ((ImageView) face.findViewById(R.id.iv_child_face)).getDrawable() instanceof BitmapDrawable);
        assertEquals("确认使用", text(face, R.id.tv_start_record));

        face.findViewById(R.id.tv_start_record).performClick();
        // faceImg holds the object-store key of the uploaded picture, which the next line looks
        // up.
        waitUntil("the face saved", () -> backend.state().users.get("2001").faceImg != null);
        State.Blob stored = backend.state().objects.get(backend.state().users.get("2001").faceImg);
        assertTrue(stored.bytes.length > 0);
        // The re-record button appears only after the face has been saved.
        waitUntil("the recorded state", () -> face.findViewById(R.id.tv_re_record).isShown());
    }

    /** Logs in and opens the current child's profile from the drawer. */
    private ChildInfoActivity openChildInfo() {
        MainActivity main = loginAsParent();
        // Waits for the home page to name the current child before tapping its box.
        waitUntil("the current child", () -> text(main, R.id.tv_current_child_name).equals("张小明"));
        main.findViewById(R.id.rl_current_child_box).performClick();
        ChildInfoActivity info = next(main);
        waitUntil("the profile", () -> text(info, R.id.name).equals("张小明"));
        return info;
    }
}
