/*
 * Shows the NRI news feed in a RecyclerView with hidden AdView placeholders every
 * NewsHolder.ITEMS_PER_AD items and a Taboola widget, reusing the main news layout. A fresh
 * fragment calls loadNriNews, which renders NewsHolder.nriNews when that cache is flagged loaded.
 * Otherwise it starts getNriNews when online, and that callback caches the result and calls
 * loadNriNews again. Later views of the same instance only reattach the kept adapter. A posted
 * runnable configures the placeholders, and loadBannerAd then requests banners in sequence.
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

public class NriNewsFragment extends Fragment {

    /**
     * A new widget is found on each inflate and fetched both on first render and on reattach.
     */
    TaboolaWidget taboola;

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * News items from NewsHolder.nriNews interleaved with AdView placeholders. The list is owned
     * by the fragment and kept across view recreation.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Only ever set to true, so after the first build every new view reattaches the old adapter.
     */
    private boolean isAdapterSet = false;

    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;
    /**
     * Root view used later to find the retry buttons.
     */
    View viewItem;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and view IDs as the main news page.
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        viewItem = view;
        layoutNoInternet = view.findViewById(R.id.no_internet_layout);
        layoutNoData = view.findViewById(R.id.no_data_layout);
        layoutLoading = view.findViewById(R.id.layout_loading);

        //Setup recycler view
        mRecyclerView = null;
        mRecyclerView = view.findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        taboola = view.findViewById(R.id.taboola_widget);

        // Reattach path: no network request happens here; only the new Taboola widget is fetched.
        if(isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadNriNews();
        }

        //Return view
        return view;
    }

    /**
     * Does nothing without an attached activity; this matters when the async response returns
     * after the fragment has left.
     */
    private void loadNriNews () {
        if(getActivity() != null) {
            if(NewsHolder.isNriNewsLoaded) {
                // Emptied before refilling, so calling this again rebuilds instead of duplicating
                // items.
                mRecyclerViewItems.clear();

                for(int i=0; i < NewsHolder.nriNews.size(); i++) {
                    mRecyclerViewItems.add(i, NewsHolder.nriNews.get(i));
                }

                // Insert a hidden ad placeholder every 200 items
                for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    // Hidden until its own ad loads; the placeholder at 0 never gets a request.
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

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

                // Data is on hand, so the status panes go away and the list appears.
                layoutLoading.setVisibility(View.GONE);
                layoutNoInternet.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // Deferred to the view's queue so it runs once this call has returned and the
                // adapter is set.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stops at the same index as the insert loop did, so every get(i) hits
                            // a placeholder.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                                // Any cast failure lands in the silent catch and the banner chain
                                // never starts.
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                // loadAd needs the size and unit ID already set, hence this pass
                                // before loadBannerAd(0).
                                adView.setAdSize(BANNER_AD_SIZE);

                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                params.gravity = Gravity.CENTER;
                                params.setMargins(0,15,0,15);
                                adView.setLayoutParams(params);
                            }
                            // Index 0 is skipped inside loadBannerAd, so the first request goes to
                            // slot ITEMS_PER_AD.
                            loadBannerAd(0);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // Without a cache, a request goes out only when connected; otherwise the
                // no-internet pane is shown.
                if(Internet.isConnected(getActivity())) {
                    getNriNews();
                } else {
                    setNoInternetLayout();
                }
            }
        }
    }

    /**
     * Requests banners one slot at a time, moving to index + ITEMS_PER_AD only when the current ad
     * loads or fails. It stops once index reaches the list size, and any exception stops it
     * silently.
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // Slot 0 is skipped without a request.
            if(index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                return;
            }

            Object item = mRecyclerViewItems.get(index);
            if (!(item instanceof AdView)) {
                // Caught just below, so a wrong item quietly ends the chain.
                throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
            }

            final AdView adView = (AdView) item;
            // Success and failure both move on by ITEMS_PER_AD, so one bad slot does not halt the
            // rest.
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
        } catch (Exception e) {
        }
    }

    /**
     * Shows the loading pane, then fetches the NRI list. Any missing body, a success value other
     * than "1", a null or empty list, or a transport failure ends on the no-data pane. Retrofit
     * runs these callbacks on the Android main thread.
     */
    private void getNriNews() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService service = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = service.getNriNews();
        call.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getNews() != null && response.body().getNews().size() > 0) {
                            // The response becomes the shared NewsHolder.nriNews cache, and each
                            // item gets its index as its position.
                            NewsHolder.nriNews = response.body().getNews();
                            for(int j=0; j < NewsHolder.nriNews.size(); j++) {
                                NewsHolder.nriNews.get(j).setPosition(j);
                            }

                            // Flagging first makes the following loadNriNews render from the cache
                            // rather than refetch. When cancelPostRunnable is set, the cache is
                            // kept but nothing is rendered here.
                            NewsHolder.isNriNewsLoaded = true;
                            if(!NewsHolder.cancelPostRunnable) loadNriNews();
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
     * Shows the no-internet pane and rebinds its retry button; a tap while still offline has no
     * effect.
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
                    loadNriNews();
                    layoutNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the no-data pane; its retry button reloads only when connected.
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
                    loadNriNews();
                    layoutNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Placeholders live with the fragment, not the view, so they go to
        // NewsHolder.destroyBannerAds when the fragment is destroyed.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
