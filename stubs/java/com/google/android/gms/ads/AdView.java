/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.7, not served here): a banner view
 * that never fills; loadAd reports no fill to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // No fill is reported at once, inside loadAd; the library calls back later.
        if (adListener != null) {
            adListener.onAdFailedToLoad(new AdError(AdRequest.ERROR_CODE_NO_FILL, "No fill for " + adUnitId, "stand-in"));
        }
    }
}
