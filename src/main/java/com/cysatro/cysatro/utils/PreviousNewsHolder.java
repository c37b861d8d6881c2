/*
 * Mirrors NewsHolder's static section cache with its own list objects and loaded flags, so filling
 * or clearing one holder leaves the other alone. previousNewsDate and previousNewsDateFormatted
 * hold two date strings. clear() resets both strings along with every flag, cancelPostRunnable and
 * every list. Unlike NewsHolder, it has no update-check fields, no favorites list and no helper
 * that destroys ads.
 */
package com.cysatro.cysatro.utils;

import com.cysatro.cysatro.models.FatafatNewsModel;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.models.PhotoGalleryModel;
import com.cysatro.cysatro.models.VideoNewsModel;

import java.util.ArrayList;
import java.util.List;

public class PreviousNewsHolder {

    /**
     * clear() puts both strings back to their initial empty value at the same time as the lists,
     * so after a reset neither a date nor any list content from before remains.
     */
    public static String previousNewsDate = "";
    public static String previousNewsDateFormatted = "";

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
    public static List<VideoNewsModel> videoNews = new ArrayList<>();
    public static List<FatafatNewsModel> fatafatNews = new ArrayList<>();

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

    /**
     * Has the same value of 200 as NewsHolder.ITEMS_PER_AD but is a separate constant, so changing
     * one does not change the other.
     */
    public static final int ITEMS_PER_AD = 200;

    /**
     * Lists are emptied in place, not replaced, so references held elsewhere see them empty. Each
     * step is independent, so the order of the flag and list resets has no effect.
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
        isBusinessNewsLoaded = false;
        isVideoNewsLoaded = false;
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
        videoNews.clear();
        nriNews.clear();
        businessNews.clear();
        photoGallery.clear();
        fatafatNews.clear();

        previousNewsDate = "";
        previousNewsDateFormatted = "";
    }

}
