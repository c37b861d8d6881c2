/*
 * Fills a RecyclerView with navigation rows built from a list of CategoryModel, and turns a tap on
 * a row into the start of a matching screen. Each row is inflated from one layout resource and
 * shows the category title. The category id of the tapped row picks the activity to start and the
 * extras it gets. Every start adds FLAG_ACTIVITY_NEW_TASK. After any tap the passed-in
 * DrawerLayout closes its drawers, so the list is meant to sit inside that drawer.
 */
package com.cysatro.cysatro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysatro.cysatro.AkilaOtherPagesActivity;
import com.cysatro.cysatro.CJNewsActivity;
import com.cysatro.cysatro.EPaperCategoriesActivity;
import com.cysatro.cysatro.FavoriteActivity;
import com.cysatro.cysatro.InsetActivity;
import com.cysatro.cysatro.KasumboActivity;
import com.cysatro.cysatro.NewsListTabActivity;
import com.cysatro.cysatro.OtherNewsActivity;
import com.cysatro.cysatro.PhotoGalleryActivity;
import com.cysatro.cysatro.PreviousNewsMainActivity;
import com.cysatro.cysatro.R;
import com.cysatro.cysatro.SettingsActivity;
import com.cysatro.cysatro.ShortNewsActivity;
import com.cysatro.cysatro.VideoNewsActivity;
import com.cysatro.cysatro.models.CategoryModel;
import com.cysatro.cysatro.widgets.GujaratiTextView;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Backs the row count, the titles and the click lookups. Each item's id, not its position,
     * decides where a tap leads.
     */
    private List<CategoryModel> categories;
    /**
     * Layout resource inflated for every row. It must contain views with ids tv_title and
     * cv_row_layout, because the view holder looks both up and binding uses them without a null
     * check.
     */
    private int rowLayout;
    /**
     * Used only to start activities. Every intent adds FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when startActivity is called from a context that is not an Activity, such as the
     * application context.
     */
    private Context context;
    /**
     * Closed at the end of every row tap, whether or not an activity was started.
     */
    private DrawerLayout drawerLayout;

    public CategoryAdapter(List<CategoryModel> categories, int rowLayout, Context context, DrawerLayout drawerLayout) {
        this.categories = categories;
        this.rowLayout = rowLayout;
        this.context = context;
        this.drawerLayout = drawerLayout;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // leaves attaching the view to the RecyclerView, which adds it itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int i) {

        // Whichever row layout is in use, the row shows the title of the model at position i.
        if (rowLayout == R.layout.category_row_small) {
            holder.tvTitle.setText(categories.get(i).getTitle());
        } else {
            holder.tvTitle.setText(categories.get(i).getTitle());
        }


        // A new listener is set on each bind, so a recycled holder drops the listener from its
        // earlier row.
        holder.cvRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time instead of using the bound i, because i
                // goes stale if items move. NO_POSITION means the row was removed or a layout pass
                // is pending, so the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Navigate to Respective screen
                if (categories.get(holder.getAdapterPosition()).getId() == 101) { // Favorites and Settings
                    // Ids 101 to 106 form a separate if chain from ids 1 to 20. Since the ranges
                    // do not overlap, at most one activity starts per tap.
                    context.startActivity(new Intent(context, FavoriteActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 102) {
                    context.startActivity(new Intent(context, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 103) {
                    // AkilaOtherPagesActivity serves four pages, for ids 103 to 106. Only the
                    // string in the "PageType" extra tells them apart, so a new page needs a new
                    // value that the activity also handles.
                    Intent akilaOtherPage = new Intent(context, AkilaOtherPagesActivity.class);
                    akilaOtherPage.putExtra("PageType", "AboutAkila");
                    akilaOtherPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(akilaOtherPage);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 104) {
                    Intent akilaOtherPage = new Intent(context, AkilaOtherPagesActivity.class);
                    akilaOtherPage.putExtra("PageType", "AkilaTeam");
                    akilaOtherPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(akilaOtherPage);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 105) {
                    Intent akilaOtherPage = new Intent(context, AkilaOtherPagesActivity.class);
                    akilaOtherPage.putExtra("PageType", "AkilaContact");
                    akilaOtherPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(akilaOtherPage);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 106) {
                    Intent akilaOtherPage = new Intent(context, AkilaOtherPagesActivity.class);
                    akilaOtherPage.putExtra("PageType", "PrivacyPolicy");
                    akilaOtherPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(akilaOtherPage);
                }

                // Each branch calls getAdapterPosition again and indexes the list. An id that
                // matches neither chain starts nothing, but the drawer still closes below. For
                // example, id 7 starts NewsListTabActivity with NewsType "SportNews".
                if (categories.get(holder.getAdapterPosition()).getId() == 1) { // Main News
                    // NewsListTabActivity reads the section from the "NewsType" extra. Here
                    // isPreviousNews is the string "No", not a boolean, and all branches that pass
                    // it here use the same string form.
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "MainNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 2) { // Gujarat News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "GujaratNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 3) { // Rajkot News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "RajkotNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 4) { // Saurashtra Kutchh
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "SaurashtraKutchhNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 5) { // International News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "InternationalNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 6) { // NRI News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "NriNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 7) { // Sport News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "SportNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 8) { // Film News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "FilmNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 9) { // Ye Such Hai
                    // Ids 9 and 10 open OtherNewsActivity instead of NewsListTabActivity, which
                    // reads its type as "newsType".
                    context.startActivity(new Intent(context, OtherNewsActivity.class).putExtra("newsType", "YeSuchHain").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 10) { // Tantri Sthane Thi
                    context.startActivity(new Intent(context, OtherNewsActivity.class).putExtra("newsType", "TantriSthaneThi").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 11) { // Business News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "BusinessNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 12) { // Akila Photo Gallery
                    // Ids 12 to 15 start their activities with no extras at all.
                    context.startActivity(new Intent(context, PhotoGalleryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 13) { // Previous Newspaper
                    context.startActivity(new Intent(context, PreviousNewsMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 14) { // Akila Video
                    context.startActivity(new Intent(context, VideoNewsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 15) { // Akila Inset
                    context.startActivity(new Intent(context, InsetActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 16) { // Fatafat News
                    context.startActivity(new Intent(context, NewsListTabActivity.class).putExtra("NewsType", "FatafatNews").putExtra("isPreviousNews", "No").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (categories.get(holder.getAdapterPosition()).getId() == 17) { // e-paper
                    // The e-paper and CJ screens get only the isPreviousNews flag, not a news
                    // type.
                    Intent paperIntent = new Intent(context, EPaperCategoriesActivity.class);
                    paperIntent.putExtra("isPreviousNews", "No");
                    paperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(paperIntent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 18) { // CJ News
                    Intent cjIntent = new Intent(context, CJNewsActivity.class);
                    cjIntent.putExtra("isPreviousNews", "No");
                    cjIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(cjIntent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 19) { // Short News
                    // Short news gets a second string flag, isFromNotification set to "No", which
                    // tells this launch apart from one started by a notification.
                    Intent shortIntent = new Intent(context, ShortNewsActivity.class);
                    shortIntent.putExtra("isPreviousNews", "No");
                    shortIntent.putExtra("isFromNotification", "No");
                    shortIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shortIntent);
                } else if (categories.get(holder.getAdapterPosition()).getId() == 20) { // Kasumbo
                    // Kasumbo is the only screen here given a "type" extra, with the value
                    // "current", along with the isPreviousNews flag.
                    Intent kasumboIntent = new Intent(context, KasumboActivity.class);
                    kasumboIntent.putExtra("type", "current");
                    kasumboIntent.putExtra("isPreviousNews", "No");
                    kasumboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(kasumboIntent);
                }

                // Runs after both chains, so the drawer closes even when the tapped id matched
                // nothing.
                drawerLayout.closeDrawers();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the stored list on every call. A null list throws here, and changes to
        // the list show only after the adapter is notified.
        return categories.size();
    }


    /**
     * Looks up the title and card views once per inflated row, so binding and clicks reuse them
     * instead of searching the view tree again. The card is the click target for the whole row.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private GujaratiTextView tvTitle;
        private CardView cvRowLayout;

        CategoryViewHolder(View v) {
            super(v);
            // findViewById returns null when rowLayout lacks this id. setText would then fail at
            // bind time, not at inflation.
            this.tvTitle = v.findViewById(R.id.tv_title);
            this.cvRowLayout = v.findViewById(R.id.cv_row_layout);
        }
    }
}
