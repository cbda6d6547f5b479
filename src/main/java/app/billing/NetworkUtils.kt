/*
 * Provides a connectivity check and the outgoing intents behind the settings actions. Store links
 * go through openStore. It tries the store app's market: scheme first and falls back to the web
 * store address in STORE_WEB, using the same path. Share and feedback wrap their intents in a
 * chooser titled with the app name, and the privacy policy opens in whatever app handles that URL.
 */
package app.billing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.jalretia.text.voice.camera.speach.translator.translation.R

/** The network check and the store, share, browser and mail intents of the settings screen. */
object NetworkUtils {

    @JvmStatic
    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null and the safe call yields false.
        // "Connected" means the link is up, not that any server answers.
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun rateTranslatorApp(activity: Activity) {
        // For package x.y the path is details?id=x.y, which is this app's own store page.
        openStore(activity, "details?id=" + activity.packageName)
    }

    @JvmStatic
    fun moreAccountApps(context: Context) {
        // Uri.encode escapes spaces and symbols, so an app name such as "My App" becomes My%20App
        // in the publisher search.
        openStore(context, "search?q=pub:" + Uri.encode(context.getString(R.string.app_name)))
    }

    @JvmStatic
    fun shareToFriend(context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
        // The shared text is the web store link, so receivers without the store app can still open
        // it.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_WEB + "details?id=" + context.packageName)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)))
    }

    @JvmStatic
    fun privacyTranslatorApp(context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy)))
        )
    }

    @JvmStatic
    fun feedbackApp(message: String, context: Context) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps, with the feedback
        // address as recipient.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, message)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)))
    }

    private const val STORE_WEB = "https://play.google.com/store/apps/"

    private fun openStore(context: Context, path: String) {
        try {
            // The market: scheme needs the store app. Without it, startActivity throws
            // ActivityNotFoundException and the web address is used instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$path")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + path)))
        }
    }
}
