/*
 * Translates the origin view's text from the first to the second saved language on a worker
 * thread, shows the result, and records it as a history row whose id is modelId. The bookmark
 * button saves the same translation under that id and marks the history row saved, or deletes the
 * bookmark and unmarks the row. Language picks come back through onActivityResult, store their
 * codes in MY_PREFS and drop the shown translation through forgetTranslation. Speech streams the
 * translation into a MediaPlayer that one synchronized release method stops and frees.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_text_translation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.text.ClipboardManager
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLanguageSelectionActivity
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase

import app.billing.AdUtils
import app.billing.FlagCatalog
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import app.common.models.TextHistoryModel
import app.common.models.TextBookmarkModel
import app.language.LanguageFlag
import app.network.TranslationEndpoint

import kotlinx.android.synthetic.main.activity_text_translation.*

import java.util.concurrent.atomic.AtomicReference

/**
 * Screen for translating typed or pasted text. Like the voice and camera screens it keeps one
 * current translation plus the history and bookmark rows that mirror it, under one shared id.
 */
class TextTranslationActivity : AppCompatActivity(), View.OnClickListener {
    private val TAG = "TransLogger"
    /**
     * The language catalog, loaded at setup; codeToModel searches it to turn saved codes back into
     * LanguageFlag objects.
     */
    private var listItems = ArrayList<LanguageFlag>()

    private var firstLanguageFlag: LanguageFlag? = null
    private var secondLanguageFlag: LanguageFlag? = null

    /**
     * True from a successful translation until forgetTranslation runs; speak, share, copy and
     * bookmark refuse to act while it is false.
     */
    private var isTranslated = false
    /**
     * Chooses the bookmark button's action: false saves, true deletes the row held in
     * bookmarkTransModel.
     */
    private var isBookmarked = false

    private lateinit var sharedPref: SharedPreferences
    /**
     * The history row inserted for the shown translation, kept so updateHistorySaved can flip its
     * isSaved flag; null when history is off or the translation was forgotten.
     */
    private var historyTransModel: TextHistoryModel? = null
    private var bookmarkTransModel: TextBookmarkModel? = null

    /**
     * Set before the speech thread starts and cleared by the completion or error listener, by a
     * failed setup, or by a second tap; a tap while it is true stops playback instead of starting
     * more.
     */
    private var isPlaying = false
    /**
     * Replaced and released only while holding the activity's lock, since both the speech thread
     * and the UI thread touch it.
     */
    private var ttsMediaPlayer: MediaPlayer? = null

    /**
     * Snapshot of the origin text taken when a translation starts, so later edits to the view do
     * not change what history and bookmarks store.
     */
    private var originTextString = ""
    private var destinationTextString = ""

    private lateinit var cm: ClipboardManager
    /**
     * Shared primary key of the current history and bookmark rows. It becomes the current time in
     * milliseconds on each successful translation and on clear all, so each translation gets its
     * own id; it is 4 until the first of these.
     */
    private var modelId: Long = 4

