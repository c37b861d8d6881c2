/*
 * Binds a list of NewsModel entries into a RecyclerView as compact news rows, with any entry
 * flagged as an ad turned into a Taboola widget row. A news row shows an optional bold title and a
 * bold extra line, plus a play icon when the entry has a video. It also shows a small picture
 * taken from the entry's small image or, failing that, from a video thumbnail. Tapping a row opens
 * DevNewsDetailActivity with the constructor's newsType and isPreviousNews values and the tapped
 * entry's own position value. Holders are recycled, so each bind starts by making every view
 * visible again.
 */
package com.cysatro.cysatro.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.development.DevNewsDetailActivity;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.util.List;

public class DevNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsModel> news;
    private Context context;
    /**
     * Both are passed through unchanged as intent extras on every row click; nothing else in this
     * adapter reads them.
     */
    private String newsType, isPreviousNews;

    private static final int NEWS_ITEM_VIEW_TYPE = 0;
    /**
     * Any view type other than NEWS_ITEM_VIEW_TYPE is treated as an ad row, both when inflating
     * and when binding.
     */
    private static final int TABOOLA_AD_VIEW_TYPE = 1;

    /**
     * Keeps the card, the frame around the small picture, the picture itself, the text views and
     * the play icon of one row, all looked up once per inflated view.
     */
    private class NewsItemViewHolder extends RecyclerView.ViewHolder{

        private CardView cvNewsRowLayout;
        private FrameLayout newsSmallImageLayout;
        private GujaratiTextView tvNewsTitle;
        private GujaratiTextView tvNewsGredlineBelow;
        private ImageView ivNewsSmallImage;
        private ImageView ivVideoIcon;

        NewsItemViewHolder(View view) {
            super(view);
            this.cvNewsRowLayout = view.findViewById(R.id.news_row_layout);
            this.newsSmallImageLayout = view.findViewById(R.id.news_small_image_layout);
            this.ivNewsSmallImage = view.findViewById(R.id.iv_news_image_small);
            this.tvNewsTitle = view.findViewById(R.id.tv_news_title);
            this.tvNewsGredlineBelow = view.findViewById(R.id.tv_news_gredline_below);
            this.ivVideoIcon = view.findViewById(R.id.iv_video_icon);
        }
    }

    private class TaboolaAdViewHolder extends RecyclerView.ViewHolder{

        TaboolaWidget taboolaWidget;

        TaboolaAdViewHolder(View view) {
            super(view);
            this.taboolaWidget = view.findViewById(R.id.taboola_widget);
        }
    }

    public DevNewsAdapter(List<NewsModel> news, Context context, String newsType, String isPreviousNews){
        this.news = news;
        this.context = context;
        this.newsType = newsType;
        this.isPreviousNews = isPreviousNews;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public int getItemViewType(int position) {
        return news.get(position).isAd() ? TABOOLA_AD_VIEW_TYPE : NEWS_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        if(viewType != NEWS_ITEM_VIEW_TYPE){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.taboola_ad_container, parent, false);
            return new TaboolaAdViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row, parent, false);
            return new NewsItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Every type other than NEWS_ITEM_VIEW_TYPE was inflated as an ad container, so the cast
        // below holds.
        if(getItemViewType(position) != NEWS_ITEM_VIEW_TYPE) {
            final TaboolaAdViewHolder taboolaAdViewHolder = (TaboolaAdViewHolder) holder;
            // An ad row at position 0 never fetches; every later ad row fetches 3000 ms after each
            // bind, through a Handler on the binding thread.
            if (holder.getAdapterPosition() > 0) {
                // Fetch the ad content after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        taboolaAdViewHolder.taboolaWidget.fetchContent();
                    }
                }, 3000);
            }
            return;
        }

        // Exceptions thrown during binding are swallowed, so a failing entry leaves its row partly
        // filled.
        try{
            final NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;

            // The checks below hide views for each entry, and a recycled holder would otherwise
            // keep them hidden, so all are shown again first.
            newsItemViewHolder.cvNewsRowLayout.setVisibility(View.VISIBLE);
            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.VISIBLE);
            newsItemViewHolder.ivNewsSmallImage.setVisibility(View.VISIBLE);
            newsItemViewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
            newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.VISIBLE);
            newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);

            final NewsModel newsModel = news.get(position);

            if(newsModel.getNewsTitle() != null && !newsModel.getNewsTitle().equals("")) {
                newsItemViewHolder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + newsModel.getNewsTitle()
                        .replace("<br />", "") + "</b>"));
            } else {
                newsItemViewHolder.tvNewsTitle.setVisibility(View.GONE);
            }

            if(newsModel.getNewsGredlineBelow() != null && !newsModel.getNewsGredlineBelow().equals("")) {
                // Like the title, the extra line is bolded and stripped of line-break tags before
                // HTML parsing.
                newsItemViewHolder.tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + newsModel.getNewsGredlineBelow()
                        .replace("<br />","") + "</b>"));
            } else {
                newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.GONE);
            }

            // The play icon depends only on a non-empty video value, whichever picture ends up
            // being shown.
            if(newsModel.getNewsVideo() != null && !newsModel.getNewsVideo().equals("")) {

                newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
            } else {
                newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
            }

            // A non-empty small image always wins. Otherwise a video thumbnail is used only for
            // video types 1 and 2, and every other combination hides the picture frame. A failed
            // load in any branch also hides the frame.
            if(newsModel.getNewsSmallImage() != null && !newsModel.getNewsSmallImage().equals("")) {
                Picasso.with(context).load(newsModel.getNewsSmallImage())
                        .placeholder(R.drawable.akila_place_holder)
                        .into(newsItemViewHolder.ivNewsSmallImage, new Callback() {
                            @Override
                            public void onSuccess() {}

                            @Override
                            public void onError() {
                                newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                            }
                        });

            } else if(newsModel.getNewsVideo() != null && !newsModel.getNewsVideo().equals("")){

                if(newsModel.getNewsVideoType() != null && !newsModel.getNewsVideoType().equals("")) {

                    // 1 = YouTube, 2 = Facebook
                    switch (newsModel.getNewsVideoType()) {

                        case "1":

                            // The slash-free video value is placed into a fixed thumbnail path;
                            // the Facebook case does the same with a Graph API picture path.
                            Picasso.with(context).load("http://img.youtube.com/vi/" +
                                    newsModel.getNewsVideo()
                                            .replace("/","") + "/0.jpg")
                                    .placeholder(R.drawable.akila_place_holder)
                                    .into(newsItemViewHolder.ivNewsSmallImage, new Callback() {

                                        @Override
                                        public void onSuccess() {}

                                        @Override
                                        public void onError() {
                                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                        }
                                    });
                            break;

                        case "2":

                            Picasso.with(context).load("https://graph.facebook.com/" + newsModel.getNewsVideo()
                                            .replace("/","") + "/picture")
                                    .placeholder(R.drawable.akila_place_holder)
                                    .into(newsItemViewHolder.ivNewsSmallImage, new Callback() {

                                        @Override
                                        public void onSuccess() {}

                                        @Override
                                        public void onError() {
                                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                        }
                                    });
                            break;

                        // Any other non-empty type has no thumbnail here, so the frame is hidden.
                        default:
                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                }

            } else{
                newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
            }

            // Each bind replaces the previous listener, so a recycled card never keeps an old
            // entry's click action.
            newsItemViewHolder.cvNewsRowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the row may have moved since it
                    // was bound; NO_POSITION means the row was removed or is waiting for layout,
                    // so the click is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent singleNewsDetailIntent = new Intent(context, DevNewsDetailActivity.class);
                    singleNewsDetailIntent.putExtra("newsType", newsType);
                    singleNewsDetailIntent.putExtra("isPreviousNews", isPreviousNews);
                    // The extra is the model's own position value, not the adapter index; for
                    // example, if the tapped entry sits at index 5 and its getPosition returns 3,
                    // the extra is the string 3.
                    singleNewsDetailIntent.putExtra("currentNewsPosition", String.valueOf(news.get(adapterPosition).getPosition()));
                    context.startActivity(singleNewsDetailIntent);
                }
            });

        } catch (Exception ignore){}
    }
}
