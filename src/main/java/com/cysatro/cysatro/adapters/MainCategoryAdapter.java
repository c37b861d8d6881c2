/*
 * Fills a drawer's list of category rows and turns a tap on a row into the start of a screen
 * chosen by that category's numeric id. Each row shows the category title. The first and last rows
 * get a gradient background with black text, and every other row is reset to the look its layout
 * had when the holder was created. The click handler reads the holder's current adapter position
 * at tap time, maps that row's id to an activity and its extras, starts it with a new-task flag
 * and then closes the drawer. The caller supplies the list, row layout, context and drawer, and
 * the adapter keeps them for its lifetime.
 */
package com.cysatro.cysatro.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysatro.cysatro.BirthdayActivity;
import com.cysatro.cysatro.EPaperCategoriesActivity;
import com.cysatro.cysatro.InsetActivity;
import com.cysatro.cysatro.KasumboActivity;
import com.cysatro.cysatro.ObituaryActivity;
import com.cysatro.cysatro.OpinionPollActivity;
import com.cysatro.cysatro.OtherNewsActivity;
import com.cysatro.cysatro.PanchangActivity;
import com.cysatro.cysatro.PhotoGalleryActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.ShortNewsActivity;
import com.cysatro.cysatro.VideoNewsActivity;
import com.cysatro.cysatro.development.DevNewsListingActivity;
import com.cysatro.cysatro.development.DevPreviousMainActivity;
import com.cysatro.cysatro.models.CategoryModel;
import com.cysatro.cysatro.widgets.GujaratiTextView;

import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.CategoryViewHolder> {
    /**
     * Read on every bind, count and click. List order sets the row positions and each element's id
     * picks the tap's destination. The field holds the caller's list itself, so any change the
     * caller makes shows up on the next bind or click.
     */
    private List<CategoryModel> categories;
    /**
     * Layout resource inflated for every row. It must contain views with ids tv_title and
     * cv_row_layout, because the holder looks both up and reads from them in its constructor.
     */
    private int rowLayout;
    /**
     * Used only to start activities. A Context need not be an Activity, and starting an activity
     * from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so every intent below adds it.
     */
    private Context context;
    /**
     * Closed after every handled tap, whichever branch ran.
     */
    private DrawerLayout drawerLayout;

    public MainCategoryAdapter(List<CategoryModel> categories, int rowLayout, Context context, DrawerLayout drawerLayout) {
        this.categories = categories;
        this.rowLayout = rowLayout;
        this.context = context;
        this.drawerLayout = drawerLayout;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position) {
        if (rowLayout == R.layout.category_row_small) {
            holder.tvTitle.setText(categories.get(position).getTitle());
        } else {
            holder.tvTitle.setText(categories.get(position).getTitle());
        }

        // Holders are recycled, so one that last showed row 0 or the last row would keep the
        // gradient and black text. For example, it would carry them into row 3 if the defaults
        // captured at creation were not restored before the special cases are applied.
        ViewCompat.setBackground(holder.cvRowLayout, holder.defaultBackground);
        holder.tvTitle.setTextColor(holder.defaultTextColors);
        // The first row is highlighted.
        if (position == 0) {
            holder.cvRowLayout.setBackgroundResource(R.drawable.gradient_background);
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
        }

        // The last row is highlighted as well. With a one-item list both checks match the same
        // row, and the result is the same.
        if (position == categories.size() - 1) {
            holder.cvRowLayout.setBackgroundResource(R.drawable.gradient_background);
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
        }

        // A new listener is set on each bind and replaces the previous one. It captures the
        // holder, not the bind-time position, so it still finds the right item after rows shift.
        holder.cvRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the row was removed or an adapter update is pending. Indexing
                // the list with it would fail, so the tap is ignored and the drawer stays open.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Each branch fetches the item again and compares its id. For example, id 1 opens
                // DevNewsListingActivity with newsType "MainNews". Ids with no branch, such as 9
                // or 18, start nothing but still close the drawer.
                if (categories.get(holder.getAdapterPosition()).getId() == 1) {
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    // Both extras are strings. isPreviousNews is the text "No", not a boolean, so
                    // the receiving screen has to read it as a string.
                    intent.putExtra("newsType", "MainNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 16) {
                    // fatafatnews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "FatafatNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 2) {
                    // GujaratNews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "GujaratNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 3) {
                    // RajkotNews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "RajkotNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 4) {
                    // SauRashtraNews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "SaurashtraNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 5) {
                    // InternationalNews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "InternationalNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 6) {
                    // NRINews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "NRINews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 7) {
                    // SportNews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "SportNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 8) {
                    // CinemaNews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "FilmNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 11) {
                    // BusinessNews
                    Intent intent = new Intent(context, DevNewsListingActivity.class);
                    intent.putExtra("newsType", "BusinessNews");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 10) {
                    // TantriSthaneThi
                    Intent intent = new Intent(context, OtherNewsActivity.class);
                    // Id 10 goes to OtherNewsActivity instead of the listing screen, but carries
                    // the same two extras.
                    intent.putExtra("newsType", "TantriSthaneThi");
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 14) {
                    // Ids 14, 15, 12, 13 and 21 start their screens with no extras at all.
                    Intent intent = new Intent(context, VideoNewsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 15) {
                    Intent intent = new Intent(context, InsetActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 12) {
                    Intent intent = new Intent(context, PhotoGalleryActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 17) {
                    Intent intent = new Intent(context, EPaperCategoriesActivity.class);
                    // This screen gets only isPreviousNews, with no newsType.
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 20) {
                    Intent intent = new Intent(context, KasumboActivity.class);
                    // KasumboActivity here and ObituaryActivity for id 22 both receive type
                    // "current".
                    intent.putExtra("type", "current");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 19) {
                    // shortnews
                    Intent intent = new Intent(context, ShortNewsActivity.class);
                    intent.putExtra("isPreviousNews", "No");
                    // Id 19 is the one branch that also sends isFromNotification, set to "No".
                    intent.putExtra("isFromNotification", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 23) {
                    // birthday
                    Intent intent = new Intent(context, BirthdayActivity.class);
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 24) {
                    // panchang
                    Intent intent = new Intent(context, PanchangActivity.class);
                    intent.putExtra("isPreviousNews", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 13) {
                    // Previous News
                    Intent intent = new Intent(context, DevPreviousMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 21) {
                    // OpinionPollActivity
                    Intent intent = new Intent(context, OpinionPollActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 22) {
                    Intent intent = new Intent(context, ObituaryActivity.class);
                    intent.putExtra("type", "current");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                // Runs after every branch, including unmatched ids. It follows startActivity, so
                // the drawer closes while the new screen launches.
                drawerLayout.closeDrawers();
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the two row views and their
     * appearance as inflated.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private GujaratiTextView tvTitle;
        private CardView cvRowLayout;
        private Drawable defaultBackground;
        private ColorStateList defaultTextColors;

        CategoryViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            cvRowLayout = view.findViewById(R.id.cv_row_layout);
            // Captured right after inflation, before any bind changes it, so it is the layout's
            // own background that onBindViewHolder restores.
            defaultBackground = cvRowLayout.getBackground();
            // Stored as a ColorStateList rather than one color, so restoring it also restores
            // colors for states such as pressed.
            defaultTextColors = tvTitle.getTextColors();
        }
    }
}
