/*
 * Robolectric tests for the profile screens reached from the Mine tab: avatar, name and gender.
 * openProfile logs in, switches to Mine, waits one second and opens the profile from the header.
 * The name and gender screens finish themselves after saving. Robolectric does not pass their
 * result back on its own, so the tests deliver it to the profile by hand before checking the
 * profile's labels. me() is read to see what the server stored.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import io.rong.imkit.RongContext;

/** Jobs K1-K4: my profile on the Mine tab, avatar, name and gender. */
public class ProfileJobsTest extends AppTestCase {
    /** Logs in, opens the Mine tab and from its header my profile screen. */
    private Activity openProfile() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_user).performClick();
        pass(Duration.ofSeconds(1));
        main.findViewById(R.id.header_layout).performClick();
        return next(main);
    }

    /** K1: the Mine tab shows my name and the app version. */
    @Test
    public void mineTabShowsNameAndVersion() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_user).performClick();
        pass(Duration.ofSeconds(1));
        String screen = screenText(main);
        assertTrue(screen, screen.contains("张伟"));
        // Only the major version prefix is checked, so the test holds across minor releases.
        assertTrue(screen, screen.contains("当前版本:家长端3."));
    }

    /** K2: a photo picked from the gallery is uploaded, becomes my avatar and my IM portrait. */
    @Test
    public void changeAvatar() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.avatar_layout).performClick();
        // The select-photo button of the avatar dialog has to start a GET_CONTENT pick, and the
        // test captures that intent as the request to answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_photo).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A picture file is written to the cache dir and returned to the profile as a successful
        // pick result with a file Uri.
        File photo = picture(new File(app.getCacheDir(), "me.jpg"));
        String before = me().avatar;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The old avatar may be null, so it is compared with Objects.equals.
        waitUntil("the new avatar", () -> !java.util.Objects.equals(before, me().avatar));

        String avatar = me().avatar;
        String key = avatar.substring(avatar.indexOf("127.0.0.1"));
        key = key.substring(key.indexOf('/'));
        assertTrue(avatar, backend.state().objects.containsKey(key));
        // The IM portrait only has to start with the new avatar URL, so extra text after it is
        // allowed.
        waitUntil("the IM portrait", () -> RongContext.getInstance().getCurrentUserInfo().getPortraitUri().toString().startsWith(avatar));
    }

    /** K3: a new name is saved and shown on the profile screen. */
    @Test
    public void changeName() {
        Activity profile = openProfile();
        profile.findViewById(R.id.name_layout).performClick();
        Activity name = next(profile);
        type(name, R.id.input_name, "张大伟");
        name.findViewById(R.id.page_title_more_txt).performClick();
        // Saving finishes the name screen, and the server copy is checked before the profile
        // screen is updated.
        waitUntil("the name saved", () -> name.isFinishing());
        assertEquals("张大伟", me().name);
        // The result the name screen set is delivered by hand to the profile's pending request,
        // and only then is the label refreshed.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("张大伟", text(profile, R.id.txt_name));
    }

    /** K3 mistake: an empty name cannot be saved. */
    @Test
    public void emptyNameCannotBeSaved() {
        Activity profile = openProfile();
        profile.findViewById(R.id.name_layout).performClick();
        Activity name = next(profile);
        type(name, R.id.input_name, "  ");
        // A name of only whitespace counts as empty, so the save button text stays disabled.
        assertTrue(!name.findViewById(R.id.page_title_more_txt).isEnabled());
    }

    /** K4: choosing 女 saves my gender and shows it. */
    @Test
    public void setGender() {
        Activity profile = openProfile();
        profile.findViewById(R.id.gender_layout).performClick();
        Activity gender = next(profile);
        gender.findViewById(R.id.rb_edit_gender_girl).performClick();
        waitUntil("the gender saved", () -> gender.isFinishing());
        // 女 is stored on the server as gender 2.
        assertEquals(2, me().gender);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals("女", text(profile, R.id.txt_gender));
    }
}
