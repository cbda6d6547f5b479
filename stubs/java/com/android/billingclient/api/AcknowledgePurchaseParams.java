/*
 * Stand-in for Google Play Billing 3 (com.android.billingclient, not served here), with only the
 * members the app calls. No Play Store is reached: the products asked for are listed, every
 * billing flow ends unpaid, and a purchase exists only when a test records one through
 * StandInPlayStore.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * No token check here; the library's build throws when no token is set.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
