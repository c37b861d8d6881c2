/*
 * Shows today's video news list. loadVideoNews is the single entry point: it shows the cached
 * NewsHolder.videoNews when the flag says the list is loaded, otherwise it fetches when online or
 * shows the no-internet view. getVideoNews stores a successful result in NewsHolder and calls
 * loadVideoNews again, which then takes the cached branch. Rows bind a title and hand the
 * thumbnail and click handling to NewsDetailFragment.showVideoThumbnail.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysatro.cysatro.fragments.NewsDetailFragment;
import com.cysatro.cysatro.models.VideoNewsModel;
import com.cysatro.cysatro.models.VideoNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Today's videos (twin of PreviousVideoNewsActivity), cached in NewsHolder.videoNews; a tap
 * opens the player of the video's type.
 */
public class VideoNewsActivity extends YouTubeBaseActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_news);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GujaratiTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>વિડિઓ સમાચાર</b>"));

        mRecyclerView = findViewById(R.id.video_news_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both retry buttons rerun loadVideoNews, so a retry also uses the cache if a load has
        // since succeeded.
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoNews();
            }
        };
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(retry);
        findViewById(R.id.btn_retry_no_data).setOnClickListener(retry);

        loadVideoNews();
    }

    private void loadVideoNews() {
        // Once the flag is set, this screen makes no further request and shows the held list
        // instead.
        if (NewsHolder.isVideoNewsLoaded) {
            mRecyclerView.setAdapter(new VideoNewsAdapter());
            showOnly(R.id.video_news_recycler_view);
        } else if (Internet.isConnected(getApplicationContext())) {
            getVideoNews();
        } else {
            showOnly(R.id.no_internet_layout);
        }
    }

    private void getVideoNews() {
        showOnly(R.id.layout_loading);
        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        networkService.getVideoNews().enqueue(new Callback<VideoNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<VideoNewsResponseModel> call, @NonNull Response<VideoNewsResponseModel> response) {
                if (response.body() != null && "1".equals(response.body().getSuccess())
                        && response.body().getVideos() != null && response.body().getVideos().size() > 0) {
                    // The list is stored before the flag is raised. loadVideoNews then builds the
                    // adapter through its cached branch, so fresh and cached data are displayed
                    // the same way.
                    NewsHolder.videoNews = response.body().getVideos();
                    NewsHolder.isVideoNewsLoaded = true;
                    loadVideoNews();
                } else {
                    // A null body, another success value or an empty list leave the cache unset,
                    // so the next attempt fetches again.
                    showOnly(R.id.no_data_layout);
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoNewsResponseModel> call, @NonNull Throwable t) {
                showOnly(R.id.no_data_layout);
            }
        });
    }

    /** Shows one of the list, loader, no-internet and no-data views and hides the others. */
    private void showOnly(int id) {
        // For example, showOnly(R.id.layout_loading) shows the loader and hides the list,
        // no-internet and no-data views.
        for (int viewId : new int[]{R.id.video_news_recycler_view, R.id.layout_loading, R.id.no_internet_layout, R.id.no_data_layout})
            findViewById(viewId).setVisibility(viewId == id ? View.VISIBLE : View.GONE);
    }

    private class VideoNewsAdapter extends RecyclerView.Adapter<VideoNewsAdapter.VideoNewsViewHolder> {

        @Override
        public int getItemCount() {
            // Reads the shared NewsHolder list directly; the adapter is only created after that
            // list has been set.
            return NewsHolder.videoNews.size();
        }

        @NonNull
        @Override
        public VideoNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_news_view_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoNewsViewHolder holder, int position) {
            VideoNewsModel videoNewsModel = NewsHolder.videoNews.get(position);
            NewsDetailFragment.setHtml(holder.tvNewsTitle, videoNewsModel.getTitle(), true);
            // A recycled row may still carry the previous video's listener, so it is cleared
            // before the new binding.
            holder.itemView.setOnClickListener(null);
            // Cancelling stops a pending Picasso load for the earlier item from landing in this
            // reused thumbnail.
            Picasso.with(VideoNewsActivity.this).cancelRequest(holder.thumbnail);
            // Reset to the placeholder so the previous video's picture never shows under the new
            // title.
            holder.thumbnail.setImageResource(R.drawable.akila_place_holder);
            NewsDetailFragment.showVideoThumbnail(VideoNewsActivity.this, holder.itemView, holder.thumbnail,
                    videoNewsModel.getVideo(), videoNewsModel.getVideoType(), videoNewsModel.getImage());
        }

        class VideoNewsViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            GujaratiTextView tvNewsTitle;

            VideoNewsViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.thumbnail_image);
                tvNewsTitle = view.findViewById(R.id.tv_video_news_title);
            }
        }
    }

    @Override
    protected void onResume() {
        // Installed on every resume, so the process-wide default handler is built around this
        // activity while it is shown.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
