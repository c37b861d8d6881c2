/*
 * Shows one news category as a vertical list with ad rows mixed in, plus a Taboola widget, loaded
 * through a Retrofit call. onCreateView binds the views and calls getNews when the device is
 * online; otherwise it shows the no-internet panel. getNews reads two arguments. "isPreviousNews"
 * chooses between the current feed (getNewsList, DevNewsHolder) and the dated previous feed
 * (getPreviousNewsList, DevPreviousNewsHolder). "newsType" chooses the endpoint and which shared
 * static id list is cleared and then refilled. Empty, unsuccessful or failed responses show a
 * no-data panel with a retry button. The pending call is kept in newsCall so onDestroyView can
 * cancel it.
 */
package com.cysatro.cysatro.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.adapters.DevNewsAdapter;
import com.cysatro.cysatro.models.DevNewsFInalResponse;
import com.cysatro.cysatro.models.DevNewsId;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevNewsHolder;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.widgets.GujaratiButton;
import com.taboola.android.TaboolaWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment relies on its arguments Bundle carrying "isPreviousNews" and "newsType". getNews
 * reads both from the bundle field without a null check on the bundle itself.
 */
public class DevNewsListingFragment extends Fragment {

    /**
     * The list sits inside newsLayout, so the outer NestedScrollView does the scrolling rather
     * than the RecyclerView.
     */
    private RecyclerView newsRecyclerView;
    /**
     * Replaced with a new adapter on every successful response instead of being updated in place.
     */
    DevNewsAdapter newsAdapter;
    NetworkService networkService;
    /**
     * Its page URL is set per category in onResponse before fetchContent is called.
     */
    TaboolaWidget taboola;
    /**
     * Outer scroll container for the list and the widget. Exactly one of this, the three status
     * layouts, or the loading layout is meant to be in front at a time.
     */
    NestedScrollView newsLayout;

    /**
     * Each of these buttons gets its click listener only when its panel is shown, by
     * setNoInternetLayout or setNoDataLayout.
     */
    GujaratiButton btnRetryNoInternet, btnRetryNoData;
    LinearLayout layoutNoInternet, layoutNoData, layoutLoading;

    LinearLayoutManager linearLayoutManager;
    /**
     * Cached from getArguments() in onCreateView; the response callbacks read "newsType" from it
     * again later.
     */
    Bundle bundle;
    /**
     * Holds only the latest request, because each retry overwrites it. onDestroyView cancels
     * whatever is stored here.
     */
    Call<DevNewsFInalResponse> newsCall;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before any view work, because getNews depends on this field and can run inside this
        // same method.
        bundle = getArguments();
        View view = inflater.inflate(R.layout.fragment_dev_news_listing, container, false);

        btnRetryNoInternet = view.findViewById(R.id.btn_retry_no_internet);
        btnRetryNoData = view.findViewById(R.id.btn_retry_no_data);
        newsRecyclerView = view.findViewById(R.id.news_recycler_view);
        newsLayout = view.findViewById(R.id.news_layout);
        layoutNoInternet = view.findViewById(R.id.no_internet_layout);
        layoutLoading = view.findViewById(R.id.layout_loading);
        layoutNoData = view.findViewById(R.id.no_data_layout);

        // Turned off so the RecyclerView does not consume scroll events itself. The enclosing
        // NestedScrollView then scrolls the list and the widget below it as one page.
        newsRecyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsRecyclerView.setLayoutManager(linearLayoutManager);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A fresh service proxy is built each time the view is created; every request in this
        // fragment goes through it.
        networkService = NetworkClient.getClient().create(NetworkService.class);

        taboola = view.findViewById(R.id.taboola_widget);

        // Without an attached activity, neither the connectivity check nor the request is made,
        // and the view is returned with its layouts as inflated.
        if (getActivity() != null) {
            // The connectivity check happens only once here. Later attempts come from the retry
            // buttons, which check again before calling getNews.
            if (Internet.isConnected(getActivity())) {
                getNews();
            } else {
                setNoInternetLayout();
            }
        }

