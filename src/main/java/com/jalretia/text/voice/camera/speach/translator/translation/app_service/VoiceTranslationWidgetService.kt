/*
 * Runs as a foreground service that puts a floating voice-input panel over other apps and forwards
 * the spoken or typed text to WidgetTextTranslationActivity. The overlay, the speech recognizer
 * and the button handlers are all set up once in onCreate, while each onStartCommand posts the
 * notification and enters the foreground. A mic tap starts recognition in the language of
 * originFlag, and the top result is written into tvSourceText. That text change starts language
 * detection, which can replace originFlag and so change the language of the next recognition.
 * WidgetDragTouchListener moves the panel through the two public fields.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.app_service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.AppSettingActivity
import com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app.WidgetTextTranslationActivity

import app.language.LanguageFlag
import app.billing.FlagCatalog
import app.billing.NetworkUtils

/**
 * Foreground service that shows a draggable overlay for speech input and passes the recognized
 * text to WidgetTextTranslationActivity. As the TextWatcher of tvSourceText it detects the text's
 * language and switches the source flag to it.
 */
class VoiceTranslationWidgetService : Service(), TextWatcher {

    /**
     * Public so that WidgetDragTouchListener can call updateViewLayout while dragging; both are
     * set only in initViews.
     */
    var widgetFloatingView: View? = null
    var widgetWindowManager: WindowManager? = null

    private var widgetExpandedView: View? = null

    private var widgetNotificationManager: NotificationManager? = null
    /**
     * Created in initViews, which runs from onCreate, so it is initialized before any click
     * handler or stopRecognizer uses it.
     */
    private lateinit var widgetSpeechRecognizer: SpeechRecognizer

    private lateinit var tvSourceLanguage: TextView
    private lateinit var ivSourceLanguage: ImageView
    private lateinit var tvSourceText: TextView

    private lateinit var widgetClipboardService: ClipboardManager
    private lateinit var sharedPref: SharedPreferences

    /**
     * Filled from FlagCatalog in initViews; both flag lookup methods scan it from start to end.
     */
    private var listFlags = arrayListOf<LanguageFlag>()

    /**
     * Keeps the last text sent for translation; it is overwritten on each translate tap.
     */
    private var firstTextString = "Text"

    /**
     * Read from the "FIRST_LANG_CODE" preference and falls back to "en" when the preference is
     * missing.
     */
    private var originLang = "en"
    /**
     * Source of the recognizer language in executeSpeechInputCustom; it is set at startup and
     * replaced whenever language detection finds a matching flag.
     */
    private var originFlag: LanguageFlag? = null
    /**
     * Tracks the microphone button's toggle state. It is set before recognition actually starts
     * and is reset when results or errors arrive.
     */
    private var isRecognizerStartedForWidget = false
    /**
     * Shown from onReadyForSpeech until speech ends or an error arrives.
     */
    private lateinit var myAnimation: LottieAnimationView

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The overlay is built here because onCreate runs once per service instance, while
     * onStartCommand can run again on each start request.
     */
    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    /**
     * The recognizer is released before the overlay is removed; the view is removed only if
     * initViews got far enough to set both fields.
     */
    override fun onDestroy() {
        stopRecognizer()
        if (widgetFloatingView != null && widgetWindowManager != null)
            widgetWindowManager!!.removeView(widgetFloatingView)
        super.onDestroy()
    }

