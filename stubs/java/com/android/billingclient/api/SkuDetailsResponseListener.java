/*
 * Stand-in for Google Play Billing 3 (com.android.billingclient, not served here), with only the
 * members the app calls. No Play Store is reached: the products asked for are listed, every
 * billing flow ends unpaid, and a purchase exists only when a test records one through
 * StandInPlayStore.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
