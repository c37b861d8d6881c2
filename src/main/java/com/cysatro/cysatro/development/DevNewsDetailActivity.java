/*
 * Displays a swipeable pager of news-detail pages for one news category, chosen by the launching
 * intent, and shows a one-time tutorial dialog and an optional banner ad. onCreate builds the
 * toolbar, then attaches an empty ViewPagerAdapter to the pager, and only then calls
 * setupViewPager. setupViewPager maps the "newsType" extra to a category and reads that category's
 * id list from DevNewsHolder or, for previous news, DevPreviousNewsHolder. It adds one
 * NewsDetailFragment per entry and then jumps to the page named by "currentNewsPosition". The
 * static holder lists are the shared state: they must be filled before this activity starts,
 * because they are read only once, during setup.
 */
package com.cysatro.cysatro.development;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.fragments.NewsDetailFragment;
import com.cysatro.cysatro.utils.DevNewsHolder;
import com.cysatro.cysatro.utils.DevPreviousNewsHolder;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the detail pager; the three fields below are assigned in onCreate and read by
 * setupViewPager, so setupViewPager must not run before onCreate has assigned them.
 */
public class DevNewsDetailActivity extends AppCompatActivity {


    /**
     * Pager whose pages are the detail fragments built in setupViewPager; it is given the adapter
     * before any fragment exists.
     */
    ViewPager viewPager;
    /**
     * Single adapter instance shared by onCreate, which attaches it, and setupViewPager, which
     * fills it and then notifies the pager.
     */
    ViewPagerAdapter adapter;
    /**
     * Toolbar title, set to the category heading by setupViewPager; it keeps its layout text when
     * the category is unknown.
     */
    GujaratiTextView tvToolbarTitle;

