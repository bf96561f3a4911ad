/*
 * Walks the app's start-up chain on a 360×640 dp xhdpi screen, one activity at a time. Each step
 * builds an activity from the intent the previous one started, sets it up, and gives the main
 * looper three seconds before reading the next started intent. Any throwable ends the walk and is
 * reported as its cause chain plus the deepest cause's app frames. Whatever activity was reached
 * last is then drawn to a PNG and its visible texts are printed by the recursive printTexts.
 */
package com.dranedor.ddbz.shelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does (README): the launcher activity from the manifest, then each
 * screen it opens, waiting through their delays; saves the last screen to target/launch.png
 * and prints the texts on it, or the exception that stopped it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity; the loop then never runs and
        // the method returns at the top == null check.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        try {
            // Intents without a component, such as implicit view intents, end the walk, since the
            // activity class is looked up by its name.
            while (next != null && next.getComponent() != null) {
                System.out.println("Starting " + next.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                // top is taken before setup so that an activity whose setup throws is still the
                // one drawn and searched for texts afterwards.
                top = controller.get();
                controller.setup();
                // idleFor moves the fake clock forward, so delayed posts of up to 3 s, such as a
                // splash timer, run before the next intent is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                // Each started intent is consumed here, so an activity that started nothing yields
                // null and stops the loop.
                next = shadowOf(top).getNextStartedActivity();
            }
        } catch (Throwable e) {
            System.out.println("Stopped by:");
            Throwable root = e;
            // root ends as the last link of the cause chain, whose frames show where the failure
            // began.
            for (Throwable t = e; t != null; t = t.getCause()) {
                System.out.println("  " + t);
                root = t;
            }
            // where it was thrown, and the app's own frames on the way there
            StackTraceElement[] frames = root.getStackTrace();
            for (int i = 0; i < frames.length; i++) {
                // The throwing frame is always printed; later frames only when their class is
                // outside the listed library packages. For example, a frame in
                // com.dranedor.ddbz.shelf is kept, while android.view.View is dropped.
                if (i == 0 || !frames[i].getClassName().matches("(android|androidx|java|jdk|sun|org|com\\.android)\\..*")) {
                    System.out.println("    at " + frames[i]);
                }
            }
        }
        if (top == null) return;
        View root = top.getWindow().getDecorView();
        // A decor view of zero size means setup threw before layout, so there is nothing to draw.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/launch.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless and ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screen of " + top.getClass().getSimpleName() + " saved to " + out);
        } else {
            System.out.println("No screen of " + top.getClass().getSimpleName() + " to save: it was never laid out");
        }
        System.out.println("Texts on screen:");
        // Texts are printed even when no picture could be made, because views can exist before
        // layout.
        printTexts(root);
    }

    /**
     * Walks depth first in child order, so texts come out in tree order. An invisible or gone view
     * hides its whole subtree, and empty TextViews are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
