/*
 * Binds a caller-chosen row layout to NewsModel items with a title, a subtitle line, a video icon
 * and one thumbnail. The thumbnail comes from the item's small image, or else from a video
 * thumbnail URL chosen by video type. If neither is usable, the image frame is hidden. A tap only
 * acts once PreviousNewsHolder reports its main list loaded. It then finds the tapped item's id in
 * that shared list and opens PreviousNewsDetailActivity at that entry's stored position. Rows are
 * read by the bound position during binding and by the current adapter position when tapped.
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
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PreviousHomeNewsAdapter extends RecyclerView.Adapter<PreviousHomeNewsAdapter.NewsViewHolder> {

    private List<NewsModel> news;
    /**
     * The layout resource inflated for every row; it must contain all the view ids NewsViewHolder
     * looks up.
     */
    private int rowLayout;
    /**
     * Used for Picasso loads and for starting the detail activity.
     */
    private Context context;

    static class NewsViewHolder extends RecyclerView.ViewHolder {

        CardView cvNewsRowLayout;
        FrameLayout newsSmallImageLayout;
        ImageView ivNewsSmallImage, ivVideoIcon;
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

    public PreviousHomeNewsAdapter(List<NewsModel> news, int rowLayout, Context context) {
        this.news = news;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The caller-supplied rowLayout is inflated for every view type, since this adapter
        // defines only one type.
        return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder holder, int position) {

        // The whole bind runs inside one try; an exception partway through leaves the later views
        // as the recycled row last had them.
        try {
            if (news.get(position).getNewsTitle() != null && !news.get(position).getNewsTitle().equals("")) {
                holder.tvNewsTitle.setVisibility(View.VISIBLE);
                // Only the exact "<br />" form is stripped before bolding, so other line-break
                // spellings still break the title.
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
            // The video icon depends only on a non-empty video field, whatever image source is
            // used below.
            if (news.get(position).getNewsVideo() != null && !news.get(position).getNewsVideo().equals("")) {
                holder.ivVideoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivVideoIcon.setVisibility(View.GONE);
            }
            // The frame is made visible first because a recycled holder may have had it hidden for
            // an earlier row. The branches below hide it again when needed.
            holder.newsSmallImageLayout.setVisibility(View.VISIBLE);
            // The small image takes priority. A video thumbnail is tried only when no small image
            // is given, and the frame is hidden when neither exists.
            if (news.get(position).getNewsSmallImage() != null && !news.get(position).getNewsSmallImage().equals("")) {
                Picasso.with(context).load(news.get(position).getNewsSmallImage()).placeholder(R.drawable.akila_place_holder).into(holder.ivNewsSmallImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // The callback runs after the load ends, so the placeholder can appear
                        // first and the frame vanish later if the download fails.
                        holder.newsSmallImageLayout.setVisibility(View.GONE);
                    }
                });
            } else if (news.get(position).getNewsVideo() != null && !news.get(position).getNewsVideo().equals("")) {
                // A missing video type hides the image frame, as an unknown one does.
                if (news.get(position).getNewsVideoType() == null || news.get(position).getNewsVideoType().equals("")) {
                    // Cancelling any pending load stops an earlier request from filling the image
                    // view after its frame has been hidden.
                    Picasso.with(context).cancelRequest(holder.ivNewsSmallImage);
                    holder.newsSmallImageLayout.setVisibility(View.GONE);
                } else {
                    // "1" is a YouTube video, "2" a Facebook video
                    switch (news.get(position).getNewsVideoType()) {
                        case "1": {
                            // The video field is inserted as the id segment of the thumbnail path,
                            // so it must hold a bare video id, not a full link.
                            Picasso.with(context).load("http://img.youtube.com/vi/" + news.get(position).getNewsVideo() + "/0.jpg")
                                    .placeholder(R.drawable.akila_place_holder).into(holder.ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    holder.newsSmallImageLayout.setVisibility(View.GONE);
                                }
                            });
                            break;
                        }
                        case "2":
                            Picasso.with(context).load("https://graph.facebook.com/" + news.get(position).getNewsVideo() + "/picture").placeholder(R.drawable.akila_place_holder).into(holder.ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    holder.newsSmallImageLayout.setVisibility(View.GONE);
                                }
                            });
                            break;
                        // Any video type other than "1" or "2" gets no thumbnail and hides the
                        // frame.
                        default:
                            holder.newsSmallImageLayout.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                holder.newsSmallImageLayout.setVisibility(View.GONE);
            }
            // The listener is set on every bind and reads the item again at tap time through
            // getAdapterPosition.
            holder.cvNewsRowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // "0" is sent when the tapped id has no match in the main list.
                    String position = "0";
                    // Before the main list is loaded, the tap is ignored and no activity starts.
                    if (PreviousNewsHolder.isMainNewsLoaded) {
                        for (int i = 0; i < PreviousNewsHolder.mainNews.size(); i++) {
                            // This is a linear search where the first matching id wins. The value
                            // sent is that entry's own getPosition, not the loop index i; an entry
                            // at index 3 whose getPosition is 7 sends "7".
                            if (news.get(holder.getAdapterPosition()).getNewsId().equals(PreviousNewsHolder.mainNews.get(i).getNewsId())) {
                                position = String.valueOf(PreviousNewsHolder.mainNews.get(i).getPosition());
                                break;
                            }
                        }
                        Intent detailIntent = new Intent(context, PreviousNewsDetailActivity.class);
                        detailIntent.putExtra("Position", position);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The type is the fixed "MainNews", so the detail screen always resolves
                        // the position against the main news list.
                        detailIntent.putExtra("NewsType", "MainNews");
                        context.startActivity(detailIntent);
                        return;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return news.size();
    }
}
