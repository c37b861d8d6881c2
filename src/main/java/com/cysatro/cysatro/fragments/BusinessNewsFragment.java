/*
 * Shows business news in a RecyclerView with banner ads placed among the items and a Taboola
 * widget below. onCreateView either reattaches an adapter built earlier or calls loadBusinessNews.
 * That method builds the list from news cached in NewsHolder, or, when nothing is cached, fetches
 * it through getBusinessNews, which stores the response and calls loadBusinessNews again. Once the
 * list is shown, a posted task sets up every AdView, and loadBannerAd then requests them one after
 * another. The state methods set the visibility of the list, loading, no-internet and no-data
 * views together.
 */
package com.cysatro.cysatro.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.adapters.NewsAdapter;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessNewsFragment extends Fragment {

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    View viewItem;

    /**
     * Mixed list handed to NewsAdapter: news models copied from NewsHolder, with AdView objects
     * inserted at fixed intervals; the posted setup task and loadBannerAd both index into it.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    LinearLayout layoutNoInternet;
    LinearLayout layoutNoData;
    LinearLayout layoutLoading;
    TaboolaWidget taboola;
    /**
     * Kept on the fragment instance, so when only the view is recreated onCreateView reuses the
     * adapter and its AdViews instead of rebuilding the list and reloading ads.
     */
    private boolean isAdapterSet = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        viewItem = view;
        layoutNoInternet = view.findViewById(R.id.no_internet_layout);
        layoutNoData = view.findViewById(R.id.no_data_layout);
        layoutLoading = view.findViewById(R.id.layout_loading);
        mRecyclerView = null;
        mRecyclerView = view.findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        taboola = view.findViewById(R.id.taboola_widget);
        // Reuse path: the existing adapter is attached to the newly inflated RecyclerView, and
        // Taboola content is fetched again for the new widget.
        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadBusinessNews();
        }
        return view;
    }

    private void loadBusinessNews() {
        if (getActivity() != null) {
            // Cached path: the shared NewsHolder list is copied into this fragment's own list, so
            // the AdView insertions below never touch it; clearing first keeps a repeated call
            // from duplicating items.
            if (NewsHolder.isBusinessNewsLoaded) {
                mRecyclerViewItems.clear();
                for (int i = 0; i < NewsHolder.businessNews.size(); i++) {
                    mRecyclerViewItems.add(i, NewsHolder.businessNews.get(i));
                }
                // The bound is re-read after each insertion, so ads land at every ITEMS_PER_AD-th
                // slot of the final list. If the interval were 3 with 4 news items: insert at 0
                // (size 5), at 3 (size 6), at 6 (size 7), then 9 > 7 stops, giving
                // ad,n0,n1,ad,n2,n3,ad. Each AdView starts GONE until it loads.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }
                adapter = new NewsAdapter(getActivity(), mRecyclerViewItems);
                mRecyclerView.setAdapter(adapter);
                isAdapterSet = true;
                // The listener ignores resize events and returns true for every item click.
                taboola.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int i) {

                    }

                    @Override
                    public boolean taboolaViewItemClickHandler(String s, boolean b) {
                        return true;
                    }
                });
                taboola.setInterceptScroll(true);
                taboola.fetchContent();
                layoutLoading.setVisibility(View.GONE);
                layoutNoInternet.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Posted to the RecyclerView's message queue, so the AdViews are set up on the
                // main thread after the adapter has been set; any exception here skips the rest of
                // the setup and the ad loading.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Visits the same indices the insertion loop filled, because the list
                            // has not changed since, so each cast finds an AdView.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);
                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.gravity = Gravity.CENTER;
                                layoutParams.setMargins(0,15,0,15);
                                adView.setLayoutParams(layoutParams);
                            }
                            // Starting from 0 lets loadBannerAd apply its own rule for the first
                            // slot.
                            loadBannerAd(0);
                        } catch (Exception e) {
                            // Ignored.
                        }
                    }
                });
            } else {
                // Nothing cached: fetch when online, otherwise show the no-internet state with its
                // retry button.
                if (Internet.isConnected(getActivity())) {
                    getBusinessNews();
                } else {
                    setNoInternetLayout();
                }
            }
        }
    }

    /**
     * Loads banner ads as a chain: each ad's load result, success or failure, requests the ad
     * ITEMS_PER_AD slots later. Only one request is pending at a time, and the chain ends once the
     * index passes the end of the list. A non-AdView item raises an exception that is caught here,
     * which stops the chain.
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }
            // The ad in slot 0 is never requested and stays hidden; the chain really starts at
            // ITEMS_PER_AD.
            if (index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                return;
            }
            Object item = mRecyclerViewItems.get(index);
            if (!(item instanceof AdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
            }
            final AdView adView = (AdView) item;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Only a loaded ad is made visible; a failed one stays GONE.
                    adView.setVisibility(View.VISIBLE);
                    loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Shows only the loading view while the request runs. A reply counts as valid only if its body
     * is non-null, success equals "1", and the news list is non-empty; any other reply, or a
     * network failure, shows the no-data state.
     */
    private void getBusinessNews() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        networkService.getBusinessNews().enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")
                    ) {
                        if (response.body().getNews() != null && response.body().getNews().size() > 0) {
                            NewsHolder.businessNews = response.body().getNews();
                            // Positions are set before any ads are inserted, so each one is the
                            // item's index among news items only.
                            for (int i = 0; i < NewsHolder.businessNews.size(); i++) {
                                NewsHolder.businessNews.get(i).setPosition(i);
                            }
                            NewsHolder.isBusinessNewsLoaded = true;
                            // When NewsHolder.cancelPostRunnable is set, the news is still cached
                            // and marked loaded, but this fragment does not build its list.
                            if (!NewsHolder.cancelPostRunnable) {
                                loadBusinessNews();
                            }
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
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
                setNoDataLayout();
            }
        });
    }

    private void setNoInternetLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);
        // Retry does nothing while still offline; when online it goes through loadBusinessNews, so
        // cached news is used if present.
        viewItem.findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadBusinessNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setNoDataLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        // Same retry as the no-internet state; the no-data view is hidden by loadBusinessNews on
        // either path, not here.
        viewItem.findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadBusinessNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes the whole mixed item list, AdViews included, to NewsHolder.destroyBannerAds
        // before the base teardown.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
