/*
 * Shows the Fatafat news list as a RecyclerView with banner ads spliced in and a Taboola widget
 * beside it, and switches between loading, no-internet, no-data and list layouts. onCreateView
 * either reattaches the adapter kept from an earlier view or calls loadFatafatNews.
 * loadFatafatNews builds the list from the static NewsHolder cache when that is filled; otherwise
 * it checks connectivity and calls getFatafatNews. That request fills the cache and calls
 * loadFatafatNews again, so fetched data reaches the screen only through the cache. Once the list
 * is shown, a posted runnable configures the AdViews and loadBannerAd requests them one at a time,
 * each load or failure triggering the next.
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
import com.cysatro.cysatro.adapters.FatafatNewsAdapter;
import com.cysatro.cysatro.models.FatafatNewsResponseModel;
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

public class FatafatNewsFragment extends Fragment {

    private RecyclerView.Adapter adapter;

    /**
     * Root of the inflated layout, kept so the retry buttons can be found later.
     */
    View viewItem;

    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;

    TaboolaWidget taboola;

    private RecyclerView mRecyclerView;

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    /**
     * Mixed list of news items and AdView objects handed to the adapter, with ads at multiples of
     * NewsHolder.ITEMS_PER_AD.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Lives on the fragment instance, so it outlives a destroyed view; when true, onCreateView
     * reattaches the existing adapter and list without rebuilding them or reloading ads.
     */
    private boolean isAdapterSet = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fatafat_news, container, false);

        viewItem = view;

        layoutNoInternet = view.findViewById(R.id.no_internet_layout);
        layoutNoData = view.findViewById(R.id.no_data_layout);
        layoutLoading = view.findViewById(R.id.layout_loading);

        // The loading layout stays visible until the list or an error layout replaces it.
        layoutLoading.setVisibility(View.VISIBLE);

        mRecyclerView = null;

        mRecyclerView = view.findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        taboola = view.findViewById(R.id.taboola_widget);

        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();

            mRecyclerView.setVisibility(View.VISIBLE);
            layoutLoading.setVisibility(View.GONE);
        } else {
            loadFatafatNews();
        }

        return view;
    }

    private void loadFatafatNews() {

        // Without an attached activity nothing happens, since the activity is the context for the
        // AdViews and the adapter.
        if (getActivity() != null) {

            // Cached news skips the network: the list is rebuilt from NewsHolder and shown at
            // once.
            if (NewsHolder.isFatafatNewsLoaded) {

                // Clearing first stops repeated calls, such as retries, from piling up duplicate
                // items.
                mRecyclerViewItems.clear();

                for (int i = 0; i < NewsHolder.fatafatNews.size(); i++) {
                    mRecyclerViewItems.add(i, NewsHolder.fatafatNews.get(i));
                }

                // Inserts a hidden AdView at every ITEMS_PER_AD-th index of the growing list, so
                // an ad leads each run of news. With 5 news items and ITEMS_PER_AD of 3: i=0
                // inserts (size 6), i=3 inserts (size 7), i=6 inserts (size 8), and i=9 exceeds 8,
                // giving ad, N0, N1, ad, N2, N3, ad, N4.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

                // A new adapter is made on each rebuild; isAdapterSet lets a later onCreateView
                // reuse it.
                adapter = new FatafatNewsAdapter(getActivity(), mRecyclerViewItems);
                mRecyclerView.setAdapter(adapter);
                isAdapterSet = true;

                taboola.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height) {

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

                // Queued on the UI thread so the ads are configured after the adapter and
                // visibility changes above have been applied.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Steps over the same indices as the insertion loop, so each cast
                            // lands on an AdView; size and ad unit ID must be set before loadAd is
                            // called.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);
                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                params.gravity = Gravity.CENTER;
                                adView.setLayoutParams(params);
                            }
                            // Starts the chain; loadBannerAd skips index 0, so the first ad is
                            // configured but never requested and stays hidden.
                            loadBannerAd(0);

                        } catch (Exception ignored) {

                        }
                    }
                });

            } else {

                if (Internet.isConnected(getActivity())) {
                    getFatafatNews();
                } else {
                    setNoInternetLayout();
                }
            }

        }
    }

    /**
     * Loads the next banner ads in the items list.
     */
    private void loadBannerAd(final int index) {

        try {

            // Ends the chain past the last item: with 8 items and a step of 3, the chain requests
            // indices 3 and 6 and stops at 9.
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // Index 0 gets no request; the chain moves straight to ITEMS_PER_AD.
            if (index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
            } else {
                // Any exception, this ClassCastException included, is swallowed by the outer catch
                // and stops the chain for all later ads.
                Object item = mRecyclerViewItems.get(index);
                if (!(item instanceof AdView)) {
                    throw new ClassCastException("Expected item at index " + index + " to be a Native"
                            + " Express ad.");
                }

                final AdView adView = (AdView) item;

                // Set an AdListener on the AdView to wait for the previous banner ad
                // to finish loading before loading the next ad in the items list.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Ads are inserted GONE and become visible only here, so an ad that fails
                        // leaves no empty slot.
                        adView.setVisibility(View.VISIBLE);
                        // The previous banner ad loaded successfully, call this method again to
                        // load the next ad in the items list.
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // The previous banner ad failed to load. Call this method again to load
                        // the next ad in the items list.
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }
                });

                // Load the banner ad.
                adView.loadAd(new AdRequest.Builder().build());
            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Shows only the no-internet layout; the retry click does nothing while still offline, and
     * each call replaces the button's previous listener.
     */
    private void setNoInternetLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);

        View btnRetry = viewItem.findViewById(R.id.btn_retry_no_internet);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadFatafatNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows only the no-data layout; its retry also needs a connection before it calls
     * loadFatafatNews.
     */
    private void setNoDataLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);

        View btnRetry = viewItem.findViewById(R.id.btn_retry_no_data);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadFatafatNews();
                        layoutNoData.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Shows only the loading layout while the request is pending; every failing branch below ends
     * in setNoDataLayout.
     */
    private void getFatafatNews() {

        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<FatafatNewsResponseModel> call = networkService.getFatafatNews();
        call.enqueue(new Callback<FatafatNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Response<FatafatNewsResponseModel> response) {
                // A null body shows the no-data layout, which offers a retry.
                if (response.body() != null) {

                    // Success requires the success field to be exactly the string "1"; any other
                    // value, a missing list or an empty list shows the no-data layout.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                        if (response.body().getFatafatNews() != null && response.body().getFatafatNews().size() > 0) {

                            // The response list itself becomes the cache, so any later instance of
                            // this fragment reads it without a request.
                            NewsHolder.fatafatNews = response.body().getFatafatNews();

                            // Each item records its index in the plain news list: with
                            // ITEMS_PER_AD of 3, the fifth news item gets 4 while sitting at index
                            // 6 of the ad-filled list.
                            for (int i = 0; i < NewsHolder.fatafatNews.size(); i++) {
                                NewsHolder.fatafatNews.get(i).setPosition(i);
                            }

                            NewsHolder.isFatafatNewsLoaded = true;

                            // When NewsHolder.cancelPostRunnable is set, the news is still cached
                            // but not shown; a later loadFatafatNews call picks it up.
                            if (!NewsHolder.cancelPostRunnable) {
                                loadFatafatNews();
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
            public void onFailure(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Throwable t) {
                // A failed request shows the no-data layout, not the no-internet one.
                setNoDataLayout();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Hands the ad-filled list to NewsHolder.destroyBannerAds before the superclass teardown.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
