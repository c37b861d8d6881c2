/*
 * Shows the main news feed as a RecyclerView list with hidden AdView placeholders spliced in every
 * NewsHolder.ITEMS_PER_AD slots, plus a Taboola widget. onCreateView either reattaches the adapter
 * kept from an earlier view or calls loadMainNews. loadMainNews builds the list from NewsHolder's
 * static cache. When nothing is cached and the device is online, it fetches with getMainNews,
 * whose success callback fills the cache and calls loadMainNews again. Offline or failed loads
 * switch to a retry pane whose button reruns loadMainNews. Once the list is shown, a posted
 * runnable sizes the placeholders and loadBannerAd requests their banners one at a time.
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

public class MainNewsFragment extends Fragment {

    /**
     * Looked up again in every new view; its content is fetched after a cached load and on each
     * reattach.
     */
    TaboolaWidget taboola;

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Mixed list the adapter renders: news items from NewsHolder.mainNews with AdView placeholders
     * at indices 0, ITEMS_PER_AD, 2 * ITEMS_PER_AD and so on. It belongs to the fragment instance,
     * so it outlives the view and is reused by the reattach path.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Set once an adapter has been built. Nothing sets it back to false, so later views of this
     * fragment instance neither fetch nor rebuild the list.
     */
    private boolean isAdapterSet = false;

    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;
    /**
     * Root of the current view; the retry panes find their buttons through it.
     */
    View viewItem;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        viewItem = view;
        layoutNoInternet = view.findViewById(R.id.no_internet_layout);
        layoutNoData = view.findViewById(R.id.no_data_layout);
        layoutLoading = view.findViewById(R.id.layout_loading);
        // The loading pane stays up until a later step hides it; on the network path that happens
        // only when the request ends.
        layoutLoading.setVisibility(View.VISIBLE);

        //Setup recycler view
        mRecyclerView = null;
        mRecyclerView = view.findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        taboola = view.findViewById(R.id.taboola_widget);

        // Reattach path: the earlier items and adapter are reused as they are, with no network
        // request; only the new Taboola widget is fetched.
        if(isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadMainNews();
        }

        //Return view
        return view;
    }

    /**
     * Leaves the screen untouched when the fragment has no activity, for example when the network
     * callback arrives after it was detached.
     */
    private void loadMainNews () {
        if(getActivity() != null) {
            if(NewsHolder.isMainNewsLoaded) {
                // Clearing first lets a retry or a second call replace the list instead of
                // appending to it.
                mRecyclerViewItems.clear();

                for(int i=0; i < NewsHolder.mainNews.size(); i++) {
                    mRecyclerViewItems.add(i, NewsHolder.mainNews.get(i));
                }

                // Insert a hidden ad placeholder every 200 items
                for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    // Stays hidden until its banner loads. The slot at index 0 is never requested,
                    // so that placeholder stays hidden.
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

                // The adapter gets this very list, and onCreateView reuses both for later views.
                adapter = new NewsAdapter(getActivity(), mRecyclerViewItems);
                mRecyclerView.setAdapter(adapter);
                isAdapterSet = true;

                taboola.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int newHeight) {}

                    @Override
                    public boolean taboolaViewItemClickHandler(String itemId, boolean organic) {return true;}
                });
                taboola.setInterceptScroll(true);
                taboola.fetchContent();

                // Cached data is ready, so every status pane is hidden and only the list shows.
                layoutLoading.setVisibility(View.GONE);
                layoutNoInternet.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // Queued on the view's message queue, so the ad setup runs after this method
                // returns and the adapter is attached.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Visits the same indices the insert loop filled, because both loops
                            // stop at the first i beyond the final list size.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                                // A non-AdView at a slot throws ClassCastException. The empty
                                // catch swallows it, so loadBannerAd is never started.
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                // Size and unit ID must be set before loadAd, which loadBannerAd
                                // calls only after this loop has finished.
                                adView.setAdSize(BANNER_AD_SIZE);

                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                params.gravity = Gravity.CENTER;
                                // setMargins takes pixels, so each banner gets 15 px above and
                                // below.
                                params.setMargins(0,15,0,15);
                                adView.setLayoutParams(params);
                            }
                            // Starts the chain at 0; loadBannerAd skips that slot and requests
                            // ITEMS_PER_AD first.
                            loadBannerAd(0);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // Nothing is cached: fetch only when online, otherwise show the no-internet retry
                // pane.
                if(Internet.isConnected(getActivity())) {
                    getMainNews();
                } else {
                    setNoInternetLayout();
                }
            }
        }
    }

    /**
     * Loads banners one at a time. The slot at index + NewsHolder.ITEMS_PER_AD is requested only
     * after the current one loads or fails. The chain ends once index reaches the list size, and
     * any exception ends it silently.
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // The first placeholder is never requested; the chain jumps straight to the next slot.
            if(index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                return;
            }

            Object item = mRecyclerViewItems.get(index);
            if (!(item instanceof AdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
            }

            final AdView adView = (AdView) item;
            // Each slot gets its own listener. Both outcomes advance by ITEMS_PER_AD, so one
            // failed banner does not stop the later ones.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Only a loaded banner is made visible; a failed one stays GONE.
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
        } catch (Exception e) {
        }
    }

    /**
     * Shows only the loading pane while the request runs. The callback checks, in order, for a
     * body, success equal to the string "1", and a non-empty news list. A miss at any step, or a
     * transport failure, leads to the no-data pane. On Android, Retrofit delivers these callbacks
     * on the main thread, so the views are touched directly.
     */
    private void getMainNews() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService service = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = service.getMainNews();
        call.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getNews() != null && response.body().getNews().size() > 0) {
                            // The fetched list becomes the shared cache in NewsHolder's static
                            // field, and each item is stamped with its index there.
                            NewsHolder.mainNews = response.body().getNews();
                            for(int j=0; j < NewsHolder.mainNews.size(); j++) {
                                NewsHolder.mainNews.get(j).setPosition(j);
                            }

                            // The flag is set before the rebuild, so loadMainNews takes the cached
                            // branch instead of fetching again. While
                            // NewsHolder.cancelPostRunnable is true, the cache is still filled but
                            // the list is not built here.
                            NewsHolder.isMainNewsLoaded = true;
                            if(!NewsHolder.cancelPostRunnable) loadMainNews();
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

    /**
     * Shows only the no-internet pane and binds its retry button, replacing any earlier listener.
     * A tap does nothing while offline. Once online, it reruns loadMainNews, which either shows
     * the cached list or starts a fetch with the loading pane.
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
                if (getActivity() != null && Internet.isConnected(getActivity())) {
                    loadMainNews();
                    layoutNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same pattern for the no-data pane, reached by an empty, unsuccessful or failed response.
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
                if (getActivity() != null && Internet.isConnected(getActivity())) {
                    loadMainNews();
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The list, placeholders included, lives as long as the fragment, so it is handed to
        // NewsHolder.destroyBannerAds here and not when the view is destroyed.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
