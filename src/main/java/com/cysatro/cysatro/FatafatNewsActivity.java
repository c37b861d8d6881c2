/*
 * Shows a list of short news items for the current day or for an earlier date, chosen by the
 * "isPreviousNews" extra ("No" or "Yes"), with banner ads placed among the items. Items come from
 * static caches in NewsHolder or PreviousNewsHolder. When the cache is empty, a Retrofit call
 * fills it, numbers each item's position and calls the matching load method again. That method
 * builds the mixed list, sets the adapter and loads the ad slots one after another through
 * loadBannerAd. Each state switch shows one of the loading, no-internet, no-data or list views and
 * hides the rest, and the retry buttons run the same load path again.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cysatro.cysatro.adapters.FatafatNewsAdapter;
import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.models.FatafatNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FatafatNewsActivity extends AppCompatActivity {

    /**
     * Unit id and size given to every in-list ad slot before it is loaded.
     */
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;
    private RecyclerView mRecyclerView;
    /**
     * Mixed list handed to FatafatNewsAdapter: news model objects with AdView instances inserted
     * at fixed intervals, so code reading it must check each item's type.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    LinearLayout layoutNoInternet;
    LinearLayout layoutNoData;
    LinearLayout layoutLoading;
    GujaratiTextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatafat_news);

        Toolbar toolbar = findViewById(R.id.toolbar);
        View btnToolbarBack = toolbar.findViewById(R.id.btn_toolbar_back);
        btnToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // The title is wrapped in bold tags and parsed as HTML; the load methods later replace it
        // with the same text plus the first item's date.
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>"+ "સમાચાર ફટાફટ" + "</b>"));
        setSupportActionBar(toolbar);

        // The header banner is requested only when online, and it is made visible only once an ad
        // has loaded.
        if (Internet.isConnected(getApplicationContext())) {
            final AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }

        layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutNoData = findViewById(R.id.no_data_layout);
        layoutLoading = findViewById(R.id.layout_loading);
        layoutLoading.setVisibility(View.VISIBLE);

        mRecyclerView = findViewById(R.id.news_recycler_view);
        // Lets RecyclerView skip re-measuring itself when the adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        try {
            if (Internet.isConnected(getApplicationContext())) {
                // The extra must be present: if it is null, equals throws, the empty catch absorbs
                // it and the screen stays on the loading view. Any value other than "No" or "Yes"
                // loads nothing.
                if (getIntent().getStringExtra("isPreviousNews").equals("No")) {
                    loadFatafatNews();
                } else if (getIntent().getStringExtra("isPreviousNews").equals("Yes")) {
                    loadPreviousFatafatNews();
                }
            } else {
                setNoInternetLayout();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Serves today's items from the NewsHolder cache when it is filled, and otherwise fetches
     * them. getFatafatNews calls this method again once the cache is set, so the second pass takes
     * the first branch.
     */
    private void loadFatafatNews() {
        if (NewsHolder.isFatafatNewsLoaded) {
            // Cleared first so that a retry or a second pass does not append to an earlier list.
            mRecyclerViewItems.clear();
            for (int i = 0; i < NewsHolder.fatafatNews.size(); i++) {
                mRecyclerViewItems.add(i, NewsHolder.fatafatNews.get(i));
            }

            // Insert a hidden ad slot every 200 items
            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                // Each insertion grows the list and the condition i <= size is checked again, so
                // slots land at 0, k, 2k and so on in the final list. For example, with k = 3 and
                // 5 items, inserts happen at 0 (size 6), 3 (size 7) and 6 (size 8), then i = 9
                // stops. That gives Ad,a0,a1,Ad,a2,a3,Ad,a4, so each ad is followed by up to k−1
                // news items.
                AdView adView = new AdView(this);
                adView.setVisibility(View.GONE);
                mRecyclerViewItems.add(i, adView);
            }

            // The date comes from the first news item; getFatafatNews sets the loaded flag only
            // after receiving a non-empty list, so get(0) has an element.
            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>"+ "સમાચાર ફટાફટ (" + NewsHolder.fatafatNews.get(0).getNewsDate() + ")" + "</b>"));

            FatafatNewsAdapter fatafatNewsAdapter = new FatafatNewsAdapter(FatafatNewsActivity.this, mRecyclerViewItems);
            mRecyclerView.setAdapter(fatafatNewsAdapter);

            layoutLoading.setVisibility(View.GONE);
            layoutNoInternet.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // Posted to run on a later pass of the main thread, after setAdapter has returned. The
            // loop steps through the same positions 0, k, 2k where AdViews were inserted.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                            final AdView adView = (AdView) mRecyclerViewItems.get(i);
                            // An AdView's size and unit id must be set before its first loadAd, so
                            // this loop runs before loadBannerAd starts.
                            adView.setAdSize(BANNER_AD_SIZE);
                            adView.setAdUnitId(BANNER_AD_UNIT_ID);

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = Gravity.CENTER;
                            adView.setLayoutParams(layoutParams);
                        }

                        // Starts the ad chain at position 0, from which loadBannerAd moves
                        // straight on to the next slot.
                        loadBannerAd(0);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            if (Internet.isConnected(getApplicationContext())) {
                getFatafatNews();
            } else {
                setNoInternetLayout();
            }
        }
    }

    /**
     * Same flow as loadFatafatNews for the date in PreviousNewsHolder, using that holder's cache,
     * loaded flag and ITEMS_PER_AD.
     */
    private void loadPreviousFatafatNews() {
        if (PreviousNewsHolder.isFatafatNewsLoaded) {
            mRecyclerViewItems.clear();
            for (int i = 0; i < PreviousNewsHolder.fatafatNews.size(); i++) {
                mRecyclerViewItems.add(i, PreviousNewsHolder.fatafatNews.get(i));
            }

            // Insert a hidden ad slot every 200 items
            for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                AdView adView = new AdView(this);
                adView.setVisibility(View.GONE);
                mRecyclerViewItems.add(i, adView);
            }

            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>"+ "સમાચાર ફટાફટ (" + PreviousNewsHolder.fatafatNews.get(0).getNewsDate() + ")" + "</b>"));

            FatafatNewsAdapter fatafatNewsAdapter = new FatafatNewsAdapter(FatafatNewsActivity.this, mRecyclerViewItems);
            mRecyclerView.setAdapter(fatafatNewsAdapter);

            layoutLoading.setVisibility(View.GONE);
            layoutNoInternet.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                            final AdView adView = (AdView) mRecyclerViewItems.get(i);
                            adView.setAdSize(BANNER_AD_SIZE);
                            adView.setAdUnitId(BANNER_AD_UNIT_ID);

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = Gravity.CENTER;
                            adView.setLayoutParams(layoutParams);
                        }

                        loadBannerAd(0);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            if (Internet.isConnected(getApplicationContext())) {
                getPreviousFatafatNews();
            } else {
                setNoInternetLayout();
            }
        }
    }

    /**
     * Fetches today's items asynchronously. The loading view stays up until the callback either
     * refills the cache and runs loadFatafatNews again, or falls back to the no-data layout.
     * Retrofit delivers callbacks on the Android main thread, so views are touched directly there.
     */
    private void getFatafatNews() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        Retrofit retrofit = NetworkClient.getClient();
        NetworkService networkService = retrofit.create(NetworkService.class);
        Call<FatafatNewsResponseModel> call = networkService.getFatafatNews();
        call.enqueue(new Callback<FatafatNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Response<FatafatNewsResponseModel> response) {
                // A null body shows the no-data layout with its retry button.
                if (response.body() != null) {
                    // Only a success value of exactly "1" with a non-empty list counts; every
                    // other response, including an empty list, shows the no-data layout.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getFatafatNews() != null && response.body().getFatafatNews().size() > 0) {
                            NewsHolder.fatafatNews = response.body().getFatafatNews();

                            // Each item records its index in the response list; for example, the
                            // third item gets position 2.
                            for (int i = 0; i < NewsHolder.fatafatNews.size(); i++) {
                                NewsHolder.fatafatNews.get(i).setPosition(i);
                            }

                            // Set after the positions are written, so loadFatafatNews takes its
                            // cached branch instead of fetching again.
                            NewsHolder.isFatafatNewsLoaded = true;

                            loadFatafatNews();
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }
                } else {
                    setNoDataLayout();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Throwable t) {
                // Network failures also end on the no-data layout, not the no-internet one.
                setNoDataLayout();
            }
        });
    }

    /**
     * Same flow as getFatafatNews, except the request carries PreviousNewsHolder.previousNewsDate
     * and the result fills PreviousNewsHolder.
     */
    private void getPreviousFatafatNews() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        Retrofit retrofit = NetworkClient.getClient();
        NetworkService networkService = retrofit.create(NetworkService.class);
        Call<FatafatNewsResponseModel> call = networkService.getPreviousFatafatNews(PreviousNewsHolder.previousNewsDate);
        call.enqueue(new Callback<FatafatNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Response<FatafatNewsResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getFatafatNews() != null && response.body().getFatafatNews().size() > 0) {
                            PreviousNewsHolder.fatafatNews = response.body().getFatafatNews();

                            for (int i = 0; i < PreviousNewsHolder.fatafatNews.size(); i++) {
                                PreviousNewsHolder.fatafatNews.get(i).setPosition(i);
                            }

                            PreviousNewsHolder.isFatafatNewsLoaded = true;

                            loadPreviousFatafatNews();
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }
                } else {
                    setNoDataLayout();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Throwable t) {
                setNoDataLayout();
            }
        });
    }

    // Loads the ad slots one at a time, moving to the next slot once the current one finishes
    private void loadBannerAd(final int index) {
        // Visits only indexes 0, k, 2k, stepping by NewsHolder.ITEMS_PER_AD. Index 0 is skipped
        // without a request, so that slot keeps the GONE visibility set at insertion. The next
        // index is requested only from onAdLoaded or onAdFailedToLoad, so one slot is loaded at a
        // time. With k = 3 and 8 items, the chain visits 0, 3 and 6, then stops at 9.
        try {
            // Ends the chain once the index runs past the list, which covers an empty list as
            // well.
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            if (index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
            } else {
                Object item = mRecyclerViewItems.get(index);

                if (!(item instanceof AdView)) {
                    // A non-AdView at a stepped index becomes an exception that the outer catch
                    // swallows, which ends the chain with no further requests.
                    throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
                }

                final AdView adView = (AdView) item;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // A slot is shown only after it has an ad; slots that fail keep their GONE
                        // visibility.
                        adView.setVisibility(View.VISIBLE);
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {

        }
    }

    /**
     * This retry checks connectivity again and does nothing while still offline. When online, it
     * calls the load method again, which reads the cache or starts a fetch.
     */
    private void setNoInternetLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);

        View btnRetry = findViewById(R.id.btn_retry_no_internet);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("isPreviousNews").equals("No")) {
                        loadFatafatNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    } else if (getIntent().getStringExtra("isPreviousNews").equals("Yes")) {
                        loadPreviousFatafatNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * This retry skips the connectivity check; the load method does it and falls back to the
     * no-internet layout when offline.
     */
    private void setNoDataLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);

        View btnRetry = findViewById(R.id.btn_retry_no_data);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("isPreviousNews").equals("No")) {
                    loadFatafatNews();
                    layoutNoData.setVisibility(View.GONE);
                } else if (getIntent().getStringExtra("isPreviousNews").equals("Yes")) {
                    loadPreviousFatafatNews();
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When "isFromNotification" is "Yes", back opens DevMainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing instance, and then
        // closes this one. That extra must also be present, or equals throws.
        if (getIntent().getStringExtra("isFromNotification").equals("Yes")) {
            Intent mainActivity = new Intent(getApplicationContext(), DevMainActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivity);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Set again on every resume so the app-wide handler is tied to this activity while it is
        // in front.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Passes the mixed list, which holds the in-list AdViews, to NewsHolder.destroyBannerAds
        // before the activity goes away.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
