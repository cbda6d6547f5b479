/*
 * Shows one saved camera translation passed in through the launching intent, with the original and
 * translated text and their language names, and lets the user hear, share or copy either side.
 * onCreate sets the app language, inflates the layout, copies the model's fields into this
 * screen's state and routes every button to onClick, which sends each tap to the speech, share or
 * copy action for that side. Speech is fetched on a background thread and played by the single
 * MediaPlayer held in textToSpeechMediaPlayer. isPlayerWorking marks a request in flight, and
 * releaseTtsMediaPlayer frees the player on a second tap and in onDestroy, under the same lock as
 * the worker's player swap.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_camera_translation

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

import com.jalretia.text.voice.camera.speach.translator.translation.R

import androidx.appcompat.app.AppCompatActivity

import app.common.ViewIds
import app.common.models.CameraHistoryModel
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.billing.NetworkUtils

class CameraHistoryViewActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Null until initializeActivityViews reads the intent extra; when the extra is absent, the
     * fields below keep their defaults and the text views keep their layout content.
     */
    private var historyModelReceived: CameraHistoryModel? = null
    /**
     * These codes go into the tl query parameter of the speech URL, one for the origin side and
     * one for the destination side.
     */
    private var myFirstTtsCode = "en"
    private var mySecondTtsCode = "af-ZA"
    private var modelId = 2L
    private var originString = "Text"
    private var destinationString = "Text"
    private var originTextLanguage = "English"
    private var destinationTextLanguage = "Africa"
    /**
     * True from the start of a speech request until playback completes, errors or fails to
     * prepare; while it is true, a tap stops playback instead of starting another request.
     */
    private var isPlayerWorking = false

    private lateinit var cm: ClipboardManager
    private var textToSpeechMediaPlayer: MediaPlayer? = null



    /**
     * Works as a toggle. With a network connection, the first tap starts a background fetch and
     * playback. A tap while a request is active shows a wait message and releases the player, so
     * the next tap starts fresh. Without a connection, only a toast is shown.
     */
    private fun txtToSpeechConversion(text: String, language: String) {
        try {
            if (isPlayerWorking) {
                Toast.makeText(this, resources.getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                isPlayerWorking = false
            } else {
                if (NetworkUtils.isInternetAvailable(this)) {
                    isPlayerWorking = true
                    // Streams the spoken text from the online TTS endpoint
                    Thread {
                        // The text is URL-encoded before it goes into the query string.
                        val quote = Uri.encode(text)
                        // Example: "hi there" encodes to "hi%20there", giving "&q=hi%20there",
                        // which is placed right after ie=UTF-8 in the URL.
                        val q = "&q=$quote"
                        // Any earlier player is freed before a new one is made, so only one player
                        // holds the audio stream at a time. Both happen under the screen's lock,
                        // and a screen already destroyed frees the new player at once.
                        val player = MediaPlayer()
                        synchronized(this@CameraHistoryViewActivity) {
                            releaseTtsMediaPlayer()
                            if (isDestroyed) player.release() else textToSpeechMediaPlayer = player
                        }
                        try {
                            player.setDataSource(this,
                                Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$q&tl=$language&client=tw-ob")
                            )
                            // prepare() below blocks this worker thread until the stream is ready,
                            // and this listener then starts playback.
                            player.setOnPreparedListener { mediaPlayer ->
                                mediaPlayer.start()
                            }
                            player.setOnCompletionListener {
                                isPlayerWorking = false
                            }
                            player.setOnErrorListener { mediaPlayer, i, i2 ->
                                isPlayerWorking = false
                                // Returning false makes MediaPlayer also call the completion
                                // listener after the error.
                                false
                            }
                            player.prepare()
                        } catch (e: Exception) {
                            // A failure in setDataSource or prepare clears the flag so the next
                            // tap can try again.
                            isPlayerWorking = false
                            e.printStackTrace()
                        }
                    }.start()
                } else {
                    isPlayerWorking = false
                    Toast.makeText(this, resources.getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // Covers only work on the calling thread (toast, release, thread start); errors inside
            // the worker are caught by the worker's own catch.
            isPlayerWorking = false
        }
    }

    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {

        // The key "HistoryModel" must match the key the launching screen used when it put the
        // model in the intent.
        historyModelReceived = intent.getParcelableExtra("HistoryModel")
        if (historyModelReceived != null) {
            modelId = historyModelReceived!!.id
            originString = historyModelReceived!!.originText
            destinationString = historyModelReceived!!.destinationText
            myFirstTtsCode = historyModelReceived!!.originTtsCode
            mySecondTtsCode = historyModelReceived!!.destinationTtsCode
            originTextLanguage = historyModelReceived!!.originFlagName
            destinationTextLanguage = historyModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvOriginLanguage).text = historyModelReceived!!.originFlagName
            findViewById<TextView>(ViewIds.tvOriginText).text = originString
            findViewById<TextView>(ViewIds.tvDestinationLanguage).text =
                historyModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvDestinationText).text = destinationString
        }

        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The first speech request releases and replaces this player, because the worker frees any
        // existing player before it stores its own.
        textToSpeechMediaPlayer = MediaPlayer()

        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)


    }


    /**
     * Shares the activity's monitor with the synchronized block in the worker, so a release cannot
     * run in the middle of swapping in a new player. Any exception from stop, reset or release is
     * swallowed.
     */
    @Synchronized
    private fun releaseTtsMediaPlayer() {
        try {
            if (this.textToSpeechMediaPlayer != null) {
                if (this.textToSpeechMediaPlayer!!.isPlaying) {
                    this.textToSpeechMediaPlayer!!.stop()
                }
                this.textToSpeechMediaPlayer!!.reset()
                this.textToSpeechMediaPlayer!!.release()
                this.textToSpeechMediaPlayer = null
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Back calls onBackPressed; the speech buttons speak the stored strings with their side's
     * code; the share buttons send text/plain with the language name and text; the copy buttons
     * put the stored text on the clipboard.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBackIcon -> {
                onBackPressed()
            }
            R.id.ivOriginLanguage -> {
                txtToSpeechConversion(originString, myFirstTtsCode)
            }
            R.id.ivOriginShare -> {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Original Text")
                    // Example: originTextLanguage "English" and text "Hello" give "English
                    // Text:\nHello", with two spaces before Text.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "$originTextLanguage  Text:\n$originString")
                    shareIntent.type = "text/plain"
                    startActivity(shareIntent)
                } catch (e: Exception) {
                }
            }

            R.id.ivOriginCopy -> {
                // android.text.ClipboardManager sets the clipboard content directly through its
                // text property.
                cm.text = originString
                Toast.makeText(this, resources.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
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
                } catch (e: Exception) {
                }
            }

            R.id.ivDestinationCopy -> {
                cm.text = destinationString
                Toast.makeText(this, resources.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
                    .show()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_camera_history_view)

        // Must follow setContentView, because it looks up views in the inflated layout.
        initializeActivityViews()
        initSmallBannerAd()
    }

    override fun onDestroy() {
        // Releases the player under the lock. A worker that swaps a player in later checks
        // isDestroyed and frees its new player.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
