/*
 * Shows one saved translation passed in as the "HistoryModel" extra and lets the user hear, share
 * or copy either side. Both speaker buttons go through txtToSpeechConversion, which streams speech
 * from an online text-to-speech URL into a MediaPlayer prepared on a worker thread.
 * isPlayerWorking makes a second tap stop playback instead of starting another stream. The player
 * field is shared between that worker and the UI thread, so each swap or release happens under
 * this activity's monitor, which releaseTtsMediaPlayer also holds. onDestroy releases the player,
 * and share and copy only read the strings filled in from the model.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_voice_translation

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
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import app.common.ViewIds
import app.common.models.VoiceHistoryModel
import com.jalretia.text.voice.camera.speach.translator.translation.R

class VoiceHistoryViewActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var cm: ClipboardManager
    private var textToSpeechMediaPlayer: MediaPlayer? = null
    private var isPlayerWorking = false
    /**
     * These defaults apply only when the intent carries no model; otherwise
     * initializeActivityViews overwrites all of them.
     */
    private var myFirstTtsCode = "en"
    private var mySecondTtsCode = "af-ZA"
    private var modelId = 2L
    private var originString = "Text"
    private var destinationString = "Text"
    private var originTextLanguage = "English"
    private var destinationTextLanguage = "Africa"
    /**
     * Toggles playback: while a clip is loading or playing, a tap stops and frees it. Otherwise,
     * if a network connection is available, a worker thread fetches and plays the text. For text
     * "hello world" and lang "en", the query is "&q=hello%20world", so the URL ends in
     * ie=UTF-8&q=hello%20world&tl=en&client=tw-ob.
     */
    private fun txtToSpeechConversion(text: String, lang: String) {
        try {
            if (isPlayerWorking) {
                Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayer()
                isPlayerWorking = false
            }
            else if (NetworkUtils.isInternetAvailable(this)) {
                // Set before the thread starts, so a quick second tap takes the stop branch even
                // while the clip is still loading.
                isPlayerWorking = true
                Thread {
                    val encodedText = Uri.encode(text)
                    val query = "&q=$encodedText"

                    // Any earlier player is released first, so only one instance holds media
                    // resources at a time. Both happen under the screen's lock, and a screen
                    // already destroyed frees the new player at once.
                    val player = MediaPlayer()
                    synchronized(this@VoiceHistoryViewActivity) {
                        releaseTtsMediaPlayer()
                        if (isDestroyed) player.release() else textToSpeechMediaPlayer = player
                    }
                    try {
                        player.setDataSource(
                            this,
                            Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$query&tl=${lang}&client=tw-ob")
                        )
                        // Playback begins only when preparation finishes; prepare() below blocks
                        // this worker thread, not the UI thread.
                        player.setOnPreparedListener { mp -> mp.start() }
                        // Clearing the flag here means the next tap plays again instead of taking
                        // the stop branch.
                        player.setOnCompletionListener {
                            isPlayerWorking = false
                        }
                        // Returning false makes MediaPlayer also call the completion listener
                        // after an error.
                        player.setOnErrorListener { _: MediaPlayer?, _: Int, _: Int ->
                            isPlayerWorking = false
                            false
                        }
                        player.prepare()
                    } catch (exception: java.lang.Exception) {
                        // Any failure while setting the source or preparing clears the flag, so
                        // the next tap starts a fresh attempt.
                        isPlayerWorking = false
                        exception.printStackTrace()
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
        val bannerContainer = findViewById<LinearLayout>(R.id.bannerContainer)
        AdUtils.loadSmallBannerAd(this, bannerContainer)
    }

    private var historyModelReceived: VoiceHistoryModel? = null
    private fun initializeActivityViews() {

        // The extra is optional; if it is absent, the defaults above remain and the text views
        // keep their layout values.
        historyModelReceived = intent.getParcelableExtra("HistoryModel")

        if (historyModelReceived != null) {
            modelId = historyModelReceived!!.id
            originString = historyModelReceived!!.originText
            destinationString = historyModelReceived!!.destinationText

            myFirstTtsCode = historyModelReceived!!.originTtsCode
            mySecondTtsCode = historyModelReceived!!.destinationTtsCode

            originTextLanguage = historyModelReceived!!.originFlagName
            destinationTextLanguage = historyModelReceived!!.destinationFlagName

            val tvOriginLanguage = findViewById<TextView>(ViewIds.tvOriginLanguage)
            tvOriginLanguage.text = historyModelReceived!!.originFlagName

            val tvOriginText = findViewById<TextView>(ViewIds.tvOriginText)
            tvOriginText.text = originString

            val tvDestinationLanguage = findViewById<TextView>(ViewIds.tvDestinationLanguage)
            tvDestinationLanguage.text = historyModelReceived!!.destinationFlagName

            val tvDestinationText = findViewById<TextView>(ViewIds.tvDestinationText)
            tvDestinationText.text = destinationString
        }

        val backIcon = findViewById<ImageView>(ViewIds.ivBackIcon)
        backIcon.setOnClickListener(this)

        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        // This idle player only fills the slot; the first playback request releases it before
        // installing its own.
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

        val ivDestinationCopy  = findViewById<ImageView>(ViewIds.ivDestinationCopy)
        ivDestinationCopy.setOnClickListener(this)
    }
    /**
     * Locks on the activity, the same monitor the worker thread uses, so a release never
     * interleaves with installing a new player. Stops the player only if it is playing, then
     * resets and releases it and clears the field, so repeated calls do nothing. Exceptions from a
     * player in an unexpected state are ignored.
     */
    @Synchronized
    private fun releaseTtsMediaPlayer(){
        try{
            if(textToSpeechMediaPlayer != null){
                if(textToSpeechMediaPlayer!!.isPlaying){
                    textToSpeechMediaPlayer!!.stop()
                }
                textToSpeechMediaPlayer!!.reset()
                textToSpeechMediaPlayer!!.release()
                textToSpeechMediaPlayer = null
            }
        }
        catch (_:Exception){}
    }

    override fun onClick(view: View?) {
        // The back icon and all six action buttons share this listener and are told apart by view
        // id.
        when(view?.id){
            R.id.ivBackIcon -> onBackPressed()


            R.id.ivOriginLanguage -> {
                txtToSpeechConversion(originString, myFirstTtsCode)
            }

            R.id.ivOriginShare -> {
                try{
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Original Text")
                    // The shared text is the language name, two spaces, "Text:", a newline and
                    // then the text, e.g. "English  Text:\nhello".
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "$originTextLanguage  Text:\n$originString")
                    shareIntent.type="text/plain"
                    // If no app handles ACTION_SEND, the exception is caught and the tap does
                    // nothing.
                    startActivity(shareIntent)
                }
                catch (e: Exception){
                }
            }

            R.id.ivOriginCopy -> {
                // Replaces the clipboard content with the bare original text, without the language
                // label that sharing adds.
                cm.text = originString
                Toast.makeText(this,getString(R.string.copied_to_clipboard),Toast.LENGTH_SHORT).show()
            }


            R.id.ivDestinationLanguage -> {
                txtToSpeechConversion(destinationString, mySecondTtsCode)
            }

            R.id.ivDestinationShare -> {
                try{
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "$destinationTextLanguage  Text:\n$destinationString")
                    shareIntent.type="text/plain"
                    startActivity(shareIntent)
                }
                catch (e: Exception){
                }
            }

            R.id.ivDestinationCopy -> {
                cm.text = destinationString
                Toast.makeText(this,getString(R.string.copied_to_clipboard),Toast.LENGTH_SHORT).show()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_voice_history_view)
        initializeActivityViews()
        initSmallBannerAd()
    }

    override fun onDestroy() {
        // Frees whatever player is held, so streaming stops when the screen goes away.
        releaseTtsMediaPlayer()
        super.onDestroy()
    }
}
