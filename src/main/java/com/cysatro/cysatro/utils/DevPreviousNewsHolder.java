/*
 * Static cache for one earlier, dated edition. It holds the same nine section id lists as the
 * current-news holder, a photo gallery list, two loaded flags and the chosen date in two string
 * forms. clear() returns the lists and flags to empty and not loaded but leaves both date strings
 * as they are.
 */
package com.cysatro.cysatro.utils;

import com.cysatro.cysatro.models.DevNewsId;
import com.cysatro.cysatro.models.PhotoGalleryModel;

import java.util.ArrayList;
import java.util.List;

public class DevPreviousNewsHolder {

    public static boolean isMainNewsLoaded;
    public static boolean isPhotoGalleryLoaded;
    /**
     * Both start as empty strings, not null, so string methods work on them before any date is
     * chosen. clear() does not reset them, so setting the new date is up to the caller.
     */
    public static String previousNewsDate = "", previousNewsDateFormatted = "";
    public static List<DevNewsId> mainNewsIds = new ArrayList<>();
    public static List<DevNewsId> gujaratNewsIds = new ArrayList<>();
    public static List<DevNewsId> rajkotNewsIds = new ArrayList<>();
    public static List<DevNewsId> saurashtraNewsIds = new ArrayList<>();
    public static List<DevNewsId> internationalNewsIds = new ArrayList<>();
    public static List<DevNewsId> nriNewsIds = new ArrayList<>();
    public static List<DevNewsId> sportNewsIds = new ArrayList<>();
    public static List<DevNewsId> filmNewsIds = new ArrayList<>();
    public static List<DevNewsId> businessNewsIds = new ArrayList<>();
    /**
     * Filled separately from the id lists; isPhotoGalleryLoaded tracks it.
     */
    public static List<PhotoGalleryModel> photoGallery = new ArrayList<>();

    /**
     * Unlike DevNewsHolder.clear(), this also resets both loaded flags and empties the photo
     * gallery, and the loaded flag of the previous videos (PreviousNewsHolder) for the new date.
     */
    public static void clear() {
        isMainNewsLoaded = false;
        mainNewsIds.clear();
        gujaratNewsIds.clear();
        rajkotNewsIds.clear();
        saurashtraNewsIds.clear();
        internationalNewsIds.clear();
        nriNewsIds.clear();
        sportNewsIds.clear();
        filmNewsIds.clear();
        businessNewsIds.clear();
        photoGallery.clear();
        isMainNewsLoaded = false;
        isPhotoGalleryLoaded = false;
        PreviousNewsHolder.isVideoNewsLoaded = false;
    }
}
