/*
 * Shows a swipeable pager of earlier news items for one category, chosen by the "NewsType" and
 * "Position" intent extras. onCreate sets the toolbar title and page count from the matching
 * PreviousNewsHolder list, loads a banner ad, may show a tutorial dialog, and then attaches
 * NewsPagerAdapter and jumps to the given position. The adapter inflates one layout per page and
 * passes the item's id from getNewsList to NewsDetailFragment.showNews, so NumberOfNews and
 * getNewsList must describe the same list. Two static helpers turn a Drawable into a Bitmap and a
 * Bitmap into a Base64 string.
 */
package com.cysatro.cysatro;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cysatro.cysatro.database.DatabaseHandler;
import com.cysatro.cysatro.fragments.NewsDetailFragment;
import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PreviousNewsDetailActivity extends YouTubeBaseActivity {

    NewsPagerAdapter myPagerAdapter;
    private LayoutInflater layoutInflater;
    ViewPager viewPager;
    /**
     * Zero-based index of the page to open first, parsed from the "Position" extra; it stays 0
     * until onCreate reads it.
     */
    int NewsPosition = 0;
    String NewsType;
    /**
     * Page count reported by the adapter; it is set once in onCreate from the size of the category
     * list, so items added to that list later are not counted.
     */
    int NumberOfNews;
    SharedPreferences settingsPreferences;
    YouTubePlayer youTubePlayer;
    DatabaseHandler databaseHandler;
    /**
     * The "Session" preferences file, which holds the "TutorialToShow" flag.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);
        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);

        databaseHandler = new DatabaseHandler(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        GujaratiTextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);

        // Chooses the title and page count by category; a type matching no case leaves
        // NumberOfNews at 0, so the pager has no pages.
        switch (getIntent().getStringExtra("NewsType")) {
            case "MainNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));
                NumberOfNews = PreviousNewsHolder.mainNews.size();
                break;

            case "GujaratNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));
                NumberOfNews = PreviousNewsHolder.gujaratNews.size();
                break;

            case "SaurashtraKutchhNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));
                NumberOfNews = PreviousNewsHolder.saurashtraKutchhNews.size();
                break;

            case "RajkotNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));
                NumberOfNews = PreviousNewsHolder.rajkotNews.size();
                break;

            case "InternationalNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>દેશ - વિદેશ</b>"));
                NumberOfNews = PreviousNewsHolder.internationalNews.size();
                break;

            case "SportNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));
                NumberOfNews = PreviousNewsHolder.sportNews.size();
                break;

            case "FilmNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));
                NumberOfNews = PreviousNewsHolder.filmNews.size();
                break;

            case "NriNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>એન. આર. આઇ.</b>"));
                NumberOfNews = PreviousNewsHolder.nriNews.size();
                break;

            case "BusinessNews":
                tv_toolbar_title.setText(GetFromHtml.fromHtml("<b>ધંધા પાણી</b>"));
                NumberOfNews = PreviousNewsHolder.businessNews.size();
                break;
        }

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        NewsType = getIntent().getStringExtra("NewsType");
        // The position arrives as a string extra; a non-numeric value makes parseInt throw
        // NumberFormatException.
        NewsPosition = Integer.parseInt(getIntent().getStringExtra("Position"));

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad view is made visible only after an ad has loaded; until then it keeps its layout
        // visibility.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        preferences = getApplicationContext().getSharedPreferences("Session", MODE_PRIVATE);
        // A missing flag defaults to "Yes", so the tutorial shows until the close icon stores
        // "No".
        if (preferences.getString("TutorialToShow", "Yes").equals("Yes")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.tutorial_layout_layout, findViewById(R.id.layout_container));
            builder.setView(dialogLayout);
            final AlertDialog tutorialDialog = builder.create();
            // Not cancelable, so back presses and outside taps cannot close it; the close icon is
            // the only way out and the only path that stores the flag.
            tutorialDialog.setCancelable(false);
            tutorialDialog.show();

            ImageView iv_close_popup = dialogLayout.findViewById(R.id.close_popup);
            iv_close_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("TutorialToShow", "No");
                    editor.apply();

                    tutorialDialog.cancel();
                    tutorialDialog.dismiss();
                }
            });
        }

        viewPager = findViewById(R.id.newsViewPager);
        // Keeps one page on each side alive, so instantiateItem runs for the current page and its
        // neighbours, and destroyItem removes pages further away.
        viewPager.setOffscreenPageLimit(1);
        myPagerAdapter = new NewsPagerAdapter();
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        // Runs after the adapter is attached, so the index is checked against getCount; for
        // example, Position "3" with 10 news opens the fourth page.
        viewPager.setCurrentItem(NewsPosition);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item also goes back, and the call still falls through to the superclass result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the backing bitmap of a BitmapDrawable as is; any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size, so a 48x32 drawable gives a 48x32 bitmap, while a
     * size of 0 or below, such as a color drawable reporting -1, gives a 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        } else {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or the drawable would draw at its previous bounds and
        // could be clipped or misplaced.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Compresses at quality 100 and then Base64-encodes with DEFAULT flags, which insert line
     * breaks in the output; lossless formats such as PNG ignore the quality value.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(compressFormat, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * The list the pages come from; NewsDetailActivity pages through today's lists instead.
     */
    List<NewsModel> getNewsList() {
        switch (NewsType) {
            case "MainNews":
                return PreviousNewsHolder.mainNews;
            case "GujaratNews":
                return PreviousNewsHolder.gujaratNews;
            case "SaurashtraKutchhNews":
                return PreviousNewsHolder.saurashtraKutchhNews;
            case "RajkotNews":
                return PreviousNewsHolder.rajkotNews;
            case "InternationalNews":
                return PreviousNewsHolder.internationalNews;
            case "SportNews":
                return PreviousNewsHolder.sportNews;
            case "FilmNews":
                return PreviousNewsHolder.filmNews;
            case "NriNews":
                return PreviousNewsHolder.nriNews;
            case "BusinessNews":
                return PreviousNewsHolder.businessNews;
        }
        return new ArrayList<>();
    }

    @Override
    protected void onResume() {
        // Installed on every resume before super, so this activity is the context handed to the
        // handler whenever it returns to the foreground.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }

    private class NewsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return NumberOfNews;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast expects the root of news_detail_layout to be a ScrollView; the view itself
            // is the page key returned by instantiateItem.
            container.removeView((ScrollView) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their root view, so an identity check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = layoutInflater.inflate(R.layout.news_detail_layout, container, false);
            // Looks up the item by position in the current category list and passes only its id;
            // position must be below that list's size, or get throws.
            NewsDetailFragment.showNews(PreviousNewsDetailActivity.this, view, NewsType, getNewsList().get(position).getNewsId());
            // Counter in Gujarati digits (U+0AE6..U+0AEF)
            String count = (position + 1) + " / " + NumberOfNews;
            // Maps each ASCII digit to the code point that many steps after U+0AE6; for example,
            // position 4 of 12 gives "5 / 12", with '5' becoming U+0AEB and '1' and '2' becoming
            // U+0AE7 and U+0AE8.
            for (char digit = '0'; digit <= '9'; digit++) count = count.replace(digit, (char) ('\u0AE6' + digit - '0'));
            ((GujaratiTextView) view.findViewById(R.id.tv_news_count)).setText(count);
            // The page is added to the container before it is returned, because PagerAdapter
            // expects instantiateItem to attach the view itself.
            container.addView(view);
            return view;
        }
    }

}
