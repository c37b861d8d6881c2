/*
 * Shows the saved favorite news as a list grouped under date headers, read from the local database
 * by a background task. loadFavorites fills mNews with one header row (type "0") per stored date,
 * each followed by that date's news rows (type "1"). In the same pass it copies the news rows into
 * the shared NewsHolder.favoriteNews list and stamps each with its index there. FavoriteAdapter
 * renders mNews and opens the detail screen by passing that stored index, not the row's index in
 * mNews. On a confirmed removal it deletes the database row and updates mNews,
 * NewsHolder.favoriteNews and the stored indexes together.
 */
package com.cysatro.cysatro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.utils.DisplayingNews;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    /**
     * Built with the activity as its context when the activity object is constructed; used by both
     * the background load and the remove-confirmation handler.
     */
    private DatabaseHandler databaseHandler = new DatabaseHandler(this);
    /**
     * Flat list the adapter draws from, with each date header placed directly before the news rows
     * of that date. The header search on removal relies on this order.
     */
    private List<DisplayingNews> mNews = new ArrayList<>();
    /**
     * The adapter reads mNews directly, so every change to that list must be followed by a notify
     * call on this adapter.
     */
    private FavoriteAdapter favoriteNewsAdapter = new FavoriteAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        mRecyclerView = findViewById(R.id.news_recycler_view);
        // Tells the RecyclerView that its own size does not depend on how many rows the adapter
        // holds.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setAdapter(favoriteNewsAdapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The back arrow is a view inside the custom toolbar, so it gets its own click handler.
        View view = toolbar.findViewById(R.id.btn_toolbar_back);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GujaratiTextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>મનપસંદ સમાચાર</b>"));

        setSupportActionBar(toolbar);

        // An ad is requested only while connected. The view is made visible from onAdLoaded, so if
        // no ad arrives it keeps the visibility the layout gives it.
        if (Internet.isConnected(getApplicationContext())) {
            final AdView adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();

            if (Internet.isConnected(getApplicationContext())) {
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        adView.setVisibility(View.VISIBLE);
                    }
                });
                adView.loadAd(adRequest);
            }
        }

        // Runs after the adapter is attached, so the notifyDataSetChanged in onPostExecute reaches
        // the list.
        loadFavorites();
    }

    public void loadFavorites() {
        // onPreExecute and onPostExecute run on the main thread and touch views; doInBackground
        // runs on a worker thread and only reads the database and fills lists.
        new AsyncTask<String, String, String>() {
            // Only the date of each returned row is used; the news for a date comes from a second
            // query.
            List<DisplayingNews> dates;

            @Override
            protected void onPreExecute() {
                //set loading layout visible
                findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
                findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

                //clear data to refresh
                NewsHolder.favoriteNews.clear();

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                //check each database row and store favorite values in new model
                try {
                    // Example: dates A and B, with two favorites n1, n2 on A and one n3 on B, give
                    // mNews = [A, n1, n2, B, n3] and favoriteNews = [n1, n2, n3].
                    dates = databaseHandler.getDates();

                    for (int i = 0; i < dates.size(); i++) {

                        DisplayingNews model = new DisplayingNews();
                        model.setDate(dates.get(i).getDate());
                        model.setType("0");
                        mNews.add(model);

                        List<DisplayingNews> list = databaseHandler.getFavoriteByDate(dates.get(i).getDate());

                        for (int j = 0; j < list.size(); j++) {
                            list.get(j).setType("1");
                            mNews.add(list.get(j));

                            //store news items in the shared holder
                            NewsHolder.favoriteNews.add(list.get(j));
                        }
                    }

                    //get each element of news and store its current position.
                    // after unfavorite news, this position will be required
                    for (int i = 0; i < NewsHolder.favoriteNews.size(); i++) {
                        // The position is the index in favoriteNews, not in mNews: in the example,
                        // n3 sits at mNews index 4 but gets position 2.
                        NewsHolder.favoriteNews.get(i).setPosition(i);
                    }
                } catch (Exception e) {
                }

                // The result is not used; onPostExecute decides what to show from the size of
                // mNews.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // If the load throws partway, the rows added before the exception are still shown;
                // with no rows at all the no-data layout appears.
                if (mNews.size() > 0) {
                    favoriteNewsAdapter.notifyDataSetChanged();

                    findViewById(R.id.layout_loading).setVisibility(View.GONE);
                    findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    setNoDataLayout();
                }

                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home item acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used both after an empty load and after the last favorite is removed; it hides the list and
     * the loader.
     */
    private void setNoDataLayout() {
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
    }

    /**
     * Returns null when the string isn't valid Base64, because decode
     * throws. BitmapFactory also returns null when the bytes aren't an image, so the image view is
     * left without a bitmap.
     */
    Bitmap decodeBase64(String input) {
        try {
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        // Installed on every resume so the handler holds the activity that is currently in front.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }

    /**
     * Binds mNews to two row layouts, date headers and news cards, and handles opening and
     * removing favorites.
     */
    private class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int DATE_HEADER_VIEW_TYPE = 0;
        private static final int NEWS_ITEM_VIEW_TYPE = 1;

        @Override
        public int getItemCount() {
            return mNews.size();
        }

        @Override
        public int getItemViewType(int position) {
            DisplayingNews singleNews = mNews.get(position);
            // Any type other than "0" is drawn as a news row.
            if (singleNews.getType().equals("0")) {
                return DATE_HEADER_VIEW_TYPE;
            } else if (singleNews.getType().equals("1")) {
                return NEWS_ITEM_VIEW_TYPE;
            } else {
                return NEWS_ITEM_VIEW_TYPE;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type that is not the news type gets the header layout.
            if (viewType != NEWS_ITEM_VIEW_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_header_row, parent, false);
                return new DateHeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_news_row, parent, false);
                return new NewsItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            try {
                if (viewType != NEWS_ITEM_VIEW_TYPE) {
                    DateHeaderViewHolder headerViewHolder = (DateHeaderViewHolder) holder;
                    headerViewHolder.tvHeaderDate.setVisibility(View.VISIBLE);

                    final DisplayingNews headerModel = mNews.get(position);
                    headerViewHolder.tvHeaderDate.setText(headerModel.getDate());
                } else {
                    final NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder) holder;
                    // Holders are recycled, and an earlier bind may have hidden the title,
                    // subtitle or image, so all of them are made visible before the checks below.
                    newsItemViewHolder.cvNewsRowLayout.setVisibility(View.VISIBLE);
                    newsItemViewHolder.newsSmallImageLayout.setVisibility(View.VISIBLE);
                    newsItemViewHolder.ivNewsSmallImage.setVisibility(View.VISIBLE);
                    newsItemViewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
                    newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.VISIBLE);

                    final DisplayingNews newsModel = mNews.get(position);

                    if (newsModel.getTitle() != null && !newsModel.getTitle().equals("")) {
                        // Literal "<br />" tags are removed and the text is wrapped in bold before
                        // HTML parsing, so the title renders as one bold line.
                        newsItemViewHolder.tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + newsModel.getTitle().replace("<br />", "") + "</b>"));
                    } else {
                        newsItemViewHolder.tvNewsTitle.setVisibility(View.GONE);
                    }

                    if (newsModel.getGredlineBelow() != null && !newsModel.getGredlineBelow().equals("")) {
                        newsItemViewHolder.tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + newsModel.getGredlineBelow().replace("<br />", "") + "</b>"));
                    } else {
                        newsItemViewHolder.tvNewsGredlineBelow.setVisibility(View.GONE);
                    }

                    // A new listener is set on every bind, so it always refers to the holder's
                    // current row.
                    newsItemViewHolder.cvNewsRowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // NO_POSITION occurs while the row is being removed or a layout is
                            // pending; the click is ignored then.
                            if (newsItemViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                                return;
                            }
                            Intent intent = new Intent(FavoriteActivity.this, FavoriteNewsDetailActivity.class);
                            // The row is looked up by its current adapter position, not the
                            // captured model, so the lookup follows rows that shifted after
                            // removals. The value sent is the stored favoriteNews index, as a
                            // string.
                            intent.putExtra("Position", String.valueOf(mNews.get(newsItemViewHolder.getAdapterPosition()).getPosition()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                    // The image is stored as Base64 text. With no text, the whole image frame is
                    // hidden.
                    if (newsModel.getImage() != null && !newsModel.getImage().equals("")) {
                        newsItemViewHolder.ivNewsSmallImage.setImageBitmap(decodeBase64(newsModel.getImage()));
                    } else {
                        newsItemViewHolder.newsSmallImageLayout.setVisibility(View.GONE);
                    }

                    newsItemViewHolder.ivRemoveFromFavorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);

                            View dialogView = getLayoutInflater().inflate(R.layout.delete_confirm_dialog, findViewById(R.id.layout_container));
                            builder.setView(dialogView);

                            // The dialog is shown before its buttons are looked up. The buttons
                            // belong to the inflated dialogView, so they can be found and wired
                            // after show.
                            final AlertDialog dialog = builder.create();
                            dialog.show();

                            CardView yesButton = dialogView.findViewById(R.id.btn_yes);
                            CardView noButton = dialogView.findViewById(R.id.btn_no);

                            // Confirmation runs in this order: delete from the database, drop the
                            // date header if that date has no favorites left, drop the entry from
                            // NewsHolder, remove the row, then renumber the stored positions.
                            yesButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //delete news from db
                                    databaseHandler.deleteFavorite(newsModel.getNewsId(), newsModel.getNewsType());

                                    //check if there are any news in db for that date
                                    boolean hasNews = databaseHandler.checkFavoriteByDate(newsModel.getDate());

                                    //if no news by that date were found on db, remove date object from recyclerview
                                    if (!hasNews) {
                                        // Finds the first header row whose date matches. The
                                        // header sits before its news rows, so removing it moves
                                        // this news row up by one. getAdapterPosition is read only
                                        // after this notify, so the later removal includes that
                                        // shift.
                                        for (int i = 0; i < mNews.size(); i++) {
                                            if (mNews.get(i).getType().equals("0")) {
                                                if (mNews.get(i).getDate().equals(newsModel.getDate())) {
                                                    mNews.remove(i);
                                                    favoriteNewsAdapter.notifyItemRemoved(i);
                                                    // Rebinds the rows that moved up after the removed
                                                    // header.
                                                    favoriteNewsAdapter.notifyItemRangeChanged(i, mNews.size());
                                                    break;
                                                }
                                            }
                                        }
                                    }


                                    //finds unfavorite news in Model and removes it
                                    for (int i = 0; i < NewsHolder.favoriteNews.size(); i++) {
                                        // An entry matches only when both news type and news id
                                        // are equal, and only the first match is removed.
                                        if (NewsHolder.favoriteNews.get(i).getNewsType().equals(newsModel.getNewsType()) && NewsHolder.favoriteNews.get(i).getNewsId().equals(newsModel.getNewsId())) {
                                            NewsHolder.favoriteNews.remove(i);
                                            break;
                                        }
                                    }

                                    //remove unfavorited news from recyclerview
                                    mNews.remove(newsItemViewHolder.getAdapterPosition());
                                    // The position is read before this notify registers the
                                    // removal, so it is the same index that was just removed from
                                    // mNews.
                                    favoriteNewsAdapter.notifyItemRemoved(newsItemViewHolder.getAdapterPosition());
                                    favoriteNewsAdapter.notifyItemRangeChanged(newsItemViewHolder.getAdapterPosition(), mNews.size());

                                    // Removing the last news row of the last date leaves mNews
                                    // empty, so the no-data layout replaces the list.
                                    if (mNews.size() == 0) {
                                        setNoDataLayout();
                                    }

                                    //update position values of each news in Model class
                                    for (int i = 0; i < NewsHolder.favoriteNews.size(); i++) {
                                        // Renumbering keeps each stored position equal to the
                                        // entry's new index. For example, removing n1 from [n1,
                                        // n2, n3] makes n2 position 0 and n3 position 1.
                                        NewsHolder.favoriteNews.get(i).setPosition(i);
                                    }

                                    // Dismissed only after the lists and the adapter are updated.
                                    dialog.dismiss();
                                }
                            });

                            noButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        /**
         * Holder for a date header row; the date view is looked up once, when the row view is
         * created.
         */
        class DateHeaderViewHolder extends RecyclerView.ViewHolder {
            private GujaratiTextView tvHeaderDate;

            DateHeaderViewHolder(View itemView) {
                super(itemView);

                tvHeaderDate = itemView.findViewById(R.id.tv_date_header);
            }
        }

        /**
         * Holder for a news card; all child views are looked up once, so binding does no view
         * searches.
         */
        class NewsItemViewHolder extends RecyclerView.ViewHolder {
            private CardView cvNewsRowLayout;
            private FrameLayout newsSmallImageLayout;
            private ImageView ivNewsSmallImage, ivRemoveFromFavorite;
            private GujaratiTextView tvNewsTitle, tvNewsGredlineBelow;

            NewsItemViewHolder(View itemView) {
                super(itemView);

                cvNewsRowLayout = itemView.findViewById(R.id.news_row_layout);
                newsSmallImageLayout = itemView.findViewById(R.id.news_small_image_layout);
                ivNewsSmallImage = itemView.findViewById(R.id.iv_news_image_small);
                ivRemoveFromFavorite = itemView.findViewById(R.id.iv_remove_favorite);
                tvNewsTitle = itemView.findViewById(R.id.tv_news_title);
                tvNewsGredlineBelow = itemView.findViewById(R.id.tv_news_gredline_below);
            }
        }
    }
}
