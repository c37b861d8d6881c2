/*
 * Checks the app's start-up and crash reporting. launch starts the splash screen with the launcher
 * intent, waits for it to finish and returns the activity it started. On a first launch that
 * activity is the intro, which leads to home. On a second launch within the same test the intro
 * finishes at once and forwards to home. A second test throws from a bare thread and expects a
 * crash report posted to the server.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.development.DevSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestRule settled = Screens.settled();

    private static Activity launch() {
        // Built from the package manager as a real launcher tap would be, so the splash screen
        // sees a launch intent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Screens.start(DevSplashActivity.class, intent);
        waitUntil(splash::isFinishing);
        return next(splash);
    }

    @Test
    public void firstLaunchShowsTheIntroThenHomeWithItsGridAndHeadline_secondLaunchSkipsTheIntro() {
        Screens.server();
        Activity intro = launch();
        assertEquals(IntroductionActivity.class, intro.getClass());
        assertTrue(!intro.isFinishing());
        intro.findViewById(R.id.text_cancel).performClick();
        Activity home = next(intro);
        assertEquals(DevMainActivity.class, home.getClass());
        RecyclerView grid = home.findViewById(R.id.categories_recycler_view);
        // The home grid must list more than ten categories.
        assertTrue(grid.getAdapter().getItemCount() > 10);
        TextView headline = home.findViewById(R.id.tv_news_title);
        // The headline loads asynchronously, so the test waits until it has text before comparing.
        waitUntil(() -> headline.getText().length() > 0);
        assertEquals("શહેરમાં નવો બગીચો ખુલ્યો", headline.getText().toString());

        Activity secondIntro = launch();
        // The intro remembers the first run and finishes immediately on the second launch.
        assertTrue(secondIntro.isFinishing());
        assertEquals(DevMainActivity.class, next(secondIntro).getClass());
    }

    @Test
    public void anUncaughtExceptionOnAScreenIsReportedToTheServer() throws Exception {
        NewsServer server = Screens.server();
        // Reports are counted first, so the report at index before is the one this crash produced.
        int before = server.posted("Service_mobile/save_app_crash").size();
        Screens.start(DevSplashActivity.class, new Intent());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("screen broke");
        });
        crashing.start();
        // Waits at most 15 seconds for the thread to die and its report to be sent.
        crashing.join(15000);
        List<Map<String, String>> reports = server.posted("Service_mobile/save_app_crash");
        assertEquals(before + 1, reports.size());
        Map<String, String> report = reports.get(before);
        assertTrue(report.get("report").contains("IllegalStateException: screen broke"));
        // The report must start with the name of the screen open at the time of the crash, here
        // the splash screen, and must carry the app version "10.2".
        assertTrue(report.get("report").startsWith(DevSplashActivity.class.getName()));
        assertEquals("10.2", report.get("version"));
    }
}