        return view;
    }

    /**
     * Shows the loading layout and starts one asynchronous request. Only the exact values "No" and
     * "Yes" of "isPreviousNews" start a request; any other value, or none, sends nothing. The two
     * branches differ only in which request they build and which holder class receives the ids.
     * Callbacks run on the main thread (Retrofit's default on Android), so they can touch views
     * directly.
     */
    private void getNews() {

        // Shown before enqueueing. Each onResponse path, and each non-cancelled onFailure, hides
        // it again.
        layoutLoading.setVisibility(View.VISIBLE);

        String isPreviousNews = bundle.getString("isPreviousNews");

        if (isPreviousNews != null && isPreviousNews.equals("No")) {

            // getNewsList clears this category's list in DevNewsHolder before returning the call.
            // The list therefore stays empty from this point until a successful response refills
            // it.
            newsCall = getNewsList();
            newsCall.enqueue(new Callback<DevNewsFInalResponse>() {
                @Override
                public void onResponse(@NonNull Call<DevNewsFInalResponse> call, @NonNull Response<DevNewsFInalResponse> response) {

                    // The three nested checks each fall back to the no-data panel: no body,
                    // success flag not equal to "1", or a null or empty news list.
                    if (response.body() != null) {
                        if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                            if (response.body().getNews() != null && response.body().getNews().size() > 0) {

                                // Numbers each item with its index in the list as the server
                                // returned it, with no ads yet. The ad rows inserted later carry
                                // no position, so these indexes keep pointing at the original
                                // order. For example, the third story gets 2, even though it may
                                // be shown further down once ads are added.
                                for (int i = 0; i < response.body().getNews().size(); i++) {
                                    response.body().getNews().get(i).setPosition(i);
                                }

                                // The category is read again here instead of being captured
                                // earlier. It selects the static DevNewsHolder list that receives
                                // an id and position pair for each story, and the widget page URL
                                // for that category.
                                String newsType = bundle.getString("newsType");
                                // The branches have the same shape and differ only in target list
                                // and URL. BusinessNews fills its list but sets no page URL. An
                                // unknown or missing type stores no ids at all, even though
                                // getNewsList fell back to the main feed for it.
                                if (newsType != null && newsType.equals("MainNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.mainNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Main_news");
                                } else if (newsType != null && newsType.equals("GujaratNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.gujaratNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Gujarat_news");
                                } else if (newsType != null && newsType.equals("RajkotNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.rajkotNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Rajkot_news");
                                } else if (newsType != null && newsType.equals("SaurashtraNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.saurashtraNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Saurashtra_news");
                                } else if (newsType != null && newsType.equals("InternationalNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.internationalNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/International_news");
                                } else if (newsType != null && newsType.equals("NRINews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.nriNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Nri_news");
                                } else if (newsType != null && newsType.equals("SportNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.sportNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Sports_news");
                                } else if (newsType != null && newsType.equals("FilmNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.filmNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Bollywood_news");
                                } else if (newsType != null && newsType.equals("BusinessNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevNewsHolder.businessNewsIds.add(devNewsId);
                                    }
                                }

                                // Inserts ad rows, chosen by list length. With 15 or more stories,
                                // ads go at every ITEMS_PER_AD indexes below 18, then at every
                                // LONG_ITEMS_PER_AD indexes from 18 on. Shorter lists use
                                // ITEMS_PER_AD throughout. Every index counts in the list as it
                                // grows, so each insert pushes later stories one place right.
                                if (response.body().getNews().size() >= 15) {
                                    // Ad placeholder rows
                                    for (int i = 0; i < 18; i += DevNewsHolder.ITEMS_PER_AD) {
                                        // The bound 18 is an index in the list that already
                                        // includes the ads added so far, not a count of stories.
                                        // The ad at index 0 puts an ad row first.
                                        NewsModel newsModel = new NewsModel();
                                        newsModel.setAd(true);
                                        response.body().getNews().add(i, newsModel);
                                    }
                                    // Ad placeholder rows
                                    for (int i = 18; i <= response.body().getNews().size(); i += DevNewsHolder.LONG_ITEMS_PER_AD) {
                                        // size() is checked again on every pass and grows by one
                                        // with each insert. Because the test is <=, an ad can be
                                        // appended at the very end, since add(size, x) is a valid
                                        // index.
                                        NewsModel newsModel = new NewsModel();
                                        newsModel.setAd(true);
                                        response.body().getNews().add(i, newsModel);
                                    }
                                } else {
                                    // Ad placeholder rows
                                    for (int i = 0; i <= response.body().getNews().size(); i += DevNewsHolder.ITEMS_PER_AD) {
                                        // Worked example with a step of 2 and stories a, b, c.
                                        // Insert at 0 gives [ad,a,b,c], size 4. At i=2 this
                                        // becomes [ad,a,ad,b,c], size 5. At i=4 it becomes
                                        // [ad,a,ad,b,ad,c], size 6. At i=6, since 6<=6, an ad is
                                        // appended, size 7. Then i=8 is greater than 7 and the
                                        // loop stops.
                                        NewsModel newsModel = new NewsModel();
                                        newsModel.setAd(true);
                                        response.body().getNews().add(i, newsModel);
                                    }
                                }

                                // The adapter gets the list returned by getNews(), the raw
                                // category string and the "Yes"/"No" flag. The flag tells it which
                                // holder the stored ids belong to.
                                newsAdapter = new DevNewsAdapter(response.body().getNews(), getActivity(), bundle.getString("newsType"), isPreviousNews);
                                newsRecyclerView.setAdapter(newsAdapter);
                                // Only the scroll container is made visible here. The no-data and
                                // no-internet panels were already hidden by the retry handler or
                                // never shown.
                                newsLayout.setVisibility(View.VISIBLE);
                                taboola.setInterceptScroll(true);
                                // Widget content is requested only after a successful load, once
                                // the page URL (where set) and scroll interception are configured.
                                taboola.fetchContent();
                            } else {
                                setNoDataLayout();
                            }
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }

                    // Runs for every response outcome, success and all three no-data cases alike.
                    layoutLoading.setVisibility(View.GONE);
                }

                // Covers network or parsing errors, not HTTP error codes; those reach onResponse
                // and usually end in the null-body no-data case.
                @Override
                public void onFailure(@NonNull Call<DevNewsFInalResponse> call, @NonNull Throwable t) {
                    // A cancelled call comes from onDestroyView. Returning early avoids touching
                    // views that have been torn down.
                    if (call.isCanceled()) {
                        return;
                    }
                    layoutLoading.setVisibility(View.GONE);
                    setNoDataLayout();
                }
            });

        } else if (isPreviousNews != null && isPreviousNews.equals("Yes")) {

            // Same flow as the "No" branch, but the request is dated by
            // DevPreviousNewsHolder.previousNewsDate. The ids go into DevPreviousNewsHolder lists,
            // which getPreviousNewsList cleared.
            newsCall = getPreviousNewsList();
            newsCall.enqueue(new Callback<DevNewsFInalResponse>() {
                @Override
                public void onResponse(@NonNull Call<DevNewsFInalResponse> call, @NonNull Response<DevNewsFInalResponse> response) {

                    if (response.body() != null) {
                        if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                            if (response.body().getNews() != null && response.body().getNews().size() > 0) {

                                // Positions are again indexes before any ads are inserted,
                                // matching those stored in the previous-news holder.
                                for (int i = 0; i < response.body().getNews().size(); i++) {
                                    response.body().getNews().get(i).setPosition(i);
                                }

                                // Same category mapping and page URLs as the current-news branch;
                                // only the target holder class changes.
                                String newsType = bundle.getString("newsType");
                                if (newsType != null && newsType.equals("MainNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.mainNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Main_news");
                                } else if (newsType != null && newsType.equals("GujaratNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.gujaratNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Gujarat_news");
                                } else if (newsType != null && newsType.equals("RajkotNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.rajkotNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Rajkot_news");
                                } else if (newsType != null && newsType.equals("SaurashtraNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.saurashtraNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Saurashtra_news");
                                } else if (newsType != null && newsType.equals("InternationalNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.internationalNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/International_news");
                                } else if (newsType != null && newsType.equals("NRINews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.nriNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Nri_news");
                                } else if (newsType != null && newsType.equals("SportNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.sportNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Sports_news");
                                } else if (newsType != null && newsType.equals("FilmNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.filmNewsIds.add(devNewsId);
                                    }
                                    taboola.setPageUrl("https://www.newsportal.example/Bollywood_news");
                                } else if (newsType != null && newsType.equals("BusinessNews")) {
                                    for (int i = 0; i < response.body().getNews().size(); i++) {
                                        DevNewsId devNewsId = new DevNewsId();
                                        devNewsId.setNewsId(response.body().getNews().get(i).getNewsId());
                                        devNewsId.setPosition(response.body().getNews().get(i).getPosition());
                                        DevPreviousNewsHolder.businessNewsIds.add(devNewsId);
                                    }
                                }

                                // Uses the same DevNewsHolder step constants as the current feed,
                                // so both feeds get the same ad layout for the same story count.
                                if (response.body().getNews().size() >= 15) {
                                    // Ad placeholder rows
                                    for (int i = 0; i < 18; i += DevNewsHolder.ITEMS_PER_AD) {
                                        NewsModel newsModel = new NewsModel();
                                        newsModel.setAd(true);
                                        response.body().getNews().add(i, newsModel);
                                    }
                                    // Ad placeholder rows
                                    for (int i = 18; i <= response.body().getNews().size(); i += DevNewsHolder.LONG_ITEMS_PER_AD) {
                                        NewsModel newsModel = new NewsModel();
                                        newsModel.setAd(true);
                                        response.body().getNews().add(i, newsModel);
                                    }
                                } else {
                                    // Ad placeholder rows
                                    for (int i = 0; i <= response.body().getNews().size(); i += DevNewsHolder.ITEMS_PER_AD) {
                                        NewsModel newsModel = new NewsModel();
                                        newsModel.setAd(true);
                                        response.body().getNews().add(i, newsModel);
                                    }
                                }

                                // "Yes" is passed through, so the adapter can tell these rows
                                // belong to the previous-news holder.
                                newsAdapter = new DevNewsAdapter(response.body().getNews(), getActivity(), bundle.getString("newsType"), isPreviousNews);
                                newsRecyclerView.setAdapter(newsAdapter);
                                newsLayout.setVisibility(View.VISIBLE);
                                taboola.setInterceptScroll(true);
                                taboola.fetchContent();
                            } else {
                                setNoDataLayout();
                            }
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }

                    layoutLoading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<DevNewsFInalResponse> call, @NonNull Throwable t) {
                    // Ignores the cancellation from onDestroyView, so the views of a destroyed
                    // fragment are never changed.
                    if (call.isCanceled()) {
                        return;
                    }
                    layoutLoading.setVisibility(View.GONE);
                    setNoDataLayout();
                }
            });
        }
    }

    /**
     * Clears the matching DevNewsHolder id list and returns an unsent call for the category's
     * endpoint; getNews enqueues it. Clearing here, before the request, means a retry never stacks
     * ids on top of an earlier load.
     */
    private Call<DevNewsFInalResponse> getNewsList() {
        Call<DevNewsFInalResponse> call;

        // A null or unrecognised type falls to the final else and loads the main feed.
        String newsType = bundle.getString("newsType");
        if (newsType != null && newsType.equals("MainNews")) {
            DevNewsHolder.mainNewsIds.clear();
            call = networkService.getDevMainFinalNews();
        } else if (newsType != null && newsType.equals("GujaratNews")) {
            DevNewsHolder.gujaratNewsIds.clear();
            call = networkService.getDevGujaratFinalNews();
        } else if (newsType != null && newsType.equals("RajkotNews")) {
            DevNewsHolder.rajkotNewsIds.clear();
            call = networkService.getDevRajkotFinalNews();
        } else if (newsType != null && newsType.equals("SaurashtraNews")) {
            DevNewsHolder.saurashtraNewsIds.clear();
            call = networkService.getDevSaurashtraKutchhNews();
        } else if (newsType != null && newsType.equals("InternationalNews")) {
            DevNewsHolder.internationalNewsIds.clear();
            call = networkService.getDevInternationalNews();
        } else if (newsType != null && newsType.equals("NRINews")) {
            DevNewsHolder.nriNewsIds.clear();
            call = networkService.getDevNriNews();
        } else if (newsType != null && newsType.equals("SportNews")) {
            DevNewsHolder.sportNewsIds.clear();
            call = networkService.getDevSportNews();
        } else if (newsType != null && newsType.equals("FilmNews")) {
            DevNewsHolder.filmNewsIds.clear();
            call = networkService.getDevFilmNews();
        } else if (newsType != null && newsType.equals("BusinessNews")) {
            DevNewsHolder.businessNewsIds.clear();
            call = networkService.getDevBusinessNews();
        } else {
            DevNewsHolder.mainNewsIds.clear();
            call = networkService.getDevMainFinalNews();
        }

        // The returned call is not yet sent; the caller keeps it in newsCall so it can be
        // cancelled.
        return call;
    }

    /**
     * Same mapping as getNewsList, but against DevPreviousNewsHolder. Each endpoint gets the
     * shared previousNewsDate, which must be set elsewhere before this fragment loads.
     */
    private Call<DevNewsFInalResponse> getPreviousNewsList() {
        Call<DevNewsFInalResponse> call;

        // A missing or unknown type falls back to the previous main feed, as in getNewsList.
        String newsType = bundle.getString("newsType");
        if (newsType != null && newsType.equals("MainNews")) {
            DevPreviousNewsHolder.mainNewsIds.clear();
            call = networkService.getPreviousMainNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("GujaratNews")) {
            DevPreviousNewsHolder.gujaratNewsIds.clear();
            call = networkService.getPreviousGujaratNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("RajkotNews")) {
            DevPreviousNewsHolder.rajkotNewsIds.clear();
            call = networkService.getPreviousRajkotNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("SaurashtraNews")) {
            DevPreviousNewsHolder.saurashtraNewsIds.clear();
            call = networkService.getPreviousSaurashtraKutchhNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("InternationalNews")) {
            DevPreviousNewsHolder.internationalNewsIds.clear();
            call = networkService.getPreviousInternationalNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("NRINews")) {
            DevPreviousNewsHolder.nriNewsIds.clear();
            call = networkService.getPreviousNriNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("SportNews")) {
            DevPreviousNewsHolder.sportNewsIds.clear();
            call = networkService.getPreviousSportNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("FilmNews")) {
            DevPreviousNewsHolder.filmNewsIds.clear();
            call = networkService.getPreviousFilmNews(DevPreviousNewsHolder.previousNewsDate);
        } else if (newsType != null && newsType.equals("BusinessNews")) {
            DevPreviousNewsHolder.businessNewsIds.clear();
            call = networkService.getPreviousBusinessNews(DevPreviousNewsHolder.previousNewsDate);
        } else {
            DevPreviousNewsHolder.mainNewsIds.clear();
            call = networkService.getPreviousMainNews(DevPreviousNewsHolder.previousNewsDate);
        }

        return call;
    }

    /**
     * Cancels the in-flight request before the views are released. Retrofit then reports onFailure
     * with isCanceled() true, which both callbacks ignore.
     */
    @Override
    public void onDestroyView() {
        if (newsCall != null) {
            newsCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Shows only the no-internet panel and wires its retry button. Because setOnClickListener
     * replaces any earlier listener, calling this repeatedly leaves a single handler.
     */
    private void setNoInternetLayout() {
        newsLayout.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);
        // Retry runs only when an activity is attached and the device reports a connection. If it
        // is still offline, the click does nothing and the panel stays.
        btnRetryNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        // getNews shows the loading layout first; the panel is hidden right after,
                        // while the request is still pending.
                        getNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                } else {
                    // With no activity, the connectivity check cannot run, so the panel is shown
                    // again and its listener re-registered.
                    setNoInternetLayout();
                }
            }
        });
    }

    /**
     * Shows only the no-data panel. Every empty, unsuccessful or failed response ends here, both
     * directly and from the network callbacks.
     */
    private void setNoDataLayout() {
        newsLayout.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        // Same retry rules as the no-internet button: an attached activity and a live connection
        // are required. A fresh request clears and refills the holder list for the category.
        btnRetryNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    if (Internet.isConnected(getActivity())) {
                        getNews();
                        layoutNoData.setVisibility(View.GONE);
                    }
                } else {
                    // Reached only without an attached activity: this switches to the no-internet
                    // panel instead of the no-data one.
                    setNoInternetLayout();
                }
            }
        });
    }
}
