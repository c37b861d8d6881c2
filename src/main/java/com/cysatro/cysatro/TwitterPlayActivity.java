/*
 * Shows one tweet in a WebView. The "newsVideo" extra is wrapped in a tweet blockquote, and
 * Twitter's widget script is loaded with the Twitter origin as the base URL. A recommendation
 * widget is fetched as well. When the page finishes, a full-screen label appears. Tapping it
 * pauses the WebView, stores it in the static WebViewHolder.webView, detaches it from its layout
 * and opens FacebookVideoFullScreenActivity. onDestroy skips destroying the WebView while the
 * holder refers to it.
 */
package com.cysatro.cysatro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class TwitterPlayActivity extends AppCompatActivity {

    WebView webView;
    GujaratiTextView textViewInFullScreen;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_play);

        Toolbar toolbar = findViewById(R.id.toolbar);
        View toolbarBackButton = toolbar.findViewById(R.id.btn_toolbar_back);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewInFullScreen = findViewById(R.id.text_view_in_full_screen);

        webView = findViewById(R.id.twitter_video_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new CallBack());
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing extra becomes the text "null" through String.valueOf. The value is
        // HTML-escaped before it goes into the link's href.
        String newsVideo = TextUtils.htmlEncode(String.valueOf(getIntent().getStringExtra("newsVideo")));
        String twitterPost = "<blockquote class=\"twitter-tweet\" data-lang=\"en-gb\"><p lang=\"en\" </p><a href=\" "+newsVideo+"\"></a></blockquote>\n" +
                "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";
        // The base URL gives the inline HTML an origin, so the asynchronous widget script can load
        // and render the blockquote.
        webView.loadDataWithBaseURL("https://twitter.com", twitterPost,"text/html", "UTF-8", "");

        TaboolaWidget taboola = findViewById(R.id.taboola_widget);
        taboola.fetchContent();
    }

    @Override
    public void onBackPressed() {
        // The WebView is destroyed on back or in onDestroy. The full-screen path finishes without
        // destroying it.
        webView.destroy();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // After the full-screen hand-off the holder refers to this WebView, so it is left alive
        // for the next activity. In every other case it is destroyed here.
        if (WebViewHolder.webView != webView) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
        // The WebView is resumed and paused along with the activity, so its scripts and media
        // follow the activity lifecycle.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    class CallBack extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        }

        /**
         * Returning false lets the WebView load every navigation itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
            // The WebView and the full-screen label become visible only once loading finishes.
            webView.setVisibility(View.VISIBLE);
            textViewInFullScreen.setVisibility(View.VISIBLE);
            textViewInFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pause the view, publish it, then remove it from its FrameLayout. That frees
                    // it from this screen's hierarchy so another activity can attach it. finish()
                    // then leads to onDestroy, which leaves it undestroyed.
                    webView.onPause();
                    WebViewHolder.webView = webView;
                    FrameLayout frameLayout = findViewById(R.id.layout_web_view);
                    frameLayout.removeView(webView);
                    startActivity(new Intent(getApplicationContext(),FacebookVideoFullScreenActivity.class));
                    finish();
                }
            });
        }
    }
}
