/*
 * Shows one voice translation bookmark received in the intent under "BookmarkModel". For both the
 * original and the translated side, it offers speech, a share sheet and a clipboard copy. onCreate
 * sets the language, inflates the layout and copies the model's fields into the screen. It routes
 * every button to onClick, then loads a small banner. Speech acts as a toggle: while a request is
 * active, a tap stops it; otherwise a worker thread streams spoken audio over the network into a
 * MediaPlayer. The player field is touched by that thread, by the UI and by onDestroy, and each
 * swap or release happens under the activity's own lock.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_voice_translation

import android.content.Context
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
import app.common.models.VoiceBookmarkModel

/**
 * The activity is its own click listener, so all buttons reach the single onClick, which branches
 * on the view id.
 */
class VoiceBookmarkViewActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var cm: ClipboardManager
    private var bookMarkModelReceived: VoiceBookmarkModel? = null
    /**
     * Set when a speech request starts. It is cleared on completion, on a player error, on a setup
     * failure, or when a second tap stops playback.
     */
    private var isPlayerWorking = false
    private var textToSpeechMediaPlayer: MediaPlayer? = null
    /**
     * These defaults stay in effect only when the intent carries no model; otherwise
     * initializeActivityViews overwrites all of them.
     */
    private var myFirstTtsCode = "en"
    private var mySecondTtsCode = "af-ZA"
    private var modelId: Long = 2
    private var originString = "Text"
    private var destinationString = "Text"
    private var originTextLanguage = "English"
    private var destinationTextLanguage = "Africa"


    /**
     * The language argument is sent as the tl query value. For example, a tap on the destination
     * speaker sends destinationString with mySecondTtsCode.
     */
    private fun txtToSpeechConversion(text: String, language: String) {
        try {
            // A second tap during playback or loading only stops and frees the player. It does not
            // start new speech, so the user must tap again to replay.
            if (isPlayerWorking) {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                isPlayerWorking = false
            } else {
                if (NetworkUtils.isInternetAvailable(this)) {
                    isPlayerWorking = true
                    // Network access and the blocking prepare() run off the main thread.
                    Thread {
                        // Percent-encode the text so it stays a single query parameter
                        val textToSpeechText = Uri.encode(text)
                        val queryBuilder = StringBuilder()
                        // For example, "hi there" becomes "&q=hi%20there".
                        queryBuilder.append("&q=")
                        queryBuilder.append(textToSpeechText)
                        val textToSpeechQuery = queryBuilder.toString()
                        val textToSpeechUrl =
                            "https://translate.google.com/translate_tts?ie=UTF-8" + textToSpeechQuery + "&tl=" + language + "&client=tw-ob"
                        // Any earlier player is released first so that only one MediaPlayer holds
                        // the stream at a time. Both happen under the screen's lock, and a screen
                        // already destroyed frees the new player at once.
                        val player = MediaPlayer()
                        synchronized(this@VoiceBookmarkViewActivity) {
                            releaseTtsMediaPlayer()
                            if (isDestroyed) player.release() else textToSpeechMediaPlayer = player
                        }
                        try {
                            player.setDataSource(
                                this,
                                Uri.parse(textToSpeechUrl)
                            )
                            player.setOnPreparedListener { mp -> mp.start() }
                            player.setOnCompletionListener { isPlayerWorking = false }
                            // Returning false tells MediaPlayer the error was not handled, which
                            // leads it to call the completion listener as well.
                            player.setOnErrorListener { _, _, _ ->
                                isPlayerWorking = false
                                false
                            }
                            player.prepare()
                        } catch (e: Exception) {
                            // Clearing the flag here means the next tap starts a new request
                            // rather than being taken as a stop.
                            isPlayerWorking = false
                            e.printStackTrace()
                        }
                    }.start()
                } else {
                    // Without a connection nothing is started, and the toast tells the user why.
                    isPlayerWorking = false
                    Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // Any exception while starting, such as a failed toast or thread creation, leaves the
            // screen ready for another attempt.
            isPlayerWorking = false
        }

    }

    private fun initSmallBannerAd() {
        val bannerContainer: LinearLayout = findViewById(R.id.bannerContainer)
        AdUtils.loadSmallBannerAd(this, bannerContainer)
    }

    private fun initializeActivityViews() {
        // If the extra is missing, the let block is skipped. The defaults then stay, and the text
        // views keep their layout content.
        bookMarkModelReceived = intent.getParcelableExtra("BookmarkModel")
        bookMarkModelReceived?.let {
            modelId = it.id
            originString = it.originText
            destinationString = it.destinationText
            myFirstTtsCode = it.originTtsCode
            mySecondTtsCode = it.destinationTtsCode
            originTextLanguage = it.originFlagName
            destinationTextLanguage = it.destinationFlagName

            findViewById<TextView>(ViewIds.tvOriginLanguage).text = originTextLanguage
            findViewById<TextView>(ViewIds.tvOriginText).text = originString
            findViewById<TextView>(ViewIds.tvDestinationLanguage).text = destinationTextLanguage
            findViewById<TextView>(ViewIds.tvDestinationText).text = destinationString
        }

        findViewById<ImageView>(ViewIds.ivBackIcon).run {
            setOnClickListener(this@VoiceBookmarkViewActivity)
        }

        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Starts with an idle player, so the field is non-null. The first speech request releases
        // it before installing its own.
        textToSpeechMediaPlayer = MediaPlayer()

        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
    }

    @Synchronized
    private fun releaseTtsMediaPlayer() {
        try {
            // The null check makes repeated calls harmless. For example, onDestroy after a stop
            // tap finds nothing to free.
            if (textToSpeechMediaPlayer != null) {
                val mediaPlayerObj: MediaPlayer = textToSpeechMediaPlayer!!
                if (mediaPlayerObj.isPlaying) {
                    mediaPlayerObj.stop()
                }
                // Any exception from stop, reset or release is swallowed, so cleanup never
                // interrupts onDestroy or a tap.
                mediaPlayerObj.reset()
                mediaPlayerObj.release()
                textToSpeechMediaPlayer = null
            }
        } catch (_: Exception) {
        }
    }

    override fun onClick(view: View?) {
        // Listeners are attached through ViewIds, but matching uses R.id. Each branch fires only
        // while those ids are equal.
        return when (view?.id) {
            R.id.ivBackIcon -> {
                onBackPressed()
            }

            R.id.ivOriginLanguage -> {
                txtToSpeechConversion(originString, myFirstTtsCode)
            }

            R.id.ivOriginShare -> {
                try {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_TITLE, "Original Text")
                        // For English text "Hello", the shared body is "English  Text:\nHello",
                        // with two spaces before "Text".
                        putExtra(Intent.EXTRA_TEXT, "$originTextLanguage  Text:\n$originString")
                        type = "text/plain"
                    }
                    // The surrounding catch discards failures such as no app being able to handle
                    // ACTION_SEND.
                    this.startActivity(intent)
                } catch (e: Exception) {
                }
            }
            R.id.ivOriginCopy -> {
                // Replaces the clipboard content with the original text only. Language labels are
                // not included, unlike in the share text.
                cm.text = originString
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
                    .show()
            }

            R.id.ivDestinationLanguage -> {
                txtToSpeechConversion(destinationString, mySecondTtsCode)
            }

            R.id.ivDestinationShare -> {
                try {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_TITLE, "Translated Text")
                        putExtra(
                            Intent.EXTRA_TEXT,
                            destinationTextLanguage + "  Text:\n" + destinationString
                        )
                        type = "text/plain"
                    }
                    this.startActivity(intent)
                } catch (e: Exception) {
                }
            }
            R.id.ivDestinationCopy -> {
                cm.text = destinationString
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
                    .show()
            }
            else -> {}
        }
    }

    /**
     * The bookmark content is set up before the banner request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_voice_bookmark_view)
        initializeActivityViews()
        initSmallBannerAd()
    }

    override fun onDestroy() {
        // Releasing before super stops any ongoing audio when the screen is destroyed. Later calls
        // are no-ops because the field ends up null.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
