/*
 * A radio button that sets the typeface FontCache returns for its context; its only constructor is
 * the XML inflation one.
 */
package com.cysatro.cysatro.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.cysatro.cysatro.utils.FontCache;

public class GujaratiRadioButton extends AppCompatRadioButton {

    public GujaratiRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getTypeface(context));
    }
}
