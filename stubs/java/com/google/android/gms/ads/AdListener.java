/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.7, not served here): load events.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(AdError adError) {
    }
}
