/*
 * Binds a mixed list in which some positions hold news models and others hold ready-made banner ad
 * views, with the row kind chosen purely from the position. News rows show a bold title and a
 * second bold line, a video badge, and a thumbnail. The thumbnail comes from the item's small
 * image or, failing that, from its video id. A tap opens the detail screen with the item's stored
 * position and the current news type. Ad rows host the AdView object taken from the list itself,
 * after pulling it out of any earlier parent. The caller must put AdView objects exactly at the
 * positions getItemViewType marks as ads. Otherwise a cast fails, and the bind's catch block
 * swallows the error.
 */
package com.cysatro.cysatro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cysatro.cysatro.NewsDetailActivity;
import com.cysatro.cysatro.NewsListTabActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.cysatro.cysatro.utils.NewsHolder;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The {@link RecyclerView.Adapter} used for showing the list of news items and banner ads.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NEWS_ITEM_VIEW_TYPE = 0;

    private static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * Holds NewsModel and AdView objects in one list. The reference is final, but the caller may
     * still change the contents.
     */
    private final List<Object> mNewsItems;

    private final Context mContext;

    public NewsAdapter(Context context, List<Object> newsItems) {
        this.mContext = context;
        this.mNewsItems = newsItems;
    }

    @Override
    public int getItemCount() {
        return mNewsItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position that is a multiple of NewsHolder.ITEMS_PER_AD is an ad, so position 0 is
        // always an ad. If the constant were 8, positions 0, 8 and 16 would be ads and positions 1
        // to 7 news.
        return (position % NewsHolder.ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE :
                NEWS_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Any type other than the news type gets the ad container.
        if (viewType != NEWS_ITEM_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            viewHolder = new BannerAdViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row, parent, false);
            viewHolder = new NewsItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Recomputed from the position by the same rule used at creation, so it matches the
        // holder's actual class.
        int viewType = getItemViewType(position);

        // Any exception while binding, such as a failed cast when the list does not match the ad
        // positions, is caught and ignored, and the row keeps whatever was set before it.
        try {
            if (viewType == NEWS_ITEM_VIEW_TYPE) {
                final NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;

                // A recycled holder may have parts set to GONE by an earlier item, so all of them
                // are made visible again before this item decides what to hide.
                newsItemViewHolder.cvNewsRowLayout.setVisibility(View.VISIBLE);
                newsItemViewHolder.newsSmallImageLayout.setVisibility(View.VISIBLE);
                newsItemViewHolder.ivNewsSmallImage.setVisibility(View.VISIBLE);

                newsItemViewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
                newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.VISIBLE);

                newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
                // Get the current item and cast it.
                NewsModel currentItem = (NewsModel) mNewsItems.get(position);
                // Set the text views.
                if (currentItem.getNewsTitle() != null && !currentItem.getNewsTitle().equals("")) {
                    // The text is wrapped in bold tags and has "<br />" removed before HTML
                    // parsing. A null or empty title hides the view instead.
                    newsItemViewHolder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + currentItem.getNewsTitle().replace("<br />", "") + "</b>"));
                } else {
                    newsItemViewHolder.tvNewsTitle.setVisibility(View.GONE);
                }

                if (currentItem.getNewsGredlineBelow() != null && !currentItem.getNewsGredlineBelow().equals("")) {
                    newsItemViewHolder.tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + currentItem.getNewsGredlineBelow().replace("<br />", "") + "</b>"));
                } else {
                    newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.GONE);
                }

                // The badge shows whenever a video id is present, even if a small image is also
                // shown.
                if (currentItem.getNewsVideo() != null && !currentItem.getNewsVideo().equals("")) {
                    newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
                }

                // Set click listener on the View.
                newsItemViewHolder.cvNewsRowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }

                        Intent intent = new Intent(mContext, NewsDetailActivity.class);

                        // Sends the model's own stored position as a string, not the adapter
                        // index, because the adapter index also counts ad rows.
                        intent.putExtra("Position", String.valueOf(((NewsModel) mNewsItems.get(holder.getAdapterPosition())).getPosition()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Read from NewsListTabActivity's static field at tap time, so it carries
                        // whatever value that field holds when the tap happens.
                        intent.putExtra("NewsType", NewsListTabActivity.NewsType);
                        mContext.startActivity(intent);
                    }
                });

                // A small image takes priority over any video thumbnail. The placeholder shows
                // while loading, and a failed load hides the whole image frame.
                if (currentItem.getNewsSmallImage() != null && !currentItem.getNewsSmallImage().equals("")) {
                    Picasso.with(mContext).load(currentItem.getNewsSmallImage()).placeholder(R.drawable.akila_place_holder).into(newsItemViewHolder.ivNewsSmallImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // With no small image, the thumbnail is built from the video id according to
                    // the video type.
                    if (currentItem.getNewsVideo() != null && !currentItem.getNewsVideo().equals("")) {
                        if (currentItem.getNewsVideoType() != null && !currentItem.getNewsVideoType().equals("")) {
                            switch (currentItem.getNewsVideoType()) {
                                // Type "1" loads a YouTube thumbnail URL with the video id as a
                                // path segment. Type "2" loads a Facebook Graph picture URL for
                                // the id.
                                case "1":
                                    Picasso.with(mContext).load("http://img.youtube.com/vi/" + currentItem.getNewsVideo() + "/0.jpg").placeholder(R.drawable.akila_place_holder).into(newsItemViewHolder.ivNewsSmallImage, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError() {
                                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                        }
                                    });
                                    break;
                                case "2":
                                    Picasso.with(mContext).load("https://graph.facebook.com/" + currentItem.getNewsVideo() + "/picture").placeholder(R.drawable.akila_place_holder).into(newsItemViewHolder.ivNewsSmallImage, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError() {
                                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                        }
                                    });
                                    break;
                                // An unknown video type hides the image area. An empty video type
                                // skips this switch and hides the image area in the branch below.
                                default:
                                    newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            // Cancels any load still pending for this recycled ImageView, so an
                            // image requested for an earlier item cannot arrive into it after the
                            // frame is hidden.
                            Picasso.with(mContext).cancelRequest(newsItemViewHolder.ivNewsSmallImage);
                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // No small image and no video: the image frame is hidden.
                        newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Fill in the banner ad view.
                BannerAdViewHolder bannerAdViewHolder = (BannerAdViewHolder) holder;
                // The list element at an ad position is the AdView itself, so one view object
                // moves between container holders as rows are recycled.
                AdView bannerAdView = (AdView) mNewsItems.get(position);
                // Avoids IllegalStateException: The specified child already has a parent.
                // The ad view is detached from any previous parent before being added.
                ViewGroup adLayout = (ViewGroup) bannerAdViewHolder.itemView;
                if (adLayout.getChildCount() > 0) {
                    adLayout.removeAllViews();
                }

                // An AdView can have only one parent. If it still sits in another holder's
                // container, it is removed there first.
                if (bannerAdView.getParent() != null) {
                    ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                }

                adLayout.addView(bannerAdView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the row's views once per holder, so binding only sets content and visibility.
     */
    private class NewsItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivNewsSmallImage, ivVideoIcon;

        private FrameLayout newsSmallImageLayout;

        private GujaratiTextView tvNewsTitle;

        private GujaratiTextView tvNewsGredlineBelow;

        private CardView cvNewsRowLayout;

        NewsItemViewHolder(View view) {
            super(view);
            cvNewsRowLayout = view.findViewById(R.id.news_row_layout);

            newsSmallImageLayout = view.findViewById(R.id.news_small_image_layout);
            ivNewsSmallImage = view.findViewById(R.id.iv_news_image_small);

            tvNewsTitle = view.findViewById(R.id.tv_news_title);
            tvNewsGredlineBelow = view.findViewById(R.id.tv_news_gredline_below);

            ivVideoIcon = view.findViewById(R.id.iv_video_icon);
        }
    }

    /**
     * itemView is the root of banner_ad_container, which the bind code casts to ViewGroup, so that
     * layout's root must be a ViewGroup.
     */
    private class BannerAdViewHolder extends RecyclerView.ViewHolder {
        BannerAdViewHolder(View view) {
            super(view);
        }
    }
}
