/*
 * Shows one saved bookmark's origin and destination text with their language names, and lets the
 * user hear, share or copy either side. The bookmark arrives as the "BookmarkModel" parcelable
 * extra; its fields replace the defaults and fill four text views. Speech is streamed from the
 * Google Translate text-to-speech URL by a MediaPlayer prepared on a background thread, and
 * isPlayerWorking turns a second tap into a stop. The player field is guarded by the activity's
 * monitor, which is shared by releaseTtsMediaPlayer and the playback thread, and onDestroy frees
 * it.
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
import app.common.models.TextBookmarkModel

class TextBookmarkViewActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * These placeholders apply only when the intent carries no bookmark; in that case speaking the
     * origin side sends "Text" with code "en".
     */
    private var originString = "Text"
    private var destinationString = "Text"
    private lateinit var cm: ClipboardManager
    private var originTextLanguage = "English"
    private var destinationTextLanguage = "Africa"
    private var textToSpeechMediaPlayer: MediaPlayer? = null
    private var myFirstTtsCode = "en"
    private var mySecondTtsCode = "af-ZA"
    private var bookMarkModelReceived: TextBookmarkModel? = null
    private var modelId: Long = 2
    /**
     * Set when a playback starts and cleared on completion, error, setup failure or a stopping
     * tap. It is written from the UI thread, the worker thread and player callbacks.
     */
    private var isPlayerWorking = false

    /**
     * Acts as a toggle. A call while nothing is playing downloads and plays myText in language
     * myTtsCode. A call while playback is in progress shows a wait toast and frees the player
     * instead, so a third tap starts again.
     */
    private fun txtToSpeechConversion(myText: String, myTtsCode: String) {
        try {
            if (isPlayerWorking) {
                Toast.makeText(this, this.getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                isPlayerWorking = false
            } else {
                // Without a connection no thread or player is created, and only a toast is shown.
                if (NetworkUtils.isInternetAvailable(this)) {
                    isPlayerWorking = true
                    val myThread = Thread {
                        // Uri.encode percent-encodes spaces and non-ASCII characters, so "hi
                        // there" is sent as q=hi%20there.
                        val encodedText = Uri.encode(myText)
                        val query = "&q=$encodedText"
                        // Any earlier player is released first, so only one instance holds audio
                        // resources at a time. Both happen under the screen's lock, and a screen
                        // already destroyed frees the new player at once.
                        val player = MediaPlayer()
                        synchronized(this@TextBookmarkViewActivity) {
                            releaseTtsMediaPlayer()
                            if (isDestroyed) player.release() else textToSpeechMediaPlayer = player
                        }
                        try {
                            player.setDataSource(this@TextBookmarkViewActivity,
                                Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$query&tl=$myTtsCode&client=tw-ob"))
                            // prepare() below runs on this worker thread, so the network fetch
                            // does not block the UI thread; playback starts from the prepared
                            // listener.
                            player.setOnPreparedListener { mediaPlayer -> mediaPlayer.start() }
                            player.setOnCompletionListener {
                                isPlayerWorking = false
                            }
                            // Returning false leaves the error unhandled, so MediaPlayer also
                            // calls the completion listener, which clears the flag as well.
                            player.setOnErrorListener { _, _, _ ->
                                isPlayerWorking = false
                                false
                            }
                            player.prepare()
                        } catch (e: Exception) {
                            // A failing data source or prepare clears the flag, so the next tap
                            // starts fresh instead of being read as a stop.
                            isPlayerWorking = false
                            e.printStackTrace()
                        }
                    }
                    myThread.start()
                } else {
                    isPlayerWorking = false
                    Toast.makeText(this, this.getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: java.lang.Exception) {
            // Catches failures on the calling side, such as starting the thread or showing a
            // toast, and resets the flag so later taps are not stuck.
            isPlayerWorking = false
        }
    }

    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initializeActivityViews() {
        // getParcelableExtra returns null when the key is absent, leaving the defaults in the
        // fields and the layout's own text in the views.
        bookMarkModelReceived = intent.getParcelableExtra("BookmarkModel")
        if (bookMarkModelReceived != null) {
            modelId = bookMarkModelReceived!!.id
            originString = bookMarkModelReceived!!.originText
            destinationString = bookMarkModelReceived!!.destinationText
            myFirstTtsCode = bookMarkModelReceived!!.originTtsCode
            mySecondTtsCode = bookMarkModelReceived!!.destinationTtsCode
            originTextLanguage = bookMarkModelReceived!!.originFlagName
            destinationTextLanguage = bookMarkModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvOriginLanguage).text = bookMarkModelReceived!!.originFlagName
            findViewById<TextView>(ViewIds.tvOriginText).text = originString
            findViewById<TextView>(ViewIds.tvDestinationLanguage).text = bookMarkModelReceived!!.destinationFlagName
            findViewById<TextView>(ViewIds.tvDestinationText).text = destinationString
        }
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener(this)
        cm = this.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // This idle player is never played; the first playback thread releases it under the lock
        // before installing its own.
        textToSpeechMediaPlayer = MediaPlayer()
        findViewById<ImageView>(ViewIds.ivOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivOriginCopy).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivDestinationCopy).setOnClickListener(this)
    }

    /**
     * Locks the activity instance, the same monitor the playback thread uses, so a stop, reset and
     * release never interleave with installing a new player. Nulling the field makes repeated
     * calls do nothing, and any exception from a player in an unexpected state is swallowed.
     */
    @Synchronized
    private fun releaseTtsMediaPlayer() {
        try {
            if (textToSpeechMediaPlayer != null) {
                if (textToSpeechMediaPlayer!!.isPlaying()) {
                    textToSpeechMediaPlayer!!.stop()
                }
                textToSpeechMediaPlayer!!.reset()
                textToSpeechMediaPlayer!!.release()
                textToSpeechMediaPlayer = null
            }

        } catch (ff: Exception) {

        }
    }

    /**
     * Share and copy act on the strings loaded in initializeActivityViews, not on the text views.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBackIcon -> onBackPressed()
            R.id.ivOriginLanguage -> txtToSpeechConversion(originString, myFirstTtsCode)
            R.id.ivOriginShare -> try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Original Text")
                // For example, language "French" and text "Bonjour" share "French
                // Text:\nBonjour", with two spaces before Text.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "$originTextLanguage  Text:\n$originString")
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            } catch (ff: java.lang.Exception) {
            }
            R.id.ivOriginCopy -> {
                // Replaces the clipboard content with the plain origin string.
                cm.text = originString
                Toast.makeText(this, this.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
            R.id.ivDestinationLanguage -> txtToSpeechConversion(destinationString, mySecondTtsCode)
            R.id.ivDestinationShare -> try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                // Uses the same format as the origin share, with the destination language name and
                // text.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "$destinationTextLanguage  Text:\n$destinationString")
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            } catch (ff: java.lang.Exception) {

            }
            R.id.ivDestinationCopy -> {
                cm.text = destinationString
                Toast.makeText(this, this.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_text_bookmark_view)
        initializeActivityViews()
        initSmallBannerAd()
    }

    override fun onDestroy() {
        // Frees the player before super.onDestroy. A playback thread that reaches its lock after
        // the screen is destroyed releases its own player instead of storing it.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
