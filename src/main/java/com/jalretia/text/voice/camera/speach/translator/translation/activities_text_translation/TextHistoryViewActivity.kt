/*
 * Shows one saved translation, received as the "HistoryModel" parcelable extra, and lets the user
 * hear, share or copy either side through a single onClick dispatcher. Speech goes through
 * txtToSpeechConversion, which streams audio for the text from an online TTS URL into a
 * MediaPlayer that is built on a worker thread. The player field and isPlayerWorking are shared by
 * the UI thread, that worker and the player callbacks. releaseTtsMediaPlayer and the worker's
 * hand-off both lock on the activity, and onDestroy releases the player as the screen goes away.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_text_translation

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.ClipboardManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import app.common.models.TextHistoryModel

class TextHistoryViewActivity : AppCompatActivity(), View.OnClickListener {

    private var historyModelReceived: TextHistoryModel? = null
    private var modelId: Long = 2
    private var originString = "Text"
    private var destinationString = "Text"
    private var textToSpeechMediaPlayer: MediaPlayer? = null
    private lateinit var cm: ClipboardManager
    /**
     * True from the moment a speech request is accepted until playback completes, errors, throws,
     * or is stopped by a second tap.
     */
    private var isPlayerWorking = false
    /**
     * These four defaults stay in use only when the intent carries no model.
     */
    private var myFirstTtsCode = "en"
    private var mySecondTtsCode = "af-ZA"
    private var originTextLanguage = "English"
    private var destinationTextLanguage = "Africa"

    private fun txtToSpeechConversion(textToSpeak: String, ttsCode: String) {
        try {
            // A tap while speech is pending or playing acts as a stop. It shows the wait toast,
            // releases the player and clears the flag without starting new speech, so the next tap
            // starts over.
            if (isPlayerWorking) {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                isPlayerWorking = false
                return
            }
            // When offline, the method returns before any thread or player is created, and the
            // flag stays false.
            if (!NetworkUtils.isInternetAvailable(this@TextHistoryViewActivity)) {
                isPlayerWorking = false

                Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
                return
            }
            // The flag is set before the worker starts, so a quick second tap already reaches the
            // stop branch above.
            isPlayerWorking = true

            // Streams the spoken text from the online TTS endpoint off the main thread
            val myThreadHandle = Thread {
                // The text is URL-encoded before it is placed in the query.
                var querySpecific = Uri.encode(textToSpeak)
                // For example, the text "good day" encodes to "good%20day", giving
                // "&q=good%20day". With ttsCode "en", the URL then ends in "&tl=en&client=tw-ob".
                querySpecific = "&q=$querySpecific"
                // Any previous player is released before a new one is built, so only one
                // MediaPlayer is held at a time. Both happen under the screen's lock, and a screen
                // already destroyed frees the new player at once.
                val player = MediaPlayer()
                synchronized(this@TextHistoryViewActivity) {
                    releaseTtsMediaPlayer()
                    if (isDestroyed) player.release() else textToSpeechMediaPlayer = player
                }
                try {
                    val dataUrl =
                        "https://translate.google.com/translate_tts?ie=UTF-8" + querySpecific + "&tl=" + ttsCode + "&client=tw-ob"
                    val dataUri = Uri.parse(dataUrl)
                    player.setDataSource(
                        this@TextHistoryViewActivity,
                        dataUri
                    )
                    // Starting playback is left to this listener, so audio begins only once the
                    // stream has been prepared.
                    player.setOnPreparedListener { textToSpeechMediaPlayerInner ->
                        textToSpeechMediaPlayerInner.start()
                    }
                    player.setOnCompletionListener {
                        isPlayerWorking = false
                    }
                    // Returning false marks the error as unhandled, so the completion listener may
                    // also fire; both listeners only clear the flag.
                    player.setOnErrorListener { _, _, _ ->
                        isPlayerWorking = false
                        false
                    }
                    // prepare() is the blocking call here, and it waits on the network inside this
                    // worker.
                    player.prepare()
                } catch (e: Exception) {
                    isPlayerWorking = false
                    e.printStackTrace()
                }
            }
            myThreadHandle.start()
        } catch (e: Exception) {
            isPlayerWorking = false
        }
    }

    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {
        // Without the extra, the defaults above stay and the text views keep their layout text.
        // With the extra, each of the six string fields must be non-null, since each !! throws on
        // null and the screen fails to open.
        historyModelReceived = intent.getParcelableExtra("HistoryModel")
        if (historyModelReceived != null) {
            modelId = historyModelReceived!!.id
            originString = historyModelReceived!!.originText!!
            destinationString = historyModelReceived!!.destinationText!!
            myFirstTtsCode = historyModelReceived!!.originTtsCode!!
            mySecondTtsCode = historyModelReceived!!.destinationTtsCode!!
            originTextLanguage = historyModelReceived!!.originFlagName!!
            destinationTextLanguage = historyModelReceived!!.destinationFlagName!!
            val tvOriginLanguage = findViewById<TextView>(ViewIds.tvOriginLanguage)
            tvOriginLanguage.text = historyModelReceived!!.originFlagName
            val tvOriginText = findViewById<TextView>(ViewIds.tvOriginText)
            tvOriginText.text = originString
            val tvDestinationLanguage = findViewById<TextView>(ViewIds.tvDestinationLanguage)
            tvDestinationLanguage.text = historyModelReceived!!.destinationFlagName
            val tvDestinationText = findViewById<TextView>(ViewIds.tvDestinationText)
            tvDestinationText.text = destinationString
        }
        val ivBackIcon = findViewById<ImageView>(ViewIds.ivBackIcon)
        ivBackIcon.setOnClickListener(this)
        // cm is lateinit and the copy branches read it. It is assigned here during onCreate,
        // before any click can be delivered.
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        textToSpeechMediaPlayer = MediaPlayer()
        val ivOriginLanguage = findViewById<ImageView>(ViewIds.ivOriginLanguage)
        ivOriginLanguage.setOnClickListener(this)
        val ivOriginShare = findViewById<ImageView>(ViewIds.ivOriginShare)
        ivOriginShare.setOnClickListener(this)
        val ivOriginCopy = findViewById<ImageView>(ViewIds.ivOriginCopy)
        ivOriginCopy.setOnClickListener(this)
        val ivDestinationLanguage = findViewById<ImageView>(ViewIds.ivDestinationLanguage)
        ivDestinationLanguage.setOnClickListener(this)
        val ivDestinationShare = findViewById<ImageView>(ViewIds.ivDestinationShare)
        ivDestinationShare.setOnClickListener(this)
        val ivDestinationCopy = findViewById<ImageView>(ViewIds.ivDestinationCopy)
        ivDestinationCopy.setOnClickListener(this)
    }

    /**
     * Locks on the activity, the same monitor used by the worker's synchronized block, so a
     * release never interleaves with the worker storing a new player.
     */
    @Synchronized
    private fun releaseTtsMediaPlayer() {
        try {
            if (textToSpeechMediaPlayer != null) {
                // Stops the player only if it is playing, then resets and releases it and clears
                // the field. If any of these calls throws, the exception is swallowed and the
                // field keeps its old value.
                if (textToSpeechMediaPlayer!!.isPlaying) {
                    textToSpeechMediaPlayer!!.stop()
                }
                textToSpeechMediaPlayer!!.reset()
                textToSpeechMediaPlayer!!.release()
                textToSpeechMediaPlayer = null
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBackIcon -> onBackPressed()

            R.id.ivOriginLanguage -> {
                txtToSpeechConversion(originString, myFirstTtsCode)
            }
            R.id.ivOriginShare -> try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Original Text")
                // For example, language "English" with text "Hello" is shared as "English  Text:"
                // (with two spaces before Text), followed by a newline and "Hello".
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "$originTextLanguage  Text:\n$originString"
                )
                shareIntent.type = "text/plain"
                // If starting the send intent throws, for example because no app accepts
                // text/plain, the exception is caught and ignored.
                startActivity(shareIntent)
            } catch (ignored: Exception) {
            }

            R.id.ivOriginCopy -> {

                // Copies the plain source text to the clipboard and confirms with a toast. The
                // destination copy below does the same for the translation.
                cm.text = originString
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
                    .show()
            }
            R.id.ivDestinationLanguage -> {
                txtToSpeechConversion(destinationString, mySecondTtsCode)
            }
            R.id.ivDestinationShare -> {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "$destinationTextLanguage  Text:\n$destinationString"
                    )
                    shareIntent.type = "text/plain"
                    startActivity(shareIntent)
                } catch (ignored: Exception) {
                }
            }
            R.id.ivDestinationCopy -> {
                cm.text = destinationString
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_text_history_view)
        initializeActivityViews()
        initSmallBannerAd()
    }

    /**
     * Frees any stored player. A worker that reaches its synchronized block once the activity
     * reports isDestroyed releases its new player instead of storing it.
     */
    override fun onDestroy() {
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