    /**
     * Builds a notification that opens AppSettingActivity, posts it and makes the service
     * foreground under the same id 1, so only one notification is shown. Failures are only logged.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        val notificationIntent = Intent(this@VoiceTranslationWidgetService, AppSettingActivity::class.java)

        widgetNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        val bigText = NotificationCompat.BigTextStyle()
        bigText.setBigContentTitle("Voice Translator Widget")
        bigText.bigText("You can use your voice to input text for translation.")

        // The channel id must match the id created in createNotificationChannel for the
        // notification to be posted on Android O and later.
        val mBuilder = NotificationCompat.Builder(this, "Translator Chanel id")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setStyle(bigText)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)

        try {
            widgetNotificationManager!!.notify(1, mBuilder.build())
            startForeground(1, mBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * On O and later the channel's LOW importance decides how the notification is shown; the
     * builder's MAX priority only matters below O.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val name: CharSequence = "Voice Translator Widget"
                val description = "You can use your voice to input text for translation."
                val importance = NotificationManager.IMPORTANCE_LOW
                val channel = NotificationChannel("Translator Chanel id", name, importance)
                channel.description = description
                // Replaces the manager that onStartCommand just fetched with one obtained for the
                // same service.
                widgetNotificationManager = getSystemService(NotificationManager::class.java)
                widgetNotificationManager!!.createNotificationChannel(channel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Order matters: the views are found first, then the recognizer is wired, then listFlags is
     * loaded before originFlag is looked up, and the overlay is added to the window last with the
     * LayoutParams that the drag listener later changes.
     */
    private fun initViews() {

        widgetClipboardService = this@VoiceTranslationWidgetService.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        widgetFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_translator_voice_widget, null)
        widgetExpandedView = widgetFloatingView!!.findViewById(R.id.expanded_container)
        ivSourceLanguage = widgetFloatingView!!.findViewById(R.id.ivSourceLanguage)
        tvSourceLanguage = widgetFloatingView!!.findViewById(R.id.tvSourceLanguage)
        tvSourceText = widgetFloatingView!!.findViewById(R.id.tvSourceText)
        // Every text change triggers detection, including recognition results and the clear after
        // a translate tap.
        tvSourceText.addTextChangedListener(this)
        myAnimation = widgetFloatingView!!.findViewById(R.id.voiceAnimation)

        widgetSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        widgetSpeechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onBufferReceived(buffer: ByteArray?) {
            }

            override fun onRmsChanged(rmsdB: Float) {
            }

            override fun onPartialResults(partialResults: Bundle?) {
            }

            override fun onEvent(eventType: Int, params: Bundle?) {
            }

            override fun onBeginningOfSpeech() {
            }

            // Only hides the animation; isRecognizerStartedForWidget stays true until onResults or
            // onError arrives.
            override fun onEndOfSpeech() {
                myAnimation.visibility = View.GONE
            }

            override fun onError(error: Int) {
                isRecognizerStartedForWidget = false
                myAnimation.visibility = View.GONE
            }

            override fun onResults(results: Bundle?) {
                isRecognizerStartedForWidget = false
                val list = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                // Only the top candidate is used. A missing bundle or an empty result list leaves
                // the text as it is.
                if (!list.isNullOrEmpty()) tvSourceText.text = list[0]
            }

