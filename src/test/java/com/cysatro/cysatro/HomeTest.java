/*
 * Covers the launch path and the home screen. home() starts the splash with the launcher intent
 * and waits until it is finishing and, when online, has recorded the update check. It then closes
 * the intro if it is still open and returns the home activity. Several dialogs can be shown at
 * once, so the tests find each one by a view id inside it, then drive the grids, drawer, refresh,
 * update prompt, cache prompt and exit prompt. The server's app version comes from the
 * "server.appVersion" system property, and appVersion clears it after every test so a set value
 * never carries into the next one.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.development.DevNewsDetailActivity;
import com.cysatro.cysatro.development.DevNewsListingActivity;
import com.cysatro.cysatro.development.DevSplashActivity;
import com.cysatro.cysatro.utils.DevNewsHolder;
import com.cysatro.cysatro.utils.Internet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** As the app starts: launcher → splash (which checks app_version) → intro, skipped → home. */
    static DevMainActivity home() {
        Screens.server();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.start(DevSplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // When offline, the splash records no "isAppUpdateChecked", so the wait needs only the
        // finishing splash. When online, it also waits for that preference.
        waitUntil(() -> splash.isFinishing() && (!Internet.isConnected(app)
                || app.getSharedPreferences("SettingsPreferences", 0).contains("isAppUpdateChecked")));
        Activity intro = next(splash);
        // An intro that is already finishing is left alone; only an open one gets text_cancel
        // clicked.
        if (!intro.isFinishing()) {
            intro.findViewById(R.id.text_cancel).performClick();
        }
        return (DevMainActivity) next(intro);
    }

    /** The showing dialog whose layout has the view id. */
    static Dialog dialogWith(int id) {
        // getShownDialogs also keeps dialogs that were shown and then closed, so isShowing filters
        // those out. The first matching dialog is returned, and null means no showing dialog has
        // that id.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    private static void click(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_row_layout).performClick();
    }

    @After
    public void appVersion() {
        System.clearProperty("server.appVersion");
    }

    @Test
    public void homeShowsGridsLastUpdateAndNotice_refreshes_andItsHeadlineOpensTheStoryPager() {
        NewsServer server = Screens.server();
        DevMainActivity home = home();
        TextView lastUpdated = home.findViewById(R.id.tv_last_updated_label);
        // The whole label is compared, so both the date_time value and its format must match.
        waitUntil(() -> lastUpdated.getText().toString().equals("Last updated on : 2026-3-6 at 10:30 AM IST"));
        waitUntil(() -> dialogWith(R.id.text_info_title) != null);
        Dialog notice = dialogWith(R.id.text_info_title);
        assertEquals("સૂચના: આ નમૂનાની સૂચના છે", ((TextView) notice.findViewById(R.id.text_info_title)).getText().toString());
        notice.findViewById(R.id.close_popup).performClick();
        assertNull("no update prompt for the app's own version", dialogWith(R.id.checkbox_show_again));

        RecyclerView grid = home.findViewById(R.id.categories_recycler_view);
        RecyclerView drawerGrid = home.findViewById(R.id.nav_category_recycler_view);
        RecyclerView otherOptions = home.findViewById(R.id.other_options_recycler_view);
        // The main grid and the drawer grid each list 21 categories. The other-options list has 6
        // rows, and its row 1 starts SettingsActivity.
        assertEquals(21, grid.getAdapter().getItemCount());
        assertEquals(21, drawerGrid.getAdapter().getItemCount());
        assertEquals(6, otherOptions.getAdapter().getItemCount());
        home.findViewById(R.id.btn_toolbar_menu).performClick();
        // Drawer row 3 starts the listing screen with newsType "GujaratNews". The started intent
        // is only read from the shadow, not launched.
        click(drawerGrid, 3);
        Intent tabs = shadowOf(home).getNextStartedActivity();
        assertEquals(DevNewsListingActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("GujaratNews", tabs.getStringExtra("newsType"));
        click(otherOptions, 1);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Counting the posts before the refresh lets the wait require exactly one new POST to each
        // endpoint, however many the first load sent.
        int dateCalls = server.posted("Service_mobile/date_time").size();
        int homeCalls = server.posted("Service_mobile/home_main_news").size();
        home.findViewById(R.id.iv_refresh).performClick();
        waitUntil(() -> server.posted("Service_mobile/date_time").size() == dateCalls + 1
                && server.posted("Service_mobile/home_main_news").size() == homeCalls + 1);

        TextView headline = home.findViewById(R.id.tv_news_title);
        waitUntil(() -> headline.getText().toString().equals("શહેરમાં નવો બગીચો ખુલ્યો"));
        home.findViewById(R.id.home_news_item_card).performClick();
        Activity pager = next(home);
        assertEquals(DevNewsDetailActivity.class, pager.getClass());
        // The headline card opens a pager of three stories, positioned on the first.
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.news_view_pager)).getAdapter().getCount());
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.news_view_pager)).getCurrentItem());
    }

    @Test
    public void anotherServerVersionPromptsAnUpdate_untilDismissedWithDontShowAgain_thenOnlyANewerOne() {
        // Set before home() so the splash and the home screen see "10.3" as the server version and
        // show the update prompt.
        System.setProperty("server.appVersion", "10.3");
        DevMainActivity home = home();
        Dialog prompt = dialogWith(R.id.checkbox_show_again);
        prompt.findViewById(R.id.btn_download).performClick();
        assertEquals("market://details?id=com.cysatro.cysatro", shadowOf(home).getNextStartedActivity().getDataString());
        ((CheckBox) prompt.findViewById(R.id.checkbox_show_again)).setChecked(true);
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertFalse(prompt.isShowing());

        home();
        assertNull(dialogWith(R.id.checkbox_show_again));
        System.setProperty("server.appVersion", "10.4");
        home();
        assertTrue(dialogWith(R.id.checkbox_show_again) != null);
    }

    @Test
    public void aCacheOver50MiBPromptsToClearIt_backPromptsToExit() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 50 * 1024 * 1024 + 1 = 52428801 bytes, one byte over 50 MiB, set as the file length
            // without writing any data.
            file.setLength(50 * 1024 * 1024 + 1);
        }
        DevMainActivity home = home();
        // Here the showing dialog with btn_yes is the clear-cache prompt; answering yes deletes
        // the file and closes the prompt.
        Dialog prompt = dialogWith(R.id.btn_yes);
        prompt.findViewById(R.id.btn_yes).performClick();
        assertFalse(big.exists());
        assertFalse(prompt.isShowing());

        // The first back press is answered no and home stays open. The second is answered yes,
        // which finishes home and leaves DevNewsHolder.mainNewsIds empty.
        home.onBackPressed();
        dialogWith(R.id.exit_alert_layout).findViewById(R.id.btn_no).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        dialogWith(R.id.exit_alert_layout).findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
        assertTrue(DevNewsHolder.mainNewsIds.isEmpty());
    }

    @Test
    public void withoutAConnectionHomeShowsItsGridsButNoLastUpdateNorHeadline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the 21-row grid and the notice still appear, but the last-update
        // label stays empty and the headline card is GONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DevMainActivity home = home();
        assertEquals(21, ((RecyclerView) home.findViewById(R.id.categories_recycler_view)).getAdapter().getItemCount());
        waitUntil(() -> dialogWith(R.id.text_info_title) != null);
        assertEquals("", ((TextView) home.findViewById(R.id.tv_last_updated_label)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.home_news_item_card).getVisibility());
    }
}
