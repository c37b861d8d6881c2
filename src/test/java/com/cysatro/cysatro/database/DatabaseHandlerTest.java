/*
 * Calls DatabaseHandler directly on the Robolectric application to check how it stores favorites,
 * the per-section notification flags and Kasumbo likes.
 */
package com.cysatro.cysatro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cysatro.cysatro.models.NotificationSettingModel;
import com.cysatro.cysatro.utils.DisplayingNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    private static DisplayingNews favorite(String id, String type, String date) {
        DisplayingNews news = new DisplayingNews();
        news.setNewsId(id);
        news.setNewsType(type);
        news.setTitle("title " + id);
        news.setDate(date);
        return news;
    }

    @Test
    public void favoritesAreGroupedByDateNewestFirstAndKeyedByIdAndType() {
        // Two of the three favorites share the newer date, so getDates gives two entries with the
        // newer one first. That day's favorites come back in insertion order, 2 then 3.
        db.addFavorite(favorite("1", "TantriSthaneThi", "2026-03-04"));
        db.addFavorite(favorite("2", "TantriSthaneThi", "2026-03-05"));
        db.addFavorite(favorite("3", "TantriSthaneThi", "2026-03-05"));

        List<DisplayingNews> dates = db.getDates();
        assertEquals(2, dates.size());
        assertEquals("2026-03-05", dates.get(0).getDate());
        List<DisplayingNews> day = db.getFavoriteByDate("2026-03-05");
        assertEquals("2", day.get(0).getNewsId());
        assertEquals("3", day.get(1).getNewsId());

        assertTrue(db.checkFavorite("1", "TantriSthaneThi"));
        // Favorites are keyed by id and type together, so the same id with another type does not
        // match.
        assertFalse(db.checkFavorite("1", "MainNews"));
        db.deleteFavorite("1", "TantriSthaneThi");
        assertFalse(db.checkFavorite("1", "TantriSthaneThi"));
        // Deleting the only favorite of the older day also removes that date.
        assertFalse(db.checkFavoriteByDate("2026-03-04"));
    }

    @Test
    public void aSettingRowSeededAtFirstLaunchIsUpdatedBySectionOnly() {
        NotificationSettingModel off = new NotificationSettingModel();
        off.setNews("sport");
        off.setNotificationFlag("0");
        db.updateNotificationSettings(off);

        List<NotificationSettingModel> settings = db.getNotificationsSettings();
        // Fifteen rows exist without ever being inserted here. Updating by section name must
        // change only the sport row to "0", and all others stay "1".
        assertEquals(15, settings.size());
        for (NotificationSettingModel row : settings) {
            assertEquals(row.getNews(), row.getNews().equals("sport") ? "0" : "1", row.getNotificationFlag());
        }
    }

    @Test
    public void aKasumboLikeIsRemembered() {
        assertFalse(db.getKasumboLike("7"));
        db.addKasumboLike("7");
        assertTrue(db.getKasumboLike("7"));
        assertFalse(db.getKasumboLike("8"));
    }
}
