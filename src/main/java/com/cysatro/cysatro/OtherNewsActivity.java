/*
 * Shows one editorial news item: the toolbar title comes from the "newsType" intent extra, and
 * text sizes come from the saved "fontSize" preference. When online and the type is
 * "TantriSthaneThi", the screen fetches in two chained Retrofit steps. A list call supplies the
 * first item's header fields and a DisplayingNews record. A detail call keyed by that item's id
 * then fills the image, body and time, and wires the favorite and share buttons. The fields
 * NewsId, Title, GredLineBelow and Link are filled by the first callback and read later by the
 * click listeners. Retry buttons on the no-internet and no-data layouts run the fetch again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.models.NewsDetailResponseModel;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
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
 * Activity for one editorial item; its state lives in the view fields and the strings below, which
 * the network callbacks and click listeners share.
 */
public class OtherNewsActivity extends AppCompatActivity {
    /**
     * Only the "fontSize" key is read from these preferences, once, in onCreate.
     */
    SharedPreferences settingsPreferences;
    /**
     * NewsType never changes and, with NewsId, is the key for favorite lookups and deletes; it
     * matches the type written into DisplayingNews, so stored favorites can be found again.
     */
    String NewsId, Title, GredLineBelow, Link, NewsType = "Tantri Sthanethi";
    GujaratiTextView tvNewsGredlineAbove, tvNewsTitle, tvNewsGredlineBelow, tvNewsTime, tvNewsContent1;
    ImageView ivNewsImage, ivFavorite;
    LinearLayout layoutFavourite, layoutShare, layoutShareFavourite, newsContentLayout, layoutNews;
    ProgressBar loadingView;
    CardView cvNewsDetail, cvNewsHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_news);
        // Opened before the text views are sized, because the font-size switch below reads from
        // it.
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);
        layoutNews = findViewById(R.id.layout_other_news);
        Toolbar toolbar = findViewById(R.id.toolbar);
        View btnBack = toolbar.findViewById(R.id.btn_toolbar_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // These start as empty strings, not null, because the share listener calls Link.equals("")
        // and the favorite check uses NewsId, possibly before a value has been copied from the
        // response.
        NewsId = "";
        Title = "";
        GredLineBelow = "";
        Link = "";
        GujaratiTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        ivFavorite = findViewById(R.id.iv_favorite);
        // Only two extra values are recognized; any other value leaves the toolbar title as the
        // layout defines it.
        if (getIntent().getStringExtra("newsType").equals("YeSuchHain"))
            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>" + "યે સચ હૈ" + "</b>"));
        else if (getIntent().getStringExtra("newsType").equals("TantriSthaneThi"))
            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>" + "તંત્રી સ્થાને થી" + "</b>"));
        // The banner is requested only when the device is online; the listener set below makes it
        // visible once an ad has actually loaded.
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        layoutShareFavourite = findViewById(R.id.layout_share_favorite);
        layoutFavourite = findViewById(R.id.layout_favorite);
        layoutShare = findViewById(R.id.layout_share);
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

        // Maps the saved size to pixel dimensions. "small" uses textSmall for both gradlines and
        // the body, but textMedium for the title; "regular" uses textMedium everywhere; "large"
        // uses textLarge everywhere. An unknown value matches no case, so the layout's sizes stay.
        switch (settingsPreferences.getString("fontSize", "regular")) {
            case "small":
                // getDimension returns pixels, which is why the unit passed is COMPLEX_UNIT_PX
                // rather than SP.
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

        // Reveals the banner only after a successful load, so no empty ad space shows while a
        // request is pending or when it fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Connectivity is checked once here. The news fetch runs only for "TantriSthaneThi", while
        // the banner ad is requested for any type whenever the device is online.
        if (Internet.isConnected(getApplicationContext())) {
            if (getIntent().getStringExtra("newsType").equals("TantriSthaneThi"))
                getTantriSthaneThiNews();
            adView.loadAd(adRequest);
        } else {
            setNoInternetLayout();
        }

    }

    /**
     * Treats the toolbar home arrow like the back key, then still lets the superclass handle the
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * First stage of the load: fetches the item list, then, on success, starts the detail request
     * for the first item. Any list-level problem ends in setNoDataLayout.
     */
    private void getTantriSthaneThiNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getTantriSthaneThiNews();

        // enqueue runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so the views can be touched directly inside them.
        call.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull Response<NewsResponseModel> newsResponse) {
                // The whole handler is wrapped in a try block, so an exception thrown partway
                // leaves the screen in whatever state the earlier steps produced.
                try {
                    if (newsResponse.body() != null) {
                        // The response counts as success only when the flag is exactly the string
                        // "1"; any other value, or null, leads to the no-data layout.
                        if (newsResponse.body().getSuccess() != null && newsResponse.body().getSuccess().equals("1")) {
                            if (newsResponse.body().getNews() != null && newsResponse.body().getNews().size() > 0) {

                                // Only the first list entry is used. Its title has "<br />" tags
                                // removed and is wrapped in bold before parsing; a null or empty
                                // title hides the view instead.
                                if (newsResponse.body().getNews().get(0).getNewsTitle() != null && !newsResponse.body().getNews().get(0).getNewsTitle().equals(""))
                                    tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + newsResponse.body().getNews().get(0).getNewsTitle().replace("<br />", "") + "</b>"));
                                else
                                    tvNewsTitle.setVisibility(View.GONE);

                                // Collects the fields a favorite needs; it is final so the
                                // favorite click listener created in the detail callback can
                                // capture it.
                                final DisplayingNews displayingNews = new DisplayingNews();

                                // NewsId keeps its empty default when the response has no id,
                                // which then becomes the key for favorite checks.
                                if (newsResponse.body().getNews().get(0).getNewsId() != null)
                                    NewsId = newsResponse.body().getNews().get(0).getNewsId();

                                // Each of the following optional fields is stored as "" when it is
                                // null, so the favorite record never holds nulls for these values.
                                if (newsResponse.body().getNews().get(0).getNewsDate() != null)
                                    displayingNews.setDate(newsResponse.body().getNews().get(0).getNewsDate());
                                else
                                    displayingNews.setDate("");

                                if (newsResponse.body().getNews().get(0).getNewsId() != null)
                                    displayingNews.setNewsId(newsResponse.body().getNews().get(0).getNewsId());
                                else
                                    displayingNews.setNewsId("");

                                // Title is kept in a field because the share listener builds its
                                // text from it later.
                                if (newsResponse.body().getNews().get(0).getNewsTitle() != null) {
                                    Title = newsResponse.body().getNews().get(0).getNewsTitle();
                                    displayingNews.setTitle(newsResponse.body().getNews().get(0).getNewsTitle());
                                } else
                                    displayingNews.setTitle("");

                                // The recommendation widget is set up only when the item has a
                                // link; it uses that link as its page URL and intercepts scrolling
                                // within the screen.
                                if (newsResponse.body().getNews().get(0).getNewsLink() != null) {
                                    displayingNews.setLink(newsResponse.body().getNews().get(0).getNewsLink());
                                    Link = newsResponse.body().getNews().get(0).getNewsLink();
                                    TaboolaWidget widget = findViewById(R.id.taboola_widget);
                                    widget.setPageUrl(newsResponse.body().getNews().get(0).getNewsLink());
                                    widget.setInterceptScroll(true);
                                    widget.fetchContent();
                                } else
                                    displayingNews.setLink("");

                                if (newsResponse.body().getNews().get(0).getNewsGredlineAbove() != null)
                                    displayingNews.setGredlineAbove(newsResponse.body().getNews().get(0).getNewsGredlineAbove());
                                else
                                    displayingNews.setGredlineAbove("");

                                // GredLineBelow is kept for the share text as well as for the
                                // favorite record.
                                if (newsResponse.body().getNews().get(0).getNewsGredlineBelow() != null) {
                                    GredLineBelow = newsResponse.body().getNews().get(0).getNewsGredlineBelow();
                                    displayingNews.setGredlineBelow(newsResponse.body().getNews().get(0).getNewsGredlineBelow());
                                } else
                                    displayingNews.setGredlineBelow("");

                                // The type string must equal NewsType so the favorite check
                                // matches this record. The media fields are blanked because this
                                // item type carries no images or video in the record.
                                displayingNews.setNewsType("Tantri Sthanethi");
                                displayingNews.setImage("");
                                displayingNews.setImage2("");
                                displayingNews.setVideo("");
                                displayingNews.setVideoType("");

                                // Like the title: "<br />" is removed, the text is shown bold, and
                                // null or empty hides the line.
                                if (newsResponse.body().getNews().get(0).getNewsGredlineAbove() != null && !newsResponse.body().getNews().get(0).getNewsGredlineAbove().equals(""))
                                    tvNewsGredlineAbove.setText(GetFromHtml.fromHtml("<b>" + newsResponse.body().getNews().get(0).getNewsGredlineAbove().replace("<br />", "") + "</b>"));
                                else
                                    tvNewsGredlineAbove.setVisibility(View.GONE);

                                if (newsResponse.body().getNews().get(0).getNewsGredlineBelow() != null && !newsResponse.body().getNews().get(0).getNewsGredlineBelow().equals(""))
                                    tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + newsResponse.body().getNews().get(0).getNewsGredlineBelow().replace("<br />", "") + "</b>"));
                                else
                                    tvNewsGredlineBelow.setVisibility(View.GONE);

                                // The header is shown before the detail call returns; the loading
                                // view stays up until a detail callback hides it.
                                findViewById(R.id.layout_news_detail).setVisibility(View.VISIBLE);
                                cvNewsHeaderLayout.setVisibility(View.VISIBLE);

                                // Connectivity is checked again before the second request, so the
                                // detail fetch is skipped if the device went offline in between.
                                if (Internet.isConnected(getApplicationContext())) {

                                    NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
                                    // The detail call is keyed by the first item's id, taken
                                    // directly from the response.
                                    Call<NewsDetailResponseModel> detailCall = networkService.getTantriSthaneThNewsDetail(newsResponse.body().getNews().get(0).getNewsId());

                                    detailCall.enqueue(new Callback<NewsDetailResponseModel>() {
                                        @Override
                                        public void onResponse(@NonNull Call<NewsDetailResponseModel> call1, @NonNull final Response<NewsDetailResponseModel> response) {
                                            // Keeps the content container from taking focus, so
                                            // the scroll position is not pulled toward it when
                                            // views are added.
                                            newsContentLayout.setFocusable(false);
                                            // Posting to layoutNews runs the inline ad setup after
                                            // the current layout pass. It is posted on every
                                            // detail response, including empty ones.
                                            layoutNews.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Builds a medium-rectangle ad in code and inserts
                                                        // it at child index 2 of the news layout. Any
                                                        // exception during setup is swallowed, so a failed
                                                        // ad never affects the article.
                                                        final AdView adView = new AdView(OtherNewsActivity.this);
                                                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                                        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                                                        // The margin values are raw pixels: 15 above and 15
                                                        // below.
                                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                                        lp.gravity = Gravity.CENTER;
                                                        lp.setMargins(0, 15, 0, 15);
                                                        adView.setLayoutParams(lp);
                                                        adView.setVisibility(View.GONE);
                                                        if (adView.hasFocus()) {
                                                            adView.clearFocus();
                                                        }
                                                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                                                        // The ad stays hidden inside the news layout until it has loaded
                                                        layoutNews.addView(adView, 2);
                                                        adView.setAdListener(new AdListener() {
                                                            @Override
                                                            public void onAdLoaded() {
                                                                super.onAdLoaded();
                                                                adView.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                                        adView.loadAd(adRequestBuilder.build());
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            });
                                            // With no detail entry, only the spinner is hidden.
                                            // The header stays, and the image, body and time keep
                                            // their layout defaults.
                                            if (response.body() == null || response.body().getNewsDetail() == null || response.body().getNewsDetail().size() == 0) {
                                                loadingView.setVisibility(View.GONE);
                                                return;
                                            }
                                            // The first content image loads through Picasso with a
                                            // placeholder; the view is shown on success and hidden
                                            // on error, and a null or empty URL hides it straight
                                            // away.
                                            if (response.body().getNewsDetail().get(0).getNewsContentImage1() != null && !response.body().getNewsDetail().get(0).getNewsContentImage1().equals("")) {
                                                Picasso
                                                        .with(getApplicationContext())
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
                                            } else
                                                ivNewsImage.setVisibility(View.GONE);

                                            if (response.body().getNewsDetail().get(0).getNewsContent() != null && !response.body().getNewsDetail().get(0).getNewsContent().equals("")) {
                                                // Cleans the body before display by removing "<br
                                                // />" and empty "<p>&nbsp;</p>" paragraphs,
                                                // converting the HTML to text, and trimming. For
                                                // example, "<p>Text</p><p>&nbsp;</p>" becomes
                                                // "<p>Text</p>" and then "Text" once converted and
                                                // trimmed.
                                                String newsContent1 = String.valueOf(GetFromHtml.fromHtml(response.body().getNewsDetail().get(0).getNewsContent().replace("<br />", "").replace("<p>&nbsp;</p>", "")));
                                                tvNewsContent1.setText(newsContent1.trim());
                                                tvNewsContent1.setVisibility(View.VISIBLE);
                                                // The share and favorite bar appears only when there
                                                // is body content to go with it.
                                                layoutShareFavourite.setVisibility(View.VISIBLE);

                                                // The stored content keeps its HTML, including "<br
                                                // />", and drops only the empty paragraphs.
                                                displayingNews.setContent(response.body().getNewsDetail().get(0).getNewsContent().replace("<p>&nbsp;</p>", ""));
                                                // Created once per detail response and shared by the
                                                // initial check and the click listener below.
                                                final DatabaseHandler databaseHandler = new DatabaseHandler(getApplicationContext());

                                                // If the item is already a favorite, the filled icon
                                                // is shown; otherwise the icon the layout defines
                                                // stays.
                                                if (databaseHandler.checkFavorite(NewsId, NewsType)) {
                                                    ivFavorite.setImageResource(R.drawable.ic_favorite_white_48dp);
                                                }

                                                layoutFavourite.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Checks the database on every click instead of
                                                        // caching a flag, so the toggle follows the stored
                                                        // state. The first click adds the record and fills
                                                        // the icon; the next click deletes it by NewsId and
                                                        // NewsType and restores the outline icon.
                                                        if (!databaseHandler.checkFavorite(NewsId, NewsType)) {
                                                            databaseHandler.addFavorite(displayingNews);
                                                            ivFavorite.setImageResource(R.drawable.ic_favorite_white_48dp);
                                                        } else {
                                                            databaseHandler.deleteFavorite(NewsId, NewsType);
                                                            ivFavorite.setImageResource(R.drawable.ic_favorite_border_white_48dp);
                                                        }

                                                    }
                                                });

                                                layoutShare.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Builds the shared text in this order: a fixed
                                                        // heading with the detail date, the bold-parsed
                                                        // title, and the lower gradline. The link and a
                                                        // closing promotional line follow. Title or
                                                        // GredLineBelow can be empty when the response
                                                        // lacked them.
                                                        String share = "તંત્રી સ્થાને થી" + ", તા. " + response.body().getNewsDetail().get(0).getNewsDate();
                                                        share = share.concat("\n\n").concat(GetFromHtml.fromHtml("<b>" + Title + "</b>") + "\n\n");
                                                        share = share.concat(GetFromHtml.fromHtml("<b>" + GredLineBelow + "</b>") + "\n\n");

                                                        // Link stays "" when the item had no link, and in
                                                        // that case the website line is left out.
                                                        if (!Link.equals(""))
                                                            share = share.concat("વધુ સમાચારો વાંચો અમારી વેબસાઈટ પર :\n" + Link + "\n\n");
                                                        share = share.concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો dailynews.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://app-link.example/download");

                                                        // An implicit plain-text send intent, so the system
                                                        // decides which app receives the shared text.
                                                        Intent sendIntent = new Intent();
                                                        sendIntent.setAction(Intent.ACTION_SEND);
                                                        sendIntent.setType("text/plain");
                                                        sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                                                        startActivity(sendIntent);
                                                    }
                                                });

                                            } else {
                                                tvNewsContent1.setVisibility(View.GONE);
                                            }


                                            // The time is shown in parentheses, so a value of
                                            // "10:30" displays as "(10:30)"; a null time hides the
                                            // view.
                                            if (response.body().getNewsDetail().get(0).getNewsTime() != null) {
                                                tvNewsTime.setText(String.format("(%s)", response.body().getNewsDetail().get(0).getNewsTime()));
                                                tvNewsTime.setVisibility(View.VISIBLE);
                                            } else
                                                tvNewsTime.setVisibility(View.GONE);

                                            // The detail card is hidden only when the body, the
                                            // second body and the second image are all empty;
                                            // TextUtils.isEmpty counts null as empty. The first
                                            // image is not part of this test.
                                            if (TextUtils.isEmpty(response.body().getNewsDetail().get(0).getNewsContent()) && TextUtils.isEmpty(response.body().getNewsDetail().get(0).getNewsContent2()) && TextUtils.isEmpty(response.body().getNewsDetail().get(0).getNewsContentImage2()))
                                                cvNewsDetail.setVisibility(View.GONE);

                                            // The spinner is hidden last, after every view has
                                            // been filled in.
                                            loadingView.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<NewsDetailResponseModel> call, @NonNull Throwable t) {
                                            // A failed detail request only removes the spinner;
                                            // the header that was already shown stays visible.
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });
                                }

                            } else {
                                // A successful response with no news entries is treated the same
                                // as a failure.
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

            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
                // Any transport failure of the list call shows the no-data layout, not the
                // no-internet one.
                setNoDataLayout();
            }
        });
    }

    /**
     * Shows the offline layout. The retry button does nothing while the device is still offline;
     * once it is online, the button starts the fetch again and swaps the layouts back. The banner
     * ad is not requested again on retry.
     */
    private void setNoInternetLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_news_detail).setVisibility(View.GONE);

        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())) {
                    // The fetch is restarted only for the "TantriSthaneThi" type; the layouts are
                    // switched back regardless.
                    if (getIntent().getStringExtra("newsType").equals("TantriSthaneThi"))
                        getTantriSthaneThiNews();
                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.layout_news_detail).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the offline and detail layouts and shows the empty-state layout. Each call registers
     * the retry listener again, replacing the previous one.
     */
    private void setNoDataLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_news_detail).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("newsType").equals("TantriSthaneThi"))
                        getTantriSthaneThiNews();
                    // Both error layouts are hidden before the new response arrives. If that fetch
                    // fails again, setNoDataLayout runs again and brings this layout back.
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.layout_news_detail).setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Runs before super.onResume and on every resume. It sets the process-wide default
        // handler, which covers all threads and replaces whatever handler was installed before.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(OtherNewsActivity.this));
        super.onResume();
    }
}
