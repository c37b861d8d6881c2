/*
 * Shows one earlier news item, the first one in a list fetched for the date held in
 * DevPreviousNewsHolder.previousNewsDate. onCreate binds the views and applies the font size, then
 * starts the fetch only when the device is online and the "NewsType" extra is "TantriSthaneThi".
 * The list callback fills the header and the NewsId, Title, GredLineBelow and Link fields, then
 * requests the item's detail by id. The detail callback fills the image, body and time and wires
 * the favorite and share buttons, which read those fields later. The offline and no-data panels
 * each carry a retry button that runs the same fetch again.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.NewsDetailResponseModel;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.DisplayingNews;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The four string fields NewsId, Title, GredLineBelow and Link are written by the list callback
 * and read by the favorite and share click handlers. The list request therefore has to finish
 * before either button does anything useful.
 */
public class PreviousOtherNewsActivity extends AppCompatActivity {

    /**
     * Paired with NewsId as the key for every favorite lookup, add and delete. It equals the type
     * set on DisplayingNews in the list callback, so a stored favorite and later checks use the
     * same key pair.
     */
    String NewsType = "Tantri Sthanethi";
    String NewsId, Title, GredLineBelow, Link;

    LinearLayout layoutNews;
    CardView cvNewsDetail, cvNewsHeaderLayout;
    ImageView ivNewsImage, ivFavorite;
    GujaratiTextView tvNewsGredlineAbove, tvNewsTitle, tvNewsGredlineBelow, tvNewsTime, tvNewsContent1;
    ProgressBar loadingView;
    LinearLayout newsContentLayout, layoutShareFavourite;
    SharedPreferences settingsPreferences;
    LinearLayout layoutFavourite, layoutShare;

