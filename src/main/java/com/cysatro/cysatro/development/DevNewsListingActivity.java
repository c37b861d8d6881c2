/*
 * Shows a swipeable, tabbed set of news lists, one page per news category, and opens on the
 * category named by the launching intent. onCreate wires the back button, creates an empty
 * ViewPagerAdapter and calls setupViewPager. setupViewPager fills the adapter with nine fragments,
 * whose arguments carry a category key and the caller's isPreviousNews extra. It then binds the
 * TabLayout to the pager, gives each tab a Gujarati text view, and registers a listener that
 * recolours tab text as the selection changes. A banner ad is requested only when
 * Internet.isConnected reports a connection, and it is shown once an ad loads.
 */
package com.cysatro.cysatro.development;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;

import com.cysatro.cysatro.R;
import com.cysatro.cysatro.fragments.DevFatafatNewsFragment;
import com.cysatro.cysatro.fragments.DevNewsListingFragment;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class DevNewsListingActivity extends AppCompatActivity
{
    /**
     * Created in onCreate before setupViewPager runs, because that method adds every page through
     * this field; the order pages are added in fixes the tab indices used later with getTabAt.
     */
    ViewPagerAdapter adapter;

    SharedPreferences settingsPreferences;

    ViewPager viewPager;
    /**
     * Bound to viewPager by setupWithViewPager, so it holds one tab per adapter page, in the same
     * order as the pages.
     */
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_news_listing);

        Toolbar toolbar = this.findViewById(R.id.toolbar);

        // The toolbar's back button routes through onBackPressed, so it behaves the same as the
        // system back key.
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", MODE_PRIVATE);

        viewPager = findViewById(R.id.news_view_pager);
        tabLayout = findViewById(R.id.tabs);
        // The adapter is attached while still empty; pages are added afterwards in setupViewPager,
        // which is why that method ends by notifying the adapter.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Must run after viewPager, tabLayout and adapter are assigned, since setupViewPager reads
        // the fields rather than only its parameter.
        setupViewPager(viewPager);

        if(Internet.isConnected(getApplicationContext())) {
            // The ad request is skipped entirely when offline, leaving the ad view as the layout
            // defines it.
            final AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner is made visible only from onAdLoaded, so nothing is revealed if no ad
            // arrives.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
        }

    }

    /**
     * Adds the pages in a fixed order that the rest of the method depends on: 0 MainNews, 1
     * FatafatNews, 2 GujaratNews, 3 RajkotNews, 4 SaurashtraNews, 5 InternationalNews, 6 FilmNews,
     * 7 SportNews, 8 NRINews. The custom tab views and the newsType switch below address tabs by
     * these numbers, so reordering or inserting an addFragment call means updating every matching
     * index.
     */
    private void setupViewPager(ViewPager viewPager) {
        DevNewsListingFragment devNewsListingFragment = new DevNewsListingFragment();
        // Each page gets its own Bundle. newsType tells the fragment which category to list, and
        // isPreviousNews is copied unchanged from the intent, which is null when the caller set no
        // such extra.
        Bundle argumentsMain = new Bundle();
        argumentsMain.putString("newsType", "MainNews");
        argumentsMain.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment.setArguments(argumentsMain);
        adapter.addFragment(devNewsListingFragment, GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));

        // This page uses DevFatafatNewsFragment instead of DevNewsListingFragment, but it receives
        // the same two argument keys.
        DevFatafatNewsFragment devFatafatNewsFragment = new DevFatafatNewsFragment();
        Bundle argumentsFatafat = new Bundle();
        argumentsFatafat.putString("newsType", "FatafatNews");
        argumentsFatafat.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devFatafatNewsFragment.setArguments(argumentsFatafat);
        adapter.addFragment(devFatafatNewsFragment, GetFromHtml.fromHtml("<b>સમાચાર ફટાફટ</b>"));

        DevNewsListingFragment devNewsListingFragment1 = new DevNewsListingFragment();
        Bundle argumentsGujarat = new Bundle();
        argumentsGujarat.putString("newsType", "GujaratNews");
        argumentsGujarat.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment1.setArguments(argumentsGujarat);
        adapter.addFragment(devNewsListingFragment1, GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));

        DevNewsListingFragment devNewsListingFragment2 = new DevNewsListingFragment();
        Bundle argumentsRajkot = new Bundle();
        argumentsRajkot.putString("newsType", "RajkotNews");
        argumentsRajkot.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment2.setArguments(argumentsRajkot);
        adapter.addFragment(devNewsListingFragment2, GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));

        DevNewsListingFragment devNewsListingFragment3 = new DevNewsListingFragment();
        Bundle argumentsSaurashtra = new Bundle();
        argumentsSaurashtra.putString("newsType", "SaurashtraNews");
        argumentsSaurashtra.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment3.setArguments(argumentsSaurashtra);
        adapter.addFragment(devNewsListingFragment3, GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));

        DevNewsListingFragment devNewsListingFragment4 = new DevNewsListingFragment();
        Bundle argumentsInternational = new Bundle();
        argumentsInternational.putString("newsType", "InternationalNews");
        argumentsInternational.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment4.setArguments(argumentsInternational);
        adapter.addFragment(devNewsListingFragment4, GetFromHtml.fromHtml("<b>દેશ -વિદેશ</b>"));

        DevNewsListingFragment devNewsListingFragment5 = new DevNewsListingFragment();
        Bundle argumentsFilm = new Bundle();
        argumentsFilm.putString("newsType", "FilmNews");
        argumentsFilm.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment5.setArguments(argumentsFilm);
        adapter.addFragment(devNewsListingFragment5, GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));

        DevNewsListingFragment devNewsListingFragment6 = new DevNewsListingFragment();
        Bundle argumentsSport = new Bundle();
        argumentsSport.putString("newsType", "SportNews");
        argumentsSport.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment6.setArguments(argumentsSport);
        adapter.addFragment(devNewsListingFragment6, GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));

        DevNewsListingFragment devNewsListingFragment7 = new DevNewsListingFragment();
        Bundle argumentsNRI = new Bundle();
        argumentsNRI.putString("newsType", "NRINews");
        argumentsNRI.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        devNewsListingFragment7.setArguments(argumentsNRI);
        adapter.addFragment(devNewsListingFragment7, GetFromHtml.fromHtml("<b>NRI ન્યૂઝ</b>"));

        // The pager received the adapter while it had zero pages. This call makes it pick up the
        // nine pages, because ViewPager rejects an adapter whose count changed without
        // notification.
        adapter.notifyDataSetChanged();

        // Creates one tab per page, titled from getPageTitle, and selects the pager's current
        // item, which is index 0 here.
        tabLayout.setupWithViewPager(viewPager);

        // Replace each tab's default title with a Gujarati text view
        GujaratiTextView tabTextMain = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextMain.setText(GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));

        // getTabAt returns null for an index outside the tab range, so each custom view is applied
        // only if its tab exists.
        if (tabLayout.getTabAt(0) != null)
        {
            TabLayout.Tab tabMain = tabLayout.getTabAt(0);
            if (tabMain != null)
                tabMain.setCustomView(tabTextMain);
        }

        // Each tab needs its own inflated view instance, since a view can have only one parent;
        // sharing one view across tabs would fail.
        GujaratiTextView tabTextFatafat = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextFatafat.setText(GetFromHtml.fromHtml("<b>સમાચાર ફટાફટ</b>"));

        if (tabLayout.getTabAt(1) != null)
        {
            TabLayout.Tab tabFatafat = tabLayout.getTabAt(1);
            if (tabFatafat != null)
                tabFatafat.setCustomView(tabTextFatafat);

        }

        GujaratiTextView tabTextGujarat = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextGujarat.setText(GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));

        if (tabLayout.getTabAt(2) != null)
        {
            TabLayout.Tab tabGujarat = tabLayout.getTabAt(2);
            if (tabGujarat != null)
                tabGujarat.setCustomView(tabTextGujarat);
        }

        GujaratiTextView tabTextRajkot = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextRajkot.setText(GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));

        if (tabLayout.getTabAt(3) != null)
        {
            TabLayout.Tab tabRajkot= tabLayout.getTabAt(3);
            if (tabRajkot != null)
                tabRajkot.setCustomView(tabTextRajkot);
        }

        GujaratiTextView tabTextSaurashtra = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextSaurashtra.setText(GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));

        if (tabLayout.getTabAt(4) != null)
        {
            TabLayout.Tab tabSaurashtra = tabLayout.getTabAt(4);
            if (tabSaurashtra != null)
                tabSaurashtra.setCustomView(tabTextSaurashtra);
        }

        GujaratiTextView tabTextInternational = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextInternational.setText(GetFromHtml.fromHtml("<b>દેશ -વિદેશ</b>"));

        if (tabLayout.getTabAt(5) != null)
        {
            TabLayout.Tab tabInternational = tabLayout.getTabAt(5);
            if (tabInternational != null)
                tabInternational.setCustomView(tabTextInternational);
        }

        // NRI is page 8, so its custom view goes to tab 8. The next two blocks cover 7 and 6; the
        // order here does not matter because each block targets its own index.
        GujaratiTextView tabTextNRI = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextNRI.setText(GetFromHtml.fromHtml("<b>NRI ન્યૂઝ</b>"));

        if (tabLayout.getTabAt(8) != null)
        {
            TabLayout.Tab tabNRINews = tabLayout.getTabAt(8);
            if (tabNRINews != null)
                tabNRINews.setCustomView(tabTextNRI);
        }

        GujaratiTextView tabTextSportsNews = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextSportsNews.setText(GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));

        if (tabLayout.getTabAt(7) != null){
            TabLayout.Tab tabSportNews = tabLayout.getTabAt(7);
            if (tabSportNews != null)
                tabSportNews.setCustomView(tabTextSportsNews);
        }

        GujaratiTextView tabTextFilmJagat = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabTextFilmJagat.setText(GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));

        if (tabLayout.getTabAt(6) != null){
            TabLayout.Tab tabFilmJagat = tabLayout.getTabAt(6);
            if (tabFilmJagat != null)
                tabFilmJagat.setCustomView(tabTextFilmJagat);
        }

        // Colours the text of a tab's custom view through R.id.tab_text: colorAccent when it
        // becomes selected, tabTextColor when it stops being selected. Tabs without a custom view
        // are left untouched. This listener is added after tab 0 was already selected, so it never
        // colours tab 0's first selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {


                if (tab.getCustomView() != null)
                {
                    GujaratiTextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (tab.getCustomView() != null)
                {
                    GujaratiTextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                    tabTextView.setTextColor(getResources().getColor(R.color.tabTextColor));
                }

            }

            // Reselecting keeps the colour already set on selection, so nothing is needed here.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The intent's newsType chooses the starting tab, using the same keys that the pages
        // receive as arguments.
        String newsType = this.getIntent().getStringExtra("newsType");

        switch (newsType){

            // Tab 0 is already selected by setupWithViewPager, so select() here counts as a
            // reselection and onTabSelected does not run. Because of that, the accent colour has
            // to be applied by hand in this branch.
            case "MainNews":
                if (tabLayout.getTabAt(0) != null)
                {
                    TabLayout.Tab tabMain = tabLayout.getTabAt(0);

                    if (tabMain != null)
                    {
                        tabMain.select();

                        if (tabMain.getCustomView() != null)
                        {
                            GujaratiTextView tabTextView = tabMain.getCustomView().findViewById(R.id.tab_text);
                            tabTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                        }

                    }
                }
                break;

            // For every index other than 0, select() is a real change of selection. The listener
            // recolours the old and new tabs, and the pager switches page through the link that
            // setupWithViewPager set up.
            case "FatafatNews":
                if (tabLayout.getTabAt(1) != null)
                {
                    TabLayout.Tab tabFatafat = tabLayout.getTabAt(1);
                    if (tabFatafat != null)
                        tabFatafat.select();
                }
                break;

            case "GujaratNews":
                if (tabLayout.getTabAt(2) != null)
                {
                    TabLayout.Tab tabGujarat = tabLayout.getTabAt(2);
                    if (tabGujarat != null)
                        tabGujarat.select();
                }
                break;

            case "RajkotNews":
                if (tabLayout.getTabAt(3) != null)
                {
                    TabLayout.Tab tabRajkot= tabLayout.getTabAt(3);
                    if (tabRajkot != null)
                        tabRajkot.select();
                }
                break;

            case "SaurashtraNews":
                if (tabLayout.getTabAt(4) != null)
                {
                    TabLayout.Tab tabSaurashtra = tabLayout.getTabAt(4);
                    if (tabSaurashtra != null)
                        tabSaurashtra.select();
                }
                break;

            case "InternationalNews":
                if (tabLayout.getTabAt(5) != null)
                {
                    TabLayout.Tab tabInternational = tabLayout.getTabAt(5);
                    if (tabInternational != null)
                        tabInternational.select();
                }
                break;

            case "NRINews":
                if (tabLayout.getTabAt(8) != null){
                    TabLayout.Tab tabNRI = tabLayout.getTabAt(8);
                    if (tabNRI != null)
                        tabNRI.select();
                }
                break;

            case "SportNews":
                if (tabLayout.getTabAt(7) != null){
                    TabLayout.Tab tabSport = tabLayout.getTabAt(7);
                    if (tabSport != null)
                        tabSport.select();
                }
                break;

            case "FilmNews":

                if (tabLayout.getTabAt(6) != null)
                {
                    TabLayout.Tab tabFilmJagat = tabLayout.getTabAt(6);
                    if (tabFilmJagat != null)
                        tabFilmJagat.select();
                }
                break;

            case "BusinessNews":
                if (tabLayout.getTabAt(9) != null){
                    TabLayout.Tab tabBusiness = tabLayout.getTabAt(9);
                    if (tabBusiness != null)
                        tabBusiness.select();
                }
                break;
        }

    }

    /**
     * Holds prebuilt fragments and their titles in two parallel lists. FragmentPagerAdapter calls
     * getItem only when its FragmentManager has no fragment for a position yet, and then receives
     * the instance created in setupViewPager, along with its arguments.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<Spanned> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, matching the order in which addFragment was
            // called.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together, so index i of each always refers to the same page.
         * Nothing removes entries, so the list order is the insertion order.
         */
        void addFragment(Fragment fragment, Spanned title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * These bold titles label the tabs that setupWithViewPager creates; each one is then
         * covered by the matching custom view.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
