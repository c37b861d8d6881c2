/*
 * Hosts ten news categories as swipeable tabs, each backed by its own fragment, and opens on the
 * tab named by the "NewsType" intent extra. setupViewPager fills the pager in a fixed order,
 * setupCustomViews replaces each tab's label with a bold Gujarati text view, and the tab listener
 * rewrites the public static NewsType so it names the category at the newly selected position.
 * Positions 0 to 9 must match across the adapter, the labels, the listener and the
 * initial-selection switch. A banner ad is requested only when a connection is present and is
 * shown once it loads.
 */
package com.cysatro.cysatro;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.cysatro.cysatro.fragments.BusinessNewsFragment;
import com.cysatro.cysatro.fragments.FatafatNewsFragment;
import com.cysatro.cysatro.fragments.FilmNewsFragment;
import com.cysatro.cysatro.fragments.GujaratNewsFragment;
import com.cysatro.cysatro.fragments.InternationalNewsFragment;
import com.cysatro.cysatro.fragments.MainNewsFragment;
import com.cysatro.cysatro.fragments.NriNewsFragment;
import com.cysatro.cysatro.fragments.RajkotNewsFragment;
import com.cysatro.cysatro.fragments.SaurashtraKutchhFragment;
import com.cysatro.cysatro.fragments.SportNewsFragment;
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

