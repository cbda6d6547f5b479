/*
 * Lets the user pick or photograph an image, crop it, read its text on the device and translate
 * that text between two chosen languages, then speak, share, copy, bookmark or log the result.
 * onCreate wires the views, loads the saved language codes and opens the image-source dialog.
 * Gallery and camera results come back through onActivityResult and pass through the cropper; the
 * cropped bitmap is written to a cache file, and the recognizer reads that file into the source
 * box. Editing the source box runs language identification, which may switch the origin language,
 * and tapping translate runs fetchTxtFromCloudApi on a worker thread with the result posted back
 * to the UI thread. The fields isTranslated, isBookmarked, modelId, historyTransModel and
 * bookmarkTransModel describe the current translation, are reset whenever the text or a language
 * changes, and link one history row and one bookmark row through a shared modelId.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_camera_translation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.ClipboardManager
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLanguageSelectionActivity
import com.jalretia.text.voice.camera.speach.translator.translation.dialogs.ImageSourceDialog
import app.common.models.CameraHistoryModel
import app.common.models.CameraBookmarkModel
import app.billing.AdUtils
import app.billing.FlagCatalog
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import app.common.callbacks.LanguageSelectionListener
import app.language.LanguageFlag
import app.language.YandexTranslationResponse
import app.network.TranslationApi
import app.network.TranslationEndpoint
import app.network.YandexRetrofitProvider
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase
import com.theartofdev.edmodo.cropper.CropImage
import com.tuyenmonkey.mkloader.MKLoader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The activity is its own click listener for every tappable view and the TextWatcher on the source
 * EditText, so taps go through onClick and every edit goes through onTextChanged.
 */
class CameraTranslationActivity : AppCompatActivity(), View.OnClickListener, TextWatcher {

    private val TAG = "TransLogger"
    /**
     * Legacy text clipboard. It is assigned in initTranslationActivityViews, and onClick reads it
     * for paste and writes it for copy, so it must be set before any click arrives.
     */
    private lateinit var cm: ClipboardManager
    /**
     * The source text as last read when a translation started. History, bookmarks and speech use
     * this value, not the live EditText contents.
     */
    private var originTextString = "Some Text"
    /**
     * The last translated text. Speak, share, copy, history and bookmarks all read it.
     */
    private var destinationTextString = "Some Text"
    /**
     * The row inserted by the last bookmark tap. onClick keeps it so that a second tap can delete
     * the same row.
     */
    private var bookmarkTransModel: CameraBookmarkModel? = null
    /**
     * The history row of the current translation, or null when history is off or nothing has been
     * translated. The bookmark handlers update its isSaved flag in place.
     */
    private var historyTransModel: CameraHistoryModel? = null
    /**
     * True once the current translation has been saved as a bookmark. It decides whether the
     * bookmark icon saves or deletes.
     */
    private var isBookmarked = false
    /**
     * Gates speak, share, copy and bookmark. It is set only after a translation succeeds and
     * cleared on Clear All or a language change.
     */
    private var isTranslated = false
    /**
     * The shared id for the current history and bookmark rows. It is replaced with
     * System.currentTimeMillis() after each successful translation and on Clear All.
     */
    private var modelId = 4L
    /**
     * Nullable, but initTranslationActivityViews sets both language fields in onCreate, and later
     * code dereferences them with !!.
     */
    private var firstLanguageFlag: LanguageFlag? = null
    private var secondLanguageFlag: LanguageFlag? = null

    /**
     * The full language catalog from FlagCatalog.fillAllFlags(). It stays empty until
     * initTranslationActivityViews runs, so a lookup before then returns only the defaults.
     */
    private var listItems = ArrayList<LanguageFlag>()
    private lateinit var sharedPref: SharedPreferences
    /**
     * These start values are overwritten by the saved FIRST_LANG_CODE and SECOND_LANG_CODE
     * preferences during init.
     */
    private var firstTextLang = "en"
    private var secondTextLng = "af"
    /**
     * The current speech player. txtToSpeechConversion swaps it out and
     * releaseTtsMediaPlayerForActivity frees it and sets it to null.
     */
    private var ttsMediaPlayer: MediaPlayer? = null
    /**
     * True from the moment a speech request starts until the player completes, fails or is
     * stopped. A tap while it is true stops playback instead of starting a new request.
     */
    private var isPlaying: Boolean = false
    private var progressBar: MKLoader? = null

    /**
     * Tracks whether the mic button last started a session. The recognizer's result and error
     * callbacks reset it.
     */
    private var isRecognizerStarted: Boolean = false
    private lateinit var voiceRecognizer: SpeechRecognizer

    //camera translation
    private var currentPhotoPath = "path"
    private var isPhotoTaken = false;
    /**
     * The FileProvider URI handed to the camera as EXTRA_OUTPUT. The request-4 branch crops from
     * this URI because the camera writes the picture there rather than into the result intent.
     */
    private var photoURI: Uri? = null;

    /**
     * Resolves a saved code to its catalog entry and falls back to English when nothing matches.
     * For example, "fr" returns the French entry if the catalog has one, while an unknown code
     * returns the built-in "en" flag.
     */
    private fun codeToModelConversionOrigin(flagCode: String): LanguageFlag {
        var originFlag = LanguageFlag(
            "en",
            R.drawable.us,
            "English",
            true,
            "en",
            true
        )
        // The loop does not stop at the first match, so if two entries share a code the last one
        // wins.
        listItems.forEach {
            if (it.flagCode == flagCode) {
                originFlag = it
            }
        }
        return originFlag
    }