    /**
     * Shared with ReviewTaskListener, which receives the result of requestReviewFlow.
     */
    private val reviewInfo = AtomicReference<ReviewInfo?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_text_translation)
        // Needs setContentView first, because the synthetic view properties used here and by the
        // banner look views up in the inflated layout.
        initTranslationActivityViews()
        AdUtils.loadSmallBannerAd(this, bannerContainer)
        requestReview()
    }

    private fun requestReview() {
        val reviewManager = ReviewManagerFactory.create(this)
        reviewManager.requestReviewFlow().addOnCompleteListener(ReviewTaskListener(reviewInfo, reviewManager, this))
    }

    private fun initTranslationActivityViews() {
        // Every control on the screen routes to the single onClick below, which switches on the
        // view id.
        for (view in listOf(ivBackIcon, ivSourcePaste, ivClearAll, cvTranslate, ivOriginLanguage, tvOriginLanguage,
                ivOriginLanguageDropdown, ivDestinationLanguage, tvDestinationLanguage, ivDestinationLanguageDropdown,
                ivDestinationSpeak, ivDestinationShare, ivDestinationCopy, ivDestinationBookmark, ivHistory, tvHistory,
                ivBookmark, tvBookmark)) {
            view.setOnClickListener(this)
        }

        sharedPref = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        listItems = FlagCatalog.fillAllFlags()
        // Turns the saved code back into a catalog entry; English and Afrikaans are used both when
        // nothing is saved and when the saved code is not in the catalog.
        firstLanguageFlag = codeToModel(sharedPref.getString("FIRST_LANG_CODE", "en")!!,
                LanguageFlag("en", R.drawable.us, "English", true, "en", true))
        secondLanguageFlag = codeToModel(sharedPref.getString("SECOND_LANG_CODE", "af")!!,
                LanguageFlag("af", R.drawable.af, "Afrikaans", true, "af-ZA", true))
        showLanguages()

        // The android.text ClipboardManager exposes the clip as plain text through hasText and
        // text.
        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Lets the destination view scroll when a long translation outgrows it.
        tvDestinationText.movementMethod = ScrollingMovementMethod()
    }

    /**
     * Refreshes both language chips from the current flags; called at setup and after each
     * language pick.
     */
    private fun showLanguages() {
        Glide.with(this).load(firstLanguageFlag?.flagImage).into(ivOriginLanguage)
        tvOriginLanguage.text = firstLanguageFlag?.flagName
        Glide.with(this).load(secondLanguageFlag?.flagImage).into(ivDestinationLanguage)
        tvDestinationLanguage.text = secondLanguageFlag?.flagName
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBackIcon -> onBackPressed()
            R.id.ivSourcePaste -> {
                // A paste replaces the whole origin text rather than inserting at the cursor; the
                // shown translation stays until Translate or a language change.
                if (cm.hasText()) {
                    tvOriginText.setText(cm.text.toString())
                } else {
                    Toast.makeText(this, getString(R.string.clipboard_empty), Toast.LENGTH_SHORT).show()
                }
            }
            // Clear all also stops speech, detaches the history and bookmark rows and takes a new
            // modelId.
            R.id.ivClearAll -> {
                tvOriginText.setText("")
                tvDestinationText.text = ""
                releaseTtsMediaPlayerForActivity()
                forgetTranslation()
                modelId = System.currentTimeMillis()
            }
            R.id.ivOriginLanguage, R.id.tvOriginLanguage, R.id.ivOriginLanguageDropdown ->
                startActivityForResult(Intent(this, AppLanguageSelectionActivity::class.java), 1)
            R.id.ivDestinationLanguage, R.id.tvDestinationLanguage, R.id.ivDestinationLanguageDropdown ->
                startActivityForResult(Intent(this, AppLanguageSelectionActivity::class.java), 2)
            R.id.ivDestinationSpeak -> {
                if (isTranslated) {
                    // Passes the destination's speech_recognition code, not its flagCode: for the
                    // Afrikaans fallback that is af-ZA rather than af.
                    txtToSpeechConversion(destinationTextString, secondLanguageFlag!!.speech_recognition)
                    Toast.makeText(this, "Text to Speech  for " + secondLanguageFlag!!.flagName, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.ivDestinationShare -> {
                if (isTranslated) {
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    // The shared text puts the language on its own first line, e.g. "Language:
                    // Afrikaans", then the translation.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Language: " + secondLanguageFlag!!.flagName + "\n" + destinationTextString)
                    sendIntent.type = "text/plain"
                    startActivity(sendIntent)
                } else {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.ivDestinationCopy -> {
                if (isTranslated) {
                    cm.text = destinationTextString
                    Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.ivDestinationBookmark -> {
                // Not bookmarked and translated saves a bookmark; already bookmarked deletes the
                // saved row whatever the translation state.
                if (!isBookmarked) {
                    if (isTranslated) {
                        bookMarkTranslationLatest()
                    } else {
                        Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // The !! relies on bookmarkTransModel being set together with isBookmarked in
                    // bookMarkTranslationLatest, and both being cleared together in
                    // forgetTranslation.
                    TranslatorRoomDatabase.getRoomDbInstance(this).getTextBookmarkDao().deleteSingle(bookmarkTransModel!!)
                    ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)
                    Toast.makeText(this, "Deleted.", Toast.LENGTH_SHORT).show()
                    isBookmarked = false
                    // Unmarks the history row, if one was recorded, so history no longer shows it
                    // as saved.
                    updateHistorySaved(false)
                }
            }
            R.id.ivHistory, R.id.tvHistory -> startActivity(Intent(this, TextHistoryActivity::class.java))
            R.id.ivBookmark, R.id.tvBookmark -> startActivity(Intent(this, TextBookmarkActivity::class.java))
            R.id.cvTranslate -> {
                // Input is checked first, then connectivity; the spinner is shown only when a
                // request actually starts, and fetchTxtFromCloudApi hides it on every outcome.
                if (firstLanguageFlag == null || secondLanguageFlag == null || tvOriginText.text.isEmpty()) {
                    Toast.makeText(this, getString(R.string.please_enter_text), Toast.LENGTH_SHORT).show()
                } else if (NetworkUtils.isInternetAvailable(this)) {
                    progressBar.visibility = View.VISIBLE
                    fetchTxtFromCloudApi()
                } else {
                    Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // The shown translation no longer matches the text or languages: drop its rows' links.
    private fun forgetTranslation() {
        isTranslated = false
        historyTransModel = null
        bookmarkTransModel = null
        isBookmarked = false
        ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)
    }

    private fun fetchTxtFromCloudApi() {
        // Read on the UI thread before the worker starts, so the request and the saved rows use
        // the text as it was at the tap.
        originTextString = tvOriginText.text.toString()
        // Same-language pairs stop here before any network work; the comparison is on flagCode, so
        // en to en is refused.
        if (firstLanguageFlag!!.flagCode.equals(secondLanguageFlag!!.flagCode)) {
            progressBar.visibility = View.GONE
            Toast.makeText(this, "Translation languages can not be same.", Toast.LENGTH_SHORT).show()
            return
        }
        // The call waits on the network, so it runs on a worker thread; the result is shown on the
        // UI thread.
        Thread {
            try {
                // A fresh client is built for every request from the raw credentials resource; use
                // closes the stream afterwards or on failure.
                resources.openRawResource(R.raw.credentials_file).use { `is` ->
                    val myCredentials = GoogleCredentials.fromStream(`is`)
                    val translateOptions = TranslateOptions.newBuilder().setCredentials(myCredentials)
                            .setHost(TranslationEndpoint.host(this)).build()
                    // Sends the first language's code as source and the second's as target.
                    val translation = translateOptions.service.translate(
                            originTextString, Translate.TranslateOption.sourceLanguage(firstLanguageFlag!!.flagCode),
                            Translate.TranslateOption.targetLanguage(secondLanguageFlag!!.flagCode))
                    runOnUiThread {
                        if (translation != null) {
                            // Must run before isTranslated is set, because forgetTranslation
                            // clears that flag; it also drops the previous translation's rows so a
                            // new bookmark doesn't reuse them.
                            forgetTranslation()
                            isTranslated = true
                            destinationTextString = translation.translatedText
                            tvDestinationText.text = destinationTextString
                            modelId = System.currentTimeMillis()
                            // Needs modelId and destinationTextString set above, since the history
                            // row copies both.
                            historyTranslation()
                        }
                        progressBar.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    // Any failure, from a bad credentials file to a failed request, ends in this
                    // same toast.
                    Toast.makeText(this, getString(R.string.cannot_get_language_code), Toast.LENGTH_SHORT).show()
                    progressBar.visibility = View.GONE
                }
            }
        }.start()
    }

    /** Inserts the history row of the current translation while MY_PREFS TRANSLATOR_HISTORY_KEY is on. */
    private fun historyTranslation() {
        // Defaults to on when the preference was never written. With it off no row is inserted and
        // historyTransModel stays null, so later bookmark changes update no history row.
        if (getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_HISTORY_KEY", true)) {
            val historyModel = TextHistoryModel()
            historyModel.id = modelId
            fillModel(historyModel)
            // A fresh translation starts unsaved; bookmarking later sets it true through
            // updateHistorySaved.
            historyModel.isSaved = false
            historyTransModel = historyModel
            TranslatorRoomDatabase.getRoomDbInstance(this).getTextHistoryDao().insertSingle(historyModel)
        }
    }

    /** Saves the current translation as a bookmark under the history row's id, and marks that row saved. */
    private fun bookMarkTranslationLatest() {
        val bookmarkModel = TextBookmarkModel()
        // The same modelId as this translation's history row.
        bookmarkModel.id = modelId
        bookmarkModel.originText = originTextString
        bookmarkModel.originFlagImage = firstLanguageFlag!!.flagImage
        bookmarkModel.originFlagCode = firstLanguageFlag!!.flagCode
        bookmarkModel.originFlagName = firstLanguageFlag!!.flagName
        bookmarkModel.originTtsCode = firstLanguageFlag!!.speech_recognition
        bookmarkModel.destinationText = destinationTextString
        bookmarkModel.destinationFlagImage = secondLanguageFlag!!.flagImage
        bookmarkModel.destinationFlagCode = secondLanguageFlag!!.flagCode
        bookmarkModel.destinationFlagName = secondLanguageFlag!!.flagName
        bookmarkModel.destinationTtsCode = secondLanguageFlag!!.speech_recognition
        bookmarkModel.isSaved = true
        bookmarkTransModel = bookmarkModel
        TranslatorRoomDatabase.getRoomDbInstance(this).getTextBookmarkDao().insertSingle(bookmarkModel)
        isBookmarked = true
        ivDestinationBookmark.setImageResource(R.drawable.ic_bookmarked_icon)
        Toast.makeText(this, getString(R.string.tans_is_bookmarked), Toast.LENGTH_SHORT).show()
        updateHistorySaved(true)
    }

    private fun updateHistorySaved(saved: Boolean) {
        // Nothing to update when history was off at translation time or the translation was
        // forgotten since.
        val historyModel = historyTransModel ?: return
        // Reads the preference again, so turning history off after translating leaves the row's
        // isSaved as it was.
        if (getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_HISTORY_KEY", true)) {
            historyModel.isSaved = saved
            TranslatorRoomDatabase.getRoomDbInstance(this).getTextHistoryDao().updateSingle(historyModel)
        }
    }

    /**
     * Copies the snapshot texts and each language's image, code, name and speech code; the caller
     * sets id and isSaved.
     */
    private fun fillModel(model: TextHistoryModel) {
        model.originText = originTextString
        model.originFlagImage = firstLanguageFlag!!.flagImage
        model.originFlagCode = firstLanguageFlag!!.flagCode
        model.originFlagName = firstLanguageFlag!!.flagName
        model.originTtsCode = firstLanguageFlag!!.speech_recognition
        model.destinationText = destinationTextString
        model.destinationFlagImage = secondLanguageFlag!!.flagImage
        model.destinationFlagCode = secondLanguageFlag!!.flagCode
        model.destinationFlagName = secondLanguageFlag!!.flagName
        model.destinationTtsCode = secondLanguageFlag!!.speech_recognition
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick with no data returns here, before the result code is checked.
        val model = data?.getParcelableExtra<LanguageFlag>("Model") ?: return
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            1 -> {
                sharedPref.edit().putString("FIRST_LANG_CODE", model.flagCode).apply()
                firstLanguageFlag = model
                // Changing the origin language also clears the typed text; changing the
                // destination keeps it.
                tvOriginText.setText("")
            }
            2 -> {
                sharedPref.edit().putString("SECOND_LANG_CODE", model.flagCode).apply()
                secondLanguageFlag = model
            }
            else -> return
        }
        // Reached only for request codes 1 and 2: the chips refresh and the shown translation is
        // dropped, since it no longer matches the pair.
        showLanguages()
        tvDestinationText.text = ""
        forgetTranslation()
    }

    /** The saved code's language, or the given fallback when the catalog has no such code. */
    private fun codeToModel(code: String, fallback: LanguageFlag): LanguageFlag {
        // Scans the whole catalog and keeps the last match, so a duplicate code resolves to its
        // last entry; with no match the fallback is returned.
        var model = fallback
        for (x in listItems) {
            if (x.flagCode.equals(code)) model = x
        }
        return model
    }

    private fun txtToSpeechConversion(txt: String, speechCode: String) {
        // A tap while speaking stops and frees the player rather than queuing more speech.
        if (isPlaying) {
            Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show()
            releaseTtsMediaPlayerForActivity()
            isPlaying = false
            return
        }
        if (!NetworkUtils.isInternetAvailable(this)) {
            Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show()
            return
        }
        isPlaying = true
        // Creating the player, setting it up and the blocking prepare all run off the UI thread;
        // prepare waits for the stream, then the prepared listener starts playback.
        object : Thread() {
            override fun run() {
                val player = MediaPlayer()
                // Under the activity's lock, any earlier player is freed before the new one is
                // stored; if the activity is already destroyed, the new player is released instead
                // of stored.
                synchronized(this@TextTranslationActivity) {
                    releaseTtsMediaPlayerForActivity()
                    if (isDestroyed) player.release() else ttsMediaPlayer = player
                }
                try {
                    // The text is URI-encoded, so spaces and symbols in the translation survive
                    // the query string, and the speech code is the language parameter.
                    val ttsUrl = "https://translate.google.com/translate_tts?ie=UTF-8&q=" + Uri.encode(txt) +
                            "&tl=$speechCode&client=tw-ob"
                    player.setDataSource(this@TextTranslationActivity, Uri.parse(ttsUrl))
                    player.setOnPreparedListener { mediaPlayer -> mediaPlayer.start() }
                    // Completion and error both clear isPlaying so the next tap can speak again;
                    // the error listener returns false, so a completion callback may follow it.
                    player.setOnCompletionListener { isPlaying = false }
                    player.setOnErrorListener { _, _, _ ->
                        isPlaying = false
                        false
                    }
                    player.prepare()
                } catch (e: Exception) {
                    isPlaying = false
                    Log.d(TAG, "Speech failed: " + e.message)
                }
            }
        }.start()
    }

    /**
     * Synchronized on the activity, the same lock the speech thread takes, so a release cannot
     * interleave with storing a new player. It stops only while playing, then resets and releases,
     * and nulls the field so a second call does nothing; any exception from these calls is
     * ignored.
     */
    @Synchronized
    private fun releaseTtsMediaPlayerForActivity() {
        try {
            if (ttsMediaPlayer != null) {
                if (ttsMediaPlayer!!.isPlaying) ttsMediaPlayer!!.stop()
                ttsMediaPlayer!!.reset()
                ttsMediaPlayer!!.release()
                ttsMediaPlayer = null
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        // Frees any speech player when the screen is destroyed.
        releaseTtsMediaPlayerForActivity()
        super.onDestroy()
    }
}
