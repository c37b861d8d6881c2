/*
 * Reuses PreviousNewsDetailActivity's pager for today's news by overriding getNewsList to pick a
 * NewsHolder list from NewsType, then recounts the pages after the base onCreate.
 */
package com.cysatro.cysatro;

import android.os.Bundle;

import com.cysatro.cysatro.models.NewsModel;
import com.cysatro.cysatro.utils.NewsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's edition of PreviousNewsDetailActivity: the same extras ("Position", "NewsType") and
 * pages, taken from the NewsHolder lists.
 */
public class NewsDetailActivity extends PreviousNewsDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class counted the previous edition's list
        NumberOfNews = getNewsList().size();
        // The adapter is refreshed before the jump, so NewsPosition is applied against today's
        // page count.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(NewsPosition);
    }

    @Override
    List<NewsModel> getNewsList() {
        // NewsType must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (NewsType) {
            case "MainNews":
                return NewsHolder.mainNews;
            case "GujaratNews":
                return NewsHolder.gujaratNews;
            case "SaurashtraKutchhNews":
                return NewsHolder.saurashtraKutchhNews;
            case "RajkotNews":
                return NewsHolder.rajkotNews;
            case "InternationalNews":
                return NewsHolder.internationalNews;
            case "SportNews":
                return NewsHolder.sportNews;
            case "FilmNews":
                return NewsHolder.filmNews;
            case "NriNews":
                return NewsHolder.nriNews;
            case "BusinessNews":
                return NewsHolder.businessNews;
        }
        // An unmatched NewsType yields an empty list, so NumberOfNews becomes 0.
        return new ArrayList<>();
    }
}
