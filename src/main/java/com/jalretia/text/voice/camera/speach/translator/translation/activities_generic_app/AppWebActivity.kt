/*
 * Shows the page whose URL is stored in R.string.privacy_policy in a WebView with JavaScript, DOM
 * storage and built-in zoom enabled. ProgressWebViewClient shows progressBar while each page loads
 * and hides it when the page finishes. The back icon behaves like the system back key.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.billing.LanguageHelper
import kotlinx.android.synthetic.main.activity_app_web.*

class AppWebActivity : AppCompatActivity() {

    // Declared inner so its callbacks can reach the activity's progressBar; each started page
    // shows it and each finished page hides it.
    inner class ProgressWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
        }
    }

    private fun initViews() {
        ivBackIcon.setOnClickListener {
            onBackPressed()
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.builtInZoomControls = true
        try {
            // A failure here is swallowed and leaves an empty WebView with no error message.
            webView.loadUrl(getString(R.string.privacy_policy))
        } catch (e: Exception) {
        }
        webView.webViewClient = ProgressWebViewClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_web)
        initViews()
    }
}
