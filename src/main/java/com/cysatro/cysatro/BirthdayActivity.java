/*
 * Shows a list of birthday entries fetched from the server, using Retrofit for the request and a
 * RecyclerView for display. onCreate checks connectivity and reads the "isPreviousNews" extra to
 * pick one of two requests. Each request's callback either fills the list through BirthdaysAdapter
 * or switches to the no-data panel. The list, loading, no-internet and no-data panels are toggled
 * together by the load and set*Layout methods, whose retry buttons repeat the same request choice.
 * Tapping a row opens BirthdayDetailActivity with that entry's fields as extras.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysatro.cysatro.models.BirthdayResponse;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BirthdayActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    GujaratiTextView tvToolbarTitle;
    /**
     * layoutNoInternet, layoutNoData and layoutLoading, together with mRecyclerView, are the
     * panels that the load and set*Layout methods switch between, normally leaving one visible.
     */
    LinearLayout contentLayout, layoutNoInternet, layoutNoData,layoutLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        contentLayout = findViewById(R.id.content_layout);

        // The banner is requested only when online, and it becomes visible only once onAdLoaded
        // fires; if no ad arrives, the AdView keeps the visibility the layout gives it.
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

        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // This fixed heading shows while loading; a successful load replaces it with the same text
        // plus the first entry's date in brackets.
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>જન્મદિવસ શુભેચ્છા</b>"));

        setSupportActionBar(toolbar);

        layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutNoData = findViewById(R.id.no_data_layout);
        layoutLoading=findViewById(R.id.layout_loading);
        // The loading panel is shown right away, so the screen is not blank while the request runs
        // or while no request was started.
        layoutLoading.setVisibility(View.VISIBLE);

        mRecyclerView = findViewById(R.id.news_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The extra picks the request: "No" loads the current list and "Yes" loads the list for
        // DevPreviousNewsHolder.previousNewsDate. Any other value starts neither, so the loading
        // panel stays. A missing extra makes getStringExtra return null and equals throw; the
        // empty catch below swallows that, with the same result.
        try {
            if (Internet.isConnected(getApplicationContext())) {
                if(getIntent().getStringExtra("isPreviousNews").equals("No")){
                    loadBirthdays();
                }else if(getIntent().getStringExtra("isPreviousNews").equals("Yes")){
                    loadPreviousBirthdays();
                }
            } else {
                setNoInternetLayout();
            }
        }catch (Exception e){
        }
    }

    @Override
    protected void onResume() {
        // The app's UncaughtExceptionHandler is installed with this activity on every resume,
        // before super.onResume. It replaces the process-wide default handler for all threads.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }

    /**
     * Resets the panels to loading only, then enqueues the current-birthdays request. Retrofit on
     * Android runs onResponse and onFailure on the main thread, which is why the callbacks can
     * change views directly.
     */
    private void loadBirthdays(){
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        Retrofit retrofit = NetworkClient.getClient();

        final NetworkService service = retrofit.create(NetworkService.class);

        Call<BirthdayResponse> call = service.getBirthdays();

        call.enqueue(new Callback<BirthdayResponse>() {
            @Override
            public void onResponse(@NonNull Call<BirthdayResponse> call, @NonNull final Response<BirthdayResponse> response) {
                // The list is shown only when a body exists, success is the string "1", and the
                // list has at least one entry. Every other case ends in the no-data panel,
                // including an HTTP error whose body is null. For example, success "1" with an
                // empty birthdays list shows no-data.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getBirthdays() != null && response.body().getBirthdays().size() > 0) {
                            // Only the first entry's date goes into the heading. If that date is
                            // D, the title becomes the fixed Gujarati text followed by " (D)", all
                            // in bold.
                            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>જન્મદિવસ શુભેચ્છા ("+ response.body().getBirthdays().get(0).getDate() + ")</b>"));

                            mRecyclerView.setAdapter(new BirthdaysAdapter(response.body().getBirthdays()));
                            layoutLoading.setVisibility(View.GONE);
                            layoutNoInternet.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            // The recommendation widget is fetched only after a non-empty list is
                            // shown, so it stays unfilled in the no-data and failure paths.
                            TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                            taboolaWidget.setPageUrl("https://www.news-portal.example/Birthday_news");
                            taboolaWidget.setInterceptScroll(true);
                            taboolaWidget.fetchContent();
                        } else
                            setNoDataLayout();
                    } else
                        setNoDataLayout();
                } else
                    setNoDataLayout();
            }

            @Override
            public void onFailure(@NonNull Call<BirthdayResponse> call, @NonNull Throwable t) {
                // Network failures and response-conversion errors both end here. They show the
                // no-data panel with its retry button, not the no-internet panel.
                setNoDataLayout();
            }
        });
    }

    /**
     * Follows the same flow and callbacks as loadBirthdays; only the request differs.
     * previousNewsDate is read when this method runs, so a retry uses whatever value the static
     * holder has at that moment.
     */
    private void loadPreviousBirthdays(){
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        Retrofit retrofit = NetworkClient.getClient();

        final NetworkService service = retrofit.create(NetworkService.class);

        Call<BirthdayResponse> call = service.getPreviousBirthdays(DevPreviousNewsHolder.previousNewsDate);

        call.enqueue(new Callback<BirthdayResponse>() {
            @Override
            public void onResponse(@NonNull Call<BirthdayResponse> call, @NonNull final Response<BirthdayResponse> response) {
                if (response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getBirthdays() != null && response.body().getBirthdays().size() > 0) {
                            tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>જન્મદિવસ શુભેચ્છા ("+ response.body().getBirthdays().get(0).getDate() + ")</b>"));

                            mRecyclerView.setAdapter(new BirthdaysAdapter(response.body().getBirthdays()));
                            layoutLoading.setVisibility(View.GONE);
                            layoutNoInternet.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                            taboolaWidget.setPageUrl("https://www.news-portal.example/Birthday_news");
                            taboolaWidget.setInterceptScroll(true);
                            taboolaWidget.fetchContent();
                        } else
                            setNoDataLayout();
                    } else
                        setNoDataLayout();
                } else
                    setNoDataLayout();
            }

            @Override
            public void onFailure(@NonNull Call<BirthdayResponse> call, @NonNull Throwable t) {
                setNoDataLayout();
            }
        });
    }

    /**
     * Shows only the no-internet panel and binds its retry button. A tap while still offline does
     * nothing, so the user can tap again. Once online, the same extra-based choice as in onCreate
     * restarts the matching load.
     */
    private void setNoInternetLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);

        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())){
                    if(getIntent().getStringExtra("isPreviousNews").equals("No")){
                        loadBirthdays();
                    }else if(getIntent().getStringExtra("isPreviousNews").equals("Yes")){
                        loadPreviousBirthdays();
                    }
                    layoutNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows only the no-data panel and binds its retry button. The retry checks connectivity
     * first; while offline the tap is ignored and this panel stays, with no switch to the
     * no-internet panel.
     */
    private void setNoDataLayout() {
        mRecyclerView.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())){
                    if(getIntent().getStringExtra("isPreviousNews").equals("No")){
                        loadBirthdays();
                    }else if(getIntent().getStringExtra("isPreviousNews").equals("Yes")){
                        loadPreviousBirthdays();
                    }
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Holds the list reference it is given and shows one row per entry. Each successful load
     * builds a new adapter with a non-empty list, replacing the previous one on the RecyclerView.
     */
    private class BirthdaysAdapter extends RecyclerView.Adapter<BirthdaysAdapter.BirthdayViewHolder>{
        private List<BirthdayResponse.Birthday> birthdays;

        BirthdaysAdapter(List<BirthdayResponse.Birthday> birthdays) {
            this.birthdays = birthdays;
        }

        @Override
        public int getItemCount() {
            return birthdays.size();
        }

        @NonNull
        @Override
        public BirthdaysAdapter.BirthdayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return  new BirthdaysAdapter.BirthdayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.birthday_item_container, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final BirthdaysAdapter.BirthdayViewHolder holder, int position) {
            // Rows are recycled, so each bind first makes every view visible again before the
            // checks below hide those without data. Without this, a row that hid its image or text
            // for one entry would keep it hidden when reused for the next.
            holder.cardBirthdayRow.setVisibility(View.VISIBLE);
            holder.newsSmallImageLayout.setVisibility(View.VISIBLE);
            holder.imageBirthday.setVisibility(View.VISIBLE);
            holder.textBirthdayTitle.setVisibility(View.VISIBLE);
            holder.textGredlineBelow.setVisibility(View.VISIBLE);

            // The entry is read by holder.getAdapterPosition. A non-empty title has "<br />" tags
            // removed and is wrapped in bold before HTML parsing. A null or empty title hides the
            // text view.
            if (birthdays.get(holder.getAdapterPosition()).getTitle() != null && !birthdays.get(holder.getAdapterPosition()).getTitle().equals("")) {
                holder.textBirthdayTitle.setText(GetFromHtml.fromHtml("<b>" + birthdays.get(holder.getAdapterPosition()).getTitle().replace("<br />", "") + "</b>"));
            } else {
                holder.textBirthdayTitle.setVisibility(View.GONE);
            }

            // The line below the title gets the same "<br />" stripping but no bold; a null or
            // empty value hides it.
            if (birthdays.get(holder.getAdapterPosition()).getGredlineBelow() != null && !birthdays.get(holder.getAdapterPosition()).getGredlineBelow().equals("")) {
                holder.textGredlineBelow.setText(GetFromHtml.fromHtml(birthdays.get(holder.getAdapterPosition()).getGredlineBelow().replace("<br />", "")));
            } else {
                holder.textGredlineBelow.setVisibility(View.GONE);
            }

            // A non-empty image URL loads with a placeholder. If loading fails, onError hides the
            // whole image frame, not just the ImageView. An empty or null URL hides the frame at
            // once.
            if (birthdays.get(holder.getAdapterPosition()).getImage() != null && !birthdays.get(holder.getAdapterPosition()).getImage().equals("")) {
                Picasso.with(getApplicationContext()).load(birthdays.get(holder.getAdapterPosition()).getImage()).placeholder(R.drawable.akila_place_holder).into(holder.imageBirthday, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        holder.newsSmallImageLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.newsSmallImageLayout.setVisibility(View.GONE);
            }

            holder.cardBirthdayRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is bound now but runs later. If the row has been removed or the
                    // adapter is changing, getAdapterPosition returns NO_POSITION (-1) and the
                    // click is ignored, since birthdays.get(-1) would throw.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(getApplicationContext(), BirthdayDetailActivity.class);

                    // Each extra reads the entry at the current adapter position. The entry's
                    // content is sent under the key "description".
                    intent.putExtra("title", birthdays.get(holder.getAdapterPosition()).getTitle());
                    intent.putExtra("date", birthdays.get(holder.getAdapterPosition()).getDate());
                    intent.putExtra("gredlineAbove", birthdays.get(holder.getAdapterPosition()).getGredlineAbove());
                    intent.putExtra("gredlineBelow", birthdays.get(holder.getAdapterPosition()).getGredlineBelow());
                    intent.putExtra("description", birthdays.get(holder.getAdapterPosition()).getContent());
                    intent.putExtra("time", birthdays.get(holder.getAdapterPosition()).getTime());
                    intent.putExtra("image", birthdays.get(holder.getAdapterPosition()).getImage());
                    intent.putExtra("link", birthdays.get(holder.getAdapterPosition()).getLink());
                    intent.putExtra("id", birthdays.get(holder.getAdapterPosition()).getId());

                    startActivity(intent);
                }
            });
        }
        /**
         * Looks up the row's child views once per inflated row, so binding does not repeat
         * findViewById each time a row is recycled.
         */
        class BirthdayViewHolder extends RecyclerView.ViewHolder{
            private CardView cardBirthdayRow;
            private FrameLayout newsSmallImageLayout;
            private ImageView imageBirthday;
            private GujaratiTextView textBirthdayTitle, textGredlineBelow;
            BirthdayViewHolder(View view) {
                super(view);

                cardBirthdayRow = view.findViewById(R.id.birthday_row_layout);
                newsSmallImageLayout = view.findViewById(R.id.news_small_image_layout);
                imageBirthday = view.findViewById(R.id.image_birthday);
                textBirthdayTitle = view.findViewById(R.id.text_birthday_title);
                textGredlineBelow = view.findViewById(R.id.text_gredline_below);
            }
        }
    }
}
