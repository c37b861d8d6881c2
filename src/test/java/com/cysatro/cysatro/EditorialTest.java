/*
 * Drives the editorial screens end to end under Robolectric, one test for today's edition and one
 * for a past date. fromHome and fromPreviousEdition start the home screen or the previous-editions
 * screen, find the grid row whose category id matches, click it and return the activity that click
 * starts. The tests then check that screen's text, its favourite toggle and its share intent. Both
 * helpers call Screens.server() before starting an activity, and the previous-edition path picks
 * the date before it reads the grid.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.development.DevPreviousMainActivity;
import com.cysatro.cysatro.models.CategoryModel;
import com.cysatro.cysatro.utils.CategoriesHolder;
import com.cysatro.cysatro.utils.PreviousNewsCategoriesHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorialTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** Taps the home grid row of the category id and starts the screen it asks for. */
    static Activity fromHome(int id) {
        Screens.server();
        return fromGrid(Screens.start(DevMainActivity.class, new Intent()), CategoriesHolder.getCategories(), id);
    }

    /** Picks the date in the previous-editions picker, then taps the grid row of the category id. */
    static Activity fromPreviousEdition(int day, int id) {
        Screens.server();
        Activity previous = Screens.start(DevPreviousMainActivity.class, new Intent());
        Screens.pickDate(2026, 3, day);
        return fromGrid(previous, PreviousNewsCategoriesHolder.getCategories(), id);
    }

    private static Activity fromGrid(Activity host, List<CategoryModel> categories, int id) {
        // Finds the adapter position of the id by linear search. With ids [1, 10, 12] and id 10,
        // position ends at 1. An id that is not in the list runs past the end, and get then throws
        // IndexOutOfBoundsException rather than looping forever.
        int position = 0;
        while (categories.get(position).getId() != id) position++;
        final int row = position;
        RecyclerView grid = host.findViewById(R.id.categories_recycler_view);
        // The scroll is repeated on every check because a RecyclerView binds holders only for rows
        // it lays out. A row below the visible area has no holder until the list is scrolled to
        // it.
        waitUntil(() -> {
            grid.scrollToPosition(row);
            return grid.findViewHolderForAdapterPosition(row) != null;
        });
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cv_row_layout).performClick();
        return next(host);
    }

    /**
     * Clicks the share button and returns the intent the screen recorded as started. It fails
     * unless the action is ACTION_SEND; callers read EXTRA_TEXT from the result.
     */
    static Intent shared(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void todaysEditorialShowsItsDetail_favouriteAddsAndRemoves_share() {
        Activity editorial = fromHome(10);
        assertEquals(OtherNewsActivity.class, editorial.getClass());
        View content = editorial.findViewById(R.id.layout_share_favorite);
        waitUntil(() -> content.getVisibility() == View.VISIBLE);
        String text = text(editorial);
        assertTrue(text, text.contains("તંત્રી સ્થાને થી"));
        assertTrue(text, text.contains("તંત્રી સ્થાનેથી: વાંચનનું મહત્ત્વ"));
        assertTrue(text, text.contains("વાંચન મનને તાજું રાખે છે."));

        // A separate DatabaseHandler on the application context reads what the screen wrote. Each
        // assertion below therefore checks the stored favourite, not the icon.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The first click stores story "191" under type "Tantri Sthanethi". The second click on
        // the same view removes it, so the layout works as a toggle.
        editorial.findViewById(R.id.layout_favorite).performClick();
        assertTrue(db.checkFavorite("191", "Tantri Sthanethi"));
        editorial.findViewById(R.id.layout_favorite).performClick();
        assertFalse(db.checkFavorite("191", "Tantri Sthanethi"));

        String message = shared(editorial, R.id.layout_share).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with the section name, a comma, "તા." and the story date. A blank
        // line and the title follow.
        assertTrue(message, message.startsWith("તંત્રી સ્થાને થી, તા. 2026-3-6\n\nતંત્રી સ્થાનેથી: વાંચનનું મહત્ત્વ"));
    }

    @Test
    public void aPastDatesEditorialIsShown_aDateWithNothingShowsNoData() {
        Activity editorial = fromPreviousEdition(5, 60);
        assertEquals(PreviousOtherNewsActivity.class, editorial.getClass());
        waitUntil(() -> editorial.findViewById(R.id.layout_share_favorite).getVisibility() == View.VISIBLE);
        String text = text(editorial);
        assertTrue(text, text.contains("Sample story 291 of 2026-3-5."));
        // The share text of a past edition carries the picked date, 2026-3-5, not today's.
        assertTrue(shared(editorial, R.id.layout_share).getStringExtra(Intent.EXTRA_TEXT).contains("2026-3-5"));

        // Repeats the same path with day 3. That date has no editorial, so the screen shows
        // no_data_layout instead of content.
        Activity empty = fromPreviousEdition(3, 60);
        waitUntil(() -> empty.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }
}
