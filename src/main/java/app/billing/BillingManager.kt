/*
 * Connects to Google Play Billing when constructed, loads store details for one in-app product and
 * three subscriptions, and caches ownership flags in SharedPreferences. initBillingClient starts
 * the connection, and only a successful setup triggers the four queries. The two SkuDetails lists
 * feed the purchase* methods. The owned-SKU flags feed isOcr*Subscribed and shouldGiveAds.
 * Purchases reported through onPurchasesUpdated are acknowledged via handlePurchase, while the
 * stored flags change only when queryForAllPurchases or queryForAllSubscriptions run.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * mContent serves as the Context for the prefs and the client, and is also cast to Activity
 * whenever a purchase flow is launched, so those methods need an Activity here.
 */
class BillingManager(private val mContent: Context) : PurchasesUpdatedListener {
    private val TAG: String = "BillingTransLogger:"
    private lateinit var billingClient: BillingClient
    private lateinit var prefs: SharedPreferences

    /**
     * Both lists only grow: the query callbacks append to them and nothing clears them, so they
     * are empty until the first async SKU query returns.
     */
    private val listOfPurchases = arrayListOf<SkuDetails>()
    private val listOfSubscriptions = arrayListOf<SkuDetails>()

    /**
     * Being a val, this must be assigned in init; it is set right after initBillingClient, and
     * handlePurchase is only reached later through the client's purchase callback.
     */
    private val acknowledgePurchaseResponseListener: AcknowledgePurchaseResponseListener

    init {
        // Runs first so the lateinit prefs and billingClient are set before any public method can
        // read them.
        initBillingClient()
        acknowledgePurchaseResponseListener =
                AcknowledgePurchaseResponseListener {
                    Log.d(TAG, "Acknowledged Purchase : " + it.responseCode)
                    Log.d(TAG, "Acknowledged Purchase : " + it.debugMessage)
                }
    }

    /**
     * Acknowledges only purchases that are PURCHASED and not yet acknowledged; pending purchases
     * and already-acknowledged ones fall through with no action.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                Log.d(TAG, "Acknowledging: " + purchase.sku)
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener)
            }
        }
    }

    private fun initBillingClient() {
        prefs = mContent.getSharedPreferences("BillingPrefs", Context.MODE_PRIVATE)
        billingClient = BillingClient.newBuilder(mContent)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        // Setup is asynchronous, so everything that depends on the connection runs inside
        // onBillingSetupFinished rather than after this call.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any response other than OK skips all four queries, leaving both lists empty and
                // the prefs unchanged.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Billing is successfully Connected")
                    queryAvailableProducts()
                    queryAvailableSubscriptions()
                    queryForAllPurchases()
                    queryForAllSubscriptions()
                }
            }

            // Only logs; no reconnection is attempted here.
            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "Billing is  Disconnected")
            }
        })
    }

    private fun queryAvailableProducts() {

        // This single SKU is also the prefs key read by shouldGiveAds.
        val skuList = arrayListOf(
                "translator_premium")
        val params = SkuDetailsParams.newBuilder()
        params.apply {
            setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        }

        // The callback arrives later, so purchaseProductRemoveAds called before it returns finds
        // an empty list.
        billingClient.querySkuDetailsAsync(params.build()) { billingResult,
                                                            skuDetailsList ->
            Log.i(TAG, "onSkuDetailsResponse " + billingResult.responseCode)

            if (skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    listOfPurchases.add(skuDetails)

                    Log.i(TAG, skuDetails.toString())
                }
            } else {
                Log.i(TAG, "No skus found from query")

            }
        }
    }

    private fun queryAvailableSubscriptions() {
        // These three IDs match the prefs keys read by isOcrOneMonthSubscribed,
        // isOcrThreeMonthSubscribed and isOcrSixMonthSubscribed.
        val skuList = arrayListOf("one_month_period", "three_month_period", "six_month_period")
        val params = SkuDetailsParams.newBuilder()
        params.apply {
            setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        }

        billingClient.querySkuDetailsAsync(params.build()) { billingResult,
                                                            skuDetailsList ->
            Log.i(TAG, "onSkuDetailsResponse " + billingResult.responseCode)

            if (skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    // Entries are stored in the order the callback delivers them, and the
                    // purchase*Subscription methods select by index 0, 1 or 2 into this list.
                    listOfSubscriptions.add(skuDetails)

                    Log.i(TAG, skuDetails.toString())
                }
            } else {
                Log.i(TAG, "No skus found from query")

            }
        }
    }

    /**
     * Defaults to false when no query has stored the key yet.
     */
    fun isOcrOneMonthSubscribed(): Boolean {
        return prefs.getBoolean("one_month_period", false)
    }

    fun isOcrSixMonthSubscribed(): Boolean {
        return prefs.getBoolean("six_month_period", false)
    }

