/*
 * Shows the sport news list in a RecyclerView, with banner AdViews placed among the news items,
 * plus a Taboola widget. On the first view of this fragment instance, loadSportNews builds the
 * list from the shared NewsHolder cache. When nothing is cached and the device is online,
 * getSportNews fetches the news with Retrofit, fills NewsHolder and calls loadSportNews again. The
 * list build inserts hidden AdViews at each NewsHolder.ITEMS_PER_AD index; a posted runnable
 * configures them, and loadBannerAd requests them one at a time. Loading, no-internet and no-data
 * layouts are toggled around the list, with retry buttons on the two error layouts.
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
import retrofit2.Retrofit;

public class SportNewsFragment extends Fragment {

    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Mixes news items and AdViews in display order. Each multiple of NewsHolder.ITEMS_PER_AD
     * below the size must be an AdView, since later code casts those slots without checking.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    View viewItem;
    LinearLayout layoutNoInternet;
    LinearLayout layoutNoData;
    LinearLayout layoutLoading;
    TaboolaWidget taboola;

    /**
     * Kept on the fragment instance, so a recreated view finds it already true and only reattaches
     * the adapter built earlier.
     */
    private boolean isAdapterSet = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        // Stored for the retry handlers, which look up their buttons later.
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

        // Only the adapter is reattached and the new Taboola widget fetched. Ads are set up only
        // when the list is rebuilt.
        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }else {

            // This is the first view for this instance: the list comes from the cache, or a fetch
            // is started.
            loadSportNews();
        }

        return view;
    }

    private void loadSportNews() {

        // The network callback and retry clicks can fire after detachment; with no activity there
        // is no context for new AdViews or the adapter, so the call returns.
        if (getActivity() == null)
            return;

        // When the cache is filled, no request is made; getSportNews also re-enters here once it
        // has stored a response.
        if (NewsHolder.isSportNewsLoaded) {

            // Cleared so a rebuild does not append a second copy of the news and ads.
            mRecyclerViewItems.clear();
            for (int i = 0; i < NewsHolder.sportNews.size(); i++) {
                mRecyclerViewItems.add(i, NewsHolder.sportNews.get(i));
            }

            // Add ad at every 200 position.
            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                // Inserting shifts later items, so each step lands after the previous ad. With 5
                // news items and a step of 3: an ad goes in at 0 (size 6) and at 3 (size 7); then
                // 6 <= 7 inserts at 6 (size 8), and 9 > 8 stops, leaving ads at 0, 3 and 6.
                final AdView adView = new AdView(getActivity());
                adView.setVisibility(View.GONE);
                mRecyclerViewItems.add(i, adView);
            }

            adapter = new NewsAdapter(getActivity(), mRecyclerViewItems);
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;

            // Resize events are ignored, and every item click returns true.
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

            // Posted so ad setup runs on the UI thread after the current pass. A thrown exception
            // is swallowed and leaves every ad unrequested.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {

                            // Visits the same step indexes the insertion loop filled; the final
                            // size always sits above the last of them, so each cast meets an
                            // AdView.
                            final AdView adView = (AdView) mRecyclerViewItems.get(i);
                            adView.setAdSize(BANNER_AD_SIZE);
                            adView.setAdUnitId(BANNER_AD_UNIT_ID);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = Gravity.CENTER;
                            // These margins are in pixels, not density-independent units.
                            layoutParams.setMargins(0, 15, 0, 15);
                            adView.setLayoutParams(layoutParams);
                        }

                        // Starts the one-at-a-time chain at the first slot.
                        loadBannerAd(0);
                    }catch (Exception e) {

                    }
                }
            });

        }else {
            if (Internet.isConnected(getActivity())) {
                getSportNews();
            }else {
                setNoInternetLayout();
            }
        }
    }

    /**
     * Each call requests one ad, and the next slot is requested only from that ad's load or
     * failure callback, so the ads load in list order. The chain stops when the index reaches the
     * list size, or silently on any caught exception.
     */
    private void loadBannerAd(final int index) {

        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // The ad at index 0 is skipped: it never gets a request and stays GONE.
            if (index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
            } else {

                Object item = mRecyclerViewItems.get(index);
                // A non-ad item on a step index throws here, and the catch below ends the chain
                // without a message.
                if (!(item instanceof AdView)) {
                    throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad."
                    );
                }

                final AdView adView = (AdView) item;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Only ads that loaded become visible; the others keep their GONE state
                        // and take no room.
                        adView.setVisibility(View.VISIBLE);
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure does not break the chain; the next slot is still requested.
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

        }catch (Exception e) {

        }
    }

    private void getSportNews() {

        // Hides everything but the loading layout while the request runs; the callbacks arrive on
        // the main thread, so they update views directly.
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        Retrofit retrofit = NetworkClient.getClient();

        NetworkService networkService = retrofit.create(NetworkService.class);

        networkService.getSportNews()
                .enqueue(new Callback<NewsResponseModel>() {
                    @Override
                    public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {

                        // A null body, a success value other than "1", a null or empty news list
                        // and onFailure each end in the no-data layout.
                        if (response.body() != null) {

                            // Check if news received successfully
                            if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                                // Check if news data is available
                                if ((response.body().getNews() != null) && (response.body().getNews().size() > 0)) {

                                    NewsHolder.sportNews = response.body().getNews();

                                    // Each item's position is its index within the news list
                                    // alone, not its adapter position once ads are inserted.
                                    for (int i = 0; i < NewsHolder.sportNews.size(); i++) {
                                        NewsHolder.sportNews.get(i).setPosition(i);
                                    }

                                    NewsHolder.isSportNewsLoaded = true;

                                    // If NewsHolder.cancelPostRunnable is set, the news stays
                                    // cached and flagged, and the next loadSportNews call displays
                                    // it without a new request.
                                    if (!NewsHolder.cancelPostRunnable) {
                                        loadSportNews();
                                    }

                                }else {
                                    setNoDataLayout();
                                }
                            }else {
                                setNoDataLayout();
                            }
                        }else {
                            setNoDataLayout();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
                        setNoDataLayout();
                    }
                });
    }

    /**
     * Each call replaces the retry button's listener. A click while still offline does nothing;
     * once online it reruns loadSportNews, which may find the cache already filled.
     */
    private void setNoInternetLayout() {

        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);

        viewItem.findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadSportNews();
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

        // Retries the same way as the no-internet button; loadSportNews then replaces the no-data
        // layout with either the list or the loading layout.
        viewItem.findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadSportNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Hands the list and its AdViews to NewsHolder before the fragment ends. The view alone
        // being destroyed releases nothing, which lets the adapter be reused on the next
        // onCreateView.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
