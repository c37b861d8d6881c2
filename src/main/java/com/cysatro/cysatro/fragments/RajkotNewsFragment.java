/*
 * Displays the news list kept in NewsHolder.rajkotNews, fetching it with Retrofit when the holder
 * does not have it yet, and inserts AdView slots every NewsHolder.ITEMS_PER_AD positions.
 * loadRajkotNews is the single entry point: with data it builds the list, adapter and ad chain,
 * and without data it either calls getRajkotNews or shows the no-internet layout. A successful
 * fetch stores the list in NewsHolder, sets the loaded flag and calls loadRajkotNews again, which
 * now takes the data branch. Failed or empty responses show the no-data layout, and both error
 * layouts offer a retry that goes back through loadRajkotNews.
 */
package com.cysatro.cysatro.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class RajkotNewsFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Mixed list of news items and AdView slots, shared by the adapter, the ad chain and
     * onDestroy.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Survives view recreation, so a fragment whose view is rebuilt reattaches its adapter instead
     * of building the list or fetching again.
     */
    private boolean isAdapterSet = false;
    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;

    View viewItem;
    TaboolaWidget taboola;

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    public RajkotNewsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        // Reused adapter keeps its slots and loaded ads; no new ad or news request is made on this
        // path.
        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadRajkotNews();
        }

        return view;
    }

    /**
     * Every display state is chosen from here: built list, network fetch, or no-internet layout,
     * and retries also re-enter here.
     */
    private void loadRajkotNews() {
        if (getActivity() != null) {
            // True only after getRajkotNews stored a non-empty list in the holder, which then
            // serves later calls without a new request.
            if(NewsHolder.isRajkotNewsLoaded) {
                // Cleared so that a call after a fetch or a retry does not append a second copy.
                mRecyclerViewItems.clear();
                for (int i = 0; i < NewsHolder.rajkotNews.size(); i++) {
                    mRecyclerViewItems.add(i, NewsHolder.rajkotNews.get(i));
                }

                // The list grows while the loop runs, so slots sit at 0, ITEMS_PER_AD,
                // 2*ITEMS_PER_AD and so on. With ITEMS_PER_AD of 5 and 8 news items, the loop
                // inserts at 0 (size 9) and at 5 (size 10), then stops at 10 <= 10 after a last
                // insert at 10 (size 11).
                for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

                adapter = new NewsAdapter(getActivity(), mRecyclerViewItems);
                mRecyclerView.setAdapter(adapter);
                isAdapterSet = true;

                taboola.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public boolean taboolaViewItemClickHandler(String s, boolean b) {
                        return true;
                    }

                    @Override
                    public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int i) {
                    }
                });

                taboola.setInterceptScroll(true);
                taboola.fetchContent();

                layoutLoading.setVisibility(View.GONE);
                layoutNoInternet.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Posted to run after setAdapter on a later UI-thread pass; an exception inside is
                // ignored, and then loadBannerAd(0) never runs.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Uses the insertion stride, so each visited index should hold an
                            // AdView that needs size and unit id before loadAd.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);
                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                params.gravity = Gravity.CENTER;
                                params.setMargins(0, 15, 0, 15);
                                adView.setLayoutParams(params);
                            }
                            loadBannerAd(0);
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else {
                // The connectivity check decides only between fetching and the no-internet layout;
                // it is not repeated once the request is sent.
                if (Internet.isConnected(getActivity())) {
                    getRajkotNews();
                } else {
                    setNoInternetLayout();
                }
            }
        }
    }

    /**
     * Loads ads one at a time. The request for index + NewsHolder.ITEMS_PER_AD is sent only after
     * this one loads or fails, and the chain stops once the index reaches the list size.
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }
            // Slot 0 is never requested and keeps GONE visibility; the chain begins at
            // ITEMS_PER_AD.
            if(index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
            } else {
                Object item = mRecyclerViewItems.get(index);
                if (!(item instanceof AdView)) {
                    // The catch below turns this throw into a silent end of the chain.
                    throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
                }
                final AdView adView = (AdView) item;
                // Each callback starts the next request, so at most one slot loads at a time, and
                // a failure only leaves its own slot hidden.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception ignored){}
    }

    /**
     * Only the loading layout is visible while the request runs; Retrofit delivers these callbacks
     * on the main thread, where they change views directly.
     */
    private void getRajkotNews() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> callResponse = networkService.getRajkotNews();
        callResponse.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {

                // Retrofit returns a null body for non-2xx responses; a missing body, a missing
                // success field, a value other than "1", or a null or empty news list each end in
                // the no-data layout.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null) {
                        if (response.body().getSuccess().equals("1")) {

                            if (response.body().getNews() != null && response.body().getNews().size() > 0) {

                                // The holder is static, so the stored list outlives this fragment
                                // and the next loadRajkotNews call reads it instead of fetching.
                                NewsHolder.rajkotNews = response.body().getNews();


                                // Positions are indices in the fetched list, set before any ad
                                // slot is inserted; three items get 0, 1 and 2.
                                for (int i = 0; i < NewsHolder.rajkotNews.size(); i++) {
                                    NewsHolder.rajkotNews.get(i).setPosition(i);
                                }

                                NewsHolder.isRajkotNewsLoaded = true;
                                // When NewsHolder.cancelPostRunnable is set the list is stored and
                                // flagged but not shown; a later onCreateView or retry then builds
                                // it from the holder without a request.
                                if(!NewsHolder.cancelPostRunnable) {
                                    loadRajkotNews();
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
                } else {
                    setNoDataLayout();
                }


            }

            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
                // Any transport failure, such as no network or a conversion error, is shown as no
                // data rather than as no internet.
                setNoDataLayout();
            }
        });
    }

    /**
     * Shows only the no-internet layout and attaches its retry handler; a tap while still offline
     * does nothing.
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
                        // Re-enters the full load, which fetches again unless the holder has been
                        // filled in the meantime.
                        loadRajkotNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Reached from every failed or empty response; the retry reloads only when a connection is
     * reported.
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
                        loadRajkotNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes the whole mixed list to NewsHolder.destroyBannerAds before the base class tears
        // the fragment down.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
