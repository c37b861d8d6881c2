/*
 * A text view that sets the typeface FontCache returns for its context; its only constructor is
 * the XML inflation one.
 */
package com.cysatro.cysatro.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cysatro.cysatro.utils.FontCache;

public class GujaratiTextView extends AppCompatTextView {

    public GujaratiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getTypeface(context));
    }
}
