/*
 * Runs a one-time, seven-page swipeable introduction and then hands over to DevMainActivity.
 * onCreate first reads the "isIntroShown" flag from the "SettingsPreferences" store and, when it
 * is "Yes", starts the main screen and finishes. Otherwise it builds the pager from the layouts
 * array, which the adapter, the dot indicator and the click handlers all read for the page count.
 * Page changes redraw the dots and hide the cancel control on the last page. Both the next control
 * past the last page and the cancel control write the flag as "Yes" before leaving, so the check
 * at the start of onCreate skips the introduction on later launches.
 */
package com.cysatro.cysatro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatro.cysatro.development.DevMainActivity;
import com.cysatro.cysatro.widgets.GujaratiTextView;

public class IntroductionActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Resource ids of the pages in display order. Its length is the page count for the adapter,
     * the dots and the end-of-intro check, so it has to be assigned before addBottomDots or the
     * adapter runs.
     */
    private int[] layouts;
    @SuppressWarnings("FieldCanBeLocal")
    private GujaratiTextView textCancel;

    @SuppressLint("ApplySharedPref")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if user has already done the introduction
        SharedPreferences settingsPreferences = getApplicationContext().getSharedPreferences("SettingsPreferences", Context.MODE_PRIVATE);
        // The editor is created once and captured by both click listeners below, which write the
        // shown flag through it.
        final SharedPreferences.Editor editor = settingsPreferences.edit();

        if (settingsPreferences.getString("isIntroShown", "No").equals("Yes")) {
            // CLEAR_TOP means that if DevMainActivity is already in the task, the activities above
            // it are removed instead of a new copy being stacked on top.
            Intent newsIntent = new Intent(getApplicationContext(), DevMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newsIntent);
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout extend under the status bar; changeStatusBarColor pairs this with a
            // transparent status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_introduction);

        viewPager = findViewById(R.id.intro_view_pager);
        dotsLayout = findViewById(R.id.layout_dots);
        GujaratiTextView textNext = findViewById(R.id.text_next);
        textCancel = findViewById(R.id.text_cancel);

        layouts = new int[]{
                R.layout.intro_screen_1,
                R.layout.intro_screen_2,
                R.layout.intro_screen_3,
                R.layout.intro_screen_4,
                R.layout.intro_screen_5,
                R.layout.intro_screen_6,
                R.layout.intro_screen_7
        };

        // Draws the indicator for page 0 up front, because the listener below only redraws the
        // dots when the page changes.
        addBottomDots(0);
        changeStatusBarColor();

        IntroPagerAdapter adapter = new IntroPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
                // On the final page (index 6 of 7) the cancel control is hidden, leaving only
                // next, which ends the introduction there.
                if (position == layouts.length - 1) {
                    textCancel.setVisibility(View.INVISIBLE);
                } else {
                    textCancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextPageIndex() is the index of the page after the current one. With 7 pages,
                // pressing next on page 6 gives 7, which equals layouts.length, so the intro ends
                // instead of paging.
                int nextPage = nextPageIndex();
                if (nextPage < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(nextPage);
                } else {

                    // The flag is written before leaving so the check at the start of onCreate
                    // skips the intro next time; apply() commits it asynchronously.
                    editor.putString("isIntroShown", "Yes");
                    editor.apply();

                    Intent newsIntent = new Intent(getApplicationContext(), DevMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newsIntent);
                    finish();
                }
            }
        });

        // Skipping from any page marks the intro as shown, exactly as finishing it does.
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("isIntroShown", "Yes");
                editor.apply();

                Intent newsIntent = new Intent(getApplicationContext(), DevMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newsIntent);
                finish();
            }
        });
    }

    /**
     * Depends on viewPager having been assigned in onCreate before any click can reach it.
     */
    private int nextPageIndex() {
        return viewPager.getCurrentItem() + 1;
    }

    /**
     * Rebuilds the indicator from scratch on each call: it removes the old dots, adds one light
     * bullet per page and then colours the selected one dark. For example, with 7 pages and
     * currentPage 2, the third bullet is dark and the other six are light. currentPage must lie in
     * 0 to layouts.length - 1.
     */
    private void addBottomDots(int currentPage) {
        TextView[] dots = new TextView[layouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.colorDotLight));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(getResources().getColor(R.color.colorDotDark));
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Inflates one page per position from layouts. The page object returned to the pager is the
     * inflated View itself, which is why isViewFromObject compares by identity and destroyItem
     * casts the object back to View.
     */
    private class IntroPagerAdapter extends PagerAdapter {
        @SuppressLint("InflateParams")
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (layoutInflater != null) {
                // attachToRoot is false because the next line adds the view to the container
                // itself.
                view = layoutInflater.inflate(layouts[position], container, false);
            }
            container.addView(view);
            if (view != null) {
                return view;
            } else {
                return super.instantiateItem(container, position);
            }
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            // Removing the view lets the pager drop pages that fall outside its offscreen range.
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
