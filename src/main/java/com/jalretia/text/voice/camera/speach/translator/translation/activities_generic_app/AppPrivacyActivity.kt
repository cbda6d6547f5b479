/*
 * Shows a privacy agreement screen until the user agrees once. The "PrefsFirst" flag in the
 * "Prefs" preferences defaults to true, becomes false when the agree card is tapped, and while it
 * is false the screen goes straight to AppLandingActivity. The policy link opens AppWebActivity on
 * top without closing this screen.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.billing.LanguageHelper

class AppPrivacyActivity : AppCompatActivity() {
    private var isFirst = true
    private lateinit var prefs: SharedPreferences

    private fun initPrivacyViews() {
        prefs = this.getSharedPreferences("Prefs", MODE_PRIVATE)
        isFirst = prefs.getBoolean("PrefsFirst", true)

        // Skip this screen once the user has already agreed
        if (!isFirst) {
            // moveToMainAppActivity returns normally, so the listeners below are still wired on a
            // screen that is finishing.
            moveToMainAppActivity()
        }

        findViewById<CardView>(ViewIds.cvAgree).setOnClickListener {
            // The flag is written before navigating, so the next launch skips this screen.
            prefs.edit().putBoolean("PrefsFirst", false).apply()
            moveToMainAppActivity()
        }

        findViewById<TextView>(ViewIds.tvPrivacyPolicy).setOnClickListener {
            val intent = Intent(this@AppPrivacyActivity, AppWebActivity::class.java)
            startActivity(intent)
        }
    }

    private fun moveToMainAppActivity() {
        startActivity(Intent(this, AppLandingActivity::class.java))
        // finish removes this screen, so back from AppLandingActivity does not return to it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)

        setContentView(R.layout.activity_app_privacy)
        initPrivacyViews()
    }
}
