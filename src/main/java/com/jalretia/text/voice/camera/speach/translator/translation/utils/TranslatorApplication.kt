/*
 * Creates one AppOpenAdHelper when the process starts and keeps it in a companion property, so
 * activities can reach it without the Application instance. The helper holds the last interstitial
 * returned by AdUtils. Showing it attaches the caller's callback first, and with no loaded ad the
 * same callback hears a failure, so callers go on through one path either way.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.utils

import android.app.Activity
import android.app.Application
import app.billing.AdUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.InterstitialAd

class TranslatorApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appOpenAdHelper = AppOpenAdHelper()
    }

    /** The ad the splash shows on start; with none ready the callback hears a failure at once. */
    class AppOpenAdHelper {
        /**
         * Replaced on each load, so only the latest ad can be shown.
         */
        private var appOpenAd: InterstitialAd? = null

        fun loadAppOpenStartAd(activity: Activity) {
            // Keeps whatever AdUtils returns, which may not be loaded yet; showAppOpenAd checks
            // isLoaded before showing.
            appOpenAd = AdUtils.loadInnerInterstitialAd(activity)
        }

        fun showAppOpenAd(activity: Activity, callback: FullScreenContentCallback) {
            val ad = appOpenAd
            if (ad != null && ad.isLoaded) {
                ad.setFullScreenContentCallback(callback)
                ad.show()
            } else {
                // Called synchronously, so the caller's failure handling runs before showAppOpenAd
                // returns.
                callback.onAdFailedToShowFullScreenContent(AdError(0, "No app open ad is ready.", "app"))
            }
        }
    }

    companion object {
        /**
         * Null until onCreate runs, which happens before any activity is created.
         */
        var appOpenAdHelper: AppOpenAdHelper? = null
    }
}
