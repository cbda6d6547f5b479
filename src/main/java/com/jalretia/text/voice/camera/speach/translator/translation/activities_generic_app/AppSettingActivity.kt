/*
 * Runs a settings screen that keeps two stored switches, for history and for the floating widget,
 * and sends every other tap to the rating, sharing, more-apps, privacy, feedback, language or help
 * action. The activity itself receives every click through onClick. The two boolean fields copy
 * the "MY_PREFS" values and the checkboxes, and onResume reloads them each time the screen
 * returns. Turning the widget on goes through initWidgetPermissions, which on API 23 and later may
 * send the user to the overlay settings screen and finish in onActivityResult. Turning it off
 * writes false and stops VoiceTranslationWidgetService at once.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.app_service.VoiceTranslationWidgetService
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import kotlinx.android.synthetic.main.activity_app_setting.*

class AppSettingActivity : AppCompatActivity(), View.OnClickListener {
    // lateinit and assigned in initSettingsViews, so initSettingsViews must run in onCreate before
    // onResume or any click reads it; otherwise Kotlin throws
    // UninitializedPropertyAccessException.
    private lateinit var sharedPrefSettings: SharedPreferences
    // In-memory copies of the stored flags that decide which way the next tap toggles; onResume
    // overwrites both, so a value written by another screen shows up when this one returns.
    private var historyBoolean: Boolean = false
    private var widgetBoolean: Boolean = false

    // Each view registered here reaches the single onClick dispatcher, so a view id with no
    // matching branch there would take taps and do nothing.
    private fun initSettingsViews() {
        sharedPrefSettings = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        ivBackIcon.setOnClickListener(this)
        historyLayout.setOnClickListener(this)
        widgetLayout.setOnClickListener(this)
        rateLayout.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        moreLayout.setOnClickListener(this)
        privacyLayout.setOnClickListener(this)
        feedbackBtn.setOnClickListener(this)
        languageLayout.setOnClickListener(this)
        helpLayout.setOnClickListener(this)
    }

    // Turns the widget on through one of three paths: below API 23 at once, on API 23 or later at
    // once if the overlay permission is already granted, otherwise through a dialog that sends the
    // user to the system screen.
    private fun initWidgetPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the application has draw over other apps permission or not?
            // This permission is by default available below API 23. From API 23 on
            // you have to ask for the permission in runtime.
            if (!Settings.canDrawOverlays(this)) {
                // An exception while building or showing the dialog is swallowed, which leaves the
                // widget off and the checkbox unchanged.
                try {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    with(builder) {
                        setTitle("Permission required for using this Feature.")
                        setMessage("You have to grant DRAW OVER OTHER APPS Permission to use this Widget.")
                        setIcon(R.mipmap.ic_launcher)
                        // Request code 6 must match the check in onActivityResult, or a granted
                        // permission would never turn the widget on.
                        setPositiveButton("Ok") { _, _ ->
                            //If the draw over permission is not available open the settings screen
                            //to grant the permission.
                            startActivityForResult(
                                Intent(
                                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:$packageName")
                                ), 6
                            )
                        }

                        // Declining only closes the dialog; widgetBoolean stays false, so the next
                        // tap on the row asks again.
                        setNegativeButton("Not now") { dialog, _ ->
                            dialog.cancel()
                        }
                    }
                    builder.show()
                } catch (e: Exception) {
                }
            } else {
                // Field, checkbox and stored key are set together so the reload in onResume gives
                // back the same state; these four steps are repeated in three places and have to
                // change together.
                widgetBoolean = true
                checkboxService.isChecked = true
                sharedPrefSettings.edit().putBoolean("TRANSLATOR_WIDGET_KEY", true).apply()
                startWidgetService()
            }
        } else {
            widgetBoolean = true
            checkboxService.isChecked = true
            sharedPrefSettings.edit().putBoolean("TRANSLATOR_WIDGET_KEY", true).apply()
            startWidgetService()
        }
    }

    // On API 26 and later the service is started with startForegroundService, which Android
    // expects to be followed by the service calling startForeground; older versions use
    // startService. Any exception is swallowed and the checkbox stays on.
    private fun startWidgetService() {
        try {
            val serviceIntent: Intent =
                Intent(this, VoiceTranslationWidgetService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
        } catch (e: Exception) {
        }
    }

    // Any exception is swallowed, so the stored flag can read false even when the stop call
    // failed.
    private fun stopWidgetService() {
        try {
            val serviceIntent: Intent =
                Intent(this, VoiceTranslationWidgetService::class.java)
            stopService(serviceIntent)
        } catch (e: Exception) {
        }
    }

    // The overlay settings screen returns no result, so code 6 enables the widget when the
    // permission is now granted; otherwise the widget stays off and the checkbox shows its stored
    // value on the next onResume.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check if the permission is granted or not.
        if ((requestCode == 6) && Settings.canDrawOverlays(this)) {
            widgetBoolean = true
            checkboxService.isChecked = true
            sharedPrefSettings.edit().putBoolean("TRANSLATOR_WIDGET_KEY", true).apply()
            startWidgetService()
        }
    }

    // Back always opens AppLandingActivity and finishes this screen instead of returning to
    // whatever opened it.
    override fun onBackPressed() {
        startActivity(Intent(this, AppLandingActivity::class.java))
        finish()
    }

    // A null view or an unknown id matches no branch and does nothing.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBackIcon -> {
                onBackPressed()
            }

            R.id.historyLayout -> {
                // Traced case: with no stored history key, onResume reads the default true, so the
                // first tap takes the else branch and stores false.
                if (!historyBoolean) {
                    historyBoolean = true
                    checkboxHistory.isChecked = true
                    sharedPrefSettings.edit().putBoolean("TRANSLATOR_HISTORY_KEY", true).apply()
                } else {
                    historyBoolean = false
                    checkboxHistory.isChecked = false
                    sharedPrefSettings.edit().putBoolean("TRANSLATOR_HISTORY_KEY", false).apply()
                }
            }
            // Turning on may wait for the permission round trip; turning off always takes effect
            // at once.
            R.id.widgetLayout -> {
                if (!widgetBoolean) {
                    initWidgetPermissions()
                } else {
                    widgetBoolean = false
                    checkboxService.isChecked = false
                    sharedPrefSettings.edit().putBoolean("TRANSLATOR_WIDGET_KEY", false).apply()
                    stopWidgetService()
                }
            }
            // finish removes this screen from the back stack, so this screen is not underneath the
            // language screen.
            R.id.languageLayout -> {
                startActivity(Intent(this, AppLocalePreferenceActivity::class.java))
                finish()
            }

            R.id.helpLayout -> {
                startActivity(Intent(this, MyAppIntro::class.java))
                finish()
            }

            R.id.rateLayout -> {
                NetworkUtils.rateTranslatorApp(this)
            }
            R.id.shareBtn -> {
                NetworkUtils.shareToFriend(this)
            }
            R.id.moreLayout -> {
                NetworkUtils.moreAccountApps(this)
            }
            R.id.privacyLayout -> {
                NetworkUtils.privacyTranslatorApp(this)
            }
            R.id.feedbackBtn -> {
                val feedbackMsg = "I've feedback for your app."
                NetworkUtils.feedbackApp(feedbackMsg, this)
            }
        }
    }

    // LanguageHelper runs before setContentView and before initSettingsViews; the preference
    // handle set there must exist before onResume follows.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_setting)
        initSettingsViews()
    }

    override fun onResume() {
        super.onResume()
        // The defaults differ: history counts as on when never stored, and the widget counts as
        // off.
        historyBoolean = sharedPrefSettings.getBoolean("TRANSLATOR_HISTORY_KEY", true)
        widgetBoolean = sharedPrefSettings.getBoolean("TRANSLATOR_WIDGET_KEY", false)
        checkboxHistory.isChecked = historyBoolean
        checkboxService.isChecked = widgetBoolean
    }
}
