/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.7, not served here): ad sizes.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
