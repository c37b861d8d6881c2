/*
 * Drives the home screen's category grid under Robolectric and checks three things: each grid
 * entry opens the listing activity on its own tab, that tab's list is filled from the test server,
 * and list rows open, share or play their story. openFromGrid finds an entry's grid position by
 * matching category ids from CategoriesHolder, clicks it, and returns the activity started next.
 * page, row and title then read views from the pager's fragments, and row waits until the wanted
 * row is bound. online swaps the shadow connectivity manager's active network and returns the
 * previous one so a test can restore it. The server.empty system property, set by the
 * empty-section test, is cleared after every test.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.development.DevNewsDetailActivity;
import com.cysatro.cysatro.development.DevNewsListingActivity;
import com.cysatro.cysatro.utils.CategoriesHolder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** Grid ids in the tabs' order, and the first story of each of those sections today. */
    private static final int[] GRID_ID = {1, 16, 2, 3, 4, 5, 8, 7, 6};
    /**
     * Read index by index with GRID_ID: FIRST_STORY[i] is the first row title expected on tab i.
     * Both arrays must keep the same length and order, here nine entries each.
     */
    private static final String[] FIRST_STORY = {"શહેરમાં નવો બગીચો ખુલ્યો", "ફટાફટ: શહેરમાં મેળો", "ગુજરાતમાં નવી બસ સેવા",
            "રાજકોટમાં રસ્તાનું કામ", "સૌરાષ્ટ્રમાં ખેતીના સમાચાર", "વિશ્વમાં નમૂનાના સમાચાર", "નવી ફિલ્મ રજૂ થઈ",
            "ક્રિકેટ મેચમાં જીત", "વિદેશમાં ગુજરાતી મેળાવડો"};

    /** Clicks the home grid's entry with the category id and starts what it opens. */
    private static Activity openFromGrid(DevMainActivity home, int id) {
        // The grid position clicked is the index in CategoriesHolder's list, so the grid must list
        // categories in that same order. The entry must also already be laid out, because
        // findViewHolderForAdapterPosition gives null for a position that has no bound holder.
        RecyclerView grid = home.findViewById(R.id.categories_recycler_view);
        for (int i = 0; i < CategoriesHolder.getCategories().size(); i++) {
            if (CategoriesHolder.getCategories().get(i).getId() == id) {
                // If no category has the id, nothing is clicked.
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        return next(home);
    }

    private static View page(Activity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.news_view_pager);
        // Relies on getItem returning the fragment already attached for that page. A page that has
        // not been created yet has no view, and the assertion below names that page.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        assertTrue("page " + page + " not shown", view != null);
        return view;
    }

    /** The story row (after the leading ad row) of the tab's list, once the list is shown. */
    private static View row(Activity tabs, int tab, int story) {
        RecyclerView list = page(tabs, tab).findViewById(R.id.news_recycler_view);
        // Polls until the list has bound the row, because the list loads asynchronously. The +1
        // skips the ad row, so story 1 is adapter position 2.
        waitUntil(() -> list.findViewHolderForAdapterPosition(story + 1) != null);
        return list.findViewHolderForAdapterPosition(story + 1).itemView;
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.tv_news_title)).getText().toString();
    }

    /**
     * Passing null makes the app see no connection. The returned NetworkInfo is kept so that a
     * later call can restore the earlier state, as the offline test does.
     */
    private static NetworkInfo online(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }

    @After
    public void allSections() {
        // Cleared here as well as inside the test, so a failing assertion cannot leave a section
        // empty for the next test.
        System.clearProperty("server.empty");
    }

    @Test
    public void eachSectionOfTheGridOpensTheTabsOnItsSectionListedFromTheServer_aRowOpensItsStory() {
        DevMainActivity home = HomeTest.home();
        // For each tab i, the grid id GRID_ID[i] must select tab i in both the TabLayout and the
        // ViewPager. For example, id 16 selects tab 1, whose first row must read FIRST_STORY[1].
        for (int tab = 0; tab < GRID_ID.length; tab++) {
            Activity tabs = openFromGrid(home, GRID_ID[tab]);
            assertEquals(DevNewsListingActivity.class, tabs.getClass());
            assertEquals(tab, ((TabLayout) tabs.findViewById(R.id.tabs)).getSelectedTabPosition());
            assertEquals(tab, ((ViewPager) tabs.findViewById(R.id.news_view_pager)).getCurrentItem());
            assertEquals(FIRST_STORY[tab], title(row(tabs, tab, 0)));
        }
        // Id 3 is GRID_ID[3], so the listing opens on tab 3; story 1 is that tab's second row.
        Activity tabs = openFromGrid(home, 3);
        assertEquals("Rajkot sample school event", title(row(tabs, 3, 1)));
        row(tabs, 3, 1).findViewById(R.id.news_row_layout).performClick();
        // getNextStartedActivity takes the intent without launching it, so the extras can be
        // checked directly. The expected currentNewsPosition of "1" matches the clicked story
        // index, which does not count the ad row.
        Intent story = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DevNewsDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("RajkotNews", story.getStringExtra("newsType"));
        assertEquals("No", story.getStringExtra("isPreviousNews"));
        assertEquals("1", story.getStringExtra("currentNewsPosition"));
    }

    @Test
    public void theStoryPagerShowsTheSectionsStoriesFetchedById_swipes_andShowsItsTutorialOnce() {
        // Id 2 opens on tab 2, and its second story is clicked. The story pager below must then
        // hold the section's two stories, positioned on page 1, the clicked one.
        Activity tabs = openFromGrid(HomeTest.home(), 2);
        row(tabs, 2, 1).findViewById(R.id.news_row_layout).performClick();
        Activity story = next(tabs);
        ViewPager pager = story.findViewById(R.id.news_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> title(page(story, 1)).equals("Sample fair in Gujarat"));
        // The server's log of posted forms shows that the detail was requested with the story's
        // news_id of 112.
        List<Map<String, String>> fetched = Screens.server().posted("Service_mobile/gujarat_news_detail");
        assertTrue(fetched.stream().anyMatch(form -> "112".equals(form.get("news_id"))));
        pager.setCurrentItem(0);
        waitUntil(() -> title(page(story, 0)).equals("ગુજરાતમાં નવી બસ સેવા"));

        // The first story page shows a tutorial dialog. Closing it must dismiss it, and opening a
        // second story must not show it again.
        HomeTest.dialogWith(R.id.layout_container).findViewById(R.id.close_popup).performClick();
        assertNull(HomeTest.dialogWith(R.id.layout_container));
        row(tabs, 2, 0).findViewById(R.id.news_row_layout).performClick();
        next(tabs);
        assertNull("the tutorial shows once", HomeTest.dialogWith(R.id.layout_container));
    }

    @Test
    public void quickNewsRowsShareTheirStoryAndOpenTheirVideo() {
        Activity tabs = openFromGrid(HomeTest.home(), 16);
        // Grid id 16 opens on tab 1, the quick news tab. The share intent's text must begin with
        // the row's title followed by a newline.
        row(tabs, 1, 0).findViewById(R.id.iv_share_fatafat_news).performClick();
        Intent share = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("ફટાફટ: શહેરમાં મેળો\n"));
        View video = row(tabs, 1, 2).findViewById(R.id.news_image);
        // The video's click listener is attached only after the row's data arrives, so the test
        // waits for it before clicking.
        waitUntil(() -> video.hasOnClickListeners());
        video.performClick();
        Intent player = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TwitterPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Screens.server().baseUrl() + "twitter/status/2", player.getStringExtra("newsVideo"));
    }

    @Test
    public void withoutAConnectionTabsAskToRetry_andTheStoryPageSaysSo() {
        DevMainActivity home = HomeTest.home();
        // The connection is dropped before the listing opens, so tab 5 shows its no-internet
        // layout in place of the news layout. The network is then restored, and the retry button
        // must load the list.
        NetworkInfo network = online(null);
        Activity tabs = openFromGrid(home, 5);
        View tab = page(tabs, 5);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.news_layout).getVisibility());
        online(network);
        tab.findViewById(R.id.btn_retry_no_internet).performClick();
        assertEquals("Sample world summit", title(row(tabs, 5, 1)));

        // Offline again: the story page puts a "No internet connection" message in its title view.
        online(null);
        row(tabs, 5, 1).findViewById(R.id.news_row_layout).performClick();
        Activity story = next(tabs);
        assertEquals("No internet connection", title(page(story, 1)));
    }

    @Test
    public void aSectionWithNoStoriesSaysSo() {
        // The value sports_news makes the test server return no stories for the section of grid id
        // 7. The property is cleared before the retry, so that the retry gets the full list.
        System.setProperty("server.empty", "sports_news");
        Activity tabs = openFromGrid(HomeTest.home(), 7);
        View tab = page(tabs, 7);
        waitUntil(() -> tab.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.news_layout).getVisibility());
        System.clearProperty("server.empty");
        tab.findViewById(R.id.btn_retry_no_data).performClick();
        assertEquals("ક્રિકેટ મેચમાં જીત", title(row(tabs, 7, 0)));
    }
}
