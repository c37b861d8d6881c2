/*
 * Shows the Gujarat news feed in a RecyclerView with banner AdViews placed at fixed intervals and
 * a Taboola widget, and switches between the loading, no-internet, no-data and list panels.
 * onCreateView either reattaches an adapter this instance built earlier or calls loadGujaratNews.
 * loadGujaratNews builds the list from the static cache in NewsHolder, or calls getGujaratNews
 * when that cache is empty. A successful fetch fills the cache and calls loadGujaratNews again,
 * which then takes the cached path. Once the list is shown, a posted Runnable sizes the AdViews
 * and loadBannerAd requests them one after another.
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

public class GujaratNewsFragment extends Fragment {

    /**
     * The news items and banner {@link AdView}s that appear in the {@link RecyclerView}.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * AdMob needs the size and unit id set before loadAd, so the posted Runnable applies both to
     * every AdView before loadBannerAd starts.
     */
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    /**
     * loadGujaratNews, getGujaratNews and the two set...Layout methods each leave exactly one of
     * these panels or the RecyclerView visible.
     */
    LinearLayout layoutNoInternet;
    LinearLayout layoutNoData;
    LinearLayout layoutLoading;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Set once an adapter is attached; if this instance outlives its view and onCreateView runs
     * again, the stored adapter is reattached without rebuilding the list or requesting ads again.
     */
    private boolean isAdapterSet = false;

    TaboolaWidget taboola;

    View viewItem;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_main_news, container, false);
        viewItem = fragmentView;

        layoutNoInternet = fragmentView.findViewById(R.id.no_internet_layout);
        layoutNoData = fragmentView.findViewById(R.id.no_data_layout);
        layoutLoading = fragmentView.findViewById(R.id.layout_loading);

        mRecyclerView = null;

        // Initializing the RecyclerView.
        mRecyclerView = fragmentView.findViewById(R.id.news_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        // Linear layout manager for news.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setNestedScrollingEnabled(false);

        taboola = fragmentView.findViewById(R.id.taboola_widget);

        // This instance built an adapter for an earlier view: reattach it and refetch Taboola
        // content, skipping the network call and ad setup.
        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadGujaratNews();
        }

        return fragmentView;
    }

    /**
     * Loading the Gujarat news.
     */
    private void loadGujaratNews() {
        // getActivity() is null once the fragment is detached, for example when a network callback
        // arrives late; the load is skipped then, since the AdViews and the adapter need a
        // Context.
        if (getActivity() != null) {
            if (NewsHolder.isGujaratNewsLoaded) {
                // Cleared first so a repeat call, such as one from a retry button, does not append
                // a second copy of the feed.
                mRecyclerViewItems.clear();

                // Adding news
                for (int i = 0; i < NewsHolder.gujaratNews.size(); i++) {
                    mRecyclerViewItems.add(i, NewsHolder.gujaratNews.get(i));
                }

                // Adding banner ad.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                    final AdView adView = new AdView(getActivity());
                    // Hidden until its ad loads; the one at index 0 is never requested, so it
                    // stays hidden.
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

                // Putting news to recycler view.
                adapter = new NewsAdapter(getActivity(), mRecyclerViewItems);
                mRecyclerView.setAdapter(adapter);
                isAdapterSet = true;

                // The resize callback does nothing and the click handler returns true for every
                // click.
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

                // Posted to the view's queue, so ad setup runs on the main thread after work
                // already queued and the list appears first.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loading banner ads.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);
                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                                );

                                layoutParams.gravity = Gravity.CENTER;
                                // setMargins takes pixels, so this is 15 px above and below,
                                // whatever the screen density.
                                layoutParams.setMargins(0, 15, 0, 15);

                                adView.setLayoutParams(layoutParams);
                            }

                            loadBannerAd(0);
                        } catch (Exception ignored) {}
                    }
                });
            } else {
                if (Internet.isConnected(getActivity()))
                    getGujaratNews();
                else setNoInternetLayout();
            }
        }
    }

    /**
     * Loading the banner ad dynamically.
     * @param index position of the ad in the items list
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) return;

            if (index == 0) {
                // The ad at position 0 is skipped; go on with the next one.
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                return;
            }

            Object item = mRecyclerViewItems.get(index);

            // A non-AdView at an ad index throws here; the catch below swallows it, which ends the
            // chain for all later ads.
            if (!(item instanceof AdView)) {
                throw new ClassCastException("Expected item at index " + index
                        + " to be a Native Express ad.");
            }

            final AdView adView = (AdView) item;

            // Ads load strictly one at a time: the next index is requested only from these
            // callbacks, so one slow request holds back every ad after it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    // Only a loaded ad becomes visible; a failed one keeps the GONE state it was
                    // created with.
                    adView.setVisibility(View.VISIBLE);
                    // The previous Ad loaded successfully, call this method again to
                    // load the next ad in the items list.
                    loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The previous Ad failed to load. Call this method again to load
                    // the next ad in the items list.
                    loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                }
            });

            // Loading the ad.
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {}
    }

    /**
     * Retreieving Gujarat news from server.
     */
    private void getGujaratNews() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getGujaratNews();
        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, so they can touch views.
        call.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {
                // The feed is accepted only when the body exists, success equals the string "1"
                // and the news list is non-empty. Any other case, including an empty list, shows
                // the no-data panel, as does onFailure.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getNews() != null && response.body().getNews().size() > 0) {
                            NewsHolder.gujaratNews = response.body().getNews();

                            // Positions count news only, before ads are inserted: three items get
                            // 0, 1 and 2.
                            for (int i = 0; i < NewsHolder.gujaratNews.size(); i++) {
                                NewsHolder.gujaratNews.get(i).setPosition(i);
                            }

                            // With the shared flag set, the loadGujaratNews call below and any
                            // later instance take the cached branch.
                            NewsHolder.isGujaratNewsLoaded = true;

                            // When NewsHolder.cancelPostRunnable is true, the data stays cached
                            // but this view is not built.
                            if (!NewsHolder.cancelPostRunnable) loadGujaratNews();
                        } else setNoDataLayout();
                    } else setNoDataLayout();
                } else setNoDataLayout();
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

        // Replaces any earlier listener. A tap while still offline does nothing; when online it
        // reruns loadGujaratNews, which fetches again since the cache is still empty.
        viewItem.findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadGujaratNews();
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

        // A tap while online reruns loadGujaratNews, which fetches the feed again when the cache
        // is still empty.
        viewItem.findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadGujaratNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Hands the mixed list, AdViews included, to NewsHolder before the superclass teardown.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
