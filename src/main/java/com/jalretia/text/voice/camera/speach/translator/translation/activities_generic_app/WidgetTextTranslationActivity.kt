/*
 * Shows the text passed in the Model extra and, on a worker thread, fills in its translation into
 * the saved second language, naming that language from the flag catalog. The translation client is
 * built from the raw credentials resource and TranslationEndpoint's host on every call, with only
 * a target language set.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.billing.FlagCatalog
import app.billing.LanguageHelper
import app.network.TranslationEndpoint
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.jalretia.text.voice.camera.speach.translator.translation.R

/**
 * Opened by the floating voice widget with the spoken text (String extra "Model"): translates it
 * into the second language (MY_PREFS SECOND_LANG_CODE) and shows both texts. The service detects
 * the source language.
 */
class WidgetTextTranslationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_widget_text_translation)
        findViewById<View>(R.id.ivBackIcon).setOnClickListener { finish() }
        // A missing extra becomes an empty string, which is still sent for translation.
        val text = intent.getStringExtra("Model") ?: ""
        // Falls back to af when no second language was saved; the !! holds because a non-null
        // default is given.
        val targetCode = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("SECOND_LANG_CODE", "af")!!
        findViewById<TextView>(R.id.tvOriginText).text = text
        // Shows the catalog's name for the code, or the bare code when no catalog entry has that
        // flagCode.
        findViewById<TextView>(R.id.tvDestinationLanguage).text =
            FlagCatalog.fillAllFlags().firstOrNull { it.flagCode == targetCode }?.flagName ?: targetCode
        // The call waits on the network, so it runs on a worker thread.
        Thread {
            val translated = translate(text, targetCode)
            // Sets the view back on the UI thread; on failure translate returns an empty string,
            // so the destination view is cleared.
            runOnUiThread { findViewById<TextView>(R.id.tvDestinationText).text = translated }
        }.start()
    }

    /**
     * Runs on the worker thread. Any exception, from reading the credentials to the network call,
     * is caught, reported by a toast posted to the UI thread, and turned into an empty result.
     */
    private fun translate(text: String, targetCode: String): String {
        try {
            // use closes the credentials stream whether the call returns or throws.
            resources.openRawResource(R.raw.credentials_file).use { `is` ->
                val translateOptions = TranslateOptions.newBuilder().setCredentials(GoogleCredentials.fromStream(`is`))
                        .setHost(TranslationEndpoint.host(this)).build()
                return translateOptions.service.translate(text, Translate.TranslateOption.targetLanguage(targetCode)).translatedText
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread { Toast.makeText(this, getString(R.string.cannot_get_language_code), Toast.LENGTH_SHORT).show() }
            return ""
        }
    }
}
