package app.billing

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the app language chosen in AppLocalePreferenceActivity ("TRANS_APP_LANGUAGE" in
 * "LANGPREFS"); each screen calls it before setContentView. With no choice saved the device
 * language stays.
 */
object LanguageHelper {
    @JvmStatic
    fun setDefaultLanguageForApp(context: Context) {
        val languageCode = context.getSharedPreferences("LANGPREFS", Context.MODE_PRIVATE)
            .getString("TRANS_APP_LANGUAGE", null) ?: return
        // Locale.setDefault changes the default for the whole process, so date and number
        // formatting change as well.
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        // Copying the current configuration keeps every other setting and changes only the locale.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
