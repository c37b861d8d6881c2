/*
 * Exercises the previous-editions screen reached from the home grid: a date chosen in its date
 * picker drives the headline card, the section grid and every request the sections send. Each test
 * starts the test server and opens the screen with openPreviousEditions. Grid entries are found by
 * category id through click, which maps an id to its adapter position in the given holder's list.
 * The screen stays alive while next starts its children, so the same activity is clicked again for
 * each section.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.development.DevNewsDetailActivity;
import com.cysatro.cysatro.development.DevPreviousMainActivity;
import com.cysatro.cysatro.development.DevPreviousNewsListingActivity;
import com.cysatro.cysatro.models.CategoryModel;
import com.cysatro.cysatro.utils.CategoriesHolder;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.PreviousNewsCategoriesHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PreviousEditionsTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /**
     * Headline text expected for 2026-3-5; its date prefix has no zero padding, the same form the
     * requests send as news_date.
     */
    private static final String MARCH_5 = "2026-3-5: ગઈકાલ નમૂનાના સમાચાર";

    /** Opens the previous-editions entry (id 13) of the home grid. */
    private static Activity openPreviousEditions() {
        Screens.server();
        Activity home = Screens.start(DevMainActivity.class, new Intent());
        click(home, CategoriesHolder.getCategories(), 13);
        Activity previous = next(home);
        assertEquals(DevPreviousMainActivity.class, previous.getClass());
        return previous;
    }

    /**
     * Assumes the holder's list is in the grid's adapter order; an id missing from it fails the
     * test with an AssertionError.
     */
    private static void click(Activity screen, List<CategoryModel> categories, int id) {
        RecyclerView grid = screen.findViewById(R.id.categories_recycler_view);
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == id) {
                final int row = i;
                // Rows off screen have no view holder, so the grid is scrolled first and the
                // looper is run until the row is bound.
                grid.scrollToPosition(row);
                waitUntil(() -> grid.findViewHolderForAdapterPosition(row) != null);
                grid.findViewHolderForAdapterPosition(row).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + id);
    }

    @Test
    public void aChosenDateShowsItsHeadlineSectionsAndStories_andTheOtherEntriesGetTheDate() {
        NewsServer server = Screens.server();
        Activity previous = openPreviousEditions();
        // The picker is already shown when the screen opens; month 3 is March, because pickDate
        // takes months counted from 1.
        Screens.pickDate(2026, 3, 5);
        View card = previous.findViewById(R.id.home_news_item_card);
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        // The chosen date is shown as day/month/year, so 5 March reads 5/3/2026.
        assertTrue(text(previous).contains("5/3/2026"));
        assertTrue(text(previous).contains(MARCH_5));
        assertEquals(19, ((RecyclerView) previous.findViewById(R.id.categories_recycler_view)).getAdapter().getItemCount());

        // Tapping the headline card opens the story pager at its first page.
        card.performClick();
        Activity pager = next(previous);
        assertEquals(DevNewsDetailActivity.class, pager.getClass());
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.news_view_pager)).getCurrentItem());
        waitUntil(() -> text(pager).contains(MARCH_5));

        // Section 52 opens the listing on its third tab, which holds the single story with id 211.
        click(previous, PreviousNewsCategoriesHolder.getCategories(), 52);
        Activity listing = next(previous);
        assertEquals(DevPreviousNewsListingActivity.class, listing.getClass());
        ViewPager tabs = listing.findViewById(R.id.news_view_pager);
        assertEquals(2, tabs.getCurrentItem());
        waitUntil(() -> DevPreviousNewsHolder.gujaratNewsIds.size() == 1 && text(listing).contains(MARCH_5));
        assertEquals("211", DevPreviousNewsHolder.gujaratNewsIds.get(0).getNewsId());

        RecyclerView stories = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.news_recycler_view);
        waitUntil(() -> stories.findViewHolderForAdapterPosition(1) != null);
        // The click goes to the news_row_layout inside row 1, not to the row itself, and the story
        // opens flagged as a previous GujaratNews item.
        stories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_row_layout).performClick();
        Activity story = next(listing);
        assertEquals(DevNewsDetailActivity.class, story.getClass());
        assertEquals("Yes", story.getIntent().getStringExtra("isPreviousNews"));
        assertEquals("GujaratNews", story.getIntent().getStringExtra("newsType"));
        waitUntil(() -> text(story).contains(MARCH_5));

        // The three arrays run in parallel: entry 60 must open PreviousOtherNewsActivity and post
        // previous_tantri_sthanethi, entry 70 must open ObituaryActivity with PreviousgetObituary,
        // and so on.
        int[] others = {60, 62, 63, 67, 68, 71, 72, 70, 64, 66};
        Class<?>[] screens = {PreviousOtherNewsActivity.class, PreviousPhotoGalleryActivity.class,
                PreviousVideoNewsActivity.class, EPaperCategoriesActivity.class, KasumboActivity.class,
                BirthdayActivity.class, PanchangActivity.class, ObituaryActivity.class, ShortNewsActivity.class,
                DevPreviousNewsListingActivity.class};
        String[] asks = {"previous_tantri_sthanethi", "previous_photo_gallery", "previous_video_news", "previous_epaper",
                "previous_kasumbo", "PreviousBirthday", "PreviousPanchang", "PreviousgetObituary", "previous_short_news",
                "previous_fatafat_news"};
        for (int i = 0; i < others.length; i++) {
            // The count before the click marks where the new request lands; the date may sit under
            // any field name, so only the values are searched.
            List<Map<String, String>> before = server.posted("Service_mobile/" + asks[i]);
            click(previous, PreviousNewsCategoriesHolder.getCategories(), others[i]);
            assertEquals(screens[i], next(previous).getClass());
            final String ask = "Service_mobile/" + asks[i];
            waitUntil(() -> server.posted(ask).size() > before.size());
            assertTrue(server.posted(ask).get(before.size()).containsValue("2026-3-5"));
        }
    }

    @Test
    public void aDateWithoutStoriesShowsNoHeadlineAndEmptySections_evenAfterADateWithThem() {
        NewsServer server = Screens.server();
        Activity previous = openPreviousEditions();
        Screens.pickDate(2026, 3, 5);
        waitUntil(() -> previous.findViewById(R.id.home_news_item_card).getVisibility() == View.VISIBLE);
        // The main-news requests made so far are counted, so the request for the second date is
        // found at index asked.
        int asked = server.posted("Service_mobile/previous_main_news").size();
        previous.findViewById(R.id.iv_change_date).performClick();
        Screens.pickDate(2026, 3, 3);
        waitUntil(() -> server.posted("Service_mobile/previous_main_news").size() > asked);
        assertEquals("2026-3-3", server.posted("Service_mobile/previous_main_news").get(asked).get("news_date"));
        assertTrue(text(previous).contains("3/3/2026"));
        // The card is hidden again although 5 March had a headline, so the earlier date's story is
        // not kept.
        assertEquals(View.GONE, previous.findViewById(R.id.home_news_item_card).getVisibility());

        click(previous, PreviousNewsCategoriesHolder.getCategories(), 51);
        Activity listing = next(previous);
        // isShown needs the view and all its ancestors to be visible, so the empty state must
        // really be on screen.
        waitUntil(() -> listing.findViewById(R.id.no_data_layout).isShown());
        assertTrue(DevPreviousNewsHolder.mainNewsIds.isEmpty());
    }

    @Test
    public void thePickerOffers2016ToYesterday_andCancelLeaves() {
        Activity previous = openPreviousEditions();
        DatePicker dates = Screens.datePicker().getDatePicker();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(dates.getMinDate());
        // Day 1 of 2016 is 1 January 2016, the earliest date offered.
        assertEquals(2016, min.get(Calendar.YEAR));
        assertEquals(1, min.get(Calendar.DAY_OF_YEAR));
        Calendar yesterday = Calendar.getInstance();
        // Comparing the year as well as the day of year matters near New Year: on 1 January,
        // yesterday is 31 December of the year before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(dates.getMaxDate());
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), max.get(Calendar.DAY_OF_YEAR));
        assertEquals(yesterday.get(Calendar.YEAR), max.get(Calendar.YEAR));

        // Cancelling the picker without choosing a date finishes the screen.
        Screens.datePicker().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(previous::isFinishing);
    }
}