public class NewsListTabActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Static, so it is shared beyond this activity: it holds the intent value at start and is then
     * overwritten with the category of each newly selected tab, so it reflects the last selection
     * rather than the launch request.
     */
    public static String NewsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_tab);

        // Null when the extra is absent; the switch below then throws NullPointerException, which
        // its catch swallows, leaving the first tab selected.
        NewsType = getIntent().getStringExtra("NewsType");

        // The shared NewsHolder flag is false when this screen starts and becomes true once the
        // user leaves through onBackPressed.
        NewsHolder.cancelPostRunnable = false;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        // A limit of 10 pages on each side keeps every page alive here, since with ten fragments
        // the farthest page is only 9 away, so no fragment is destroyed while swiping across tabs.
        viewPager.setOffscreenPageLimit(10);
        // The adapter must be set before setupWithViewPager so the TabLayout builds one tab per
        // fragment; setupCustomViews depends on those ten tabs existing.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Runs before the listener is attached, so the automatic selection of tab 0 during setup
        // never reaches onTabSelected; that is why the MainNews case below colours its label by
        // hand.
        setupCustomViews();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Relies on every tab having the custom view installed by setupCustomViews; for a
                // tab without one, getCustomView returns null.
                GujaratiTextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));

                // The position-to-name mapping must match the fragment order in setupViewPager,
                // e.g. position 3 holds RajkotNewsFragment and sets "RajkotNews".
                try {
                    if (tab.getPosition() == 0) {
                        NewsType = "MainNews";
                    } else if (tab.getPosition() == 1) {
                        NewsType = "FatafatNews";
                    } else if (tab.getPosition() == 2) {
                        NewsType = "GujaratNews";
                    } else if (tab.getPosition() == 3) {
                        NewsType = "RajkotNews";
                    } else if (tab.getPosition() == 4) {
                        NewsType = "SaurashtraKutchhNews";
                    } else if (tab.getPosition() == 5) {
                        NewsType = "InternationalNews";
                    } else if (tab.getPosition() == 6) {
                        NewsType = "NriNews";
                    } else if (tab.getPosition() == 7) {
                        NewsType = "SportNews";
                    } else if (tab.getPosition() == 8) {
                        NewsType = "FilmNews";
                    } else if (tab.getPosition() == 9) {
                        NewsType = "BusinessNews";
                    }
                } catch (Exception e) { }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                GujaratiTextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextColor(getResources().getColor(R.color.tabTextColor));
            }

            // Tapping the current tab changes neither the colour nor NewsType.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //select tab of news type
        try {
            // Maps the requested category back to its tab index, the reverse of the listener's
            // mapping; selecting tabs 1 to 9 fires onTabSelected, which colours the label and
            // rewrites NewsType with the same value. An unknown string matches no case and leaves
            // tab 0 selected.
            switch (NewsType) {
                case "MainNews":
                    // Tab 0 is already selected after setupWithViewPager, so select() here counts
                    // as a reselection, which the listener ignores; the accent colour is therefore
                    // set directly.
                    tabLayout.getTabAt(0).select();
                    GujaratiTextView textView = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                    break;
                case "FatafatNews":
                    tabLayout.getTabAt(1).select();
                    break;
                case "GujaratNews":
                    tabLayout.getTabAt(2).select();
                    break;
                case "RajkotNews":
                    tabLayout.getTabAt(3).select();
                    break;
                case "SaurashtraKutchhNews":
                    tabLayout.getTabAt(4).select();
                    break;
                case "InternationalNews":
                    tabLayout.getTabAt(5).select();
                    break;
                case "NriNews":
                    tabLayout.getTabAt(6).select();
                    break;
                case "SportNews":
                    tabLayout.getTabAt(7).select();
                    break;
                case "FilmNews":
                    tabLayout.getTabAt(8).select();
                    break;
                case "BusinessNews":
                    tabLayout.getTabAt(9).select();
                    break;
            }
        } catch (Exception e) { }

        /*---------------------------------------------------------------------------
         * Admob Ads
         * -------------------------------------------------------------------------*/
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad view becomes visible only after an ad arrives, so a skipped or failed load leaves
        // it at the visibility the layout gives it.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        // Without a connection no request is sent and onAdLoaded never fires.
        if (Internet.isConnected(getApplicationContext())) {
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Insertion order fixes each fragment's tab position, 0 for MainNewsFragment through 9 for
     * BusinessNewsFragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new MainNewsFragment());
        adapter.addFragment(new FatafatNewsFragment());
        adapter.addFragment(new GujaratNewsFragment());
        adapter.addFragment(new RajkotNewsFragment());
        adapter.addFragment(new SaurashtraKutchhFragment());
        adapter.addFragment(new InternationalNewsFragment());
        adapter.addFragment(new NriNewsFragment());
        adapter.addFragment(new SportNewsFragment());
        adapter.addFragment(new FilmNewsFragment());
        adapter.addFragment(new BusinessNewsFragment());

        viewPager.setAdapter(adapter);
    }

    /**
     * Inflates tab_text_layout once per tab and sets a bold Gujarati title parsed from HTML; index
     * n here labels the fragment at index n in setupViewPager. Any exception, such as a null tab,
     * is swallowed and leaves the remaining tabs without the custom views the tab listener reads.
     */
    private void setupCustomViews() {
        try {
            GujaratiTextView textView1 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView1.setText(GetFromHtml.fromHtml("<b>મુખ્ય સમાચાર</b>"));
            tabLayout.getTabAt(0).setCustomView(textView1);

            GujaratiTextView textView2 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView2.setText(GetFromHtml.fromHtml("<b>સમાચાર ફટાફટ</b>"));
            tabLayout.getTabAt(1).setCustomView(textView2);

            GujaratiTextView textView3 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView3.setText(GetFromHtml.fromHtml("<b>સમાચાર ગુજરાત</b>"));
            tabLayout.getTabAt(2).setCustomView(textView3);

            GujaratiTextView textView4 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView4.setText(GetFromHtml.fromHtml("<b>સમાચાર રાજકોટ</b>"));
            tabLayout.getTabAt(3).setCustomView(textView4);

            GujaratiTextView textView5 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView5.setText(GetFromHtml.fromHtml("<b>સૌરાષ્ટ્ર - કચ્છ</b>"));
            tabLayout.getTabAt(4).setCustomView(textView5);

            GujaratiTextView textView6 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView6.setText(GetFromHtml.fromHtml("<b>દેશ -વિદેશ</b>"));
            tabLayout.getTabAt(5).setCustomView(textView6);

            GujaratiTextView textView7 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView7.setText(GetFromHtml.fromHtml("<b>એન. આર. આઇ.</b>"));
            tabLayout.getTabAt(6).setCustomView(textView7);

            GujaratiTextView textView8 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView8.setText(GetFromHtml.fromHtml("<b>ખેલ જગત</b>"));
            tabLayout.getTabAt(7).setCustomView(textView8);

            GujaratiTextView textView9 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView9.setText(GetFromHtml.fromHtml("<b>ફિલ્મ જગત</b>"));
            tabLayout.getTabAt(8).setCustomView(textView9);

            GujaratiTextView textView10 = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            textView10.setText(GetFromHtml.fromHtml("<b>ધંધા પાણી</b>"));
            tabLayout.getTabAt(9).setCustomView(textView10);

        } catch (Exception e) { }
    }

    /**
     * Holds fragment instances created up front; getItem returns the stored instance by position,
     * so getCount and the list size stay equal and a position outside 0 to size minus one throws
     * IndexOutOfBoundsException.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so the flag is already true when the activity begins finishing; the
        // toolbar back button also routes through here.
        NewsHolder.cancelPostRunnable = true;

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Installed again on every resume, replacing the process-wide default handler with one
        // bound to this activity instance.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
