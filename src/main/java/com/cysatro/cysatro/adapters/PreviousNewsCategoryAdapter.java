/*
 * Shows a list of categories in a RecyclerView and opens a matching screen when a row is tapped.
 * Rows are inflated from the layout id given to the constructor. Binding sets the title, gives the
 * first and last rows a gradient background and black title, and resets every other row to the
 * look its holder captured when it was created. The click handler reads the category id at the
 * row's current adapter position and starts one activity per known id, passing string extras that
 * mark the request as for previous content; ids with no branch do nothing.
 */
package com.cysatro.cysatro.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysatro.cysatro.BirthdayActivity;
import com.cysatro.cysatro.EPaperCategoriesActivity;
import com.cysatro.cysatro.KasumboActivity;
import com.cysatro.cysatro.ObituaryActivity;
import com.cysatro.cysatro.OpinionPollActivity;
import com.cysatro.cysatro.PanchangActivity;
import com.cysatro.cysatro.PreviousOtherNewsActivity;
import com.cysatro.cysatro.PreviousPhotoGalleryActivity;
import com.cysatro.cysatro.PreviousVideoNewsActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.ShortNewsActivity;
import com.cysatro.cysatro.development.DevPreviousNewsListingActivity;
import com.cysatro.cysatro.models.CategoryModel;
import com.cysatro.cysatro.widgets.GujaratiTextView;

import java.util.List;

public class PreviousNewsCategoryAdapter extends RecyclerView.Adapter<PreviousNewsCategoryAdapter.CategoryViewHolder> {

    /**
     * Held by reference as passed in, not copied; getItemCount, binding and clicks all read this
     * same list.
     */
    private List<CategoryModel> categories;
    /**
     * Layout resource inflated for every row; binding also compares it against category_row_small.
     */
    private int rowLayout;
    /**
     * Used only to start activities; each launch adds FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when this context is not an Activity.
     */
    private Context context;

    public PreviousNewsCategoryAdapter(List<CategoryModel> categories, int rowLayout, Context context) {
        this.categories = categories;
        this.rowLayout = rowLayout;
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout params are resolved against it.
        final View root  = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new CategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int i) {
        if (rowLayout == R.layout.category_row_small){
            holder.tvTitle.setText(categories.get(i).getTitle());
        }else {
            holder.tvTitle.setText(categories.get(i).getTitle());
        }
        // With a single category, index 0 is also the last index, so that row passes both checks
        // and gets the same highlight twice.
        if (i == (categories.size()-1)){
            holder.cvRowLayout.setBackgroundResource(R.drawable.gradient_background);
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
        }

        if (i==0){
            holder.cvRowLayout.setBackgroundResource(R.drawable.gradient_background);
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
        }
        // Other rows get back the layout's own background and title colour.
        if (i != 0 && i != (categories.size()-1)){
            // Restoring is needed because RecyclerView reuses holders: a holder last bound as the
            // first or last row would otherwise keep the gradient and black title. For a list of
            // five, rows 0 and 4 are highlighted and rows 1 to 3 get the defaults.
            ViewCompat.setBackground(holder.cvRowLayout, holder.defaultBackground);
            holder.tvTitle.setTextColor(holder.defaultTitleColors);
        }
        // A new listener replaces the old one on each bind; it captures the holder rather than i,
        // so the position is read again at click time.
        holder.cvRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the item is no longer in the adapter, for example removed
                // before the layout updated, so the tap is ignored instead of indexing the list
                // with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Ids are tested in this order and only the first match fires. Ids 51 to 58 and 61
                // open the same listing screen and differ only in the newsType extra, e.g. id 53
                // passes RajkotNews. Ids with no branch, such as 59 or 65, do nothing.
                if (categories.get(holder.getAdapterPosition()).getId() == 51){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","MainNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                else if (categories.get(holder.getAdapterPosition()).getId() == 52){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","GujaratNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                else if (categories.get(holder.getAdapterPosition()).getId() == 53){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","RajkotNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 54){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","SaurashtraNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 55){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","InternationalNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 56){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","NRINews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 57){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","SportNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 58){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","FilmNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 61){
                    context.startActivity(new Intent(context, DevPreviousNewsListingActivity.class).putExtra("newsType","BusinessNews").putExtra("isPreviousNews","Yes").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                else if (categories.get(holder.getAdapterPosition()).getId() == 60){
                    // This screen gets its type through an extra named NewsType with a capital N,
                    // unlike the newsType key of the listing screen, and gets no isPreviousNews
                    // flag.
                    context.startActivity(new Intent(context, PreviousOtherNewsActivity.class).putExtra("NewsType","TantriSthaneThi").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 62) {
                    // The photo gallery, and below it the video and opinion poll screens, are
                    // started with no extras.
                    context.startActivity(new Intent(context, PreviousPhotoGalleryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 67){
                    Intent intent = new Intent(context, EPaperCategoriesActivity.class);
                    intent.putExtra("isPreviousNews", "Yes");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 68){
                    // The Kasumbo and obituary screens take a type extra set to previous instead
                    // of isPreviousNews.
                    Intent intent = new Intent(context, KasumboActivity.class);
                    intent.putExtra("type", "previous");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 64){
                    // Besides the previous-news flag, this screen is told that it was not opened
                    // from a notification.
                    Intent intent = new Intent(context, ShortNewsActivity.class);
                    intent.putExtra("isPreviousNews", "Yes");
                    intent.putExtra("isFromNotification", "No");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 71){
                    Intent intent = new Intent(context, BirthdayActivity.class);
                    intent.putExtra("isPreviousNews", "Yes");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 72){
                    Intent intent = new Intent(context, PanchangActivity.class);
                    intent.putExtra("isPreviousNews", "Yes");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 63) {
                    context.startActivity(new Intent(context, PreviousVideoNewsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 66) {
                    // Id 66 reuses the listing screen with FatafatNews; the separate putExtra
                    // calls set the same extras as the chained form above.
                    Intent intent = new Intent(context, DevPreviousNewsListingActivity.class);
                    intent.putExtra("newsType", "FatafatNews");
                    intent.putExtra("isPreviousNews","Yes");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 69) {
                    Intent intent = new Intent(context, OpinionPollActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 70){
                    Intent intent = new Intent(context, ObituaryActivity.class);
                    intent.putExtra("type", "previous");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called for it.
        return categories.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder{
        private GujaratiTextView tvTitle;
        private CardView cvRowLayout;
        private Drawable defaultBackground;
        private ColorStateList defaultTitleColors;

        CategoryViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            cvRowLayout = view.findViewById(R.id.cv_row_layout);
            // Read once, before any binding changes them, so these hold the inflated layout's own
            // background and text colours. The layout must contain tv_title and cv_row_layout, or
            // these calls fail on null.
            defaultBackground = cvRowLayout.getBackground();
            defaultTitleColors = tvTitle.getTextColors();
        }
    }
}
