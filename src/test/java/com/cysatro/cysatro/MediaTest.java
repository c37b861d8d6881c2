/*
 * Opens media screens from the home grid, or from the previous-editions grid (category 13) after a
 * date is picked, and checks what each one shows. The gallery pages open photos full size and
 * share text. Video-list rows start player activities whose full-screen button passes their
 * WebView on. The inset screen shows an image. fromHome and fromGrid click a grid row by category
 * id and return the activity it starts, row scrolls a list row into view, and assertFullSize
 * clicks a photo and expects a dialog holding the same drawable.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.models.CategoryModel;
import com.cysatro.cysatro.utils.CategoriesHolder;
import com.cysatro.cysatro.utils.PreviousNewsCategoriesHolder;
import com.cysatro.cysatro.utils.WebViewHolder;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

/** Photo gallery, video news and its players, and the inset, opened from the home and previous-editions grids. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Rule
    public final TestRule settled = Screens.settled();

    @Test
    public void photoGalleryShowsTheDaysPhotos_nextSwipes_aPhotoOpensFullSize_shareSendsItsText() {
        Activity gallery = fromHome(12);
        assertEquals(PhotoGalleryActivity.class, gallery.getClass());
        ViewPager pager = gallery.findViewById(R.id.photoGalleryViewPager);
        // Waits for more than one child so the second page exists before cv_next is clicked and
        // getChildAt(1) is read.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(text(gallery).contains("ફોટો: બગીચો\n"));
        assertTrue(text(gallery).contains("૧ / ૩"));

        // cv_next on the first page moves the pager to item 1, and the page at child index 1 is
        // then taken as that item.
        pager.getChildAt(0).findViewById(R.id.cv_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        View page = pager.getChildAt(1);
        assertFullSize(page.findViewById(R.id.photo_gallery_image));

        page.findViewById(R.id.cv_share).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo: sample river\n\nA sample photo of a river."));
    }

    @Test
    public void previousPhotoGalleryShowsThePickedDatesPhotos_andAnotherDateItsOwn() {
        Activity editions = fromHome(13);
        pickDate(5);
        // The editions screen stays open after the pick, so its grid is used for both dates;
        // category id 62 opens the previous photo gallery.
        Activity gallery = fromGrid(editions, PreviousNewsCategoriesHolder.getCategories(), 62);
        assertEquals(PreviousPhotoGalleryActivity.class, gallery.getClass());
        ViewPager pager = gallery.findViewById(R.id.photoGalleryViewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(text(gallery).contains("Photo 2026-3-5\n"));
        // The picked date also appears on the page in Gujarati digits.
        assertTrue(text(gallery).contains("૨૦૨૬-૩-૫"));
        assertFullSize(pager.getChildAt(0).findViewById(R.id.photo_gallery_image));

        // iv_change_date reopens the picker on the same editions screen. After day 4 is picked,
        // the gallery must show that day's photos and none of day 5's.
        editions.findViewById(R.id.iv_change_date).performClick();
        pickDate(4);
        Activity other = fromGrid(editions, PreviousNewsCategoriesHolder.getCategories(), 62);
        ViewPager otherPager = other.findViewById(R.id.photoGalleryViewPager);
        waitUntil(() -> otherPager.getAdapter() != null && otherPager.getChildCount() > 1);
        assertTrue(text(other).contains("Photo 2026-3-4\n"));
        assertFalse(text(other).contains("Photo 2026-3-5"));
    }

    @Test
    public void videoNewsListsTheDaysVideos_eachOpensItsPlayer_whoseFullScreenButtonHandsOverTheWebView() {
        Activity videos = fromHome(14);
        assertEquals(VideoNewsActivity.class, videos.getClass());
        RecyclerView list = videos.findViewById(R.id.video_news_recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(4, list.getAdapter().getItemCount());
        String base = Screens.server().baseUrl();
        // Each row holds the expected list title, the player activity class, the WebView id in
        // that player, and a fragment that the WebView content must contain, in list order.
        Object[][] players = {
                {"YouTube sample video", YoutubePlayActivity.class, R.id.fb_video_view, "https://www.youtube.com/watch?v=aaaaaaaaaa1"},
                {"Facebook sample video", FacebookPlayActivity.class, R.id.fb_video_view, "videos/1000000000001&show_text=1"},
                {"Instagram sample post", InstagramPlayActivity.class, R.id.instagram_video_view, "src=\"" + base + "instagram/p/1/embed\""},
                {"Twitter sample post", TwitterPlayActivity.class, R.id.twitter_video_view, "href=\" " + base + "twitter/status/1\""}};
        for (int i = 0; i < 4; i++) {
            assertEquals(players[i][0], title(row(list, i)));
            row(list, i).performClick();
            Activity player = next(videos);
            assertEquals(players[i][1], player.getClass());
            WebView webView = player.findViewById((Integer) players[i][2]);
            ShadowWebView shadow = shadowOf(webView);
            // The first player loads a URL, the second uses loadData and the last two use
            // loadDataWithBaseURL, so a different shadow field is read for each index.
            String loaded = i == 0 ? shadow.getLastLoadedUrl()
                    : i == 1 ? shadow.getLastLoadData().data : shadow.getLastLoadDataWithBaseURL().data;
            assertTrue(loaded, loaded.contains((String) players[i][3]));

            // Robolectric's WebView loads no real page, so onPageFinished is called directly;
            // after it the full-screen button must be visible.
            shadow.getWebViewClient().onPageFinished(webView, "about:blank");
            View fullScreenButton = player.findViewById(R.id.text_view_in_full_screen);
            assertEquals(View.VISIBLE, fullScreenButton.getVisibility());
            fullScreenButton.performClick();
            assertTrue(player.isFinishing());
            // The very same WebView object is kept in the static WebViewHolder.webView, and it
            // ends up as a child of the full-screen activity's content view.
            assertSame(webView, WebViewHolder.webView);
            Activity fullScreen = next(player);
            assertEquals(FacebookVideoFullScreenActivity.class, fullScreen.getClass());
            assertSame(fullScreen.findViewById(android.R.id.content), webView.getParent());
        }
    }

    @Test
    public void previousVideoNewsListsThePickedDatesVideos_aDateWithoutVideosStaysEmptyOnRetry() {
        Activity editions = fromHome(13);
        pickDate(5);
        Activity videos = fromGrid(editions, PreviousNewsCategoriesHolder.getCategories(), 63);
        assertEquals(PreviousVideoNewsActivity.class, videos.getClass());
        RecyclerView list = videos.findViewById(R.id.video_news_recycler_view);
        // The list has five items, and positions 1 to 4 hold the four videos, so the wait is on
        // position 1.
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 1; i <= 4; i++) assertEquals("Video 2026-3-5 type " + i, title(row(list, i)));
        String base = Screens.server().baseUrl();
        View instagramRow = row(list, 3);
        // Waits for a click listener, because performClick on a view without one starts nothing.
        waitUntil(instagramRow::hasOnClickListeners);
        instagramRow.performClick();
        // The Instagram row's intent is only read from the shadow. The Twitter row below is
        // followed with next, and the extras of the activity it starts are checked.
        Intent instagram = shadowOf(videos).getNextStartedActivity();
        assertEquals(InstagramPlayActivity.class.getName(), instagram.getComponent().getClassName());
        assertEquals(base + "instagram/p/2/", instagram.getStringExtra("newsVideo"));
        row(list, 4).performClick();
        Activity twitter = next(videos);
        assertEquals(TwitterPlayActivity.class, twitter.getClass());
        assertEquals(base + "twitter/status/2", twitter.getIntent().getStringExtra("newsVideo"));

        editions.findViewById(R.id.iv_change_date).performClick();
        // Day 3 has no videos, so the no-data layout shows, shows again after retry, and none of
        // day 5's titles appear.
        pickDate(3);
        Activity none = fromGrid(editions, PreviousNewsCategoriesHolder.getCategories(), 63);
        View noData = none.findViewById(R.id.no_data_layout);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        none.findViewById(R.id.btn_retry_no_data).performClick();
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertFalse(text(none).contains("Video 2026-3-5"));
    }

    @Test
    public void insetShowsTheDaysImage() {
        Activity inset = fromHome(15);
        assertEquals(InsetActivity.class, inset.getClass());
        PhotoView image = inset.findViewById(R.id.iv_inset);
        // The loader turning GONE marks the end of loading; the image must then be visible with a
        // drawable, and no_data_layout must be gone.
        waitUntil(() -> inset.findViewById(R.id.inset_loader).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals(View.GONE, inset.findViewById(R.id.no_data_layout).getVisibility());
    }

    private static void assertFullSize(ImageView photo) {
        waitUntil(photo::hasOnClickListeners);
        photo.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first content child is a PhotoView, and it must hold the very drawable of
        // the clicked image, compared by identity.
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(photo.getDrawable(), ((PhotoView) content).getDrawable());
    }

    /** Picks 2026-3-{day} in the previous-editions date picker. */
    private static void pickDate(int day) {
        Screens.pickDate(2026, 3, day);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_video_news_title)).getText().toString();
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first because the holder exists only once the row is laid out.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Activity fromHome(int id) {
        Screens.server();
        return fromGrid(Screens.start(DevMainActivity.class, new Intent()), CategoriesHolder.getCategories(), id);
    }

    private static Activity fromGrid(Activity screen, List<CategoryModel> categories, int id) {
        RecyclerView grid = screen.findViewById(R.id.categories_recycler_view);
        int position = 0;
        while (categories.get(position).getId() != id) position++;
        int row = position;
        waitUntil(() -> grid.findViewHolderForAdapterPosition(row) != null);
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(screen);
    }
}
