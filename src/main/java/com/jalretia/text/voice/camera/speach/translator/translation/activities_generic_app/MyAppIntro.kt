/*
 * Runs a seven-slide AppIntro walkthrough of the app's translation modes, the premium version and
 * a rating request. It loads an interstitial ad in onCreate and keeps it in a field. Done hands
 * that ad and an intent for AppSettingActivity to AdUtils. Skip opens the same screen directly
 * without any ad. Both paths finish the intro.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment
import com.google.android.gms.ads.InterstitialAd
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.billing.AdUtils

class MyAppIntro : AppIntro() {

    /**
     * Filled once in onCreate, before the slides are added, and passed as is to AdUtils in
     * onDonePressed; it is nullable, so AdUtils receives null if nothing was assigned.
     */
    private var adMobInterstitialAd: InterstitialAd? = null
    private var adDisplayCounter = 0

    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }

    /**
     * super.onCreate runs first because AppIntro sets up its pager there, and addSlide needs that
     * set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initInterstitialAd()

        // Slides appear in the order of these addSlide calls; each one uses the primary color with
        // white title and description text.
        addSlide(
            AppIntroFragment.newInstance(
                title = getString(
                    R.string.text_translation
                ), description = (getString(R.string.intro_des_txt_trans)),
                imageDrawable = R.drawable.ic_text_tot,
                backgroundColor = this.resources.getColor(R.color.colorPrimary),
                titleColor = Color.WHITE,
                descriptionColor = Color.WHITE
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(
                    R.string.voice_translation
                ), description = (getString(R.string.intro_des_voice_trans)),
                imageDrawable = R.drawable.ic_voice_tot,
                backgroundColor = this.resources.getColor(R.color.colorPrimary),
                titleColor = Color.WHITE,
                descriptionColor = Color.WHITE
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(
                    R.string.camera_translation
                ), description = (getString(R.string.intro_des_camera_trans)),
                imageDrawable = R.drawable.ic_camera_tot,
                backgroundColor = this.resources.getColor(R.color.colorPrimary),
                titleColor = Color.WHITE,
                descriptionColor = Color.WHITE
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(
                    R.string.voice_chat_translation_activity
                ), description = getString(R.string.intro_des_chat_trans),
                imageDrawable = R.drawable.ic_chat_tot,
                backgroundColor = this.resources.getColor(R.color.colorPrimary),
                titleColor = Color.WHITE,
                descriptionColor = Color.WHITE
            )
        )

        addSlide(
            AppIntroFragment.newInstance(
                title = getString(
                    R.string.widget_translation
                ), description = getString(R.string.intro_des_widget_trans),
                imageDrawable = R.drawable.ic_tap_on_tot,
                backgroundColor = this.resources.getColor(R.color.colorPrimary),
                titleColor = Color.WHITE,
                descriptionColor = Color.WHITE
            )
        )

        // Joins three strings with blank lines between them, so the premium slide shows three
        // separate paragraphs.
        addSlide(
            AppIntroFragment.newInstance(
                title = getString(
                    R.string.main_premium_version
                ), description = getString(R.string.free_ad_version) + "\n\n" + getString(R.string.unlimited_translation) + "\n\n" + getString(R.string.unlock_all_features),
                imageDrawable = R.drawable.ic_premium_tot,
                backgroundColor = this.resources.getColor(R.color.colorPrimary),
                titleColor = Color.WHITE,
                descriptionColor = Color.WHITE
            )
        )

        // The rating slide is the last one, so Done is pressed from here.
        addSlide(
            AppIntroFragment.newInstance(
                title = getString(
                    R.string.rate_this_app
                ), description = (getString(R.string.help_us_with_a_5_star_rating)),
                imageDrawable = R.drawable.ic_rate_tot,
                backgroundColor = this.resources.getColor(R.color.colorPrimary),
                titleColor = Color.WHITE,
                descriptionColor = Color.WHITE
            )
        )

        // Both flags are set after the slides are added; the locked system back button leaves
        // moving between slides to the intro's own controls.
        isWizardMode = true
        isSystemBackButtonLocked = true
    }

    /**
     * finish is called right after the intent is handed to AdUtils, so the intro is closed
     * whatever AdUtils does with the ad and the intent.
     */
    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        val intentStart = Intent(this@MyAppIntro, AppSettingActivity::class.java)
        AdUtils.showAdBeforeNewActivity(
                this, adMobInterstitialAd, intentStart
        )
        finish()
    }

    /**
     * Skip leads to the same settings screen as Done but never shows the interstitial.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        val intentStart = Intent(this@MyAppIntro, AppSettingActivity::class.java)
        startActivity(intentStart)
        finish()
    }

}
