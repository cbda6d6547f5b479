/*
 * Speech comes from one SpeechRecognizer created in onCreate. listenTo records the speaker in
 * speakingUser, and onResults hands the top match to translateMessage. translateMessage calls
 * Google Cloud Translation on a worker thread and adds a ConversationMessage on the UI thread.
 * Every new message rewrites the history row, and Save rewrites the bookmark; both are built from
 * savedMessages and share modelId. The two languages are kept in MY_PREFS under FIRST_LANG_CODE
 * and SECOND_LANG_CODE and change through the selection screen (request codes 1 and 2) or the swap
 * button. playThisText plays a translation through one MediaPlayer at a time and highlights the
 * playing message.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_chat_translation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLanguageSelectionActivity
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase

import app.adapter.ChatAdapter
import app.billing.AdUtils
import app.billing.FlagCatalog
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import app.common.callbacks.TextSpeechListener
import app.common.models.ConversationDraft
import app.common.models.ConversationMessage
import app.common.models.ConversationSession
import app.language.LanguageFlag
import app.network.TranslationEndpoint

import kotlinx.android.synthetic.main.activity_chat_translation.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A two-person conversation: person one speaks the first language and person two the second; each
 * spoken sentence is translated into the other's language and added to the chat as that person's
 * message. While history is on, the conversation is kept as one chat history row that grows with
 * it; Save bookmarks it.
 */
class ChatTranslationActivity : AppCompatActivity(), View.OnClickListener, TextSpeechListener {
    private val TAG = "TransLogger"
    /**
     * Filled from FlagCatalog in initChatActivityViews, and searched by codeToModel to turn saved
     * codes back into languages.
     */
    private var listItems = ArrayList<LanguageFlag>()

    /**
     * Both are set in initChatActivityViews before any tap can reach onClick, which is why later
     * code unwraps them with !!.
     */
    private var firstLanguageFlag: LanguageFlag? = null
    private var secondLanguageFlag: LanguageFlag? = null

    private lateinit var sharedPref: SharedPreferences
    private lateinit var voiceRecognizer: SpeechRecognizer
    /**
     * True from a successful startListening until onResults or onError. listenTo uses it to turn a
     * second tap into a stop.
     */
    private var isRecognizerStarted = false
    // 1 while person one speaks, 2 while person two does.
    private var speakingUser = 1

    /**
     * The adapter shows this same list object, so each change here must be followed by a notify
     * call on chatAdapter.
     */
    private val chatList = ArrayList<ConversationMessage>()
    private lateinit var chatAdapter: ChatAdapter
    /**
     * Null until the first message is written to history; after that the same object is updated in
     * place. bookmarkChatModel works the same way for Save.
     */
    private var historyChatModel: ConversationDraft? = null
    private var bookmarkChatModel: ConversationSession? = null
    // Shared id of this conversation's history row and bookmark.
    private var modelId: Long = System.currentTimeMillis()

