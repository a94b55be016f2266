package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.views.GuideView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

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
        assertFalse(SharedPreferencesUtil.getBooleanValue(app, "1001is_first_parent_mark_2.9.6", true));
    }

    @Test
    public void hintsAfterTheWelcome() {
        SharedPreferencesUtil.saveValue(app, "1001is_first_parent_mark_2.9.6", false);
        backend.state().users.get("2001").classId = "";
        MainActivity main = loginAsParent();
        waitUntil("the child", () -> text(main, R.id.tv_class).equals("暂无班级"));
        pass(Duration.ofSeconds(1));
        waitUntil("the no-class hint", () -> screenText(main).contains("孩子暂无班级，点击此处快速添加班级吧～"));
        assertNull(guide(main));

        main.findViewById(R.id.layout_msg).performClick();
        pass(Duration.ofSeconds(1));
        waitUntil("the contact-icon hint", () -> texts(popup()).contains("点击这里可以给老师发消息哦～"));
    }

    @Test
    public void mineTabGuidePointsAtMyChildren() {
        MainActivity main = loginAsParent();
        main.findViewById(R.id.layout_user).performClick();
        pass(Duration.ofSeconds(1));
        waitUntil("the guide", () -> guide(main) != null && guide(main).findViewById(R.id.iv_image) != null);
        assertFalse(main.findViewById(R.id.tv_child).isEnabled());
        guide(main).findViewById(R.id.tv_know).performClick();
        assertNull(guide(main));
        assertTrue(main.findViewById(R.id.tv_child).isEnabled());
    }

    /** The newest coach mark on top of the screen, or null. */
    private static View guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    @SuppressWarnings("unchecked")
    private static View popup() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(instance);
            return roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        texts(view, sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
