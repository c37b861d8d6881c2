/*
 * Robolectric tests of the birthday, kasumbo, panchang and obituary screens. Each screen is opened
 * through EditorialTest's fromHome or fromPreviousEdition helpers, and its shown text and share
 * intents are checked. The kasumbo test also checks that a like is posted once and remembered
 * across visits. row and visible wait for a screen's asynchronously loaded content before anything
 * is read or clicked.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.EditorialTest.fromHome;
import static com.cysatro.cysatro.EditorialTest.fromPreviousEdition;
import static com.cysatro.cysatro.EditorialTest.shared;
import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatro.cysatro.database.DatabaseHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DailyTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /**
     * Returns the row view at a list position, waiting until it is bound.
     */
    private static View row(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // scrollToPosition runs inside the wait so that each retry also asks the recycler to bind
        // the row. A position off screen would otherwise never get a view holder.
        waitUntil(() -> {
            recycler.scrollToPosition(position);
            return recycler.getVisibility() == View.VISIBLE && recycler.findViewHolderForAdapterPosition(position) != null;
        });
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void visible(Activity screen, int id) {
        waitUntil(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void birthdays_aGreetingOpensItsDetail_share() {
        Activity birthdays = fromHome(23);
        assertEquals(BirthdayActivity.class, birthdays.getClass());
        // Waiting for row 1 ensures the list has been bound before its text is read.
        row(birthdays, R.id.news_recycler_view, 1);
        assertTrue(text(birthdays).contains("જન્મદિવસ શુભેચ્છા (2026-3-6)\n"));
        assertTrue(text(birthdays).contains("જન્મદિવસ મુબારક: નમૂનાનું નામ\nHappy birthday, Sample\n"));
        row(birthdays, R.id.news_recycler_view, 1).findViewById(R.id.birthday_row_layout).performClick();
        Activity greeting = next(birthdays);
        assertEquals(BirthdayDetailActivity.class, greeting.getClass());
        assertTrue(text(greeting).contains("Happy birthday, Sample\n(08:00 AM)\nBest wishes."));
        // shared clicks layout_share and returns the intent that was sent. Its text starts with
        // the greeting's title and a blank line.
        assertTrue(shared(greeting, R.id.layout_share).getStringExtra(Intent.EXTRA_TEXT).startsWith("Happy birthday, Sample\n\n"));
    }

    @Test
    public void kasumbo_likedOnce_aSecondTapOnTheScreenOrAfterReopeningDoesNotCount_share() {
        Screens.server();
        // Only the size of this list is used later, as the baseline for counting new like posts.
        List<Map<String, String>> before = Screens.server().posted("Service_mobile/kasumbo_like");
        Activity kasumbo = fromHome(20);
        assertEquals(KasumboActivity.class, kasumbo.getClass());
        visible(kasumbo, R.id.layout_share_like);
        TextView counter = kasumbo.findViewById(R.id.text_like_counter);
        // The starting count is read from the screen, so the test does not depend on the server's
        // number.
        int likes = Integer.parseInt(counter.getText().toString());
        assertTrue(text(kasumbo).contains("કસુંબો (2026-3-6)\n"));
        assertTrue(text(kasumbo).contains("કસુંબો: સવારનો વિચાર\n"));
        kasumbo.findViewById(R.id.btn_like).performClick();
        // The counter rises by one at once, without waiting for the server.
        assertEquals(String.valueOf(likes + 1), counter.getText().toString());
        // The like is saved locally under news id "501"; the test waits for that record before
        // tapping again.
        waitUntil(() -> new DatabaseHandler(RuntimeEnvironment.getApplication()).getKasumboLike("501"));
        kasumbo.findViewById(R.id.btn_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper has run, the second tap has left the counter unchanged.
        assertEquals(String.valueOf(likes + 1), counter.getText().toString());
        // Exactly one like was posted in total, and it carries news_id "501".
        assertEquals(before.size() + 1, Screens.server().posted("Service_mobile/kasumbo_like").size());
        assertEquals("501", Screens.server().posted("Service_mobile/kasumbo_like").get(before.size()).get("news_id"));

        // The image share writes a file to external storage, so the permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric keeps the public directories outside its external storage directory; on a device they are inside
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        kasumbo.findViewById(R.id.btn_share).performClick();
        // The share goes through a chooser, and the actual share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(kasumbo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The shared image is a file whose path ends in "/4.png".
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/4.png"));

        Activity again = fromHome(20);
        visible(again, R.id.layout_share_like);
        // The reopened screen shows the liked state and the raised count, taken from the stored
        // like.
        assertTrue(text(again).contains("લાઈક કરેલ છે\n" + (likes + 1)));
        again.findViewById(R.id.btn_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before.size() + 1, Screens.server().posted("Service_mobile/kasumbo_like").size());
        // Once liked, the button has no click listener, so the tap above posted nothing.
        assertFalse(again.findViewById(R.id.btn_like).hasOnClickListeners());
    }

    @Test
    public void panchang_share() {
        Activity panchang = fromHome(24);
        assertEquals(PanchangActivity.class, panchang.getClass());
        visible(panchang, R.id.content_layout);
        assertTrue(text(panchang).contains("પંચાંગ (2026-3-6)\n"));
        assertTrue(text(panchang).contains("તિથિ: નમૂનાની તિથિ\nનક્ષત્ર: નમૂનાનું\n"));
        assertTrue(shared(panchang, R.id.card_share).getStringExtra(Intent.EXTRA_TEXT).startsWith("પંચાંગ\n\nSample panchang\n\n"));
    }

    @Test
    public void obituaries_share() {
        Activity obituaries = fromHome(22);
        assertEquals(ObituaryActivity.class, obituaries.getClass());
        // Row 0 is the special entry, which has a title. Row 1 is a plain one, whose title is
        // hidden.
        View special = row(obituaries, R.id.obituary_recycler_view, 0);
        View plain = row(obituaries, R.id.obituary_recycler_view, 1);
        assertTrue(text(obituaries).contains("શ્રદ્ધાંજલિ: નમૂનાનું નામ\nનમૂનાની શ્રદ્ધાંજલિ.\n"));
        assertEquals(View.GONE, plain.findViewById(R.id.text_title).getVisibility());
        special.findViewById(R.id.btn_share).performClick();
        // The two kinds share different text: the special entry starts with its own title, the
        // plain one with a date-based heading.
        assertTrue(shadowOf(obituaries).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("શ્રદ્ધાંજલિ: નમૂનાનું નામ\n"));
        plain.findViewById(R.id.btn_share).performClick();
        assertTrue(shadowOf(obituaries).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("તા. 2026-3-6 ની અવસાન નોંધ"));

        // the special row reused for the plain entry, as in scrolling, then for the special one again
        ImageView photo = special.findViewById(R.id.image_obituary);
        // The wait lasts until the special row's real photo has replaced the placeholder, so the
        // next check detects a reset.
        waitUntil(() -> photo.getDrawable() != null && !placeholder(photo));
        RecyclerView list = obituaries.findViewById(R.id.obituary_recycler_view);
        // Binding the special row's holder to the plain entry must put the placeholder back.
        // Otherwise a reused row would keep the previous photo; the looper run lets any pending
        // load settle first.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(special), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(placeholder(photo));
        // Binding it back to the special entry must show the title again, since the plain binding
        // had hidden it.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(special), 0);
        assertEquals(View.VISIBLE, special.findViewById(R.id.text_title).getVisibility());
    }

    /** Whether the image shows what a fresh obituary row shows. */
    private static boolean placeholder(ImageView image) {
        // Compares pixels with sameAs against the placeholder resource freshly decoded. Any
        // drawable that is not a BitmapDrawable counts as no placeholder.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.akila_place_holder));
    }

    @Test
    public void aPastDatesBirthdaysKasumboPanchangAndObituaries_aDateWithNothingShowsNoData() {
        // The same four screens are opened again from a previous edition. Each shows that
        // edition's date in its content.
        Activity birthdays = fromPreviousEdition(5, 71);
        row(birthdays, R.id.news_recycler_view, 0);
        assertTrue(text(birthdays).contains("Happy birthday (2026-3-5)"));
        Activity kasumbo = fromPreviousEdition(5, 68);
        visible(kasumbo, R.id.layout_share_like);
        assertTrue(text(kasumbo).contains("કસુંબો 2026-3-5"));
        Activity panchang = fromPreviousEdition(5, 72);
        visible(panchang, R.id.content_layout);
        assertTrue(text(panchang).contains("તિથિ: 2026-3-5"));
        Activity obituaries = fromPreviousEdition(5, 70);
        row(obituaries, R.id.obituary_recycler_view, 0);
        assertTrue(text(obituaries).contains("A sample notice."));

        // With a first argument of 3, the birthday, panchang and obituary screens show
        // no_data_layout instead of a list.
        visible(fromPreviousEdition(3, 71), R.id.no_data_layout);
        visible(fromPreviousEdition(3, 72), R.id.no_data_layout);
        visible(fromPreviousEdition(3, 70), R.id.no_data_layout);
    }
}
