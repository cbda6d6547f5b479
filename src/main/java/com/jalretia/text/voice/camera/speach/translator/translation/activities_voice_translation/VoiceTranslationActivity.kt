/*
 * Runs a voice translation screen. Speech recognition, the clipboard or image text fills the
 * origin field, and each change to that field runs on-device language identification, which can
 * switch the origin language. A translate tap sends the text to a cloud translation service on a
 * worker thread, using a bundled credential file. A successful result replaces the destination
 * text, clears bookmark state, stamps a new modelId and may insert a history row; bookmarking
 * reuses that id and marks the row saved. Language picks return through onActivityResult and are
 * kept in shared preferences. Spoken output streams into a MediaPlayer guarded by isPlaying and
 * the activity's monitor.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_voice_translation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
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
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppLanguageSelectionActivity
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase
import com.tuyenmonkey.mkloader.MKLoader

import app.common.models.VoiceBookmarkModel
import app.common.models.VoiceHistoryModel
import app.billing.AdUtils
import app.billing.FlagCatalog
import app.billing.LanguageHelper
import app.billing.NetworkUtils
import app.language.LanguageFlag
import app.language.YandexTranslationResponse
import app.network.TranslationApi
import app.network.TranslationEndpoint
import app.network.YandexRetrofitProvider

import kotlinx.android.synthetic.main.activity_voice_translation.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener, so one onClick handles every registered view by id. It also
 * implements TextWatcher, so edits to tvOriginText call back into this class.
 */
class VoiceTranslationActivity : AppCompatActivity(), View.OnClickListener , TextWatcher {
    private lateinit var progressBar: MKLoader
    private val TAG="TransLogger"
    /**
     * Filled from FlagCatalog in initTranslationActivityViews. The lookup helpers scan the whole
     * list without breaking, so if two entries share a code, the last one wins.
     */
    private var listItems=ArrayList<LanguageFlag>()

    /**
     * These are the fallback codes used when shared preferences hold no saved choice;
     * initTranslationActivityViews overwrites both at creation.
     */
    private var firstTextLang="en"
    private var secondTextLng="af"

    /**
     * Both flags are null only before initTranslationActivityViews runs. After that the conversion
     * helpers always return a model, which is what the many non-null assertions below rely on.
     */
    private var firstLanguageFlag: LanguageFlag?=null
    private var secondLanguageFlag: LanguageFlag?=null

    /**
     * Gates speak, share, copy and bookmark. It is set only when a translation succeeds, and
     * cleared by clear-all and by either language change.
     */
    private var isTranslated=false
    /**
     * Tracks whether bookmarkTransModel is stored, so each bookmark tap inserts or deletes.
     */
    private var isBookmarked=false
    private lateinit var voiceRecognizer: SpeechRecognizer
    /**
     * Flips on each tap of the voice button and decides whether that tap starts or stops
     * listening; results and errors clear it. stopRecognizer also reads it to know whether a stop
     * and cancel are needed before destroy.
     */
    private var isRecognizerStarted=false;

     private lateinit var sharedPref: SharedPreferences
    /**
     * The history row inserted for the latest translation, kept so that bookmark and unbookmark
     * taps can update its isSaved flag. It stays null when history is turned off and is reset
     * whenever the translation state is cleared.
     */
    private var historyTransModel: VoiceHistoryModel? =null
    /**
     * Holds the last inserted bookmark; the unbookmark branch passes this instance to the delete
     * call.
     */
    private var bookmarkTransModel: VoiceBookmarkModel? =null

    /**
     * Guards against stacking playbacks. It is set before the worker thread starts and cleared on
     * completion, on error, on exception, by a second tap, or by clear-all.
     */
    private var isPlaying=false
    /**
     * Only one player is kept; releaseTtsMediaPlayerForActivity stops and nulls it, and the
     * playback thread installs a new one under the same lock.
     */
    private var ttsMediaPlayer: MediaPlayer? = null

    /**
     * Snapshots of the text that was sent and the text that came back. History and bookmark rows
     * store these, not the live field contents, so edits made after a translation do not change
     * what gets saved.
     */
    private  var originTextString="Some Text"
    private  var destinationTextString="Some Text"

    /**
     * This is the android.text ClipboardManager, so hasText and text are the calls used for
     * reading and writing.
     */
    private lateinit var cm : ClipboardManager
    /**
     * Shared id for the history row and the bookmark row of one translation. It is replaced with
     * System.currentTimeMillis on each success and on clear-all; for example, a result at time t
     * gives both rows the id t.
     */
    private var modelId: Long=4