    /**
     * Swapped and released only under the activity's lock, so a new clip first stops the old one.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_chat_translation)
        initChatActivityViews()
        // The recognizer must exist before any mic tap, since listenTo uses voiceRecognizer
        // without checking.
        initRecognizer()
        AdUtils.loadSmallBannerAd(this, bannerContainer)
    }

    private fun initChatActivityViews() {
        // All these views share one listener; onClick tells them apart by id.
        for (view in listOf(ivBackIcon, ivHistory, tvHistory, ivBookmark, tvBookmark, userOneLayout, userTwoLayout,
                ivShuffle, ivSourceLanguageMic, ivDestinationLanguageMic, cvSave)) {
            view.setOnClickListener(this)
        }

        sharedPref = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        listItems = FlagCatalog.fillAllFlags()
        // With nothing saved, person one gets English and person two Afrikaans. The fallback model
        // is used only when the saved code is not in the catalog.
        firstLanguageFlag = codeToModel(sharedPref.getString("FIRST_LANG_CODE", "en")!!,
                LanguageFlag("en", R.drawable.us, "English", true, "en", true))
        secondLanguageFlag = codeToModel(sharedPref.getString("SECOND_LANG_CODE", "af")!!,
                LanguageFlag("af", R.drawable.af, "Afrikaans", true, "af-ZA", true))
        showLanguages()

        // The activity is also the TextSpeechListener, so play and stop requests from the adapter
        // come back to playThisText and stopThisText.
        chatAdapter = ChatAdapter(this, chatList, this)
        rvChat.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvChat.adapter = chatAdapter
    }

    private fun showLanguages() {
        // flagImage is a drawable resource id, which Glide loads into the flag view.
        Glide.with(this).load(firstLanguageFlag?.flagImage).into(ivOriginLanguage)
        tvOriginLanguage.text = firstLanguageFlag?.flagName
        Glide.with(this).load(secondLanguageFlag?.flagImage).into(ivDestinationLanguage)
        tvDestinationLanguage.text = secondLanguageFlag?.flagName
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBackIcon -> onBackPressed()
            R.id.ivHistory, R.id.tvHistory -> startActivity(Intent(this, ChatHistoryActivity::class.java))
            R.id.ivBookmark, R.id.tvBookmark -> startActivity(Intent(this, ChatBookmarkActivity::class.java))
            // Request codes 1 and 2 tell onActivityResult whose language came back.
            R.id.userOneLayout -> startActivityForResult(Intent(this, AppLanguageSelectionActivity::class.java), 1)
            R.id.userTwoLayout -> startActivityForResult(Intent(this, AppLanguageSelectionActivity::class.java), 2)
            // The saved codes are swapped too, so the new order survives a restart. Messages
            // already in the chat keep their original languages.
            R.id.ivShuffle -> {
                val first = firstLanguageFlag
                firstLanguageFlag = secondLanguageFlag
                secondLanguageFlag = first
                sharedPref.edit().putString("FIRST_LANG_CODE", firstLanguageFlag!!.flagCode)
                        .putString("SECOND_LANG_CODE", secondLanguageFlag!!.flagCode).apply()
                showLanguages()
            }
            R.id.ivSourceLanguageMic -> listenTo(1)
            R.id.ivDestinationLanguageMic -> listenTo(2)
            R.id.cvSave -> bookmarkConversation()
        }
    }

    /** A tap starts listening for the given person; a tap while listening stops it. */
    private fun listenTo(user: Int) {
        // While listening, a tap only stops capture. isRecognizerStarted is cleared later, by
        // onResults or onError.
        if (isRecognizerStarted) {
            voiceRecognizer.stopListening()
            return
        }
        // Set before listening starts, so the results callback, which carries no user, knows whose
        // speech arrived.
        speakingUser = user
        val language = if (user == 1) firstLanguageFlag!! else secondLanguageFlag!!
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The recognizer gets the language's speech_recognition tag (af-ZA for the Afrikaans
            // default), not its flag code.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.speech_recognition)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Your Text")
            voiceRecognizer.startListening(intent)
            isRecognizerStarted = true
            showListening(true)
        } catch (ex: Exception) {
            Log.d(TAG, "Recognizer failed: " + ex.message)
        }
    }

    private fun showListening(listening: Boolean) {
        // Only the current speaker's animation shows; passing false hides both.
        userOneAnimation.visibility = if (listening && speakingUser == 1) View.VISIBLE else View.GONE
        userTwoAnimation.visibility = if (listening && speakingUser == 2) View.VISIBLE else View.GONE
    }

    private fun initRecognizer() {
        voiceRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        voiceRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onEndOfSpeech() {}

            // Any error code ends the session and hides the animation, and nothing is translated.
            override fun onError(error: Int) {
                Log.d(TAG, "onError $error")
                isRecognizerStarted = false
                showListening(false)
            }

            // The top hypothesis is what the person said.
            override fun onResults(results: Bundle?) {
                isRecognizerStarted = false
                showListening(false)
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                // A missing or empty match list adds nothing to the chat.
                if (!matches.isNullOrEmpty()) {
                    translateMessage(speakingUser, matches[0])
                }
            }
        })
    }

    /** Translates what the person said into the other's language and adds it as their message. */
    private fun translateMessage(user: Int, text: String) {
        val origin = if (user == 1) firstLanguageFlag!! else secondLanguageFlag!!
        val destination = if (user == 1) secondLanguageFlag!! else firstLanguageFlag!!
        // Identical flag codes stop here with a message, before the network check and before any
        // request.
        if (origin.flagCode.equals(destination.flagCode)) {
            Toast.makeText(this, "Translation languages can not be same.", Toast.LENGTH_SHORT).show()
            return
        }
        if (!NetworkUtils.isInternetAvailable(this)) {
            Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
            return
        }
        // The call waits on the network, so it runs on a worker thread; the message is added on
        // the UI thread.
        Thread {
            // Null means the request failed or returned no translation.
            val translatedText = fetchTxtFromCloudApi(text, origin.flagCode, destination.flagCode)
            runOnUiThread {
                if (translatedText == null) {
                    Toast.makeText(this, getString(R.string.cannot_get_language_code), Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                // "hh:mm a" gives a 12-hour time such as 03:07 PM, with the AM/PM text from the
                // default locale.
                val time = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date())
                chatList.add(ConversationMessage(user, text, origin.flagName, origin.speech_recognition,
                        translatedText, destination.flagName, destination.speech_recognition, false, time))
                // Only the new last row is announced to the adapter, and then it is scrolled into
                // view.
                chatAdapter.notifyItemInserted(chatList.size - 1)
                rvChat.scrollToPosition(chatList.size - 1)
                // Runs after the add, so the stored conversation already includes this message.
                historyConversation()
            }
        }.start()
    }

    private fun fetchTxtFromCloudApi(text: String, source: String, target: String): String? {
        try {
            // The credentials are read from the raw resource on every call, and use closes the
            // stream even when an exception is thrown.
            resources.openRawResource(R.raw.credentials_file).use { `is` ->
                val myCredentials = GoogleCredentials.fromStream(`is`)
                val translateOptions = TranslateOptions.newBuilder().setCredentials(myCredentials)
                        .setHost(TranslationEndpoint.host(this)).build()
                val translation = translateOptions.service.translate(text,
                        Translate.TranslateOption.sourceLanguage(source), Translate.TranslateOption.targetLanguage(target))
                return translation?.translatedText
            }
        } catch (e: Exception) {
            // Any failure, such as bad credentials, a network error or an unsupported language,
            // becomes null, which translateMessage reports with a toast.
            e.printStackTrace()
            return null
        }
    }

    // The messages as they are stored: none of them playing.
    private fun savedMessages(): ArrayList<ConversationMessage> {
        // These are fresh copies with isPlaying false, so a clip playing at save time is not
        // stored as playing. Later marks on chatList entries also do not change the copies.
        val saved = ArrayList<ConversationMessage>()
        for (m in chatList) {
            saved.add(ConversationMessage(m.userId, m.originText, m.originFlagName, m.originTtsCode,
                    m.destinationText, m.destinationFlagName, m.destinationTtsCode, false, m.currentTime))
        }
        return saved
    }

    /** Keeps this conversation's chat history row in step while MY_PREFS TRANSLATOR_HISTORY_KEY is on. */
    private fun historyConversation() {
        // The setting defaults to true, so history is kept until the user turns it off. While it
        // is off nothing is written; turning it back on inserts the whole conversation so far.
        if (getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_HISTORY_KEY", true)) {
            val chatHistoryDao = TranslatorRoomDatabase.getRoomDbInstance(this).getChatHistoryDao()
            val historyModel = historyChatModel
            if (historyModel == null) {
                val model = ConversationDraft(savedMessages())
                // The id is set before the insert so the history row carries the same modelId as
                // any bookmark of this conversation.
                model.id = modelId
                historyChatModel = model
                chatHistoryDao.insertSingle(model)
            } else {
                // The whole list is replaced, so each new message rewrites the row with every
                // message so far.
                historyModel.list = savedMessages()
                chatHistoryDao.updateSingle(historyModel)
            }
        }
    }

    /** Bookmarks the conversation so far; a conversation without messages is not saved. */
    private fun bookmarkConversation() {
        if (chatList.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT).show()
            return
        }
        val chatBookmarkDao = TranslatorRoomDatabase.getRoomDbInstance(this).getChatBookmarkDao()
        val bookmarkModel = bookmarkChatModel
        // The first Save inserts a row. Later Saves on this screen update that row with the longer
        // conversation instead of adding another bookmark.
        if (bookmarkModel == null) {
            val model = ConversationSession(modelId, savedMessages())
            bookmarkChatModel = model
            chatBookmarkDao.insertSingle(model)
        } else {
            bookmarkModel.list = savedMessages()
            chatBookmarkDao.updateSingle(bookmarkModel)
        }
        Toast.makeText(this, getString(R.string.tans_is_bookmarked), Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without a Model extra, or one that is not RESULT_OK, leaves the languages
        // unchanged.
        val model = data?.getParcelableExtra<LanguageFlag>("Model") ?: return
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            1 -> {
                // Saved at once, so the choice outlasts this screen.
                sharedPref.edit().putString("FIRST_LANG_CODE", model.flagCode).apply()
                firstLanguageFlag = model
            }
            2 -> {
                sharedPref.edit().putString("SECOND_LANG_CODE", model.flagCode).apply()
                secondLanguageFlag = model
            }
            else -> return
        }
        showLanguages()
    }

    /** The saved code's language, or the given fallback when the catalog has no such code. */
    private fun codeToModel(code: String, fallback: LanguageFlag): LanguageFlag {
        // Every entry is checked, so the last catalog entry with a matching code wins. A code
        // missing from the catalog keeps the fallback.
        var model = fallback
        for (x in listItems) {
            if (x.flagCode.equals(code)) model = x
        }
        return model
    }

    // The tapped message (the one with this translation) shows as playing until it ends or stops.
    private fun markPlaying(text: String?, ttsCode: String?) {
        for (m in chatList) {
            // The match uses the translation text and TTS code, so every message with that same
            // pair shows as playing. Passing null clears all of them.
            m.isPlaying = text != null && m.destinationText == text && m.destinationTtsCode == ttsCode
        }
        chatAdapter.notifyDataSetChanged()
    }

    override fun playThisText(text: String?, flagCode: String?) {
        if (!NetworkUtils.isInternetAvailable(this)) {
            Toast.makeText(this, "No Internet connection.", Toast.LENGTH_SHORT).show()
            return
        }
        // Marked before loading, so the highlight appears while the audio is still being fetched.
        markPlaying(text, flagCode)
        // prepare() blocks while the audio loads, so it runs off the main thread.
        Thread {
            val player = MediaPlayer()
            // This locks the same monitor as the synchronized releaseMediaPlayer, so stopping the
            // old player and storing the new one happen as one step. If the screen is already
            // destroyed, the new player is released instead of kept, so it cannot outlive the
            // activity.
            synchronized(this@ChatTranslationActivity) {
                releaseMediaPlayer()
                if (isDestroyed) player.release() else mediaPlayer = player
            }
            try {
                // The text is URL-encoded and the language goes in tl, so "hello" with code en
                // gives q=hello&tl=en.
                val ttsUrl = "https://translate.google.com/translate_tts?ie=UTF-8&q=" + Uri.encode(text!!) +
                        "&tl=$flagCode&client=tw-ob"
                player.setDataSource(this, Uri.parse(ttsUrl))
                // Playback starts from the prepared callback once prepare returns. Completion
                // clears the highlight on the UI thread, since views may only change there.
                player.setOnPreparedListener { mp -> mp.start() }
                player.setOnCompletionListener { runOnUiThread { markPlaying(null, null) } }
                // Returning false makes MediaPlayer also call the completion listener, which
                // clears the highlight after a playback error.
                player.setOnErrorListener { _, _, _ -> false }
                player.prepare()
            } catch (e: Exception) {
                Log.d(TAG, "Speech failed: " + e.message)
                // A failure to set up or prepare the player also removes the highlight.
                runOnUiThread { markPlaying(null, null) }
            }
        }.start()
    }

    override fun stopThisText() {
        Toast.makeText(this, "Stopped", Toast.LENGTH_SHORT).show()
        // Releases whatever player is current and clears every highlight.
        releaseMediaPlayer()
        markPlaying(null, null)
    }

    /**
     * Synchronized on the activity, so it cannot interleave with the player swap in playThisText's
     * worker thread. Any exception from stop, reset or release is swallowed.
     */
    @Synchronized
    private fun releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
                mediaPlayer!!.reset()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        try {
            // stopListening and cancel apply only to a live session, but destroy always runs.
            // Errors are ignored so the player below is still released before super.onDestroy.
            if (isRecognizerStarted) {
                voiceRecognizer.stopListening()
                voiceRecognizer.cancel()
            }
            voiceRecognizer.destroy()
        } catch (ex: Exception) {
        }
        releaseMediaPlayer()
        super.onDestroy()
    }
}
