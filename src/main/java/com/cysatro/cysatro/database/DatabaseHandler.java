/*
 * Stores favorited news items, per-category notification flags and liked kasumbo ids in one SQLite
 * database with three tables. onCreate builds the tables; onUpgrade drops and rebuilds them, then
 * seeds fifteen category rows flagged "1" and writes three SharedPreferences strings. Each write
 * method opens a writable database, changes rows and closes it. Read methods either test whether a
 * matching row exists or walk a cursor into model objects. getDates and getFavoriteByDate work as
 * a pair: the first lists distinct stored dates, the second lists the favorites saved under one of
 * them.
 */
package com.cysatro.cysatro.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cysatro.cysatro.models.NotificationSettingModel;
import com.cysatro.cysatro.utils.DisplayingNews;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Kept so onUpgrade can reach the "SettingsPreferences" SharedPreferences, which the database
     * handle passed to it cannot reach.
     */
    private Context context;
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "akilaDatabaseBeta";

    // table name
    // 1> Table Fav
    // 2> Table Setting Preference
    // 3> Table Kasumbo
    private static final String TABLE_FAVORITE = "favorites";
    /**
     * Holds one row per news category with a text flag; updateNotificationSettings matches rows on
     * the news string, not on id.
     */
    private static final String TABLE_SETTING_PREFERENCES = "setting_preferences";
    /**
     * Only liked ids are stored here, with no uniqueness rule, so liking the same id twice adds
     * two rows; getKasumboLike only tests existence and still answers true.
     */
    private static final String TABLE_KASUMBO = "kasumbo";


    // Fields name of Table SettingPreference
    private static final String KEY_ID = "id";
    //Type
    private static final String KEY_NEWS = "news";
    /**
     * Stored as text; every seeded row uses "1".
     */
    private static final String KEY_NOTIFICATION_FLAG = "notification_flag";

    // Fields name of Table Favorite
    private static final String KEY_NEWS_ID = "news_id";
    /**
     * Together with news_id this identifies a favorite in checkFavorite and deleteFavorite, so one
     * id saved under two types counts as two separate favorites.
     */
    private static final String KEY_NEWS_TYPE = "news_type";
    private static final String KEY_NEWS_LINK = "news_link";
    private static final String KEY_NEWS_GREDLINE_ABOVE = "news_gredline_above";
    private static final String KEY_NEWS_TITLE = "news_title";
    private static final String KEY_NEWS_GREDLINE_BELOW = "news_gredline_below";
    private static final String KEY_NEWS_CONTENT1 = "news_content1";
    private static final String KEY_NEWS_CONTENT2 = "news_content2";
    /**
     * Kept as TEXT, so GROUP BY and ORDER BY on it compare strings character by character rather
     * than as calendar dates.
     */
    private static final String KEY_NEWS_DATE = "news_date";
    private static final String KEY_NEWS_IMAGE1 = "news_image1";
    private static final String KEY_NEWS_IMAGE2 = "news_image2";
    private static final String KEY_NEWS_VIDEO_TYPE = "news_video_type";
    private static final String KEY_NEWS_VIDEO = "news_video";

    // Field name of Table Kasumbo
    private static final String KEY_KASUMBO_ID = "kasumbo_id";

    /**
     * SQLiteOpenHelper opens lazily: onCreate or onUpgrade runs on the first getWritableDatabase
     * or getReadableDatabase call, not here.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY aliases the rowid, so inserts that omit id get one above the
        // current largest, and ordering by id follows insertion order among the rows present.
        String CREATE_TABLE_FAVORITE = "CREATE TABLE " + TABLE_FAVORITE + "("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_NEWS_ID + " TEXT, "
                + KEY_NEWS_TYPE + " TEXT, "
                + KEY_NEWS_GREDLINE_ABOVE + " TEXT, "
                + KEY_NEWS_TITLE + " TEXT, "
                + KEY_NEWS_GREDLINE_BELOW + " TEXT, "
                + KEY_NEWS_IMAGE1 + " TEXT, "
                + KEY_NEWS_IMAGE2 + " TEXT, "
                + KEY_NEWS_VIDEO_TYPE + " TEXT, "
                + KEY_NEWS_CONTENT1 + " TEXT, "
                + KEY_NEWS_CONTENT2 + " TEXT, "
                + KEY_NEWS_LINK + " TEXT, "
                + KEY_NEWS_DATE + " TEXT, "
                + KEY_NEWS_VIDEO + " TEXT" + ")";

        db.execSQL(CREATE_TABLE_FAVORITE);

        // Starts empty on a fresh install; rows come only from addNotificationSettings or from the
        // seeding in onUpgrade.
        String CREATE_TABLE_NOTIFICATION_SETTINGS = "CREATE TABLE " + TABLE_SETTING_PREFERENCES + "("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_NEWS + " TEXT, "
                + KEY_NOTIFICATION_FLAG + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_NOTIFICATION_SETTINGS);

        // AUTOINCREMENT keeps ids from being reused after deletes.
        String CREATE_TABLE_KASUMBO = "CREATE TABLE " + TABLE_KASUMBO + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_KASUMBO_ID + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_KASUMBO);
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must come before onCreate because its CREATE TABLE statements lack IF NOT
        // EXISTS and would fail on tables that still exist. All saved favorites, settings and
        // likes are lost.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", TABLE_FAVORITE));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s",TABLE_SETTING_PREFERENCES));
        db.execSQL(String.format("DROP TABLE IF EXISTS %s",TABLE_KASUMBO));
        onCreate(db);

        // These preference edits are written only after the settings rows have been inserted.
        SharedPreferences settings_preferences = context.getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingEditor = settings_preferences.edit();

        // A fresh instance is made for each category; reusing one object would fill the list with
        // fifteen references holding only the last values, "panchang" and "1".
        ArrayList<NotificationSettingModel> notificationSettings = new ArrayList<>();
        NotificationSettingModel model = new NotificationSettingModel();
        model.setNews("main");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("gujarat");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("rajkot");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("saurashtra_kutchh");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("international");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("nri");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("sport");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("film");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("business");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("short");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("fatafat");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("kasumbo");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("opinion");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("birthday");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        model = new NotificationSettingModel();
        model.setNews("panchang");
        model.setNotificationFlag("1");
        notificationSettings.add(model);

        ContentValues values;
        // Inserts use the db handed to onUpgrade; calling getWritableDatabase from inside the
        // helper's own open would raise an IllegalStateException for a recursive open.
        for (int j = 0; j < notificationSettings.size(); j++) {
            values = new ContentValues();
            values.put(KEY_NEWS, notificationSettings.get(j).getNews());
            values.put(KEY_NOTIFICATION_FLAG, notificationSettings.get(j).getNotificationFlag());
            db.insert(TABLE_SETTING_PREFERENCES, null, values);
        }

        // All three values are stored as the strings "true" or "false", so readers must use
        // getString, not getBoolean.
        settingEditor.putString("isFirstTimeLaunch3","false");
        settingEditor.putString("isNotificationSwitchOn", "true");
        settingEditor.putString("isNotificationOffTimeSwitchOn", "false");
        // apply writes the preferences to disk asynchronously, after this method returns.
        settingEditor.apply();

    }


    /**
     * Always inserts a new row without checking for an existing one. A second call with the same
     * id and type leaves two rows; checkFavorite still returns true, and deleteFavorite removes
     * both.
     */
    public void addFavorite(DisplayingNews displayingNews) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NEWS_ID, displayingNews.getNewsId());
        values.put(KEY_NEWS_TYPE, displayingNews.getNewsType());
        values.put(KEY_NEWS_GREDLINE_ABOVE, displayingNews.getGredlineAbove());
        values.put(KEY_NEWS_TITLE, displayingNews.getTitle());
        values.put(KEY_NEWS_GREDLINE_BELOW, displayingNews.getGredlineBelow());
        values.put(KEY_NEWS_IMAGE1, displayingNews.getImage());
        values.put(KEY_NEWS_IMAGE2, displayingNews.getImage2());
        values.put(KEY_NEWS_CONTENT1, displayingNews.getContent());
        values.put(KEY_NEWS_CONTENT2, displayingNews.getContent2());
        values.put(KEY_NEWS_DATE, displayingNews.getDate());
        values.put(KEY_NEWS_VIDEO, displayingNews.getVideo());
        values.put(KEY_NEWS_VIDEO_TYPE, displayingNews.getVideoType());
        values.put(KEY_NEWS_LINK, displayingNews.getLink());
        db.insert(TABLE_FAVORITE, null, values);
        db.close();
    }

    /**
     * Each element is a separate insert with no enclosing transaction. An insert that fails
     * returns -1, which is ignored, and the loop goes on. Calling this twice stores every category
     * twice.
     */
    public void addNotificationSettings(ArrayList<NotificationSettingModel> listSettings) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (int j = 0; j < listSettings.size(); j++) {
            ContentValues values = new ContentValues();
            values.put(KEY_NEWS, listSettings.get(j).getNews());
            values.put(KEY_NOTIFICATION_FLAG, listSettings.get(j).getNotificationFlag());
            db.insert(TABLE_SETTING_PREFERENCES, null, values);
        }
        db.close();
    }


    public void addKasumboLike(String kasumboId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_KASUMBO_ID, kasumboId);

        db.insert(TABLE_KASUMBO, null, values);
        db.close();
    }

    /**
     * Returns true as soon as moveToFirst finds any matching row; the cursor is closed on both
     * paths, but the database is left open.
     */
    public boolean getKasumboLike(String newsId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_KASUMBO + " WHERE " + KEY_KASUMBO_ID + "=?",
                new String[]{String.valueOf(newsId)});
        if (res.moveToFirst()) {
            res.close();
            return true;
        }
        res.close();
        return false;
    }


    /**
     * A favorite is found only when both the id and the type match, for example id "42" with type
     * "main"; the same id under "sport" returns false.
     */
    public boolean checkFavorite(String newsId, String newsType) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE + " WHERE " + KEY_NEWS_ID + "=?" + " AND " + KEY_NEWS_TYPE + "=?",
                new String[]{String.valueOf(newsId), String.valueOf(newsType)});
        if (res.moveToFirst()) {
            res.close();
            return true;
        }
        res.close();
        return false;
    }


    public void deleteFavorite(String id, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row matching both values, so duplicate favorites disappear together.
        db.delete(TABLE_FAVORITE, KEY_NEWS_ID + "=?" + " AND " + KEY_NEWS_TYPE + "=?", new String[]{id, type});
        db.close();
    }

    public void updateNotificationSettings(NotificationSettingModel setting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NEWS, setting.getNews());
        values.put(KEY_NOTIFICATION_FLAG, setting.getNotificationFlag());
        // Every row whose news column equals the category is rewritten. If none matches, nothing
        // is inserted and the zero row count is ignored, so an unseeded category stays absent.
        db.update(TABLE_SETTING_PREFERENCES, values, KEY_NEWS + "=?", new String[]{setting.getNews()});
        db.close();
    }

    /**
     * Each returned DisplayingNews carries only its date. GROUP BY gives one entry per distinct
     * date, so stored dates "b", "a", "b" come back as "b", "a". An empty table yields an empty
     * list.
     */
    public List<DisplayingNews> getDates() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT news_date FROM favorites GROUP BY news_date ORDER BY news_date DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DisplayingNews> displayingNewsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DisplayingNews news = new DisplayingNews();
                news.setDate(cursor.getString(cursor.getColumnIndex(KEY_NEWS_DATE)));
                displayingNewsList.add(news);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
        }
        return displayingNewsList;
    }


    /**
     * Returns one model per stored row in table order. An empty table gives an empty list, and
     * duplicate categories appear once for each row.
     */
    public List<NotificationSettingModel> getNotificationsSettings() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SETTING_PREFERENCES;
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<NotificationSettingModel> listOfSettings = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                NotificationSettingModel notificationSettingModel = new NotificationSettingModel();
                notificationSettingModel.setNews(cursor.getString(cursor.getColumnIndex(KEY_NEWS)));
                notificationSettingModel.setNotificationFlag(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_FLAG)));
                listOfSettings.add(notificationSettingModel);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
        }
        return listOfSettings;
    }


    /**
     * Fills every favorite field from its column by name. Results come back in ascending id order,
     * meaning the order in which they were saved.
     */
    public List<DisplayingNews> getFavoriteByDate(String newsDate){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_FAVORITE + " WHERE " + KEY_NEWS_DATE + " = ?" + " ORDER BY " + KEY_ID + " ASC";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(newsDate)});
        List<DisplayingNews> favoriteDisplayingNewsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DisplayingNews favorite = new DisplayingNews();
                favorite.setDate(cursor.getString(cursor.getColumnIndex(KEY_NEWS_DATE)));
                favorite.setGredlineAbove(cursor.getString(cursor.getColumnIndex(KEY_NEWS_GREDLINE_ABOVE)));
                favorite.setGredlineBelow(cursor.getString(cursor.getColumnIndex(KEY_NEWS_GREDLINE_BELOW)));
                favorite.setVideo(cursor.getString(cursor.getColumnIndex(KEY_NEWS_VIDEO)));
                favorite.setNewsId(cursor.getString(cursor.getColumnIndex(KEY_NEWS_ID)));
                favorite.setTitle(cursor.getString(cursor.getColumnIndex(KEY_NEWS_TITLE)));
                favorite.setContent(cursor.getString(cursor.getColumnIndex(KEY_NEWS_CONTENT1)));
                favorite.setContent2(cursor.getString(cursor.getColumnIndex(KEY_NEWS_CONTENT2)));
                favorite.setImage(cursor.getString(cursor.getColumnIndex(KEY_NEWS_IMAGE1)));
                favorite.setImage2(cursor.getString(cursor.getColumnIndex(KEY_NEWS_IMAGE2)));
                favorite.setNewsType(cursor.getString(cursor.getColumnIndex(KEY_NEWS_TYPE)));
                favorite.setVideoType(cursor.getString(cursor.getColumnIndex(KEY_NEWS_VIDEO_TYPE)));
                favorite.setLink(cursor.getString(cursor.getColumnIndex(KEY_NEWS_LINK)));
                favoriteDisplayingNewsList.add(favorite);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
        }
        return favoriteDisplayingNewsList;
    }


    /**
     * Reports whether any favorite has exactly this date string; an empty table or a different
     * date format gives false.
     */
    public boolean checkFavoriteByDate(String newsDate){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_FAVORITE + " WHERE " + KEY_NEWS_DATE + "=?",
                new String[]{String.valueOf(newsDate)});
        if (res.moveToFirst()) {
            res.close();
            return true;
        }
        res.close();
        return false;
    }
}
