/*
 * Binds a list of NewsModel items into RecyclerView rows inflated from a layout chosen by the
 * caller, showing an HTML title, the below-gredline text, a video marker and a small image. The
 * small image comes from the item's own small-image URL or, failing that, from a video thumbnail
 * for video types 1 and 2; in every other case its frame is hidden. Tapping a row, once NewsHolder
 * reports the main news loaded, finds the same news id in NewsHolder.mainNews and opens
 * NewsDetailActivity at that entry's stored position.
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
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder> {

    private List<NewsModel> news;
    /**
     * Layout resource inflated for every row; it must contain all the ids NewsViewHolder looks up,
     * since binding uses every one of those fields.
     */
    private int rowLayout;
    private Context context;

    public HomeNewsAdapter(List<NewsModel> news, int rowLayout, Context context) {
        this.news = news;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        // Each view touched here is set explicitly to VISIBLE or GONE in every branch because
        // holders are recycled across items; any exception is caught and dropped, leaving the row
        // partly bound.
        try {

            if (news.get(position).getNewsTitle() != null && !news.get(position).getNewsTitle().equals("")) {
                holder.tvNewsTitle.setVisibility(View.VISIBLE);
                holder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + news.get(position).getNewsTitle().replace("<br />", "") + "</b>"));
            } else {
                holder.tvNewsTitle.setVisibility(View.GONE);
            }

            if (news.get(position).getNewsGredlineBelow() != null && !news.get(position).getNewsGredlineBelow().equals("")) {
                holder.tvNewsGredlineBelow.setVisibility(View.VISIBLE);
                holder.tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + news.get(position).getNewsGredlineBelow().replace("<br />", "") + "</b>"));
            } else {
                holder.tvNewsGredlineBelow.setVisibility(View.GONE);
            }

            if (news.get(position).getNewsVideo() != null && !news.get(position).getNewsVideo().equals("")) {
                holder.ivVideoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideoIcon.setVisibility(View.GONE);
            }

            // The frame is made visible first and is hidden only by a branch below or by a failed
            // load's onError, which may run later, after the row is already on screen.
            holder.newsSmallImageLayout.setVisibility(View.VISIBLE);
            if (news.get(position).getNewsSmallImage() != null && !news.get(position).getNewsSmallImage().equals("")) {
                Picasso.with(context).load(news.get(position).getNewsSmallImage())
                        .placeholder(R.drawable.akila_place_holder)
                        .into(holder.ivNewsSmallImage, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                holder.newsSmallImageLayout.setVisibility(View.GONE);
                            }
                        });
            } else {
                // Without a small image, a video item falls back to a thumbnail: type 1 reads the
                // video value as a YouTube id and type 2 as a Facebook Graph id, while types such
                // as 3 or 4 stay at -1 and hit default, hiding the frame.
                if (news.get(position).getNewsVideo() != null && !news.get(position).getNewsVideo().equals("")) {
                    // A video with a null or empty type hides the frame, as an unknown type does.
                    if (news.get(position).getNewsVideoType() != null && !news.get(position).getNewsVideoType().equals("")) {
                        int newsVideoTypeNumber = -1;
                        switch (news.get(position).getNewsVideoType()) {
                            case "1":
                                newsVideoTypeNumber = 0;
                                break;
                            case "2":
                                newsVideoTypeNumber = 1;
                                break;
                        }
                        switch (newsVideoTypeNumber) {
                            case 0:
                                String videoCode = news.get(position).getNewsVideo();
                                String youtubeThumbnailURL = "http://img.youtube.com/vi/" + videoCode + "/0.jpg";
                                Picasso.with(context).load(youtubeThumbnailURL)
                                        .placeholder(R.drawable.akila_place_holder)
                                        .into(holder.ivNewsSmallImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError() {
                                                holder.newsSmallImageLayout.setVisibility(View.GONE);
                                            }
                                        });
                                break;
                            case 1:
                                String newsVideo = news.get(position).getNewsVideo();
                                String facebookThumbnailURL = "https://graph.facebook.com/" + newsVideo + "/picture";
                                Picasso.with(context).load(facebookThumbnailURL)
                                        .placeholder(R.drawable.akila_place_holder)
                                        .into(holder.ivNewsSmallImage, new Callback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onError() {
                                                holder.newsSmallImageLayout.setVisibility(View.GONE);
                                            }
                                        });
                                break;
                            default:
                                holder.newsSmallImageLayout.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        // Cancelling any pending load stops one started for this holder's previous
                        // item from completing into the now hidden image.
                        Picasso.with(context).cancelRequest(holder.ivNewsSmallImage);
                        holder.newsSmallImageLayout.setVisibility(View.GONE);
                    }
                } else {
                    Picasso.with(context).cancelRequest(holder.ivNewsSmallImage);
                    holder.newsSmallImageLayout.setVisibility(View.GONE);
                }
            }

            holder.cvNewsRowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps do nothing until NewsHolder.isMainNewsLoaded is true.
                    if (NewsHolder.isMainNewsLoaded) {
                        String newsIndex = "0";
                        // The position is read at click time through getAdapterPosition because
                        // the bound position may be stale after inserts or removals; NO_POSITION
                        // means the holder is no longer tied to an item, so the tap is ignored.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Linear search by news id over NewsHolder.mainNews, where the first match
                        // supplies its getPosition() as a string. For example, an id found at j =
                        // 7 whose position is 12 sends "12"; no match keeps the default "0".
                        for (int j = 0; j < NewsHolder.mainNews.size(); j++) {
                            if (news.get(holder.getAdapterPosition()).getNewsId().equals(NewsHolder.mainNews.get(j).getNewsId())) {
                                newsIndex = String.valueOf(NewsHolder.mainNews.get(j).getPosition());
                                break;
                            }
                        }
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("Position", newsIndex);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the supplied context
                        // is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("NewsType", "MainNews");
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    /**
     * Static holder caching the views of one rowLayout inflation; its fields are package-private
     * so onBindViewHolder and its click listener read them directly.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        CardView cvNewsRowLayout;
        ImageView ivVideoIcon, ivNewsSmallImage;
        FrameLayout newsSmallImageLayout;
        GujaratiTextView tvNewsTitle, tvNewsGredlineBelow;

        NewsViewHolder(View itemView) {
            super(itemView);
            cvNewsRowLayout = itemView.findViewById(R.id.news_row_layout);
            newsSmallImageLayout = itemView.findViewById(R.id.news_small_image_layout);
            ivNewsSmallImage = itemView.findViewById(R.id.iv_news_image_small);
            tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
            tvNewsGredlineBelow = itemView.findViewById(R.id.tv_news_gredline_below);
            ivVideoIcon = itemView.findViewById(R.id.iv_video_icon);
        }
    }
}
