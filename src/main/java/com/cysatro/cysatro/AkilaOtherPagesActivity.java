/*
 * Shows one of four server-hosted text pages, picked by the "PageType" intent extra. onCreate sets
 * the Gujarati toolbar title and checks connectivity; when online it starts getCmsPage and a
 * banner ad request, otherwise it shows the no-internet layout. getCmsPage maps the page key to
 * the server's page name and enqueues an asynchronous Retrofit call. The callback either fills
 * tvPageContent or switches to the no-data or no-internet layout. Both error layouts' retry
 * buttons read the extra again, re-fetch the same page and restore the detail layout, so the extra
 * is the only page state shared across these paths.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cysatro.cysatro.models.AkilaOtherPagesModel;
import com.cysatro.cysatro.models.AkilaOtherPagesResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AkilaOtherPagesActivity extends AppCompatActivity {
    /**
     * Assigned at the end of onCreate, after the request is enqueued, and read only inside the
     * Retrofit callback, which Retrofit on Android delivers later on the main thread.
     */
    GujaratiTextView tvPageContent;
    ProgressBar loadingView;
    LinearLayout newsContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akila_other_pages);

        // Declared final because the anonymous AdListener below captures it.
        final AdView adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GujaratiTextView title = findViewById(R.id.tv_toolbar_title);

        // A value matching no case leaves the title empty and sends neither a fetch nor an ad
        // request.
        switch (getIntent().getStringExtra("PageType")) {
            case "AboutAkila":
                title.setText(GetFromHtml.fromHtml("<b>" + "અકિલા વિશે"+ "</b>"));
                if (Internet.isConnected(getApplicationContext()))
                {
                    getCmsPage("AboutAkila");
                    // Only this page makes the banner visible once an ad loads; the other pages
                    // call loadAd without a listener, so the view keeps the visibility set in the
                    // layout.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adView.setVisibility(View.VISIBLE);
                        }
                    });
                    adView.loadAd(request);

                }
                else
                {
                    // Offline: no request is sent; the retry button on this layout starts the
                    // fetch later.
                    setNoInternetLayout();
                }
                break;
            case "AkilaTeam":
                title.setText(GetFromHtml.fromHtml("<b>" + "અકિલા ટીમ"+ "</b>"));
                if (Internet.isConnected(getApplicationContext()))
                {
                    getCmsPage("AkilaTeam");
                    adView.loadAd(request);
                }
                else
                {
                    setNoInternetLayout();
                }
                break;
            case "AkilaContact":
                title.setText(GetFromHtml.fromHtml("<b>" + "સંપર્ક"+ "</b>"));
                if (Internet.isConnected(getApplicationContext()))
                {
                    getCmsPage("AkilaContact");
                    adView.loadAd(request);
                }
                else
                {
                    setNoInternetLayout();
                }
                break;
            case "PrivacyPolicy":
                title.setText(GetFromHtml.fromHtml("<b>" + "પ્રાઇવસી પોલિસી"+ "</b>"));
                if (Internet.isConnected(getApplicationContext()))
                {
                    getCmsPage("PrivacyPolicy");
                    adView.loadAd(request);
                }
                else
                {
                    setNoInternetLayout();
                }
                break;
        }

        tvPageContent = findViewById(R.id.tv_page_content);
        loadingView = findViewById(R.id.loading_view);
        newsContentLayout = findViewById(R.id.page_content_layout);
    }

    /**
     * Translates the intent key to the server's page name, for example "AkilaTeam" becomes "Akila
     * Team". An unknown key returns before any request, so call is never null when it is enqueued.
     */
    private void getCmsPage(final String pageType) {

        NetworkService apiService =
                NetworkClient.getClient().create(NetworkService.class);

        Call<AkilaOtherPagesResponseModel> call = null;
        switch (pageType) {
            case "AboutAkila":
                call = apiService.getCmsPage("About Us");
                break;
            case "AkilaTeam":
                call = apiService.getCmsPage("Akila Team");
                break;
            case "AkilaContact":
                call = apiService.getCmsPage("Contact Us");
                break;
            case "PrivacyPolicy":
                call = apiService.getCmsPage("Privacy Policy");
                break;
            default:
                return;
        }
        // Asynchronous; the result is handled only in the two callbacks below.
        call.enqueue(new Callback<AkilaOtherPagesResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<AkilaOtherPagesResponseModel> call,
                                   @NonNull Response<AkilaOtherPagesResponseModel> response) {

                // A null body, as for a non-2xx response, changes no layout, but the spinner is
                // still hidden below.
                if (response.body() != null) {
                    // Success is the string "1". A missing or different flag, or an empty page
                    // list, leads to the no-data layout.
                    if (response.body().getSuccess() != null && response.body().getSuccess().equals("1")) {
                        if (response.body().getOtherPageContent() != null && response.body().getOtherPageContent().size() > 0) {

                            // Only the first page item is used. Empty content hides just the text
                            // view and leaves the detail layout showing, without the no-data
                            // layout.
                            if (response.body().getOtherPageContent().get(0).getContent() != null && !response.body().getOtherPageContent().get(0).getContent().equals("")) {
                                // "<br />" tags are removed before HTML parsing, so those breaks
                                // disappear, and the whole text is bold. For example, "A<br />B"
                                // becomes "<b>AB</b>".
                                tvPageContent.setText(GetFromHtml.fromHtml("<b>" +response.body().getOtherPageContent().get(0).getContent().replace("<br />", "") + "</b>"));
                                tvPageContent.setVisibility(View.VISIBLE);
                            } else {
                                tvPageContent.setVisibility(View.GONE);
                            }

                        } else {
                            setNoDataLayout();
                        }
                    } else {

                        setNoDataLayout();
                    }
                }
                // Reached on every response path, so the spinner never stays on after a reply.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<AkilaOtherPagesResponseModel> call, @NonNull Throwable t) {
                // A transport failure hides the spinner and shows the no-internet layout with
                // retry.
                loadingView.setVisibility(View.GONE);
                setNoInternetLayout();
            }
        });
    }

    /**
     * Swaps the page detail for the no-internet layout. Each call sets a new click listener, which
     * replaces the earlier one instead of stacking.
     */
    private void setNoInternetLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_page_detail).setVisibility(View.GONE);
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline a tap does nothing. Once online, it re-fetches the page
                // named by the intent extra and shows the detail layout at once, before the reply
                // arrives.
                if (Internet.isConnected(getApplicationContext())) {
                    switch (getIntent().getStringExtra("PageType")) {
                        case "AboutAkila":
                            getCmsPage("AboutAkila");
                            break;
                        case "AkilaTeam":
                            getCmsPage("AkilaTeam");
                            break;
                        case "AkilaContact":
                            getCmsPage("AkilaContact");
                            break;
                        case "PrivacyPolicy":
                            getCmsPage("PrivacyPolicy");
                            break;
                    }
                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.layout_page_detail).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides both the detail and the no-internet layouts, so only the no-data message with its
     * retry button stays visible.
     */
    private void setNoDataLayout() {
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_page_detail).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet.isConnected(getApplicationContext())) {
                    switch (getIntent().getStringExtra("PageType")) {
                        case "AboutAkila":
                            getCmsPage("AboutAkila");
                            break;
                        case "AkilaTeam":
                            getCmsPage("AkilaTeam");
                            break;
                        case "AkilaContact":
                            getCmsPage("AkilaContact");
                            break;
                        case "PrivacyPolicy":
                            getCmsPage("PrivacyPolicy");
                            break;
                    }
                    // Clears both error layouts, because a failed retry can have switched to
                    // either one.
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                    findViewById(R.id.layout_page_detail).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Installed before super.onResume() so the handler bound to this activity is current
        // whenever it is in the foreground.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
