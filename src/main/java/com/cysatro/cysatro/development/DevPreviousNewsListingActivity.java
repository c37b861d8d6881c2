/*
 * Builds a tabbed screen with nine news categories for the previous-news view. onCreate wires the
 * toolbar back button, attaches an empty ViewPagerAdapter, and calls setupViewPager.
 * setupViewPager fills the adapter with one fragment per category, giving each a newsType and the
 * incoming isPreviousNews extra as arguments. It then links the TabLayout to the pager, replaces
 * each tab label with an inflated GujaratiTextView, and colors the selected tab's text through a
 * listener. Finally it selects the tab named by the intent's newsType extra, and an ad is
 * requested only when a network connection is present.
 */
package com.cysatro.cysatro.development;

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

public class DevPreviousNewsListingActivity extends AppCompatActivity {

    /**
     * Both views are looked up in onCreate and read again in setupViewPager, so they must be set
     * before that call.
     */
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Holds fragments and titles in the order they are added, and that order fixes every tab index
     * used later in setupViewPager.
     */
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_previous_news_listing);

        // Toolbar
        Toolbar mToolbar = findViewById(R.id.toolbar);
        // The back button sits inside the toolbar layout, so it is found through the toolbar, and
        // a tap behaves like the system back key.
        mToolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.news_view_pager);
        tabLayout = findViewById(R.id.tabs);

        // The adapter is attached while still empty; setupViewPager fills it and then calls
        // notifyDataSetChanged, which ViewPager needs whenever the page count changes after
        // setAdapter.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Must run after the adapter field is assigned, because setupViewPager adds fragments to
        // it directly.
        setupViewPager(viewPager);

        // load advertisement only if network is available
        if (Internet.isConnected(getApplicationContext())) {
            // Advertisement
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad view is made visible only once an ad has loaded, so a failed or pending
            // request leaves its visibility as the layout set it.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);
        }

    }

    /**
     * Each category gets a Bundle with its newsType key and the isPreviousNews extra copied from
     * the launching intent; a missing extra is passed on as null. Fragments are added in a fixed
     * order, giving indexes 0 MainNews, 1 FatafatNews, 2 GujaratNews, 3 RajkotNews, 4
     * SaurashtraNews, 5 InternationalNews, 6 SportNews, 7 FilmNews and 8 NRINews, which the custom
     * tab views and the selection switch below must match.
     */
    private void setupViewPager(ViewPager viewPager) {

        DevNewsListingFragment mainNews = new DevNewsListingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newsType", "MainNews");
        bundle.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        mainNews.setArguments(bundle);
        adapter.addFragment(mainNews, GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));

        // Only this category uses DevFatafatNewsFragment; the others share DevNewsListingFragment
        // and differ only by their newsType argument.
        DevFatafatNewsFragment fatafatNews = new DevFatafatNewsFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("newsType", "FatafatNews");
        bundle0.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        fatafatNews.setArguments(bundle0);
        adapter.addFragment(fatafatNews, GetFromHtml.fromHtml("<b>સમાચાર ફટાફટ</b>"));

        DevNewsListingFragment gujaratNews = new DevNewsListingFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("newsType", "GujaratNews");
        bundle2.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        gujaratNews.setArguments(bundle2);
        adapter.addFragment(gujaratNews, GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));

        DevNewsListingFragment rajkotNews = new DevNewsListingFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("newsType", "RajkotNews");
        bundle3.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        rajkotNews.setArguments(bundle3);
        adapter.addFragment(rajkotNews, GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));

        DevNewsListingFragment saurashtraNews = new DevNewsListingFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("newsType", "SaurashtraNews");
        bundle4.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        saurashtraNews.setArguments(bundle4);
        adapter.addFragment(saurashtraNews, GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));

        DevNewsListingFragment internationalNews = new DevNewsListingFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("newsType", "InternationalNews");
        bundle5.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        internationalNews.setArguments(bundle5);
        adapter.addFragment(internationalNews, GetFromHtml.fromHtml("<b>દેશ -વિદેશ</b>"));

        DevNewsListingFragment sportNews = new DevNewsListingFragment();
        Bundle bundle6 = new Bundle();
        bundle6.putString("newsType", "SportNews");
        bundle6.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        sportNews.setArguments(bundle6);
        adapter.addFragment(sportNews, GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));

        DevNewsListingFragment filmNews = new DevNewsListingFragment();
        Bundle bundle7 = new Bundle();
        bundle7.putString("newsType", "FilmNews");
        bundle7.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        filmNews.setArguments(bundle7);
        adapter.addFragment(filmNews, GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));

        DevNewsListingFragment nriNews = new DevNewsListingFragment();
        Bundle bundle9 = new Bundle();
        bundle9.putString("newsType", "NRINews");
        bundle9.putString("isPreviousNews", getIntent().getStringExtra("isPreviousNews"));
        nriNews.setArguments(bundle9);
        adapter.addFragment(nriNews, GetFromHtml.fromHtml("<b>NRI ન્યૂઝ</b>"));

        adapter.notifyDataSetChanged();
        // setupWithViewPager builds one tab per adapter page from getPageTitle, so the adapter
        // must already be full and notified at this point.
        tabLayout.setupWithViewPager(viewPager);

        GujaratiTextView tabText;

        // Inflating with a null parent returns the bare GujaratiTextView root of tab_text_layout.
        // A fresh view is inflated for every tab because a view can have only one parent.
        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));
        // getTabAt returns null for an index past the last tab, so each custom view is set only
        // when its tab exists.
        if (tabLayout.getTabAt(0) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>સમાચાર ફટાફટ</b>"));
        if (tabLayout.getTabAt(1) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));
        if (tabLayout.getTabAt(2) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(2);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));
        if (tabLayout.getTabAt(3) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(3);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));
        if (tabLayout.getTabAt(4) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(4);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>દેશ -વિદેશ</b>"));
        if (tabLayout.getTabAt(5) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(5);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>NRI ન્યૂઝ</b>"));
        // These blocks are not in index order: NRI goes to index 8, and sports and film go to 6
        // and 7, matching the order in which their fragments were added.
        if (tabLayout.getTabAt(8) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(8);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));
        if (tabLayout.getTabAt(6) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(6);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        tabText = (GujaratiTextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_text_layout, null);
        tabText.setText(GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));
        if (tabLayout.getTabAt(7) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(7);
            if (tab != null) {
                tab.setCustomView(tabText);
            }
        }

        // The selected tab's text gets colorAccent and an unselected tab's text gets tabTextColor.
        // The lookup by R.id.tab_text runs on the custom view itself, and View.findViewById also
        // matches the view it is called on, so the root of tab_text_layout must carry that id.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((GujaratiTextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((GujaratiTextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.tabTextColor));
                }
            }

            // A reselected tab is already colored as selected, so nothing changes here.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // select tab
        switch (getIntent().getStringExtra("newsType")) {
            // The switch reads the newsType extra, and switching on a null String throws
            // NullPointerException, so the launching intent must carry it. A value with no
            // matching case leaves the pager on its first tab.
            case "MainNews":
                if (tabLayout.getTabAt(0) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    if (tab != null) {
                        tab.select();
                        // Tab 0 is already selected before the listener is added, so select() here
                        // reports a reselection rather than a selection and the listener never
                        // colors it; the accent color is therefore set by hand.
                        if (tab.getCustomView() != null) {
                            ((GujaratiTextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                    }
                }
                break;
            // From here on, select() moves away from tab 0, so the listener colors the new tab and
            // onTabUnselected sets tab 0 to tabTextColor.
            case "FatafatNews":
                if (tabLayout.getTabAt(1) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "GujaratNews":
                if (tabLayout.getTabAt(2) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(2);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "RajkotNews":
                if (tabLayout.getTabAt(3) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(3);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "SaurashtraNews":
                if (tabLayout.getTabAt(4) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(4);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "InternationalNews":
                if (tabLayout.getTabAt(5) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(5);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "NRINews":
                if (tabLayout.getTabAt(8) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(8);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "SportNews":
                if (tabLayout.getTabAt(6) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(6);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "FilmNews":
                if (tabLayout.getTabAt(7) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(7);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
            case "BusinessNews":
                if (tabLayout.getTabAt(9) != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(9);
                    if (tab != null) {
                        tab.select();
                    }
                }
                break;
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so position n
     * in getItem and getPageTitle refers to the same category. As a FragmentPagerAdapter, it calls
     * getItem only when the FragmentManager does not already hold a fragment for that position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<Spanned> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // ViewPager asks only for positions below getCount, so the index always falls inside
            // the list.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, Spanned title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles give the tabs their first labels in setupWithViewPager, before the
            // custom views are put in their place.
            return mFragmentTitleList.get(position);
        }
    }

}
