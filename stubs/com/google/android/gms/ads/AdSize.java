// Stand-in for Google Mobile Ads' AdSize: only the size constant the app passes to AdView.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
