/*
 * Shows a video page in a WebView and can hand that same WebView to a full-screen activity.
 * onCreate loads the watch page. When the page finishes loading, the loading view is hidden and
 * the page and the full-screen label are shown. Tapping the label pauses the WebView, parks it in
 * WebViewHolder.webView, detaches it and finishes, so FacebookVideoFullScreenActivity can take it
 * over. onDestroy skips destroying a WebView the holder still points to, because the other
 * activity now owns it.
 */
package com.cysatro.cysatro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.utils.WebViewHolder;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.youtube.player.YouTubeBaseActivity;

/**
 * Plays the YouTube video "newsVideo" (a video id) on its watch page in a WebView, with the same
 * full-screen handoff as FacebookPlayActivity.
 */
public class YoutubePlayActivity extends YouTubeBaseActivity {

    WebView webView;
    GujaratiTextView textViewInFullScreen;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook player's layout is reused; it supplies the toolbar, loading view, WebView
        // and full-screen label used below.
        setContentView(R.layout.activity_facebook_play);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewInFullScreen = findViewById(R.id.text_view_in_full_screen);

        webView = findViewById(R.id.fb_video_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                textViewInFullScreen.setVisibility(View.VISIBLE);
                textViewInFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.onPause();
                        // The holder must point to this WebView before finish, or onDestroy would
                        // destroy the view the full-screen activity is about to show.
                        WebViewHolder.webView = webView;
                        FrameLayout webViewLayout = findViewById(R.id.layout_web_view);
                        // A view can have only one parent, so the WebView is detached here before
                        // another layout can add it.
                        webViewLayout.removeView(webView);
                        startActivity(new Intent(getApplicationContext(), FacebookVideoFullScreenActivity.class));
                        finish();
                    }
                });
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The id is URL-encoded before it is appended; String.valueOf turns a missing extra into
        // the text "null", never a null reference.
        webView.loadUrl("https://www.youtube.com/watch?v=" + Uri.encode(String.valueOf(getIntent().getStringExtra("newsVideo"))));
    }

    @Override
    public void onBackPressed() {
        webView.destroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (WebViewHolder.webView != webView) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reinstalling the handler on each resume makes crash reports name the activity in front.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }
}
