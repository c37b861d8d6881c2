/*
 * Shows the list already held in PreviousNewsHolder.sportNews in a RecyclerView, with AdView slots
 * placed every PreviousNewsHolder.ITEMS_PER_AD positions, and lets the Taboola widget fetch its
 * own content. On first creation loadSportNews builds the list, but only if the holder says the
 * data is loaded; on later view creations the same adapter is reattached. Ad slots are configured
 * in a posted runnable and then requested in sequence by loadBannerAd, each request started from
 * the previous one's callback. The mixed list is released through NewsHolder.destroyBannerAds in
 * onDestroy.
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

public class PreviousSportNewsFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Single list shared by the adapter, the slot setup, the ad chain and onDestroy; it mixes news
     * objects with AdView instances.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Set once the adapter exists and never cleared, so every later onCreateView on this instance
     * takes the reattach branch.
     */
    private boolean isAdapterSet = false;
    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;

    View viewItem;
    TaboolaWidget taboola;

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    public PreviousSportNewsFragment() {
        // Required empty public constructor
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

        // The earlier adapter keeps its slots and their loaded ads, so nothing is requested again;
        // only Taboola fetches for the new widget.
        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            loadSportNews();
        }

        return view;
    }

    private void loadSportNews() {
        if (getActivity() != null) {
            // There is no network fallback here: if the holder has no data, nothing is built and
            // the inflated layout states are left unchanged.
            if(PreviousNewsHolder.isSportNewsLoaded) {
                // Reset before copying so the indices below start at 0 and a second call does not
                // duplicate items.
                mRecyclerViewItems.clear();
                for (int i = 0; i < PreviousNewsHolder.sportNews.size(); i++) {
                    mRecyclerViewItems.add(i, PreviousNewsHolder.sportNews.get(i));
                }

                // Because size grows with each insert, the loop places slots at multiples of
                // ITEMS_PER_AD, including position 0. With ITEMS_PER_AD of 3 and 4 news items:
                // insert at 0 (size 5), at 3 (size 6), at 6 (size 7), then stop at 9 > 7.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                    AdView adView = new AdView(getActivity());
                    // Hidden until its own ad loads; a slot whose ad fails stays hidden.
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(i, adView);
                }

                adapter = new PreviousNewsAdapter(getActivity(), mRecyclerViewItems);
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
                // Deferred to a later UI-thread pass after the adapter is set. If anything inside
                // throws, the exception is ignored and the ad chain is never started.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same stride as the insertion loop, so the cast expects an AdView at
                            // each visited index; size and unit id are set here because loadAd
                            // needs them.
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                                AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);
                                adView.setAdUnitId(BANNER_AD_UNIT_ID);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                params.gravity = Gravity.CENTER;
                                // Values are pixels, giving 15 above and 15 below each ad.
                                params.setMargins(0, 15, 0, 15);
                                adView.setLayoutParams(params);
                            }
                            loadBannerAd(0);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads ads one at a time. The request for index + PreviousNewsHolder.ITEMS_PER_AD is sent only
     * after this one loads or fails, and the chain stops once the index reaches the list size.
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }
            // The slot at 0 is passed over without a request, so it stays GONE; the first ad
            // requested is at ITEMS_PER_AD.
            if(index == 0) {
                loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
            } else {
                Object item = mRecyclerViewItems.get(index);
                // Throwing here lands in the catch below, which silently ends the whole chain.
                if (!(item instanceof AdView)) {
                    throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
                }
                final AdView adView = (AdView) item;
                // The next index is requested from both callbacks, so loads run one at a time
                // whether each ad succeeds or fails.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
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
            }
        } catch (Exception ignored){}
    }

    @Override
    public void onDestroy() {
        // The full list goes to NewsHolder.destroyBannerAds before the fragment's own teardown.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
