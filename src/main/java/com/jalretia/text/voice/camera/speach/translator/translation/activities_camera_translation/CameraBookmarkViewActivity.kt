/*
 * Shows one saved bookmark with its source and translated text, and lets the user hear, share or
 * copy either side. onCreate reads the bookmark from the launching intent and copies its fields
 * into this screen's own fields, and the click handler reads them from there. If no bookmark
 * arrives, the defaults declared below stay in place. A speaker tap either stops the current
 * speech or starts a worker thread that streams audio for the text into a MediaPlayer.
 * isPlayerWorking is shared between taps and the player callbacks, and onDestroy releases the
 * player.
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

import androidx.appcompat.app.AppCompatActivity

import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.common.models.CameraBookmarkModel
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.billing.NetworkUtils

import java.util.regex.Pattern

class CameraBookmarkViewActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var cm: ClipboardManager
    private var myFirstTtsCode = "en"
    private var mySecondTtsCode = "af-ZA"
    private var originString = "Text"
    private var destinationString = "Text"
    private var originTextLanguage = "English"
    private var destinationTextLanguage = "Africa"
    /**
     * True from the moment speech is requested until it completes, errors or fails to start; while
     * it is true, the next speaker tap stops playback instead of starting new audio.
     */
    private var isPlayerWorking = false
    private var textToSpeechMediaPlayer: MediaPlayer? = null
    private var modelId: Long = 2
    private var bookMarkModelReceived: CameraBookmarkModel? = null

    /**
     * Acts as a toggle: the first tap starts streaming speech for the given text and language
     * code, and a second tap during playback stops it; with no network it only shows a toast.
     */
    private fun txtToSpeechConversion(returnedTextForSpeak: String, languageCodeAsString: String) {
        try {
            // A tap during playback is treated as a stop request: the toast shows, the player is
            // freed and the flag is cleared.
            if (isPlayerWorking) {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                isPlayerWorking = false
            } else if (NetworkUtils.isInternetAvailable(this)) {
                isPlayerWorking = true
                // Runs off the UI thread because prepare() below blocks until the remote audio is
                // fetched.
                Thread {
                    // Percent-encodes the text for the q query parameter, e.g. "hi there" becomes
                    // "hi%20there", giving "&q=hi%20there".
                    val match = Pattern.compile(" ").matcher(Uri.encode(returnedTextForSpeak))
                    val textToSpeak = match.replaceAll("%20")
                    val text = "&q=$textToSpeak"
                    // Any earlier player is released first, so only one player holds audio
                    // resources at a time. Both happen under the screen's lock, and a screen
                    // already destroyed frees the new player at once.
                    val player = MediaPlayer()
                    synchronized(this@CameraBookmarkViewActivity) {
                        releaseTtsMediaPlayer()
                        if (isDestroyed) player.release() else textToSpeechMediaPlayer = player
                    }
                    try {
                        player.setDataSource(
                            this@CameraBookmarkViewActivity,
                            Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$text&tl=$languageCodeAsString&client=tw-ob")
                        )
                        // Playback starts only once preparation has finished.
                        player.setOnPreparedListener { mp -> mp.start() }
                        // Clearing the flag lets the next tap start playback again instead of
                        // stopping.
                        player.setOnCompletionListener { isPlayerWorking = false }
                        // Returning false leaves the error unhandled, so MediaPlayer then calls
                        // the completion listener too; both paths clear the flag.
                        player.setOnErrorListener { mp, what, extra ->
                            isPlayerWorking = false
                            false
                        }
                        // Blocks this worker thread; a network or data-source failure throws here
                        // and lands in the catch, which clears the flag.
                        player.prepare()
                    } catch (e: Exception) {
                        isPlayerWorking = false
                        e.printStackTrace()
                    }
                }.start()
            } else {
                isPlayerWorking = false
                Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            isPlayerWorking = false
        }
    }

    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {
        // With no "BookmarkModel" extra the let block is skipped, so the defaults stay and the
        // text views keep their layout text.
        bookMarkModelReceived = intent.getParcelableExtra("BookmarkModel")
        bookMarkModelReceived?.let { model ->
            modelId = model.id
            originString = model.originText
            destinationString = model.destinationText
            myFirstTtsCode = model.originTtsCode
            mySecondTtsCode = model.destinationTtsCode
            originTextLanguage = model.originFlagName
            destinationTextLanguage = model.destinationFlagName

            findViewById<TextView>(ViewIds.tvOriginLanguage).text = model.originFlagName
            findViewById<TextView>(ViewIds.tvOriginText).text = originString

            findViewById<TextView>(ViewIds.tvDestinationLanguage).text = model.destinationFlagName
            findViewById<TextView>(ViewIds.tvDestinationText).text = destinationString
        }

        // OnClick Listeners
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        textToSpeechMediaPlayer = MediaPlayer()
        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
    }

    /**
     * Locks on the activity instance, the same monitor as the synchronized block in the speech
     * thread, so releasing and assigning the player cannot interleave.
     */
    @Synchronized
    private fun releaseTtsMediaPlayer() {
        try {
            // Stops only if playing, then resets, releases and nulls the field so later calls do
            // nothing; any exception from a player in a bad state is swallowed.
            if (textToSpeechMediaPlayer != null) {
                if (textToSpeechMediaPlayer!!.isPlaying) {
                    textToSpeechMediaPlayer!!.stop()
                }
                textToSpeechMediaPlayer!!.reset()
                textToSpeechMediaPlayer!!.release()
                textToSpeechMediaPlayer = null
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each side has its own speak, share and copy buttons, and each reads the fields filled in
     * initializeActivityViews.
     */
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.ivBackIcon -> onBackPressed()
                R.id.ivOriginLanguage -> {
                    txtToSpeechConversion(originString, myFirstTtsCode)
                }
                R.id.ivOriginShare -> {
                    try {
                        val intentSend = Intent(Intent.ACTION_SEND)
                        intentSend.putExtra(Intent.EXTRA_TITLE, "Original Text")
                        // For example, origin language "English" and text "Hello" give "English
                        // Text:\nHello".
                        intentSend.putExtra(Intent.EXTRA_TEXT, "$originTextLanguage  Text:\n$originString")
                        intentSend.type = "text/plain"
                        startActivity(intentSend)
                    } catch (e: Exception) {
                    }
                }
                R.id.ivOriginCopy -> {
                    cm.text = originString
                    Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                }
                R.id.ivDestinationLanguage -> {
                    txtToSpeechConversion(destinationString, mySecondTtsCode)
                }
                R.id.ivDestinationShare -> {
                    try {
                        val intentSend = Intent(Intent.ACTION_SEND)
                        intentSend.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                        intentSend.putExtra(Intent.EXTRA_TEXT, "$destinationTextLanguage  Text:\n$destinationString")
                        intentSend.type = "text/plain"
                        startActivity(intentSend)
                    } catch (e: Exception) {
                    }
                }
                R.id.ivDestinationCopy -> {
                    cm.text = destinationString
                    Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_camera_bookmark_view)
        initializeActivityViews()
        initSmallBannerAd()
    }

    override fun onDestroy() {
        // Frees the player before the activity is torn down, so audio does not continue after
        // leaving the screen.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
