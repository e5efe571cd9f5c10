/*
 * Launches the app's main activity under Robolectric and follows up to five screens in a row. For
 * each screen it lets the main looper run for about three seconds. It then records the activity's
 * class name and every shown non-empty text, depth first. When native graphics are active it also
 * renders a PNG, and it then builds whichever activity the previous screen started. The text dump
 * goes to target/start-screen.txt and to standard output. An optional system property logs a user
 * in before anything starts, so the first screen is what a returning user sees.
 */
package com.welvoro.cdm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoro.cdm.Home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app as a launcher would: the backend stand-in, then Home.MainActivity under Robolectric. Writes the
 * visible texts of each screen shown to target/start-screen.txt, following the activities that the app starts, and
 * where native graphics load (the pom's start-picture profile, x86-64) a picture of each, target/start-screen-N.png.
 * Run (README): mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.phone=13800000000]
 * start.phone logs a seeded user in first, as a returning user would be.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // An empty default means no login; any non-empty value is passed to loginAs as the phone.
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            loginAs(phone);
        }
        StringBuilder out = new StringBuilder();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cap of five ends the walk even if screens keep starting one another; a null activity
        // ends it early when a screen started nothing.
        for (int screens = 0; activity != null && screens < 5; screens++) {
            // Gives timers and posted work three seconds to settle so asynchronous loads can fill
            // the texts before they are read.
            idle(3000);
            out.append("== ").append(activity.getClass().getName()).append('\n');
            appendTexts(activity.getWindow().getDecorView(), out);
            // Drawing into a Bitmap only yields real pixels in native graphics mode, so the
            // picture is skipped in any other mode.
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
                writePng(activity.getWindow().getDecorView(), new File("target/start-screen-" + screens + ".png"));
            }
            // Takes the next recorded start intent off the application's list, so each started
            // activity is followed once and only the oldest unread one is taken.
            Intent next = shadowOf(app).getNextStartedActivity();
            // The started intent is passed to buildActivity so the new screen sees the same
            // extras; Class.forName relies on the intent naming an explicit component.
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        File file = new File("target/start-screen.txt");
        Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(out);
        System.out.println("written to " + file.getAbsolutePath());
    }

    /**
     * Advances the paused main looper in 20 ms steps and also sleeps 20 ms of real time per step,
     * so scheduled callbacks and replies from real background threads both get time; 3000 ms gives
     * about 150 rounds.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void writePng(View view, File file) throws IOException {
        // Uses the view's laid-out size, so the view must already have been measured; a zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void appendTexts(View view, StringBuilder out) {
        // Prunes whole subtrees, since isShown is false for any view under a hidden ancestor.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in index order, so texts come out depth first in the order the
        // hierarchy holds them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
