// Stand-in for Taboola's TaboolaWidget: an empty view; there is no recommendation server here, so nothing is fetched.
package com.taboola.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TaboolaEventListener;

public class TaboolaWidget extends FrameLayout {

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        return this;
    }

    public void setInterceptScroll(boolean interceptScroll) {
    }

    public void setTaboolaEventListener(TaboolaEventListener listener) {
    }

    public void fetchContent() {
    }
}
