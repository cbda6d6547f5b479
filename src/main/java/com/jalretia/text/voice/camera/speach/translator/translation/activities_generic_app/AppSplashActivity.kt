/*
 * Shows a splash screen that starts loading an app-open ad when BillingManager says ads are due,
 * plays two bounce animations, and moves on to AppPrivacyActivity after a 6 s delay. The move runs
 * through moveToPrivacyAppActivity. If TranslatorApplication holds an appOpenAdHelper, navigation
 * is left to that ad's callbacks; otherwise AppPrivacyActivity starts directly. The Handler and
 * Runnable fields tie the delay to onResume and onPause.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.billing.BillingManager
import app.billing.LanguageHelper
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorApplication

class AppSplashActivity : AppCompatActivity() {

    /**
     * The ad load is only requested when shouldGiveAds is true and the shared helper is not null;
     * a load exception is printed and ignored, and the splash still runs.
     */
    private fun initViews() {
        val billingManager = BillingManager(this)
        val isAds = billingManager.shouldGiveAds()
        if (isAds) {
            try {
                TranslatorApplication.appOpenAdHelper?.loadAppOpenStartAd(this)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }

        val ivSplash: ImageView = findViewById(R.id.ivSplash)
        val tvAppName: TextView = findViewById(R.id.tvAppName)
        // repeat(2) adds two repeats to the first play, so the icon bounces for 3 × 2000 ms = 6000
        // ms, the same length as the delay posted in onResume.
        YoYo.with(Techniques.BounceInDown).repeat(2).duration(2000).playOn(ivSplash)
        YoYo.with(Techniques.BounceInUp).repeat(0).duration(1500).playOn(tvAppName)
    }

    private fun moveToPrivacyAppActivity() {
        // When the helper exists, this screen only leaves from the dismissed or failed-to-show
        // callbacks; the shown callback only logs.
        if (TranslatorApplication.appOpenAdHelper != null) {
            TranslatorApplication.appOpenAdHelper!!.showAppOpenAd(
                this, object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        // Dismissal and failure both lead to the same screen and finish the
                        // splash, so the user reaches AppPrivacyActivity whether or not the ad was
                        // seen.
                        val intentStart = Intent(this@AppSplashActivity, AppPrivacyActivity::class.java)
                        startActivity(intentStart)
                        finish()
                        Log.d(
                            "SplashManagerLogs",
                            "Splash onAdDismissedFullScreenContent"
                        )
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        super.onAdFailedToShowFullScreenContent(adError)
                        val intentStart = Intent(this@AppSplashActivity, AppPrivacyActivity::class.java)
                        startActivity(intentStart)
                        finish()
                        Log.d(
                            "SplashManagerLogs",
                            "Splash onAdFailedToShowFullScreenContent"
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        Log.d(
                            "SplashManagerLogs",
                            "Splash onAdShowedFullScreenContent"
                        )
                    }
                }
            )
        } else {
            startActivity(Intent(this, AppPrivacyActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_splash)
        initViews()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. The same
     * Runnable instance must be posted and removed, because removeCallbacks only finds the exact
     * object that was posted.
     */
    private val splashHandler = Handler()
    private val moveOn = Runnable { moveToPrivacyAppActivity() }

    /**
     * The 6 s delay gives the ad time to load; it starts again on every resume, and a pause
     * cancels it, so the splash moves on only while it is shown.
     */
    override fun onResume() {
        super.onResume()
        splashHandler.postDelayed(moveOn, 6000L)
    }

    /**
     * Removing the callback on pause stops the splash from navigating while it is in the
     * background.
     */
    override fun onPause() {
        splashHandler.removeCallbacks(moveOn)
        super.onPause()
    }

}
