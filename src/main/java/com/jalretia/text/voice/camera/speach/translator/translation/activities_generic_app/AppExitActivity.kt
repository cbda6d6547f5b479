/*
 * Asks whether to leave the app and shows a native ad while it waits. Exit closes this screen and
 * the rest of its task. The "no" button and the back key both reopen the landing screen and close
 * this one.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.billing.AdUtils
import app.billing.LanguageHelper

class AppExitActivity : AppCompatActivity() {
    private fun initViews() {
        AdUtils.loadNativeAd(this, findViewById<FrameLayout>(ViewIds.nativeAd))
        findViewById<CardView>(ViewIds.exitBtn).setOnClickListener {
            finish()
            // Also finishes every activity beneath this one in the task, so the app leaves the
            // screen entirely.
            finishAffinity()
        }
        findViewById<CardView>(ViewIds.noBtn).setOnClickListener {
           backToMainActivity()
        }
    }
    /**
     * Back does not exit the app here; it acts the same as the "no" button.
     */
    override fun onBackPressed() {
        backToMainActivity()
    }
    private fun backToMainActivity() {
        val intent = Intent(this, AppLandingActivity::class.java)
        startActivity(intent)
        // Removes this screen so it does not stay in the back stack under the new landing screen.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_exit)
        initViews()
    }
}
