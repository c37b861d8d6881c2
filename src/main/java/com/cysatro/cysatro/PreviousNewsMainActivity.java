/*
 * Shows archived news for one past date. On creation it builds a two-column category grid and a
 * headline list, arranges a banner ad and a Taboola widget, then opens a date picker limited to 1
 * January 2016 through yesterday. Picking a date stores it in PreviousNewsHolder and
 * DevPreviousNewsHolder and writes it with Gujarati digits into the toolbar title. When online, it
 * then starts asynchronous Retrofit requests for home headlines, photo gallery, videos, fatafat
 * news and nine section lists, and each callback writes its results and loaded flags into the
 * static PreviousNewsHolder. Only the home headline callback touches this screen's views, and
 * going back clears the holder.
 */
package com.cysatro.cysatro;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.cysatro.cysatro.adapters.PreviousHomeNewsAdapter;
import com.cysatro.cysatro.adapters.PreviousNewsCategoryAdapter;
import com.cysatro.cysatro.models.DevNewsFInalResponse;
import com.cysatro.cysatro.models.FatafatNewsResponseModel;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.models.PhotoGalleryResponseModel;
import com.cysatro.cysatro.models.VideoNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.PreviousNewsCategoriesHolder;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PreviousNewsMainActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Assigned in onCreate and used later from the ad listener callbacks, which is why it is a
     * field rather than a local.
     */
    TaboolaWidget taboola;
    /**
     * Starts with a fixed title and is rewritten with the chosen date on every pick.
     */
    GujaratiTextView tvToolbarTitle;
    /**
     * Kept as a field because showDatePicker and setHomeNews reach it after onCreate returns. It
     * gets no adapter until home headlines are available.
     */
    RecyclerView homeTopNewsRecyclerView;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_news);
        toolbar = findViewById(R.id.toolbar);
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // Lets the user reopen the picker at any time. Each reopening runs the reset in
        // showDatePicker, so results for the earlier date are dropped before a new one is chosen.
        ImageView ivChangeDate = toolbar.findViewById(R.id.iv_change_date);
        ivChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // The initial title is a fixed Gujarati prefix plus the app name string, bolded through an
        // HTML b tag. onDateSet replaces it with the formatted date.
        tvToolbarTitle.setText(GetFromHtml.
                fromHtml("<b>" + "પાછલા અંકો - " + getResources().getString(R.string.akila_news) + "</b>"));
        setSupportActionBar(toolbar);
        // This toolbar button closes the screen through onBackPressed, so the held archive results
        // are cleared on this path too.
        View closeButton = toolbar.findViewById(R.id.btn_toolbar_menu);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        taboola = findViewById(R.id.taboola_widget);
        RecyclerView categoryRecyclerView = findViewById(R.id.category_recycler_view);
        GridLayoutManager categoryGridLayoutManager =
                new GridLayoutManager(getApplicationContext(), 2);
        // The grid has 2 columns, and only the last two categories take both. For example, with 10
        // categories, positions 0 to 7 pair up into four rows, while positions 8 and 9 each fill a
        // full row.
        categoryGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == (PreviousNewsCategoriesHolder.getCategories().size() - 1) ||
                        position == (PreviousNewsCategoriesHolder.getCategories().size() - 2) ? 2 : 1;
            }
        });
        categoryRecyclerView.setLayoutManager(categoryGridLayoutManager);
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setNestedScrollingEnabled(false);
        // The adapter receives the same list whose size the span lookup reads, so the full-width
        // positions always match the adapter's last two items.
        PreviousNewsCategoryAdapter previousNewsCategoryAdapter =
                new PreviousNewsCategoryAdapter(PreviousNewsCategoriesHolder.getCategories(),
                        R.layout.category_row, getApplicationContext());
        categoryRecyclerView.setAdapter(previousNewsCategoryAdapter);
        homeTopNewsRecyclerView = findViewById(R.id.home_top_recycler_view);
        LinearLayoutManager homeNewsLinearLayoutManager =
                new LinearLayoutManager(getApplicationContext());
        homeTopNewsRecyclerView.setLayoutManager(homeNewsLinearLayoutManager);
        homeTopNewsRecyclerView.setNestedScrollingEnabled(false);
        // Final because the anonymous AdListener below refers to it.
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Both outcomes start the Taboola fetch. Only a successful load also makes the banner
        // visible, so a failed ad leaves the banner in whatever visibility the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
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
            }

            @Override
            public void onAdFailedToLoad(int i) {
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
            }
        });
        // When offline, no ad request is made, so neither callback above runs and Taboola is not
        // fetched from this screen.
        if (Internet.isConnected(getApplicationContext())) adView.loadAd(adRequest);
        // The picker opens as soon as the screen is created, so the user chooses a date before any
        // news is requested.
        showDatePicker();
    }

    /**
     * Builds and shows a picker preselected to yesterday, with a range of 1 January 2016 to
     * yesterday. Any exception raised while building or showing it is caught, and nothing more
     * happens.
     */
    private void showDatePicker() {
        try {
            // Held results are reset before a new date is chosen, and the headline list is told
            // that its list is now empty. setHomeNews reuses held home news whenever
            // isHomeNewsLoaded is set.
            PreviousNewsHolder.clear();
            if (homeTopNewsRecyclerView.getAdapter() != null)
                homeTopNewsRecyclerView.getAdapter().notifyDataSetChanged();
            // yy, mm and dd are today's fields. mm is zero-based, as Calendar months are.
            final Calendar today = Calendar.getInstance();
            int yy = today.get(Calendar.YEAR);
            int mm = today.get(Calendar.MONTH);
            int dd = today.get(Calendar.DAY_OF_MONTH);
            Calendar maxDate = Calendar.getInstance();
            // The upper bound is pushed to the last millisecond of the day so that yesterday can
            // be picked. set(yy, mm, dd - 1) below changes only the date fields and keeps this
            // time. The default lenient Calendar rolls a day of 0 back, so on 1 March the bound
            // becomes the last day of February.
            maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getMaximum(Calendar.HOUR_OF_DAY));
            maxDate.set(Calendar.MINUTE, maxDate.getMaximum(Calendar.MINUTE));
            maxDate.set(Calendar.SECOND, maxDate.getMaximum(Calendar.SECOND));
            maxDate.set(Calendar.MILLISECOND, maxDate.getMaximum(Calendar.MILLISECOND));
            maxDate.set(yy, mm, dd - 1);
            Calendar minDate = Calendar.getInstance();
            // The lower bound is the first millisecond of 1 January 2016. getMinimum returns a
            // field's least possible value, so reading it from maxDate gives the same result as
            // reading it from minDate.
            minDate.set(Calendar.HOUR_OF_DAY, maxDate.getMinimum(Calendar.HOUR_OF_DAY));
            minDate.set(Calendar.MINUTE, maxDate.getMinimum(Calendar.MINUTE));
            minDate.set(Calendar.SECOND, maxDate.getMinimum(Calendar.SECOND));
            minDate.set(Calendar.MILLISECOND, maxDate.getMinimum(Calendar.MILLISECOND));
            minDate.set(2016, Calendar.JANUARY, 1);
            // date picker dialog
            DatePickerDialog datePickerDialog =
                    new DatePickerDialog(PreviousNewsMainActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, hence the +1. Parts are not zero-padded,
                            // so 5 March 2017 becomes "2017-3-5". This string is what every fetch
                            // below sends, and what the grid's screens read from
                            // DevPreviousNewsHolder.
                            String dateYyyyMmDd = String.valueOf(year) + "-" + String.valueOf((monthOfYear + 1)) + "-" + String.valueOf(dayOfMonth);
                            // Both holders receive the same unpadded string, which later fetches
                            // read from PreviousNewsHolder.previousNewsDate.
                            PreviousNewsHolder.previousNewsDate = DevPreviousNewsHolder.previousNewsDate = dateYyyyMmDd;
                            // This is the display form, day first. For 5 March 2017 it gives
                            // "5/3/2017".
                            String newDate = String.valueOf(dayOfMonth)
                                    + "/" + String.valueOf(monthOfYear + 1)
                                    + "/" + String.valueOf(year);
                            // Each ASCII digit is replaced with the Gujarati digit of the same
                            // value. Order does not matter because no replacement produces an
                            // ASCII digit, so "5/3/2017" becomes "૫/૩/૨૦૧૭".
                            newDate = newDate.replace("1", "૧");
                            newDate = newDate.replace("2", "૨");
                            newDate = newDate.replace("3", "૩");
                            newDate = newDate.replace("4", "૪");
                            newDate = newDate.replace("5", "૫");
                            newDate = newDate.replace("6", "૬");
                            newDate = newDate.replace("7", "૭");
                            newDate = newDate.replace("8", "૮");
                            newDate = newDate.replace("9", "૯");
                            newDate = newDate.replace("0", "૦");
                            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>" + newDate + " - " + getResources().getString(R.string.akila_news) + "</b>"));
                            // The Gujarati-digit date is kept next to the request date in the
                            // holder.
                            PreviousNewsHolder.previousNewsDateFormatted = newDate;
                            // When offline, the date is still stored and shown, but nothing is
                            // fetched.
                            if (Internet.isConnected(getApplicationContext())) {
                                // These four read PreviousNewsHolder.previousNewsDate, so the
                                // assignment above must happen before them. The nine section calls
                                // below receive the date directly instead.
                                setHomeNews();
                                getPhotoGallery();
                                getVideoNews();
                                getFatafatNews();
                                // One service instance serves all nine section requests. Each
                                // request is paired with the holder list that its callback fills
                                // in place.
                                NetworkService service = NetworkClient.getClient().create(NetworkService.class);
                                getNews(service.getPreviousMainNews(dateYyyyMmDd), PreviousNewsHolder.mainNews);
                                getNews(service.getPreviousGujaratNews(dateYyyyMmDd), PreviousNewsHolder.gujaratNews);
                                getNews(service.getPreviousRajkotNews(dateYyyyMmDd), PreviousNewsHolder.rajkotNews);
                                getNews(service.getPreviousSaurashtraKutchhNews(dateYyyyMmDd), PreviousNewsHolder.saurashtraKutchhNews);
                                getNews(service.getPreviousInternationalNews(dateYyyyMmDd), PreviousNewsHolder.internationalNews);
                                getNews(service.getPreviousNriNews(dateYyyyMmDd), PreviousNewsHolder.nriNews);
                                getNews(service.getPreviousSportNews(dateYyyyMmDd), PreviousNewsHolder.sportNews);
                                getNews(service.getPreviousFilmNews(dateYyyyMmDd), PreviousNewsHolder.filmNews);
                                getNews(service.getPreviousBusinessNews(dateYyyyMmDd), PreviousNewsHolder.businessNews);
                            }
                        }
                    }, yy, mm, dd - 1);
            // Cancel closes the whole screen, not just the dialog. Because the dialog is made
            // non-cancelable below, the back key cannot dismiss it, so the user must either pick a
            // date or leave.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_NEGATIVE) {
                        onBackPressed();
                    }
                }
            });
            datePickerDialog.setCancelable(false);
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
            datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Takes one of two paths. If home headlines are flagged as held, the list shows
     * homeMainNewsTop; otherwise it requests them when online. The request's callback calls this
     * method again once the flag is set, so the second call takes the first path.
     */
    private void setHomeNews() {
        if (PreviousNewsHolder.isHomeNewsLoaded) {
            PreviousHomeNewsAdapter previousHomeNewsAdapter =
                    new PreviousHomeNewsAdapter(PreviousNewsHolder.homeMainNewsTop,
                            R.layout.news_row, getApplicationContext());
            homeTopNewsRecyclerView.setAdapter(previousHomeNewsAdapter);
        } else if (Internet.isConnected(getApplicationContext())) getHomeMainNews();
    }

    /**
     * Requests home headlines for the stored date. Only a response with success "1" and at least
     * one item changes anything.
     */
    private void getHomeMainNews() {
        Retrofit retrofit = NetworkClient.getClient();
        NetworkService service = retrofit.create(NetworkService.class);
        service.getPreviousHomeMainNews(PreviousNewsHolder.previousNewsDate)
                .enqueue(new Callback<NewsResponseModel>() {
                    @Override
                    public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {
                        if (response.body() != null && response.body().getSuccess() != null &&
                                response.body().getSuccess().equals("1") &&
                                response.body().getNews() != null && response.body().getNews().size() > 0) {
                            // Only the first two items are kept. For a response of 5 items, item 0
                            // becomes the single top entry, item 1 the single bottom entry, and
                            // items 2 to 4 are discarded. With exactly 1 item, the bottom list is
                            // left as it was.
                            PreviousNewsHolder.homeMainNewsTop.clear();
                            PreviousNewsHolder.homeMainNewsTop.add(response.body().getNews().get(0));
                            if (response.body().getNews().size() >= 2) {
                                PreviousNewsHolder.homeMainNewsBottom.clear();
                                PreviousNewsHolder.homeMainNewsBottom.add(response.body().getNews().get(1));
                            }
                            PreviousNewsHolder.isHomeNewsLoaded = true;
                            // The flag is already true here, so this call attaches the adapter and
                            // does not request again.
                            setHomeNews();
                        }
                    }

                    // A failed request leaves the holder and the flags unchanged, and shows
                    // nothing to the user.
                    @Override
                    public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {

                    }
                });
    }

    /**
     * Fills one section list of PreviousNewsHolder in place, the way MainActivity fills NewsHolder:
     * on success "1" with a non-empty list each item is stamped with its index and the list's
     * loaded flag is set.
     */
    private void getNews(Call<DevNewsFInalResponse> call, final List<NewsModel> news) {
        // Every section request shares this callback logic; only the list being filled differs.
        call.enqueue(new Callback<DevNewsFInalResponse>() {
            @Override
            public void onResponse(@NonNull Call<DevNewsFInalResponse> call, @NonNull Response<DevNewsFInalResponse> response) {
                if (response.body() != null && response.body().getSuccess() != null &&
                        response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    // New items are appended to whatever the list already holds, and the positions
                    // are then renumbered across the whole list. For example, 3 items appended to
                    // an empty list get positions 0, 1 and 2.
                    news.addAll(response.body().getNews());
                    for (int i = 0; i < news.size(); i++) {
                        news.get(i).setPosition(i);
                    }
                    // Every section flag is recomputed from its own list on each success, so a
                    // flag turns true once its list holds items, whichever request happens to
                    // finish.
                    PreviousNewsHolder.isMainNewsLoaded = !PreviousNewsHolder.mainNews.isEmpty();
                    PreviousNewsHolder.isGujaratNewsLoaded = !PreviousNewsHolder.gujaratNews.isEmpty();
                    PreviousNewsHolder.isRajkotNewsLoaded = !PreviousNewsHolder.rajkotNews.isEmpty();
                    PreviousNewsHolder.isSaurashtraKutchhNewsLoaded = !PreviousNewsHolder.saurashtraKutchhNews.isEmpty();
                    PreviousNewsHolder.isInternationalNewsLoaded = !PreviousNewsHolder.internationalNews.isEmpty();
                    PreviousNewsHolder.isNriNewsLoaded = !PreviousNewsHolder.nriNews.isEmpty();
                    PreviousNewsHolder.isSportNewsLoaded = !PreviousNewsHolder.sportNews.isEmpty();
                    PreviousNewsHolder.isFilmNewsLoaded = !PreviousNewsHolder.filmNews.isEmpty();
                    PreviousNewsHolder.isBusinessNewsLoaded = !PreviousNewsHolder.businessNews.isEmpty();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DevNewsFInalResponse> call, @NonNull Throwable t) {

            }
        });
    }

    private void getFatafatNews() {
        Retrofit retrofit = NetworkClient.getClient();
        NetworkService service = retrofit.create(NetworkService.class);
        service.getPreviousFatafatNews(PreviousNewsHolder.previousNewsDate)
                .enqueue(new Callback<FatafatNewsResponseModel>() {
                    @Override
                    public void onResponse(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Response<FatafatNewsResponseModel> response) {
                        if (response.body() != null && response.body().getSuccess() != null &&
                                response.body().getSuccess().equals("1") &&
                                response.body().getFatafatNews() != null && response.body().getFatafatNews().size() > 0) {
                            // Unlike getNews, this replaces the holder's list with the response's
                            // list rather than appending, and then stamps positions from 0.
                            PreviousNewsHolder.fatafatNews = response.body().getFatafatNews();
                            for (int i = 0; i < PreviousNewsHolder.fatafatNews.size(); i++) {
                                PreviousNewsHolder.fatafatNews.get(i).setPosition(i);
                            }
                            PreviousNewsHolder.isFatafatNewsLoaded = true;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<FatafatNewsResponseModel> call, @NonNull Throwable t) {

                    }
                });
    }

    private void getPhotoGallery() {
        Retrofit retrofit = NetworkClient.getClient();
        NetworkService service = retrofit.create(NetworkService.class);
        service.getPreviousPhotoGallery(PreviousNewsHolder.previousNewsDate)
                .enqueue(new Callback<PhotoGalleryResponseModel>() {
                    @Override
                    public void onResponse(@NonNull Call<PhotoGalleryResponseModel> call, @NonNull Response<PhotoGalleryResponseModel> response) {
                        if (response.body() != null && response.body().getSuccess() != null &&
                                response.body().getSuccess().equals("1") &&
                                response.body().getPhotoGallery() != null && response.body().getPhotoGallery().size() > 0) {
                            // The gallery list is likewise replaced by the response's list, and
                            // each photo is stamped with its index.
                            PreviousNewsHolder.photoGallery = response.body().getPhotoGallery();
                            for (int i = 0; i < PreviousNewsHolder.photoGallery.size(); i++) {
                                PreviousNewsHolder.photoGallery.get(i).setPosition(i);
                            }
                            PreviousNewsHolder.isPhotoGalleryLoaded = true;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PhotoGalleryResponseModel> call, @NonNull Throwable t) {

                    }
                });
    }

    private void getVideoNews() {
        Retrofit retrofit = NetworkClient.getClient();
        NetworkService service = retrofit.create(NetworkService.class);
        service.getPreviousVideoNews(PreviousNewsHolder.previousNewsDate)
                .enqueue(new Callback<VideoNewsResponseModel>() {
                    @Override
                    public void onResponse(@NonNull Call<VideoNewsResponseModel> call, @NonNull Response<VideoNewsResponseModel> response) {
                        if (response.body() != null && response.body().getSuccess() != null &&
                                response.body().getSuccess().equals("1") &&
                                response.body().getVideos() != null && response.body().getVideos().size() > 0) {
                            // Videos are stored as received, without position stamping.
                            PreviousNewsHolder.videoNews = response.body().getVideos();
                            PreviousNewsHolder.isVideoNewsLoaded = true;
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VideoNewsResponseModel> call, @NonNull Throwable t) {

                    }
                });
    }

    /**
     * Held archive results are cleared before the normal back handling finishes the screen. The
     * Cancel button and the toolbar close button also come through here.
     */
    @Override
    public void onBackPressed() {
        PreviousNewsHolder.clear();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // The crash handler is installed again on every resume, before the superclass resume runs.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
