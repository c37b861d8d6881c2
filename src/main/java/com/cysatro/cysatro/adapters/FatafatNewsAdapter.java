/*
 * Binds one mixed list into a RecyclerView feed. Positions that are multiples of
 * NewsHolder.ITEMS_PER_AD show banner AdView objects, and all other positions show
 * FatafatNewsModel rows. getItemViewType picks the type from the position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts both the holder and
 * the list entry to the types that position implies, so the list must already hold ads and news in
 * that pattern. A news row shows HTML-formatted title, time and two gredline texts, plus a share
 * action. It also shows either a still image that opens full size or a video thumbnail whose tap
 * opens one of four player activities, chosen by the video type string.
 */
package com.cysatro.cysatro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.cysatro.cysatro.utils.NewsHolder;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FatafatNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Holds FatafatNewsModel and AdView objects side by side and is kept by reference, so the
     * caller's later changes appear once the adapter is notified; its size, ads included, is the
     * item count.
     */
    private final List<Object> mNewsItems;

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder treats any value other than
     * NEWS_ITEM_VIEW_TYPE as a banner.
     */
    private static final int NEWS_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    public FatafatNewsAdapter(Context context, List<Object> newsItems) {
        this.mContext = context;
        this.mNewsItems = newsItems;
    }

    @Override
    public int getItemCount() {
        return mNewsItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a banner. If ITEMS_PER_AD were 5, positions 0, 5 and 10 would be
        // banners and 1 to 4 news rows; a zero value would make the modulo throw
        // ArithmeticException.
        return (position % NewsHolder.ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : NEWS_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Only the two declared types reach here, so the default branch serves banners;
        // banner_ad_container's root must be a ViewGroup because onBindViewHolder adds the AdView
        // to it.
        switch (viewType) {
            case (NEWS_ITEM_VIEW_TYPE): {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fatafat_news_row, parent, false);
                holder = new NewsItemViewHolder(view);
                break;
            }
            default: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
                holder = new BannerAdViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every exception raised while binding is caught and dropped, so if an entry's class does
        // not match the type its position implies, the row keeps whatever was set before the
        // throw.
        try {
            int viewType = getItemViewType(position);

            switch (viewType) {
                case (NEWS_ITEM_VIEW_TYPE): {
                    final NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;
                    // Recycled holders may still have views hidden by a previous item
                    newsItemViewHolder.tvNewsTime.setVisibility(View.VISIBLE);
                    newsItemViewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
                    newsItemViewHolder.ivNewsImage.setVisibility(View.VISIBLE);
                    newsItemViewHolder.tvNewsGredlineAbove.setVisibility(View.VISIBLE);
                    newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.VISIBLE);
                    newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
                    // Clearing the listener, cancelling any Picasso load still aimed at this
                    // ImageView and blanking its drawable keep an earlier item's image or tap
                    // action off this row after recycling.
                    newsItemViewHolder.ivNewsImage.setOnClickListener(null);
                    Picasso.with(mContext).cancelRequest(newsItemViewHolder.ivNewsImage);
                    newsItemViewHolder.ivNewsImage.setImageDrawable(null);

                    final FatafatNewsModel fatafatNewsModel = (FatafatNewsModel) mNewsItems.get(position);

                    // Title HTML has its <br /> tags stripped and is wrapped in <b> before
                    // rendering; the share button is wired only when a title exists and is cleared
                    // otherwise, so a recycled holder cannot share an older item.
                    if (fatafatNewsModel.getNewsTitle() != null && !fatafatNewsModel.getNewsTitle().equals("")) {
                        newsItemViewHolder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + fatafatNewsModel.getNewsTitle().replace("<br />", "") + "</b>"));
                        newsItemViewHolder.ivShareFatafatNews.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The plain-text share body is the rendered title without markup,
                                // then fixed Gujarati text, the item's link and a fixed app link,
                                // sent as a text/plain ACTION_SEND intent without a chooser.
                                String newsTitle = GetFromHtml.fromHtml("<b>" + fatafatNewsModel.getNewsTitle().replace("<br />", "") + "</b>").toString();
                                String shareBody = newsTitle + "\n\n" + "વધુ સમાચારો વાંચો અમારી વેબસાઈટ પર :" + "\n" + fatafatNewsModel.getNewsLink() + "\n\n" + "ડાઉનલોડ કરો newsportal.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :" + "\n" + "https://newsportal.example/Official_Application";
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                mContext.startActivity(sharingIntent);
                            }
                        });
                    } else {
                        newsItemViewHolder.tvNewsTitle.setVisibility(View.GONE);
                        newsItemViewHolder.ivShareFatafatNews.setOnClickListener(null);
                    }

                    // Time and both gredline texts follow one rule: non-empty values are rendered
                    // as HTML, and null or empty values hide their view, which the reset above
                    // made visible again.
                    if (fatafatNewsModel.getNewsTime() != null && !fatafatNewsModel.getNewsTime().equals("")) {
                        newsItemViewHolder.tvNewsTime.setText(GetFromHtml.fromHtml(fatafatNewsModel.getNewsTime()));
                    } else {
                        newsItemViewHolder.tvNewsTime.setVisibility(View.GONE);
                    }

                    if (fatafatNewsModel.getNewsGredlieAbove() != null && !fatafatNewsModel.getNewsGredlieAbove().equals("")) {
                        newsItemViewHolder.tvNewsGredlineAbove.setText(GetFromHtml.fromHtml(fatafatNewsModel.getNewsGredlieAbove()));
                    } else {
                        newsItemViewHolder.tvNewsGredlineAbove.setVisibility(View.GONE);
                    }
                    if (fatafatNewsModel.getNewsGredlineBelow() != null && !fatafatNewsModel.getNewsGredlineBelow().equals("")) {
                        newsItemViewHolder.tvNewsGredlineBelow.setText(GetFromHtml.fromHtml(fatafatNewsModel.getNewsGredlineBelow()));
                    } else {
                        newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.GONE);
                    }

                    // With no video value the row shows the plain news image; a missing image or a
                    // failed load hides the ImageView, leaving text only.
                    if (fatafatNewsModel.getNewsVideo() == null || fatafatNewsModel.getNewsVideo().equals("")) {
                        newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
                        if (fatafatNewsModel.getNewsImage() != null && !fatafatNewsModel.getNewsImage().equals("")) {
                            Picasso.with(mContext)
                                    .load(fatafatNewsModel.getNewsImage())
                                    .into(newsItemViewHolder.ivNewsImage, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            // The full-size viewer receives whatever drawable the
                                            // ImageView holds at tap time, so the listener is
                                            // attached only after the image has loaded.
                                            newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    final Drawable drawable = newsItemViewHolder.ivNewsImage.getDrawable();
                                                    new FullSizeImage(mContext).show(drawable);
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
                    } else {
                        // Maps the type string to a case index: "1" to 0, "2" to 1, "3" to 2, "4"
                        // to 3. Any other string leaves -1, which matches no case, so the row
                        // keeps the cleared image with no icon and no tap action.
                        int newsVideoTypeNumber = -1;
                        switch (fatafatNewsModel.getNewsVideoType()) {
                            case "1":
                                newsVideoTypeNumber = 0;
                                break;
                            case "2":
                                newsVideoTypeNumber = 1;
                                break;
                            case "3":
                                newsVideoTypeNumber = 2;
                                break;
                            case "4":
                                newsVideoTypeNumber = 3;
                                break;
                        }
                        // Each case loads a thumbnail over the placeholder and, only on success,
                        // shows the video icon and makes the image open the matching player
                        // activity with the raw video value as the newsVideo extra; on error
                        // nothing changes, so the icon stays hidden and the image is not tappable.
                        switch (newsVideoTypeNumber) {
                            case 0:
                                String videoCode = fatafatNewsModel.getNewsVideo();
                                String youtubeThumbnailURL = "http://img.youtube.com/vi/" + videoCode + "/0.jpg";
                                Picasso.with(mContext).load(youtubeThumbnailURL)
                                        .placeholder(R.drawable.akila_place_holder)
                                        .into(newsItemViewHolder.ivNewsImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                                newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(mContext, YoutubePlayActivity.class);
                                                        intent.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });
                                break;
                            case 1:
                                String newsVideo = fatafatNewsModel.getNewsVideo();
                                // Here the video value is treated as a Facebook Graph object id
                                // whose /picture endpoint supplies the thumbnail.
                                String facebookThumbnailURL = "https://graph.facebook.com/" + newsVideo + "/picture";
                                Picasso.with(mContext).load(facebookThumbnailURL)
                                        .placeholder(R.drawable.akila_place_holder)
                                        .into(newsItemViewHolder.ivNewsImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                                newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(mContext, FacebookPlayActivity.class);
                                                        intent.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });
                                break;
                            case 2:
                                // The video value is used as a URL prefix with media/ appended
                                // directly, so it must end in a slash; for example, a value ending
                                // in x/ becomes one ending in x/media/.
                                String instagramThumbnailURL = fatafatNewsModel.getNewsVideo() + "media/";
                                Picasso.with(mContext).load(instagramThumbnailURL)
                                        .placeholder(R.drawable.akila_place_holder)
                                        .into(newsItemViewHolder.ivNewsImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                                newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(mContext, InstagramPlayActivity.class);
                                                        intent.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });
                                break;
                            case 3:
                                // For type 4 the thumbnail comes from the item's own image field
                                // rather than the video value, which is still what the player
                                // activity receives.
                                Picasso.with(mContext).load(fatafatNewsModel.getNewsImage())
                                        .placeholder(R.drawable.akila_place_holder)
                                        .into(newsItemViewHolder.ivNewsImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                                                newsItemViewHolder.ivNewsImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent intent = new Intent(mContext, TwitterPlayActivity.class);
                                                        intent.putExtra("newsVideo", fatafatNewsModel.getNewsVideo());
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        });
                                break;
                        }
                    }
                    break;
                }
                default: {
                    // The entry at a banner position is cast to AdView; the same AdView instance
                    // can be bound again after scrolling, so it is detached from any earlier
                    // container first.
                    BannerAdViewHolder bannerAdViewHolder = (BannerAdViewHolder) holder;
                    AdView adView = (AdView) mNewsItems.get(position);
                    ViewGroup adCardView = (ViewGroup) bannerAdViewHolder.itemView;
                    // Emptying the container drops an AdView left from this holder's last binding
                    // before the new one is added.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // A View can have only one parent, so addView would throw
                    // IllegalStateException if the AdView were still attached to another holder's
                    // container.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adCardView.addView(adView);
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Caches the child views of one inflated fatafat_news_row, so each bind uses these fields
     * instead of looking the views up again.
     */
    private class NewsItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivShareFatafatNews;
        private ImageView ivNewsImage;
        private ImageView ivVideoIcon;
        private GujaratiTextView tvNewsTime;
        private GujaratiTextView tvNewsTitle;
        private GujaratiTextView tvNewsGredlineAbove;
        private GujaratiTextView tvNewsGredlineBelow;

        NewsItemViewHolder(View itemView) {
            super(itemView);

            ivNewsImage = itemView.findViewById(R.id.news_image);
            tvNewsTime = itemView.findViewById(R.id.tv_news_time);
            tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
            ivShareFatafatNews = itemView.findViewById(R.id.iv_share_fatafat_news);
            tvNewsGredlineAbove = itemView.findViewById(R.id.tv_news_gredline_above);
            tvNewsGredlineBelow = itemView.findViewById(R.id.tv_news_gredline_below);
            ivVideoIcon = itemView.findViewById(R.id.iv_video_icon);
        }
    }

    /**
     * Holds no fields; its itemView is the banner container ViewGroup that onBindViewHolder fills
     * with an AdView.
     */
    private class BannerAdViewHolder extends RecyclerView.ViewHolder {

        BannerAdViewHolder(View view) {
            super(view);
        }
    }

}