    fun isOcrThreeMonthSubscribed(): Boolean {

        return prefs.getBoolean("three_month_period", false)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        when {
            // The OK branch needs a non-null list. An OK result with a null list falls to else and
            // is logged as an error with code 0.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null -> {
                for (purchase in list) {
                    Log.d(TAG, " Purchased : " + purchase.sku)
                    handlePurchase(purchase)
                }
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.d(TAG, "Billing Cancelled")
            }
            else -> {
                Log.d(TAG, "Billing other error: " + billingResult.responseCode)
            }
        }
    }

    fun purchaseOneMonthSubscription() {
        Log.d(TAG,"Purchasing Subscription 1")

        // Index 0 holds whichever subscription the callback added first.
        if (listOfSubscriptions.size > 0) {

            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(listOfSubscriptions[0])
                    .build()



            // The returned code only reports whether the flow launched; the outcome arrives later
            // through onPurchasesUpdated.
            val responseCode = billingClient.launchBillingFlow(mContent as Activity, billingFlowParams)
                    .responseCode
            Log.d(TAG, "Billing Response Code: " + responseCode)

        } else {
            Log.d(TAG,"Nothing to subscribe 1")
        }

    }

    fun purchaseProductRemoveAds() {
        Log.d(TAG,"Purchasing Remove Ads")

        if (listOfPurchases.size > 0) {

            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(listOfPurchases[0])
                    .build()



            val responseCode = billingClient.launchBillingFlow(mContent as Activity, billingFlowParams)
                    .responseCode
            Log.d(TAG, "Billing Response Code: " + responseCode)

        } else {
            Log.d(TAG,"Nothing to purchase")
        }

    }



    fun purchaseSixMonthSubscription() {
        Log.d(TAG,"Purchasing Subscription 3")

        // Index 2 exists only once three details arrived. For example, with two entries, size 2
        // fails the check and only the log line runs.
        if (listOfSubscriptions.size > 2) {
            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(listOfSubscriptions[2])
                    .build()

            val responseCode = billingClient.launchBillingFlow(mContent as Activity, billingFlowParams)
                    .responseCode
            Log.d(TAG, "Billing Response Code: " + responseCode)

        } else {
            Log.d(TAG,"Nothing to subscribe 3")
        }

    }

    fun purchaseThreeMonthSubscription() {
        Log.d(TAG,"Purchasing Subscription 2")

        // Needs at least two entries to read index 1.
        if (listOfSubscriptions.size > 1) {
            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(listOfSubscriptions[1])
                    .build()



            val responseCode = billingClient.launchBillingFlow(mContent as Activity, billingFlowParams)
                    .responseCode
            Log.d(TAG, "Billing Response Code: " + responseCode)

        } else {
            Log.d(TAG,"Nothing to subscribe 2")
        }

    }


    // Stores each purchase's state under its SKU so the is*/shouldGiveAds checks can read it.
    fun queryForAllPurchases() {
        // queryPurchases answers synchronously, so the flags are written before this method
        // returns.
        val purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val resultCode = purchaseResult.billingResult.responseCode
        if (resultCode == BillingClient.BillingResponseCode.OK) {
            val list = purchaseResult.purchasesList
            // An empty or null list writes nothing. A key stored as true earlier stays true, and a
            // key never stored keeps reading false.
            if (list != null && list.size > 0) {
                for (purchase in list) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.d(TAG, "Purchased: " + purchase.sku)

                        prefs.edit().putBoolean(purchase.sku, true).apply()
                    } else {
                        // Any non-PURCHASED state, such as PENDING, stores false for that SKU.
                        prefs.edit().putBoolean(purchase.sku, false).apply()
                        Log.d(TAG, "Not Purchased: " + purchase.sku)
                    }
                }
            } else {
                Log.d(TAG, "List Purchase Null 1 " + list)
            }

        } else {
            Log.d(TAG, "Billing Checker Failed 1: " + resultCode)

        }
    }

    /**
     * Same flow as queryForAllPurchases, but for the SUBS type; both write into the same prefs
     * file, keyed only by SKU.
     */
    fun queryForAllSubscriptions() {
        val purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
        val resultCode = purchaseResult.billingResult.responseCode
        if (resultCode == BillingClient.BillingResponseCode.OK) {
            val list = purchaseResult.purchasesList
            if (list != null && list.size > 0) {
                for (purchase in list) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.d(TAG, "Subscribed: " + purchase.sku)
                        prefs.edit().putBoolean(purchase.sku, true).apply()

                    } else {
                        prefs.edit().putBoolean(purchase.sku, false).apply()
                        Log.d(TAG, "Not Subscribed: " + purchase.sku)
                    }
                }
            } else {
                Log.d(TAG, "List Purchase Null 2 " + list)
            }

        } else {
            Log.d(TAG, "Billing Checker Failed 2: " + resultCode)

        }
    }

    /**
     * Returns true until a query has stored translator_premium as purchased. For example, a fresh
     * install with no stored key reads false here, so ads are shown.
     */
    fun shouldGiveAds(): Boolean {
        return !prefs.getBoolean("translator_premium", false)
    }
}