    /**
     * The same lookup for the target side, except that the fallback is the Afrikaans flag with the
     * speech code "af-ZA".
     */
    private fun codeToModelConversionDestination(flagCode: String): LanguageFlag {
        var desFlag = LanguageFlag(
            "af",
            R.drawable.af,
            "Afrikaans",
            true,
            "af-ZA",
            true
        )
        listItems.forEach {
            if (it.flagCode == flagCode) {
                desFlag = it
            }
        }
        return desFlag
    }

    /**
     * Applies a detected language code to the origin side. The match ignores case, so "EN" selects
     * the "en" entry. It updates the flag image, the name and firstLanguageFlag, but it saves no
     * preference and leaves the translation state as it is. An unknown code changes nothing.
     */
    private fun setOriginFlagFromCode(code: String) {
        listItems.forEach {
            if (it.flagCode.equals(code, true)) {
                Glide.with(this)
                    .load(it.flagImage)
                    .into(findViewById<ImageView>(R.id.ivOriginLanguage))
                findViewById<TextView>(R.id.tvOriginLanguage).text = it.flagName
                firstLanguageFlag = it
                Log.d("MAGNIFIER_LOGGER", "Lang " + it.flagName)
            }
        }
    }

    /**
     * Translates the current EditText text with the Cloud Translate client. The spinner shown by
     * onClick is hidden on every exit path: the same-language check, a success and an exception.
     */
    private fun fetchTxtFromCloudApi() {
        originTextString = findViewById<EditText>(R.id.tvOriginText).text.toString()
        // Built only for the log line. The cloud call passes the source and target codes as
        // separate options.
        val langCodePair = "${firstLanguageFlag!!.flagCode}-${secondLanguageFlag!!.flagCode}"
        Log.d("NewLogger:", "Lang pair: $langCodePair")
        // Equal codes, such as "en" and "en", stop here before any network work.
        if (firstLanguageFlag!!.flagCode == secondLanguageFlag!!.flagCode) {
            progressBar!!.visibility = View.GONE
            Toast.makeText(this, "Translation languages can not be same.", Toast.LENGTH_SHORT).show()
        } else {
            // Sets a permit-all policy on the UI thread
            try {
                // The Cloud Translate call below runs on a worker thread, so this policy does not
                // apply to it.
                val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
                StrictMode.setThreadPolicy(policy)
            } catch (e: Exception) {
            }
            // The credential load and the call wait on the network, so they run on a worker
            // thread; the result is shown on the UI thread.
            Thread {
                try {
                    // Credentials are read from a raw resource on every translation. A failure here,
                    // or in the call, hides the spinner and shows a message.
                    resources.openRawResource(R.raw.credentials_file).use { `is` ->
                        val credentials = GoogleCredentials.fromStream(`is`)
                        // A new client is built on every call. The host comes from
                        // TranslationEndpoint, and the credentials come from the stream opened
                        // above.
                        val translateOptions = TranslateOptions.newBuilder().setCredentials(credentials)
                            .setHost(TranslationEndpoint.host(this))
                        val translate = translateOptions.build().service
                        // Source and target are both given explicitly, so the service's own source
                        // detection plays no part in this call.
                        val translation = translate?.translate(
                            originTextString,
                            Translate.TranslateOption.sourceLanguage(firstLanguageFlag!!.flagCode),
                            Translate.TranslateOption.targetLanguage(secondLanguageFlag!!.flagCode)
                        )
                        // Inside run, translatedText is the text of the returned translation.
                        translation?.run {
                            // Views may only be touched on the main thread, so the state reset and
                            // the text update are posted there.
                            runOnUiThread {
                                // A new translation is a new record. The bookmark flag and the
                                // cached rows are cleared, while rows already in the database
                                // stay.
                                isBookmarked = false
                                historyTransModel = null
                                bookmarkTransModel = null
                                findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmarked_icon)
                                isTranslated = true
                                destinationTextString = translatedText
                                findViewById<TextView>(R.id.tvDestinationText).text = destinationTextString
                                Log.d("NewLogger:", "Translated Text:" + destinationTextString)

                                // The new id has to be in place before historyTranslation, or the
                                // history row would reuse the id of the previous translation.
                                modelId = System.currentTimeMillis()
                                historyTranslation()
                                progressBar!!.visibility = View.GONE
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any failure from reading the credentials, building the client or calling the
                    // service ends up here.
                    ex.printStackTrace()
                    runOnUiThread {
                        progressBar!!.visibility = View.GONE
                        Toast.makeText(this, getString(R.string.cannot_get_language_code), Toast.LENGTH_SHORT).show()
                    }
                }
            }.start()
        }
    }

    /**
     * Saves the current translation as a bookmark whose id equals modelId, so it pairs with the
     * history row of the same translation. The insert runs on the calling thread, which is the UI
     * thread when called from onClick. When history is enabled and a history row exists, the row
     * is rewritten with isSaved set to true.
     */
    private fun bookMarkTranslationLatest() {
        val translationModel = CameraBookmarkModel()
        // Deleting this row later relies on this id, through bookmarkTransModel.
        translationModel.id = modelId
        translationModel.originText = originTextString
        translationModel.originFlagImage = firstLanguageFlag!!.flagImage
        translationModel.originFlagCode = firstLanguageFlag!!.flagCode
        translationModel.originFlagName = firstLanguageFlag!!.flagName
        translationModel.originTtsCode = firstLanguageFlag!!.speech_recognition
        translationModel.destinationText = destinationTextString
        translationModel.destinationFlagImage = secondLanguageFlag!!.flagImage
        translationModel.destinationFlagCode = secondLanguageFlag!!.flagCode
        translationModel.destinationFlagName = secondLanguageFlag!!.flagName
        translationModel.destinationTtsCode = secondLanguageFlag!!.speech_recognition
        bookmarkTransModel = translationModel
        Log.d(TAG, "BM Saving" + translationModel.id)

        val dao = TranslatorRoomDatabase.getRoomDbInstance(this).cameraBookmarkDao
        dao.insertSingle(translationModel)
        // This is set only after bookmarkTransModel is assigned above, so whenever isBookmarked is
        // true the delete branch in onClick has a row to remove.
        isBookmarked = true
        Log.d(TAG, "Size Bookmarks: " + dao.all)
        Toast.makeText(this, getString(R.string.tans_is_bookmarked), Toast.LENGTH_SHORT).show()

        // History defaults to on when the preference has never been written.
        if (this.getSharedPreferences("MY_PREFS", MODE_PRIVATE)
                .getBoolean("TRANSLATOR_HISTORY_KEY", true)
        ) {
            //history
            if (historyTransModel != null) {
                // onClick sets the bookmarked icon right after this method returns, so the icon
                // ends up filled even though this line clears it.
                findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmarked_icon)
                Log.d(
                    TAG,
                    "Check " + historyTransModel!!.id
                )
                historyTransModel!!.originText = originTextString
                historyTransModel!!.originFlagImage = firstLanguageFlag!!.flagImage
                historyTransModel!!.originFlagCode = firstLanguageFlag!!.flagCode
                historyTransModel!!.originFlagName = firstLanguageFlag!!.flagName
                historyTransModel!!.originTtsCode = firstLanguageFlag!!.speech_recognition
                historyTransModel!!.destinationText = destinationTextString
                historyTransModel!!.destinationFlagImage = secondLanguageFlag!!.flagImage
                historyTransModel!!.destinationFlagCode = secondLanguageFlag!!.flagCode
                historyTransModel!!.destinationFlagName = secondLanguageFlag!!.flagName
                historyTransModel!!.destinationTtsCode =
                    secondLanguageFlag!!.speech_recognition
                // Marks the history entry as bookmarked, which keeps the history row in step with
                // the new bookmark row.
                historyTransModel!!.isSaved = true
                TranslatorRoomDatabase.getRoomDbInstance(this).cameraHistoryDao
                    .updateSingle(historyTransModel)
                Log.d(TAG, "UPDATED " + historyTransModel!!.id)
            }
        }
    }

    /**
     * Inserts a history row for the translation that just finished, using the current modelId.
     * When the history preference is off, nothing is inserted and historyTransModel stays null, so
     * the bookmark handlers skip their history updates.
     */
    private fun historyTranslation() {
        if (this.getSharedPreferences("MY_PREFS", MODE_PRIVATE)
                .getBoolean("TRANSLATOR_HISTORY_KEY", true)
        ) {
            val model = CameraHistoryModel()
            model.id = modelId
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
            // A fresh translation starts unbookmarked. bookMarkTranslationLatest later sets this
            // flag to true.
            model.isSaved = false
            Log.d(TAG, "History " + model.id)
            historyTransModel = model
            val dao = TranslatorRoomDatabase.getRoomDbInstance(this).cameraHistoryDao
            dao.insertSingle(model)
            Log.d(TAG, "Size History: " + dao.all)
        }

    }

    /**
     * Hands the bannerContainer layout to AdUtils, which loads a small banner ad into it.
     */
    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    /**
     * A second translation path through Retrofit. It sends the API key from the string resources,
     * the source text and a pair such as "en-fr" built from the two flag codes. Retrofit on
     * Android delivers these callbacks on the main thread, so they update views directly.
     */
    private fun hitTranslationApi() {
        originTextString = findViewById<EditText>(R.id.tvOriginText).text.toString()
        val langCodePair = "${firstLanguageFlag!!.flagCode}-${secondLanguageFlag!!.flagCode}"
        YandexRetrofitProvider.getYandexRetrofitInstance().create(TranslationApi::class.java).getTranslationResults(
            getString(R.string.translator_api_key),
            originTextString, langCodePair
        ).enqueue(object :
            Callback<YandexTranslationResponse> {
            // On failure, the destination box shows the no-text string and the spinner is hidden.
            override fun onFailure(call: Call<YandexTranslationResponse>, t: Throwable) {
                Log.d("MyRetrofit", t.localizedMessage)
                Toast.makeText(
                    this@CameraTranslationActivity,
                    getString(R.string.cannot_get_language_code),
                    Toast.LENGTH_SHORT
                ).show()
                findViewById<TextView>(R.id.tvDestinationText).text = getString(R.string.no_txt)
                progressBar!!.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<YandexTranslationResponse>,
                response: Response<YandexTranslationResponse>
            ) {
                // The spinner is hidden for every response, whether or not it succeeded.
                progressBar!!.visibility = View.GONE
                if (response.isSuccessful) {
                    // Same reset as the cloud path: a successful response counts as a new,
                    // unbookmarked translation.
                    historyTransModel = null
                    bookmarkTransModel = null
                    isBookmarked = false
                    findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmarked_icon)
                    isTranslated = true
                    response.body()?.run {
                        // Only the first element of the response's text list is shown.
                        destinationTextString = text[0]
                        findViewById<TextView>(R.id.tvDestinationText).text = destinationTextString
                        Log.d("TranslatorActivity", "Txt-d: " + destinationTextString)
                    }
                    // As in the cloud path, the new id comes before historyTranslation so the
                    // history row gets it.
                    modelId = System.currentTimeMillis()
                    historyTranslation()
                }
            }
        }
        )
    }

