/*
 * Lists readers' news in a RecyclerView. onCreate builds the screen with setUpList and starts
 * getCJNews, which checks connectivity, shows the loader and enqueues a Retrofit call. The
 * callback either installs a CJNewsAdapter or shows the no-data view. The static helpers
 * setUpList, showOnly and addMedia are also used by ShortNewsActivity, so the four-state
 * visibility switch and the media strips behave the same there. Each bound row rebuilds its media
 * strip from the model's files according to the media type.
 */
package com.cysatro.cysatro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysatro.cysatro.fragments.NewsDetailFragment;
import com.cysatro.cysatro.models.CJModel;
import com.cysatro.cysatro.models.CJResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.FullSizeImage;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Readers' news (citizen journalism) of today or, with "isPreviousNews" "Yes", of
 * DevPreviousNewsHolder.previousNewsDate. Media type "1": files 1-5 are images; "2": file1 is the
 * video, file2 its thumbnail; "0": text only (the shape AddNewsJournalismActivity uploads).
 */
public class CJNewsActivity extends AppCompatActivity {

    /**
     * Kept so the asynchronous callback can attach the adapter once data arrives.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The method reference becomes the Runnable that both retry buttons run, so a retry
        // repeats this same fetch.
        mRecyclerView = setUpList(this, "નાગરિક પત્રકારત્વ", this::getCJNews);
        getCJNews();
    }

    private void getCJNews() {
        // When offline, no request is made; the no-internet view's retry button calls this method
        // again.
        if (!Internet.isConnected(getApplicationContext())) {
            showOnly(this, R.id.no_internet_layout);
            return;
        }
        showOnly(this, R.id.layout_loading);
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        // "Yes".equals tolerates a missing extra, which falls back to today's feed.
        Call<CJResponseModel> call = "Yes".equals(getIntent().getStringExtra("isPreviousNews"))
                ? networkService.getPreviousCJNews(DevPreviousNewsHolder.previousNewsDate) : networkService.getCJNews();
        call.enqueue(new Callback<CJResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<CJResponseModel> call, @NonNull Response<CJResponseModel> response) {
                // Only success "1" with a non-empty list fills the list. A null body (as from an
                // HTTP error), another success value or an empty list all show the no-data view,
                // and so does a transport failure below.
                if (response.body() != null && "1".equals(response.body().getSuccess())
                        && response.body().getCjNews() != null && response.body().getCjNews().size() > 0) {
                    mRecyclerView.setAdapter(new CJNewsAdapter(response.body().getCjNews()));
                    showOnly(CJNewsActivity.this, R.id.news_recycler_view);
                } else {
                    showOnly(CJNewsActivity.this, R.id.no_data_layout);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CJResponseModel> call, @NonNull Throwable t) {
                showOnly(CJNewsActivity.this, R.id.no_data_layout);
            }
        });
    }

    /**
     * Sets up activity_fatafat_news for a list screen: the back button, the title, the list, and
     * the two retry buttons, which call load.
     */
    static RecyclerView setUpList(final AppCompatActivity activity, String title, final Runnable load) {
        activity.setContentView(R.layout.activity_fatafat_news);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        GujaratiTextView tvToolbarTitle = activity.findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>" + title + "</b>"));
        activity.setSupportActionBar(toolbar);

        RecyclerView recyclerView = activity.findViewById(R.id.news_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load.run();
            }
        };
        activity.findViewById(R.id.btn_retry_no_internet).setOnClickListener(retry);
        activity.findViewById(R.id.btn_retry_no_data).setOnClickListener(retry);
        // Returned so the caller can attach an adapter once its data loads.
        return recyclerView;
    }

    /** Shows one of the list, loader, no-internet and no-data views of activity_fatafat_news. */
    static void showOnly(AppCompatActivity activity, int id) {
        // For example, showOnly(activity, R.id.layout_loading) shows the loader and hides the
        // list, no-internet and no-data views; an id outside these four hides all of them.
        for (int viewId : new int[]{R.id.news_recycler_view, R.id.layout_loading, R.id.no_internet_layout, R.id.no_data_layout})
            activity.findViewById(viewId).setVisibility(viewId == id ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds an image to layout: a tap shows it full size, or with a videoUrl plays that video.
     * Without an imageUrl a play icon stands in.
     */
    static void addMedia(LinearLayout layout, String imageUrl, final String videoUrl) {
        final Context context = layout.getContext();
        final ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        // Full width with adjustViewBounds lets the height follow the picture's aspect ratio, and
        // each call appends, so repeated calls stack vertically.
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null or empty image URL falls back to the platform play icon, which is how a video
        // without a thumbnail appears.
        if (imageUrl != null && !imageUrl.equals(""))
            Picasso.with(context).load(imageUrl).placeholder(R.drawable.akila_place_holder).into(imageView);
        else
            imageView.setImageResource(android.R.drawable.ic_media_play);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoUrl != null)
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*"));
                else
                    new FullSizeImage(context).show(imageView.getDrawable());
            }
        });
    }

    private class CJNewsAdapter extends RecyclerView.Adapter<CJNewsAdapter.CJNewsViewHolder> {

        private final List<CJModel> cjNews;

        CJNewsAdapter(List<CJModel> cjNews) {
            this.cjNews = cjNews;
        }

        @Override
        public int getItemCount() {
            return cjNews.size();
        }

        @NonNull
        @Override
        public CJNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CJNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_news_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CJNewsViewHolder holder, int position) {
            CJModel cjModel = cjNews.get(position);
            NewsDetailFragment.setHtml(holder.tvDate, cjModel.getDate(), true);
            NewsDetailFragment.setHtml(holder.tvDescription, cjModel.getDescription(), false);
            // Rows are recycled, so the previous item's media are removed before new ones are
            // added.
            holder.layoutMedia.removeAllViews();
            if ("1".equals(cjModel.getMediaType())) {
                // Files 1 to 5 are added in order and empty ones are skipped; with only file1 and
                // file3 set, the row gets two images.
                for (String image : new String[]{cjModel.getFile1(), cjModel.getFile2(), cjModel.getFile3(), cjModel.getFile4(), cjModel.getFile5()})
                    if (image != null && !image.equals("")) addMedia(holder.layoutMedia, image, null);
            } else if ("2".equals(cjModel.getMediaType()) && cjModel.getFile1() != null && !cjModel.getFile1().equals("")) {
                // Type "2" needs a non-empty file1, the video; file2 is its thumbnail and may be
                // empty, giving the play icon. Any other type, such as "0", leaves the strip
                // empty.
                addMedia(holder.layoutMedia, cjModel.getFile2(), cjModel.getFile1());
            }
        }

        class CJNewsViewHolder extends RecyclerView.ViewHolder {

            GujaratiTextView tvDate, tvDescription;
            LinearLayout layoutMedia;

            CJNewsViewHolder(View view) {
                super(view);
                tvDate = view.findViewById(R.id.tv_row_title);
                layoutMedia = view.findViewById(R.id.layout_row_media);
                tvDescription = view.findViewById(R.id.tv_row_text);
                // The shared media_news_row has a page label that reader posts do not use, so it
                // is hidden.
                view.findViewById(R.id.tv_row_page).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
