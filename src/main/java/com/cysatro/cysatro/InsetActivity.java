/*
 * Shows one downloaded image in a zoomable view, with a banner ad and a content widget below it.
 * getInset checks connectivity, requests the ad, then asks the network service for the image
 * address. A response with success "1" and an image starts the widget and loads that image through
 * Picasso. An unusable response, a failed call or a failed image load switches to the no-data
 * layout. With no connection the no-internet layout appears instead. Both fallback layouts have a
 * retry button that calls getInset again once connected and brings back the image and loader.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.cysatro.cysatro.models.InsatResponse;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import retrofit2.Call;
import retrofit2.Response;

public class InsetActivity extends AppCompatActivity {
    PhotoView ivInset;
    ProgressBar progressBar;
    /**
     * Built once in onCreate and reused for every ad load that a retry triggers.
     */
    AdRequest adRequest;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inset);

        Toolbar toolbar = findViewById(R.id.toolbar);
        View view = toolbar.findViewById(R.id.btn_toolbar_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GujaratiTextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>ઇન્સેટ</b>"));

        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        ivInset = findViewById(R.id.iv_inset);
        progressBar = findViewById(R.id.inset_loader);
        getInset();
    }

    private void getInset() {
        if (Internet.isConnected(getApplicationContext())) {
            // Each call to getInset, including each retry, sets a new listener and loads a new ad.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);

            NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
            Call<InsatResponse> insatResponseCall = networkService.getInsat();
            // enqueue runs the request off the main thread; Retrofit on Android delivers both
            // callbacks on the main thread, so they can change views.
            insatResponseCall.enqueue(new retrofit2.Callback<InsatResponse>() {
                @Override
                public void onResponse(@NonNull Call<InsatResponse> call, @NonNull Response<InsatResponse> response) {
                    // All three checks must pass. The success flag is compared as the string "1",
                    // so a missing flag or any other value leads to the no-data layout.
                    if (response.body() != null && response.body().getSuccess().equals("1") && response.body().getImage() != null) {
                        // The widget is only fetched once a usable image address has arrived.
                        TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                        taboolaWidget.setPageUrl("https://www.portal.example/Insat");
                        taboolaWidget.setInterceptScroll(true);
                        taboolaWidget.fetchContent();

                        Picasso.with(getApplicationContext())
                                .load(response.body().getImage())
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(ivInset, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The loader is hidden only once the image is in place; a
                                        // load error goes to the no-data layout instead.
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        setNoDataLayout();
                                    }
                                });
                    } else {
                        setNoDataLayout();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<InsatResponse> call, @NonNull Throwable t) {
                    setNoDataLayout();
                }
            });
        } else {
            setNoInternetLayout();
        }
    }

    /**
     * A fresh retry listener is set each time this layout is shown.
     */
    private void setNoInternetLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_inset).setVisibility(View.GONE);
        findViewById(R.id.inset_loader).setVisibility(View.GONE);

        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    getInset();
                    // getInset only starts the request, so these views are reset right away, and
                    // the asynchronous result can replace them later.
                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.iv_inset).setVisibility(View.VISIBLE);
                    findViewById(R.id.inset_loader).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The no-internet layout is also hidden, since this state can follow a retry from it.
     */
    private void setNoDataLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_inset).setVisibility(View.GONE);
        findViewById(R.id.inset_loader).setVisibility(View.GONE);

        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext()) && Internet.isConnected(getApplicationContext())) {
                    getInset();
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    findViewById(R.id.iv_inset).setVisibility(View.VISIBLE);
                    findViewById(R.id.inset_loader).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reinstalled on each resume so the handler holds this activity while it is in front.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
