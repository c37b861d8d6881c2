/*
 * Shows a birthday greeting built entirely from the launching intent's extras, with no network
 * call. onCreate fills the shared other-news layout through NewsDetailFragment's helpers, then
 * shows the header and hides the loader at once. It then packs the same extras into a
 * DisplayingNews record, which drives the favourite and share controls.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.cysatro.cysatro.fragments.NewsDetailFragment;
import com.cysatro.cysatro.utils.DisplayingNews;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.squareup.picasso.Picasso;

/**
 * One birthday greeting; all of it arrives in the extras (title, date, gredlineAbove,
 * gredlineBelow, description, time, image, link, id). Saved as favourite type "Birthday".
 */
public class BirthdayDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_news);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        GujaratiTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>જન્મદિવસ શુભેચ્છા</b>"));

        NewsDetailFragment.applyFontSize(this, findViewById(R.id.layout_other_news));
        NewsDetailFragment.setHtml(findViewById(R.id.tv_news_gredline_above), getIntent().getStringExtra("gredlineAbove"), true);
        NewsDetailFragment.setHtml(findViewById(R.id.tv_news_title), getIntent().getStringExtra("title"), true);
        NewsDetailFragment.setHtml(findViewById(R.id.tv_news_gredline_below), getIntent().getStringExtra("gredlineBelow"), true);
        String time = getIntent().getStringExtra("time");
        // A time of "10:30" is shown as "(10:30)"; a null or empty time passes null instead, so no
        // empty brackets appear.
        NewsDetailFragment.setHtml(findViewById(R.id.tv_news_time), time == null || time.equals("") ? null : "(" + time + ")", false);
        NewsDetailFragment.setHtml(findViewById(R.id.tv_news_content_1), getIntent().getStringExtra("description"), false);
        // The header is made visible and the loader hidden right away, because every field arrived
        // with the intent and nothing is fetched.
        findViewById(R.id.layout_news_header).setVisibility(View.VISIBLE);
        findViewById(R.id.loading_view).setVisibility(View.GONE);

        String image = getIntent().getStringExtra("image");
        // Without an image extra the image view is left as the layout sets it; only a non-empty
        // URL makes it visible and starts the Picasso load, with the placeholder shown meanwhile.
        if (image != null && !image.equals("")) {
            ImageView ivNewsImage = findViewById(R.id.news_image);
            ivNewsImage.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.akila_place_holder).into(ivNewsImage);
        }

        DisplayingNews displayingNews = new DisplayingNews();
        // String.valueOf turns a missing id into the text "null" rather than a null field.
        displayingNews.setNewsId(String.valueOf(getIntent().getStringExtra("id")));
        displayingNews.setNewsType("Birthday");
        displayingNews.setTitle(getIntent().getStringExtra("title"));
        displayingNews.setGredlineAbove(getIntent().getStringExtra("gredlineAbove"));
        displayingNews.setGredlineBelow(getIntent().getStringExtra("gredlineBelow"));
        displayingNews.setContent(getIntent().getStringExtra("description"));
        // A missing date is stored as an empty string, while the other text fields may stay null.
        displayingNews.setDate(getIntent().getStringExtra("date") != null ? getIntent().getStringExtra("date") : "");
        displayingNews.setLink(getIntent().getStringExtra("link"));
        // The record carries empty video fields, since a greeting has no video.
        displayingNews.setVideo("");
        displayingNews.setVideoType("");
        NewsDetailFragment.setFavoriteAndShare(this, findViewById(R.id.layout_other_news), displayingNews);
    }

    @Override
    protected void onResume() {
        // Installed on every resume, so the process-wide default handler is tied to whichever
        // activity was shown last.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
