/*
 * Shows a list of short news items, either current or from a past date, in a RecyclerView inside a
 * scroll view, followed by a Taboola widget. onCreateView sets up the views and calls getNews when
 * online. getNews asks getNewsList which request to make, based on the fragment arguments. On a
 * valid reply it numbers the items, inserts ad placeholder models in place, and shows the list.
 * Failures and empty replies go to the no-data state, and both error states have retry buttons
 * that call getNews again.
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
import com.cysatro.cysatro.adapters.DevFatafatNewsAdapter;
import com.cysatro.cysatro.models.FatafatNewsModel;
import com.cysatro.cysatro.models.FatafatNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.widgets.GujaratiButton;
import com.cysatro.cysatro.utils.DevNewsHolder;
import com.taboola.android.TaboolaWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevFatafatNewsFragment extends Fragment {

    GujaratiButton btnRetryNoInternet, btnRetryNoData;
    private RecyclerView newsRecyclerView;
    LinearLayoutManager linearLayoutManager;
    DevFatafatNewsAdapter newsAdapter;
    TaboolaWidget taboola;
    /**
     * Fragment arguments, read on every fetch by getNewsList; they must be present, since
     * getNewsList dereferences this field.
     */
    Bundle bundle;

    NestedScrollView newsLayout;
    LinearLayout layoutNoInternet, layoutLoading, layoutNoData;
    NetworkService networkService;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle = getArguments();
        View view = inflater.inflate(R.layout.fragment_dev_fatafat_news, container, false);
        btnRetryNoInternet = view.findViewById(R.id.btn_retry_no_internet);
        btnRetryNoData = view.findViewById(R.id.btn_retry_no_data);
        newsRecyclerView = view.findViewById(R.id.news_recycler_view);
        newsLayout = view.findViewById(R.id.news_layout);
        layoutNoInternet = view.findViewById(R.id.no_internet_layout);
        layoutLoading = view.findViewById(R.id.layout_loading);
        layoutNoData = view.findViewById(R.id.no_data_layout);
        newsRecyclerView.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        newsRecyclerView.setLayoutManager(linearLayoutManager);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        networkService = NetworkClient.getClient().create(NetworkService.class);
        taboola = view.findViewById(R.id.taboola_widget);
        // With no attached activity nothing is loaded, and the panels keep the visibility set in
        // the layout.
        if (getActivity() != null) {
            if (Internet.isConnected(getActivity())) {
                getNews();
            }
            else {
                setNoInternetLayout();
            }
        }
        return view;
    }

    private void getNews() {
        // Only turns the loading view on; the error panels are hidden by the retry handlers that
        // call this method, and newsLayout is shown only on success.
        layoutLoading.setVisibility(View.VISIBLE);
        getNewsList().enqueue(new Callback<FatafatNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Response<FatafatNewsResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")
                    ) {
                        if (response.body().getFatafatNews() != null && response.body().getFatafatNews().size() > 0) {
                            // Numbered before the placeholders are added, so a position is the
                            // item's index among real news only.
                            for (int i = 0; i < response.body().getFatafatNews().size(); i++) {
                                response.body().getFatafatNews().get(i).setPosition(i);
                            }

                            // Insert ad placeholder items
                            for (int i = 0; i <= response.body().getFatafatNews().size(); i += DevNewsHolder.ITEMS_PER_AD) {
                                // Each placeholder is an empty model flagged as an ad, inserted
                                // into the response list itself. The bound grows with each
                                // insertion: if the interval were 2 with 3 items, inserting at 0,
                                // 2, 4 and 6 gives ad,n0,ad,n1,ad,n2,ad, and 8 > 7 stops.
                                FatafatNewsModel fatafatNewsModel = new FatafatNewsModel();
                                fatafatNewsModel.setAd(true);
                                response.body().getFatafatNews().add(i,fatafatNewsModel);
                            }

                            // The adapter receives the list with news items and ad placeholders
                            // mixed together.
                            newsAdapter = new DevFatafatNewsAdapter(response.body().getFatafatNews(),getActivity());
                            newsRecyclerView.setAdapter(newsAdapter);
                            newsLayout.setVisibility(View.VISIBLE);
                            taboola.setInterceptScroll(true);
                            // The page URL is set before fetchContent, so the Taboola content
                            // request uses it.
                            taboola.setPageUrl("https://www.news-site.example/Fatafat_news");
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

                // Runs after every branch of the response, so the loading view is hidden whether
                // the list or the no-data state is shown.
                layoutLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Throwable t) {
                layoutLoading.setVisibility(View.GONE);
                setNoDataLayout();
            }
        });

    }
    /**
     * Picks the request: only an isPreviousNews value of exactly "No" fetches current news. Any
     * other value, or a missing entry, fetches the news for
     * DevPreviousNewsHolder.previousNewsDate.
     */
    private Call<FatafatNewsResponseModel> getNewsList() {
        String isPreviousNews = bundle.getString("isPreviousNews");
        if (isPreviousNews != null && isPreviousNews.equals("No")) {
            return networkService.getFatafatNews();
        } else {
            return networkService.getPreviousFatafatNews(DevPreviousNewsHolder.previousNewsDate);
        }
    }

    /**
     * Retry refetches only when online and then hides this panel, because getNews does not.
     * Without an attached activity it just shows this state again.
     */
    private void setNoInternetLayout() {
        newsLayout.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);
        btnRetryNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null) {
                    if (Internet.isConnected(getActivity())) {
                        getNews();
                        layoutNoInternet.setVisibility(View.GONE);
                    }
                } else {
                    setNoInternetLayout();
                }
            }
        });
    }

    /**
     * Same retry rules as the no-internet state, but here the no-data panel is hidden after
     * getNews is started.
     */
    private void setNoDataLayout() {
        newsLayout.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        btnRetryNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null) {
                    if (Internet.isConnected(getActivity())) {
                        getNews();
                        layoutNoData.setVisibility(View.GONE);
                    }
                } else {
                    setNoInternetLayout();
                }
            }
        });
    }
}
