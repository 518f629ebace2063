/*
 * show finds the launcher activity from the package's launch intent and drives it through setup.
 * print then walks the view tree recursively, and the screen, with any showing dialog drawn over
 * it, is rendered into one bitmap. Afterwards the AnalyticsServer passed in is polled for the
 * batches it has received.
 */
package com.ixtafen.mcase.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import example.analytics.AnalyticsServer;

/**
 * The start command (`mvn -B -Pstart test`, not part of the test run): Robolectric creates the
 * application from the manifest, then this starts the launcher activity through its lifecycle,
 * lets the main looper run, prints what the screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // runs until the JVM of this run ends, so uploads that come later are still answered
        show(new AnalyticsServer("YOUR_DATAEYE_APP_ID"));
    }

    private static void show(AnalyticsServer server) throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // A launch intent of null, when there is no launcher, fails here, and asSubclass throws if
        // the class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs main-looper tasks, including delayed ones due within the next 10 seconds of
        // Robolectric's clock.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getName() + " started "
                + launcher.getName() + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        print(screen, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was created, and a dismissed dialog is neither
        // printed nor drawn.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("== dialog on top");
            print(dialogView, "");
        }

        // createBitmap throws when the decor view has a width or height of 0, as when it was never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black is painted first, so any transparent part of the window shows as black in the PNG.
        canvas.drawColor(Color.BLACK);
        screen.draw(canvas);
        if (dialogView != null) {
            // A translucent black layer dims the screen beneath the dialog.
            canvas.drawColor(0x99000000);
            // Centers the dialog: for example, a 1080 px screen and an 800 px dialog give an x
            // shift of 140.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The relative path resolves against the working directory, and the stream below fails if
        // the target folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
        // DataEye posts its first batch on its own thread, 3 s after the first activity
        for (int i = 0; i < 50 && server.batches.isEmpty(); i++) {
            // Waits at most 50 × 100 ms = 5 s, and leaves as soon as the first batch arrives.
            Thread.sleep(100);
        }
        System.out.println("== analytics batches received: " + server.batches.size());
    }

    private static void print(View view, String indent) {
        // A hidden or fully transparent view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        // A view with no id (View.NO_ID is -1) prints no id; otherwise the id's entry name is
        // shown, without its package and type.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // Any TextView subclass, such as a Button, also prints its text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented two spaces deeper than its parent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