    /**
     * LanguageHelper runs before setContentView, so the layout is inflated after it. Views must
     * exist before the init method wires listeners, and the recognizer is created last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_voice_translation)
        initTranslationActivityViews()
        initRecognizer()

    }
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.ivBackIcon -> {
                onBackPressed()
            }
            // Each tap toggles listening. The flag is set at once, before the delayed start runs,
            // so a quick second tap takes the stop branch.
            R.id.ivSourceVoice -> {
                if (isRecognizerStarted==false){
                    // A Handler built without arguments uses the current thread's looper, here the
                    // main thread, so processUserSpeech runs on the UI thread a few milliseconds
                    // later.
                    val handler = Handler()
                    handler.postDelayed({
                        processUserSpeech()
                    }, 8)
                    isRecognizerStarted=true
                }else{
                    // stopListening ends audio capture; the final hypothesis still arrives through
                    // onResults.
                    voiceRecognizer.stopListening()
                    isRecognizerStarted=false
                }
            }
            R.id.ivSourcePaste -> {
                if (cm.hasText()){
                    val tx=cm.text.toString()
                    Log.d(TAG,"Got: "+tx)
                    // Setting the text fires onTextChanged, which may switch the origin language
                    // to the detected one.
                    tvOriginText.setText(tx)
                }
                else{
                    Toast.makeText(this@VoiceTranslationActivity, getString(R.string.clipboard_empty),
                            Toast.LENGTH_SHORT).show()
                }
            }
            // Resets every piece of translation state together. Clearing the origin field also
            // fires onTextChanged with an empty string.
            R.id.ivClearAll -> {
                tvOriginText.setText("")
                tvDestinationText.setText("")
                releaseTtsMediaPlayerForActivity()
                isPlaying=false
                isTranslated=false
                historyTransModel = null
                bookmarkTransModel = null
                isBookmarked = false
                // A fresh id keeps the next translation's rows apart from the ones already saved.
                modelId= System.currentTimeMillis()
                ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)

            }
            // Request code 1 marks the origin picker result in onActivityResult; code 2, below,
            // marks the destination picker.
            R.id.ivOriginLanguage, R.id.tvOriginLanguage, R.id.ivOriginLanguageDropdown -> {
                firstLanguageSelection()
            }
            R.id.ivDestinationLanguage, R.id.tvDestinationLanguage, R.id.ivDestinationLanguageDropdown -> {
                secondLanguageSelection()
            }
            R.id.ivDestinationSpeak -> {
                // Speech needs both a finished translation and non-empty origin text. It plays
                // destinationTextString using the destination flag's speech_recognition code.
                if (isTranslated){
                    if (tvOriginText.text.length>0){
                        Log.d(TAG," Txt: "+destinationTextString)
                        txtToSpeechConversion(destinationTextString,
                                secondLanguageFlag!!.speech_recognition)
                        // This toast shows even when the tap only stops a playback that is already
                        // running, because txtToSpeechConversion handles that case itself.
                        Toast.makeText(this@VoiceTranslationActivity,
                                "Text to Speech  for "+secondLanguageFlag!!.flagName, Toast.LENGTH_SHORT).show()
                    }else
                    {
                        Toast.makeText(this@VoiceTranslationActivity, getString(R.string.please_some_txt),
                                Toast.LENGTH_SHORT).show()
                    }
                }else
                {
                    Toast.makeText(this@VoiceTranslationActivity, getString(R.string.please_some_txt),
                            Toast.LENGTH_SHORT).show()
                }
            }
            R.id.ivDestinationShare -> {
                if (isTranslated){
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TITLE, "Translated Text")
                    // The shared text is the destination language name, a newline, then the
                    // translated text.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Language: "+"${secondLanguageFlag!!.flagName}"+"\n"+destinationTextString)
                    sendIntent.type = "text/plain"
                    startActivity(sendIntent)
                }else
                {
                    Toast.makeText(this@VoiceTranslationActivity, getString(R.string.please_some_txt),
                            Toast.LENGTH_SHORT).show()
                }
            }
            R.id.ivDestinationCopy -> {
                if (isTranslated){
                    cm.text=destinationTextString
                    Toast.makeText(this@VoiceTranslationActivity, getString(R.string.copied),
                            Toast.LENGTH_SHORT).show()
                }else
                {
                    Toast.makeText(this@VoiceTranslationActivity, getString(R.string.please_some_txt),
                            Toast.LENGTH_SHORT).show()
                }
            }
            R.id.ivDestinationBookmark -> {
                // The insert branch requires a translation. The delete branch relies on
                // bookmarkTransModel being non-null whenever isBookmarked is true, since every
                // reset clears the two together.
                if (isBookmarked==false){
                    if (isTranslated){
                        bookMarkTranslationLatest()
                        ivDestinationBookmark.setImageResource(R.drawable.ic_bookmarked_icon)
                    } else
                    {
                        Toast.makeText(this@VoiceTranslationActivity, getString(R.string.please_some_txt),
                                Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    Log.d(TAG,"BM Deleting" + bookmarkTransModel!!.id)
                    val roomDb = TranslatorRoomDatabase.getRoomDbInstance(this)
                    val voiceBookmarkDao = roomDb.getVoiceBookmarkDao()
                    voiceBookmarkDao.deleteSingle(bookmarkTransModel!!)
                    ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)
                    Toast.makeText(this@VoiceTranslationActivity,"Deleted.",Toast.LENGTH_SHORT).show()
                    isBookmarked=false

                    // The history setting defaults to on. When it is on and a row exists, the row
                    // is rewritten from the current languages and texts, with isSaved cleared so
                    // it no longer shows as bookmarked.
                    if (getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_HISTORY_KEY", true))
                        if (historyTransModel!=null){

                            val historyModel=historyTransModel!!
                            Log.d(TAG,"Check "+historyModel.id)


                            historyModel.originText=originTextString
                            historyModel.originFlagImage=firstLanguageFlag!!.flagImage
                            historyModel.originFlagCode=firstLanguageFlag!!.flagCode
                            historyModel.originFlagName=firstLanguageFlag!!.flagName
                            historyModel.originTtsCode=firstLanguageFlag!!.speech_recognition

                            historyModel.destinationText=destinationTextString
                            historyModel.destinationFlagImage=secondLanguageFlag!!.flagImage
                            historyModel.destinationFlagCode=secondLanguageFlag!!.flagCode
                            historyModel.destinationFlagName=secondLanguageFlag!!.flagName
                            historyModel.destinationTtsCode=secondLanguageFlag!!.speech_recognition

                            historyModel.isSaved=false

                            val roomDb = TranslatorRoomDatabase.getRoomDbInstance(this)
                            val voiceHistoryDao = roomDb.getVoiceHistoryDao()
                            voiceHistoryDao.updateSingle(historyModel)
                            Log.d(TAG,"UPDATED "+historyModel.id)

                        }
                }

            }
            R.id.ivHistory, R.id.tvHistory -> {
                startActivity(Intent(this@VoiceTranslationActivity, VoiceHistoryActivity::class.java))
            }
            R.id.ivBookmark, R.id.tvBookmark -> {
                val i: Intent= Intent(this@VoiceTranslationActivity,VoiceBookmarkActivity::class.java)
                startActivity(i)
            }
            // Translation needs both languages and non-empty origin text. Only the network check
            // has its own toast and return; any other failed precondition falls through to the
            // prompt toast at the end.
            R.id.cvTranslate -> {
                if (firstLanguageFlag!=null&&secondLanguageFlag!=null){
                    if (tvOriginText.text.length>0)
                    {
                        if (NetworkUtils.isInternetAvailable(this)){
                            // The spinner is shown here and hidden by fetchTxtFromCloudApi on the
                            // same-language exit, on success or on an exception.
                            progressBar.visibility=View.VISIBLE
                            fetchTxtFromCloudApi()
                        }
                        else{
                            Toast.makeText(this@VoiceTranslationActivity, getString(R.string.np_connection),
                                    Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                }
                Toast.makeText(this@VoiceTranslationActivity, "User voice Button to Speak Text.",
                        Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Creates one recognizer for the screen's lifetime; stopRecognizer destroys it in onDestroy.
     */
    private fun initRecognizer() {
        voiceRecognizer= SpeechRecognizer.createSpeechRecognizer(this)

        voiceRecognizer.setRecognitionListener(object: RecognitionListener {

            override fun onReadyForSpeech(params: Bundle?) {
                Log.d(TAG,"onReadyForSpeech")
                // The listening bar is shown here and hidden again in onEndOfSpeech or onError.
                barSourceVoice.visibility=View.VISIBLE
            }

            override fun onRmsChanged(rmsdB: Float) {
                Log.d(TAG,"onRmsChanged")
            }

            override fun onBufferReceived(buffer: ByteArray?) {
                Log.d(TAG,"onBufferReceived")
            }

            override fun onPartialResults(partialResults: Bundle?) {
                Log.d(TAG,"onPartialResults")
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
                Log.d(TAG,"onEvent")
            }

            override fun onBeginningOfSpeech() {
                Log.d(TAG,"onBeginningOfSpeech")
            }

            override fun onEndOfSpeech() {
                Log.d(TAG,"onEndOfSpeech")
                barSourceVoice.visibility=View.GONE
            }

            override fun onError(error: Int) {
                Log.d(TAG,"onError")
                // Clearing the flag means the next voice tap starts a new session instead of
                // calling stopListening.
                isRecognizerStarted=false
                barSourceVoice.visibility=View.GONE
            }

            // Only the top recognition hypothesis is used, and it replaces the origin text. That
            // replacement fires onTextChanged, which runs language detection. No hypothesis leaves
            // the text as it is.
            override fun onResults(results: Bundle?) {
                Log.d(TAG,"onResults")
                isRecognizerStarted=false
                var matches=results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (!matches.isNullOrEmpty()) tvOriginText.setText(matches[0])

            }

        })
    }

