/*
 * Lets the user pick a past date and shows the news categories and lead story for that day.
 * Picking a date stores it in DevPreviousNewsHolder's static fields and updates the toolbar title
 * and the Taboola widget. getMainNews then fetches that day's main news list, and only after that
 * list loads does getHomeNewsItem fetch the lead story and place it as a card at the top of the
 * scrolling layout. Both network callbacks drop any response whose requested date no longer
 * matches the holder's date. Tapping the card opens DevNewsDetailActivity at the story's position
 * in the loaded list, and cancelling the date dialog leaves the screen.
 */
package com.cysatro.cysatro.development;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.adapters.PreviousNewsCategoryAdapter;
import com.cysatro.cysatro.models.DevNewsResponse;
import com.cysatro.cysatro.models.NewsResponseModel;
import com.cysatro.cysatro.network.NetworkClient;
import com.cysatro.cysatro.network.NetworkService;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.PreviousNewsCategoriesHolder;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The chosen date and the loaded news list live in DevPreviousNewsHolder's static fields, not in
 * this activity, so the dialog and network callbacks all read one shared copy.
 */
public class DevPreviousMainActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Kept as a field because the date listener rewrites the title each time a new date is picked,
     * long after onCreate has returned.
     */
    GujaratiTextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dev_previous_main);

        toolbar = findViewById(R.id.toolbar);

        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);

        // The icon reopens the same dialog, which clears the holder again before a new date is
        // chosen.
        ImageView changeNewsDate = toolbar.findViewById(R.id.iv_change_date);

        changeNewsDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });


        // The title shown before any date is picked. It is wrapped in <b> and passed through
        // GetFromHtml so it renders bold.
        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>" + "પાછલા અંકો" + " - " + getResources().getString(R.string.akila_news) + "</b>"));

        setSupportActionBar(toolbar);

        // This toolbar button acts as back rather than opening a menu.
        toolbar.findViewById(R.id.btn_toolbar_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.categories_recycler_view);

        // Two spans per row, so a span size of 2 fills a whole row. With 7 categories, positions
        // 0, 5 and 6 each take a full row, and positions 1 to 4 sit in two pairs.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);

        // First and last two categories span the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The size is read from the holder on every call, so the lookup follows the same
                // list that the adapter was given. With one or two categories, every position
                // spans the full width.
                if (position == 0
                        || position == PreviousNewsCategoriesHolder.getCategories().size() - 1
                        || position == PreviousNewsCategoriesHolder.getCategories().size() - 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip a
        // relayout on those changes.
        recyclerView.setHasFixedSize(true);

        // Scrolling is left to the enclosing scrollable parent, so the grid scrolls together with
        // the card above it.
        recyclerView.setNestedScrollingEnabled(false);

        PreviousNewsCategoryAdapter adapter = new PreviousNewsCategoryAdapter(PreviousNewsCategoriesHolder.getCategories(),
                R.layout.category_row,
                getApplicationContext());

        recyclerView.setAdapter(adapter);

        // The picker opens as soon as the screen starts. No news is requested until a date is
        // picked.
        showDatePicker();

    }

    private void showDatePicker() {
        try {
            // Runs before the dialog appears, so the holder is reset even if the user then cancels
            // and leaves.
            DevPreviousNewsHolder.clear();

            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            int currentMonth = now.get(Calendar.MONTH);
            int currentDay = now.get(Calendar.DAY_OF_MONTH);

            // Latest selectable date is the end of yesterday
            Calendar maxDate = Calendar.getInstance();
            maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getMaximum(Calendar.HOUR_OF_DAY));
            maxDate.set(Calendar.MINUTE, maxDate.getMaximum(Calendar.MINUTE));
            maxDate.set(Calendar.SECOND, maxDate.getMaximum(Calendar.SECOND));
            maxDate.set(Calendar.MILLISECOND, maxDate.getMaximum(Calendar.MILLISECOND));
            // Calendar is lenient, so day 0 rolls back into the previous month: on 1 March,
            // currentDay - 1 is 0 and resolves to the last day of February. The time fields set
            // above stay at the end of the day, so all of yesterday is selectable.
            maxDate.set(currentYear, currentMonth, currentDay - 1);

            Calendar minDate = Calendar.getInstance();
            // getMinimum and getMaximum return the fixed bounds of a field, not values of this
            // instance. Reading them from maxDate therefore gives the same numbers as reading them
            // from minDate.
            minDate.set(Calendar.HOUR_OF_DAY, maxDate.getMinimum(Calendar.HOUR_OF_DAY));
            minDate.set(Calendar.MINUTE, maxDate.getMinimum(Calendar.MINUTE));
            minDate.set(Calendar.SECOND, maxDate.getMinimum(Calendar.SECOND));
            minDate.set(Calendar.MILLISECOND, maxDate.getMinimum(Calendar.MILLISECOND));
            // The earliest selectable date is 1 January 2016 at the start of the day.
            minDate.set(2016, Calendar.JANUARY, 1);

            // The dialog opens on yesterday, the same day that maxDate allows.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // monthOfYear is zero-based, so 1 is added, and no field is zero-padded. For
                    // example, 5 March 2016 gives "2016-3-5" for requests and "5/3/2016" for
                    // display.
                    DevPreviousNewsHolder.previousNewsDate = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                    DevPreviousNewsHolder.previousNewsDateFormatted = String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year);

                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>" + DevPreviousNewsHolder.previousNewsDateFormatted + " - " + getResources().getString(R.string.akila_news) + "</b>"));

                    // The card is hidden as on the first load, so an earlier date's headline
                    // never stays under the new date.
                    findViewById(R.id.home_news_item_card).setVisibility(View.GONE);

                    // Offline, the title still changes but nothing is fetched, so the card stays
                    // hidden.
                    if (Internet.isConnected(getApplicationContext())) {
                        TaboolaWidget taboolaWidget = findViewById(R.id.taboola_widget);

                        taboolaWidget.fetchContent();

                        // Only the list is requested here. getMainNews calls getHomeNewsItem once
                        // the list has loaded.
                        getMainNews();
                    }
                }
            }, currentYear, currentMonth, currentDay - 1);

            // This listener is registered only for the negative button, so the check always
            // passes. Cancelling leaves the activity, because a screen with no date has nothing to
            // show.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_NEGATIVE) {
                        onBackPressed();
                    }
                }
            });

            // With back-press and outside taps blocked, the dialog can end only by picking a date
            // or pressing Cancel.
            datePickerDialog.setCancelable(false);

            // The bounds run from the start of 1 January 2016 to the end of yesterday, in epoch
            // milliseconds.
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
            datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

            datePickerDialog.show();


        } catch (Exception e) {

        }
    }

    /**
     * Fetches the lead story for the holder's current date and fills the card from the first item
     * of the response.
     */
    private void getHomeNewsItem() {

        final CardView cvHomeNewsItem = findViewById(R.id.home_news_item_card);
        final LinearLayout scrollingLayout = findViewById(R.id.scrolling_layout);
        final FrameLayout newsSmallImageLayout = findViewById(R.id.news_small_image_layout);
        final ImageView ivNewsSmallImage = findViewById(R.id.iv_news_image_small);
        final ImageView videoIcon = findViewById(R.id.iv_video_icon);
        final GujaratiTextView tvNewsTitle = findViewById(R.id.tv_news_title);
        final GujaratiTextView tvNewsGredlineBelow = findViewById(R.id.tv_news_gredline_below);

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        // The date is captured when the request is sent. If the user picks 2016-1-2 and then
        // 2016-1-3 before the first reply arrives, that reply no longer matches the holder and is
        // dropped at the check below.
        final String requestedDate = DevPreviousNewsHolder.previousNewsDate;
        Call<NewsResponseModel> call = networkService.getPreviousHomeMainNews(requestedDate);
        call.enqueue(new retrofit2.Callback<NewsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<NewsResponseModel> call, @NonNull final Response<NewsResponseModel> response) {
                if (!requestedDate.equals(DevPreviousNewsHolder.previousNewsDate)) {
                    return;
                }
                // The card is filled only when the body exists, success is "1" and the list is
                // non-empty. In every other case the card stays hidden, as onDateSet left it.
                if (response.body() != null) {
                    if (response.body().getSuccess() != null) {
                        if (response.body().getSuccess().equals("1")) {
                            if (response.body().getNews() != null && response.body().getNews().size() > 0) {

                                cvHomeNewsItem.setVisibility(View.VISIBLE);

                                if (response.body().getNews().get(0).getNewsTitle() != null && !response.body().getNews().get(0).getNewsTitle().equals("")) {
                                    // Only the exact "<br />" form is removed before the text is
                                    // wrapped in <b> and rendered.
                                    tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + response.body().getNews().get(0).getNewsTitle().replace("<br />", "") + "</b>"));
                                    tvNewsTitle.setVisibility(View.VISIBLE);
                                } else {
                                    tvNewsTitle.setVisibility(View.GONE);
                                }

                                if (response.body().getNews().get(0).getNewsGredlineBelow() != null && !response.body().getNews().get(0).getNewsGredlineBelow().equals("")) {
                                    tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + response.body().getNews().get(0).getNewsGredlineBelow().replace("<br />", "") + "</b>"));
                                    tvNewsGredlineBelow.setVisibility(View.VISIBLE);
                                } else {
                                    tvNewsGredlineBelow.setVisibility(View.GONE);
                                }

                                // The video icon depends only on the video id being non-empty, so
                                // it can appear over a normal small image.
                                if (response.body().getNews().get(0).getNewsVideo() != null && !response.body().getNews().get(0).getNewsVideo().equals("")) {
                                    videoIcon.setVisibility(View.VISIBLE);
                                } else {
                                    videoIcon.setVisibility(View.GONE);
                                }

                                // The image area starts visible and is hidden only by the branches
                                // below or by a failed load.
                                newsSmallImageLayout.setVisibility(View.VISIBLE);
                                // The image is chosen in this order: the small image first, then a
                                // thumbnail built from the video id. The placeholder shows while
                                // the image loads, and a load error hides the whole image area
                                // rather than leaving the placeholder.
                                if (response.body().getNews().get(0).getNewsSmallImage() != null && !response.body().getNews().get(0).getNewsSmallImage().equals("")) {
                                    Picasso.with(getApplicationContext())
                                            .load(response.body().getNews().get(0).getNewsSmallImage())
                                            .placeholder(R.drawable.akila_place_holder)
                                            .into(ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {
                                                    newsSmallImageLayout.setVisibility(View.GONE);
                                                }
                                            });
                                } else if (response.body().getNews().get(0).getNewsVideo() != null && !response.body().getNews().get(0).getNewsVideo().equals("")) {
                                    if (response.body().getNews().get(0).getNewsVideoType() != null && !response.body().getNews().get(0).getNewsVideoType().equals("")) {
                                        // The video type selects the URL pattern for the
                                        // thumbnail: "1" and "2" each build a different host's
                                        // image URL from the id, and any other type hides the
                                        // image.
                                        switch (response.body().getNews().get(0).getNewsVideoType()) {

                                            case "1":

                                                Picasso.with(getApplicationContext())
                                                        .load("http://img.youtube.com/vi/" + response.body().getNews().get(0).getNewsVideo() + "/0.jpg")
                                                        .placeholder(R.drawable.akila_place_holder)
                                                        .into(ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                                            @Override
                                                            public void onSuccess() {

                                                            }

                                                            @Override
                                                            public void onError() {
                                                                newsSmallImageLayout.setVisibility(View.GONE);
                                                            }
                                                        });

                                                break;

                                            case "2":

                                                Picasso.with(getApplicationContext())
                                                        .load("https://graph.facebook.com/" + response.body().getNews().get(0).getNewsVideo() + "/picture")
                                                        .placeholder(R.drawable.akila_place_holder)
                                                        .into(ivNewsSmallImage, new com.squareup.picasso.Callback() {
                                                            @Override
                                                            public void onSuccess() {

                                                            }

                                                            @Override
                                                            public void onError() {
                                                                newsSmallImageLayout.setVisibility(View.GONE);
                                                            }
                                                        });


                                                break;

                                            default:
                                                newsSmallImageLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    newsSmallImageLayout.setVisibility(View.GONE);
                                }

                                // Removing the card before adding it again at index 0 moves it to
                                // the top. Adding a view that still has a parent would throw.
                                scrollingLayout.removeView(cvHomeNewsItem);
                                cvHomeNewsItem.setVisibility(View.VISIBLE);
                                scrollingLayout.addView(cvHomeNewsItem, 0);

                                // A new listener replaces the old one on each load, so it always
                                // refers to the latest response.
                                cvHomeNewsItem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Opens nothing until getMainNews has stored the list and
                                        // numbered its positions.
                                        if (DevPreviousNewsHolder.isMainNewsLoaded) {

                                            // Falls back to position "0" when the lead story's id
                                            // is not found in the main list.
                                            String newsPosition = "0";

                                            // A linear search by news id. The matching item's
                                            // position, set in getMainNews, is passed as a string
                                            // extra.
                                            for (int i = 0; i < DevPreviousNewsHolder.mainNewsIds.size(); i++) {
                                                if (response.body().getNews().get(0).getNewsId().equals(DevPreviousNewsHolder.mainNewsIds.get(i).getNewsId())) {
                                                    newsPosition = String.valueOf(DevPreviousNewsHolder.mainNewsIds.get(i).getPosition());
                                                    break;
                                                }
                                            }

                                            Intent newsDetailIntent = new Intent(getApplicationContext(), DevNewsDetailActivity.class);
                                            newsDetailIntent.putExtra("currentNewsPosition", newsPosition);
                                            newsDetailIntent.putExtra("newsType", "MainNews");
                                            newsDetailIntent.putExtra("isPreviousNews", "Yes");
                                            newsDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(newsDetailIntent);
                                        }

                                    }
                                });
                            }
                        }
                    }
                }
            }

            // On failure nothing changes, so the card stays hidden.
            @Override
            public void onFailure(@NonNull Call<NewsResponseModel> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Fetches the main news list for the holder's date, stores and numbers it, then chains to
     * getHomeNewsItem. Because of this order, the card's click handler can always look up
     * positions in a loaded list.
     */
    private void getMainNews() {

        NetworkService networkService = NetworkClient.getClient().create(NetworkService.class);
        final String requestedDate = DevPreviousNewsHolder.previousNewsDate;
        Call<DevNewsResponse> call = networkService.getDevPreviousMainNews(requestedDate);
        call.enqueue(new retrofit2.Callback<DevNewsResponse>() {
            @Override
            public void onResponse(@NonNull Call<DevNewsResponse> call, @NonNull Response<DevNewsResponse> response) {
                // Same stale-date guard as in getHomeNewsItem: a reply for an earlier pick is
                // ignored and does not start a lead-story request.
                if (!requestedDate.equals(DevPreviousNewsHolder.previousNewsDate)) {
                    return;
                }
                if (response.body() != null) {
                    if (response.body().getSuccess() != null) {
                        if (response.body().getSuccess().equals("1")) {
                            if (response.body().getNews() != null && response.body().getNews().size() > 0) {
                                // The holder keeps the response's own list, and its items are
                                // numbered in place below.
                                DevPreviousNewsHolder.mainNewsIds = response.body().getNews();

                                // Positions run from 0 to n-1 in response order. A list of three
                                // items gets 0, 1 and 2.
                                for (int i = 0; i < DevPreviousNewsHolder.mainNewsIds.size(); i++) {
                                    DevPreviousNewsHolder.mainNewsIds.get(i).setPosition(i);
                                }

                                // Set only after every position is assigned, so a card tap never
                                // reads an unnumbered item.
                                DevPreviousNewsHolder.isMainNewsLoaded = true;

                                getHomeNewsItem();
                            }
                        }
                    }
                }
            }

            // When this request fails, the lead story is never requested, so no card appears for
            // that date.
            @Override
            public void onFailure(@NonNull Call<DevNewsResponse> call, @NonNull Throwable t) {

            }
        });
    }

}
