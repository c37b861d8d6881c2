// Stand-in for Google Mobile Ads' AdListener: the callbacks the app overrides; by default they do nothing.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
