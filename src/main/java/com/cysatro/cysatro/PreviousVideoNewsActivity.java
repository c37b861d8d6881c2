/*
 * Lists the video news for the date in DevPreviousNewsHolder.previousNewsDate in a RecyclerView,
 * with banner and recommendation ads around it. onCreate fetches the list through Retrofit. A good
 * response is cached in the static PreviousNewsHolder fields and then drawn by loadVideoNews,
 * which reuses that cache on later retries. Four layouts share the screen: the list, loading,
 * no-internet and no-data layouts. Each state method sets all four, so one of them shows. The
 * adapter mixes news rows with ad rows, and a tapped row opens a player activity chosen by the
 * video type, passing the video value as the "newsVideo" extra.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysatro.cysatro.models.VideoNewsModel;
import com.cysatro.cysatro.models.VideoNewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PreviousVideoNewsActivity extends YouTubeBaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Rows for the adapter: VideoNewsModel entries plus hidden AdView placeholders. The adapter is
     * handed this same list instance, so changes here are what it shows.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Page-level recommendation widget. It is set up and fetched only after a successful,
     * non-empty response.
     */
    TaboolaWidget taboola;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_news);

        // Cleared on each create so the network callback is allowed to draw. The callback checks
        // this flag before calling loadVideoNews.
        PreviousNewsHolder.cancelPostRunnable = false;

        Toolbar toolbar = findViewById(R.id.toolbar);
        View toolbarBackButton = toolbar.findViewById(R.id.btn_toolbar_back);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GujaratiTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>વિડિઓ સમાચાર</b>"));

        taboola = findViewById(R.id.taboola_widget);

        mRecyclerView = findViewById(R.id.video_news_recycler_view);
        // The item set is fixed once per adapter here. Nested scrolling is turned off, so the list
        // does not share scroll events with a scrolling parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        AdView mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The fetch starts without a connectivity check. With no network, the Retrofit failure
        // callback shows the no-internet layout. The banner ad loads only when connected.
        getVideoNews();
        if(Internet.isConnected(getApplicationContext())) mAdView.loadAd(adRequest);
    }

    /**
     * Draws the cached videos once PreviousNewsHolder.isVideoNewsLoaded is set. Otherwise it
     * fetches when connected, or shows the no-internet layout. The retry buttons call this, so a
     * retry after a successful fetch reuses the cache without a new request.
     */
    private void loadVideoNews(){
        if(PreviousNewsHolder.isVideoNewsLoaded){
            // Copies the cached videos, in order, into the row list.
            for(int i = 0; i < PreviousNewsHolder.videoNews.size(); i++){
                mRecyclerViewItems.add(i,PreviousNewsHolder.videoNews.get(i));
            }
            // Inserts a hidden AdView at index 0, 200, 400 and so on, while the index stays within
            // the growing list. For 5 videos the list has 5 rows. An ad goes in at 0, making 6
            // rows, and the next index, 200, ends the loop. That leaves one ad at row 0, ahead of
            // the videos.
            for(int i=0; i<=mRecyclerViewItems.size(); i+=200) {
                AdView mAdView = new AdView(this);
                mAdView.setVisibility(View.GONE);
                mRecyclerViewItems.add(i,mAdView);
            }

            PreviousVideoNewsActivity.VideoNewsAdapter videoNewsAdapter = new PreviousVideoNewsActivity.VideoNewsAdapter(mRecyclerViewItems);
            mRecyclerView.setAdapter(videoNewsAdapter);

            findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
            findViewById(R.id.layout_loading).setVisibility(View.GONE);
            findViewById(R.id.no_data_layout).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        else if(Internet.isConnected(getApplicationContext())) getVideoNews();
        else setNoInternetLayout();
    }

    /**
     * Shows only the loading layout, then asks for videos for
     * DevPreviousNewsHolder.previousNewsDate. A failed call shows the no-internet layout and a
     * null body the no-data layout.
     */
    private void getVideoNews(){
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        findViewById(R.id.no_data_layout).setVisibility(View.GONE);

        Retrofit retrofit = NetworkClient.getClient();
        NetworkService apiService = retrofit.create(NetworkService.class);
        // The response is accepted only when success equals the string "1" and the video list is
        // non-empty. Anything else, including a null body, shows the no-data layout.
        apiService.getPreviousVideoNews(DevPreviousNewsHolder.previousNewsDate).enqueue(new Callback<VideoNewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<VideoNewsResponseModel> call, @NonNull Response<VideoNewsResponseModel> response) {
                if(response.body() != null){
                    if(response.body().getSuccess() == null || !response.body().getSuccess().equals("1")) setNoDataLayout();
                    else if(response.body().getVideos() == null || response.body().getVideos().size() <= 0) setNoDataLayout();
                    else {
                        taboola.setPageUrl("https://www.news-site.example/Video_news");
                        taboola.setInterceptScroll(true);
                        taboola.fetchContent();
                        // Caching the list in the static holder marks it as loaded for
                        // loadVideoNews, which the next line may run. If cancelPostRunnable is
                        // set, the data stays cached but is not drawn.
                        PreviousNewsHolder.videoNews = response.body().getVideos();
                        PreviousNewsHolder.isVideoNewsLoaded = true;
                        if(!PreviousNewsHolder.cancelPostRunnable) loadVideoNews();
                    }
                }
                else setNoDataLayout();
            }
            @Override
            public void onFailure(@NonNull Call<VideoNewsResponseModel> call, @NonNull Throwable t) {
                setNoInternetLayout();
            }
        });
    }

    private void setNoInternetLayout(){
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.no_internet_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.GONE);

        // The listener is attached again each time this layout is shown. A tap while still offline
        // does nothing. Once online, the tap draws the cache or starts a new fetch, and it reloads
        // the banner ad.
        findViewById(R.id.btn_retry_no_internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Internet.isConnected(getApplicationContext())) {
                    loadVideoNews();
                    final AdView adView = findViewById(R.id.adView);
                    final AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    private void setNoDataLayout(){
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.no_internet_layout).setVisibility(View.GONE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);

        // Same retry path as the no-internet button, but the banner ad is not reloaded. With
        // nothing cached, a retry here starts a fresh request through loadVideoNews.
        findViewById(R.id.btn_retry_no_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Internet.isConnected(getApplicationContext())) {
                    loadVideoNews();
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the shared row list. A row's type comes from its position, not from the object stored
     * there.
     */
    private class VideoNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final static int NEWS_ITEM_VIEW_TYPE = 0;
        private final static int BANNER_AD_VIEW_TYPE = 1;

        private final List<Object> mNewsItems;

        private VideoNewsAdapter(List<Object> newsItems) {
            this.mNewsItems = newsItems;
        }

        @Override
        public int getItemCount() {
            return mNewsItems.size();
        }

        @Override
        public int getItemViewType(int position){
            // Positions that are multiples of PreviousNewsHolder.ITEMS_PER_AD, including 0, are ad
            // rows, and all others are news rows. onBindViewHolder casts the holder and the stored
            // object according to this type.
            return (position % PreviousNewsHolder.ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : NEWS_ITEM_VIEW_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view;

            // Any type other than the news type inflates the recommendation container, so only two
            // layouts are ever used.
            if(viewType != NEWS_ITEM_VIEW_TYPE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taboola_ad_container, parent, false);
                viewHolder = new TaboolaAdViewHolder(view);
            }
            else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_news_view_layout, parent, false);
                viewHolder = new VideoNewsViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            int viewType = getItemViewType(position);

            // Any exception while binding, such as a failed cast, is swallowed. The row is left as
            // far as binding got.
            try {
                if(viewType != NEWS_ITEM_VIEW_TYPE) {
                    final TaboolaAdViewHolder taboolaAdViewHolder = (TaboolaAdViewHolder) holder;
                    // The ad row at adapter position 0 never fetches. Other ad rows fetch three
                    // seconds after binding, through a Handler on the binding thread.
                    if(holder.getAdapterPosition() > 0){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                taboolaAdViewHolder.taboolaWidget.fetchContent();
                            }
                        }, 3000);
                    }
                }
                else {
                    final VideoNewsViewHolder videoNewsViewHolder = (VideoNewsViewHolder) holder;
                    videoNewsViewHolder.videoNewsLayout.setVisibility(View.VISIBLE);
                    videoNewsViewHolder.youTubeThumbnailView.setVisibility(View.VISIBLE);
                    videoNewsViewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
                    // Rows are recycled, so the old click listener, pending image load and bitmap
                    // are cleared first. Otherwise a late load or a stale listener from another
                    // video could show up on this row.
                    videoNewsViewHolder.videoNewsLayout.setOnClickListener(null);
                    Picasso.with(PreviousVideoNewsActivity.this).cancelRequest(videoNewsViewHolder.youTubeThumbnailView);
                    videoNewsViewHolder.youTubeThumbnailView.setImageDrawable(null);
                    final VideoNewsModel videoNewsModel = (VideoNewsModel) mNewsItems.get(position);
                    // A null or empty title hides the title view. Otherwise every "<br />" is
                    // removed and the title is drawn in bold from HTML.
                    if (videoNewsModel.getTitle() == null || videoNewsModel.getTitle().equals(""))
                        videoNewsViewHolder.tvNewsTitle.setVisibility(View.GONE);
                    else
                        videoNewsViewHolder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + videoNewsModel.getTitle().replace("<br />", "") + "</b>"));

                    // No thumbnail or click handler is set for an empty video value, or for a
                    // video type other than "1" to "4". A null type throws from the string switch
                    // and is swallowed by the catch.
                    if (videoNewsModel.getVideo() != null && !videoNewsModel.getVideo().equals("")) {
                        switch (videoNewsModel.getVideoType()) {
                            case "1":
                                // Type "1": the thumbnail URL is built from the video value with
                                // every slash removed. The row becomes clickable only after the
                                // thumbnail loads, so a failed load leaves it with no listener.
                                Picasso.with(PreviousVideoNewsActivity.this)
                                        .load("http://img.youtube.com/vi/" + videoNewsModel.getVideo().replace("/", "") + "/0.jpg")
                                        .into(videoNewsViewHolder.youTubeThumbnailView, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                videoNewsViewHolder.videoNewsLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent youTubePlayIntent = new Intent(getApplicationContext(), YoutubePlayActivity.class);
                                                        youTubePlayIntent.putExtra("newsVideo", videoNewsModel.getVideo());
                                                        startActivity(youTubePlayIntent);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                                break;
                            case "2":
                                // Type "2" follows the same pattern with a picture URL built from
                                // the slash-stripped value. A tap opens FacebookPlayActivity, but
                                // only once the image has loaded.
                                Picasso.with(PreviousVideoNewsActivity.this)
                                        .load("https://graph.facebook.com/" + videoNewsModel.getVideo().replace("/", "") + "/picture")
                                        .into(videoNewsViewHolder.youTubeThumbnailView, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                videoNewsViewHolder.videoNewsLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent facebookPlayIntent = new Intent(getApplicationContext(), FacebookPlayActivity.class);
                                                        facebookPlayIntent.putExtra("newsVideo", videoNewsModel.getVideo());
                                                        startActivity(facebookPlayIntent);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                                break;
                            case "3":
                                // Type "3" appends "media/" to the video value itself to get the
                                // image address. It shows a placeholder while loading and opens
                                // InstagramPlayActivity after a successful load.
                                Picasso.with(PreviousVideoNewsActivity.this)
                                        .load(videoNewsModel.getVideo() + "media/")
                                        .placeholder(R.drawable.akila_place_holder)
                                        .into(videoNewsViewHolder.youTubeThumbnailView, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                videoNewsViewHolder.videoNewsLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent facebookPlayIntent = new Intent(getApplicationContext(), InstagramPlayActivity.class);
                                                        facebookPlayIntent.putExtra("newsVideo", videoNewsModel.getVideo());
                                                        startActivity(facebookPlayIntent);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {

                                            }
                                        });
                                break;
                            case "4":
                                // Type "4" uses the separate image field for the thumbnail and
                                // sets the click handler at once, so the row can be tapped even if
                                // the image fails.
                                Picasso.with(PreviousVideoNewsActivity.this)
                                        .load(videoNewsModel.getImage())
                                        .into(videoNewsViewHolder.youTubeThumbnailView, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });
                                videoNewsViewHolder.videoNewsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent facebookPlayIntent = new Intent(getApplicationContext(), TwitterPlayActivity.class);
                                        facebookPlayIntent.putExtra("newsVideo", videoNewsModel.getVideo());
                                        startActivity(facebookPlayIntent);
                                    }
                                });
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
        }

        /**
         * Looks up the card, thumbnail and title views once per holder, so that recycled rows only
         * need rebinding.
         */
        private class VideoNewsViewHolder extends RecyclerView.ViewHolder {

            private CardView videoNewsLayout;
            private ImageView youTubeThumbnailView;
            private GujaratiTextView tvNewsTitle;

            VideoNewsViewHolder(View view) {
                super(view);
                videoNewsLayout = view.findViewById(R.id.video_news_layout);
                youTubeThumbnailView = view.findViewById(R.id.thumbnail_image);
                tvNewsTitle = view.findViewById(R.id.tv_video_news_title);
            }
        }

        private class TaboolaAdViewHolder extends RecyclerView.ViewHolder{

            TaboolaWidget taboolaWidget;

            TaboolaAdViewHolder(View view){
                super(view);
                taboolaWidget = view.findViewById(R.id.taboola_widget);
            }
        }
    }

    @Override
    protected void onResume() {
        // Installs the app's uncaught-exception handler as the process default on every resume,
        // before the superclass runs.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }

}
