/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 19.7, not served here): no ad ever
 * loads. This class is the error that loads and shows report.
 */
package com.google.android.gms.ads;

public class AdError {
    /**
     * Stores nothing, unlike the library's AdError, which keeps code, message and domain and
     * returns them.
     */
    public AdError(int code, String message, String domain) {
    }
}
