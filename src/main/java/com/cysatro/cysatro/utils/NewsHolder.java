/*
 * Keeps fetched news in static fields shared by the whole process: one list per section and a
 * loaded flag for each, so a screen can check its flag before fetching again. clear() sets those
 * flags and cancelPostRunnable back to false and empties the lists in place. It leaves the
 * update-check fields and favoriteNews as they are. destroyBannerAds works on a list the caller
 * passes in, not on any of these fields.
 */
package com.cysatro.cysatro.utils;

import com.cysatro.cysatro.models.FatafatNewsModel;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.models.PhotoGalleryModel;
import com.cysatro.cysatro.models.VideoNewsModel;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class NewsHolder {

    /**
     * A primitive static, so it is false until something sets it; clear() never resets it or
     * newAppVersion.
     */
    public static boolean isAppUpdateChecked;

    public static String newAppVersion = "";

    public static List<NewsModel> homeMainNewsTop = new ArrayList<>();
    public static List<NewsModel> homeMainNewsBottom = new ArrayList<>();

    public static List<NewsModel> mainNews = new ArrayList<>();
    public static List<NewsModel> gujaratNews = new ArrayList<>();
    public static List<NewsModel> saurashtraKutchhNews = new ArrayList<>();
    public static List<NewsModel> rajkotNews = new ArrayList<>();
    public static List<NewsModel> internationalNews = new ArrayList<>();
    public static List<NewsModel> sportNews = new ArrayList<>();
    public static List<NewsModel> filmNews = new ArrayList<>();
    public static List<NewsModel> nriNews = new ArrayList<>();
    public static List<NewsModel> businessNews = new ArrayList<>();

    public static List<PhotoGalleryModel> photoGallery = new ArrayList<>();
    public static List<FatafatNewsModel> fatafatNews = new ArrayList<>();
    public static List<VideoNewsModel> videoNews = new ArrayList<>();

    public static boolean isHomeNewsLoaded;
    public static boolean isMainNewsLoaded;
    public static boolean isGujaratNewsLoaded;
    public static boolean isSaurashtraKutchhNewsLoaded;
    public static boolean isRajkotNewsLoaded;
    public static boolean isInternationalNewsLoaded;
    public static boolean isSportNewsLoaded;
    public static boolean isFilmNewsLoaded;
    public static boolean isNriNewsLoaded;
    public static boolean isVideoNewsLoaded;
    public static boolean isBusinessNewsLoaded;
    public static boolean isFatafatNewsLoaded;

    public static boolean isPhotoGalleryLoaded;

    public static boolean cancelPostRunnable;

    public static final int ITEMS_PER_AD = 200;

    /**
     * Destroys the banner AdViews that a news list keeps among its items, when its screen goes.
     */
    public static void destroyBannerAds(List<Object> items) {
        for (Object item : items) {
            // Null elements fail instanceof and are skipped, as is every non-AdView item; a null
            // list throws NullPointerException at the loop.
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
    }

    /**
     * ArrayList.clear() empties the existing list objects rather than replacing them, so an
     * adapter or caller still holding one of these lists sees it become empty, and the fields keep
     * pointing at the same lists.
     */
    public static void clear() {

        isHomeNewsLoaded = false;
        isMainNewsLoaded = false;
        isGujaratNewsLoaded = false;
        isSaurashtraKutchhNewsLoaded = false;
        isRajkotNewsLoaded = false;
        isInternationalNewsLoaded = false;
        isSportNewsLoaded = false;
        isFilmNewsLoaded = false;
        isNriNewsLoaded = false;
        isVideoNewsLoaded = false;
        isBusinessNewsLoaded = false;
        isPhotoGalleryLoaded = false;
        cancelPostRunnable = false;
        isFatafatNewsLoaded = false;

        homeMainNewsTop.clear();
        homeMainNewsBottom.clear();
        mainNews.clear();
        gujaratNews.clear();
        saurashtraKutchhNews.clear();
        rajkotNews.clear();
        internationalNews.clear();
        sportNews.clear();
        filmNews.clear();
        nriNews.clear();
        businessNews.clear();
        photoGallery.clear();
        videoNews.clear();
        fatafatNews.clear();
    }

    /**
     * Declared apart from the cached sections and not touched by clear(), so favorites survive a
     * reset.
     */
    public static List<DisplayingNews> favoriteNews = new ArrayList<>();

}
