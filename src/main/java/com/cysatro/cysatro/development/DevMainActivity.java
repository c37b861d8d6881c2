/*
 * Drives the main screen of the development build. On creation it may offer to clear a cache
 * larger than 50 MiB, then builds the category grids for the page and for the navigation drawer.
 * When online, it also loads a banner ad, an interstitial ad, a delayed Taboola feed, the
 * last-update label and the news list. The news list is fetched first and stored in DevNewsHolder
 * with each item's index; only when that succeeds does getHomeNewsItem fetch the featured item,
 * bind it into a card, and map the card's click back to that stored index. The back button opens
 * an exit dialog with its own banner, and checkAppUpdate shows an update prompt driven by values
 * in SettingsPreferences.
 */
package com.cysatro.cysatro.development;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cysatro.cysatro.AboutAkilaAppActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.adapters.CategoryAdapter;
import com.cysatro.cysatro.adapters.MainCategoryAdapter;
import com.cysatro.cysatro.models.DevNewsResponse;
import com.cysatro.cysatro.models.GeneralNoticeResponse;
import com.cysatro.cysatro.models.LastUpdateResponseModel;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.CategoriesHolder;
import com.cysatro.cysatro.utils.DevNewsHolder;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.OtherOptionsHolder;
import com.cysatro.cysatro.widgets.GujaratiCheckBox;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the views and ad objects that asynchronous callbacks write to after onCreate has returned,
 * which is why they are fields rather than locals.
 */
