/*
 * Shows previous business news from PreviousNewsHolder's static cache in a RecyclerView through
 * PreviousNewsAdapter, with hidden AdView placeholders every PreviousNewsHolder.ITEMS_PER_AD items
 * and a Taboola widget. There is no fetch here: loadBusinessNews builds the list only when the
 * cache is flagged loaded, and later views reattach the kept adapter. Once the list is shown, a
 * posted runnable sets up the placeholders and loadBannerAd requests their banners one after
 * another. onDestroy passes the list to NewsHolder.destroyBannerAds.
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
import com.cysatro.cysatro.adapters.PreviousNewsAdapter;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.ArrayList;
import java.util.List;

public class PreviousBusinessNewsFragment extends Fragment {

    /**
     * Refetched for each new view, both after a build and on reattach.
     */
    TaboolaWidget taboola;

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Business news items plus AdView placeholders, kept by the fragment across view recreation.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Once true it stays true, so the list is built at most once per fragment instance.
     */
    private boolean isAdapterSet = false;

    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;
    View viewItem;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        // Reattach path: only the new Taboola widget is fetched.
        if(isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadBusinessNews();
        }

        //Return view
        return view;
    }

    /**
     * Acts only with an attached activity and a cache flagged loaded. Otherwise it changes
     * nothing, and the views keep the state they were inflated with.
     */
    private void loadBusinessNews () {
        if(getActivity() != null) {
            if(PreviousNewsHolder.isBusinessNewsLoaded) {
                // Cleared so a repeat call replaces the list instead of appending to it.
                mRecyclerViewItems.clear();

                for(int i = 0; i < PreviousNewsHolder.businessNews.size(); i++) {
                    mRecyclerViewItems.add(i, PreviousNewsHolder.businessNews.get(i));
                }

                // Insert a hidden ad placeholder every 200 items
                for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

                // The adapter holds this same list, and onCreateView reuses both later.
                adapter = new PreviousNewsAdapter(getActivity(), mRecyclerViewItems);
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

                layoutLoading.setVisibility(View.GONE);
                layoutNoInternet.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // Runs from the view's queue after this method returns, once the adapter is
                // attached.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Walks the same indices as the insert loop; a cast failure is
                            // swallowed and skips loading.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);

                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                params.gravity = Gravity.CENTER;
                                params.setMargins(0,15,0,15);
                                adView.setLayoutParams(params);
                            }
                            // The chain skips index 0 and first requests slot ITEMS_PER_AD.
                            loadBannerAd(0);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads one banner at a time, moving on by PreviousNewsHolder.ITEMS_PER_AD after each load or
     * failure. It ends at the list size, and any exception ends it silently.
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // The first placeholder is never requested and stays hidden.
            if(index == 0) {
                loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                return;
            }

            Object item = mRecyclerViewItems.get(index);
            if (!(item instanceof AdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
            }

            final AdView adView = (AdView) item;
            // Both callbacks continue the chain, so one failed ad does not block the rest.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Only loaded banners become visible.
                    adView.setVisibility(View.VISIBLE);
                    loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Hands the list, placeholders included, to NewsHolder.destroyBannerAds when the fragment
        // itself is destroyed.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
