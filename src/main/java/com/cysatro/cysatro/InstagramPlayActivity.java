/*
 * Plays an embedded video in a WebView. It appends "embed" to the address from the "newsVideo"
 * extra and wraps the result in an iframe. The web view client shows a loader while the page
 * loads; when loading finishes it reveals the view and a full-screen control. That control pauses
 * the view, stores it in the shared WebViewHolder, detaches it and finishes this activity after
 * starting the full-screen one. onDestroy then skips destroying the view it handed over.
 */
package com.cysatro.cysatro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.utils.WebViewHolder;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.taboola.android.TaboolaWidget;

public class InstagramPlayActivity extends AppCompatActivity {
    WebView webView;
    GujaratiTextView textViewInFullScreen;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_play);

        Toolbar toolbar = findViewById(R.id.toolbar);
        View backButton = toolbar.findViewById(R.id.btn_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewInFullScreen = findViewById(R.id.text_view_in_full_screen);
        webView = findViewById(R.id.instagram_video_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new CallBack());
        // The embedded player needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);

        String code = getIntent().getStringExtra("newsVideo");
        String src = code + "embed";
        String scheme = Uri.parse(src).getScheme();
        // An address whose scheme is anything other than http or https becomes an empty src. An
        // address with no scheme passes through and resolves against the base URL below.
        if (scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            src = "";
        }
        // htmlEncode escapes quotes and angle brackets, so the address stays inside the src
        // attribute.
        String iFrame = "<iframe width=\"100%\" height=\"400\" src=\"" + (TextUtils.htmlEncode(src) + "\" frameborder=\"0\"") + "></iframe>";
        // The base URL sets the page's origin and resolves any relative src.
        webView.loadDataWithBaseURL("https://www.instagram.com", iFrame, "text/html", "UTF-8", "");

        TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
        taboolaWidget.fetchContent();
    }

    @Override
    public void onBackPressed() {
        // destroy the web view so that a playing video stops
        webView.destroy();

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // If the full-screen control handed this view to WebViewHolder, another screen now uses
        // it, so it is not destroyed here.
        if (WebViewHolder.webView != webView) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
        // Resumes the web view's media and timers after the activity itself resumes.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the web view stops playback while the activity is not in front.
        webView.onPause();
    }

    class CallBack extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load links itself instead of passing them to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            textViewInFullScreen.setVisibility(View.VISIBLE);

            textViewInFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hand the web view over to the full screen activity
                    webView.onPause();
                    // Stored before finish so onDestroy sees the handed-over view and does not
                    // destroy it.
                    WebViewHolder.webView = webView;
                    FrameLayout webViewLayout = findViewById(R.id.layout_web_view);
                    // A view can have only one parent, so it is detached here before the
                    // full-screen activity adds it to its own layout.
                    webViewLayout.removeView(webView);

                    startActivity(new Intent(getApplicationContext(), FacebookVideoFullScreenActivity.class));
                    finish();
                }
            });

        }
    }
}
