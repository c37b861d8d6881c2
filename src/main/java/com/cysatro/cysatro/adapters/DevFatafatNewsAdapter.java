/*
 * Binds a list of FatafatNewsModel entries into a RecyclerView, where each entry flagged as an ad
 * becomes a Taboola widget row and every other entry becomes a news card. getItemViewType picks
 * the row kind from isAd, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. A news card shows an optional title, time and two extra text lines, and offers a
 * plain-text share. It also shows either a video thumbnail that opens a player activity chosen by
 * video type, or a picture that opens full size. Holders are recycled, so each bind first resets
 * every view it may later hide, fill or wire up.
 */
package com.cysatro.cysatro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysatro.cysatro.FacebookPlayActivity;
import com.cysatro.cysatro.InstagramPlayActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.TwitterPlayActivity;
import com.cysatro.cysatro.YoutubePlayActivity;
import com.cysatro.cysatro.models.FatafatNewsModel;
import com.cysatro.cysatro.utils.FullSizeImage;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.util.List;

public class DevFatafatNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by getItemCount, getItemViewType and the bind code, and stored as the same list object
     * the caller passed in, so the caller must notify the adapter after changing it.
     */
    private List<FatafatNewsModel> news;
    /**
     * Used for every Picasso load and to start the share, player and full-size activities; each
     * click listener created while binding keeps a reference to it.
     */
    private Context context;

    /**
     * Only NEWS_ITEM_VIEW_TYPE is ever tested directly; any other value, which here can only be
     * TABOOLA_AD_VIEW_TYPE, gets the ad layout.
     */
    private static final int NEWS_ITEM_VIEW_TYPE = 0;
    private static final int TABOOLA_AD_VIEW_TYPE = 1;

    /**
     * View lookups run once per inflated row, and the holder is then reused for many different
     * positions.
     */
    private class NewsItemViewHolder extends RecyclerView.ViewHolder{

        private GujaratiTextView tvNewsTitle;
        private GujaratiTextView tvNewsTime;
        private GujaratiTextView tvNewsGredlineAbove;
        private GujaratiTextView tvNewsGredlineBelow;
        private ImageView ivNewsImage;
        private ImageView ivVideoIcon;
        private ImageView ivShareFatafatNews;

        NewsItemViewHolder(View view) {
            super(view);
            this.ivNewsImage = view.findViewById(R.id.news_image);
            this.tvNewsTime = view.findViewById(R.id.tv_news_time);
            this.tvNewsTitle = view.findViewById(R.id.tv_news_title);
            this.ivShareFatafatNews = view.findViewById(R.id.iv_share_fatafat_news);
            this.tvNewsGredlineAbove = view.findViewById(R.id.tv_news_gredline_above);
            this.tvNewsGredlineBelow = view.findViewById(R.id.tv_news_gredline_below);
            this.ivVideoIcon = view.findViewById(R.id.iv_video_icon);
        }
    }

    /**
     * Keeps the Taboola widget of an ad row so its content can be fetched after binding.
     */
    private class TaboolaAdViewHolder extends RecyclerView.ViewHolder{

        TaboolaWidget taboolaWidget;

        TaboolaAdViewHolder(View view) {
            super(view);
            this.taboolaWidget = view.findViewById(R.id.taboola_widget);
        }
    }

    public DevFatafatNewsAdapter(List<FatafatNewsModel> news, Context context){
        this.news = news;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ad flag comes from the model itself, so one list mixes news and ad entries and list
        // positions map one to one onto rows.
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
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fatafat_news_row, parent, false);
            return new NewsItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if(getItemViewType(position) != NEWS_ITEM_VIEW_TYPE) {
            final TaboolaAdViewHolder taboolaAdViewHolder = (TaboolaAdViewHolder) holder;
            // An ad row at adapter position 0 never fetches content; for any later row, each bind
            // posts its own fetch 3000 ms later through a Handler on the binding thread.
            if (holder.getAdapterPosition() > 0) {
                // Fetch the ad content after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        taboolaAdViewHolder.taboolaWidget.fetchContent();
                    }
                }, 3000);
            }
            // Returning here keeps the news binding below from casting an ad holder.
            return;
        }

        // Any exception thrown while binding is swallowed, so the card keeps whatever state it had
        // reached.
        try{
            final NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;

            // A recycled holder may still have hidden views, a click listener or an image from an
            // earlier entry, so everything is put back to its default before this entry's fields
            // decide what to hide.
            newsItemViewHolder.tvNewsTime.setVisibility(View.VISIBLE);
            newsItemViewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
            newsItemViewHolder.ivNewsImage.setVisibility(View.VISIBLE);
            newsItemViewHolder.tvNewsGredlineAbove.setVisibility(View.VISIBLE);
            newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.VISIBLE);
            newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
            newsItemViewHolder.ivNewsImage.setOnClickListener(null);
            // Cancelling the pending Picasso request for this ImageView stops an earlier entry's
            // image from landing on this row, along with its success callback, which would show
            // the play icon and attach a click action.
            Picasso.with(context).cancelRequest(newsItemViewHolder.ivNewsImage);
            newsItemViewHolder.ivNewsImage.setImageDrawable(null);

            final FatafatNewsModel fatafatNewsModel = news.get(position);

            // Null and empty titles are treated alike: the title is hidden and the share button
            // gets no listener, so sharing is only possible when there is a title.
            if(fatafatNewsModel.getNewsTitle() != null && !fatafatNewsModel.getNewsTitle().equals("")) {
                // The title is wrapped in bold, and every line-break tag is removed before HTML
                // parsing, so it renders as one bold block.
                newsItemViewHolder.tvNewsTitle.setText(GetFromHtml
                        .fromHtml("<b>" + fatafatNewsModel.getNewsTitle()
                                .replace("<br />", "") + "</b>"));

                newsItemViewHolder.ivShareFatafatNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The share text rebuilds the title the same way and turns the parsed
                        // result into a String through concatenation. It then appends the entry's
                        // news link and a fixed trailer message.
                        String shareText = GetFromHtml.fromHtml("<b>" + fatafatNewsModel.getNewsTitle()
                                .replace("<br />", "") + "</b>") + "\n\n";

                        shareText = shareText.concat("વધુ સમાચાર વાંચો :\n" + fatafatNewsModel.getNewsLink()
                                + "\n\nવોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો dailynews.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\nhttps://app.example/download");

                        // The ACTION_SEND intent of type text/plain is started directly, without a
                        // chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        context.startActivity(sendIntent);
                    }
                });
            } else {
                newsItemViewHolder.tvNewsTitle.setVisibility(View.GONE);
                newsItemViewHolder.ivShareFatafatNews.setOnClickListener(null);
            }

            // The time and both extra lines follow one rule: non-empty text is parsed as HTML and
            // shown, while null or empty text hides the view.
            if(fatafatNewsModel.getNewsTime() != null && !fatafatNewsModel.getNewsTime().equals("")) {
                newsItemViewHolder.tvNewsTime.setText(GetFromHtml.fromHtml(fatafatNewsModel.getNewsTime()));
            } else {
                newsItemViewHolder.tvNewsTime.setVisibility(View.GONE);
            }

            if(fatafatNewsModel.getNewsGredlieAbove() != null && !fatafatNewsModel.getNewsGredlieAbove().equals("")) {
                newsItemViewHolder.tvNewsGredlineAbove.setText(GetFromHtml
                        .fromHtml(fatafatNewsModel.getNewsGredlieAbove()));
            } else {
                newsItemViewHolder.tvNewsGredlineAbove.setVisibility(View.GONE);
            }

            if(fatafatNewsModel.getNewsGredlineBelow() != null && !fatafatNewsModel.getNewsGredlineBelow().equals("")) {
                newsItemViewHolder.tvNewsGredlineBelow.setText(GetFromHtml
                        .fromHtml(fatafatNewsModel.getNewsGredlineBelow()));
            } else {
                newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.GONE);
            }

            // A non-empty video value takes precedence over the plain image, so an entry that has
            // both shows only the video branch.
            if(fatafatNewsModel.getNewsVideo() != null && !fatafatNewsModel.getNewsVideo().equals("")) {

                // 1 = YouTube, 2 = Facebook, 3 = Instagram, 4 = Twitter
                switch (fatafatNewsModel.getNewsVideoType()) {

                    case "1":

                        // The thumbnail address has all slashes removed from the video value; for
                        // example, a value of abc/ is inserted as abc between the fixed prefix and
                        // the thumbnail suffix.
                        Picasso.with(context).load("http://img.youtube.com/vi/" +
                                fatafatNewsModel.getNewsVideo()
                                        .replace("/","") + "/0.jpg")
                                .placeholder(R.drawable.akila_place_holder)
                                .into(newsItemViewHolder.ivNewsImage, new Callback() {

                                    @Override
                                    public void onSuccess() {
                                        // The play icon and the click that opens the player appear
                                        // only after the thumbnail loads; onError does nothing, so
                                        // a failed load leaves the row with no icon and no click
                                        // action.
                                        newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                        newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent videoPlay = new Intent(context, YoutubePlayActivity.class);
                                                // The player receives the unmodified video value
                                                // under the newsVideo key, slashes included.
                                                videoPlay.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                context.startActivity(videoPlay);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {}
                                });
                        break;

                    case "2":

                        // Follows the same pattern as the first case, with the slash-free video
                        // value placed in a Graph API picture path and FacebookPlayActivity as the
                        // target.
                        Picasso.with(context).load("https://graph.facebook.com/" +
                                fatafatNewsModel.getNewsVideo()
                                        .replace("/","") + "/picture")
                                .placeholder(R.drawable.akila_place_holder)
                                .into(newsItemViewHolder.ivNewsImage, new Callback() {

                                    @Override
                                    public void onSuccess() {
                                        newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                        newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent facebookVideoPlay = new Intent(context, FacebookPlayActivity.class);
                                                facebookVideoPlay.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                context.startActivity(facebookVideoPlay);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {}
                                });
                        break;

                    case "3":

                        // Here the whole video value is used as the image address, with media/
                        // appended as is and no separator inserted.
                        Picasso.with(context).load(fatafatNewsModel.getNewsVideo() + "media/")
                                .placeholder(R.drawable.akila_place_holder)
                                .into(newsItemViewHolder.ivNewsImage, new Callback() {

                                    @Override
                                    public void onSuccess() {
                                        newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                        newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent instagramPlay = new Intent(context, InstagramPlayActivity.class);
                                                instagramPlay.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                context.startActivity(instagramPlay);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {}
                                });
                        break;

                    case "4":

                        // This case loads the entry's plain image rather than a thumbnail built
                        // from the video value, while the click still passes the video value to
                        // TwitterPlayActivity.
                        Picasso.with(context).load(fatafatNewsModel.getNewsImage())
                                .placeholder(R.drawable.akila_place_holder)
                                .into(newsItemViewHolder.ivNewsImage, new Callback() {

                                    @Override
                                    public void onSuccess() {
                                        newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                        newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent twitterPlay = new Intent(context, TwitterPlayActivity.class);
                                                twitterPlay.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                context.startActivity(twitterPlay);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {}
                                });
                        break;
                }

            } else{
                newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
                // With no video, a non-empty image is loaded without a placeholder; a failed load
                // hides the image, and a null or empty value hides it at once.
                if(fatafatNewsModel.getNewsImage() != null && !fatafatNewsModel.getNewsImage().equals("")) {
                    Picasso.with(context).load(fatafatNewsModel.getNewsImage())
                            .into(newsItemViewHolder.ivNewsImage, new Callback() {

                                @Override
                                public void onSuccess() {
                                    newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The full-size view shows whatever drawable the
                                            // ImageView holds at click time instead of loading the
                                            // image again.
                                            Drawable drawable = newsItemViewHolder.ivNewsImage.getDrawable();
                                            FullSizeImage fullscreenImage = new FullSizeImage(context);
                                            fullscreenImage.show(drawable);
                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    newsItemViewHolder.ivNewsImage.setVisibility(View.GONE);
                                }
                            });

                } else {
                    newsItemViewHolder.ivNewsImage.setVisibility(View.GONE);
                }
            }

        } catch (Exception ignore){}
    }
}