            override fun onReadyForSpeech(params: Bundle?) {
                myAnimation.visibility = View.VISIBLE
            }

        })

        sharedPref = this.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        // This must run before checkOriginCodeAndGetModel, which searches this list.
        listFlags = FlagCatalog.fillAllFlags()

        originLang = sharedPref.getString("FIRST_LANG_CODE", "en")!!
        // A stored code that is not in the catalog, for example one with no matching flag, gives
        // the default English flag.
        originFlag = checkOriginCodeAndGetModel(originLang)
        Glide.with(this@VoiceTranslationWidgetService).load(originFlag!!.flagImage).into(ivSourceLanguage)
        tvSourceLanguage.text = originFlag!!.flagName

        // stopSelf leads to onDestroy, which releases the recognizer and removes the overlay; the
        // preference records that the widget is off.
        widgetFloatingView!!.findViewById<CardView>(R.id.cvFinish).setOnClickListener {
            try {
                stopSelf()
                stopForeground(true)

                val prefs = this@VoiceTranslationWidgetService.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
                prefs.edit().putBoolean("TRANSLATOR_WIDGET_KEY", false).apply()
            } catch (e: Exception) {
            }
        }

        // The mic button toggles. When idle it schedules the start and sets the flag at once, so a
        // quick second tap goes to the stop branch. Both branches need a connection.
        widgetFloatingView!!.findViewById<ImageView>(R.id.ivSourceVoice).setOnClickListener {
            if (NetworkUtils.isInternetAvailable(this)) {
                if (!isRecognizerStartedForWidget) {
                    // The click runs on the main thread, so this Handler posts to the main looper;
                    // the start runs after the current click returns.
                    Handler().postDelayed({ executeSpeechInputCustom() }, 1)
                    isRecognizerStartedForWidget = true
                } else {
                    widgetSpeechRecognizer.stopListening()
                    isRecognizerStartedForWidget = false
                }
            } else
                Toast.makeText(this, "No Internet connection.", Toast.LENGTH_SHORT).show()
        }

        // Needs non-empty text and a set originFlag. The text goes out as the "Model" extra, with
        // NEW_TASK because a service context has no task of its own, and the field is then
        // cleared.
        widgetFloatingView!!.findViewById<CardView>(R.id.cvTranslate).setOnClickListener {
            if (originFlag == null || tvSourceText.text.isEmpty()) {
                Toast.makeText(this, "Please input some text.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (NetworkUtils.isInternetAvailable(this)) {
                firstTextString = tvSourceText.text.toString()
                if (firstTextString.isNotEmpty()) {
                    try {
                        val intent = Intent(this, WidgetTextTranslationActivity::class.java)
                        intent.putExtra("Model", firstTextString)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        tvSourceText.text = ""
                    } catch (e: Exception) {
                    }
                }
            } else
                Toast.makeText(this, "No Internet connection.", Toast.LENGTH_SHORT).show()
        }

        val LAYOUT_FLAG: Int
        // TYPE_APPLICATION_OVERLAY is the overlay type required from O on; older versions use
        // TYPE_PRIORITY_PHONE.
        LAYOUT_FLAG = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_PRIORITY_PHONE else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

        // FLAG_NOT_FOCUSABLE keeps key input and focus with the app underneath while still letting
        // the panel receive touches.
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        // With TOP|START gravity, x=0 and y=100 place the panel at the left edge, 100 pixels below
        // the top.
        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.x = 0
        layoutParams.y = 100

        widgetWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        widgetWindowManager!!.addView(widgetFloatingView, layoutParams)

        // The listener gets this same LayoutParams instance and changes its x and y directly.
        widgetFloatingView!!.findViewById<View>(R.id.root_container).setOnTouchListener(WidgetDragTouchListener(layoutParams, this))
    }

    /**
     * The comparison is exact and case-sensitive, and the last matching entry wins. With no match,
     * a new English flag built here is returned.
     */
    private fun checkOriginCodeAndGetModel(flagCode: String): LanguageFlag {
        var mFlag: LanguageFlag = LanguageFlag("en", R.drawable.us, "English", true, "en", true)
        for (each in listFlags) {
            if (each.flagCode == flagCode)
                mFlag = each
        }
        return mFlag
    }

    /**
     * The comparison ignores case. With no match, the flag image, the label and originFlag all
     * stay unchanged; for example, a detected "xx" with no catalog entry changes nothing.
     */
    private fun checkCodeAndSetFlag(flagCode: String) {
        for (each in listFlags) {
            if (each.flagCode.equals(flagCode, true)) {
                Glide.with(this@VoiceTranslationWidgetService).load(each.flagImage).into(ivSourceLanguage)
                tvSourceLanguage.text = each.flagName
                originFlag = each
            }
        }
    }

    /**
     * Each change runs an asynchronous identification on the whole text. Only a result other than
     * "und", the undetermined code, updates the flag and shows a toast.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val mTextToTranslate = text.toString()
        val identifier = FirebaseNaturalLanguage.getInstance().languageIdentification
        identifier.identifyLanguage(mTextToTranslate)
            .addOnSuccessListener { languageCode ->
                if (languageCode != null && !languageCode.equals("und", true)) {
                    checkCodeAndSetFlag(languageCode)
                    Toast.makeText(this@VoiceTranslationWidgetService, "Language Detected: $languageCode", Toast.LENGTH_LONG).show()
                }
            }
            .addOnFailureListener {
                Toast.makeText(this@VoiceTranslationWidgetService, getString(R.string.cannot_get_language_code), Toast.LENGTH_LONG).show()
            }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * The listening calls run only while the toggle flag is set, but destroy always runs; any
     * exception is ignored so that onDestroy can go on.
     */
    private fun stopRecognizer() {
        try {
            if (isRecognizerStartedForWidget) {
                widgetSpeechRecognizer.stopListening()
                widgetSpeechRecognizer.cancel()
            }
            widgetSpeechRecognizer.destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Uses originFlag's speech_recognition value, so a flag changed by detection sets the language
     * of the next recognition.
     */
    private fun executeSpeechInputCustom() {
        val inputIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        inputIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        inputIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, originFlag!!.speech_recognition)
        inputIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, this@VoiceTranslationWidgetService.getString(R.string.speak_sentance))
        widgetSpeechRecognizer.startListening(inputIntent)
    }
}
