/*
 * Stand-in for Google Play Billing 3 (com.android.billingclient, not served here), with only the
 * members the app calls. No Play Store is reached: the products asked for are listed, every
 * billing flow ends unpaid, and a purchase exists only when a test records one through
 * StandInPlayStore.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases this stand-in knows of. Only a test's own call records one; no app code, start or
 * setting does.
 */
public final class StandInPlayStore {
    static final List<Purchase> PURCHASES = new ArrayList<>();

    private StandInPlayStore() {
    }

    public static void recordPurchase(String sku, String skuType) {
        PURCHASES.add(new Purchase(sku, skuType, "token-" + sku, Purchase.PurchaseState.PURCHASED));
    }

    public static void clear() {
        PURCHASES.clear();
    }
}
