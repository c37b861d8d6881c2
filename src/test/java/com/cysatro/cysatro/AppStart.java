/*
 * Launches the app the way the launcher does, then walks from the splash screen through the intro
 * to home. It starts the server through Screens, resolves the launcher activity from the package
 * manager and builds it with Robolectric. It waits for each screen to hand over to the next one,
 * with next() taking the activity started from the previous one. The show helper draws each screen
 * to a numbered PNG and prints its text.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app the way Android does: the launcher activity from the manifest, with the stand-in
 * news server running. Splash, intro (skipped) and home: a PNG of each under target/screens and
 * its visible text on standard output. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.server();
        // The launcher activity comes from the package manager rather than a hard-coded class, so
        // the test follows whatever activity the manifest marks for launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The component's class name is loaded reflectively. setup() drives it through create,
        // start and resume so its window has views to draw.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show(1, splash);
        // The splash screen is expected to finish itself and start the intro. The wait must come
        // before next() so that the intro has actually been started.
        waitUntil(() -> splash.isFinishing());
        Activity intro = next(splash);
        show(2, intro);
        intro.findViewById(R.id.text_cancel).performClick();
        Activity home = next(intro);
        waitUntil(() -> home.findViewById(R.id.home_news_item_card).getVisibility() == View.VISIBLE);
        show(3, home);
    }

    private static void show(int n, Activity screen) throws IOException {
        View decor = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which an unlaid-out decor view can report.
        // Math.max turns such a 0×0 view into a 1×1 picture instead of an exception.
        Bitmap picture = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The screen number is used as a prefix, for example a number of 2 gives "2-" followed by
        // the class name. This keeps the files in the order the screens appeared.
        File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")\n" + text(screen));
    }
}
