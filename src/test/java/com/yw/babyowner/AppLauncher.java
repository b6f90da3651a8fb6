/*
 * Runs the whole app in Robolectric as if on a device. The launch activity and every explicit
 * activity it starts are built and set up, real time and the looper's clock advance together, and
 * the last open activity is dumped as text and drawn, with any dialog that is showing, into a PNG.
 */
package com.yw.babyowner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: starts the manifest's launcher activity, runs the main looper in real time for
 * -Dlaunch.seconds (default 5), starts each activity the app asks for, then prints the screen in
 * front and writes it to target/screen.png. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the manifest's launcher activity; its intent carries the component that start()
        // loads.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        started.add(start(launch));
        // A system property in seconds, so -Dlaunch.seconds=10 runs for ten seconds.
        long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            // The real sleep lets background threads such as network calls finish, and idleFor
            // then runs the main looper 50 ms ahead so their posted results and timers fire.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Implicit intents, such as a camera request, name no component and are skipped.
                if (next.getComponent() != null) {
                    started.add(start(next));
                }
            }
        }
        Activity front = null;
        // Activities are kept in start order, so the last one that is not finishing counts as the
        // one in front.
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isFinishing()) {
                front = controller.get();
            }
        }
        if (front == null) {
            System.out.println("No screen is open: the app has closed.");
            return;
        }
        View root = front.getWindow().getDecorView();
        System.out.println("Screen: " + front.getClass().getName());
        printTexts(root);
        // The size is at least 1 by 1, since Bitmap.createBitmap refuses a zero size when the
        // window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("Dialog: " + dialog.getClass().getName());
            printTexts(dialogRoot);
            // Centres the dialog over the screen before drawing it onto the same bitmap.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The path is relative to the working directory; the target folder must already exist or
        // the stream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void printTexts(View view) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
