/*
 * Plays one video from a Facebook page in a WebView by loading a generated iframe snippet, then
 * offers a tap target that moves the live WebView into a separate full-screen activity. The video
 * id comes from the "newsVideo" intent extra. CallBack's page callbacks swap the loading view for
 * the player and set up the full-screen link. The handoff goes through the static
 * WebViewHolder.webView field, which onDestroy reads to decide whether this activity still owns
 * the WebView and must destroy it.
 */
package com.cysatro.cysatro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.utils.WebViewHolder;
import com.cysatro.cysatro.widgets.GujaratiTextView;

public class FacebookPlayActivity extends AppCompatActivity {

    WebView webView;
    GujaratiTextView textViewInFullScreen;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_play);

        Toolbar toolbar = findViewById(R.id.toolbar);
        View btnToolbarBack = toolbar.findViewById(R.id.btn_toolbar_back);
        btnToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewInFullScreen = findViewById(R.id.text_view_in_full_screen);

        webView = findViewById(R.id.fb_video_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new CallBack());
        // Enabled so that scripts in the embedded player page can run.
        webView.getSettings().setJavaScriptEnabled(true);

        // A missing extra becomes the literal text "null" through String.valueOf, and htmlEncode
        // escapes quotes, ampersands and angle brackets so the id cannot end the src attribute
        // early.
        String newsVideo = TextUtils.htmlEncode(String.valueOf(getIntent().getStringExtra("newsVideo")));
        String video = "<iframe src=\"https://www.facebook.com/plugins/video.php?href=https://www.facebook.com/ExampleNewsPage/videos/" + newsVideo + "&show_text=1\" width=\"100%\" height=\"550\" style=\"border:none;overflow:hidden\" scrolling=\"no\" frameborder=\"0\" allowTransparency=\"true\" allow=\"encrypted-media\" allowFullScreen=\"true\"></iframe>";

        // loadData renders the snippet as an in-memory page with no base URL; only the iframe
        // fetches from the network.
        webView.loadData(video, "text/html", "UTF-8");
    }

    /**
     * Drives what is visible: the loading view shows while a page loads, and the player and
     * full-screen link appear only after a load finishes.
     */
    class CallBack extends WebViewClient {
        public void onPageStarted(WebView webView, String s, Bitmap b) {
            findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String s) {
            findViewById(R.id.loading_view).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            textViewInFullScreen.setVisibility(View.VISIBLE);
            textViewInFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses the WebView before it is detached from this layout.
                    webView.onPause();

                    // Hand the playing WebView over to the full screen activity
                    WebViewHolder.webView = webView;

                    FrameLayout webViewLayout = findViewById(R.id.layout_web_view);
                    // A View can have only one parent, so the WebView is removed here before
                    // another layout can add it.
                    webViewLayout.removeView(webView);

                    Intent webViewIntent = new Intent(getApplicationContext(), FacebookVideoFullScreenActivity.class);
                    startActivity(webViewIntent);
                    finish();
                }
            });
        }

        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning false lets the WebView load each navigated URL itself instead of passing
            // it to another app.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Destroyed on back, or in onDestroy. The full-screen handoff closes the activity by
        // finish() instead, and onDestroy leaves the handed-over view alone.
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
        // Set again on every resume so the app-wide handler is tied to whichever activity is in
        // front.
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
