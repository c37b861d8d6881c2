/*
 * Shows the user's saved articles from NewsHolder.favoriteNews as swipeable pages, opening on the
 * index passed in the "Position" intent extra. onCreate sets up the toolbar, a banner ad, a
 * one-time tutorial dialog and a ViewPager. The pager's NewsPagerAdapter builds each page on
 * demand from the shared list, and a page-change listener keeps the toolbar title matched to the
 * current article's type. Each page applies the saved font size, fills in text and Base64 images,
 * adds a video thumbnail that opens a player activity, and posts runnables that insert up to two
 * in-content ads after the page has joined the pager. The list and the NumberOfNews snapshot taken
 * in onCreate must agree for the activity's lifetime, because the adapter, the listener and the
 * click handlers all index the list by page position.
 */
package com.cysatro.cysatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.NewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;

/**
 * Extends YouTubeBaseActivity, a plain Activity, so the toolbar here is an ordinary view found by
 * id and is never installed as an action bar.
 */
public class FavoriteNewsDetailActivity extends YouTubeBaseActivity {
    /**
     * "Session" preferences; only the "TutorialToShow" key is read and written in this class.
     */
    SharedPreferences preferences;
    SharedPreferences settingsPreferences;
    /**
     * Page count copied from the favorites list once in onCreate; getCount returns this snapshot
     * rather than the live list size, so the list must keep at least this many entries while the
     * screen is open.
     */
    int NumberOfNews;
    private LayoutInflater layoutInflater;
    NewsPagerAdapter myPagerAdapter;
    YouTubePlayer youTubePlayer;
    ViewPager viewPager;

    /**
     * Index of the page to open first, parsed from the intent; the page listener also uses it to
     * set the initial toolbar title.
     */
    int NewsPosition = 0;

