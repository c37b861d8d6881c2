/*
 * Loads short news using the same list scaffolding as CJNewsActivity (setUpList, showOnly,
 * addMedia). On a successful response, getShortNews numbers each story, interleaves ad rows into
 * mRecyclerViewItems and installs a ShortNewsAdapter. That adapter reads the shared list directly
 * and tells stories from ads by view type. Story rows show a title, text, a "page / total" label
 * and at most one media item, and ad rows hold a banner. Back returns to the main screen when the
 * screen was opened from a notification.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.fragments.NewsDetailFragment;
import com.cysatro.cysatro.models.ShortNewsModel;
import com.cysatro.cysatro.models.ShortNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Short news of today or, with "isPreviousNews" "Yes", of DevPreviousNewsHolder.previousNewsDate
 * (twin of FatafatNewsActivity). Each story shows its page number; an ad row follows every
 * NewsHolder.ITEMS_PER_AD stories. News type "1": the file is an image, "2": a video.
 */
public class ShortNewsActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Holds stories and ad rows in display order; the adapter indexes this list, so it must be
     * filled before the adapter is set.
     */
    private final List<ShortNewsModel> mRecyclerViewItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = CJNewsActivity.setUpList(this, "ટૂંકા સમાચાર", this::getShortNews);
        getShortNews();
    }

    private void getShortNews() {
        if (!Internet.isConnected(getApplicationContext())) {
            CJNewsActivity.showOnly(this, R.id.no_internet_layout);
            return;
        }
        CJNewsActivity.showOnly(this, R.id.layout_loading);
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        Call<ShortNewsResponseModel> call = "Yes".equals(getIntent().getStringExtra("isPreviousNews"))
                ? networkService.getPreviousShortNews(DevPreviousNewsHolder.previousNewsDate) : networkService.getShortNews();
        call.enqueue(new Callback<ShortNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ShortNewsResponseModel> call, @NonNull Response<ShortNewsResponseModel> response) {
                if (response.body() != null && "1".equals(response.body().getSuccess())
                        && response.body().getShortNews() != null && response.body().getShortNews().size() > 0) {
                    List<ShortNewsModel> shortNews = response.body().getShortNews();
                    // Cleared first so a repeated load does not append a second copy.
                    mRecyclerViewItems.clear();
                    for (int i = 0; i < shortNews.size(); i++) {
                        // Page numbers are 1-based and count stories only, so ad rows never shift
                        // them.
                        shortNews.get(i).setPageNumber(i + 1);
                        mRecyclerViewItems.add(shortNews.get(i));
                        // Say ITEMS_PER_AD is 3: with 7 stories, ad rows follow stories 3 and 6;
                        // with 6 stories, only story 3, because the i + 1 < size test keeps an ad
                        // from ending the list.
                        if ((i + 1) % NewsHolder.ITEMS_PER_AD == 0 && i + 1 < shortNews.size()) {
                            ShortNewsModel adRow = new ShortNewsModel();
                            adRow.setAd(true);
                            mRecyclerViewItems.add(adRow);
                        }
                    }
                    // The total passed is the story count, not the row count, so labels read "4 /
                    // 7" even with ads interleaved.
                    mRecyclerView.setAdapter(new ShortNewsAdapter(shortNews.size()));
                    CJNewsActivity.showOnly(ShortNewsActivity.this, R.id.news_recycler_view);
                } else {
                    // A null body, another success value or an empty list all land here, as does a
                    // transport failure below.
                    CJNewsActivity.showOnly(ShortNewsActivity.this, R.id.no_data_layout);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShortNewsResponseModel> call, @NonNull Throwable t) {
                CJNewsActivity.showOnly(ShortNewsActivity.this, R.id.no_data_layout);
            }
        });
    }

    private class ShortNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Denominator of every row's page label.
         */
        private final int numberOfNews;

        ShortNewsAdapter(int numberOfNews) {
            this.numberOfNews = numberOfNews;
        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 marks an ad row and 0 a story; both onCreateViewHolder and
            // onBindViewHolder branch on this.
            return mRecyclerViewItems.get(position).isAd() ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // The banner shows only once an ad has loaded
                ViewGroup adContainer = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
                // Each ad holder builds its own AdView and requests one ad when created, so a
                // recycled ad holder keeps the ad it already has.
                final AdView adView = new AdView(ShortNewsActivity.this);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adView.setVisibility(View.GONE);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });
                adContainer.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                // An ad row has nothing to bind, so an anonymous ViewHolder around the container
                // is enough.
                return new RecyclerView.ViewHolder(adContainer) {
                };
            }
            return new ShortNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_news_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Ad rows need no binding and are skipped.
            if (!(holder instanceof ShortNewsViewHolder)) return;
            ShortNewsViewHolder shortNewsViewHolder = (ShortNewsViewHolder) holder;
            ShortNewsModel shortNewsModel = mRecyclerViewItems.get(position);
            NewsDetailFragment.setHtml(shortNewsViewHolder.tvTitle, shortNewsModel.getNewsTitle(), true);
            NewsDetailFragment.setHtml(shortNewsViewHolder.tvText, shortNewsModel.getNewsText(), false);
            shortNewsViewHolder.tvPage.setText(shortNewsModel.getPageNumber() + " / " + numberOfNews);
            // Recycled rows would otherwise keep the previous story's media.
            shortNewsViewHolder.layoutMedia.removeAllViews();
            String file = shortNewsModel.getNewsFile();
            if (file != null && !file.equals("")) {
                // Type "1" passes the file as an image with no video, so a tap shows it full size.
                // Type "2" passes no image, so the play icon appears and a tap opens the file as a
                // video. Other types, or an empty file, show no media.
                if ("1".equals(shortNewsModel.getNewsType()))
                    CJNewsActivity.addMedia(shortNewsViewHolder.layoutMedia, file, null);
                else if ("2".equals(shortNewsModel.getNewsType()))
                    CJNewsActivity.addMedia(shortNewsViewHolder.layoutMedia, null, file);
            }
        }

        class ShortNewsViewHolder extends RecyclerView.ViewHolder {

            GujaratiTextView tvTitle, tvText, tvPage;
            LinearLayout layoutMedia;

            ShortNewsViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_row_title);
                layoutMedia = view.findViewById(R.id.layout_row_media);
                tvText = view.findViewById(R.id.tv_row_text);
                tvPage = view.findViewById(R.id.tv_row_page);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, the back stack may lack the main screen
        if ("Yes".equals(getIntent().getStringExtra("isFromNotification"))) {
            // Uses the same return path as NotificationDetailActivity: CLEAR_TOP reuses a running
            // main screen, and this screen is finished.
            Intent mainActivity = new Intent(getApplicationContext(), DevMainActivity.class);
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivity);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Installed on each resume, so the process-wide default handler refers to this activity
        // while it is in front.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
