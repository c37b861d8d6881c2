/*
 * Keeps a single WebView in a process-wide static field.
 */
package com.cysatro.cysatro.utils;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class WebViewHolder {

    @SuppressLint("StaticFieldLeak")
    public static WebView webView;
}
