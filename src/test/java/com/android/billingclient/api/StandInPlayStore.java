package com.android.billingclient.api;

/** A test's own purchases for the billing stand-in; the app itself can record none. */
public final class StandInPlayStore {
    private StandInPlayStore() {
    }

    /**
     * Records a purchase whose token is "token-" plus the SKU, e.g. token-translator_premium.
     */
    public static void recordPurchase(String sku, String skuType) {
        BillingClient.PURCHASES.add(new Purchase(sku, skuType, "token-" + sku, Purchase.PurchaseState.PURCHASED));
    }

    public static void clear() {
        BillingClient.PURCHASES.clear();
    }
}
