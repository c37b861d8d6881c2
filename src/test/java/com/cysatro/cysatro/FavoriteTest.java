/*
 * Checks the favourites screen that the home drawer opens. Two stories are written straight to the
 * database, and one of them carries a Base64 PNG and a video link. The test then checks the
 * date-grouped list, the swiping detail pager, the video button, and removal behind a yes/no
 * confirmation, all against that stored data. saved builds a DisplayingNews with empty media
 * fields, fromDrawer clicks a drawer option by position and returns the screen it starts, and
 * current finds the page the pager is showing from its scroll offset.
 */
package com.cysatro.cysatro;

import static com.cysatro.cysatro.Screens.next;
import static com.cysatro.cysatro.Screens.text;
import static com.cysatro.cysatro.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.utils.DisplayingNews;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Rule
    public final TestRule settled = Screens.settled();

    /** A story as the story screens save it (NewsDetailFragment / OtherNewsActivity). */
    private static DisplayingNews saved(String id, String type, String date, String title, String content) {
        // Every media field is set to an empty string, so the stories differ only in the fields a
        // caller sets afterwards, such as image or video.
        DisplayingNews news = new DisplayingNews();
        news.setNewsId(id);
        news.setNewsType(type);
        news.setDate(date);
        news.setTitle(title);
        news.setContent(content);
        news.setImage("");
        news.setImage2("");
        news.setVideo("");
        news.setVideoType("");
        return news;
    }

    /** The row of the drawer's other options (OtherOptionsHolder order) clicked on the home screen. */
    static Activity fromDrawer(int option) {
        Activity home = Screens.start(DevMainActivity.class, new Intent());
        RecyclerView options = home.findViewById(R.id.other_options_recycler_view);
        // Option positions follow the order of the drawer's adapter; position 0 opens
        // FavoriteActivity in the test below.
        waitUntil(() -> options.findViewHolderForAdapterPosition(option) != null);
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        return next(home);
    }

    @Test
    public void savedStoriesListedByDate_swipedWithTextImageAndVideo_deletedOnlyAfterConfirmation() {
        NewsServer server = Screens.server();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addFavorite(saved("191", "Tantri Sthanethi", "2026-3-5", "તંત્રી સ્થાનેથી: વાંચનનું મહત્ત્વ", "વાંચન મનને તાજું રાખે છે."));
        DisplayingNews withMedia = saved("101", "MainNews", "2026-3-6", "શહેરમાં નવો બગીચો ખુલ્યો", "<p>Line one.<br>Line two.<br>Line three.</p>");
        // An 8 by 6 blue bitmap, Base64-encoded as PNG with the app's own encoder, gives the
        // detail page an image it can decode back into a BitmapDrawable.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        withMedia.setImage(PreviousNewsDetailActivity.encodeToBase64(photo, Bitmap.CompressFormat.PNG));
        withMedia.setVideo(server.baseUrl() + "p/sample/");
        // With video type "3", the detail page shows layout_facebook_video_view and starts
        // InstagramPlayActivity with the link in "newsVideo", as checked further down.
        withMedia.setVideoType("3");
        db.addFavorite(withMedia);

        Activity favorites = fromDrawer(0);
        assertEquals(FavoriteActivity.class, favorites.getClass());
        RecyclerView list = favorites.findViewById(R.id.news_recycler_view);
        // Two stories give four children because each story adds a date row and a story row,
        // newest date first. Position 1 is therefore the 2026-3-6 story and position 3 the
        // 2026-3-5 one.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 4);
        // The text is cut at the first date, so anything shown above the list stays out of the
        // comparison.
        assertEquals("2026-3-6\nશહેરમાં નવો બગીચો ખુલ્યો\n2026-3-5\nતંત્રી સ્થાનેથી: વાંચનનું મહત્ત્વ\n",
                text(favorites).substring(text(favorites).indexOf("2026-3-6")));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = next(favorites);
        ViewPager pager = detail.findViewById(R.id.newsViewPager);
        // Both saved stories become pages of the detail pager, and its counter shows one of two in
        // Gujarati digits.
        waitUntil(() -> pager.getChildCount() == 2);
        View page = current(pager);
        assertNotNull(page);
        assertEquals("૧ / ૨", ((TextView) page.findViewById(R.id.tv_news_count)).getText().toString());
        // The HTML content is split at its first br. "Line one." goes to the first text view, and
        // the remaining lines, joined by a newline, go to the second part.
        assertEquals("Line one.", ((TextView) page.findViewById(R.id.tv_news_content_1)).getText().toString());
        assertEquals("Line two.\nLine three.", ((TextView) page.findViewById(R.id.tv_news_content_1_part_2)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.news_image)).getDrawable()).getBitmap());
        View video = page.findViewById(R.id.layout_facebook_video_view);
        waitUntil(() -> video.getVisibility() == View.VISIBLE);
        video.performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(InstagramPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.baseUrl() + "p/sample/", player.getStringExtra("newsVideo"));

        pager.setCurrentItem(1);
        // Moving the pager to the older story changes the toolbar title to that story's section
        // name.
        waitUntil(() -> "તંત્રી સ્થાને થી".equals(((TextView) detail.findViewById(R.id.tv_toolbar_title)).getText().toString()));
        assertTrue(text(detail).contains("વાંચન મનને તાજું રાખે છે."));
        // opened on the older story, the reader names that story's section from the start
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity editorial = next(favorites);
        waitUntil(() -> ((ViewPager) editorial.findViewById(R.id.newsViewPager)).getChildCount() == 2);
        assertEquals("તંત્રી સ્થાને થી", ((TextView) editorial.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // The holder is fetched once and reused, so the second remove click hits the same row,
        // which is still there after the "no" answer.
        RecyclerView.ViewHolder older = list.findViewHolderForAdapterPosition(3);
        older.itemView.findViewById(R.id.iv_remove_favorite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(db.checkFavorite("191", "Tantri Sthanethi"));
        older.itemView.findViewById(R.id.iv_remove_favorite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // After "yes", only the remaining date row and its story are left, which makes two
        // children.
        waitUntil(() -> list.getChildCount() == 2);
        assertFalse(db.checkFavorite("191", "Tantri Sthanethi"));
        assertFalse(text(favorites).contains("2026-3-5"));
    }

    /** The page shown by the pager. */
    private static View current(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A page counts as current when its left edge equals the pager's horizontal scroll; at
            // scroll 0 that is the page laid out at left 0. The method returns null when no child
            // lines up.
            if (child.getLeft() == pager.getScrollX()) return child;
        }
        return null;
    }
}
