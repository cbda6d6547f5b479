/*
 * Shows a saved conversation passed in the intent extra "HistoryModel" as a vertical list, and
 * reads a message's translation aloud on request by streaming speech audio from an online
 * text-to-speech service. initViews reads the draft and wires SavedChatAdapter with a listener
 * whose play callback builds the audio request on a background thread. The single mediaPlayer
 * field holds whichever player is current. Every swap and release of it goes through the
 * activity's monitor, because releaseMediaPlayer is @Synchronized and the swap block locks the
 * same object. So the tap thread, stop taps and onDestroy do not tear the player down at the same
 * time.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_chat_translation

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.adapter.SavedChatAdapter
import app.common.callbacks.TextSpeechListener
import app.common.models.ConversationDraft
import app.common.models.ConversationMessage
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.billing.NetworkUtils


class ChatHistoryViewActivity : AppCompatActivity() {
    /**
     * Stays null when the intent has no such extra, in which case no adapter is set and the list
     * stays empty.
     */
    private var modelHistoryChat: ConversationDraft? = null
    /**
     * Holds only the newest player; each play tap replaces it and each release sets it back to
     * null.
     */
    private var mediaPlayer: MediaPlayer? = null

    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    private fun initViews() {
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        // This first player never gets a source; the first play or stop tap, or onDestroy,
        // releases it.
        mediaPlayer = MediaPlayer()
        modelHistoryChat = intent.getParcelableExtra("HistoryModel")
        if (modelHistoryChat != null) {
            findViewById<RecyclerView>(ViewIds.rvChat).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            val messagesList = modelHistoryChat!!.list
            // An empty draft sets no adapter, so the screen shows an empty list.
            if (messagesList.size > 0) {
                // The cast needs the draft's list to be an ArrayList at run time; any other list
                // type throws ClassCastException here.
                val adapter = SavedChatAdapter(
                    this,
                    messagesList as ArrayList<ConversationMessage>,
                    object : TextSpeechListener {
                        override fun playThisText(translatedText: String?, speakingLang: String?) {
                            // Connectivity is checked on the main thread before any thread starts,
                            // so offline taps only show a toast.
                            if (NetworkUtils.isInternetAvailable(this@ChatHistoryViewActivity)) {
                                Thread {
                                    // The text is URL-encoded so it can go into the TTS query
                                    // string. Throws if the adapter passes null text; the
                                    // exception ends only this thread.
                                    val encodedText = Uri.encode(translatedText!!)
                                    val query = "&q=$encodedText"

                                    // The previous player is released before a new one is made, so
                                    // a second tap cuts off the first clip instead of overlapping
                                    // it. Both happen under the screen's lock, and a screen already
                                    // destroyed frees the new player at once.
                                    val player = MediaPlayer()
                                    synchronized(this@ChatHistoryViewActivity) {
                                        releaseMediaPlayer()
                                        if (isDestroyed) player.release() else mediaPlayer = player
                                    }
                                    try {
                                        player.setDataSource(
                                            this@ChatHistoryViewActivity,
                                            Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8$query&tl=$speakingLang&client=tw-ob")
                                        )
                                        player.setOnPreparedListener { mp -> mp.start() }
                                        player.setOnCompletionListener { }
                                        player.setOnErrorListener { _, _, _ -> false }
                                        // prepare() blocks while the stream is fetched, which is
                                        // why the whole request runs off the main thread; any
                                        // failure lands in the catch, and no audio plays.
                                        player.prepare()
                                    } catch (e: java.lang.Exception) {
                                        e.printStackTrace()
                                    }
                                }.start()
                            } else {
                                Toast.makeText(this@ChatHistoryViewActivity, "No Internet connection.", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun stopThisText() {
                            Toast.makeText(this@ChatHistoryViewActivity, "Stopped", Toast.LENGTH_SHORT).show()
                            // Releases the current player whether or not it is playing; the next
                            // play tap creates a fresh one.
                            releaseMediaPlayer()
                        }
                    })
                findViewById<RecyclerView>(ViewIds.rvChat).adapter = adapter
            }
        }

    }

    @Synchronized
    private fun releaseMediaPlayer() {
        try {
            // The null check makes repeated calls harmless, for example a stop tap followed by
            // onDestroy.
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (e: java.lang.Exception) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated, so the language setup is in place before any views
        // are created.
        LanguageHelper.setDefaultLanguageForApp(this);
        setContentView(R.layout.activity_chat_history_view)
        // Must follow setContentView because initViews looks up views in the inflated layout.
        initViews()
        initSmallBannerAd()
    }

    override fun onDestroy() {
        // Stops and frees the player, so no audio plays on after the screen closes.
        releaseMediaPlayer()
        super.onDestroy()
    }
}
