/*
 * Displays film news in a RecyclerView whose items mix runs of news with banner AdViews, plus a
 * Taboola widget, and swaps between loading, no-internet, no-data and list layouts. Fetched data
 * reaches the screen only through the static NewsHolder.filmNews cache: loadFilmNews builds the
 * list when the cache is filled, otherwise getFilmNews fetches the news, stores it and calls
 * loadFilmNews again. Ads are created hidden, configured in a runnable posted to the list, and
 * then requested one after another by loadBannerAd, each finished request starting the next. The
 * isAdapterSet flag lets a recreated view reattach the existing adapter instead of repeating this
 * work.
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

public class FilmNewsFragment extends Fragment {

    private RecyclerView.Adapter adapter;

    /**
     * Root of the inflated layout, kept so the retry buttons can be found after onCreateView
     * returns.
     */
    View viewItem;

    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;

    TaboolaWidget taboola;

    private RecyclerView mRecyclerView;

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    /**
     * Mixed list of news items and AdView objects shared with the adapter, with ads at multiples
     * of NewsHolder.ITEMS_PER_AD.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Set once a list has been built and kept across view recreation, so a new view skips loading
     * and ad requests.
     */
    private boolean isAdapterSet = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates the shared main-news layout, which has the same view IDs the rest of this class
        // looks up.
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

        // A rebuilt view hides the loading layout it was inflated with and fetches its new Taboola
        // widget.
        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            layoutLoading.setVisibility(View.GONE);

            taboola.setInterceptScroll(true);
            taboola.fetchContent();

            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadFilmNews();
        }

        return view;
    }

    private void loadFilmNews() {

        // Does nothing while detached, since every AdView and the adapter need the activity as
        // context.
        if (getActivity() != null) {

            // A filled cache is shown straight away without touching the network.
            if (NewsHolder.isFilmNewsLoaded) {

                // AdViews from an earlier build are passed to NewsHolder.destroyBannerAds before
                // the list is cleared and refilled with new ones.
                NewsHolder.destroyBannerAds(mRecyclerViewItems);
                mRecyclerViewItems.clear();

                for (int i = 0; i < NewsHolder.filmNews.size(); i++) {
                    mRecyclerViewItems.add(i, NewsHolder.filmNews.get(i));
                }

                // Splices a hidden AdView in at each ITEMS_PER_AD-th index of the growing list.
                // With 4 news items and ITEMS_PER_AD of 4: i=0 inserts (size 5), i=4 inserts (size
                // 6), and i=8 exceeds 6, giving ad, N0, N1, N2, ad, N3.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

                // A fresh adapter is built over the rebuilt list; isAdapterSet lets a later view
                // reuse it.
                adapter = new NewsAdapter(getActivity(), mRecyclerViewItems);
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

                // Runs later on the UI thread, after the list has been attached and made visible.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Uses the same step as the insertion loop, so every cast hits an
                            // AdView; size and ad unit ID must be set before any loadAd call.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);
                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                params.gravity = Gravity.CENTER;
                                // Margins are in pixels: 15 above and 15 below each ad.
                                params.setMargins(0, 15, 0, 15);
                                adView.setLayoutParams(params);
                            }
                            // Begins the sequential loads; index 0 is passed over, so the leading
                            // ad is never requested and stays hidden.
                            loadBannerAd(0);

                        } catch (Exception ignored) {

                        }
                    }
                });

            } else {

                if (Internet.isConnected(getActivity())) {
                    getFilmNews();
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

            // Stops once the index runs past the list: with 6 items and a step of 4, only index 4
            // is requested before 8 ends the chain.
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // The ad at index 0 is skipped without a request.
            if (index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
            } else {
                // A thrown ClassCastException or any other error lands in the outer catch and
                // halts the chain for later ads.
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
                        // Only ads that load are made visible; a failed one stays GONE and takes
                        // no space.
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
     * Shows only the loading layout while the request is pending.
     */
    private void getFilmNews() {

        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getFilmNews();
        call.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {
                // A null body shows the no-data layout with its retry button.
                if (response.body() != null) {

                    // Only a success field equal to "1" with a non-empty news list counts; every
                    // other outcome shows the no-data layout.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                        if (response.body().getNews() != null && response.body().getNews().size() > 0) {

                            // Caches the response list in NewsHolder so later loads and other
                            // instances skip the request.
                            NewsHolder.filmNews = response.body().getNews();

                            // Stores each item's index in the plain news list, before ads shift
                            // the positions: with ITEMS_PER_AD of 4, the fourth item gets 3 but
                            // sits at index 5.
                            for (int i = 0; i < NewsHolder.filmNews.size(); i++) {
                                NewsHolder.filmNews.get(i).setPosition(i);
                            }

                            NewsHolder.isFilmNewsLoaded = true;

                            // With NewsHolder.cancelPostRunnable set, the news is cached but not
                            // shown until loadFilmNews is called again.
                            if (!NewsHolder.cancelPostRunnable) {
                                loadFilmNews();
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

            // A failed call shows the no-internet layout with its retry button.
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
                setNoInternetLayout();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Passes the ad-filled list to NewsHolder.destroyBannerAds before the superclass teardown.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }

    /**
     * Shows only the no-internet layout; the retry click is ignored while still offline, and each
     * call replaces the button's previous listener.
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
                        loadFilmNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows only the no-data layout; retry also requires a connection before it reloads through
     * loadFilmNews.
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
                        loadFilmNews();
                        layoutNoData.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

}
