/*
 * Stand-in for Google Play Billing 3 (com.android.billingclient, not served here), with only the
 * members the app calls. No Play Store is reached: the products asked for are listed, every
 * billing flow ends unpaid, and a purchase exists only when a test records one through
 * StandInPlayStore.
 */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String sku;
    private final String type;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    Purchase(String sku, String type, String purchaseToken, int purchaseState) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    String getType() {
        return type;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Only PURCHASED is defined here; the library also has PENDING and UNSPECIFIED_STATE.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