    /**
     * Registers this activity as the click listener for every control, hides both cards and opens
     * the image-source dialog. It then loads the saved languages and shows them, sets up the
     * clipboard, the text watcher, the player and the spinner, and makes both text boxes
     * scrollable.
     */
    private fun initTranslationActivityViews() {
        findViewById<CardView>(R.id.cvOcrPick).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBackIcon).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSourcePaste).setOnClickListener(this)
        findViewById<CardView>(R.id.cvTranslate).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSourceVoice).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivOriginLanguage).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOriginLanguage).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivOriginLanguageDropdown).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationLanguage).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDestinationLanguage).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationLanguageDropdown).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationSpeak).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationShare).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationCopy).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDestinationBookmark).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivHistory).setOnClickListener(this)
        findViewById<TextView>(R.id.tvHistory).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBookmark).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBookmark).setOnClickListener(this)
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(this)
        findViewById<CardView>(R.id.cvCameraTranslation).visibility = View.INVISIBLE
        findViewById<CardView>(R.id.cvOcrPick).visibility = View.INVISIBLE
        showDialog()
        sharedPref = getSharedPreferences("MY_PREFS", MODE_PRIVATE)
        // The catalog must be filled before the two conversions below, or both would return their
        // defaults.
        listItems = FlagCatalog.fillAllFlags()
        // These keys are written by onActivityResult when the user picks a language, so the last
        // choice survives a restart.
        firstTextLang = sharedPref.getString("FIRST_LANG_CODE", "en")!!
        secondTextLng = sharedPref.getString("SECOND_LANG_CODE", "af")!!
        firstLanguageFlag = codeToModelConversionOrigin(firstTextLang)
        secondLanguageFlag = codeToModelConversionDestination(secondTextLng)
        //initialization
        Glide.with(this)
            .load(firstLanguageFlag!!.flagImage)
            .into(findViewById<ImageView>(R.id.ivOriginLanguage))
        findViewById<TextView>(R.id.tvOriginLanguage).text = firstLanguageFlag!!.flagName
        Glide.with(this)
            .load(secondLanguageFlag!!.flagImage)
            .into(findViewById<ImageView>(R.id.ivDestinationLanguage))
        findViewById<TextView>(R.id.tvDestinationLanguage).text = secondLanguageFlag!!.flagName
        cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // From here on, every setText on the source box, including OCR, speech and clearing,
        // triggers onTextChanged and language identification.
        findViewById<EditText>(R.id.tvOriginText).addTextChangedListener(this)
        // A first player is created here. Clear All releases it, and txtToSpeechConversion creates
        // a new one for each request.
        ttsMediaPlayer = MediaPlayer()
        progressBar = findViewById(R.id.progressBar)
        findViewById<EditText>(R.id.tvOriginText).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.tvDestinationText).movementMethod = ScrollingMovementMethod()
        findViewById<ImageView>(R.id.ivClearAll).setOnClickListener(this)
        // Nested scrolling is turned off so that both boxes scroll through their own
        // ScrollingMovementMethod.
        findViewById<EditText>(R.id.tvOriginText).isNestedScrollingEnabled = false
        findViewById<TextView>(R.id.tvDestinationText).isNestedScrollingEnabled = false
    }

    /**
     * Request code 1 tells onActivityResult that the origin language was chosen.
     */
    private fun firstLanguageSelection() {
        val intentTranslate = Intent(this, AppLanguageSelectionActivity::class.java)
        startActivityForResult(intentTranslate, 1)
    }

    /**
     * Request code 2 marks the destination language choice.
     */
    private fun secondLanguageSelection() {
        val intentTranslate = Intent(this, AppLanguageSelectionActivity::class.java)
        startActivityForResult(intentTranslate, 2)
    }

    /**
     * Dispatches on view id. The guard branches return early after showing a toast when a
     * precondition fails.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Reopens the gallery or camera choice for another OCR image.
            R.id.cvOcrPick -> {
                showDialog()
            }
            R.id.ivBackIcon -> {
                onBackPressed()
            }
            R.id.ivSourceVoice -> {
                // isRecognizerStarted flips on every tap. The recognizer's results and error
                // callbacks reset it, so after a session ends on its own, the next tap starts
                // listening again.
                if (!isRecognizerStarted) {
                    //1=start listening
                    Handler().postDelayed(Runnable { processUserSpeech() }, 4)
                    // The flag is set before the delayed start runs, so a second quick tap goes to
                    // the stop branch.
                    isRecognizerStarted = true
                } else {
                    //0=stop listening
                    voiceRecognizer.stopListening()
                    isRecognizerStarted = false
                }
            }
            R.id.ivSourcePaste -> {
                // Only text clips are pasted. Pasting sets the source text, which starts language
                // detection.
                if (cm.hasText()) {
                    val pastedTxt = cm.text.toString()
                    Log.d(TAG, "Got: " + pastedTxt)
                    findViewById<EditText>(R.id.tvOriginText).setText(pastedTxt)
                } else {
                    Toast.makeText(this, getString(R.string.clipboard_empty), Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // Resets everything to the state before any translation: both boxes are emptied,
            // playback is released, the bookmark state is cleared, a fresh modelId is taken and
            // the OCR pick card is shown again.
            R.id.ivClearAll -> {
                findViewById<EditText>(R.id.tvOriginText).setText("")
                findViewById<TextView>(R.id.tvDestinationText).setText("")

                //pause any playing media
                releaseTtsMediaPlayerForActivity()
                // The release above leaves ttsMediaPlayer null, and the next speak request creates
                // a new player.
                isTranslated = false
                historyTransModel = null
                bookmarkTransModel = null
                isBookmarked = false
                modelId = System.currentTimeMillis()
                findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmarked_icon)
                findViewById<CardView>(R.id.cvCameraTranslation).visibility = View.INVISIBLE
                findViewById<CardView>(R.id.cvOcrPick).visibility = View.VISIBLE
            }
            // Needs both languages and non-empty source text. The spinner is shown here and hidden
            // inside fetchTxtFromCloudApi.
            R.id.cvTranslate -> {
                if (firstLanguageFlag == null || secondLanguageFlag == null || findViewById<EditText>(
                        R.id.tvOriginText
                    ).text.length <= 0
                ) {
                    Toast.makeText(this, getString(R.string.please_enter_text), Toast.LENGTH_SHORT)
                        .show()
                    return
                } else {
                    // Without a connection no spinner is shown and no request is made.
                    if (NetworkUtils.isInternetAvailable(this)) {
                        progressBar!!.visibility = View.VISIBLE
                        fetchTxtFromCloudApi()
                    } else {
                        Toast.makeText(this, getString(R.string.np_connection), Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                }
            }
            R.id.ivOriginLanguage, R.id.tvOriginLanguage, R.id.ivOriginLanguageDropdown -> {
                firstLanguageSelection()
            }
            R.id.ivDestinationLanguage, R.id.tvDestinationLanguage, R.id.ivDestinationLanguageDropdown -> {
                secondLanguageSelection()
            }
            R.id.ivDestinationSpeak -> {
                // Requires a finished translation and non-empty source text. It speaks
                // destinationTextString with the target flag's speech code.
                if (!isTranslated || findViewById<EditText>(R.id.tvOriginText).text.length <= 0) {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT)
                        .show()
                    return
                } else {
                    Log.d(TAG, " Txt: " + destinationTextString)
                    txtToSpeechConversion(
                        destinationTextString,
                        secondLanguageFlag!!.speech_recognition
                    )
                    Toast.makeText(
                        this,
                        "Text to Speech  for " + secondLanguageFlag!!.flagName,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.ivDestinationShare -> {
                // Shares plain text with the target language name on the first line and the
                // translation below it.
                if (!isTranslated) {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT)
                        .show()
                    return
                } else {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Language: " + secondLanguageFlag!!.flagName + "\n" + destinationTextString
                    )
                    shareIntent.type = "text/plain"
                    startActivity(shareIntent)
                }
            }
            R.id.ivDestinationCopy -> {
                // Copies the last translation, not the text currently in the destination box.
                if (!isTranslated) {
                    Toast.makeText(this, getString(R.string.please_some_txt), Toast.LENGTH_SHORT)
                        .show()
                    return
                } else {
                    cm.text = destinationTextString
                    Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.ivDestinationBookmark -> {
                // The icon works as a toggle: it saves when not bookmarked and deletes when
                // bookmarked. Saving needs a finished translation.
                if (!isBookmarked) {
                    if (isTranslated) {
                        bookMarkTranslationLatest()
                        // Set after bookMarkTranslationLatest returns, so this overrides the
                        // unbookmarked icon that method may set.
                        findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_bookmarked_icon)
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.please_some_txt),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                } else {
                    //delete room db data
                    Log.d(TAG, "BM Deleting" + bookmarkTransModel!!.id)
                    // Deletes the row saved by bookMarkTranslationLatest. bookmarkTransModel is
                    // not cleared, but isBookmarked turning false sends the next tap back to the
                    // save branch.
                    TranslatorRoomDatabase.getRoomDbInstance(this).cameraBookmarkDao
                        .deleteSingle(bookmarkTransModel)
                    findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmarked_icon)
                    Toast.makeText(this, "Deleted.", Toast.LENGTH_SHORT).show()
                    isBookmarked = false
                    if (this.getSharedPreferences("MY_PREFS", MODE_PRIVATE)
                            .getBoolean("TRANSLATOR_HISTORY_KEY", true)
                    ) {
                        //history
                        if (historyTransModel != null) {
                            Log.d(
                                TAG,
                                "Check " + historyTransModel!!.id
                            )
                            historyTransModel!!.originText = originTextString
                            historyTransModel!!.originFlagImage = firstLanguageFlag!!.flagImage
                            historyTransModel!!.originFlagCode = firstLanguageFlag!!.flagCode
                            historyTransModel!!.originFlagName = firstLanguageFlag!!.flagName
                            historyTransModel!!.originTtsCode =
                                firstLanguageFlag!!.speech_recognition
                            historyTransModel!!.destinationText = destinationTextString
                            historyTransModel!!.destinationFlagImage =
                                secondLanguageFlag!!.flagImage
                            historyTransModel!!.destinationFlagCode = secondLanguageFlag!!.flagCode
                            historyTransModel!!.destinationFlagName = secondLanguageFlag!!.flagName
                            historyTransModel!!.destinationTtsCode =
                                secondLanguageFlag!!.speech_recognition
                            // Mirrors the delete: the history row is rewritten with isSaved set to
                            // false.
                            historyTransModel!!.isSaved = false
                            TranslatorRoomDatabase.getRoomDbInstance(this).cameraHistoryDao
                                .updateSingle(historyTransModel)
                            Log.d(TAG, "UPDATED " + historyTransModel!!.id)
                        }
                    }
                }
            }
            // Opens the list of saved camera translations.
            R.id.ivHistory, R.id.tvHistory -> {
                startActivity(Intent(this, CameraHistoryActivity::class.java))
            }
            R.id.ivBookmark, R.id.tvBookmark -> {
                // Opens the list of bookmarked camera translations.
                startActivity(Intent(this, CameraBookmarkActivity::class.java))
            }
            R.id.fab -> {
                // Hides both cards before offering a new image source. They reappear after a
                // successful crop or a Clear All.
                findViewById<CardView>(R.id.cvCameraTranslation).visibility = View.INVISIBLE
                findViewById<CardView>(R.id.cvOcrPick).visibility = View.INVISIBLE
                //camera stuff:
                showDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The app language helper runs before the layout is inflated, and the views are
        // initialized before the recognizer.
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_camera_translation)
        initTranslationActivityViews()
        // Creates voiceRecognizer, which is lateinit; the mic button and onDestroy both rely on
        // it.
        initRecognizer()
    }

    //helpers
    @Synchronized
    private fun releaseTtsMediaPlayerForActivity() {
        // Synchronized on the activity, the same lock as the block in txtToSpeechConversion, so
        // the UI thread and the worker cannot release and replace the player at the same time. It
        // stops playback if needed, then resets, releases and nulls the player. A null player is a
        // no-op, and exceptions are ignored.
        try {
            if (ttsMediaPlayer != null) {
                if (ttsMediaPlayer!!.isPlaying) {
                    ttsMediaPlayer!!.stop()
                }
                ttsMediaPlayer!!.reset()
                ttsMediaPlayer!!.release()
                ttsMediaPlayer = null
            }
        } catch (ex: Exception) {
        }
    }

    private fun initRecognizer() {
        // The listener callbacks arrive on the main thread, so they update views and
        // isRecognizerStarted directly.
        voiceRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        voiceRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(bundle: Bundle?) {
                Log.d(TAG, "onReadyForSpeech")
                // The small loader by the mic is shown from ready-for-speech until end of speech
                // or an error.
                findViewById<MKLoader>(R.id.barSourceVoice).visibility = View.VISIBLE
            }

            override fun onBeginningOfSpeech() {
                Log.d(TAG, "onBeginningOfSpeech")
            }

            override fun onRmsChanged(v: Float) {
                Log.d(TAG, "onRmsChanged")
            }

            override fun onBufferReceived(bytes: ByteArray?) {
                Log.d(TAG, "onBufferReceived")
            }

            override fun onEndOfSpeech() {
                Log.d(TAG, "onEndOfSpeech")
                findViewById<MKLoader>(R.id.barSourceVoice).visibility = View.GONE
            }

            override fun onError(i: Int) {
                Log.d(TAG, "onError")
                // Resets the toggle so that the next tap starts listening instead of stopping a
                // session that has already ended.
                isRecognizerStarted = false
                findViewById<MKLoader>(R.id.barSourceVoice).visibility = View.GONE
            }

            override fun onResults(bundle: Bundle?) {
                Log.d(TAG, "onResults")
                // A finished session also resets the toggle.
                isRecognizerStarted = false
                // Only the top recognition hypothesis is used. It replaces the source text, which
                // in turn triggers language detection through onTextChanged; no hypothesis leaves
                // the text as it is.
                val resultList = bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (!resultList.isNullOrEmpty()) findViewById<EditText>(R.id.tvOriginText).setText(resultList[0])
            }

            override fun onPartialResults(bundle: Bundle?) {
                Log.d(TAG, "onPartialResults")
            }

            override fun onEvent(i: Int, bundle: Bundle?) {
                Log.d(TAG, "onEvent")
            }
        })
    }

    /**
     * Starts a free-form recognition in the origin language, using its speech code such as
     * "af-ZA". Any exception is ignored.
     */
    private fun processUserSpeech() {
        try {
            val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            speechIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, firstLanguageFlag!!.speech_recognition)
            speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Your Text") //prompt message
            voiceRecognizer.startListening(speechIntent)
        } catch (ex: Exception) {
        }
    }

    /**
     * Routes results by request code: 1 and 2 are the language pickers, 3 is the gallery, 4 is the
     * camera, and the cropper uses its own code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            Log.d(TAG, " origin Entered")
            // The origin choice is applied only for RESULT_OK with a "Model" extra. It saves the
            // code, shows the new flag, empties both boxes and resets the translation state.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val model = data.getParcelableExtra<LanguageFlag>("Model")
                    model?.let {
                        sharedPref.edit().putString("FIRST_LANG_CODE", model.flagCode).apply()
                        Log.d(TAG, " origin language: " + it.flagName)
                        firstLanguageFlag = it
                        Glide.with(this)
                            .load(firstLanguageFlag!!.flagImage)
                            .into(findViewById<ImageView>(R.id.ivOriginLanguage))
                        findViewById<TextView>(R.id.tvOriginLanguage).setText(firstLanguageFlag!!.flagName)
                        // Emptying the source box also fires onTextChanged with empty text.
                        findViewById<EditText>(R.id.tvOriginText).setText("")
                        findViewById<TextView>(R.id.tvDestinationText).setText("")
                        isTranslated = false
                        historyTransModel = null
                        bookmarkTransModel = null
                        isBookmarked = false
                        findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmarked_icon)
                    }
                }
            }
        } else if (requestCode == 2) {
            Log.d(TAG, " destination Entered")
            // The destination choice saves its code and clears only the destination box and the
            // translation state, so the source text stays ready to translate again.
            if (data != null) {
                val model = data.getParcelableExtra<LanguageFlag>("Model")
                model?.let {
                    sharedPref.edit().putString("SECOND_LANG_CODE", model.flagCode).apply()
                    Log.d(TAG, " destination language: " + it.flagName)
                    secondLanguageFlag = it
                    Glide.with(this)
                        .load(secondLanguageFlag!!.flagImage)
                        .into(findViewById<ImageView>(R.id.ivDestinationLanguage))
                    findViewById<TextView>(R.id.tvDestinationLanguage).setText(secondLanguageFlag!!.flagName)
                    findViewById<TextView>(R.id.tvDestinationText).setText("")
                    isTranslated = false
                    historyTransModel = null
                    bookmarkTransModel = null
                    isBookmarked = false
                    findViewById<ImageView>(R.id.ivDestinationBookmark).setImageResource(R.drawable.ic_unbookmarked_icon)
                }
            }

        } else if (requestCode == 3) {
            // A picked gallery image is passed by its content URI to the cropper. The cropper's
            // result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            if (resultCode == RESULT_OK && data != null) {
                try {
                    var uri = data.data
                    if (uri != null) {
                        CropImage.activity(uri).start(this)
                    }
                } catch (ex: Exception) {
                }
                isPhotoTaken = true
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Cannot get photo.", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 4) {
            // The camera has written the photo to photoURI, so the crop starts from that URI
            // rather than from the result intent.
            if (resultCode == RESULT_OK && photoURI != null) {
                try {
                    CropImage.activity(photoURI).start(this)
                } catch (ex: Exception) {
                }
                isPhotoTaken = true
                Toast.makeText(this, "Now Crop or Rotate this image.", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this, "Cannot get photo.", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result comes in as a parcelable extra. When data is null, result stays
            // null.
            var result: CropImage.ActivityResult? = null
            if (data != null) {
                result = data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)
            }
            if (resultCode == RESULT_OK) {
                try {
                    // If result is null, the !! throws and the catch below shows "No Text Found".
                    var uri = result!!.uri
                    if (uri != null) {
                        // The cropped image is decoded, made visible in the camera card and saved
                        // to a file, and getTextFromImageUsingGoogleVision decodes that file
                        // again.
                        var bitmap = uriToBitmap(uri)
                        if (bitmap != null) {
                            findViewById<CardView>(R.id.cvCameraTranslation).visibility = View.VISIBLE
                            findViewById<CardView>(R.id.cvOcrPick).visibility = View.INVISIBLE

                            getTextFromImageUsingGoogleVision(bitmapToFile(bitmap))
                        }
                    }
                } catch (ex: Exception) {
                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, "Cannot crop image.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Creates a uniquely named temporary JPEG in the app's external pictures folder for the camera
     * to write into. The name starts with "JPEG_" and a yyyyMMdd_HHmmss stamp, and createTempFile
     * appends its own unique part. The absolute path is also kept in currentPhotoPath.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Reads text from the image file with the on-device text recognizer and puts any text found
     * into the source box. Recognition runs asynchronously, so the listeners fire after this
     * method returns.
     */
    private fun imageToTxtConversion(path: String) {
        val imageFromPath = FirebaseVisionImage.fromBitmap(
            BitmapFactory.decodeFile(
                path,
                BitmapFactory.Options()
            )
        )
        val textRecognizer = FirebaseVision.getInstance().onDeviceTextRecognizer

        val result = textRecognizer.processImage(imageFromPath).addOnSuccessListener(
            OnSuccessListener { firebaseVisionText ->
                // Task completed successfully
                val resultText = firebaseVisionText!!.text
                Log.d("MAGNIFIER_LOGGER: ", "Got Text$resultText")
                // An empty result leaves the source box as it is and only shows a toast.
                if (resultText.isNotEmpty()) {
                    findViewById<EditText>(R.id.tvOriginText).setText(resultText)
                } else {
                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()

                }
            }
        )
            .addOnFailureListener(
                OnFailureListener { e ->
                    // Task failed with an exception
                    Log.d("MAGNIFIER_LOGGER: ", "Failed to get ")
                }
            )
    }

    /**
     * Shows the image-source dialog. Selection 1 opens a gallery chooser under request 3, and
     * selection 2 opens the camera under request 4. Both only check the permissions and show a
     * toast when one is missing; they never request it.
     */
    private fun showDialog() {
        var dialog = ImageSourceDialog(this, object : LanguageSelectionListener {
            override fun goForSelection(selection: Int) {
                //select image from gallery
                if (selection == 1) {
                    if (ContextCompat.checkSelfPermission(
                            this@CameraTranslationActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            this@CameraTranslationActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Select Image for OCR"
                            ), 3
                        )
                    } else {
                        Toast.makeText(
                            this@CameraTranslationActivity,
                            "Please grant sorage permisison first.", Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (selection == 2) {
                    //take photo
                    if (ContextCompat.checkSelfPermission(
                            this@CameraTranslationActivity,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {

                        try {
                            // When no app can handle the capture intent, resolveActivity returns
                            // null and nothing happens.
                            val takePictureIntent =
                                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // Ensure that there's a camera activity to handle the intent
                            takePictureIntent.resolveActivity(packageManager)?.also {
                                // Create the File where the photo should go
                                val photoFile: File? = try {
                                    // If the file cannot be created, photoFile is null and the
                                    // camera is not launched.
                                    createImageFile()
                                } catch (ex: IOException) {
                                    null
                                }
                                // Continue only if the File was successfully created
                                photoFile?.also {
                                    // getUriForFile needs an authority that matches a FileProvider
                                    // declared for the app, and it shares the file with the camera
                                    // through a content URI.
                                    photoURI = FileProvider.getUriForFile(
                                        this@CameraTranslationActivity,
                                        "com.jalretia.text.voice.camera.speach.translator.translation.provider",
                                        it
                                    )
                                    takePictureIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT, photoURI
                                    )
                                    // photoURI is stored before the launch so that the request-4
                                    // branch can crop the picture.
                                    startActivityForResult(takePictureIntent, 4)
                                }
                            }
                        } catch (ex: Exception) {
                        }
                    } else {
                        Toast.makeText(
                            this@CameraTranslationActivity,
                            "Please grant sorage permisison first.", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        })
        dialog.show()
    }

    /** Writes the cropped picture to a cache file and returns its path for the recognizer. */
    private fun bitmapToFile(bitmap: Bitmap): String {
        // The file name is fixed, so each OCR run overwrites the previous image. PNG is lossless,
        // so the quality value of 100 has no effect.
        val file = File(cacheDir, "ocr_image.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * Decodes the full image behind the URI into memory through the content resolver.
     */
    private fun uriToBitmap(selectedFileUri: Uri): Bitmap {
        return MediaStore.Images.Media.getBitmap(contentResolver, selectedFileUri)
    }

    /**
     * Runs block text recognition on the image file and joins the blocks in SparseArray index
     * order with no separator. For two blocks "Hello" and "World": i=0 appends "Hello", j=1 is
     * less than 2 so the loop continues; i=1 appends "World", j=2 ends the loop, giving
     * "HelloWorld". Non-empty text replaces the source box, which triggers language detection. Any
     * exception shows "No Text Found".
     */
    private fun getTextFromImageUsingGoogleVision(path: String) {
        try {
            val bitmap = BitmapFactory.decodeFile(
                path,
                BitmapFactory.Options()
            )
            var resultStr = ""
            val items = textBlocksOf(bitmap)
            val size = items.size()
            // The size check is needed because a do-while loop runs its body at least once, and
            // keyAt(0) on an empty array would fail.
            if (size > 0) {
                var i = 0
                do {
                    val j = i + 1
                    val item = items[items.keyAt(i)]
                    resultStr += item.value
                    i = j
                } while (j < size)
            }
            Log.d("NewLogger:", "Txt: $resultStr")
            if (resultStr.length > 0) {
                findViewById<EditText>(R.id.tvOriginText).setText(resultStr)
            } else {
                Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
            }
        } catch (ex: Exception) {
            Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A new TextRecognizer is built for every call and released once it has read the frame.
     */
    private fun textBlocksOf(bitmap: Bitmap): SparseArray<TextBlock> {
        val textRecognizer: TextRecognizer = TextRecognizer.Builder(this).build()
        val frame = Frame.Builder().setBitmap(bitmap).build()
        try {
            // The finally block releases the recognizer even when detect throws.
            return textRecognizer.detect(frame)
        } finally {
            textRecognizer.release()
        }
    }

    /**
     * Toggles remote speech. A tap while playing stops and releases the player. Otherwise, if a
     * connection is available, a worker thread builds the request URL from the URL-encoded text
     * and the language code and plays the audio. isPlaying is cleared on completion, on error, on
     * any exception and when there is no connection.
     */
    private fun txtToSpeechConversion(text: String, languageCode: String) {
        try {
            if (isPlaying) {
                Toast.makeText(this, "Please Wait", Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayerForActivity()
                isPlaying = false
            } else {
                if (NetworkUtils.isInternetAvailable(this)) {
                    isPlaying = true
                    Thread(Runnable {
                        // Uri.encode escapes spaces and reserved characters so that the text fits
                        // in one query parameter.
                        val encodedText = Uri.encode(text)
                        // The text is URL-encoded. "good morning & more" becomes
                        // "&q=good%20morning%20%26%20more".
                        val query = "&q=$encodedText"
                        //remove old media player and keep the new one under the screen's lock; a
                        //screen already destroyed frees the new player at once
                        val player = MediaPlayer()
                        synchronized(this@CameraTranslationActivity) {
                            releaseTtsMediaPlayerForActivity()
                            if (isDestroyed) player.release() else ttsMediaPlayer = player
                        }
                        try {
                            var url =
                                "https://translate.google.com/translate_tts?ie=UTF-8$query&tl=$languageCode&client=tw-ob"
                            player.setDataSource(this, Uri.parse(url))
                            // prepare() below blocks the worker until the stream is ready, and
                            // this listener then starts playback.
                            player.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp -> mp.start() })
                            // Completion clears isPlaying, so the next tap starts a new request.
                            player.setOnCompletionListener(MediaPlayer.OnCompletionListener { mp ->
                                isPlaying =
                                    false
                            })
                            // Returning false also triggers the completion listener, so isPlaying
                            // is cleared either way.
                            player.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
                                isPlaying =
                                    false
                                false
                            })
                            // A synchronous prepare is used here because this code already runs
                            // off the main thread.
                            player.prepare()
                        } catch (ex: Exception) {
                            isPlaying = false
                            ex.printStackTrace()
                        }
                    }).start()
                } else {
                    isPlaying = false
                    Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (ex: Exception) {
            isPlaying = false
        }
    }

    override fun onDestroy() {
        // Ends any recognition and frees the speech player before the activity is torn down.
        stopRecognizer()
        releaseTtsMediaPlayerForActivity()
        super.onDestroy()
    }

    /**
     * Stops and cancels only a session that is still running, then always destroys the recognizer.
     * Exceptions are ignored.
     */
    private fun stopRecognizer() {
        try {
            if (isRecognizerStarted) {
                voiceRecognizer.stopListening()
                voiceRecognizer.cancel()
            }
            voiceRecognizer.destroy()
        } catch (ex: Exception) {
        }
    }
    /**
     * Each edit sends the full current text to language identification. The result arrives
     * asynchronously, and the "und" code, meaning the language could not be determined, is
     * ignored. A known code goes to setOriginFlagFromCode, which changes the displayed origin
     * language and firstLanguageFlag but not the saved preference. Rapid edits can start several
     * requests, and whichever finishes last decides the flag.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val inputText = text.toString()
        Log.d("MAGNIFIER_LOGGER", "" + inputText)
        val languageIdentifier = FirebaseNaturalLanguage.getInstance().languageIdentification

        languageIdentifier.identifyLanguage(inputText)
            .addOnSuccessListener { languageCode ->
                if (languageCode != null && !languageCode.equals("und", true)) {
                    Log.d("MAGNIFIER_LOGGER", "Success Detect")
                    setOriginFlagFromCode(languageCode)
                }
            }
            .addOnFailureListener {
                // Model couldn’t be loaded or other internal error.
            }
    }

    /**
     * Required by TextWatcher. Detection runs in onTextChanged, so this does nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Also required by TextWatcher and left empty.
     */
    override fun afterTextChanged(s: Editable?) {
    }
}
