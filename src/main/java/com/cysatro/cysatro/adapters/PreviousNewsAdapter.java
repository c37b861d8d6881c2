/*
 * Shows one list that mixes banner AdView objects and NewsModel items. The view type is derived
 * from position arithmetic alone, not from the object's class. The list must therefore hold an
 * AdView at every position divisible by PreviousNewsHolder.ITEMS_PER_AD and a NewsModel at every
 * other position. Binding an ad moves its AdView into the row's container. Binding a news row
 * resets the views, fills the text, picks a thumbnail source and sets a tap that opens
 * PreviousNewsDetailActivity. The tap uses the item's stored position and the NewsType held in a
 * static field of PreviousNewsListTabActivity.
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

import com.cysatro.cysatro.PreviousNewsDetailActivity;
import com.cysatro.cysatro.PreviousNewsListTabActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PreviousNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;

    /**
     * Mixed list of AdView and NewsModel objects kept by reference; the adapter casts each item
     * according to its position.
     */
    private final List<Object> mNewsItems;

    private static final int NEWS_ITEM_VIEW_TYPE = 0;

    private static final int BANNER_AD_VIEW_TYPE = 1;


    public PreviousNewsAdapter(Context context, List<Object> newsItems) {
        this.mContext = context;
        this.mNewsItems = newsItems;
    }

    private class NewsItemViewHolder extends RecyclerView.ViewHolder {
        private CardView cvNewsRowLayout;
        private FrameLayout newsSmallImageLayout;
        private ImageView ivNewsSmallImage, ivVideoIcon;
        private GujaratiTextView tvNewsTitle, tvNewsGredlineBelow;

        NewsItemViewHolder(View itemView) {
            super(itemView);
            cvNewsRowLayout = itemView.findViewById(R.id.news_row_layout);
            newsSmallImageLayout = itemView.findViewById(R.id.news_small_image_layout);
            ivNewsSmallImage = itemView.findViewById(R.id.iv_news_image_small);
            ivVideoIcon = itemView.findViewById(R.id.iv_video_icon);
            tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
            tvNewsGredlineBelow = itemView.findViewById(R.id.tv_news_gredline_below);
        }
    }

    /**
     * Holds no child references; its itemView is just a container that receives an AdView at bind
     * time.
     */
    private class BannerAdViewHolder extends RecyclerView.ViewHolder {

        BannerAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Every 200th item, starting with the first, is a banner ad
    @Override
    public int getItemViewType(int position) {
        // With ITEMS_PER_AD at 5, positions 0, 5 and 10 are ads and 1 to 4 are news, so position 0
        // is always an ad.
        return (position % PreviousNewsHolder.ITEMS_PER_AD == 0) ? BANNER_AD_VIEW_TYPE : NEWS_ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // The count includes the ad slots, so it is the full length of the mixed list.
        return mNewsItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // default is grouped with the banner case, so any view type other than NEWS_ITEM_VIEW_TYPE
        // inflates the ad container.
        switch (viewType) {
            case BANNER_AD_VIEW_TYPE:
            default:
                View bannerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container,
                        parent, false);
                viewHolder = new BannerAdViewHolder(bannerLayoutView);
                break;
            case NEWS_ITEM_VIEW_TYPE:
                View newsRowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_row, parent, false);
                viewHolder = new NewsItemViewHolder(newsRowView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed with the same formula as getItemViewType, so it matches the
        // holder created for this position.
        int viewType = getItemViewType(position);
        try {
            switch (viewType) {

                case BANNER_AD_VIEW_TYPE:
                    // fall through
                default:
                    BannerAdViewHolder bannerHolder = (BannerAdViewHolder) holder;
                    // Casts the item to AdView; a NewsModel at an ad position throws here, and the
                    // catch below swallows it.
                    AdView adView = (AdView) mNewsItems.get(position);
                    ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;

                    // A recycled container may still hold the AdView of another ad slot, so it is
                    // emptied first.
                    if (adCardView.getChildCount() > 0) {
                        adCardView.removeAllViews();
                    }
                    // A View can have only one parent, and addView throws if the AdView is still
                    // attached to an earlier container.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adCardView.addView(adView);
                    break;

                case NEWS_ITEM_VIEW_TYPE:
                    NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;
                    CardView cvNewsRowLayout = newsItemViewHolder.cvNewsRowLayout;
                    // Each view is reset because a recycled holder may carry GONE states from an
                    // earlier row; the checks below hide only what this item lacks.
                    cvNewsRowLayout.setVisibility(View.VISIBLE);
                    newsItemViewHolder.newsSmallImageLayout.setVisibility(View.VISIBLE);
                    newsItemViewHolder.ivNewsSmallImage.setVisibility(View.VISIBLE);
                    newsItemViewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
                    newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.VISIBLE);
                    newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
                    NewsModel news = (NewsModel) mNewsItems.get(position);

                    // Populate news data into the template view using the NewsModel
                    if (news.getNewsTitle() != null && !news.getNewsTitle().equals("")) {
                        newsItemViewHolder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + news.getNewsTitle().replace("<br />", "") + "</b>"));
                    } else {
                        newsItemViewHolder.tvNewsTitle.setVisibility(View.GONE);
                    }
                    if (news.getNewsGredlineBelow() != null && !news.getNewsGredlineBelow().equals("")) {
                        newsItemViewHolder.tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + news.getNewsGredlineBelow().replace("<br />", "") + "</b>"));
                    } else {
                        newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.GONE);
                    }
                    if (news.getNewsVideo() != null && !news.getNewsVideo().equals("")) {
                        newsItemViewHolder.ivVideoIcon.setVisibility(View.VISIBLE);
                    } else {
                        newsItemViewHolder.ivVideoIcon.setVisibility(View.GONE);
                    }


                    // At tap time, the item at the current adapter position must be a NewsModel
                    // for the cast below to succeed.
                    newsItemViewHolder.cvNewsRowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                return;
                            }
                            Intent detailIntent = new Intent(mContext, PreviousNewsDetailActivity.class);
                            // The stored getPosition value is sent rather than the adapter index,
                            // because the adapter index also counts ad slots.
                            detailIntent.putExtra("Position", String.valueOf(((NewsModel) mNewsItems.get(holder.getAdapterPosition())).getPosition()));
                            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The static NewsType is read when the row is tapped, so whatever
                            // value it holds at that moment is sent.
                            detailIntent.putExtra("NewsType", PreviousNewsListTabActivity.NewsType);
                            mContext.startActivity(detailIntent);
                        }
                    });

                    // Thumbnail priority matches the home adapter: the small image first, then a
                    // video thumbnail chosen by type, and otherwise the frame is hidden.
                    if (news.getNewsSmallImage() != null && !news.getNewsSmallImage().equals("")) {
                        Picasso.with(mContext).load(news.getNewsSmallImage()).placeholder(R.drawable.akila_place_holder).into(newsItemViewHolder.ivNewsSmallImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {
                                // A failed download hides the frame after the placeholder has
                                // already been shown.
                                newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                            }
                        });
                    } else if (news.getNewsVideo() != null && !news.getNewsVideo().equals("")) {
                        // A missing video type hides the frame.
                        if (news.getNewsVideoType() == null || news.getNewsVideoType().equals("")) {
                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                        } else {
                            // "1" is a YouTube video, "2" a Facebook video
                            switch (news.getNewsVideoType()) {
                                case "1": {
                                    // The video field becomes the id segment of the thumbnail
                                    // path, so it must be a bare video id.
                                    Picasso.with(mContext).load("http://img.youtube.com/vi/" + news.getNewsVideo() + "/0.jpg")
                                            .placeholder(R.drawable.akila_place_holder).into(newsItemViewHolder.ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                        }
                                    });
                                    break;
                                }
                                case "2":
                                    Picasso.with(mContext).load("https://graph.facebook.com/" + news.getNewsVideo() + "/picture").placeholder(R.drawable.akila_place_holder).into(newsItemViewHolder.ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                        }
                                    });
                                    break;
                                default:
                                    // An unrecognised video type shows no thumbnail.
                                    newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    } else {
                        // An item with neither an image nor a video has its frame hidden, so only
                        // the text remains.
                        newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception e) {
        }

    }
}
