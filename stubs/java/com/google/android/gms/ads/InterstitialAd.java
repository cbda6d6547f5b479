/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.7, not served here): the old
 * InterstitialAd. No ad ever loads: loadAd reports no fill to the listener, and show reports
 * failure to the full-screen callback, so the caller moves on at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private FullScreenContentCallback fullScreenContentCallback;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void loadAd(AdRequest request) {
        // No fill is reported at once, inside loadAd; the library calls back later.
        if (adListener != null) {
            adListener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for " + adUnitId, "stand-in"));
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad is not ready.", "stand-in"));
        }
    }
}
