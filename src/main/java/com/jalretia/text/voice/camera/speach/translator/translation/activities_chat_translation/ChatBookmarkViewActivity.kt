/*
 * Shows one saved conversation, passed in as a ConversationSession under "BookmarkModel", and
 * reads its messages aloud on request. Each play request from SavedChatAdapter first checks
 * connectivity. A new thread then builds a speech URL from the text and language, swaps in a fresh
 * MediaPlayer and prepares it so it starts once ready. The mediaPlayer field is shared between
 * that thread and the main thread, so every swap and release happens under the activity's own
 * lock, and stop requests and onDestroy free whatever player is current.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_chat_translation

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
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
import app.common.models.ConversationSession
import app.common.models.ConversationMessage
import app.common.callbacks.TextSpeechListener
import app.adapter.SavedChatAdapter
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import java.util.ArrayList

class ChatBookmarkViewActivity : AppCompatActivity() {

    /**
     * Holds the one player that may be playing; each play request replaces it, and it is set to
     * null once released.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Null when the intent carries no "BookmarkModel" extra, in which case the chat list gets no
     * layout manager or adapter.
     */
    private var modelBookmarked: ConversationSession? = null


    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(
            this,
            findViewById<LinearLayout>(R.id.bannerContainer)
        )
    }

    private fun initViews() {
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        // This first player is never given a source; the first play request releases it before
        // storing its own.
        mediaPlayer = MediaPlayer()
        modelBookmarked =
            intent.getParcelableExtra<ConversationSession>("BookmarkModel")

        if (modelBookmarked != null) {
            findViewById<RecyclerView>(ViewIds.rvChat).layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            // With an empty message list no adapter is attached and the list stays blank.
            if (modelBookmarked!!.list!!.size > 0) {
                val textSpeechAdapter: SavedChatAdapter = SavedChatAdapter(
                    this,
                    modelBookmarked!!.list as ArrayList<ConversationMessage>,
                    object : TextSpeechListener {
                        override fun playThisText(speech: String?, language: String?) {
                            // Connectivity is checked once, on the main thread, before the
                            // playback thread starts; it is not checked again.
                            if (NetworkUtils.isInternetAvailable(this@ChatBookmarkViewActivity)) {
                                val speechToSpeak = speech
                                val langToUse = language
                                // prepare() blocks until the stream is ready, so the fetch runs
                                // off the main thread; each request gets its own thread.
                                Thread {
                                    // Uri.encode percent-encodes the text so spaces and
                                    // punctuation survive as the q query value, e.g. "hi there"
                                    // becomes "&q=hi%20there".
                                    val str = "&q=" + Uri.encode(speechToSpeak!!)
                                    // Any earlier player is stopped and freed before a new one
                                    // replaces it, so only one clip plays at a time. Both happen
                                    // under the screen's lock, and a screen already destroyed
                                    // frees the new player at once.
                                    val player = MediaPlayer()
                                    synchronized(this@ChatBookmarkViewActivity) {
                                        releaseMediaPlayer()
                                        if (isDestroyed) player.release() else mediaPlayer = player
                                    }
                                    try {
                                        player.setDataSource(
                                            this@ChatBookmarkViewActivity,
                                            Uri.parse(
                                                "https://translate.google.com/translate_tts?ie=UTF-8$str&tl=$langToUse&client=tw-ob"
                                            )
                                        )
                                        // Playback starts from the prepared callback rather than
                                        // right after prepare() returns.
                                        player.setOnPreparedListener {
                                            it.start()
                                        }
                                        player.setOnCompletionListener(OnCompletionListener { })
                                        // Returning false from the error listener lets MediaPlayer
                                        // go on to its completion listener, which does nothing
                                        // here.
                                        player.setOnErrorListener(OnErrorListener { mp, what, extra -> false })
                                        player.prepare()
                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                    }
                                }.start()
                            } else {
                                Toast.makeText(
                                    this@ChatBookmarkViewActivity,
                                    "No Internet connection.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        // Only frees the current player; the next play request builds a new one.
                        override fun stopThisText() {
                            Toast.makeText(
                                this@ChatBookmarkViewActivity,
                                "Stopped",
                                Toast.LENGTH_SHORT
                            ).show()
                            releaseMediaPlayer()
                        }
                    })
                findViewById<RecyclerView>(ViewIds.rvChat).adapter = textSpeechAdapter
            }

        }
    }

    /**
     * Locks on the activity instance, the same monitor as the block in playThisText, so a release
     * from the main thread cannot interleave with a swap on a playback thread.
     */
    @Synchronized
    private fun releaseMediaPlayer() {
        // Any exception from stop, reset or release is swallowed, so callers such as onDestroy
        // carry on.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer!!.stop()
                }
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_chat_bookmark_view)
        initViews()
        initSmallBannerAd()
    }

    override fun onDestroy() {
        // Stops and frees the player, so no audio plays on after the screen closes.
        releaseMediaPlayer()
        super.onDestroy()
    }
}
