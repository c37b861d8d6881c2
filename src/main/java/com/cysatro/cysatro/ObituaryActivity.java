/*
 * Shows a list of obituary notices fetched over the network, either the current set or the set for
 * the date in DevPreviousNewsHolder.previousNewsDate, chosen by the "type" intent extra. Both
 * fetches share one pattern: show the progress bar and hide the rest, enqueue a Retrofit call,
 * then in the callback either attach an ObituaryAdapter or fall back to the no-data screen. Each
 * state method shows one of the four views (progress, list, no data, no internet) and hides the
 * other three, and both error screens offer a retry that repeats the same fetch when a connection
 * is present.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cysatro.cysatro.adapters.ObituaryAdapter;
import com.cysatro.cysatro.models.ObituaryResponse;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ObituaryActivity extends AppCompatActivity {

    ProgressBar progressBar;
    RecyclerView obituaryRecyclerView;
    LinearLayout layoutNoInternet, layoutNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obituary);

        obituaryRecyclerView = findViewById(R.id.obituary_recycler_view);
        obituaryRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The list's own dimensions do not depend on its contents, so swapping in a new adapter
        // does not resize the RecyclerView.
        obituaryRecyclerView.setHasFixedSize(true);

        progressBar = findViewById(R.id.opinion_poll_loader);
        layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutNoData = findViewById(R.id.no_data_layout);

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GujaratiTextView title = findViewById(R.id.tv_toolbar_title);
        title.setText(GetFromHtml.fromHtml("<b>અવસાન નોંધ</b>"));

        // Any value of "type" other than "current" selects the previous-date fetch; the extra must
        // be present, because equals is called on it directly.
        if (Internet.isConnected(getApplicationContext())) {
            mAdView.loadAd(adRequest);
            if (getIntent().getStringExtra("type").equals("current")) {
                getObituary();
            } else {
                getPreviousObituary();
            }
        } else {
            setNoInternetLayout();
        }
    }

    /**
     * Reads previousNewsDate when the call is built, so the date must be set in
     * DevPreviousNewsHolder before this activity starts or retries.
     */
    private void getPreviousObituary() {
        progressBar.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        obituaryRecyclerView.setVisibility(View.GONE);
        NetworkClient.getClient()
                .create(NetworkService.class)
                .getPreviousObituary(DevPreviousNewsHolder.previousNewsDate)
                .enqueue(new Callback<ObituaryResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ObituaryResponse> call, @NonNull Response<ObituaryResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.body() != null) {
                            // Data counts only with success equal to 1 and a non-empty list; for
                            // example, success 1 with zero items, or success 0 with items, both
                            // land on the no-data screen.
                            if (response.body().getSuccess() == 1 && response.body().getNews() != null
                                    && response.body().getNews().size() > 0) {
                                obituaryRecyclerView.setAdapter(new ObituaryAdapter(ObituaryActivity.this, response.body().getNews()));

                                layoutNoData.setVisibility(View.GONE);
                                layoutNoInternet.setVisibility(View.GONE);
                                obituaryRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                setNoDataLayout();
                            }
                        } else {
                            setNoDataLayout();
                        }
                    }

                    // A network or parsing failure shows the no-data screen, not the no-internet
                    // one, so its retry button covers these errors too.
                    @Override
                    public void onFailure(@NonNull Call<ObituaryResponse> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        setNoDataLayout();
                    }
                });
    }

    /**
     * Same flow as getPreviousObituary but without a date argument; any change to the success rule
     * has to be made in both callbacks.
     */
    private void getObituary() {
        progressBar.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        obituaryRecyclerView.setVisibility(View.GONE);
        NetworkClient.getClient()
                .create(NetworkService.class)
                .getObituary()
                .enqueue(new Callback<ObituaryResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<ObituaryResponse> call, @NonNull Response<ObituaryResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.body() != null) {
                            if (response.body().getSuccess() == 1 && response.body().getNews() != null
                                    && response.body().getNews().size() > 0) {
                                obituaryRecyclerView.setAdapter(new ObituaryAdapter(ObituaryActivity.this, response.body().getNews()));

                                layoutNoData.setVisibility(View.GONE);
                                layoutNoInternet.setVisibility(View.GONE);
                                obituaryRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                setNoDataLayout();
                            }
                        } else {
                            setNoDataLayout();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ObituaryResponse> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        setNoDataLayout();
                    }
                });
    }

    /**
     * Used only when onCreate finds no connection. The retry tap does nothing while still offline,
     * so this screen stays until a tap is made after connectivity returns.
     */
    private void setNoInternetLayout() {
        progressBar.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        obituaryRecyclerView.setVisibility(View.GONE);

        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("type").equals("current")) {
                        getObituary();
                    } else {
                        getPreviousObituary();
                    }
                }
            }
        });
    }

    /**
     * Reached from a null body, an unsuccessful or empty response, or a failed call.
     * setOnClickListener replaces the earlier listener on each call, so repeated failures leave a
     * single retry handler.
     */
    private void setNoDataLayout() {
        progressBar.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        layoutNoInternet.setVisibility(View.GONE);
        obituaryRecyclerView.setVisibility(View.GONE);

        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("type").equals("current")) {
                        getObituary();
                    } else {
                        getPreviousObituary();
                    }
                }
            }
        });
    }

}
