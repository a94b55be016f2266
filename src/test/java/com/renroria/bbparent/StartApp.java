/*
 * Starts the backend on the shared test port, launches the app's launcher activity as a first
 * start, and reports what appears: the activity class and its texts, any dialog on top and its
 * texts, and a PNG of the screen. The dialog is painted into the same bitmap over a dimmed layer
 * so the picture matches the screen. Native graphics mode is what lets the views draw real pixels.
 */
package com.renroria.bbparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renroria.bbparent.activitys.login.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (README): starts the backend stand-in, launches the app from its manifest (the
 * real IMApplication and launcher) under Robolectric as a new user, prints the screen shown and its
 * visible texts, and writes a screenshot to target/start.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend is started before the activity so that requests made during setup can reach
        // it. The finally block stops it even when drawing or writing fails, which frees the port.
        Backend backend = Backend.start(AppTestCase.PORT);
        try {
            Activity activity = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // idle() runs main-looper tasks that are already due without moving the clock, so
            // delayed work does not run.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("SCREEN " + activity.getClass().getName());
            System.out.println("TEXTS  " + AppTestCase.screenText(activity));
            // getLatestDialog returns null when no dialog was ever shown, so both dialog blocks
            // check for null and isShowing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("DIALOG " + dialog.getClass().getName());
                System.out.println("TEXTS  " + AppTestCase.dialogText());
            }
            View root = activity.getWindow().getDecorView();
            // The decor view's size comes from the qualifiers: 360dp by 640dp at xhdpi (2x) gives
            // 720 by 1280 pixels. createBitmap would throw if either side were zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // Alpha 0x80 paints a half-transparent black layer over the screen before the
                // dialog is drawn.
                canvas.drawARGB(0x80, 0, 0, 0);
                // Centres the dialog on the screen. For example, a 720-pixel screen and a
                // 600-pixel dialog give a shift of (720 - 600) / 2 = 60.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SHOT   target/start.png " + root.getWidth() + "x" + root.getHeight());
        } finally {
            backend.stop();
        }
    }
}
