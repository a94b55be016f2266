/*
 * Drives a first launch screen by screen. Each activity is built from the intent the previous one
 * started, so extras arrive as the app set them. Each step's next intent is read from the current
 * activity's shadow. The clock is moved forward only after the declaration is accepted. After
 * that, each screen starts its successor directly from the click.
 */
package com.renroria.bbparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.velrorix.lib.permissions.DeclareDialog;
import com.velrorix.lib.ui.activitys.PermissionActivity;
import com.renroria.bbparent.activitys.login.GuideActivity;
import com.renroria.bbparent.activitys.login.LoadingActivity;
import com.renroria.bbparent.activitys.login.LoginPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A first start: the launcher shows the privacy declaration; accepting it leads through the permission
 * explainer and the guide to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void acceptingTheDeclarationLeadsThroughPermissionAndGuideToLogin() {
        // The permission is granted before the launcher is built. setup() runs create, start and
        // resume in one go, so anything those callbacks check must already be in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();

        Dialog declaration = ShadowDialog.getLatestDialog();
        assertTrue(declaration instanceof DeclareDialog);
        assertTrue(declaration.isShowing());
        declaration.findViewById(R.id.button_confirm).performClick();
        // Moving the main-looper clock forward one second runs any work the confirmation posted,
        // delayed or not, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // getNextStartedActivity removes the intent from the shadow's queue, so each screen is
        // asked only once.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        // The default here is 0, so a missing goToCode extra fails the check instead of matching.
        assertEquals(2, next.getIntExtra("goToCode", 0));
        assertTrue(loading.isFinishing());

        Activity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        permission.findViewById(R.id.tv_sure).performClick();
        next = shadowOf(permission).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginPwdActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginPwdActivity.class, next).setup().get();
        // isShown is true only when the button and all its ancestors are visible and attached, so
        // this checks that the login form is actually on screen.
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }
}