    GujaratiTextView tvToolbarTitle;
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_news_detail);

        // This file holds the "fontSize" choice that instantiateItem reads for every page.
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);

        databaseHandler = new DatabaseHandler(FavoriteNewsDetailActivity.this);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        View backButton = myToolbar.findViewById(R.id.btn_toolbar_back);
        // The toolbar's own back button behaves exactly like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        // Read before the adapter is created, because getCount returns this value as soon as the
        // adapter is attached in setAdapter.
        NumberOfNews = NewsHolder.favoriteNews.size();

        // The adapter inflates every page through this inflater, so it must be set before
        // setAdapter triggers the first instantiateItem.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The extra arrives as a String and is parsed here; a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and onCreate stops there.
        NewsPosition = Integer.parseInt(getIntent().getStringExtra("Position"));

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner is shown only once an ad has actually loaded, so a failed request leaves no
        // empty slot above the pager.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.loadAd(adRequest);

        preferences = getApplicationContext().getSharedPreferences("Session", MODE_PRIVATE);

        // A missing key counts as "Yes", so the tutorial appears on the first visit and keeps
        // appearing until its close icon is tapped.
        if (preferences.getString("TutorialToShow", "Yes").equals("Yes")) {

            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(FavoriteNewsDetailActivity.this);

            LayoutInflater factory = getLayoutInflater();
            final View dialogView = factory.inflate(R.layout.tutorial_layout_layout, null);

            alertDialog.setView(dialogView);

            final AlertDialog dialog = alertDialog.create();
            // Back presses and outside touches cannot dismiss the dialog, so the close icon is the
            // only path that records "No".
            dialog.setCancelable(false);
            dialog.show();
            ImageView close = dialogView.findViewById(R.id.close_popup);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes asynchronously, but the in-memory preference changes at once,
                    // so reopening this screen straight away already skips the dialog.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("TutorialToShow", "No");
                    editor.apply();
                    dialog.cancel();
                    dialog.dismiss();
                }
            });

        }

        viewPager = findViewById(R.id.newsViewPager);
        myPagerAdapter = new NewsPagerAdapter();
        // Attaching the adapter calls getCount, so NumberOfNews and layoutInflater must already be
        // set at this point.
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setVisibility(View.VISIBLE);

        // ViewPager clamps the requested item to the range 0..count-1, so the pager itself opens
        // on a valid page even if NewsPosition falls outside that range.
        viewPager.setCurrentItem(NewsPosition);

        // The listener is added after setCurrentItem, so it receives no onPageSelected call for
        // the starting page; onPageScrolled makes up for that below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Stays true until the pager first reports a fully settled offset (0 and 0 pixels).
            // After that, titles are set only through real page selections.
            Boolean first = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first settled scroll sets the toolbar title once, for the page it opened on
                if (first && positionOffset == 0 && positionOffsetPixels == 0) {
                    // Calls onPageSelected with the raw NewsPosition, not a clamped value, so it
                    // indexes the list with the index the intent supplied.
                    onPageSelected(NewsPosition);
                    first = false;

                }

            }


            @Override
            public void onPageSelected(int position) {
                // Maps each stored news type to a fixed bold heading. An unmatched type leaves the
                // previous title in place, and a null type throws, since switching on a null
                // String does.
                switch (NewsHolder.favoriteNews.get(position).getNewsType()) {
                    case "MainNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));
                        break;
                    case "GujaratNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));
                        break;
                    case "SaurashtraKutchhNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));
                        break;
                    case "RajkotNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));
                        break;
                    case "InternationalNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>દેશ - વિદેશ</b>"));
                        break;
                    case "SportNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));
                        break;
                    case "FilmNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));
                        break;
                    case "NriNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>એન. આર. આઇ.</b>"));
                        break;
                    case "BusinessNews":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ધંધા પાણી</b>"));
                        break;
                    case "Tantri Sthanethi":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>તંત્રી સ્થાને થી</b>"));
                        break;
                    case "Birthday":
                        tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>જન્મદિવસ શુભેચ્છા</b>"));
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one page view per favorite article from the shared list; the returned page view
     * itself serves as the page's key object.
     */
    private class NewsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns the snapshot from onCreate, not the live list size.
            return NumberOfNews;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root of news_detail_layout to be a ScrollView; any other root
            // type throws ClassCastException when the pager drops a page.
            container.removeView((ScrollView) object);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated with attachToRoot false so the layout parameters come from the container,
            // and the view is added to the container by hand at the end of this method.
            View view = layoutInflater.inflate(R.layout.news_detail_layout, container, false);


            final GujaratiTextView tvNewsGredlineAbove = view.findViewById(R.id.tv_news_gredline_above);
            final GujaratiTextView tvNewsTitle = view.findViewById(R.id.tv_news_title);
            final GujaratiTextView tvNewsGredlineBelow = view.findViewById(R.id.tv_news_gredline_below);
            final ImageView IvNewsImage = view.findViewById(R.id.news_image);
            final ImageView IvNewsImage2 = view.findViewById(R.id.news_image2);
            final GujaratiTextView tvNewsContent1 = view.findViewById(R.id.tv_news_content_1);
            final GujaratiTextView tvNewsContent1Part2 = view.findViewById(R.id.tv_news_content_1_part_2);
            final GujaratiTextView tvNewsContent2 = view.findViewById(R.id.tv_news_content_2);
            final ProgressBar loadingView = view.findViewById(R.id.loading_view);
            final LinearLayout newsContentLayout = view.findViewById(R.id.news_content_layout);
            final LinearLayout layoutShare = view.findViewById(R.id.layout_share);
            final LinearLayout layoutFavorite = view.findViewById(R.id.layout_favorite);
            final GujaratiTextView tvNewsCount = view.findViewById(R.id.tv_news_count);
            final GujaratiTextView tvNewsDate = view.findViewById(R.id.tv_news_date);
            final LinearLayout LvShareFavorite = view.findViewById(R.id.layout_share_favorite);
            final ImageView IvFavorite = view.findViewById(R.id.iv_favorite);
            final TaboolaWidget taboolaWidget = view.findViewById(R.id.taboola_widget);
            // Each page gets its own recommendation widget, and each one fetches its content as
            // soon as the page is built.
            taboolaWidget.setTaboolaEventListener(new TaboolaEventListener() {
                @Override
                public boolean taboolaViewItemClickHandler(String url, boolean isOrganic) {
                    // Returning true means that you implemented the click logic
                    return true;
                }

                @Override
                public void taboolaViewResizeHandler(TaboolaWidget view, int height) {

                }
            });
            // Lets the widget take part in the page's vertical scrolling instead of holding a
            // fixed inner scroll.
            taboolaWidget.setInterceptScroll(true);
            taboolaWidget.fetchContent();

            final FrameLayout layoutContentYouTubeThumbnailView = view.findViewById(R.id.layout_youtube_thumbnail_view);
            // Kept hidden until a YouTube thumbnail actually loads, so a failed or skipped video
            // leaves no empty frame.
            layoutContentYouTubeThumbnailView.setVisibility(View.GONE);
            final FrameLayout layoutFacebookVideoView = view.findViewById(R.id.layout_facebook_video_view);
            final ImageView IvFBVideoThumbnail = view.findViewById(R.id.iv_fb_video_thumbnail);
            // Becomes true only when a YouTube thumbnail request starts; the final check uses it
            // to decide whether the spinner stays visible for that request.
            boolean youtubeThumbnailPending = false;


            // Every page gets the same favorite icon and grey background, and no click listener is
            // attached to the favorite button in this class.
            IvFavorite.setImageResource(R.drawable.ic_favorite_white_48dp);
            layoutFavorite.setBackgroundColor(getResources().getColor(R.color.colorGrey));

            layoutShare.setVisibility(View.VISIBLE);
            // Sets the share row's weight total to 100, so the children's layout weights divide
            // its width as percentages.
            layoutShare.setWeightSum(100);


            // Reads the setting again for each page, so a change takes effect on pages built
            // afterwards. A missing key counts as "regular", and any other unmatched value keeps
            // the sizes from the layout.
            switch (settingsPreferences.getString("fontSize", "regular")) {
                case "regular":
                    // Dimensions are already in pixels from getDimension, hence COMPLEX_UNIT_PX,
                    // which avoids scaling them a second time.
                    tvNewsGredlineAbove.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    tvNewsGredlineBelow.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    tvNewsContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    tvNewsContent1Part2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    tvNewsContent2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    tvNewsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    tvNewsDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    break;
                // In "small" mode the title stays at textMedium while the other text shrinks, so
                // headlines keep their size.
                case "small":
                    tvNewsGredlineAbove.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textSmall));
                    tvNewsGredlineBelow.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textSmall));
                    tvNewsContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textSmall));
                    tvNewsContent1Part2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textSmall));
                    tvNewsContent2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textSmall));
                    tvNewsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textSmall));
                    tvNewsDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textSmall));
                    tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textMedium));
                    break;
                // In "large" mode every text view, the title included, uses textLarge.
                case "large":
                    tvNewsGredlineAbove.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    tvNewsGredlineBelow.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    tvNewsContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    tvNewsContent1Part2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    tvNewsContent2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    tvNewsCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    tvNewsDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.textLarge));
                    break;
            }


            newsContentLayout.setFocusable(false);
            // Posted so the ad is inserted after this page has been built and added. Because this
            // runnable is queued before the one that inserts the second ad (after the content
            // split), it always runs first.
            newsContentLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A new ad view is created for every page build, so swiping back to a page
                        // that the pager has dropped and rebuilt requests another ad.
                        final AdView adView = new AdView(FavoriteNewsDetailActivity.this);
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        adView.setAdUnitId("YOUR_AD_UNIT_ID");


                        LinearLayout.LayoutParams paramsAd = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        paramsAd.gravity = Gravity.CENTER;
                        // Margins are raw pixels, so the gap above and below the ad varies with
                        // screen density.
                        paramsAd.setMargins(0, 15, 0, 15);

                        adView.setLayoutParams(paramsAd);

                        // Added hidden and made visible only in onAdLoaded, so a failed request
                        // leaves no blank space in the article.
                        adView.setVisibility(View.GONE);
                        if (adView.hasFocus()) {
                            adView.clearFocus();
                        }
                        AdRequest.Builder builder = new AdRequest.Builder();

                        AdRequest adRequest = builder.build();


                        // Index 9 is a child position in newsContentLayout and must not exceed its
                        // child count at run time. If it does, addView throws, the catch below
                        // swallows the error, and the page simply shows no ad. When the runnable
                        // that inserts the second ad later inserts at index 6, this ad moves to
                        // index 10.
                        newsContentLayout.addView(adView, 9);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                adView.setVisibility(View.VISIBLE);
                            }
                        });
                        adView.loadAd(adRequest);

                    } catch (Exception e) {
                    }
                }
            });

            // Counter shown with Gujarati digits
            tvNewsCount.setText((String.valueOf(position + 1) + " / " + String.valueOf(NewsHolder.favoriteNews.size())).replace("1", "૧").replace("2", "૨")
                    .replace("3", "૩").replace("4", "૪").replace("5", "૫").replace("6", "૬").replace("7", "૭")
                    .replace("8", "૮").replace("9", "૯").replace("0", "૦"));


            // Applied only when a date is present; otherwise the date view keeps whatever text the
            // layout gives it.
            if (NewsHolder.favoriteNews.get(position).getDate() != null && !NewsHolder.favoriteNews.get(position).getDate().equals("")) {
                tvNewsDate.setText(GetFromHtml.fromHtml(NewsHolder.favoriteNews.get(position).getDate()));
            }


            // The shared text is built when the button is tapped, from the article at this page's
            // position, and not when the page is created.
            layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each part that is present is followed by a blank line: the title first, then
                    // the line below the headline, then the article link.
                    String Content = "";
                    if (NewsHolder.favoriteNews.get(position).getTitle() != null && !NewsHolder.favoriteNews.get(position).getTitle().equals("")) {
                        Content = GetFromHtml.fromHtml("<b>" + NewsHolder.favoriteNews.get(position).getTitle().replace("<br />", "") + "</b>") + "\n\n";

                    }

                    if (NewsHolder.favoriteNews.get(position).getGredlineBelow() != null && !NewsHolder.favoriteNews.get(position).getGredlineBelow().equals("")) {
                        Content = Content.concat(GetFromHtml.fromHtml("<b>" + NewsHolder.favoriteNews.get(position).getGredlineBelow().replace("<br />", "") + "</b>") + "\n\n");

                    }
                    if (NewsHolder.favoriteNews.get(position).getLink() != null && !NewsHolder.favoriteNews.get(position).getLink().equals("")) {
                        Content = Content.concat("વધુ સમાચાર વાંચો :\n" +
                                NewsHolder.favoriteNews.get(position).getLink() + "\n\n");
                    }


                    // A fixed promotional trailer with a download link always ends the shared
                    // text, even when every article field is empty.
                    Content = Content.concat("વોટ્સએપ ન્યુઝ અને બીજા સમાચારો માટે ડાઉનલોડ કરો Newsportal.example official મોબાઈલ એપ તમારા ios અથવા android મોબાઈલમાં :\n" +
                            "https://app.newsportal.example/download");
                    // The ACTION_SEND intent is started directly with plain text and no chooser,
                    // so the system chooses how to present the target apps.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Content);
                    startActivity(sendIntent);
                }
            });


            // Line breaks are removed before the title is wrapped in bold, so it renders as one
            // run; an empty or missing title hides its view.
            if (NewsHolder.favoriteNews.get(position).getTitle() != null && !NewsHolder.favoriteNews.get(position).getTitle().equals("")) {
                tvNewsTitle.setText(GetFromHtml.fromHtml("<b>" + NewsHolder.favoriteNews.get(position).getTitle().replace("<br />", "") + "</b>"));
            } else {
                tvNewsTitle.setVisibility(View.GONE);
            }
            // The lines above and below the headline follow the same rule: remove breaks, render
            // in bold, or hide the view when empty.
            if (NewsHolder.favoriteNews.get(position).getGredlineAbove() != null && !NewsHolder.favoriteNews.get(position).getGredlineAbove().equals("")) {
                tvNewsGredlineAbove.setText(GetFromHtml.fromHtml("<b>" + NewsHolder.favoriteNews.get(position).getGredlineAbove().replace("<br />", "") + "</b>"));
            } else {
                tvNewsGredlineAbove.setVisibility(View.GONE);
            }
            if (NewsHolder.favoriteNews.get(position).getGredlineBelow() != null && !NewsHolder.favoriteNews.get(position).getGredlineBelow().equals("")) {
                tvNewsGredlineBelow.setText(GetFromHtml.fromHtml("<b>" + NewsHolder.favoriteNews.get(position).getGredlineBelow().replace("<br />", "") + "</b>"));
            } else {
                tvNewsGredlineBelow.setVisibility(View.GONE);
            }
            // Images are stored as Base64 text. If decoding fails, decodeBase64 returns null and
            // the ImageView stays visible but empty.
            if (NewsHolder.favoriteNews.get(position).getImage() != null && !NewsHolder.favoriteNews.get(position).getImage().equals("")) {
                IvNewsImage.setImageBitmap(decodeBase64(NewsHolder.favoriteNews.get(position).getImage()));
            } else {
                IvNewsImage.setVisibility(View.GONE);
            }

            if (NewsHolder.favoriteNews.get(position).getImage2() != null && !NewsHolder.favoriteNews.get(position).getImage2().equals("")) {
                IvNewsImage2.setImageBitmap(decodeBase64(NewsHolder.favoriteNews.get(position).getImage2()));
            } else {
                IvNewsImage2.setVisibility(View.GONE);
            }
            // No video work happens when the article has no video or when the device is offline,
            // so the page loads without network calls for it.
            if (NewsHolder.favoriteNews.get(position).getVideo() == null || NewsHolder.favoriteNews.get(position).getVideo().equals("") ||
                    !Internet.isConnected(FavoriteNewsDetailActivity.this.getApplicationContext())) {
            } else {
                // The video type code chooses the thumbnail source and the player activity; an
                // unmatched code shows no video at all.
                switch (NewsHolder.favoriteNews.get(position).getVideoType()) {
                    case "1":
                        //YOUTUBE

                        try {
                            // If the label is missing from the layout, the NullPointerException is
                            // caught and break skips the thumbnail setup altogether.
                            view.findViewById(R.id.tv_label_video_loading).setVisibility(View.VISIBLE);
                        } catch (Exception exception) {
                            break;
                        }
                        try {
                            loadingView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            break;
                        }
                        try {
                            YouTubeThumbnailView youTubeThumbnailView = view.findViewById(R.id.youtube_thumbnail_view);
                            // The thumbnail view is set up asynchronously, and the callbacks below
                            // run later, after this method has returned.
                            youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY",
                                    new YouTubeThumbnailView.OnInitializedListener() {
                                        @Override
                                        public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                                            youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                                                @Override
                                                public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                                    // On success the loading label and spinner are
                                                    // hidden, and the thumbnail frame becomes a tap
                                                    // target that opens the player with this article's
                                                    // video value.
                                                    view.findViewById(R.id.tv_label_video_loading).setVisibility(View.GONE);
                                                    layoutContentYouTubeThumbnailView.setVisibility(View.VISIBLE);
                                                    loadingView.setVisibility(View.GONE);

                                                    layoutContentYouTubeThumbnailView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent i = new Intent(getApplicationContext(), YoutubePlayActivity.class);
                                                            i.putExtra("newsVideo", NewsHolder.favoriteNews.get(position).getVideo());
                                                            startActivity(i);
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                                    // On a thumbnail error only the loading indicators
                                                    // are hidden, and the frame hidden earlier stays
                                                    // GONE.
                                                    view.findViewById(R.id.tv_label_video_loading).setVisibility(View.GONE);
                                                    loadingView.setVisibility(View.GONE);
                                                }
                                            });
                                            // The listener is registered before setVideo, so the
                                            // callback for this request is not missed.
                                            youTubeThumbnailLoader.setVideo(NewsHolder.favoriteNews.get(position).getVideo());
                                        }

                                        @Override
                                        public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                                            view.findViewById(R.id.tv_label_video_loading).setVisibility(View.GONE);
                                            loadingView.setVisibility(View.GONE);
                                        }
                                    });
                            // Set only if initialize returned without throwing, so the spinner is
                            // kept on screen only while a request is really pending.
                            youtubeThumbnailPending = true;
                        } catch (Exception e) {

                        }
                        break;
                    // Facebook: the thumbnail is the Graph API picture for the stored video id,
                    // loaded by Picasso into the thumbnail view shared by cases 2, 3 and 4.
                    case "2": {
                        //FACEBOOK
                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.VISIBLE);
                        Picasso.with(getApplicationContext()).load("https://graph.facebook.com/" + NewsHolder.favoriteNews.get(position).getVideo() + "/picture")
                                .into(IvFBVideoThumbnail, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The shared video frame appears only after the image has
                                        // loaded, and only then does a tap open the player.
                                        layoutFacebookVideoView.setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.GONE);

                                        layoutFacebookVideoView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getApplicationContext(), FacebookPlayActivity.class);
                                                i.putExtra("newsVideo", NewsHolder.favoriteNews.get(position).getVideo());
                                                startActivity(i);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError() {
                                        // On a failed image load only the small loading indicator
                                        // is hidden, and the video frame stays hidden.
                                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.GONE);
                                    }
                                });
                        break;
                    }
                    // Twitter: no request is made; the article's own Base64 image is used as the
                    // thumbnail, so the frame and its tap handler appear at once.
                    case "4": {
                        //TWITTER
                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.VISIBLE);
                        IvFBVideoThumbnail.setImageBitmap(decodeBase64(NewsHolder.favoriteNews.get(position).getImage()));
                        layoutFacebookVideoView.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.GONE);

                        layoutFacebookVideoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getApplicationContext(), TwitterPlayActivity.class);
                                i.putExtra("newsVideo", NewsHolder.favoriteNews.get(position).getVideo());
                                startActivity(i);
                            }
                        });
                        break;
                    }
                    // Instagram: the stored video value is used as a URL prefix, and "media/" is
                    // appended to fetch the preview image.
                    case "3": {
                        //INSTAGRAM
                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.VISIBLE);
                        Picasso.with(getApplicationContext()).load(NewsHolder.favoriteNews.get(position).getVideo() + "media/")
                                .into(IvFBVideoThumbnail, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        layoutFacebookVideoView.setVisibility(View.VISIBLE);
                                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.GONE);

                                        layoutFacebookVideoView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getApplicationContext(), InstagramPlayActivity.class);
                                                i.putExtra("newsVideo", NewsHolder.favoriteNews.get(position).getVideo());
                                                startActivity(i);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onError() {
                                        view.findViewById(R.id.fb_video_loading_view).setVisibility(View.GONE);
                                    }
                                });
                        break;
                    }
                }
            }
            // Empty or missing main content hides the first content view, and no second ad is
            // inserted.
            if (NewsHolder.favoriteNews.get(position).getContent() != null && !NewsHolder.favoriteNews.get(position).getContent().equals("")) {
                // "<br />" and empty "&nbsp;" paragraphs are removed before parsing, and the
                // result is trimmed. That keeps leading blank lines from becoming the first line.
                String Contents = (String.valueOf(GetFromHtml.fromHtml(
                        NewsHolder.favoriteNews.get(position).getContent().
                                replace("<br />", ""
                                ).replace("<p>&nbsp;</p>", ""))
                )).trim();

                String stringForPart1 = "";
                String stringForPart2 = "";

                // First line goes above the in-content ad, the rest below it
                String[] lines = Contents.split("\n");

                // split always returns at least one element, so lines[0] is always there. Content
                // that cleans down to an empty string gives one empty first line.
                stringForPart1 = lines[0];
                tvNewsContent1.setText(stringForPart1);
                tvNewsContent1.setVisibility(View.VISIBLE);

                // Joins the remaining lines back with newlines and no trailing break; for example,
                // "A\nB\nC" gives part 1 "A" and part 2 "B\nC".
                for (int i = 1; i < lines.length; i++) {
                    if (i == 1) {
                        stringForPart2 = stringForPart2.concat(lines[i]);
                    } else {
                        stringForPart2 = stringForPart2.concat("\n" + lines[i]);
                    }

                }

                tvNewsContent1Part2.setText(stringForPart2);
                // Single-line content leaves part 2 empty, so neither the second text view nor the
                // second ad is shown.
                if (!stringForPart2.equals("")) {
                    tvNewsContent1Part2.setVisibility(View.VISIBLE);
                    // This runnable is queued after the one inserting the index-9 ad, so it runs
                    // second and its index counts that ad if it was added.
                    newsContentLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final AdView adView = new AdView(FavoriteNewsDetailActivity.this);
                                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                adView.setAdUnitId("YOUR_AD_UNIT_ID");


                                LinearLayout.LayoutParams paramsAd = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                paramsAd.gravity = Gravity.CENTER;
                                paramsAd.setMargins(0, 15, 0, 15);

                                adView.setLayoutParams(paramsAd);

                                adView.setVisibility(View.GONE);
                                if (adView.hasFocus()) {
                                    adView.clearFocus();
                                }
                                AdRequest.Builder builder = new AdRequest.Builder();
                                AdRequest adRequest = builder.build();


                                // Index 6 must not exceed the child count at run time; if it does,
                                // addView throws, the catch swallows the error, and this page gets
                                // no second ad.
                                newsContentLayout.addView(adView, 6);
                                adView.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        adView.setVisibility(View.VISIBLE);
                                    }
                                });
                                adView.loadAd(adRequest);

                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } else {
                tvNewsContent1.setVisibility(View.GONE);
            }
            // The secondary content gets the same cleanup and trim but is never split, and no ad
            // is inserted into it.
            if (NewsHolder.favoriteNews.get(position).getContent2() != null && !NewsHolder.favoriteNews.get(position).getContent2().equals("")) {
                tvNewsContent2.setText((String.valueOf(GetFromHtml.fromHtml(
                        NewsHolder.favoriteNews.get(position).getContent2().replace("<br />", "").
                                replace("<p>&nbsp;</p>", ""
                                ))
                )).trim());
                tvNewsContent2.setVisibility(View.VISIBLE);
            }
            // With no video value there is nothing to load, so the spinner is hidden.
            if (NewsHolder.favoriteNews.get(position).getVideo() == null || NewsHolder.favoriteNews.get(position).getVideo().equals("")) {
                loadingView.setVisibility(View.GONE);
            }
            LvShareFavorite.setVisibility(View.VISIBLE);

            // PagerAdapter requires the page to be added to the container here; the posted ad
            // runnables run only after this.
            container.addView(view);

            // The spinner stays only while a YouTube thumbnail request is pending, and that
            // request's callbacks hide it; every other path hides it here.
            if (!youtubeThumbnailPending) {
                loadingView.setVisibility(View.GONE);
            }

            // Returning the view itself as the key is what lets isViewFromObject use a plain
            // identity check.
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Matches only the exact page view returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * Any exception, such as malformed Base64, returns null.
     * BitmapFactory also returns null when the bytes are not a decodable image, so callers must
     * accept a null result.
     */
    public static Bitmap decodeBase64(String input) {
        try {
            // Base64.DEFAULT accepts standard Base64 with line breaks; malformed input throws
            // IllegalArgumentException, which the catch below turns into null.
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    protected void onResume() {
        // Installed on every resume and before super, replacing the process-wide default handler,
        // so uncaught exceptions on any thread go to the app's UncaughtExceptionHandler bound to
        // this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(FavoriteNewsDetailActivity.this));
        super.onResume();
    }
}
