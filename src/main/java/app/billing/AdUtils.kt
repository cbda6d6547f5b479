/*
 * Wraps Google Mobile Ads for the screens. One call loads an interstitial that a screen keeps and
 * later passes to showAdBeforeNewActivity. Two other calls fill a layout with a banner or a
 * medium-rectangle ad through one private loader. Each load method builds a new BillingManager and
 * asks it again, so nothing about the user's ad status is cached here. Opening the next screen
 * never waits on an ad: it starts when the ad closes, when the ad fails to show, or at once when
 * no ad is loaded.
 */
package app.billing

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.InterstitialAd
import com.jalretia.text.voice.camera.speach.translator.translation.R

/**
 * Loads and shows the app's ads. A premium user (BillingManager.shouldGiveAds() false) gets none:
 * nothing is loaded and ad containers are hidden.
 */
object AdUtils {

    @JvmStatic
    fun loadInnerInterstitialAd(activity: Activity): InterstitialAd? {
        // The check runs before any ad object is made. An ad-free user gets null, and
        // showAdBeforeNewActivity then opens the screen directly.
        if (!BillingManager(activity).shouldGiveAds()) {
            return null
        }
        val interstitialAd = InterstitialAd(activity)
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit))
        // Loading is asynchronous, so the returned ad is usually not ready yet. That is why
        // showAdBeforeNewActivity tests isLoaded instead of assuming it.
        interstitialAd.loadAd(AdRequest.Builder().build())
        return interstitialAd
    }

    /** Shows the ad when one is ready and opens the next screen once it is gone; else at once. */
    @JvmStatic
    fun showAdBeforeNewActivity(activity: Activity, interstitialAd: InterstitialAd?, intent: Intent) {
        if (interstitialAd != null && interstitialAd.isLoaded) {
            // Both dismissal and a show failure start the same intent, so the user reaches the
            // next screen whatever happens to the ad.
            interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    activity.startActivity(intent)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    activity.startActivity(intent)
                }
            })
            interstitialAd.show()
        } else {
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    fun loadSmallBannerAd(activity: Activity, container: LinearLayout) {
        // BANNER is the standard 320x50 dp ad size.
        loadAdView(activity, container, AdSize.BANNER, R.string.banner_ad_unit)
    }

    @JvmStatic
    fun loadNativeAd(activity: Activity, container: FrameLayout) {
        // Fills the frame with a 300x250 dp medium-rectangle AdView that uses the native_ad_unit
        // id.
        loadAdView(activity, container, AdSize.MEDIUM_RECTANGLE, R.string.native_ad_unit)
    }

    private fun loadAdView(activity: Activity, container: ViewGroup, size: AdSize, unit: Int) {
        // GONE, unlike INVISIBLE, also frees the container's layout space.
        if (!BillingManager(activity).shouldGiveAds()) {
            container.visibility = View.GONE
            return
        }
        val adView = AdView(activity)
        adView.setAdSize(size)
        adView.setAdUnitId(activity.getString(unit))
        adView.setAdListener(object : AdListener() {
            // A failed load hides the container too, so an empty slot takes no room.
            override fun onAdFailedToLoad(adError: AdError) {
                container.visibility = View.GONE
            }
        })
        // Clearing first means a repeated call on the same container replaces the earlier ad
        // instead of adding a second AdView.
        container.removeAllViews()
        container.addView(adView)
        // The request is sent only once the view is attached and has its size and unit id.
        adView.loadAd(AdRequest.Builder().build())
    }
}
