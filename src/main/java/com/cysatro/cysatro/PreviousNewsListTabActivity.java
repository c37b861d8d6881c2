/*
 * Hosts a ten-tab pager of earlier news sections and keeps the static NewsType in step with the
 * tab the user is viewing. onCreate reads the starting section from the launching intent, builds
 * the pager, then the tabs, their custom headers and the selection listener, and selects the
 * matching tab. The adapter's fragment order, the header indices, the listener's position mapping
 * and the startup switch must all use the same order. PreviousNewsHolder.cancelPostRunnable is
 * cleared on creation and set on back navigation. An ad is requested only when a connection is
 * reported.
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

import com.cysatro.cysatro.fragments.PreviousBusinessNewsFragment;
import com.cysatro.cysatro.fragments.PreviousFatafatNewsFragment;
import com.cysatro.cysatro.fragments.PreviousFilmNewsFragment;
import com.cysatro.cysatro.fragments.PreviousGujaratNewsFragment;
import com.cysatro.cysatro.fragments.PreviousInternationalNewsFragment;
import com.cysatro.cysatro.fragments.PreviousMainNewsFragment;
import com.cysatro.cysatro.fragments.PreviousNriNewsFragment;
import com.cysatro.cysatro.fragments.PreviousRajkotNewsFragment;
import com.cysatro.cysatro.fragments.PreviousSaurashtraKutchhFragment;
import com.cysatro.cysatro.fragments.PreviousSportNewsFragment;
import com.cysatro.cysatro.utils.GetFromHtml;
import com.cysatro.cysatro.utils.Internet;
import com.cysatro.cysatro.utils.PreviousNewsHolder;
import com.cysatro.cysatro.utils.UncaughtExceptionHandler;
import com.cysatro.cysatro.widgets.GujaratiTextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class PreviousNewsListTabActivity extends AppCompatActivity {

    /**
     * Static and public, so it outlives this instance and is visible to other classes. It is first
     * set from the intent, then rewritten on each tab selection, so it names the section now on
     * screen rather than the one that launched the screen.
     */
    public static String NewsType;

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list_tab);

        NewsType = getIntent().getStringExtra("NewsType");
        // Cleared here so a value of true left by an earlier back press does not carry into this
        // new screen.
        PreviousNewsHolder.cancelPostRunnable = false;

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar back button goes through onBackPressed, so it also sets the holder flag
        // below.
        toolbar.findViewById(R.id.btn_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        viewPager = findViewById(R.id.viewpager);
        // Ten pages exist, so a limit of 10 keeps every page's fragment alive and no section is
        // destroyed and rebuilt while swiping between tabs.
        viewPager.setOffscreenPageLimit(10);
        // The adapter has to be attached before setupWithViewPager, which builds one tab per
        // adapter page; otherwise setupCustomViews would find no tabs.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupCustomViews();
        // The listener is added after setupWithViewPager, so tab 0's automatic initial selection
        // never reaches it. The header colors and NewsType change only through later selections.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on setupCustomViews having given this tab a header view; the text view is
                // found by id inside it.
                GujaratiTextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                try{
                    // Positions follow the adapter order; for example, position 3 holds the Rajkot
                    // fragment and gives "RajkotNews". Positions outside 0 to 9 leave NewsType
                    // unchanged.
                    if(tab.getPosition()==0){
                        NewsType = "MainNews";
                    }
                    else if(tab.getPosition()==1){
                        NewsType = "FatafatNews";
                    }
                    else if(tab.getPosition()==2){
                        NewsType = "GujaratNews";
                    }
                    else if(tab.getPosition()==3){
                        NewsType = "RajkotNews";
                    }
                    else if(tab.getPosition()==4){
                        NewsType = "SaurashtraKutchhNews";
                    }
                    else if(tab.getPosition()==5){
                        NewsType = "InternationalNews";
                    }
                    else if(tab.getPosition()==6){
                        NewsType = "NriNews";
                    }
                    else if(tab.getPosition()==7){
                        NewsType = "SportNews";
                    }
                    else if(tab.getPosition()==8){
                        NewsType = "FilmNews";
                    }
                    else if(tab.getPosition()==9){
                        NewsType = "BusinessNews";
                    }
                }
                catch (Exception e){

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resets the leaving tab's header to the normal tab color, so only the selected
                // header is drawn in the accent color.
                GujaratiTextView tabTextView = tab.getCustomView().findViewById(R.id.tab_text);
                tabTextView.setTextColor(getResources().getColor(R.color.tabTextColor));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        try {

            // A null extra makes this switch throw a NullPointerException. The catch swallows it,
            // so the pager stays on tab 0 and its header keeps the normal color. An unknown value
            // matches no case and has the same effect.
            switch (NewsType){
                // Tab 0 is already selected, so select() reports a reselection and onTabSelected
                // never runs. That is why this case colors the header by hand and the other cases
                // do not.
                case "MainNews":tabLayout.getTabAt(0).select();
                    GujaratiTextView tabTextView1 = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
                    tabTextView1.setTextColor(getResources().getColor(R.color.colorAccent));
                    break;
                // Selecting any other tab runs onTabSelected, which colors its header and resets
                // NewsType. onTabUnselected returns tab 0's header to the normal color.
                case "FatafatNews":tabLayout.getTabAt(1).select();break;
                case "GujaratNews":tabLayout.getTabAt(2).select();break;
                case "RajkotNews":tabLayout.getTabAt(3).select();break;
                case "SaurashtraKutchhNews":tabLayout.getTabAt(4).select();break;
                case "InternationalNews":tabLayout.getTabAt(5).select();break;
                case "NriNews":tabLayout.getTabAt(6).select();break;
                case "SportNews":tabLayout.getTabAt(7).select();break;
                case "FilmNews":tabLayout.getTabAt(8).select();break;
                case "BusinessNews":tabLayout.getTabAt(9).select();break;
            }
        }catch (Exception e){

        }

        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The view is made visible only from onAdLoaded, so a failed or skipped request changes
        // nothing on screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(android.view.View.VISIBLE);
            }
        });
        // With no connection reported, no request is made and the listener never fires.
        if (Internet.isConnected(getApplicationContext()))
            adView.loadAd(adRequest);
    }

    /**
     * The order of these calls fixes each section's page index, which every other index-based part
     * of this class assumes.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new PreviousMainNewsFragment());
        adapter.addFragment(new PreviousFatafatNewsFragment());
        adapter.addFragment(new PreviousGujaratNewsFragment());
        adapter.addFragment(new PreviousRajkotNewsFragment());
        adapter.addFragment(new PreviousSaurashtraKutchhFragment());
        adapter.addFragment(new PreviousInternationalNewsFragment());
        adapter.addFragment(new PreviousNriNewsFragment());
        adapter.addFragment(new PreviousSportNewsFragment());
        adapter.addFragment(new PreviousFilmNewsFragment());
        adapter.addFragment(new PreviousBusinessNewsFragment());

        viewPager.setAdapter(adapter);

    }

    /**
     * Hands out fragments that were created up front, in the order they were added.
     * FragmentPagerAdapter calls getItem only when it needs a page's fragment for a position.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();


        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount() - 1; the pager asks only within that range.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count is ten once setupViewPager finishes, and the pager builds one tab per
            // page.
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }

    /**
     * Gives each tab an inflated GujaratiTextView header whose markup is rendered bold by
     * GetFromHtml.fromHtml. It must run after setupWithViewPager has created the tabs.
     */
    private void setupCustomViews(){
        try{
            // Inflated with a null parent, so it is a standalone view that setCustomView then
            // attaches to the tab.
            GujaratiTextView tabOne = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextOneTag = "<b>મુખ્ય સમાચાર</b>";
            tabOne.setText(GetFromHtml.fromHtml(customTabHeaderTextOneTag));
            // getTabAt returns null for a missing index. Any exception here is swallowed, and the
            // remaining tabs keep their default headers.
            tabLayout.getTabAt(0).setCustomView(tabOne);
            GujaratiTextView tabTwo = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextTwoTag = "<b>સમાચાર ફટાફટ</b>";
            tabTwo.setText(GetFromHtml.fromHtml(customTabHeaderTextTwoTag));
            tabLayout.getTabAt(1).setCustomView(tabTwo);
            GujaratiTextView tabThree = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextThreeTag = "<b>સમાચાર ગુજરાત</b>";
            tabThree.setText(GetFromHtml.fromHtml(customTabHeaderTextThreeTag));
            tabLayout.getTabAt(2).setCustomView(tabThree);
            GujaratiTextView tabfour = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextfourTag = "<b>સમાચાર રાજકોટ</b>";
            tabfour.setText(GetFromHtml.fromHtml(customTabHeaderTextfourTag));
            tabLayout.getTabAt(3).setCustomView(tabfour);
            GujaratiTextView tabfive = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextfiveTag = "<b>સૌરાષ્ટ્ર - કચ્છ</b>";
            tabfive.setText(GetFromHtml.fromHtml(customTabHeaderTextfiveTag));
            tabLayout.getTabAt(4).setCustomView(tabfive);
            GujaratiTextView tabsix = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextsixTag = "<b>દેશ -વિદેશ</b>";
            tabsix.setText(GetFromHtml.fromHtml(customTabHeaderTextsixTag));
            tabLayout.getTabAt(5).setCustomView(tabsix);
            GujaratiTextView tabseven = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextsevenTag = "<b>એન. આર. આઇ.</b>";
            tabseven.setText(GetFromHtml.fromHtml(customTabHeaderTextsevenTag));
            tabLayout.getTabAt(6).setCustomView(tabseven);
            GujaratiTextView tabeight = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTexteightTag = "<b>ખેલ જગત</b>";
            tabeight.setText(GetFromHtml.fromHtml(customTabHeaderTexteightTag));
            tabLayout.getTabAt(7).setCustomView(tabeight);
            GujaratiTextView tabnine = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTextnineTag = "<b>ફિલ્મ જગત</b>";
            tabnine.setText(GetFromHtml.fromHtml(customTabHeaderTextnineTag));
            tabLayout.getTabAt(8).setCustomView(tabnine);
            GujaratiTextView tabten = (GujaratiTextView) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, null);
            String customTabHeaderTexttenTag = "<b>ધંધા પાણી</b>";
            tabten.setText(GetFromHtml.fromHtml(customTabHeaderTexttenTag));
            tabLayout.getTabAt(9).setCustomView(tabten);
        }
        catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super.onBackPressed() finishes the screen, so it is already true
        // as the activity closes.
        PreviousNewsHolder.cancelPostRunnable = true;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Installs a process-wide handler for uncaught exceptions on every resume. Each call
        // replaces the previous default handler with one built from this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
        super.onResume();
    }
}