    /**
     * Views are bound and sized here before any network call, because both callbacks write into
     * these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_news);

        // Only the "fontSize" entry is read from these preferences, further down in this method.
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);
        layoutNews = findViewById(R.id.layout_other_news);
        // Starting the fields at "" means the share handler's Link.equals("") and the favorite key
        // never see null, even when the response leaves a field out.
        NewsId = "";
        Title = "";
        GredLineBelow = "";
        Link = "";

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own back button is routed to onBackPressed, the same as the home item in
        // onOptionsItemSelected.
        View toolbarView = toolbar.findViewById(R.id.btn_toolbar_back);
        toolbarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutShareFavourite = findViewById(R.id.layout_share_favorite);
        layoutFavourite = findViewById(R.id.layout_favorite);
        layoutShare = findViewById(R.id.layout_share);

        GujaratiTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // The title is replaced only for this one type. Any other value keeps whatever title the
        // layout defines.
        if (getIntent().getStringExtra("NewsType").equals("TantriSthaneThi")) {
            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>તંત્રી સ્થાને થી</b>"));
        }

        setSupportActionBar(toolbar);

        // This banner stays as the layout defines it until its listener makes it visible. It is
        // only requested in the online branch below.
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        ivFavorite = findViewById(R.id.iv_favorite);
        tvNewsGredlineAbove = findViewById(R.id.tv_news_gredline_above);
        tvNewsTitle = findViewById(R.id.tv_news_title);
        tvNewsGredlineBelow = findViewById(R.id.tv_news_gredline_below);
        tvNewsTime = findViewById(R.id.tv_news_time);
        ivNewsImage = findViewById(R.id.news_image);
        tvNewsContent1 = findViewById(R.id.tv_news_content_1);
        loadingView = findViewById(R.id.loading_view);
        newsContentLayout = findViewById(R.id.news_content_layout);
        cvNewsDetail = findViewById(R.id.cv_news_detail);
        cvNewsHeaderLayout = findViewById(R.id.layout_news_header);

        // getDimension returns pixels, so the sizes are applied with COMPLEX_UNIT_PX to avoid a
        // second scaling. "small" makes the body text small and the title medium, "regular" makes
        // everything medium, and "large" makes everything large. Any other stored value matches no
        // case and keeps the sizes from the layout.
        switch (settingsPreferences.getString("fontSize", "regular")) {
            case "small":
                tvNewsGredlineAbove.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                tvNewsGredlineBelow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                tvNewsContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                break;
            case "regular":
                tvNewsGredlineAbove.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                tvNewsGredlineBelow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                tvNewsContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                break;
            case "large":
                tvNewsGredlineAbove.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                tvNewsGredlineBelow.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                tvNewsContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                break;
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // When offline at start, neither the list request nor the banner ad is sent. Only the
        // offline panel with its retry appears.
        if (Internet.isConnected(getApplicationContext())) {
            if (getIntent().getStringExtra("NewsType").equals("TantriSthaneThi")) {
                getTantriSthaneThiNews();
            }
            adView.loadAd(adRequest);
        } else {
            setNoInternetLayout();
        }
    }

    /**
     * Runs as two chained asynchronous requests: the list for a date, then the detail of the first
     * list item. Each call builds a fresh service from NetworkClient, so a retry repeats the whole
     * chain.
     */
    private void getTantriSthaneThiNews() {
        NetworkService service = NetworkClient.getClient().create(NetworkService.class);
        // The date is read from the static holder when the request is made, so a retry uses
        // whatever value it holds at that moment.
        Call<NewsResponseModel> call = service.getPreviousTantriSthaneThiNews(DevPreviousNewsHolder.previousNewsDate);

        call.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> response) {
                try {
                    final NewsResponseModel newsResponseModel = response.body();
                    if (newsResponseModel != null) {
                        // Only success "1" with a non-empty news list counts. Anything else,
                        // a null body included, shows the no-data layout.
                        if (newsResponseModel.getSuccess() != null && newsResponseModel.getSuccess().equals("1")) {
                            if (newsResponseModel.getNews() != null && newsResponseModel.getNews().size() > 0) {

                                // The title is parsed as bold HTML with "<br />" tags removed
                                // first. A null or empty title hides the view instead of showing a
                                // blank line.
                                if (newsResponseModel.getNews().get(0).getNewsTitle() != null && !newsResponseModel.getNews().get(0).getNewsTitle().equals("")) {
                                    tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + newsResponseModel.getNews().get(0).getNewsTitle().replace("<br />", "") + "</b>"));
                                } else {
                                    tvNewsTitle.setVisibility(View.GONE);
                                }

                                // Collects the fields that addFavorite will store. Each missing
                                // field is stored as "" rather than null.
                                final DisplayingNews displayingNews = new DisplayingNews();
                                // NewsId is changed only when the item has an id. Otherwise it
                                // keeps its earlier value, "" on a first load.
                                if (newsResponseModel.getNews().get(0).getNewsId() != null) {
                                    NewsId = newsResponseModel.getNews().get(0).getNewsId();
                                }
                                if (newsResponseModel.getNews().get(0).getNewsDate() != null) {
                                    displayingNews.setDate(newsResponseModel.getNews().get(0).getNewsDate());
                                } else {
                                    displayingNews.setDate("");
                                }
                                if (newsResponseModel.getNews().get(0).getNewsId() != null) {
                                    displayingNews.setNewsId(newsResponseModel.getNews().get(0).getNewsId());
                                } else {
                                    displayingNews.setNewsId("");
                                }

                                if (newsResponseModel.getNews().get(0).getNewsTitle() != null) {
                                    Title = newsResponseModel.getNews().get(0).getNewsTitle();
                                    displayingNews.setTitle(newsResponseModel.getNews().get(0).getNewsTitle());
                                } else {
                                    displayingNews.setTitle("");
                                }

                                // The Taboola widget is pointed at the item's link and asked to
                                // fetch only when a link exists. Without one, Link stays as it was
                                // and the share text leaves out the link line.
                                if (newsResponseModel.getNews().get(0).getNewsLink() != null) {
                                    displayingNews.setLink(newsResponseModel.getNews().get(0).getNewsLink());
                                    Link = newsResponseModel.getNews().get(0).getNewsLink();

                                    TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                                    taboolaWidget.setPageUrl(newsResponseModel.getNews().get(0).getNewsLink());
                                    taboolaWidget.setInterceptScroll(true);
                                    taboolaWidget.fetchContent();
                                } else {
                                    displayingNews.setLink("");
                                }

                                if (newsResponseModel.getNews().get(0).getNewsGredlineAbove() != null) {
                                    displayingNews.setGredlineAbove(newsResponseModel.getNews().get(0).getNewsGredlineAbove());
                                } else {
                                    displayingNews.setGredlineAbove("");
                                }

                                if (newsResponseModel.getNews().get(0).getNewsGredlineBelow() != null) {
                                    GredLineBelow = newsResponseModel.getNews().get(0).getNewsGredlineBelow();
                                    displayingNews.setGredlineBelow(newsResponseModel.getNews().get(0).getNewsGredlineBelow());
                                } else {
                                    displayingNews.setGredlineBelow("");
                                }

                                // No image or video is copied into the favorite record. The detail
                                // image loaded later goes only to the screen.
                                displayingNews.setNewsType("Tantri Sthanethi");
                                displayingNews.setImage("");
                                displayingNews.setImage2("");
                                displayingNews.setVideo("");
                                displayingNews.setVideoType("");

                                // The two gredlines follow the same rule as the title: bold, "<br
                                // />" removed, and hidden when null or empty.
                                if (newsResponseModel.getNews().get(0).getNewsGredlineAbove() != null && !newsResponseModel.getNews().get(0).getNewsGredlineAbove().equals("")) {
                                    tvNewsGredlineAbove.setText(GetFromHtml.fromHtml("<b>" + newsResponseModel.getNews().get(0).getNewsGredlineAbove().replace("<br />", "") + "</b>"));
                                } else {
                                    tvNewsGredlineAbove.setVisibility(View.GONE);
                                }
                                if (newsResponseModel.getNews().get(0).getNewsGredlineBelow() != null && !newsResponseModel.getNews().get(0).getNewsGredlineBelow().equals("")) {
                                    tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + newsResponseModel.getNews().get(0).getNewsGredlineBelow().replace("<br />", "") + "</b>"));
                                } else {
                                    tvNewsGredlineBelow.setVisibility(View.GONE);
                                }

                                // The header is shown before the detail arrives. The loading view
                                // stays up until the detail callback or its failure hides it.
                                findViewById(R.id.layout_news_detail).setVisibility(View.VISIBLE);
                                cvNewsHeaderLayout.setVisibility(View.VISIBLE);

                                // Connectivity is checked again before the second request. If the
                                // check fails here, no detail is requested and the views set above
                                // stay as they are.
                                if (Internet.isConnected(getApplicationContext())) {
                                    NetworkService newsService = NetworkClient.getClient().create(NetworkService.class);
                                    Call<NewsDetailResponseModel> newsCall = newsService.getTantriSthaneThNewsDetail(newsResponseModel.getNews().get(0).getNewsId());

                                    newsCall.enqueue(new Callback<NewsDetailResponseModel>() {
                                        @Override
                                        public void onResponse(@NonNull Call<NewsDetailResponseModel> call, @NonNull final Response<NewsDetailResponseModel> response) {
                                            layoutNews.setFocusable(false);

                                            // Posting defers the ad insertion to the UI thread's
                                            // queue, after the current callback returns. addView
                                            // at index 2 needs layoutNews to hold at least two
                                            // children already, otherwise it throws and the catch
                                            // below ends the insertion.
                                            layoutNews.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Each detail response builds and inserts one new
                                                        // medium-rectangle ad view, separate from the banner
                                                        // loaded in onCreate.
                                                        final AdView adView = new AdView(PreviousOtherNewsActivity.this);
                                                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                                        LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                                        adViewParams.gravity = Gravity.CENTER;
                                                        // setMargins takes pixels, so the ad gets 15 px
                                                        // above and below whatever the screen density.
                                                        adViewParams.setMargins(0, 15, 0, 15);
                                                        adView.setLayoutParams(adViewParams);
                                                        // The ad starts hidden and is shown only by
                                                        // onAdLoaded, so a failed ad leaves no empty box in
                                                        // the list.
                                                        adView.setVisibility(View.GONE);

                                                        if (adView.hasFocus()) {
                                                            adView.clearFocus();
                                                        }

                                                        AdRequest.Builder adRequest = new AdRequest.Builder();

                                                        layoutNews.addView(adView, 2);
                                                        adView.setAdListener(new AdListener() {
                                                            @Override
                                                            public void onAdLoaded() {
                                                                super.onAdLoaded();
                                                                adView.setVisibility(View.VISIBLE);
                                                            }
                                                        });

                                                        adView.loadAd(adRequest.build());
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                            // This callback runs after the outer try has already
                                            // returned, so nothing here is caught by it. A null
                                            // body or an empty detail list only clears the
                                            // loading view.
                                            if (response.body() == null || response.body().getNewsDetail() == null || response.body().getNewsDetail().isEmpty()) {
                                                loadingView.setVisibility(View.GONE);
                                                return;
                                            }
                                            // A non-empty image URL is loaded with a placeholder.
                                            // The view is shown on success and hidden on error,
                                            // and with no URL it is hidden straight away.
                                            if (response.body().getNewsDetail().get(0).getNewsContentImage1() != null && !response.body().getNewsDetail().get(0).getNewsContentImage1().equals("")) {
                                                Picasso.with(getApplicationContext())
                                                        .load(response.body().getNewsDetail().get(0).getNewsContentImage1())
                                                        .placeholder(R.drawable.akila_place_holder)
                                                        .into(ivNewsImage, new com.squareup.picasso.Callback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                ivNewsImage.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onError() {
                                                                ivNewsImage.setVisibility(View.GONE);
                                                            }
                                                        });
                                            } else {
                                                ivNewsImage.setVisibility(View.GONE);
                                            }
                                            if (response.body().getNewsDetail().get(0).getNewsContent() != null && !response.body().getNewsDetail().get(0).getNewsContent().equals("")) {
                                                // Line breaks and empty "<p>&nbsp;</p>" paragraphs
                                                // are removed before parsing, and the result is
                                                // trimmed so no blank lines lead or trail the text.
                                                // The stored copy at the next step drops only the
                                                // empty paragraphs.
                                                String content = String.valueOf(GetFromHtml.fromHtml(response.body().getNewsDetail().get(0).getNewsContent().replace("<br />", "").replace("<p>&nbsp;</p>", "")));
                                                // Trimming removes the leading and trailing
                                                // whitespace that the HTML parse leaves around
                                                // paragraphs.
                                                tvNewsContent1.setText(content.trim());
                                                tvNewsContent1.setVisibility(View.VISIBLE);
                                                // The share and favorite row appears only when there
                                                // is body text. Those click listeners are also set
                                                // only in this branch, so an item without content
                                                // has neither button wired.
                                                layoutShareFavourite.setVisibility(View.VISIBLE);

                                                displayingNews.setContent(response.body().getNewsDetail().get(0).getNewsContent().replace("<p>&nbsp;</p>", ""));

                                                // The database is asked once here to set the
                                                // starting icon. A stored item shows the filled
                                                // heart, and otherwise the icon keeps its layout
                                                // default.
                                                final DatabaseHandler databaseHandler = new DatabaseHandler(getApplicationContext());
                                                if (databaseHandler.checkFavorite(NewsId, NewsType)) {
                                                    ivFavorite.setImageResource(R.drawable.ic_favorite_white_48dp);
                                                }

                                                layoutFavourite.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Each click checks the database again instead of
                                                        // keeping a flag, so the icon follows the stored
                                                        // row. For example, if the item is not stored, one
                                                        // click adds it and shows the filled heart, and the
                                                        // next click deletes it and shows the border heart.
                                                        if (!databaseHandler.checkFavorite(NewsId, NewsType)) {
                                                            databaseHandler.addFavorite(displayingNews);
                                                            ivFavorite.setImageResource(R.drawable.ic_favorite_white_48dp);
                                                        } else {
                                                            databaseHandler.deleteFavorite(NewsId, NewsType);
                                                            ivFavorite.setImageResource(R.drawable.ic_favorite_border_white_48dp);
                                                        }
                                                    }
                                                });

                                                layoutShare.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The share text is a dated heading, then Title and
                                                        // GredLineBelow, then the link line when Link is
                                                        // non-empty, then a fixed app download line, with
                                                        // blank lines between parts. The date comes from the
                                                        // detail response captured by this callback.
                                                        String title = "તંત્રી સ્થાને થી, તા. " + response.body().getNewsDetail().get(0).getNewsDate();

                                                        String newsContent = title.concat("\n\n");

                                                        // fromHtml returns a styled Spanned. Concatenating
                                                        // it with a String keeps only its text, so the bold
                                                        // tags leave plain text in the shared message.
                                                        newsContent = newsContent.concat(GetFromHtml.fromHtml("<b>" + Title + "</b>") + "\n\n");

                                                        newsContent = newsContent.concat(GetFromHtml.fromHtml("<b>" + GredLineBelow + "</b>") + "\n\n");

                                                        if (!Link.equals(""))
                                                            newsContent = newsContent.concat("વધુ સમાચારો વાંચો અમારી વેબસાઈટ પર :\n" + Link + "\n\n");

                                                        newsContent = newsContent.concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો news.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://download.example/app");

                                                        // A plain-text ACTION_SEND intent is started
                                                        // directly with no chooser, so the system decides
                                                        // which app receives it.
                                                        Intent sharingIntent = new Intent();
                                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                                        sharingIntent.setType("text/plain");
                                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, newsContent);
                                                        startActivity(sharingIntent);
                                                    }
                                                });
                                            } else {
                                                tvNewsContent1.setVisibility(View.GONE);
                                            }
                                            // Any non-null time is wrapped in parentheses, so
                                            // "10:30" becomes "(10:30)" and an empty string
                                            // becomes "()". Only a null time hides the view.
                                            if (response.body().getNewsDetail().get(0).getNewsTime() != null) {
                                                tvNewsTime.setText(String.format("(%s)", response.body().getNewsDetail().get(0).getNewsTime()));
                                                tvNewsTime.setVisibility(View.VISIBLE);
                                            } else {
                                                tvNewsTime.setVisibility(View.GONE);
                                            }
                                            // A null detail field counts as empty. The card is
                                            // hidden only when every one of the three is null or
                                            // the empty string.
                                            if (TextUtils.isEmpty(response.body().getNewsDetail().get(0).getNewsContent()) && TextUtils.isEmpty(response.body().getNewsDetail().get(0).getNewsContent2()) && TextUtils.isEmpty(response.body().getNewsDetail().get(0).getNewsContentImage2())) {
                                                cvNewsDetail.setVisibility(View.GONE);
                                            }
                                            // The loading view is cleared here, on an empty
                                            // detail and on a detail failure.
                                            loadingView.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<NewsDetailResponseModel> call, @NonNull Throwable t) {
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            } else {
                                setNoDataLayout();
                            }
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }
                } catch (Exception e) {
                }
            }

            // A failed list request shows the offline panel with its retry.
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
                setNoInternetLayout();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item acts like back, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the offline panel and hides the detail area. setOnClickListener replaces any earlier
     * listener, so repeated calls leave a single retry handler.
     */
    private void setNoInternetLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_news_detail).setVisibility(View.GONE);

        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline the retry does nothing. When online, it starts a new fetch
                // and shows the detail area at once, before that fetch returns.
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("NewsType").equals("TantriSthaneThi")) {
                        getTantriSthaneThiNews();
                    }

                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.layout_news_detail).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides both the offline panel and the detail area, so at most one of the two status panels is
     * visible.
     */
    private void setNoDataLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_news_detail).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_retry_no_data).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry acts only when online. It hides both status panels and shows the
                // detail area before the new list response arrives, and that response may bring
                // the no-data panel back.
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("NewsType").equals("TantriSthaneThi")) {
                        getTantriSthaneThiNews();
                    }

                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.layout_news_detail).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Installed on every resume, before super.onResume, replacing the process-wide default
        // handler with one built from this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