    /**
     * Asks for free-form recognition in the origin language's speech_recognition tag. Any
     * exception during setup is swallowed.
     */
    private fun processUserSpeech()
    {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, firstLanguageFlag!!.speech_recognition)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Your Text")
            voiceRecognizer.startListening(intent)
        }catch (ex: Exception){

        }
    }



    /**
     * destroy is always attempted; stop and cancel are issued first only while a session is marked
     * started.
     */
    private fun stopRecognizer() {
        try {
            if (isRecognizerStarted) {
                voiceRecognizer.stopListening()
                voiceRecognizer.cancel()
            }
            voiceRecognizer.destroy()
        }catch (ex: Exception){

        }
    }
    /**
     * Order matters here. The catalog must be filled before the two code lookups, and the flags
     * must be resolved before Glide and the labels use them. The text watcher is attached after
     * the initial setup.
     */
    private fun initTranslationActivityViews() {


        // The pulse animation on the voice button repeats forever, each cycle lasting 2500 ms.
        val animator = YoYo.with(Techniques.Pulse).duration(2500).repeat(YoYo.INFINITE)
        animator.playOn(ivSourceVoice)

        ivBackIcon.setOnClickListener(this)
        ivSourcePaste.setOnClickListener(this)
        cvTranslate.setOnClickListener(this)
        ivSourceVoice.setOnClickListener(this)
        ivOriginLanguage.setOnClickListener(this)
        tvOriginLanguage.setOnClickListener(this)
        ivOriginLanguageDropdown.setOnClickListener(this)
        ivDestinationLanguage.setOnClickListener(this)
        tvDestinationLanguage.setOnClickListener(this)
        ivDestinationLanguageDropdown.setOnClickListener(this)
        ivDestinationSpeak.setOnClickListener(this)
        ivDestinationShare.setOnClickListener(this)
        ivDestinationCopy.setOnClickListener(this)
        ivDestinationBookmark.setOnClickListener(this)
        ivHistory.setOnClickListener(this)
        tvHistory.setOnClickListener(this)
        ivBookmark.setOnClickListener(this)
        tvBookmark.setOnClickListener(this)


        sharedPref = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)

        listItems= FlagCatalog.fillAllFlags()
        // Example: a stored code "fr" becomes the catalog entry for "fr". A code with no catalog
        // match falls back to the built-in English or Afrikaans model.
        firstTextLang=sharedPref.getString("FIRST_LANG_CODE", "en")!!
        secondTextLng=sharedPref.getString("SECOND_LANG_CODE", "af")!!

        firstLanguageFlag=codeToModelConversionOrigin(firstTextLang)
        secondLanguageFlag=codeToModelConversionDestination(secondTextLng)

        Glide.with(this).load(firstLanguageFlag?.flagImage).into(ivOriginLanguage!!)
        tvOriginLanguage.text=firstLanguageFlag?.flagName

        Glide.with(this).load(secondLanguageFlag?.flagImage).into(ivDestinationLanguage!!)
        tvDestinationLanguage.text=secondLanguageFlag?.flagName

        cm= getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager


        tvOriginText.addTextChangedListener(this)

        // An initial player instance exists so that the first release has something to free.
        ttsMediaPlayer = MediaPlayer()
        progressBar=findViewById(R.id.progressBar)

        // ScrollingMovementMethod lets the text views scroll their own content; nested scrolling
        // is turned off so they do not hand scroll gestures to a parent.
        tvOriginText.setMovementMethod(ScrollingMovementMethod());
        tvDestinationText.setMovementMethod(ScrollingMovementMethod());

        ivClearAll.setOnClickListener(this)

        tvOriginText.setNestedScrollingEnabled(false);
        tvDestinationText.setNestedScrollingEnabled(false);
    }




    /**
     * Hands bannerContainer to AdUtils, which loads a small banner into it.
     */
    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(
            this,
            bannerContainer
        )
    }



    /**
     * An alternative translation path over Retrofit. It builds a pair from the two flag codes, so
     * "en" and "fr" give "en-fr", and enqueues the call, so the callbacks run asynchronously.
     */
    private fun hitTranslationApi(){
        originTextString=tvOriginText.text.toString()
        val langCodePair="${firstLanguageFlag!!.flagCode}-${secondLanguageFlag!!.flagCode}"
        val apiInterface = YandexRetrofitProvider.getYandexRetrofitInstance().create(TranslationApi::class.java)
        apiInterface.getTranslationResults(getString(R.string.translator_api_key), originTextString, langCodePair).enqueue( object :
            Callback<YandexTranslationResponse> {

            override fun onFailure(call: Call<YandexTranslationResponse>, t: Throwable) {
                Log.d("MyRetrofit", t.localizedMessage)
                // On failure the destination shows the placeholder string; isTranslated and any
                // earlier history or bookmark state are left as they were.
                Toast.makeText(this@VoiceTranslationActivity,  getString(R.string.cannot_get_language_code), Toast.LENGTH_SHORT).show()
                tvDestinationText.text=getString(R.string.no_txt);
                progressBar.visibility=View.GONE
            }

            override fun onResponse(call: Call<YandexTranslationResponse>, response: Response<YandexTranslationResponse>) {
                progressBar.visibility=View.GONE
                if (response.isSuccessful){

                    // A new result invalidates the previous history and bookmark links, so both
                    // are dropped and the icon resets before the new text is stored.
                    historyTransModel=null
                    bookmarkTransModel=null
                    isBookmarked=false
                    ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)

                    isTranslated=true
                    val txtBody = response.body()
                    if (txtBody != null) {
                        // Only the first element of the response's text list is shown.
                        destinationTextString=txtBody.text.get(0)
                        tvDestinationText.text=destinationTextString
                        Log.d("TranslatorActivity", "Txt-d: $destinationTextString")
                    }

                    // modelId must be stamped before historyTranslation, because the new row takes
                    // its id from it.
                    modelId=System.currentTimeMillis()
                    historyTranslation()
                }
            }
        })
    }

    /**
     * Runs only when the history setting is on (default true). It builds a row from the snapshots
     * and both flags, keeps it in historyTransModel for later isSaved updates, and inserts it. The
     * getAll call exists only for logging.
     */
    private fun historyTranslation() {
        if (getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_HISTORY_KEY", true))
        {
            val historyModel=VoiceHistoryModel()

            historyModel.id=modelId
            historyModel.originText=originTextString
            historyModel.originFlagImage=firstLanguageFlag!!.flagImage
            historyModel.originFlagCode=firstLanguageFlag!!.flagCode
            historyModel.originFlagName=firstLanguageFlag!!.flagName
            historyModel.originTtsCode=firstLanguageFlag!!.speech_recognition

            historyModel.destinationText=destinationTextString
            historyModel.destinationFlagImage=secondLanguageFlag!!.flagImage
            historyModel.destinationFlagCode=secondLanguageFlag!!.flagCode
            historyModel.destinationFlagName=secondLanguageFlag!!.flagName
            historyModel.destinationTtsCode=secondLanguageFlag!!.speech_recognition

            historyModel.isSaved=false
            Log.d(TAG,"History "+historyModel.id)
            historyTransModel=historyModel



            val roomDb = TranslatorRoomDatabase.getRoomDbInstance(this)
            val voiceHistoryDao = roomDb.getVoiceHistoryDao()
            voiceHistoryDao.insertSingle(historyModel)

            val histList = voiceHistoryDao.getAll()
            Log.d(TAG,"Size History: " + histList)
        }
    }

    /**
     * Saves a bookmark whose id equals modelId, so the bookmark and the history row of one
     * translation share an id. It then marks that history row isSaved, when history is on and a
     * row exists.
     */
    private fun bookMarkTranslationLatest() {
        val bookmarkModel=VoiceBookmarkModel()
        bookmarkModel.id=modelId
        bookmarkModel.originText=originTextString
        bookmarkModel.originFlagImage=firstLanguageFlag!!.flagImage
        bookmarkModel.originFlagCode=firstLanguageFlag!!.flagCode
        bookmarkModel.originFlagName=firstLanguageFlag!!.flagName
        bookmarkModel.originTtsCode=firstLanguageFlag!!.speech_recognition

        bookmarkModel.destinationText=destinationTextString
        bookmarkModel.destinationFlagImage=secondLanguageFlag!!.flagImage
        bookmarkModel.destinationFlagCode=secondLanguageFlag!!.flagCode
        bookmarkModel.destinationFlagName=secondLanguageFlag!!.flagName
        bookmarkModel.destinationTtsCode=secondLanguageFlag!!.speech_recognition
        bookmarkTransModel =bookmarkModel

        Log.d(TAG,"BM Saving" + bookmarkModel.id)
        val roomDb = TranslatorRoomDatabase.getRoomDbInstance(this)
        val voiceBookmarkDao = roomDb.getVoiceBookmarkDao()
        voiceBookmarkDao.insertSingle(bookmarkModel)
        isBookmarked=true


        val bookmarkList = voiceBookmarkDao.getAll()
        Log.d(TAG,"Size Bookmarks: " + bookmarkList)
        Toast.makeText(this@VoiceTranslationActivity,
                getString(R.string.tans_is_bookmarked), Toast.LENGTH_SHORT).show()

        if (getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getBoolean("TRANSLATOR_HISTORY_KEY", true))
            if (historyTransModel!=null){

                val historyModel=historyTransModel!!
                Log.d(TAG,"Check "+historyModel.id)


                historyModel.originText=originTextString
                historyModel.originFlagImage=firstLanguageFlag!!.flagImage
                historyModel.originFlagCode=firstLanguageFlag!!.flagCode
                historyModel.originFlagName=firstLanguageFlag!!.flagName
                historyModel.originTtsCode=firstLanguageFlag!!.speech_recognition

                historyModel.destinationText=destinationTextString
                historyModel.destinationFlagImage=secondLanguageFlag!!.flagImage
                historyModel.destinationFlagCode=secondLanguageFlag!!.flagCode
                historyModel.destinationFlagName=secondLanguageFlag!!.flagName
                historyModel.destinationTtsCode=secondLanguageFlag!!.speech_recognition

                historyModel.isSaved=true

                val roomDb = TranslatorRoomDatabase.getRoomDbInstance(this)
                val voiceHistoryDao = roomDb.getVoiceHistoryDao()
                voiceHistoryDao.updateSingle(historyModel)
                Log.d(TAG,"UPDATED "+historyModel.id)
            }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Every edit, typed or set in code, starts an asynchronous language identification of the
     * whole field. A result of "und" means undetermined and is ignored; failures are ignored
     * silently.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val s=text.toString()
        Log.d("MAGNIFIER_LOGGER",""+s)

        val languageIdentifier = FirebaseNaturalLanguage.getInstance().languageIdentification

        languageIdentifier.identifyLanguage(s)
            .addOnSuccessListener { languageCode  ->
                if (languageCode != null  && !languageCode.equals("und", ignoreCase = true))
                {
                    Log.d("MAGNIFIER_LOGGER","Success Detect")
                    // Unlike the picker, detection changes only the origin flag and its label; the
                    // text, the translation state and the saved preference stay as they are.
                    setOriginFlagFromCode(languageCode)
                }
            }
            .addOnFailureListener {  }
    }

    override fun afterTextChanged(s: Editable?) {
    }



    private fun firstLanguageSelection() {
        val i= Intent(this, AppLanguageSelectionActivity::class.java)
        startActivityForResult(i,1)
    }
    private fun secondLanguageSelection() {
        val i= Intent(this, AppLanguageSelectionActivity::class.java)
        startActivityForResult(i,2)
    }


    /**
     * Case 1 needs RESULT_OK and a "Model" parcelable. It saves the code, then clears both texts
     * and all translation state, because the old result no longer matches. Case 2 acts whenever a
     * model extra is present, and clears only the destination side.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1-> {
                Log.d(TAG," origin Entered")
                if (resultCode== RESULT_OK)
                {
                    val model=data?.getParcelableExtra<LanguageFlag>("Model")
                    if (model!=null){

                        sharedPref.edit().putString("FIRST_LANG_CODE", model.flagCode).apply()
                        Log.d(TAG," origin language: "+model.flagName)
                        firstLanguageFlag=model

                        Glide.with(this).load(firstLanguageFlag?.flagImage).into(ivOriginLanguage!!)
                        tvOriginLanguage.text=model.flagName

                        // Clearing the origin text also fires onTextChanged, which runs
                        // identification on an empty string.
                        tvOriginText.setText("")
                        tvDestinationText.setText("")
                        isTranslated=false

                        historyTransModel=null
                        bookmarkTransModel=null
                        isBookmarked=false
                        ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)
                    }
                }

            }
            2->{
                Log.d(TAG," destination Entered")
                val model=data?.getParcelableExtra<LanguageFlag>("Model")
                if (model!=null){
                    sharedPref.edit().putString("SECOND_LANG_CODE", model.flagCode).apply()
                    Log.d(TAG," destination language: "+model.flagName)

                    secondLanguageFlag=model

                    Glide.with(this).load(secondLanguageFlag?.flagImage).into(ivDestinationLanguage!!)
                    tvDestinationLanguage.text=model.flagName
                    tvDestinationText.setText("")
                    isTranslated=false

                    historyTransModel=null
                    bookmarkTransModel=null
                    isBookmarked=false
                    ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match on flagCode, with English as the fallback. The loop keeps
     * scanning after a hit, so the last matching entry is returned.
     */
    private fun codeToModelConversionOrigin(code:String): LanguageFlag {
        var model=LanguageFlag("en", R.drawable.us,"English",true,"en",true)

        for (x in listItems){
            if (x.flagCode.equals(code)){
                model=x
            }
        }
        return model
    }

    /**
     * Same lookup as the origin version, but the fallback is the Afrikaans model.
     */
    private fun codeToModelConversionDestination(code:String): LanguageFlag {
        var model=LanguageFlag("af",R.drawable.af,"Afrikaans",true,"af-ZA",true)
        for (x in listItems){
            if (x.flagCode.equals(code))
                model=x
        }
        return model
    }

    /**
     * Loads the full-size image behind a content URI through the MediaStore helper.
     */
    private fun convertToBitmap(uri: Uri): Bitmap {
        return MediaStore.Images.Media.getBitmap(contentResolver, uri)
    }

    /**
     * Re-snapshots the origin text, then stops early if both codes are equal; for example, "en" to
     * "en" shows a toast and hides the spinner.
     */
    private fun fetchTxtFromCloudApi() {

        originTextString=tvOriginText.text.toString()

        Log.d("NewLogger:", "Lang pair: ${firstLanguageFlag!!.flagCode}-${secondLanguageFlag!!.flagCode}")
        if (firstLanguageFlag!!.flagCode.equals(secondLanguageFlag!!.flagCode))
        {
            progressBar.visibility=View.GONE
            Toast.makeText(this, "Translation languages can not be same.", Toast.LENGTH_SHORT).show()
        }

        else {

            // The cloud translation call below runs on a worker thread
            try {
                // The permit-all thread policy applies to the main thread only, not to the worker
                // thread that makes the blocking translate call.
                var policy = StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            catch (ex: Exception)
            {}

            // The credential load and the call wait on the network, so they run off the main
            // thread; the result is shown on the UI thread.
            Thread {
                try {
                    // use closes the raw resource stream after the credentials are read. The
                    // service host comes from TranslationEndpoint.
                    resources.openRawResource(R.raw.credentials_file).use { `is` ->
                        val myCredentials = GoogleCredentials.fromStream(`is`)
                        val translateOptions = TranslateOptions.newBuilder().setCredentials(myCredentials)
                            .setHost(TranslationEndpoint.host(this)).build()
                        val translate = translateOptions.service
                        // The safe call means a null service gives a null translation, which skips
                        // the UI update.
                        val translation = translate?.translate(
                            originTextString, Translate.TranslateOption.sourceLanguage(firstLanguageFlag!!.flagCode),
                            Translate.TranslateOption.targetLanguage(secondLanguageFlag!!.flagCode)
                        )

                        // When there is no result the spinner stays visible, because it is only
                        // hidden inside this success branch or after an exception.
                        if (translation!=null){
                            // Fields and views are changed only on the UI thread, in the same
                            // order as the Retrofit path, so both paths leave the same state
                            // behind.
                            runOnUiThread {
                                historyTransModel=null
                                bookmarkTransModel=null
                                isBookmarked=false
                                ivDestinationBookmark.setImageResource(R.drawable.ic_unbookmarked_icon)


                                isTranslated=true
                                destinationTextString=translation.translatedText
                                tvDestinationText.text=destinationTextString
                                Log.d("NewLogger:", "Translated Text:$destinationTextString")

                                modelId=System.currentTimeMillis()
                                historyTranslation()
                                progressBar.visibility=View.GONE
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while loading credentials or translating lands here. The spinner
                    // is hidden and a toast shown, and the previous translation state is kept.
                    e.printStackTrace()
                    runOnUiThread {
                        progressBar.visibility = View.GONE
                        Toast.makeText(this, getString(R.string.cannot_get_language_code), Toast.LENGTH_SHORT).show()
                    }
                }
            }.start()

        }
    }

    /**
     * Matches case-insensitively, unlike the conversion helpers. It updates the label, the image
     * and firstLanguageFlag but does not write FIRST_LANG_CODE, so the next launch restores the
     * last language picked by hand.
     */
    private fun setOriginFlagFromCode(code: String) {
        for (x in listItems){
            if (x.flagCode.equals(code,true)){
                Glide.with(this).load(x.flagImage).into(ivOriginLanguage!!)
                tvOriginLanguage.text=x.flagName
                firstLanguageFlag=x
                Log.d("MAGNIFIER_LOGGER","Lang "+x.flagName)
            }

        }
    }

    /**
     * Decodes the file at path and runs on-device text recognition on it. Non-empty text replaces
     * the origin field, which in turn triggers language detection; empty text shows a toast.
     */
    private fun imageToTxtConversion(path: String) {
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options())
        val image = FirebaseVisionImage.fromBitmap(bitmap)
        val detector = FirebaseVision.getInstance().onDeviceTextRecognizer
        detector.processImage(image)
            .addOnSuccessListener { visionText ->
                val text = visionText!!.text
                Log.d("MAGNIFIER_LOGGER: ", "Got Text$text")
                if (text.isNotEmpty()) {
                    tvOriginText.text = text
                } else {
                    Toast.makeText(this, "No Text Found", Toast.LENGTH_SHORT).show()
                }
            }
            .addOnFailureListener {
                Log.d("MAGNIFIER_LOGGER: ", "Failed to get ")
            }
    }

    /**
     * The recognizer and player are freed before super.onDestroy. The isDestroyed check on the
     * playback thread covers a player built after this point.
     */
    override fun onDestroy() {
        stopRecognizer()
        releaseTtsMediaPlayerForActivity()
        super.onDestroy()
    }



    /**
     * A tap during playback only stops it and returns. Otherwise, with a network connection, it
     * sets isPlaying and builds and prepares the player on a new thread, since prepare blocks
     * while it fetches the stream.
     */
    private fun txtToSpeechConversion(txt: String, speech_recognition: String) {
        try {
            if (isPlaying) {
                Toast.makeText(this@VoiceTranslationActivity, "Please Wait", Toast.LENGTH_SHORT).show()
                releaseTtsMediaPlayerForActivity()
                isPlaying = false
                return
            }
            if (NetworkUtils.isInternetAvailable(this)) {

                isPlaying = true


                val speachThread: Thread = object : Thread() {
                    override fun run() {
                        var translatedTxt = ""
                        var encodedTxt = ""
                        // Uri.encode escapes the text for a query value; for example, "hello
                        // world" becomes "hello%20world".
                        translatedTxt = Uri.encode(txt)
                        encodedTxt = "&q=$translatedTxt"


                        // Any previous player is released before a new one is built, so only one
                        // instance exists at a time. Both happen under the screen's lock, and a
                        // screen already destroyed frees the new player at once.
                        val player = MediaPlayer()
                        synchronized(this@VoiceTranslationActivity) {
                            releaseTtsMediaPlayerForActivity()
                            if (isDestroyed) player.release() else ttsMediaPlayer = player
                        }

                        try {
                            val TTSurl =
                                "https://translate.google.com/translate_tts?ie=UTF-8$encodedTxt&tl=$speech_recognition&client=tw-ob"
                            player.setDataSource(this@VoiceTranslationActivity, Uri.parse(TTSurl))
                            // prepare is synchronous, so onPrepared fires during it and starts
                            // playback right away.
                            player.setOnPreparedListener { mediaPlayer -> mediaPlayer.start() }
                            player.setOnCompletionListener { isPlaying = false }
                            // Returning false from the error listener means MediaPlayer also calls
                            // the completion listener afterwards.
                            player.setOnErrorListener { mp, what, extra ->
                                isPlaying = false
                                false
                            }
                            player.prepare()
                        } catch (e: Exception) {
                            isPlaying = false
                            e.printStackTrace()
                        }
                    }
                }
                speachThread.start()
            } else {
                isPlaying = false
                Toast.makeText(this@VoiceTranslationActivity, "No internet connection.", Toast.LENGTH_SHORT)
                    .show()
            }
        } catch (ee: java.lang.Exception) {
            isPlaying = false
        }

    }


    @Synchronized
    private fun releaseTtsMediaPlayerForActivity() {
        try {
            if (ttsMediaPlayer != null) {
                if (ttsMediaPlayer!!.isPlaying) ttsMediaPlayer!!.stop()
                ttsMediaPlayer!!.reset()
                ttsMediaPlayer!!.release()
                ttsMediaPlayer = null
            }
        } catch (e: java.lang.Exception) {
        }
    }



}
