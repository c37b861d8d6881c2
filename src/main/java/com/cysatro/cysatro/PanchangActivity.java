/*
 * Shows one Panchang entry fetched over the network, either the current one or one for a stored
 * earlier date, chosen by the "isPreviousNews" intent extra. onCreate wires the toolbar, an
 * optional banner ad and the text size, then calls one of the two loaders. Each loader enqueues a
 * Retrofit call whose callback fills the title and text and shows the content panel, or falls back
 * to the no-data panel. The screen state lives in the visibility of four panels (content, loading,
 * no-internet, no-data), and the retry buttons on the error panels re-run whichever loader the
 * extra selects.
 */
package com.cysatro.cysatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.cysatro.cysatro.models.PanchangResponse;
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
import com.taboola.android.TaboolaWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PanchangActivity extends AppCompatActivity {

    /**
     * Screen-state panels; each state helper below sets their visibility directly instead of
     * tracking state in a field.
     */
    LinearLayout contentLayout,layoutNoInternet,layoutLoading,layoutNoData ;
    /**
     * Starts as the bare bold heading and is rewritten with the entry's date once a response with
     * data arrives.
     */
    GujaratiTextView tvToolbarTitle;
    /**
     * Body text of the entry; its size comes from the saved font preference in onCreate.
     */
    private GujaratiTextView textContent ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panchang);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The toolbar's own back button behaves exactly like the system back key.
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        contentLayout = findViewById(R.id.content_layout) ;

        // The ad is only requested when online, and the view is made visible only from onAdLoaded,
        // so a failed load leaves its visibility unchanged.
        if (Internet.isConnected(getApplicationContext())) {
            final AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }

        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // Initial title has no date; both loaders replace it with the date appended.
        tvToolbarTitle.setText(GetFromHtml.fromHtml(("<b>પંચાંગ</b>")));

        setSupportActionBar(toolbar);

        layoutNoInternet = findViewById(R.id.no_internet_layout);
        layoutNoData = findViewById(R.id.no_data_layout);
        layoutLoading = findViewById(R.id.layout_loading);

        // Loading is shown before the connectivity and mode checks so there is something on screen
        // while the request runs.
        layoutLoading.setVisibility(View.VISIBLE);

        textContent = findViewById(R.id.text_news_content);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX, which avoids scaling the size a
        // second time. A missing preference defaults to "regular", which maps to textMedium; any
        // other stored value matches no case and keeps the layout's size.
        switch (getApplicationContext().getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE).getString("fontSize", "regular")) {
            case "small":
                textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSmall));
                break;
            case "regular":
                textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textMedium));
                break;
            case "large":
                textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textLarge));
                break;
        }

        // Any exception is swallowed, including a NullPointerException when the extra is absent,
        // leaving the loading panel visible. An extra other than "No" or "Yes" starts no request.
        try {
            if (Internet.isConnected(getApplicationContext())) {
                if (getIntent().getStringExtra("isPreviousNews").equals("No")) {
                    loadPanchang();
                } else if (getIntent().getStringExtra("isPreviousNews").equals("Yes")) {
                    loadPreviousPanchang() ;
                }
            } else {
                setNoInternetLayout();
            }
        }catch (Exception e ){
            //Error occurred
        }

    }

    /**
     * Fetches the current entry. Only the first list item is used, and the content panel is shown
     * only when that item has non-empty content.
     */
    private void loadPanchang() {
        layoutLoading.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        // A new service proxy is created from the shared client on every load, including each
        // retry.
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<PanchangResponse> call  = networkService.getPanchang();

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<PanchangResponse>() {
            @Override
            public void onResponse(@NonNull Call<PanchangResponse> call, @NonNull final Response<PanchangResponse> response) {

                // Four checks in turn: a body exists, success is the string "1", the list is
                // non-empty, and the first item's content is non-empty. Failing any one of them
                // shows the no-data panel; for example, success "0" ends at the third else branch.
                if(response.body()!=null){

                    if(response.body().getSuccess()!=null &&
                            response.body().getSuccess().equals("1")){

                        if(response.body().getPanchang()!=null &&
                                response.body().getPanchang().size()>0){

                            // The title is set before the content check, so an entry with empty
                            // content still leaves its date in the toolbar while the no-data panel
                            // shows. For date "D" the title becomes the bold heading followed by "
                            // (D)".
                            tvToolbarTitle.setText(GetFromHtml.fromHtml(("<b>પંચાંગ ("+response.body().getPanchang().get(0).getDate()+")</b>")));

                            if(response.body().getPanchang().get(0).getContent()!=null && !response.body().getPanchang().get(0).getContent().equals("")){

                                textContent.setText(response.body().getPanchang().get(0).getContent());

                                layoutLoading.setVisibility(View.GONE);
                                layoutNoInternet.setVisibility(View.GONE);
                                layoutNoData.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);

                                // Recommendations are fetched only after the content is visible.
                                final TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                                taboolaWidget.setPageUrl("https://www.news.example/Panchang");
                                taboolaWidget.setInterceptScroll(true);
                                taboolaWidget.fetchContent();

                                // The listener keeps the final response and reads the first item
                                // again at click time; a later load replaces this listener.
                                findViewById(R.id.card_share).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Body order is heading, blank line, share text,
                                            // "more" label with link, then a fixed promotional
                                            // line. For share text "A" and an empty link, the
                                            // result is heading + "\n\nA\n\n" + promo line. The
                                            // share text and the link are each skipped when null
                                            // or empty.
                                            String shareBody = GetFromHtml.fromHtml(("<b>પંચાંગ</b>")) + "\n\n";

                                            if(response.body().getPanchang().get(0).getShareText()!=null
                                                    && !response.body().getPanchang().get(0).getShareText().equals("")){
                                                shareBody = shareBody.concat(response.body().getPanchang().get(0).getShareText()+"\n\n");
                                            }

                                            if(response.body().getPanchang().get(0).getLink()!=null
                                                    && !response.body().getPanchang().get(0).getLink().equals("")){
                                                shareBody = shareBody.concat("વધુ વાંચો :\n"+ response.body().getPanchang().get(0).getLink()+"\n\n");
                                            }

                                            shareBody = shareBody.concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો News.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://goo.gl/TPG5wA");

                                            // A plain ACTION_SEND with no chooser wrapper; any
                                            // exception, such as no app handling it, is caught and
                                            // ignored below.
                                            Intent sharingIntent = new Intent();
                                            sharingIntent.setAction(Intent.ACTION_SEND);
                                            sharingIntent.setType("text/plain");
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                            startActivity(sharingIntent);

                                        }catch (Exception e){
                                            //Error occurred
                                        }
                                    }
                                });

                            }else{
                                setNoDataLayout();
                            }
                        }else{
                            setNoDataLayout();
                        }
                    }else{
                        setNoDataLayout();
                    }
                }else{
                    setNoDataLayout();
                }
            }

            // Network errors and response conversion errors both land here and show the same
            // no-data panel as an empty result.
            @Override
            public void onFailure(@NonNull Call<PanchangResponse> call, @NonNull Throwable t) {
                setNoDataLayout();
            }
        });
    }

    /**
     * Same flow as loadPanchang, but for the date held in DevPreviousNewsHolder.previousNewsDate
     * when this runs, so each retry uses whatever that field holds at that moment.
     */
    private void loadPreviousPanchang() {
        layoutLoading.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        // The date is read from a static field, not from this activity's intent.
        Call<PanchangResponse> call  = networkService.getPreviousPanchang(DevPreviousNewsHolder.previousNewsDate);

        call.enqueue(new Callback<PanchangResponse>() {
            @Override
            public void onResponse(@NonNull Call<PanchangResponse> call, @NonNull final Response<PanchangResponse> response) {

                if(response.body()!=null){

                    if(response.body().getSuccess()!=null &&
                            response.body().getSuccess().equals("1")){

                        // Only three checks on this path: content is not tested for emptiness, so
                        // an entry with empty content still shows the content panel.
                        if(response.body().getPanchang()!=null &&
                                response.body().getPanchang().size()>0){

                            tvToolbarTitle.setText(GetFromHtml.fromHtml(("<b>પંચાંગ ("+response.body().getPanchang().get(0).getDate()+")</b>")));
                            textContent.setText(response.body().getPanchang().get(0).getContent());

                            layoutLoading.setVisibility(View.GONE);
                            layoutNoInternet.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);

                            // Uses the same page URL as the current-day path, so both modes get
                            // the same recommendations.
                            final TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);
                            taboolaWidget.setPageUrl("https://www.news.example/Panchang");
                            taboolaWidget.setInterceptScroll(true);
                            taboolaWidget.fetchContent();

                            findViewById(R.id.card_share).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        String shareBody = GetFromHtml.fromHtml(("<b>પંચાંગ</b>")) + "\n\n";

                                        if(response.body().getPanchang().get(0).getShareText()!=null
                                                && !response.body().getPanchang().get(0).getShareText().equals("")){
                                            shareBody = shareBody.concat(response.body().getPanchang().get(0).getShareText()+"\n\n");
                                        }

                                        if(response.body().getPanchang().get(0).getLink()!=null
                                                && !response.body().getPanchang().get(0).getLink().equals("")){
                                            shareBody = shareBody.concat("વધુ વાંચો :\n"+ response.body().getPanchang().get(0).getLink()+"\n\n");
                                        }

                                        shareBody = shareBody.concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો News.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://goo.gl/TPG5wA");

                                        Intent sharingIntent = new Intent();
                                        sharingIntent.setAction(Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                        startActivity(sharingIntent);

                                    }catch (Exception e){
                                        //Error occurred
                                    }
                                }
                            });

                        }else{
                            setNoDataLayout();
                        }
                    }else{
                        setNoDataLayout();
                    }
                }else{
                    setNoDataLayout();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PanchangResponse> call, @NonNull Throwable t) {
                setNoDataLayout();
            }
        });
    }

    /**
     * Shows only the no-internet panel. Its retry button checks connectivity again and, if
     * connected, re-runs the loader the extra selects. If still offline, a click does nothing.
     */
    private void setNoInternetLayout(){
        contentLayout.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.GONE);

        // setOnClickListener replaces the earlier listener, so repeated calls leave a single
        // handler.
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("isPreviousNews").equals("No")) {
                        loadPanchang();
                    } else if (getIntent().getStringExtra("isPreviousNews").equals("Yes")) {
                        loadPreviousPanchang() ;
                    }
                    // Runs after the loader has already set the loading panel visible, so hiding
                    // this panel does not blank the screen.
                    layoutNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Terminal state for every unsuccessful response. Like the no-internet panel, its retry does
     * nothing while offline.
     */
    private void setNoDataLayout() {
        contentLayout.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);

        // No try/catch wraps this handler, unlike the one in onCreate.
        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Internet.isConnected(getApplicationContext())) {
                    if (getIntent().getStringExtra("isPreviousNews").equals("No")) {
                        loadPanchang();
                    } else if (getIntent().getStringExtra("isPreviousNews").equals("Yes")) {
                        loadPreviousPanchang() ;
                    }
                    // Hidden after the loader call, which has already turned the loading panel on.
                    layoutNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before super.onResume, and replaces the process-wide default
        // handler for all threads, bound to this activity instance.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
