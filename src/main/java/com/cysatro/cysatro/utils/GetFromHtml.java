/*
 * Converts an HTML string into a styled Spanned, using the flag-taking Html.fromHtml on Android N
 * and later and the one-argument form on older versions.
 */
package com.cysatro.cysatro.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class GetFromHtml {

    public static Spanned fromHtml(String htmlText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(htmlText);
    }

}
