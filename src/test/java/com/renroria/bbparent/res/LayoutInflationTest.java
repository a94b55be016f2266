/*
 * Inflates every layout file in the two resource directories inside a themed AppCompat activity.
 * Each failure is collected instead of stopping the run, and each layout's id must be the same in
 * every listed R class. The directories are relative paths, so they resolve against the working
 * directory.
 */
package com.renroria.bbparent.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of the tree inflates, and each project R package sees it under the same id.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /**
     * If any of these R classes has no field for a layout, getField throws and the test fails at
     * once, without reaching the failure list.
     */
    private static final String[] R_PACKAGES = {"com.renroria.bbparent", "com.velrorix.lib", "com.pt.common",
            "online.talberex.kim", "com.renroria.appupdate", "io.rong.imkit"};

    @Test
    public void everyLayoutInflates() throws Exception {
        android.app.Activity activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        // The theme is set before the inflater is taken, so views resolve their attributes against
        // AppTheme.
        activity.setTheme(com.renroria.bbparent.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String dir : new String[]{"src/main/res/layout", "stubs/res/layout"}) {
            for (String file : new File(dir).list()) {
                // Drops the last four characters, for example "activity_main.xml" gives
                // "activity_main", so every file is assumed to be .xml.
                String name = file.substring(0, file.length() - ".xml".length());
                int id = layoutId("com.renroria.bbparent", name);
                for (String pkg : R_PACKAGES) {
                    assertEquals(pkg + ".R.layout." + name, id, layoutId(pkg, name));
                }
                try {
                    // Each layout is attached to a fresh FrameLayout, so layouts with a merge
                    // root, which need a parent, also inflate.
                    inflater.inflate(id, new FrameLayout(activity), true);
                    count++;
                } catch (RuntimeException e) {
                    failures.add(name + ": " + e);
                }
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
        // The lower bound catches a run that passes only because the directories held few or no
        // files.
        assertTrue(count > 240);
    }

    private static int layoutId(String pkg, String name) throws Exception {
        return Class.forName(pkg + ".R$layout").getField(name).getInt(null);
    }
}
