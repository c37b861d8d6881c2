/*
 * Shows a three-column grid of e-paper entries fetched for the date and category id passed in the
 * launching intent, and opens a detail screen when an entry is tapped. onCreate wires up the
 * toolbar and the optional banner ad, then either starts the request or shows the no-internet
 * panel. The grid and the loading, no-internet and no-data panels are switched so that each state
 * change leaves exactly one of them visible. loadEPapers runs the request, and its callback
 * chooses either the grid or the no-data panel. The retry buttons on both panels call loadEPapers
 * again, and the adapter reads this activity's intent extras when it builds the detail intent.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysatro.cysatro.models.EPaperModel;
import com.cysatro.cysatro.models.EPaperResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EPaperActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;

    /**
     * The loading, no-internet and no-data panels; after any state change only one of them, or the
     * grid, is visible.
     */
    LinearLayout layoutLoading, layoutNoInternet, layoutNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper);

        Toolbar toolbar = findViewById(R.id.toolbar);
        View viewBackButton = toolbar.findViewById(R.id.btn_toolbar_back);
        viewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // An ad is requested only when a connection is present, and the ad view is made visible
        // only from onAdLoaded, after an ad has actually loaded.
        if (Internet.isConnected(getApplicationContext())) {
            final AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }

        GujaratiTextView tvTitle = findViewById(R.id.tv_toolbar_title);
        // The "Category" extra is wrapped in bold tags and parsed as HTML, so the title depends on
        // the caller supplying that extra.
        tvTitle.setText(GetFromHtml.fromHtml("<b>".concat(getIntent().getStringExtra("Category")).concat("</b>")));

        setSupportActionBar(toolbar);

        layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutNoData = findViewById(R.id.no_data_layout);
        layoutLoading = findViewById(R.id.layout_loading);
        // Loading is shown straight away so the screen has a state before the connectivity check
        // below picks the next one.
        layoutLoading.setVisibility(View.VISIBLE);

        mRecyclerView = findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The grid uses three columns, so with seven entries it shows rows of 3, 3 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        mRecyclerView.setNestedScrollingEnabled(false);

        try {
            // Without a connection no request is made; the no-internet panel's retry button is
            // then the only way to start the load.
            if (Internet.isConnected(getApplicationContext())) {
                loadEPapers();
            } else {
                setNoInternetLayout();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the views to the loading state first, so a retry from either panel hides that panel
     * before the response arrives. The query uses the Date and CategoryId extras of the intent
     * that started this activity.
     */
    private void loadEPapers() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService service = NetworkClient.getClient().create(NetworkService.class);
        Call<EPaperResponseModel> call = service.getEPapers(getIntent().getStringExtra("Date"),
                getIntent().getStringExtra("CategoryId"));

        // The call is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can change view visibility directly.
        call.enqueue(new retrofit2.Callback<EPaperResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<EPaperResponseModel> call, @NonNull Response<EPaperResponseModel> response) {
                if (response.body() != null) {
                    // The grid is shown only when the body exists, the success field equals the
                    // string "1" and the list is non-empty; every other case goes to the no-data
                    // panel. For example, a success of "0" with ten entries still shows no data.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getePapers() != null && response.body().getePapers().size() > 0) {
                            mRecyclerView.setAdapter(new EPaperAdapter(response.body().getePapers()));
                            layoutLoading.setVisibility(View.GONE);
                            layoutNoInternet.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            setNoDataLayout();
                        }
                    } else {
                        setNoDataLayout();
                    }
                } else {
                    setNoDataLayout();
                }

                // The recommendation widget is fetched after every response, whether the grid or
                // the no-data panel ended up visible, but not after a transport failure.
                TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                taboolaWidget.setPageUrl("https://www.newsportal.example/Epaper");
                taboolaWidget.setInterceptScroll(true);
                taboolaWidget.fetchContent();
            }

            @Override
            public void onFailure(@NonNull Call<EPaperResponseModel> call, @NonNull Throwable t) {
                // Transport failures share the no-data panel, so its retry button also covers
                // network errors.
                setNoDataLayout();
            }
        });
    }

    /**
     * Each call sets a new listener on the retry button, replacing the previous one. A tap only
     * reloads when a connection is now present; otherwise nothing happens and the panel stays
     * visible.
     */
    private void setNoInternetLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);

        View viewRetry = findViewById(R.id.btn_retry_no_internet);
        viewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())) {
                    loadEPapers();
                    layoutNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Used for empty lists, unsuccessful responses and failed calls alike. Its retry button
     * behaves like the no-internet one: it reloads only when connected and does nothing otherwise.
     */
    private void setNoDataLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);

        View viewRetry = findViewById(R.id.btn_retry_no_data);
        viewRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())) {
                    loadEPapers();
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Holds the list from the response body by reference; getItemCount and each binding read that
     * same list.
     */
    private class EPaperAdapter extends RecyclerView.Adapter<EPaperAdapter.EPaperViewHolder> {

        List<EPaperModel> ePapers;

        EPaperAdapter(List<EPaperModel> ePapers) {
            this.ePapers = ePapers;
        }

        @Override
        public int getItemCount() {
            return ePapers.size();
        }

        @NonNull
        @Override
        public EPaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EPaperViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epaper_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final EPaperViewHolder holder, int i) {
            // The title is shown only when it is non-empty. Literal "<br />" tags are removed
            // before bolding, so "A<br />B" renders as a bold "AB".
            if (ePapers.get(i).getNewsTitle() != null && !ePapers.get(i).getNewsTitle().equals("")) {
                holder.tvNewsTitle.setVisibility(View.VISIBLE);
                holder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + ePapers.get(i).getNewsTitle().replace("<br />", "") + "</b>"));
            } else {
                holder.tvNewsTitle.setVisibility(View.GONE);
            }

            if (ePapers.get(i).getNewsImage() != null && !ePapers.get(i).getNewsImage().equals("")) {
                holder.ivNewsImage.setVisibility(View.VISIBLE);
                // The image loads asynchronously; if it fails, the image view is hidden, so a row
                // with a broken link shows only its title.
                Picasso.with(getApplicationContext()).load(ePapers.get(i).getNewsImage()).into(holder.ivNewsImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        holder.ivNewsImage.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.ivNewsImage.setVisibility(View.GONE);
            }

            holder.cvEPaperCategoryRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at tap time instead of using i, because the row
                    // may have been rebound or removed since binding; NO_POSITION means the holder
                    // is no longer tied to an item.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The detail screen gets the tapped entry's PDF link and title, plus Category
                    // and Date forwarded from this activity's own intent.
                    Intent intent = new Intent(getApplicationContext(), EPaperDetailActivity.class);
                    intent.putExtra("PdfLink", ePapers.get(holder.getAdapterPosition()).getNewsPdf());
                    intent.putExtra("Title", ePapers.get(holder.getAdapterPosition()).getNewsTitle());
                    intent.putExtra("Category", getIntent().getStringExtra("Category"));
                    intent.putExtra("Date", getIntent().getStringExtra("Date"));
                    startActivity(intent);
                }
            });
        }

        /**
         * Looks up the card, image and title views once when the holder is created, so rebinding a
         * recycled row does not search the layout again.
         */
        class EPaperViewHolder extends RecyclerView.ViewHolder {

            CardView cvEPaperCategoryRow;
            ImageView ivNewsImage;
            GujaratiTextView tvNewsTitle;

            EPaperViewHolder(View itemView) {
                super(itemView);
                cvEPaperCategoryRow = itemView.findViewById(R.id.cv_e_paper_layout);
                ivNewsImage = itemView.findViewById(R.id.iv_e_paper_image);
                tvNewsTitle = itemView.findViewById(R.id.tv_e_paper_title);
            }
        }
    }

    @Override
    protected void onResume() {
        // Route uncaught exceptions to the app's own handler
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));

        super.onResume();
    }
}