    /**
     * Wires the back button, the tutorial, the pager and the ad in that order; the pager must have
     * its adapter before setupViewPager adds fragments and notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_news_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The back view is looked up inside the toolbar, so the toolbar layout must contain
        // btn_toolbar_back or the next line throws on a null view.
        View ivBack = toolbar.findViewById(R.id.btn_toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the normal back handling, so the toolbar button behaves exactly like the
                // system back key.
                onBackPressed();
            }
        });

        // Must be assigned before setupViewPager runs, because every category case writes its
        // heading into this view.
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);

        // Private "Session" preferences hold the tutorial flag across launches; the click listener
        // below also captures this instance, which is why it is final.
        final SharedPreferences sp = getApplicationContext().getSharedPreferences("Session", Context.MODE_PRIVATE);
        final String tutorialToShow;
        // The default "Yes" means the tutorial is shown on first use, before the flag has ever
        // been written.
        tutorialToShow = sp.getString("TutorialToShow", "Yes");
        // Only the exact string "Yes" shows the tutorial; any other stored value, such as "No",
        // skips it.
        if (tutorialToShow.equals("Yes")){
            final AlertDialog.Builder builder = new AlertDialog.Builder(DevNewsDetailActivity.this);
            // The dialog content comes from tutorial_layout_layout, and the close_popup view found
            // in it below is the only way to leave the dialog.
            View dialogView = getLayoutInflater().inflate(R.layout.tutorial_layout_layout, findViewById(R.id.layout_container));
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            // Non-cancelable, so back presses and outside touches do not close it and the flag is
            // written only through the close button.
            dialog.setCancelable(false);
            dialog.show();
            final ImageView closePopUp = dialogView.findViewById(R.id.close_popup);
            // Closing the dialog is the only place the flag is set to "No", so a user who leaves
            // the activity without tapping close sees the tutorial again next time.
            closePopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("TutorialToShow", "No");
                    // apply writes the preference asynchronously; the in-memory value changes at
                    // once, so later reads in this process already see "No".
                    ed.apply();
                    // cancel and dismiss both close the dialog; after cancel the dismiss call has
                    // no further visible effect.
                    dialog.cancel();
                    dialog.dismiss();
                }
            });
        }

        // The pager is looked up after the tutorial code, so it is built while the dialog shows
        // over it.
        viewPager = findViewById(R.id.news_view_pager);
        // The adapter is created empty and attached before fragments exist; setupViewPager fills
        // it and calls notifyDataSetChanged so the pager picks up the new count.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Reads the intent extras and the static holders; it must run after the adapter is
        // attached and tvToolbarTitle is set, as it uses both.
        setupViewPager();

        // No ad request is made when the device is offline, so the ad view keeps whatever
        // visibility the layout gives it.
        if (Internet.isConnected(getApplicationContext())) {
            final AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // The ad view is made visible only once an ad has actually loaded, so a failed load
            // leaves its layout visibility unchanged.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });

            // Loading is asynchronous; the listener above runs later when the ad arrives.
            adView.loadAd(adRequest);
        }
    }

    /**
     * Builds one detail page per id in the chosen category, then selects the starting page. The
     * intent must carry "isPreviousNews", "newsType" and a numeric "currentNewsPosition": a
     * missing one of the first two throws NullPointerException on equals or switch, and a
     * non-numeric position throws NumberFormatException. Example: isPreviousNews "No", newsType
     * "SportNews", three ids in DevNewsHolder.sportNewsIds and currentNewsPosition "1" give three
     * pages with the second page shown.
     */
    private void setupViewPager() {

        // Category index from 0 to 8 in a fixed order, or -1 for an unknown type; both branches
        // below use the same mapping.
        int newsTypeIndex;
        // "No" reads the current lists in DevNewsHolder; "Yes" reads DevPreviousNewsHolder; any
        // other value adds no pages at all.
        if (getIntent().getStringExtra("isPreviousNews").equals("No")) {
            // The string switch turns the category name into the index used by the second switch;
            // names are case-sensitive, so "sportnews" falls to default.
            switch (getIntent().getStringExtra("newsType")) {
                case "MainNews": {
                    newsTypeIndex = 0;
                    break;
                }
                case "GujaratNews": {
                    newsTypeIndex = 1;
                    break;
                }
                case "RajkotNews": {
                    newsTypeIndex = 2;
                    break;
                }
                case "SaurashtraNews": {
                    newsTypeIndex = 3;
                    break;
                }
                case "InternationalNews": {
                    newsTypeIndex = 4;
                    break;
                }
                case "NRINews": {
                    newsTypeIndex = 5;
                    break;
                }
                case "SportNews": {
                    newsTypeIndex = 6;
                    break;
                }
                case "FilmNews": {
                    newsTypeIndex = 7;
                    break;
                }
                case "BusinessNews": {
                    newsTypeIndex = 8;
                    break;
                }
                // An unknown type gives -1, which matches no case below, so no pages are added and
                // the title is not changed.
                default:
                    newsTypeIndex = -1;
                    break;
            }
            // Each case sets its own heading and walks its own DevNewsHolder list; the cases
            // differ only in which list and which heading they use.
            switch (newsTypeIndex) {
                case 0:
                    // The heading is bold HTML converted by GetFromHtml.fromHtml into styled text
                    // for the toolbar.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));
                    // Pages are added in list order, so page index i shows the entry at index i of
                    // the holder list; an empty list leaves the pager with no pages.
                    for (int i = 0; i < DevNewsHolder.mainNewsIds.size(); i++) {
                        // A new fragment is made for every entry; its content is chosen only by
                        // the arguments bundle built below.
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        // The fragment identifies its news item by this id string taken from the
                        // holder entry.
                        bundle.putString("newsId", DevNewsHolder.mainNewsIds.get(i).getNewsId());
                        // The entry's own position is passed as a string, so the fragment receives
                        // text rather than an int.
                        bundle.putString("position", String.valueOf(DevNewsHolder.mainNewsIds.get(i).getPosition()));
                        // The category and the previous-news flag are passed through unchanged, so
                        // the fragment knows which holder list the id came from.
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        // Appending to the adapter's list only; the pager sees the new pages after
                        // notifyDataSetChanged at the end of this method.
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 1:
                    // Same steps as the main-news case, applied to the Gujarat list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));
                    for (int i = 0; i < DevNewsHolder.gujaratNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.gujaratNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.gujaratNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 2:
                    // Same steps as above, applied to the Rajkot list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));
                    for (int i = 0; i < DevNewsHolder.rajkotNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.rajkotNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.rajkotNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 3:
                    // Same steps as above, applied to the Saurashtra list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));
                    for (int i = 0; i < DevNewsHolder.saurashtraNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.saurashtraNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.saurashtraNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 4:
                    // Same steps as above, applied to the international list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>દેશ - વિદેશ</b>"));
                    for (int i = 0; i < DevNewsHolder.internationalNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.internationalNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.internationalNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 5:
                    // Same steps as above, applied to the NRI list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>NRI ન્યૂઝ</b>"));
                    for (int i = 0; i < DevNewsHolder.nriNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.nriNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.nriNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 6:
                    // Same steps as above, applied to the sport list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));
                    for (int i = 0; i < DevNewsHolder.sportNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.sportNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.sportNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 7:
                    // Same steps as above, applied to the film list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));
                    for (int i = 0; i < DevNewsHolder.filmNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.filmNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.filmNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 8:
                    // Same steps as above, applied to the business list.
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ધંધા પાણી</b>"));
                    for (int i = 0; i < DevNewsHolder.businessNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevNewsHolder.businessNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevNewsHolder.businessNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
            }
        } else if (getIntent().getStringExtra("isPreviousNews").equals("Yes")) {
            // Repeats the name-to-index mapping of the first branch; a category added to one
            // switch must also be added here.
            switch (getIntent().getStringExtra("newsType")) {
                case "MainNews": {
                    newsTypeIndex = 0;
                    break;
                }
                case "GujaratNews": {
                    newsTypeIndex = 1;
                    break;
                }
                case "RajkotNews": {
                    newsTypeIndex = 2;
                    break;
                }
                case "SaurashtraNews": {
                    newsTypeIndex = 3;
                    break;
                }
                case "InternationalNews": {
                    newsTypeIndex = 4;
                    break;
                }
                case "NRINews": {
                    newsTypeIndex = 5;
                    break;
                }
                case "SportNews": {
                    newsTypeIndex = 6;
                    break;
                }
                case "FilmNews": {
                    newsTypeIndex = 7;
                    break;
                }
                case "BusinessNews": {
                    newsTypeIndex = 8;
                    break;
                }
                default:
                    newsTypeIndex = -1;
                    break;
            }
            // Each case pairs a DevPreviousNewsHolder list with the same heading used for that
            // category in the current-news branch.
            switch (newsTypeIndex) {
                case 0:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));
                    // Each previous-news entry becomes one page, in list order, with the same four
                    // arguments as in the current-news branch.
                    for (int i = 0; i < DevPreviousNewsHolder.mainNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.mainNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.mainNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 1:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.gujaratNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.gujaratNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.gujaratNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 2:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.rajkotNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.rajkotNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.rajkotNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 3:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.saurashtraNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.saurashtraNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.saurashtraNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 4:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>દેશ - વિદેશ</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.internationalNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.internationalNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.internationalNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 5:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>NRI ન્યૂઝ</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.nriNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.nriNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.nriNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 6:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.sportNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.sportNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.sportNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 7:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.filmNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.filmNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.filmNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
                case 8:
                    tvToolbarTitle.setText(GetFromHtml.fromHtml("<b>ધંધા પાણી</b>"));
                    for (int i = 0; i < DevPreviousNewsHolder.businessNewsIds.size(); i++) {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", DevPreviousNewsHolder.businessNewsIds.get(i).getNewsId());
                        bundle.putString("position", String.valueOf(DevPreviousNewsHolder.businessNewsIds.get(i).getPosition()));
                        bundle.putString("newsType", getIntent().getStringExtra("newsType"));
                        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
                        newsDetailFragment.setArguments(bundle);
                        adapter.addFragment(newsDetailFragment);
                    }
                    break;
            }
        }

        // Required because the adapter was attached while empty; without it the pager would keep
        // its initial count of zero pages.
        adapter.notifyDataSetChanged();
        // This extra is the page index to open, counted in pager pages rather than read from the
        // entries' own positions.
        final String currentNewsPosition = getIntent().getStringExtra("currentNewsPosition");
        // parseInt accepts only a plain integer string; a null or non-numeric extra throws here,
        // after all pages are already built.
        final int currentNewsPos = Integer.parseInt(currentNewsPosition);

        // ViewPager limits the index to the existing pages, so with ten pages a value of 12 opens
        // the last page and a negative value opens the first.
        viewPager.setCurrentItem(currentNewsPos);
    }



    /**
     * used to maintain the adapter of this activity.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page order equals insertion order; index i in this list is page i in the pager.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        /**
         * The fragment manager passed in owns the fragments once the pager attaches them.
         */
        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Called by FragmentPagerAdapter only when a page's fragment is not already in the
         * fragment manager; it returns the prebuilt fragment for that index.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * The page count is the list size, which the pager reads again after notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Only appends; callers must call notifyDataSetChanged afterwards for the pager to show
         * the added page.
         */
        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }
}
