/*
 * Starts the older home, section-tab, previous-edition and detail activities directly with intent
 * extras. It checks that they load every section, open on the named tab and open the tapped story.
 * setUp starts the server and clears NewsHolder and PreviousNewsHolder before each test, because
 * their loaded flags and lists live in static fields and would otherwise carry over from an
 * earlier test. page looks up a tab's fragment view by the tag FragmentPagerAdapter gives it, and
 * shown collects only visible text.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevSplashActivity;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.PreviousNewsHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older home, section tabs, previous-edition and detail screens, started with the extras
 * their callers put (adapters/CategoryAdapter, HomeNewsAdapter, NewsAdapter, PreviousHomeNewsAdapter,
 * PreviousNewsAdapter), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Rule
    public final TestRule settled = Screens.settled();

    @Before
    public void setUp() {
        Screens.server();
        NewsHolder.clear();
        PreviousNewsHolder.clear();
    }

    @Test
    public void homeLoadsEverySectionShowsTheHeadlineOpensItsStoryAndTheUploadCard() {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        RecyclerView list = home.findViewById(R.id.home_top_recycler_view);
        // The wait covers every section flag, so the business list is loaded before the id of its
        // second story is read.
        waitUntil(() -> list.getChildCount() > 0 && NewsHolder.isMainNewsLoaded && NewsHolder.isGujaratNewsLoaded
                && NewsHolder.isRajkotNewsLoaded && NewsHolder.isSaurashtraKutchhNewsLoaded && NewsHolder.isInternationalNewsLoaded
                && NewsHolder.isNriNewsLoaded && NewsHolder.isSportNewsLoaded && NewsHolder.isFilmNewsLoaded
                && NewsHolder.isBusinessNewsLoaded && NewsHolder.isPhotoGalleryLoaded && NewsHolder.isVideoNewsLoaded);
        assertEquals("182", NewsHolder.businessNews.get(1).getNewsId());
        assertTrue(text(home).contains("શહેરમાં નવો બગીચો ખુલ્યો"));

        // The first headline opens a detail screen of three stories, positioned on the first.
        list.getChildAt(0).performClick();
        Activity detail = next(home);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        waitUntil(() -> text(detail).contains("શહેરના લોકો માટે"));
        assertTrue(text(detail).contains("૧ / ૩"));

        home.findViewById(R.id.layout_user_upload).performClick();
        assertEquals(AddNewsJournalismActivity.class, next(home).getClass());
    }

    @Test
    public void homeShowsTheUpdatePromptOnlyWhenTheSplashFoundANewerVersion() {
        // Two rounds: with "11.0" the home screen must show the prompt, and with "10.2" it must
        // not.
        for (String version : new String[]{"11.0", "10.2"}) {
            System.setProperty("server.appVersion", version);
            // The property is cleared in finally, so the later starts run without it even if the
            // wait fails.
            try {
                Screens.start(DevSplashActivity.class, new Intent());
                // Waits until the splash has stored the server's version under "newAppVersion"
                // before the home screen starts.
                waitUntil(() -> version.equals(RuntimeEnvironment.getApplication()
                        .getSharedPreferences("SettingsPreferences", 0).getString("newAppVersion", "")));
            } finally {
                System.clearProperty("server.appVersion");
            }
            MainActivity home = Screens.start(MainActivity.class, new Intent());
            Dialog latest = ShadowDialog.getLatestDialog();
            // A prompt counts only if the latest dialog is still showing and contains
            // btn_download.
            boolean prompt = latest != null && latest.isShowing() && latest.findViewById(R.id.btn_download) != null;
            // The version string is the assertion message, so a failure names its round.
            assertEquals(version, version.equals("11.0"), prompt);
            // Dismissing the prompt and finishing home keep this round's screen and dialog from
            // affecting the next round.
            if (prompt) latest.dismiss();
            home.finish();
        }
    }

    @Test
    public void sectionTabsOpenOnTheNamedSectionListEachSectionAndOpenTheTappedStory() {
        NewsListTabActivity tabs = Screens.start(NewsListTabActivity.class, new Intent()
                .putExtra("NewsType", "GujaratNews").putExtra("isPreviousNews", "No"));
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // "GujaratNews" opens the pager on tab 2. Tabs 0 to 9 must each show the title at the same
        // index in firstTitles.
        assertEquals(2, pager.getCurrentItem());
        String[] firstTitles = {"શહેરમાં નવો બગીચો ખુલ્યો", "ફટાફટ: શહેરમાં મેળો", "ગુજરાતમાં નવી બસ સેવા",
                "રાજકોટમાં રસ્તાનું કામ", "સૌરાષ્ટ્રમાં ખેતીના સમાચાર", "વિશ્વમાં નમૂનાના સમાચાર",
                "વિદેશમાં ગુજરાતી મેળાવડો", "ક્રિકેટ મેચમાં જીત", "નવી ફિલ્મ રજૂ થઈ", "બજારમાં તેજી"};
        for (int i = 0; i < firstTitles.length; i++) {
            String title = firstTitles[i];
            View page = page(tabs, i);
            // Only visible text counts, so a tab whose list is still hidden does not pass.
            waitUntil(() -> shown(page).contains(title));
        }

        RecyclerView gujarat = page(tabs, 2).findViewById(R.id.news_recycler_view);
        // Row 2 of the Gujarat tab opens the detail screen on its second of two stories.
        gujarat.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.news_row_layout).performClick();
        Activity detail = next(tabs);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        waitUntil(() -> text(detail).contains("Sample fair in Gujarat"));
        assertTrue(text(detail).contains("૨ / ૨"));

        // a tab swiped out of reach and back gets a new view, which shows the list it already has
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Destroying and re-creating item 2 inside startUpdate/finishUpdate gives the tab a fresh
        // view. The view must show the list it already has: loading GONE, list VISIBLE.
        adapter.startUpdate(pager);
        adapter.destroyItem(pager, 2, adapter.instantiateItem(pager, 2));
        adapter.finishUpdate(pager);
        adapter.startUpdate(pager);
        adapter.instantiateItem(pager, 2);
        adapter.finishUpdate(pager);
        assertEquals(View.GONE, page(tabs, 2).findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.VISIBLE, page(tabs, 2).findViewById(R.id.news_recycler_view).getVisibility());
    }

    @Test
    public void previousEditionLoadsThePickedDateForItsListItsGridAndItsStory_anotherDateDropsIt() {
        PreviousNewsMainActivity previous = pickDate();
        RecyclerView list = previous.findViewById(R.id.home_top_recycler_view);
        waitUntil(() -> list.getChildCount() > 0 && PreviousNewsHolder.isMainNewsLoaded && PreviousNewsHolder.isFatafatNewsLoaded);
        assertTrue(text(previous).contains("2026-3-5: ગઈકાલ નમૂનાના સમાચાર"));

        list.getChildAt(0).performClick();
        Activity detail = next(previous);
        assertEquals(PreviousNewsDetailActivity.class, detail.getClass());
        waitUntil(() -> text(detail).contains("Sample story 201 of 2026-3-5."));
        assertTrue(text(detail).contains("૧ / ૨"));

        RecyclerView grid = previous.findViewById(R.id.category_recycler_view);
        // Position 10 of the previous-editions grid opens PreviousOtherNewsActivity.
        grid.findViewHolderForAdapterPosition(10).itemView.performClick(); // id 60, editorial
        Activity editorial = next(previous);
        assertEquals(PreviousOtherNewsActivity.class, editorial.getClass());
        waitUntil(() -> text(editorial).contains("2026-3-5: ગઈકાલ નમૂનાના સમાચાર"));

        // a date without an edition: neither the headline nor the quick news of 5 March stays
        previous.findViewById(R.id.iv_change_date).performClick();
        Screens.pickDate(2026, 3, 3);
        // After picking day 3 the list empties. A freshly started sport tab then shows
        // no_data_layout on its page 1, the quick news.
        waitUntil(() -> list.getChildCount() == 0);
        View quickNews = page(Screens.start(PreviousNewsListTabActivity.class, new Intent()
                .putExtra("NewsType", "SportNews").putExtra("isPreviousNews", "Yes")), 1);
        waitUntil(() -> quickNews.findViewById(R.id.no_data_layout).isShown());
    }

    @Test
    public void previousSectionTabsListEachSectionOfThePickedDateAndOpenTheTappedStory() {
        pickDate();
        waitUntil(() -> PreviousNewsHolder.isMainNewsLoaded && PreviousNewsHolder.isGujaratNewsLoaded
                && PreviousNewsHolder.isRajkotNewsLoaded && PreviousNewsHolder.isSaurashtraKutchhNewsLoaded
                && PreviousNewsHolder.isInternationalNewsLoaded && PreviousNewsHolder.isNriNewsLoaded
                && PreviousNewsHolder.isSportNewsLoaded && PreviousNewsHolder.isFilmNewsLoaded
                && PreviousNewsHolder.isBusinessNewsLoaded);
        // Nothing starts it; it gets the extras NewsListTabActivity's callers put
        PreviousNewsListTabActivity tabs = Screens.start(PreviousNewsListTabActivity.class, new Intent()
                .putExtra("NewsType", "SportNews").putExtra("isPreviousNews", "Yes"));
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // "SportNews" opens on tab 7. Page 1 holds the quick news, and every other page shows the
        // day's headline.
        assertEquals(7, pager.getCurrentItem());
        for (int i = 0; i < 10; i++) {
            View page = page(tabs, i);
            String expected = i == 1 ? "ફટાફટ 2026-3-5" : "2026-3-5: ગઈકાલ નમૂનાના સમાચાર";
            waitUntil(() -> shown(page).contains(expected));
        }

        RecyclerView sport = page(tabs, 7).findViewById(R.id.news_recycler_view);
        // Row 1 of the sport tab opens story 261 of the picked date.
        sport.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_row_layout).performClick();
        Activity detail = next(tabs);
        assertEquals(PreviousNewsDetailActivity.class, detail.getClass());
        waitUntil(() -> text(detail).contains("Sample story 261 of 2026-3-5."));
    }

    private static View page(AppCompatActivity tabs, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + position.
        // If no fragment has the tag, findFragmentByTag returns null and getView throws.
        return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private static String shown(View view) {
        // A hidden view adds nothing, and neither do its children. Each visible TextView adds its
        // text and a newline, depth first in child order.
        if (view.getVisibility() != View.VISIBLE) return "";
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += shown(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** Opens the previous editions as CategoryAdapter's id 13 does and picks 5 March 2026. */
    private static PreviousNewsMainActivity pickDate() {
        // The activity stays open on 5 March 2026, the date the callers' assertions expect.
        PreviousNewsMainActivity previous = Screens.start(PreviousNewsMainActivity.class, new Intent());
        Screens.pickDate(2026, 3, 5);
        return previous;
    }
}
