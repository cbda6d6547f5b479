/*
 * Stand-in for Google Play Billing 3 (com.android.billingclient, not served here), with only the
 * members the app calls. No Play Store is reached: the products asked for are listed, every
 * billing flow ends unpaid, and a purchase exists only when a test records one through
 * StandInPlayStore.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
