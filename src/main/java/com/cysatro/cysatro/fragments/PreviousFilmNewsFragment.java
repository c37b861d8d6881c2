/*
 * Shows the previous-date film news list from the static PreviousNewsHolder cache, with AdMob
 * banner placeholders mixed in and a Taboola widget. It makes no network request of its own.
 * onCreateView either reattaches an adapter kept from an earlier view or calls loadfilmNews, which
 * builds the list only when isFilmNewsLoaded is already set. Once the list is shown, a posted
 * runnable sets up the placeholders and loadBannerAd requests them one at a time, each after the
 * previous one has loaded or failed.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class PreviousFilmNewsFragment extends Fragment {

    /**
     * Looked up in onCreateView; apart from loadfilmNews hiding all three when it shows the list,
     * this class leaves their visibility as inflated.
     */
    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;

    View viewItem;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * News models and AdView placeholders in one list; it belongs to the fragment, so it survives
     * when only the view is recreated.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Set once an adapter has been built, so onCreateView reuses it instead of creating new
     * AdViews.
     */
    private boolean isAdapterSet = false;

    /**
     * The {@link AdSize} to use for banner ad.
     */
    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    /**
     * AdMob ad unit Id for the banner ads.
     */
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    TaboolaWidget taboola;

    /**
     * Sets up a vertical list; unlike the fatafat screen, the loading layout is not shown here and
     * keeps its inflated visibility until a list is attached.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_main_news, container, false);
        viewItem = v;

        layoutNoInternet = v.findViewById(R.id.no_internet_layout);
        layoutNoData = v.findViewById(R.id.no_data_layout);
        layoutLoading = v.findViewById(R.id.layout_loading);

        mRecyclerView = null;
        mRecyclerView = v.findViewById(R.id.news_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        taboola = v.findViewById(R.id.taboola_widget);

        // Reuses the retained adapter and items; the banner load chain is not restarted.
        if(isAdapterSet){
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        else{
            loadfilmNews();
        }

        return v;
    }

    /**
     * Does nothing when detached or when the film cache is not loaded yet: no request and no
     * layout change. Otherwise it refills the list from PreviousNewsHolder.filmNews, inserts
     * placeholders, attaches PreviousNewsAdapter, fetches Taboola content and shows only the list.
     */
    private void loadfilmNews(){
        if(getActivity()!=null){
            if(PreviousNewsHolder.isFilmNewsLoaded){
                mRecyclerViewItems.clear();
                for (int i = 0; i < PreviousNewsHolder.filmNews.size(); i++) {
                    mRecyclerViewItems.add(i,PreviousNewsHolder.filmNews.get(i));
                }

                // Insert a hidden banner placeholder every 200 items.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {

                    final AdView adView = new AdView(getActivity());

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


                // Runs after the list is attached and visible; any exception skips the remaining
                // setup and the load chain without notice.
                mRecyclerView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                                        final AdView adView = (AdView)mRecyclerViewItems.get(i);
                                        adView.setAdSize(BANNER_AD_SIZE);
                                        adView.setAdUnitId(BANNER_AD_UNIT_ID);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        params.gravity = Gravity.CENTER;
                                        // Adds 15 px above and below each placeholder.
                                        params.setMargins(0,15,0,15);
                                        adView.setLayoutParams(params);
                                    }

                                    // Starts the chain; position 0 is skipped.
                                    loadBannerAd(0);
                                }
                                catch (Exception e){
                                    //do nothing
                                }

                            }
                        });


            }
        }
    }

    /**
     * Requests one ad and, from its listener, moves on by ITEMS_PER_AD whether it loaded or
     * failed. If ITEMS_PER_AD were 3 with 7 items, it would request 3, then 6, then stop at 9. Any
     * exception ends the chain silently.
     */
    private void loadBannerAd(final int index) {
        try{
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // The placeholder at position 0 is never requested and stays hidden.
            if(index == 0){
                loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
            }
            else{
                Object item = mRecyclerViewItems.get(index);
                // A news model here means the list does not follow the insert pattern; the caught
                // exception stops the chain.
                if (!(item instanceof AdView)) {
                    throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad.");
                }

                final AdView adView = (AdView) item;

                // Set an AdListener on the AdView to wait for the previous banner ad
                // to finish loading before loading the next ad in the items list.
                adView.setAdListener(
                        new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The previous banner ad loaded successfully, call this method again for
                                // the next banner ad in the items list.
                                adView.setVisibility(View.VISIBLE);
                                loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // The previous banner ad failed to load. Call this method again for the next
                                // banner ad in the items list.
                                loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
                            }
                        });

                // Load the banner ad.
                adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Placed in onDestroy because the items and AdViews outlive recreated views; the mixed list
     * goes to NewsHolder.destroyBannerAds first.
     */
    @Override
    public void onDestroy() {
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
