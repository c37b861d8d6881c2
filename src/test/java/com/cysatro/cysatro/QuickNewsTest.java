/*
 * Checks three screens: quick news opened from a notification, today's short news from the home
 * grid, and short news for a past date. row scrolls a story list to a position and runs the main
 * looper until that row is bound, so every check on a row first waits for the server's reply.
 * Shares, dialogs and started screens are read through Robolectric's shadows.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.EditorialTest.fromHome;
import static com.cysatro.cysatro.EditorialTest.fromPreviousEdition;
import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cysatro.cysatro.development.DevMainActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickNewsTest {

    @Rule
    public final TestRule settled = Screens.settled();

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.news_recycler_view);
        // The scroll is repeated inside the wait because the list may have no items until the
        // reply arrives, and a scroll made before then would do nothing.
        waitUntil(() -> {
            list.scrollToPosition(position);
            return list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void quickNewsFromANotification_adRow_share_video_fullSizeImage_backGoesHome() {
        Screens.server();
        // The screen is started directly with the extras a notification gives, not from the home
        // screen, which matters for Back below.
        Activity quick = Screens.start(FatafatNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FatafatNewsActivity.class)
                .putExtra("isPreviousNews", "No").putExtra("isFromNotification", "Yes"));
        // The adapter has four rows with the ad at position 0, so the first story is at position
        // 1.
        assertTrue(((ViewGroup) row(quick, 0)).getChildAt(0) instanceof AdView);
        assertEquals(4, ((RecyclerView) quick.findViewById(R.id.news_recycler_view)).getAdapter().getItemCount());
        assertTrue(text(quick).contains("ફટાફટ: શહેરમાં મેળો\n09:00 AM"));

        View first = row(quick, 1);
        first.findViewById(R.id.iv_share_fatafat_news).performClick();
        Intent share = shadowOf(quick).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text begins with the headline and a blank line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("ફટાફટ: શહેરમાં મેળો\n\n"));

        View image = first.findViewById(R.id.news_image);
        // The image may get its click listener after the row is bound, so the test waits for the
        // listener before tapping.
        waitUntil(image::hasOnClickListeners);
        image.performClick();
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0) instanceof PhotoView);

        // Row 3 is a video item, marked by its icon; tapping its image opens the Twitter player
        // with the item's status link.
        View video = row(quick, 3);
        waitUntil(() -> video.findViewById(R.id.iv_video_icon).getVisibility() == View.VISIBLE);
        video.findViewById(R.id.news_image).performClick();
        Activity player = next(quick);
        assertEquals(TwitterPlayActivity.class, player.getClass());
        assertTrue(player.getIntent().getStringExtra("newsVideo").endsWith("/twitter/status/2"));

        // On a screen opened from a notification, Back starts the home screen and finishes this
        // one.
        quick.onBackPressed();
        assertEquals(DevMainActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quick.isFinishing());
    }

    @Test
    public void todaysShortNewsFromTheHomeGrid_textAndImageItems_imageFullSize() {
        Activity shortNews = fromHome(19);
        assertEquals(ShortNewsActivity.class, shortNews.getClass());
        View text = row(shortNews, 0);
        // A text-only item adds nothing to its media layout, while the second item's first media
        // child is its image.
        assertEquals(0, ((ViewGroup) text.findViewById(R.id.layout_row_media)).getChildCount());
        // Each item shows its place among all the items, so the first of three reads 1 / 3.
        assertTrue(text(shortNews).contains("ટૂંકમાં: નવો પુલ\nશહેરમાં નવો પુલ તૈયાર છે.\n1 / 3"));
        View image = ((ViewGroup) row(shortNews, 1).findViewById(R.id.layout_row_media)).getChildAt(0);
        image.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(shortNews).contains("In short: sample park\nA sample park opened.\n2 / 3"));
        assertEquals(3, ((RecyclerView) shortNews.findViewById(R.id.news_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aPastDatesShortNews_aDateWithNothingShowsNoData() {
        Activity shortNews = fromPreviousEdition(5, 64);
        // Waiting for row 1 makes sure the past date's stories have arrived before the text is
        // read.
        row(shortNews, 1);
        assertTrue(text(shortNews).contains("In short, 2026-3-5\nSample short text.\n1 / 2"));

        // The same entry 64 with 3 instead of 5 is expected to yield no stories and to show the
        // no-data layout.
        Activity empty = fromPreviousEdition(3, 64);
        waitUntil(() -> empty.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }
}
