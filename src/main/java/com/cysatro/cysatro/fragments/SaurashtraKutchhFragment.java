/*
 * Shows the Saurashtra-Kutchh news list in a RecyclerView, with banner AdViews mixed into it, plus
 * a Taboola widget. On the first view of this fragment instance, loadSaurashtraKutchhNews builds
 * the list from the static NewsHolder cache. If the cache is empty and the device is online,
 * getSaurashtraKutchhNews fetches the news through Retrofit, stores it in NewsHolder and calls
 * back into loadSaurashtraKutchhNews. Building the list inserts hidden AdViews at every
 * NewsHolder.ITEMS_PER_AD index; a posted runnable then sizes them, and loadBannerAd requests them
 * one after another. The loading, no-internet and no-data layouts are toggled around the list, and
 * both error layouts carry retry buttons that rerun the load.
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

public class SaurashtraKutchhFragment extends Fragment {

    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    private static final AdSize BANNER_AD_SIZE = AdSize.MEDIUM_RECTANGLE;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Holds news items and AdViews in one list, in display order. Every index that is a multiple
     * of NewsHolder.ITEMS_PER_AD must hold an AdView, because the posted runnable and loadBannerAd
     * cast those slots.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    View viewItem;
    LinearLayout layoutNoInternet;
    LinearLayout layoutNoData;
    LinearLayout layoutLoading;
    TaboolaWidget taboola;

    /**
     * Lives on the fragment instance rather than on the view, so it stays true when the view is
     * recreated. onCreateView then reuses the existing adapter instead of rebuilding the list and
     * ads.
     */
    private boolean isAdapterSet = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        // Kept so the retry click handlers can find their buttons after onCreateView has returned.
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

        // Only the adapter is reattached here and the new Taboola widget fetched. Ads are set up
        // again only when the list is rebuilt.
        if (isAdapterSet) {
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }else {

            // This is the first view for this instance: it either builds from the cache or starts
            // a fetch, showing the loading or an error layout meanwhile.
            loadSaurashtraKutchhNews();
        }

        return view;
    }

    private void loadSaurashtraKutchhNews() {

        // A network response or a retry click can arrive after the fragment is detached; without
        // an activity there is no context for AdViews or the adapter, so nothing is done.
        if (getActivity() == null)
            return;

        // On a cache hit the list is rebuilt without a network call; this is also the path taken
        // after getSaurashtraKutchhNews fills the cache.
        if (NewsHolder.isSaurashtraKutchhNewsLoaded) {

            // Clearing first keeps a rebuild from stacking a second copy of the news and ads onto
            // the list.
            mRecyclerViewItems.clear();
            for (int i = 0; i < NewsHolder.saurashtraKutchhNews.size(); i++) {
                mRecyclerViewItems.add(i, NewsHolder.saurashtraKutchhNews.get(i));
            }

            // Add ad at every 200 position.
            for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {
                // Each insertion shifts later items by one. With 3 news items and a step of 2: an
                // ad goes in at 0 (size 4), at 2 (size 5) and at 4 (size 6); then 6 <= 6 appends
                // at 6 (size 7), and 8 > 7 stops. That leaves ads at 0, 2, 4 and 6, all hidden
                // until one loads.
                final AdView adView = new AdView(getActivity());
                adView.setVisibility(View.GONE);
                mRecyclerViewItems.add(i, adView);
            }

            adapter = new NewsAdapter(getActivity(), mRecyclerViewItems);
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;

            // The resize handler does nothing, and the click handler returns true for every click.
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

            // Ad setup is posted to run on the UI thread after the current pass. Any exception
            // from the casts or the ad setup is swallowed, and that also skips loadBannerAd.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i <= mRecyclerViewItems.size(); i += NewsHolder.ITEMS_PER_AD) {

                            // This walks the same multiples of the step as the insertion loop. The
                            // last insertion leaves the size just above the last multiple, so each
                            // index read here holds an AdView.
                            final AdView adView = (AdView) mRecyclerViewItems.get(i);
                            adView.setAdSize(BANNER_AD_SIZE);
                            adView.setAdUnitId(BANNER_AD_UNIT_ID);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.gravity = Gravity.CENTER;
                            // setMargins takes pixels, so these 15 above and below the ad are not
                            // scaled for screen density.
                            layoutParams.setMargins(0, 15, 0, 15);
                            adView.setLayoutParams(layoutParams);
                        }

                        // Starts the sequential load chain; index 0 itself is passed over inside
                        // loadBannerAd.
                        loadBannerAd(0);
                    }catch (Exception e) {

                    }
                }
            });

        }else {
            if (Internet.isConnected(getActivity())) {
                getSaurashtraKutchhNews();
            }else {
                setNoInternetLayout();
            }
        }
    }

    /**
     * Requests the banner at index. Its listener calls this method again with index +
     * NewsHolder.ITEMS_PER_AD whether the ad loads or fails, so one request is in flight at a
     * time. The chain ends once the index reaches the list size, or silently on any caught
     * exception.
     */
    private void loadBannerAd(final int index) {

        try {
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // Index 0 only forwards to the next slot, so the AdView at position 0 is never
            // requested and stays hidden.
            if (index == 0) {
                loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
            } else {

                Object item = mRecyclerViewItems.get(index);
                if (!(item instanceof AdView)) {
                    // This is reached if a non-ad item sits on a step index, for example when the
                    // list changed after the ads were inserted; the catch below turns it into a
                    // silent stop.
                    throw new ClassCastException("Expected item at index " + index + " to be a Native Express ad."
                    );
                }

                final AdView adView = (AdView) item;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Ads are inserted as GONE, so only the ones that loaded take up space in
                        // the list.
                        adView.setVisibility(View.VISIBLE);
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed ad stays hidden, and the chain moves on to the next slot
                        // instead of stopping.
                        loadBannerAd(index + NewsHolder.ITEMS_PER_AD);
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

        }catch (Exception e) {

        }
    }

    private void getSaurashtraKutchhNews() {

        // Only the loading layout is shown while the request runs. Retrofit delivers these
        // callbacks on the Android main thread, so they can touch views directly.
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        Retrofit retrofit = NetworkClient.getClient();

        NetworkService networkService = retrofit.create(NetworkService.class);

        networkService.getSaurashtraKutchhNews()
                .enqueue(new Callback<NewsResponseModel>() {
                    @Override
                    public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {

                        // A null body, a success value other than "1", a null or empty news list
                        // and onFailure all end in the same no-data layout with its retry button.
                        if (response.body() != null) {

                            // Check if news received successfully
                            if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                                // Check if news data is available
                                if ((response.body().getNews() != null) && (response.body().getNews().size() > 0)) {

                                    NewsHolder.saurashtraKutchhNews = response.body().getNews();

                                    // Positions are indexes within the news list alone, set before
                                    // any ads are inserted, so they differ from adapter positions
                                    // once ads are mixed in.
                                    for (int i = 0; i < NewsHolder.saurashtraKutchhNews.size(); i++) {
                                        NewsHolder.saurashtraKutchhNews.get(i).setPosition(i);
                                    }

                                    NewsHolder.isSaurashtraKutchhNewsLoaded = true;

                                    // When NewsHolder.cancelPostRunnable is set, the data is still
                                    // cached and flagged. The next loadSaurashtraKutchhNews call,
                                    // from a new view or a retry, then shows it without a fetch.
                                    if (!NewsHolder.cancelPostRunnable) {
                                        loadSaurashtraKutchhNews();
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
     * A new listener is set each time this layout is shown, replacing the earlier one on the same
     * button. A click does nothing while still offline; once online it reruns
     * loadSaurashtraKutchhNews, which uses the cache if it has been filled meanwhile.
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
                        loadSaurashtraKutchhNews();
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

        // Same retry rule as the no-internet layout. The rerun load hides the no-data layout
        // itself, either by building the list or by switching to the loading layout.
        viewItem.findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        loadSaurashtraKutchhNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes the list, AdViews included, to NewsHolder before the fragment goes away. Nothing
        // is released when only the view is destroyed, so the list and adapter outlive view
        // recreation.
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
