/*
 * Drives the home screen of a news app. On creation it may offer to delete caches over 50 MB. It
 * wires a banner ad whose load result starts a Taboola feed and builds the category, drawer and
 * option grids. When online, it fires one asynchronous Retrofit request per news section. Each
 * callback writes into the static NewsHolder lists and sets that section's loaded flag, so the
 * data lives in NewsHolder rather than in this activity; only the home top story and the
 * last-updated label are drawn here. The toolbar refresh button repeats the same batch of
 * requests. The back key is replaced by an exit dialog that shows ads and clears NewsHolder before
 * finishing.
 */
package com.cysatro.cysatro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysatro.cysatro.adapters.CategoryAdapter;
import com.cysatro.cysatro.adapters.HomeNewsAdapter;
import com.cysatro.cysatro.adapters.MainCategoryAdapter;
import com.cysatro.cysatro.models.FatafatNewsResponseModel;
import com.cysatro.cysatro.models.LastUpdateResponseModel;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.models.PhotoGalleryResponseModel;
import com.cysatro.cysatro.models.VideoNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.CategoriesHolder;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.OtherOptionsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Taboola widget whose content is fetched only from the banner's load callbacks, never
     * directly from onCreate.
     */
    TaboolaWidget taboola;
    DrawerLayout drawerLayout;
    CardView layoutUserUpload;
    Toolbar  toolbar;
    /**
     * Shows NewsHolder.homeMainNewsTop; setHomeNews attaches its adapter only once that list has
     * been filled.
     */
    RecyclerView homeTopNewsRecyclerView;
    /**
     * Toolbar refresh icon; it spins with the rotate animation while a refresh batch is fired, and
     * is ignored when offline.
     */
    ImageView ivRefreshNews;
    /**
     * Requested once in onCreate and shown only from the exit dialog, and only if it has finished
     * loading by then.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Filled by getLastUpdated with the server's last update date and time; left as laid out if
     * that request fails.
     */
    GujaratiTextView tvLastUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any exception while measuring the caches or building the prompt is swallowed, so the
        // rest of onCreate still runs.
        try {
            long cacheSize = getCacheSize();
            // The threshold is 50 * 1024 * 1024 = 52,428,800 bytes, summed over internal and
            // external cache. A total of exactly that size does not prompt.
            if (cacheSize > 50 * 1024 * 1024) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View layoutView = getLayoutInflater().inflate(R.layout.custom_dialog, null);

                dialogBuilder.setView(layoutView);
                // The dialog is shown before its buttons get listeners; the buttons live in the
                // inflated layoutView, so finding them afterwards still works.
                final AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                CardView btnYes = layoutView.findViewById(R.id.btn_yes);
                CardView btnNo = layoutView.findViewById(R.id.btn_no);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both caches are cleared. clearCache returns early for a null or
                        // non-directory argument, which covers a missing external cache.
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

        } catch (Exception e) {
        }

        // The same AdRequest is reused for the first banner load and for every refresh.
        taboola = findViewById(R.id.taboola_widget);
        final AdView adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Both outcomes of the banner load, failure and success, install the same Taboola listener
        // and fetch content. Taboola therefore starts only after a banner load attempt, and such
        // attempts are made only when the device is online.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                taboola.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public void taboolaViewResizeHandler(final TaboolaWidget view, int height) {
                    }

                    @Override
                    public boolean taboolaViewItemClickHandler(final String placementName, boolean organic) {
                        return true;
                    }
                });
                taboola.setInterceptScroll(true);
                taboola.fetchContent();
            }
            @Override
            public void onAdLoaded() {
                // The banner is made visible only after an ad actually loads; a failed load leaves
                // its visibility unchanged.
                adView.setVisibility(View.VISIBLE);
                taboola.setTaboolaEventListener(new TaboolaEventListener() {
                    @Override
                    public void taboolaViewResizeHandler(final TaboolaWidget view, int height) {
                    }

                    @Override
                    public boolean taboolaViewItemClickHandler(final String placementName, boolean organic) {
                        return true;
                    }
                });
                taboola.setInterceptScroll(true);
                taboola.fetchContent();
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);

        tvLastUpdated = findViewById(R.id.tv_last_updated_label);
        toolbar = findViewById(R.id.toolbar);
        View toolbarMenuButton = toolbar.findViewById(R.id.btn_toolbar_menu);
        toolbarMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the navigation drawer from the start edge, so it follows the layout
                // direction.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        ivRefreshNews = toolbar.findViewById(R.id.iv_refresh);
        ivRefreshNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh does nothing offline. Online, it re-requests every section, including
                // main and home news even if already loaded, unlike the guarded start-up path.
                if(Internet.isConnected(getApplicationContext())) {
                    ivRefreshNews.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate));
                    // All calls are asynchronous enqueues, so they run in parallel and their
                    // callbacks may finish in any order.
                    getLastUpdated();
                    getMainNews();
                    getGujaratNews();
                    getSaurashtraKutchhNews();
                    getHomeMainNews();
                    getRajkotNews();
                    getInternationalNews();
                    getSportNews();
                    getFilmNews();
                    getNriNews();
                    getBusinessNews();
                    getPhotoGallery();
                    getFatafatNews();
                    getVideoNews();

                    // Reloading the banner also re-runs its listener, so Taboola content is
                    // fetched again on each refresh.
                    adView.loadAd(adRequest);
                }
            }
        });
        setSupportActionBar(toolbar);


        layoutUserUpload = findViewById(R.id.layout_user_upload);




        RecyclerView categoryRecyclerView  = findViewById(R.id.category_recycler_view);
        GridLayoutManager categoryGridLayoutManager = new GridLayoutManager(getApplicationContext(),
                2);
        //Set Span Size here
        categoryGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the last two positions span both columns; every other category takes one of
                // the two. With 10 categories, positions 8 and 9 each fill a full row. With one
                // category, size - 2 is -1, so only position 0 spans two.
                if (position != CategoriesHolder.getCategories().size() - 2 && position != CategoriesHolder.getCategories().size() - 1)
                    return 1;
                else return 2;
            }
        });
        categoryRecyclerView.setLayoutManager(categoryGridLayoutManager);
        categoryRecyclerView.setHasFixedSize(true);
        categoryRecyclerView.setNestedScrollingEnabled(false);
        categoryRecyclerView.setAdapter(new MainCategoryAdapter(CategoriesHolder.getCategories(),
                R.layout.category_row, getApplicationContext(), drawerLayout));

        RecyclerView navCategoryRecyclerView  = findViewById(R.id.nav_category_recycler_view);
        GridLayoutManager navCategoryGridLayoutManager = new GridLayoutManager(getApplicationContext(),
                2);
        //Set Span Size here
        navCategoryGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Same rule as the main grid, with the two comparisons swapped: the last two
                // drawer categories take a full row each.
                if (position != CategoriesHolder.getCategories().size() - 1 && position != CategoriesHolder.getCategories().size() - 2)
                    return 1;
                else return 2;
            }
        });
        navCategoryRecyclerView.setLayoutManager(navCategoryGridLayoutManager);
        navCategoryRecyclerView.setHasFixedSize(true);
        navCategoryRecyclerView.setNestedScrollingEnabled(false);
        navCategoryRecyclerView.setAdapter(new MainCategoryAdapter(CategoriesHolder.getCategories(),
                R.layout.category_row_small, getApplicationContext(), drawerLayout));

        // No span lookup is set on this grid, so every option occupies one of two columns.
        RecyclerView otherOptionsRecyclerView  =
                findViewById(R.id.other_options_recycler_view);
        GridLayoutManager otherOptionsGridLayoutManager = new GridLayoutManager(
                getApplicationContext(), 2);
        otherOptionsRecyclerView.setLayoutManager(otherOptionsGridLayoutManager);
        otherOptionsRecyclerView.setHasFixedSize(true);
        otherOptionsRecyclerView.setNestedScrollingEnabled(false);
        otherOptionsRecyclerView.setAdapter(new CategoryAdapter(OtherOptionsHolder.getOtherOptions(),
                R.layout.category_row_small, getApplicationContext(), drawerLayout));

        // setHomeNews either attaches cached home news or requests it; the layout manager must be
        // set before that.
        homeTopNewsRecyclerView = findViewById(R.id.home_top_recycler_view);
        homeTopNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        setHomeNews();

        // Requested regardless of connectivity; the exit dialog checks isLoaded before showing it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequestFullPage = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFullPage);

        // Main news is skipped when already loaded, so recreating the activity does not refetch
        // it. Every other section is always refetched when online. Home news is handled by
        // setHomeNews above.
        if(Internet.isConnected(getApplicationContext())) {
            if(!NewsHolder.isMainNewsLoaded) {
                getMainNews();
            }
            getLastUpdated();
            getGujaratNews();
            getSaurashtraKutchhNews();
            getRajkotNews();
            getInternationalNews();
            getSportNews();
            getFilmNews();
            getNriNews();
            getBusinessNews();
            getPhotoGallery();
            getVideoNews();
            getFatafatNews();
            // The first banner request is made only when online, which also means Taboola is
            // fetched only when online.
            adView.loadAd(adRequest);
        }
        layoutUserUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the upload screen and closes the drawer so it is not left open on return.
                startActivity(new Intent(getApplicationContext(), AddNewsJournalismActivity.class));
                drawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.cv_about_akila_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AboutAkilaAppActivity.class));
                drawerLayout.closeDrawers();
            }
        });

        // Runs last in onCreate. If the cache prompt was also raised, both dialogs can be open at
        // the same time.
        checkForAppUpdate();
    }

    /**
     * Runs only after the splash has stored isAppUpdateChecked as true in SettingsPreferences. Any
     * stored newAppVersion other than the literal "10.2" shows a non-cancelable update dialog. A
     * matching version resets the warning counter.
     */
    private void checkForAppUpdate() {
        // Without the isAppUpdateChecked flag the method does nothing, so no warning is counted.
        if(getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE).getBoolean("isAppUpdateChecked", false)) {
            final SharedPreferences settings = getApplicationContext().getSharedPreferences("SettingsPreferences",
                    MODE_PRIVATE);
            final SharedPreferences.Editor editor = settings.edit();
            if (!settings.getString("newAppVersion", "").equals("10.2")) {
                int warningCount = settings.getInt("app_update_warning_count", 0);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View layoutView = getLayoutInflater().inflate(R.layout.app_update_dialog_layout, null);

                dialogBuilder.setView(layoutView);
                final AlertDialog dialog = dialogBuilder.create();
                // Back and outside touches cannot dismiss the dialog; only the cancel button can,
                // while it is visible.
                dialog.setCancelable(false);
                dialog.show();
                // The count is raised and saved as soon as the dialog shows, whether or not the
                // user acts on it.
                warningCount++;
                editor.putInt("app_update_warning_count", warningCount);
                editor.apply();
                CardView btnDownload = layoutView.findViewById(R.id.btn_download);
                CardView btnCancel = layoutView.findViewById(R.id.btn_cancel);
                // With a stored count of 3, this showing makes it 4, so the cancel button is
                // hidden. The non-cancelable dialog then cannot be closed from inside the app.
                // Counts 0, 1 and 2 become 1 to 3 and keep the button.
                if (warningCount >= 4) btnCancel.setVisibility(View.GONE);
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market: URI is tried first. If no activity can handle it,
                        // ActivityNotFoundException switches to the web store page. The dialog
                        // stays open after either launch.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cysatro.cysatro")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cysatro.cysatro")));
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // Resetting on a match means a later version mismatch starts the warnings again
                // from 1.
                editor.putInt("app_update_warning_count", 0);
                editor.apply();
            }
        }
    }

    /**
     * No network call when home news is already held. When it is not held and the device is
     * offline, the list stays empty until a refresh.
     */
    private void setHomeNews() {
        if(NewsHolder.isHomeNewsLoaded) {
            homeTopNewsRecyclerView.setAdapter(
                    new HomeNewsAdapter(NewsHolder.homeMainNewsTop, R.layout.news_row, getApplicationContext()));
        } else if (Internet.isConnected(getApplicationContext())) {
            getHomeMainNews();
        }
    }

    private void getLastUpdated() {
        // A new service proxy is created from the shared client on each call.
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<LastUpdateResponseModel> call = networkService.getLastUpdate();

        call.enqueue(new retrofit2.Callback<LastUpdateResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<LastUpdateResponseModel> call,
                                   @NonNull Response<LastUpdateResponseModel> response) {
                // The label is updated only when the body is present and success is the string
                // "1". A date D and time T render as "Last updated on : D at T IST". Retrofit on
                // Android delivers this callback on the main thread, so touching the view here is
                // allowed.
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                    tvLastUpdated.setText(String.format("Last updated on : %s " +
                            "at %s IST", response.body().getDate(), response.body().getTime()));
                }
            }
            // Network failures are ignored; the label keeps its previous text.
            @Override
            public void onFailure(@NonNull Call<LastUpdateResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Splits the home response across two lists: the first story goes to homeMainNewsTop, the
     * second to homeMainNewsBottom.
     */
    private void getHomeMainNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getHomeMainNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                // Requires success "1" and at least one story. An empty or failed response leaves
                // both lists and the loaded flag as they were.
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.homeMainNewsTop.clear();
                    NewsHolder.homeMainNewsTop.add(response.body().getNews().get(0));
                    // With a single story, only the top list is replaced, and the bottom list
                    // keeps whatever it held from an earlier load.
                    if(response.body().getNews().size() >= 2) {
                        NewsHolder.homeMainNewsBottom.clear();
                        NewsHolder.homeMainNewsBottom.add(response.body().getNews().get(1));
                    }
                    // The flag is set before setHomeNews, so that call attaches the adapter
                    // instead of requesting home news again.
                    NewsHolder.isHomeNewsLoaded = true;
                    setHomeNews();
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Replaces NewsHolder.mainNews with the response's list, stamps each item with its index, and
     * marks main news loaded. The other news sections below follow the same pattern with their own
     * list and flag.
     */
    private void getMainNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getMainNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    // The holder takes the response's list object itself. Positions are then set
                    // on those same items, so the index matches their place in the stored list.
                    NewsHolder.mainNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.mainNews.size(); i++) {
                        NewsHolder.mainNews.get(i).setPosition(i);
                    }
                    // The flag is set only after every position is stamped. Failures and empty
                    // responses never clear an existing list or flag.
                    NewsHolder.isMainNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the NRI section into NewsHolder.nriNews with per-item positions and sets
     * isNriNewsLoaded; a failure keeps old data.
     */
    private void getNriNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getNriNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.nriNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.nriNews.size(); i++) {
                        NewsHolder.nriNews.get(i).setPosition(i);
                    }
                    NewsHolder.isNriNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the business section into NewsHolder.businessNews, stamping positions, and sets
     * isBusinessNewsLoaded only on a non-empty success.
     */
    private void getBusinessNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getBusinessNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.businessNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.businessNews.size(); i++) {
                        NewsHolder.businessNews.get(i).setPosition(i);
                    }
                    NewsHolder.isBusinessNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the film section into NewsHolder.filmNews the same way, with isFilmNewsLoaded set only
     * on a non-empty success.
     */
    private void getFilmNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getFilmNews();
        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.filmNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.filmNews.size(); i++) {
                        NewsHolder.filmNews.get(i).setPosition(i);
                    }
                    NewsHolder.isFilmNewsLoaded = true;
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Uses its own response type and reads the list through getFatafatNews rather than getNews,
     * but applies the same success, non-empty, position and flag steps.
     */
    private void getFatafatNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<FatafatNewsResponseModel> call = networkService.getFatafatNews();

        call.enqueue(new retrofit2.Callback<FatafatNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<FatafatNewsResponseModel> call,
                                   @NonNull Response<FatafatNewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getFatafatNews() != null && response.body().getFatafatNews().size() > 0) {
                    NewsHolder.fatafatNews = response.body().getFatafatNews();
                    for (int i = 0; i < NewsHolder.fatafatNews.size(); i++) {
                        NewsHolder.fatafatNews.get(i).setPosition(i);
                    }
                    NewsHolder.isFatafatNewsLoaded = true;
                }
            }

            @Override
            public void onFailure(@NonNull Call<FatafatNewsResponseModel> call,
                                  @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the Gujarat section into NewsHolder.gujaratNews, stamping positions, and sets
     * isGujaratNewsLoaded only on a non-empty success.
     */
    private void getGujaratNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getGujaratNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.gujaratNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.gujaratNews.size(); i++) {
                        NewsHolder.gujaratNews.get(i).setPosition(i);
                    }
                    NewsHolder.isGujaratNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the Saurashtra-Kutchh section into NewsHolder.saurashtraKutchhNews, with positions and
     * its loaded flag as above.
     */
    private void getSaurashtraKutchhNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getSaurashtraKutchhNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.saurashtraKutchhNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.saurashtraKutchhNews.size(); i++) {
                        NewsHolder.saurashtraKutchhNews.get(i).setPosition(i);
                    }
                    NewsHolder.isSaurashtraKutchhNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the Rajkot section into NewsHolder.rajkotNews, with positions and isRajkotNewsLoaded
     * set only on a non-empty success.
     */
    private void getRajkotNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getRajkotNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.rajkotNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.rajkotNews.size(); i++) {
                        NewsHolder.rajkotNews.get(i).setPosition(i);
                    }
                    NewsHolder.isRajkotNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the international section into NewsHolder.internationalNews, with positions and its
     * loaded flag as above.
     */
    private void getInternationalNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getInternationalNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.internationalNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.internationalNews.size(); i++) {
                        NewsHolder.internationalNews.get(i).setPosition(i);
                    }
                    NewsHolder.isInternationalNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Loads the sport section into NewsHolder.sportNews, with positions and isSportNewsLoaded set
     * only on a non-empty success.
     */
    private void getSportNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<NewsResponseModel> call = networkService.getSportNews();

        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call,
                                   @NonNull Response<NewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getNews() != null && response.body().getNews().size() > 0) {
                    NewsHolder.sportNews = response.body().getNews();
                    for (int i = 0; i < NewsHolder.sportNews.size(); i++) {
                        NewsHolder.sportNews.get(i).setPosition(i);
                    }
                    NewsHolder.isSportNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * The gallery list comes from getPhotoGallery, and each item gets its index just like the news
     * items.
     */
    private void getPhotoGallery() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<PhotoGalleryResponseModel> call = networkService.getPhotoGallery();

        call.enqueue(new retrofit2.Callback<PhotoGalleryResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<PhotoGalleryResponseModel> call,
                                   @NonNull Response<PhotoGalleryResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getPhotoGallery() != null && response.body().getPhotoGallery().size() > 0) {
                    NewsHolder.photoGallery = response.body().getPhotoGallery();
                    for (int i = 0; i < NewsHolder.photoGallery.size(); i++) {
                        NewsHolder.photoGallery.get(i).setPosition(i);
                    }
                    NewsHolder.isPhotoGalleryLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<PhotoGalleryResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    private void getVideoNews() {
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<VideoNewsResponseModel> call = networkService.getVideoNews();

        call.enqueue(new retrofit2.Callback<VideoNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<VideoNewsResponseModel> call,
                                   @NonNull Response<VideoNewsResponseModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals("1") &&
                        response.body().getVideos() != null && response.body().getVideos().size() > 0) {
                    // Unlike the other sections, video items are stored without position stamping.
                    NewsHolder.videoNews = response.body().getVideos();
                    NewsHolder.isVideoNewsLoaded = true;
                }
            }
            @Override
            public void onFailure(@NonNull Call<VideoNewsResponseModel> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * super.onBackPressed is never called, so the back key never closes the activity directly;
     * only the dialog's yes button finishes it.
     */
    @Override
    public void onBackPressed() {
        try {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View layoutView = getLayoutInflater().inflate(R.layout.exit_prompt_layout, null);

            dialogBuilder.setView(layoutView);
            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            CardView btnYes = layoutView.findViewById(R.id.btn_yes);
            CardView btnNo = layoutView.findViewById(R.id.btn_no);

            final LinearLayout linearLayout = layoutView.findViewById(R.id.exit_alert_layout);
            // post defers the banner setup to a later turn of the main thread, after show() has
            // returned. A failure while building the banner is swallowed, and the dialog still
            // works without it.
            linearLayout.post(new Runnable() {
                public void run() {
                    try {
                        final AdView adView = new AdView(MainActivity.this);

                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        adView.setAdUnitId("YOUR_EXIT_BANNER_AD_UNIT_ID");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.setMargins(0, 15, 0, 15);

                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

                        adView.setLayoutParams(layoutParams);
                        // The banner starts hidden and becomes visible only in onAdLoaded, so a
                        // failed load leaves no empty box.
                        adView.setVisibility(View.GONE);
                        if (adView.hasFocus()) {
                            adView.clearFocus();
                        }
                        // Index 0 puts the banner above the existing contents of the exit layout.
                        linearLayout.addView(adView, 0);
                        // Each back press builds a new AdView, and it is destroyed whenever its
                        // dialog is dismissed, whether by yes or by no.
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
                    } catch (Exception e) {
                    }
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The interstitial is shown only if it has loaded; otherwise the app exits
                        // without it.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    } catch (Exception e) {
                    }
                    // NewsHolder's static state lives as long as the process, not the activity, so
                    // it is cleared on a deliberate exit before finish().
                    NewsHolder.clear();
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The external cache can be null when shared storage is unavailable, so it is measured only
     * when present.
     */
    private long getCacheSize() {
        long cacheSize = 0;
        cacheSize += getDirSize(getCacheDir());
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null) cacheSize += getDirSize(externalCacheDir);
        return cacheSize;
    }

    /**
     * Recursively sums the lengths of all regular files under dir. Directories add only their
     * contents, and entries that are neither files nor directories add nothing.
     */
    public long getDirSize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Guards against a null or non-directory argument so callers can pass getExternalCacheDir()
     * unchecked.
     */
    public void clearCache(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        deleteDir(dir);
    }

    /**
     * Deletes depth-first: children first, then dir itself, because File.delete removes only empty
     * directories. The cache directory passed in is itself deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                // The first child that cannot be deleted stops the walk and returns false.
                // Remaining siblings and the parent are left in place.
                if (!success) {
                    return false;
                }
            }
        }
        // Also the path for a plain file, which is simply deleted. For a null argument, this
        // returns false.
        return dir != null && dir.delete();
    }

    @Override
    protected void onResume() {
        // Installs the app's handler, built with this activity, on every resume before the
        // framework's onResume runs.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
