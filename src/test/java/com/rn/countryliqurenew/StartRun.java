/*
 * Drives the app from its launcher to the home screen against the local backend that
 * Backend.start() returns, and captures each screen it reaches. start() launches splash and lets
 * its delay pass. It then uses follow to build whatever activity each step started, logs in with
 * fixed credentials, and waits until home's start-up loads and progress dialogs are done. Every
 * call to show takes the next number from the screens counter, prints the visible texts that
 * collect gathers, and writes a PNG into dir under that number.
 */
package com.rn.countryliqurenew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The start: runs the app from its launcher against the replacement backend, as a user would, and for
 * each screen reached prints its class and visible texts and writes a screenshot under target/start.
 * Not part of the test run; start it with `mvn -B test -Dtest=StartRun`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * A path relative to the working directory the run is started from.
     */
    private final File dir = new File("target/start");
    /**
     * Grows by one on each show call; it is both the printed screen number and the file-name
     * prefix.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // splash.ip_address is a static that the screens read for the server address, so it must
        // be set before any activity is built.
        splash.ip_address = Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        dir.mkdirs();
        // Removes the captures of an earlier run, so the numbered files all come from this run.
        for (File old : dir.listFiles()) {
            old.delete();
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(splash.class, intent).setup().get();
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        screen = follow(screen);
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        JobTestBase.type(screen, R.id.et_user_name, "admin");
        JobTestBase.type(screen, R.id.et_password, "admin123");
        JobTestBase.click(screen, R.id.btn_login);

        home main = (home) follow(screen);
        // Both lists must be non-empty and no ProgressDialog may still be showing, so that the
        // capture shows home fully loaded.
        JobTestBase.waitFor("home's start-up loads", () -> !main.Form_outlet.isEmpty() && !main.SupportContactNo.isEmpty()
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d instanceof ProgressDialog));
        show("home", main.getWindow().getDecorView());
        // Each dialog still open over home gets its own capture.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                show("home, dialog", dialog.getWindow().getDecorView());
            }
        }
    }

    /** Creates the activity that the screen started. */
    private Activity follow(Activity from) throws Exception {
        Intent next = JobTestBase.nextStarted(from);
        // The started intent names the activity class. Loading that class by name lets follow
        // build any screen without knowing its type in advance.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private void show(String name, View root) throws Exception {
        screens++;
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("SCREEN " + screens + ": " + name + "\n" + texts);
        // A decor view that has not been laid out reports a width and height of 0, which
        // createBitmap rejects. The code falls back to 480 by 800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The name becomes part of the file name, with ", " turned into "-". For example, the
        // third capture, named "home, dialog", is written as 3-home-dialog.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screens + "-" + name.replace(", ", "-") + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree adds no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so empty inputs still show what they ask for.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                // Each text is trimmed and its newlines are flattened, so every text takes exactly
                // one indented line of the printout.
                texts.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
