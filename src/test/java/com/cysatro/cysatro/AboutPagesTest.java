/*
 * Robolectric tests of the about pages. The first test opens the app's own about screen from
 * DevMainActivity and checks that it shows the about_app_text string. The second test calls
 * Screens.server(), opens drawer options 2 to 5 through FavoriteTest.fromDrawer, and checks that
 * each lands on AkilaOtherPagesActivity showing the expected page text.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @Rule
    public final TestRule settled = Screens.settled();

    @Test
    public void aboutTheAppOpensFromTheDrawer() {
        Activity home = Screens.start(DevMainActivity.class, new Intent());
        home.findViewById(R.id.cv_about_akila_app).performClick();
        Activity about = next(home);
        assertEquals(AboutAkilaAppActivity.class, about.getClass());
        assertTrue(text(about).contains(about.getString(R.string.about_app_text)));
    }

    @Test
    public void aboutTeamContactAndPrivacyShowTheServersPage() {
        Screens.server();
        // The expected texts are indexed by option - 2, so option 2 must show the first string and
        // option 5 the last.
        String[] pages = {"Sample news app.This text stands in for the about page.", "Editor: A. SampleReporter: B. Sample",
                "Sample House, Sample RoadPhone: 0000000000", "This sample app keeps no personal data."};
        for (int option = 2; option <= 5; option++) {
            Activity page = FavoriteTest.fromDrawer(option);
            assertEquals(AkilaOtherPagesActivity.class, page.getClass());
            TextView content = page.findViewById(R.id.tv_page_content);
            // The content arrives asynchronously, so the test waits until loading_view is gone
            // before comparing the exact text.
            waitUntil(() -> page.findViewById(R.id.loading_view).getVisibility() == View.GONE);
            assertEquals(pages[option - 2], content.getText().toString());
        }
    }
}