public class DevMainActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Created only in the online branch of onCreate, so it stays null when the device was offline
     * at start; onBackPressed reads it inside its own try so that case does not block the exit.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Opened from SettingsPreferences in onCreate; checkAppUpdate opens the same file again into a
     * local of the same name.
     */
    SharedPreferences settingsPreferences;
    /**
     * Written by the getLastUpdated callback, which can run after onCreate and again after each
     * refresh tap.
     */
    GujaratiTextView tvLastUpdated;
    /**
     * Looked up after the menu button's listener is attached, which works because the listener
     * reads this field only when tapped. It is also passed to both category adapters and is closed
     * after the about screen opens.
     */
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_main);

        // Subscribes this install to the Firebase Cloud Messaging topic named all, every time the
        // activity is created.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);

        // Each setup step sits in its own try with an empty catch, so an exception in one step
        // still lets the later steps run.
        try {
            long cacheSize = getCacheSize();
            // 52428800 bytes is 50 × 1024 × 1024, so the prompt shows once internal plus external
            // cache exceeds 50 MiB; for example, 30 MiB internal plus 25 MiB external gives
            // 57671680 bytes and opens it.
            if (cacheSize > 52428800) {
                final AlertDialog.Builder dialogBuilderPrompt = new AlertDialog.Builder(this);
                View dialogViewPrompt = this.getLayoutInflater().inflate(R.layout.custom_dialog, null);
                dialogBuilderPrompt.setView(dialogViewPrompt);

                final AlertDialog dialog = dialogBuilderPrompt.create();
                dialog.show();
                CardView btnYes = dialogViewPrompt.findViewById(R.id.btn_yes);
                CardView btnNo = dialogViewPrompt.findViewById(R.id.btn_no);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // clearCache ignores a null directory, so a missing external cache is
                        // simply skipped; each call also deletes the cache directory itself along
                        // with its contents.
                        clearCache(getCacheDir());
                        clearCache(getExternalCacheDir());
                        dialog.dismiss();
                    }
                });

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception ex) {

        }

        try {
            toolbar = findViewById(R.id.toolbar);

            //initializing drawer menu ui and item clicklistener
            toolbar.findViewById(R.id.btn_toolbar_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    drawerLayout.openDrawer(GravityCompat.START);
                }
            });

            setSupportActionBar(toolbar);
            tvLastUpdated = findViewById(R.id.tv_last_updated_label);
            drawerLayout = findViewById(R.id.drawer_layout);

            // The same category list backs both grids below, and both span lookups read its size
            // on every layout pass.
            final List categories = CategoriesHolder.getCategories();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0 and the last two positions take both of the two columns, and the
                    // rest sit two per row. With 7 categories, positions 0, 5 and 6 are full width
                    // and 1 to 4 form two rows of two.
                    if (position == 0 || position == categories.size() - 1 || position == categories.size() - 2) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });


            RecyclerView categoriesRecyclerView = findViewById(R.id.categories_recycler_view);
            categoriesRecyclerView.setLayoutManager(gridLayoutManager);
            // Disabling nested scrolling leaves scrolling to the enclosing container rather than
            // to the list itself.
            categoriesRecyclerView.setHasFixedSize(true);
            categoriesRecyclerView.setNestedScrollingEnabled(false);

            MainCategoryAdapter categoryAdapter = new MainCategoryAdapter(categories, R.layout.category_row, getApplicationContext(), drawerLayout);
            categoriesRecyclerView.setAdapter(categoryAdapter);

            // The loader is hidden and the list shown straight away because the adapter is set
            // synchronously here, with no request to wait for.
            findViewById(R.id.categories_loader).setVisibility(View.GONE);
            categoriesRecyclerView.setVisibility(View.VISIBLE);

            RecyclerView categoriesRecyclerViewNav = findViewById(R.id.nav_category_recycler_view);
            GridLayoutManager gridLayoutManagerNav = new GridLayoutManager(getApplicationContext(), 2);
            // Repeats the page grid's span rule for the drawer grid, which uses the smaller row
            // layout.
            gridLayoutManagerNav.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || position == categories.size() - 1 || position == categories.size() - 2) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });

            categoriesRecyclerViewNav.setLayoutManager(gridLayoutManagerNav);
            categoriesRecyclerViewNav.setHasFixedSize(true);
            categoriesRecyclerViewNav.setNestedScrollingEnabled(false);

            MainCategoryAdapter categoryAdapterNav = new MainCategoryAdapter(categories, R.layout.category_row_small, getApplicationContext(), drawerLayout);
            categoriesRecyclerViewNav.setAdapter(categoryAdapterNav);

            findViewById(R.id.categories_loader_nav).setVisibility(View.GONE);
            categoriesRecyclerViewNav.setVisibility(View.VISIBLE);

            RecyclerView otherOptionsRecyclerViewNav = findViewById(R.id.other_options_recycler_view);
            GridLayoutManager gridLayoutManagerOptions = new GridLayoutManager(getApplicationContext(), 2);

            otherOptionsRecyclerViewNav.setLayoutManager(gridLayoutManagerOptions);
            otherOptionsRecyclerViewNav.setHasFixedSize(true);
            otherOptionsRecyclerViewNav.setNestedScrollingEnabled(false);

            // The drawer's extra options use CategoryAdapter, and every item takes a single cell
            // because no span lookup is set on this grid.
            CategoryAdapter otherOptionAdapter = new CategoryAdapter(OtherOptionsHolder.getOtherOptions(), R.layout.category_row_small, getApplicationContext(), drawerLayout);
            otherOptionsRecyclerViewNav.setAdapter(otherOptionAdapter);

            findViewById(R.id.cv_about_akila_app).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes the drawer after starting the about screen, so the drawer is shut
                    // when the user returns.
                    startActivity(new Intent(getApplicationContext(), AboutAkilaAppActivity.class));
                    drawerLayout.closeDrawers();
                }
            });

        } catch (Exception ex) {

        }

        try {
            // Every network-backed element, including both ads and the refresh listener, is set up
            // only when Internet.isConnected reports a connection; offline, the refresh icon gets
            // no listener and mInterstitialAd stays null.
            if (Internet.isConnected(getApplicationContext())) {
                getLastUpdated();
                final AdView adView = findViewById(R.id.adView);

                AdRequest adRequest = new AdRequest.Builder().build();

                // The banner is made visible only from onAdLoaded; a failed load changes nothing.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }
                });
                // Start loading the ad in the background.
                adView.loadAd(adRequest);

                // getMainNews calls getHomeNewsItem only on success, so the featured card is never
                // requested before the news list is stored.
                getMainNews();
                checkAppUpdate();

                // Loaded now so it can be shown without a wait when the user confirms exit in
                // onBackPressed.
                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                AdRequest adRequestInt = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequestInt);

                findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap rotates the icon and repeats both requests; the main news request
                        // again chains into a fresh featured-item request, which re-binds the
                        // card.
                        findViewById(R.id.iv_refresh).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate));
                        getMainNews();
                        getLastUpdated();
                    }
                });

                // The Handler is created on the main thread here, so the widget's fetch runs on
                // that thread 2000 ms later, after onCreate has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ((TaboolaWidget)findViewById(R.id.taboola_widget)).fetchContent();
                    }
                }, 2000);
            }
        } catch (Exception ex) {

        }

        try {
            // The general notice request runs whether or not the device is connected; without a
            // connection Retrofit calls onFailure, which does nothing.
            NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
            Call<GeneralNoticeResponse> call = networkService.getGeneralNotice();
            call.enqueue(new retrofit2.Callback<GeneralNoticeResponse>() {
                @Override
                public void onResponse(@NonNull Call<GeneralNoticeResponse> call, @NonNull final Response<GeneralNoticeResponse> response) {

                    // Retrofit delivers these callbacks on the Android main thread, which is why
                    // the dialog can be built and shown here directly.
                    if (response.body() != null) {

                        if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                            // Only the first notice in the list is shown; any later entries are
                            // ignored.
                            if (response.body().getNotices() != null && response.body().getNotices().size() > 0) {

                                android.support.v7.app.AlertDialog.Builder dialogBuilderPrompt = new android.support.v7.app.AlertDialog.Builder(DevMainActivity.this);
                                View dialogViewPrompt = getLayoutInflater().inflate(R.layout.notice_info_dialog, null);
                                dialogBuilderPrompt.setView(dialogViewPrompt);
                                final android.support.v7.app.AlertDialog dialog = dialogBuilderPrompt.create();
                                dialog.show();

                                final ImageView infoImage = dialogViewPrompt.findViewById(R.id.info_image);
                                ImageView closeImage = dialogViewPrompt.findViewById(R.id.close_popup);
                                final ProgressBar imageLoadingView = dialogViewPrompt.findViewById(R.id.image_loading_view);
                                GujaratiTextView tvInfoTitle = dialogViewPrompt.findViewById(R.id.text_info_title);

                                closeImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        dialog.cancel();
                                    }
                                });

                                if (response.body().getNotices().get(0).getTitle() != null) {

                                    tvInfoTitle.setText(response.body().getNotices().get(0).getTitle());
                                }

                                // A blank or whitespace-only image URL skips loading. The spinner
                                // shows only while Picasso fetches, and the image view becomes
                                // visible only on success.
                                if (response.body().getNotices().get(0).getImage() != null && !response.body().getNotices().get(0).getImage().trim().isEmpty()) {

                                    imageLoadingView.setVisibility(View.VISIBLE);
                                    Picasso.with(getApplicationContext()).load(response.body().getNotices().get(0).getImage()).into(infoImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {

                                            imageLoadingView.setVisibility(View.GONE);
                                            infoImage.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError() {

                                            imageLoadingView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GeneralNoticeResponse> call, @NonNull Throwable t) {

                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Stores the news list in DevNewsHolder and numbers each entry with its index.
     * getHomeNewsItem's click handler later uses that index to turn a news id into a position.
     */
    private void getMainNews() {

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<DevNewsResponse> call = networkService.getDevMainNews();
        call.enqueue(new retrofit2.Callback<DevNewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<DevNewsResponse> call, @NonNull Response<DevNewsResponse> response) {

                if (response.body() != null) {

                    // The body must report success as the string 1 and carry at least one item;
                    // otherwise the holder and isMainNewsLoaded are left as they were.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                        if (response.body().getNews() != null && response.body().getNews().size() > 0) {

                            DevNewsHolder.mainNewsIds = response.body().getNews();
                            for (int i = 0; i < DevNewsHolder.mainNewsIds.size(); i++) {

                                // Each item records its own index, so a list of three gets
                                // positions 0, 1 and 2 in response order.
                                DevNewsHolder.mainNewsIds.get(i).setPosition(i);
                            }
                            // Set before getHomeNewsItem runs, because the featured card's click
                            // handler checks this flag before opening the detail screen.
                            DevNewsHolder.isMainNewsLoaded = true;

                            getHomeNewsItem();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DevNewsResponse> call, @NonNull Throwable t) {


            }
        });
    }

    private void getLastUpdated() {

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<LastUpdateResponseModel> call = networkService.getLastUpdate();
        call.enqueue(new retrofit2.Callback<LastUpdateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<LastUpdateResponseModel> call, @NonNull Response<LastUpdateResponseModel> response) {

                if (response.body() != null) {

                    // Only a success value of 1 changes the label; the date and time strings are
                    // inserted unchanged, and any other response leaves the previous text.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                        tvLastUpdated.setText(String.format("Last updated on : %s at %s IST", response.body().getDate(), response.body().getTime()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LastUpdateResponseModel> call, @NonNull Throwable t) {

            }
        });

    }

    /**
     * Replaces the default back behavior: back opens a confirm dialog, and the activity finishes
     * only through its yes button.
     */
    @Override
    public void onBackPressed() {

        try {

            final AlertDialog.Builder dialogBuilderPrompt = new AlertDialog.Builder(this);
            View dialogViewPrompt = this.getLayoutInflater().inflate(R.layout.exit_prompt_layout, null);
            dialogBuilderPrompt.setView(dialogViewPrompt);

            final AlertDialog dialog = dialogBuilderPrompt.create();
            dialog.show();
            CardView btnYes = dialogViewPrompt.findViewById(R.id.btn_yes);
            CardView btnNo = dialogViewPrompt.findViewById(R.id.btn_no);
            final LinearLayout linearLayout = dialogViewPrompt.findViewById(R.id.exit_alert_layout);
            // Builds the ad in a posted runnable, so it runs after dialog.show has returned and
            // the dialog's layout is in place.
            linearLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        final AdView adView = new AdView(DevMainActivity.this);
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        adView.setAdUnitId("YOUR_EXIT_BANNER_AD_UNIT_ID");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.setMargins(0, 15, 0, 15);
                        adView.setLayoutParams(layoutParams);
                        // Kept hidden until onAdLoaded, so an unfilled request leaves no blank
                        // space in the dialog.
                        adView.setVisibility(View.GONE);
                        if (adView.hasFocus()) {
                            adView.clearFocus();
                        }
                        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        // Inserted as the first child of the alert layout.
                        linearLayout.addView(adView, 0);
                        // The ad view lives only as long as this dialog; however the dialog
                        // closes, the dismiss listener destroys the ad.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                adView.destroy();
                            }
                        });
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                adView.setVisibility(View.VISIBLE);
                            }
                        });
                        adView.loadAd(adRequestBuilder.build());
                    } catch (Exception ex) {

                    }
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // mInterstitialAd is null when the activity started offline; the resulting
                        // exception is caught here so the exit still proceeds.
                        if (mInterstitialAd.isLoaded()) {

                            mInterstitialAd.show();
                        }
                    } catch (Exception ex) {

                    }
                    // Runs whether or not the interstitial was shown, then closes the dialog and
                    // finishes the activity.
                    DevNewsHolder.clear();
                    dialog.dismiss();
                    finish();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Fetches the featured home item and binds only its first entry into a card already in the
     * layout. All view lookups happen before the request, so the callback captures them as finals.
     */
    private void getHomeNewsItem() {

        final CardView homeNewsItemCard = findViewById(R.id.home_news_item_card);
        final LinearLayout scrollingLayout = findViewById(R.id.scrolling_layout);

        final FrameLayout newsSmallImageLayout = findViewById(R.id.news_small_image_layout);
        final ImageView ivNewsSmallImage = findViewById(R.id.iv_news_image_small);
        final ImageView ivVideoIcon = findViewById(R.id.iv_video_icon);
        final GujaratiTextView tvNewsTitle = findViewById(R.id.tv_news_title);
        final GujaratiTextView tvNewsGredlineBelow = findViewById(R.id.tv_news_gredline_below);

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getHomeMainNews();
        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull final Response<NewsResponseModel> response) {

                if (response.body() != null) {

                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {

                        if (response.body().getNews() != null && response.body().getNews().size() > 0) {

                            homeNewsItemCard.setVisibility(View.VISIBLE);

                            // A null or empty title hides the view. Otherwise every <br /> tag is
                            // removed and the text is wrapped in bold before HTML parsing, so A<br
                            // />B shows as a bold AB.
                            if (response.body().getNews().get(0).getNewsTitle() == null || response.body().getNews().get(0).getNewsTitle().equals("")) {

                                tvNewsTitle.setVisibility(View.GONE);
                            } else {

                                String title = response.body().getNews().get(0).getNewsTitle().replace("<br />", "");
                                tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + title + "</b>"));
                            }

                            if (response.body().getNews().get(0).getNewsGredlineBelow() == null || response.body().getNews().get(0).getNewsGredlineBelow().equals("")) {

                                tvNewsGredlineBelow.setVisibility(View.GONE);
                            } else {

                                String gredlineBelow = response.body().getNews().get(0).getNewsGredlineBelow().replace("<br />", "");
                                tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + gredlineBelow + "</b>"));
                            }

                            // The video icon depends only on whether a video id is present,
                            // separate from the image choice below.
                            if (response.body().getNews().get(0).getNewsVideo() != null && !response.body().getNews().get(0).getNewsVideo().equals("")) {

                                ivVideoIcon.setVisibility(View.VISIBLE);
                            } else {

                                ivVideoIcon.setVisibility(View.GONE);
                            }

                            // A small image URL wins. Without one, a video id of type 1 loads the
                            // YouTube thumbnail for that id, type 2 loads the Facebook Graph
                            // picture, and any other type hides the frame; no video id hides it
                            // too. A video id with a null or empty type changes nothing and leaves
                            // the frame as it was.
                            if (response.body().getNews().get(0).getNewsSmallImage() == null || response.body().getNews().get(0).getNewsSmallImage().equals("")) {

                                if (response.body().getNews().get(0).getNewsVideo() != null && !response.body().getNews().get(0).getNewsVideo().equals("")) {

                                    if (response.body().getNews().get(0).getNewsVideoType() != null && !response.body().getNews().get(0).getNewsVideoType().equals("")) {

                                        switch (response.body().getNews().get(0).getNewsVideoType()) {

                                            case "1":
                                                Picasso.with(getApplicationContext()).load("http://img.youtube.com/vi/" + response.body().getNews().get(0).getNewsVideo() + "/0.jpg").placeholder(R.drawable.akila_place_holder).into(ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError() {

                                                        // A failed thumbnail hides the whole image frame
                                                        // instead of leaving the placeholder.
                                                        newsSmallImageLayout.setVisibility(View.GONE);
                                                    }
                                                });
                                                break;
                                            case "2":
                                                Picasso.with(getApplicationContext()).load("https://graph.facebook.com/" + response.body().getNews().get(0).getNewsVideo() + "/picture").placeholder(R.drawable.akila_place_holder).into(ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError() {

                                                        newsSmallImageLayout.setVisibility(View.GONE);
                                                    }
                                                });
                                                break;
                                            default:
                                                newsSmallImageLayout.setVisibility(View.GONE);
                                                break;
                                        }
                                    }
                                } else {

                                    newsSmallImageLayout.setVisibility(View.GONE);
                                }
                            } else {

                                Picasso.with(getApplicationContext()).load(response.body().getNews().get(0).getNewsSmallImage()).placeholder(R.drawable.akila_place_holder).into(ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {

                                        newsSmallImageLayout.setVisibility(View.GONE);
                                    }
                                });
                            }

                            // Removing and re-adding the card puts it at child index 1 of the
                            // scrolling layout, right after the first child, wherever it sat
                            // before.
                            scrollingLayout.removeView(homeNewsItemCard);
                            homeNewsItemCard.setVisibility(View.VISIBLE);
                            scrollingLayout.addView(homeNewsItemCard, 1);

                            homeNewsItemCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The card does nothing until the main news list has loaded,
                                    // because the detail screen is opened by a position in that
                                    // list.
                                    if (DevNewsHolder.isMainNewsLoaded) {

                                        // Defaults to 0 when the featured id is not in the main
                                        // list; if it matches the entry stored at index 4, the
                                        // extra becomes the string 4.
                                        String newsPosition = "0";
                                        for (int i = 0; i < DevNewsHolder.mainNewsIds.size(); i++) {

                                            if (response.body().getNews().get(0).getNewsId().equals(DevNewsHolder.mainNewsIds.get(i).getNewsId())) {

                                                newsPosition = String.valueOf(DevNewsHolder.mainNewsIds.get(i).getPosition());
                                                break;
                                            }
                                        }

                                        // All three extras are passed as strings, the position
                                        // included.
                                        Intent newsDetailActivityIntent = new Intent(getApplicationContext(), DevNewsDetailActivity.class);
                                        newsDetailActivityIntent.putExtra("currentNewsPosition", newsPosition);
                                        newsDetailActivityIntent.putExtra("newsType", "MainNews");
                                        newsDetailActivityIntent.putExtra("isPreviousNews", "No");
                                        newsDetailActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(newsDetailActivityIntent);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {


            }
        });
    }

    /**
     * Adds the two cache trees in bytes; a null external cache counts as 0.
     */
    private long getCacheSize() {
        long internalCacheDirSize = 0;
        long externalCacheDirSize = 0;
        internalCacheDirSize = getDirSize(getCacheDir());
        externalCacheDirSize = getDirSize(getExternalCacheDir());
        return internalCacheDirSize + externalCacheDirSize;
    }

    /**
     * Walks the tree depth-first and adds up file lengths. Directory entries add nothing
     * themselves, and a directory whose listFiles returns null counts as 0.
     */
    public long getDirSize(File dir) {
        long size = 0;

        // the external cache dir is null when external storage is unavailable
        if (dir == null) {
            return size;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {

            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }

        return size;
    }

    /**
     * Acts only on an existing directory, so a null or missing cache path is ignored; deleteDir
     * then removes the directory itself along with its contents.
     */
    public void clearCache(File dir) {

        if (dir != null && dir.isDirectory()) {
            deleteDir(dir);
        }
    }

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory.
     * The first failed child stops the walk and returns false, leaving the remaining entries in
     * place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    /**
     * Shows a non-cancelable update prompt only when isAppUpdateChecked is true, the stored
     * newAppVersion differs from the version string coded here, and the user has not opted out of
     * that same version. This method only reads isAppUpdateChecked and newAppVersion and only
     * writes disabledAppVersion.
     */
    private void checkAppUpdate() {

        final SharedPreferences settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);
        final SharedPreferences.Editor editor = settingsPreferences.edit();

        if (settingsPreferences.getBoolean("isAppUpdateChecked", false)) {

            // Both lookups default to N/A, so a missing newAppVersion with a missing
            // disabledAppVersion compares equal and no prompt shows.
            if (!settingsPreferences.getString("newAppVersion", "N/A").equals("10.2")) {

                if (!settingsPreferences.getString("newAppVersion", "N/A").equals(settingsPreferences.getString("disabledAppVersion", "N/A"))) {

                    final AlertDialog.Builder dialogBuilderPrompt = new AlertDialog.Builder(DevMainActivity.this);
                    View dialogViewPrompt = getLayoutInflater().inflate(R.layout.app_update_dialog_layout, null);
                    dialogBuilderPrompt.setView(dialogViewPrompt);

                    final AlertDialog dialog = dialogBuilderPrompt.create();
                    // Not cancelable, so back presses and outside taps do not close it; only the
                    // cancel button dismisses it, and the download button leaves it open.
                    dialog.setCancelable(false);
                    dialog.show();

                    CardView btnYes = dialogViewPrompt.findViewById(R.id.btn_download);
                    CardView btnNo = dialogViewPrompt.findViewById(R.id.btn_cancel);
                    final GujaratiCheckBox checkShowAgain = dialogViewPrompt.findViewById(R.id.checkbox_show_again);

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                // Tries the Play Store app's market scheme first, and falls back
                                // to the web page when no activity handles it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cysatro.cysatro")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cysatro.cysatro")));
                            }
                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A ticked checkbox stores the current newAppVersion as
                            // disabledAppVersion, which suppresses the prompt until newAppVersion
                            // changes.
                            if (checkShowAgain.isChecked()) {

                                editor.putString("disabledAppVersion", settingsPreferences.getString("newAppVersion", "N/A"));
                                editor.apply();
                            }
                            dialog.dismiss();
                        }
                    });

                }
            }
        }
    }
}
