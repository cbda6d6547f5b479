package app.network

import android.content.Context
import com.jalretia.text.voice.camera.speach.translator.translation.R

/**
 * Where Google Cloud Translation is reached: the host for TranslateOptions.Builder.setHost.
 * The Java system property "translator.endpoint" wins when set (the start command and the tests
 * point it at the local stand-in server); otherwise the string resource names the real service.
 */
object TranslationEndpoint {

    @JvmStatic
    fun host(context: Context): String {
        val configured = System.getProperty("translator.endpoint")
        // A property that is empty or only spaces counts as unset, and the string resource is used
        // instead.
        return if (!configured.isNullOrBlank()) configured else context.getString(R.string.translation_endpoint)
    }
}
