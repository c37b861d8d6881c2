/*
 * Holds static, process-wide lists of news ids for nine sections plus a loaded flag, shared by
 * whatever code fills or reads them.
 */
package com.cysatro.cysatro.utils;

import com.cysatro.cysatro.models.DevNewsId;

import java.util.ArrayList;
import java.util.List;

public class DevNewsHolder {

    /**
     * Starts false, and clear() does not reset it, so a caller that empties the lists must reset
     * this flag itself.
     */
    public static boolean isMainNewsLoaded;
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
     * Two spacing counts, 6 and 11, exposed as constants. This class itself does not read them.
     */
    public static final int ITEMS_PER_AD = 6;
    public static final int LONG_ITEMS_PER_AD = 11;

    /**
     * Empties the existing list objects rather than replacing them, so any reference already held
     * to one of these lists sees it empty.
     */
    public static void clear() {
        mainNewsIds.clear();
        gujaratNewsIds.clear();
        rajkotNewsIds.clear();
        saurashtraNewsIds.clear();
        internationalNewsIds.clear();
        nriNewsIds.clear();
        sportNewsIds.clear();
        filmNewsIds.clear();
        businessNewsIds.clear();
    }

}
