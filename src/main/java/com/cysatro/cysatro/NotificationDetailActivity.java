/*
 * Hosts a single NewsDetailFragment for a notification's story, building its arguments from the
 * intent extras. Back leads to the main screen instead of the previous activity.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.fragments.NewsDetailFragment;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;

/**
 * The story a push notification opens: a NewsDetailFragment for the "newsId" extra. The payload's
 * "newsType" (mainNews, gujaratNews, ...) is the fragment's type with a lower-case first letter.
 */
public class NotificationDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // String.valueOf turns a missing extra into "null", which then becomes "Null"; an
            // empty newsType makes substring throw.
            String newsType = String.valueOf(getIntent().getStringExtra("newsType"));
            Bundle bundle = new Bundle();
            bundle.putString("newsId", getIntent().getStringExtra("newsId"));
            // Position is fixed at "0" and isPreviousNews at "No", so the fragment never opens a
            // previous edition from here.
            bundle.putString("position", "0");
            // Only the first letter changes: "gujaratNews" becomes "GujaratNews".
            bundle.putString("newsType", newsType.substring(0, 1).toUpperCase() + newsType.substring(1));
            bundle.putString("isPreviousNews", "No");
            NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
            newsDetailFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.news_detail_container, newsDetailFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, the back stack may lack the main screen
        Intent mainActivity = new Intent(getApplicationContext(), DevMainActivity.class);
        // CLEAR_TOP brings an existing DevMainActivity forward and closes the activities above it;
        // finish ends this one as well.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }

    @Override
    protected void onResume() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
