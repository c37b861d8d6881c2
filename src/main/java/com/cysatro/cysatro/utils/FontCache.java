/*
 * Loads the Shruti regular font from assets once and keeps it in a static map for reuse.
 */
package com.cysatro.cysatro.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * Uses a single fixed key. If loading throws, the method returns null and caches nothing, so
     * the next call tries the asset again.
     */
    public static Typeface getTypeface(Context context) {
        Typeface tf = fontCache.get("shruti_regular.ttf");
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "shruti_regular.ttf");
            } catch (Exception e) {
                return null;
            }
            fontCache.put("shruti_regular.ttf", tf);
        }
        return tf;
    }
}
