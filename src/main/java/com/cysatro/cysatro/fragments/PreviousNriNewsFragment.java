/*
 * Shows the stored NRI news from PreviousNewsHolder in a RecyclerView, with hidden AdView banners
 * placed every ITEMS_PER_AD positions and a Taboola widget in the same layout. onCreateView either
 * reattaches the adapter built earlier, or calls loadNriNews. That method fills the mixed list,
 * sets the adapter, fetches Taboola and posts a task that configures the banners and starts
 * loadBannerAd. loadBannerAd loads banners one at a time, chaining from each banner's load or
 * failure callback. mRecyclerViewItems and isAdapterSet belong to the fragment instance and
 * outlast a destroyed view; onDestroy passes the list to NewsHolder.destroyBannerAds.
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

public class PreviousNriNewsFragment extends Fragment {
    View viewItem;
    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;
    TaboolaWidget taboola;

    private RecyclerView mRecyclerView;
    /**
     * Holds news objects and AdView instances together. The adapter and loadBannerAd share this
     * list, so ad slots must stay at multiples of ITEMS_PER_AD.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;
    /**
     * Set once loadNriNews has built the adapter and never cleared, so every later onCreateView on
     * this instance takes the reuse branch.
     */
    private boolean isAdapterSet = false;

    /**
     * Outlives the view so a rebuilt RecyclerView can get the same adapter and items without the
     * ads being inserted or loaded again.
     */
    private RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewItem = inflater.inflate(R.layout.fragment_main_news, container, false);

        layoutNoInternet = viewItem.findViewById(R.id.no_internet_layout);
        layoutNoData = viewItem.findViewById(R.id.no_data_layout);
        layoutLoading = viewItem.findViewById(R.id.layout_loading);

        mRecyclerView = null;
        mRecyclerView = viewItem.findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        //use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        //Taboola
        taboola = viewItem.findViewById(R.id.taboola_widget);

        // A rebuilt view gets the old adapter back, and Taboola is fetched again into the new
        // widget.
        if (isAdapterSet) {
            // Reuses the existing list, including banners already loaded, so no new ad requests
            // start here.
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // Reached on the first view for this instance, or when an earlier call found no stored
            // news.
            loadNriNews();
        }

        return viewItem;
    }

    private void loadNriNews() {
        // AdView needs the Activity as its Context, so nothing is built while the fragment is
        // detached.
        if (getActivity() != null) {
            // With no loaded news, nothing changes and isAdapterSet stays false, so the next
            // onCreateView tries again.
            if (PreviousNewsHolder.isNriNewsLoaded) {
                // Clearing first stops a repeated call from adding a second copy of the news and
                // ads.
                mRecyclerViewItems.clear();

                for (int i = 0; i < PreviousNewsHolder.nriNews.size(); i++) {
                    mRecyclerViewItems.add(i, PreviousNewsHolder.nriNews.get(i));
                }

                //Add banner ads
                for (int j = 0; j <= mRecyclerViewItems.size(); j += PreviousNewsHolder.ITEMS_PER_AD) {
                    // Each pass inserts at j, shifting the later news down one, and the bound
                    // re-reads the growing size. With ITEMS_PER_AD of 4 and 6 news items, ads land
                    // at 0 (size 7), 4 (size 8) and 8 (size 9), then j=12 exceeds 9 and the loop
                    // ends.
                    final AdView adView = new AdView(getActivity());
                    // A GONE view takes no space, so the slot stays empty until its own onAdLoaded
                    // shows it.
                    adView.setVisibility(View.GONE);
                    mRecyclerViewItems.add(j, adView);
                }
                adapter = new PreviousNewsAdapter(getActivity(), mRecyclerViewItems);
                mRecyclerView.setAdapter(adapter);
                isAdapterSet = true;

                //Taboola widget
                taboola.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public boolean taboolaViewItemClickHandler(String url, boolean isOrganic) {
                        // Returns true for every clicked item; the resize handler below ignores
                        // height changes.
                        return true;
                    }

                    @Override
                    public void taboolaViewResizeHandler(TaboolaWidget view, int height) {

                    }
                });
                taboola.setInterceptScroll(true);
                // The fetch comes after the listener and scroll setting are applied to this
                // widget.
                taboola.fetchContent();

                layoutLoading.setVisibility(View.GONE);
                layoutNoInternet.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // Defers banner setup until after the current main-thread work, once the adapter
                // has been attached.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception here is swallowed; if it comes before loadBannerAd(0), no
                        // banner is requested.
                        try {
                            //Set banner ad id and load ad
                            for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                                // Uses the same stride as the insertion loop, so it reads the ad
                                // slots. The ads library needs size and unit id set before loadAd
                                // is called.
                                final AdView adView = (AdView) mRecyclerViewItems.get(i);
                                adView.setAdSize(BANNER_AD_SIZE);
                                adView.setAdUnitId(BANNER_AD_UNIT_ID);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                lp.gravity = Gravity.CENTER;
                                // Margins are in pixels: 15 above and 15 below each banner.
                                lp.setMargins(0, 15, 0, 15);
                                adView.setLayoutParams(lp);
                            }
                            // Slot 0 is passed over inside loadBannerAd, so the first request goes
                            // to index ITEMS_PER_AD.
                            loadBannerAd(0);
                        } catch (Exception ex) {
                            //Do nothing
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs when the fragment itself is destroyed, not on each view rebuild, so the reused list
        // stays intact between views.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }

    /**
     * Loads the banner at index, and its callback then loads the one ITEMS_PER_AD later, so
     * requests run one after another in list order. The chain ends when index reaches the list
     * size or an exception is caught.
     */
    private void loadBannerAd(final int index) {
        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            //Start the loading banner ads after the first news item
            if (index == 0) {
                // The ad at slot 0 never gets a listener or a request, so it stays GONE.
                loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                return;
            }

            Object item = mRecyclerViewItems.get(index);
            if (!(item instanceof AdView)) {
                // A non-ad slot ends the chain, because the exception is caught below and nothing
                // more is requested.
                throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
            }

            final AdView adView = (AdView) item;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Only a loaded banner becomes visible; a failed one stays GONE but still
                    // passes the chain on.
                    adView.setVisibility(View.VISIBLE);
                    loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                }
            });

            // Trace with ITEMS_PER_AD of 4 and 9 items: 0 skips to 4, 4 loads and calls 8, 8 loads
            // and calls 12, which is past the end and stops.
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignore) {

        }
    }
}
