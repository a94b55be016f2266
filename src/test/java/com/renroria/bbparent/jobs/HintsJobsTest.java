/*
 * Checks the first-visit hints of the main screen: the coach marks, the welcome dialog, the
 * no-class hint, the message tab's popup and the mine tab's guide. Each test logs in, waits for a
 * visible state, then dismisses or checks hints through guide() and mineGuide(). These find coach
 * marks as GuideView children of the window's decor view. next() is overridden so server answers
 * arrive only after the screen is visible.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.views.GuideView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job B18: the onboarding hints on first visits (coach marks, welcome, no-class and contact-icon pop-ups, the mine tab's guide). */
@Config(qualifiers = "w360dp-h2000dp")
public class HintsJobsTest extends AppTestCase {

    /**
     * Shows the next screen while the server holds its answers, so they arrive once the screen is
     * up, as over a phone's network (the hints wait for the screen to be visible).
     */
    @Override
    protected <T extends Activity> T next(Activity from) {
        synchronized (backend.state()) {
            // Holds the lock on the backend state while the next screen starts.
            return super.next(from);
        }
    }

    @Test
    public void firstVisitShowsTheCoachMarksThenTheWelcome() {
        MainActivity main = loginAsParent();
        waitUntil("the child", () -> text(main, R.id.tv_name).equals("张小明"));
        pass(Duration.ofSeconds(1));
        waitUntil("the evaluation coach mark", () -> guide(main) != null && guide(main).findViewById(R.id.tv_next) != null);
        ((ViewGroup) guide(main)).getChildAt(0).performClick();
        waitUntil("the drawer coach mark", () -> guide(main) != null && guide(main).findViewById(R.id.tv_know) != null);
        ((ViewGroup) guide(main)).getChildAt(0).performClick();
        assertNull(guide(main));
        pass(Duration.ofSeconds(1));
        waitUntil("the welcome", () -> dialogText().contains("欢迎使用班班家长"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The first-visit flag for user 1001 defaults to true here, so only a stored false passes.
        assertFalse(SharedPreferencesUtil.getBooleanValue(app, "1001is_first_parent_mark_2.9.6", true));
    }

    @Test
    public void hintsAfterTheWelcome() {
        // Marks the first visit as done, so the coach marks and welcome stay away and the later
        // hints can show.
        SharedPreferencesUtil.saveValue(app, "1001is_first_parent_mark_2.9.6", false);
        // An empty class id for child 2001 makes the header show that there is no class.
        backend.state().users.get("2001").classId = "";
        MainActivity main = loginAsParent();
        waitUntil("the child", () -> text(main, R.id.tv_class).equals("暂无班级"));
        pass(Duration.ofSeconds(1));
        waitUntil("the no-class hint", () -> screenText(main).contains("孩子暂无班级，点击此处快速添加班级吧～"));
        assertNull(guide(main));

        // Opening the message tab brings up the contact-icon hint as a popup.
        main.findViewById(R.id.layout_msg).performClick();
        pass(Duration.ofSeconds(1));
        waitUntil("the contact-icon hint", () -> texts(popup()).contains("点击这里可以给老师发消息哦～"));
    }

    @Test
    public void mineTabGuidePointsAtMyChildren() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_user).performClick();
        pass(Duration.ofSeconds(1));
        // the home tab's coach marks may come up over it while the feed loads
        waitUntil("the guide", () -> mineGuide(main) != null);
        // While the guide is up, the child entry cannot be clicked; dismissing the guide enables
        // it again.
        assertFalse(main.findViewById(R.id.tv_child).isEnabled());
        mineGuide(main).findViewById(R.id.tv_know).performClick();
        assertNull(mineGuide(main));
        assertTrue(main.findViewById(R.id.tv_child).isEnabled());
    }

    /** The Mine tab's coach mark (the one with the arrow image), or null. */
    private static View mineGuide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Only the guide holding iv_image counts, so a home-tab coach mark shown over it is
            // skipped.
            if (decor.getChildAt(i) instanceof GuideView && decor.getChildAt(i).findViewById(R.id.iv_image) != null) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The newest coach mark on top of the screen, or null. */
    private static View guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Scans from the last child, the one drawn on top, so the newest coach mark is returned.
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}
