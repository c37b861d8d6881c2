/*
 * Shows the previous-date fatafat news list with AdMob banner placeholders mixed into it and a
 * Taboola widget, switching between loading, no-internet, no-data and list layouts. onCreateView
 * either reattaches the adapter kept from an earlier view or calls loadFatafatNews. That method
 * builds the list from the static PreviousNewsHolder cache or, when the cache is empty and the
 * device is online, starts getFatafatNews. A successful fetch fills the cache and calls
 * loadFatafatNews again, which then takes the cached branch. Once the list is shown, a posted
 * runnable configures the placeholders and loadBannerAd requests them one at a time, each after
 * the previous one finishes.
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
import com.cysatro.cysatro.adapters.FatafatNewsAdapter;
import com.cysatro.cysatro.models.FatafatNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.Internet;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousFatafatNewsFragment extends Fragment {

    /**
     * The three state layouts. setNoInternetLayout, setNoDataLayout, getFatafatNews and the cached
     * branch of loadFatafatNews each show one of them, or the list, and hide the rest.
     */
    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;

    /**
     * Root of the inflated layout, kept so the retry helpers can find their buttons after
     * onCreateView has returned.
     */
    View viewItem;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * News models and AdView placeholders in one list, used by the adapter, the placeholder setup
     * runnable and loadBannerAd. It belongs to the fragment, so it survives when only the view is
     * recreated.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Set once an adapter has been built; onCreateView then reuses adapter and mRecyclerViewItems
     * instead of rebuilding them and creating new AdViews.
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
     * Inflates the view, shows the loading layout and sets up a vertical list; the loading layout
     * stays until one of the branches below replaces it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fatafat_news, container, false);
        viewItem = v;

        layoutNoInternet = v.findViewById(R.id.no_internet_layout);
        layoutNoData = v.findViewById(R.id.no_data_layout);
        layoutLoading = v.findViewById(R.id.layout_loading);
        layoutLoading.setVisibility(View.VISIBLE);

        mRecyclerView = null;
        mRecyclerView = v.findViewById(R.id.news_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        taboola = v.findViewById(R.id.taboola_widget);


        // A retained adapter means the data and placeholders already exist, so only the new view
        // is wired up and Taboola content fetched again; the banner load chain is not restarted
        // here.
        if(isAdapterSet){
            mRecyclerView.setAdapter(adapter);
            isAdapterSet = true;
            taboola.setInterceptScroll(true);
            taboola.fetchContent();
            layoutLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        else{
            loadFatafatNews();
        }



        return v;
    }

    /**
     * Does nothing when the fragment has no activity, since the AdViews and the connectivity check
     * need one. With the cache loaded it builds and shows the list; otherwise it fetches when
     * online or shows the no-internet layout.
     */
    private void loadFatafatNews(){

        if(getActivity()!=null){
            if(PreviousNewsHolder.isFatafatNewsLoaded){
                // Clearing first keeps a repeat call, such as the one made after a fetch fills the
                // cache, from doubling the items.
                mRecyclerViewItems.clear();
                for (int i = 0; i < PreviousNewsHolder.fatafatNews.size(); i++) {
                    mRecyclerViewItems.add(i,PreviousNewsHolder.fatafatNews.get(i));
                }

                // Insert a hidden banner placeholder every 200 items.
                for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {

                    final AdView adView = new AdView(getActivity());

                    // Placeholders stay hidden unless their ad loads, when the listener in
                    // loadBannerAd shows them.
                    adView.setVisibility(View.GONE);

                    mRecyclerViewItems.add(i, adView);
                }



                adapter = new FatafatNewsAdapter(getActivity(), mRecyclerViewItems);

                mRecyclerView.setAdapter(adapter);
                isAdapterSet = true;

                // The click handler returns true for every Taboola item click and the resize
                // handler ignores size changes.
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


                // Posted so the placeholders get their size, unit id and layout params after the
                // adapter is attached and the list made visible, and only then does the load chain
                // start.
                mRecyclerView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Visits the same positions the insert loop filled; any exception
                                // skips the rest of the setup and the call to loadBannerAd without
                                // notice.
                                try{
                                    for (int i = 0; i <= mRecyclerViewItems.size(); i += PreviousNewsHolder.ITEMS_PER_AD) {
                                        final AdView adView = (AdView)mRecyclerViewItems.get(i);
                                        adView.setAdSize(BANNER_AD_SIZE);
                                        adView.setAdUnitId(BANNER_AD_UNIT_ID);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        params.gravity = Gravity.CENTER;
                                        adView.setLayoutParams(params);
                                    }

                                    // Starts the sequential chain; loadBannerAd skips position 0
                                    // and begins at ITEMS_PER_AD.
                                    loadBannerAd(0);
                                }
                                catch (Exception e){
                                    //do nothing
                                }

                            }
                        });


            }
            else{
                if(Internet.isConnected(getActivity())){
                    getFatafatNews();
                }
                else{
                    setNoInternetLayout();
                }
            }
        }
    }

    /**
     * Requests the ad at index and, from that ad's listener, calls itself with index plus
     * ITEMS_PER_AD whether the ad loaded or failed, so only one request runs at a time. If
     * ITEMS_PER_AD were 5 and the list held 11 items, it would request position 5, then 10, then
     * stop at 15. Any exception ends the chain silently.
     */
    private void loadBannerAd(final int index) {
        try{
            if (index >= mRecyclerViewItems.size()) {
                return;
            }

            // The placeholder at position 0 is never requested and stays hidden; the chain moves
            // straight to the next placeholder.
            if(index == 0){
                loadBannerAd(index + PreviousNewsHolder.ITEMS_PER_AD);
            }
            else{
                Object item = mRecyclerViewItems.get(index);
                // A news model at this position means the list no longer follows the insert
                // pattern; the exception is caught below and stops the chain.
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
     * Shows only the no-internet layout and sets the retry listener, replacing any earlier one. A
     * tap while still offline does nothing. Once online, loadFatafatNews runs again, fetching
     * while the cache is empty, and this layout is hidden.
     */
    private void setNoInternetLayout(){
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);
        viewItem.findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null){
                    if(Internet.isConnected(getActivity())){
                        loadFatafatNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows only the no-data layout, reached after a failed, unsuccessful or empty response. Its
     * retry button likewise needs a connection and then calls loadFatafatNews again.
     */
    private void setNoDataLayout(){
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        viewItem.findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null){
                    if(Internet.isConnected(getActivity())){
                        loadFatafatNews();
                        layoutNoData.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows only the loading layout and requests news for PreviousNewsHolder.previousNewsDate
     * through Retrofit's asynchronous enqueue. Only a body whose success field equals "1" and
     * whose list is non-empty fills the cache; every other outcome, including a network failure,
     * shows the no-data layout.
     */
    private void getFatafatNews(){
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService service = NetworkClient.getClient().create(NetworkService.class);

        Call<FatafatNewsResponseModel> call = service.getPreviousFatafatNews(PreviousNewsHolder.previousNewsDate);

        call.enqueue(new Callback<FatafatNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Response<FatafatNewsResponseModel> response) {

                // A null body shows the no-data layout.
                if(response.body()!=null){
                    if(response.body().getSuccess()!=null && response.body().getSuccess().equals("1")){
                        if((response.body().getFatafatNews()!=null) && (response.body().getFatafatNews().size()>0)){
                            // The response list replaces the shared cache, and each item gets its
                            // index in that list as its position, so items 0..n-1 carry 0..n-1
                            // even after placeholders shift their places in mRecyclerViewItems.
                            PreviousNewsHolder.fatafatNews = response.body().getFatafatNews();
                            for(int f=0;f<PreviousNewsHolder.fatafatNews.size();f++){
                                PreviousNewsHolder.fatafatNews.get(f).setPosition(f);
                            }
                            PreviousNewsHolder.isFatafatNewsLoaded = true;
                            // With cancelPostRunnable set, the cache is still filled and marked
                            // loaded, but the list is not built; a later loadFatafatNews call
                            // takes the cached branch.
                            if(!PreviousNewsHolder.cancelPostRunnable){
                                loadFatafatNews();
                            }

                        }
                        else{
                            setNoDataLayout();
                        }
                    }
                    else{
                        setNoDataLayout();
                    }

                }
                else{
                    setNoDataLayout();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Throwable t) {
                setNoDataLayout();
            }
        });
    }

    /**
     * Runs on fragment destruction rather than view destruction, since the list and its AdViews
     * outlive recreated views; the whole mixed list goes to NewsHolder.destroyBannerAds before the
     * superclass teardown.
     */
    @Override
    public void onDestroy() {
        NewsHolder.destroyBannerAds(mRecyclerViewItems);
        super.onDestroy();
    }
}
