/*
 * Shows full screen the WebView that a play activity left in WebViewHolder, resuming it on create
 * and destroying and clearing it on destroy, so each launch needs a fresh WebView stored first.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.utils.WebViewHolder;

/**
 * Shows full screen the WebView a play activity left in WebViewHolder (paused and detached).
 */
public class FacebookVideoFullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(WebViewHolder.webView);
        WebViewHolder.webView.onResume();
    }

    @Override
    protected void onResume() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) WebViewHolder.webView.getParent()).removeView(WebViewHolder.webView);
        WebViewHolder.webView.destroy();
        WebViewHolder.webView = null;
        super.onDestroy();
    }
}
