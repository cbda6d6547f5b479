/*
 * Lets the user choose the app's display language from FlagCatalog.getLanguagesAvailableLocales in
 * a searchable two-column grid. Tapping an entry makes its flagCode the default Locale, applies
 * that locale to the base context's resources, stores the code under "TRANS_APP_LANGUAGE" in the
 * "LANGPREFS" preferences, shows a toast and leaves the screen. Searching rebuilds listSearch from
 * the unchanged list on each edit and swaps in a new adapter with the same selection handling.
 * Leaving the screen, whether through the back icon, system back or a selection, starts
 * AppSettingActivity and finishes this screen, so it never simply returns to the screen below.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import com.jalretia.text.voice.camera.speach.translator.translation.adapter.LanguageAdapter
import app.billing.AdUtils
import app.billing.FlagCatalog
import app.common.callbacks.TranslatorLanguageListener
import app.language.LanguageFlag
import java.util.Locale

class AppLocalePreferenceActivity : AppCompatActivity() {
    private var listSearch: ArrayList<LanguageFlag> = ArrayList()
    private var list: ArrayList<LanguageFlag> = ArrayList()

    /**
     * Assigned at the start of initLanguageViews, before any listener that writes to it can fire.
     * Reading it earlier would throw because it is lateinit.
     */
    lateinit var langPrefs: SharedPreferences
    private fun initLanguageViews() {
        langPrefs = getSharedPreferences("LANGPREFS", MODE_PRIVATE)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener {
            // Goes through the overridden onBackPressed, so it opens AppSettingActivity.
            onBackPressed()
        }
        findViewById<ImageView>(ViewIds.clearBtn_lan).setOnClickListener {
            findViewById<EditText>(ViewIds.editText).setText("")
        }
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = GridLayoutManager(this@AppLocalePreferenceActivity, 2)

            // This catalogue differs from the one in the translation-language picker. Only its
            // entries can become the app language.
            list = FlagCatalog.getLanguagesAvailableLocales()
            adapter = LanguageAdapter(
                this@AppLocalePreferenceActivity,
                list,
                object : TranslatorLanguageListener {
                    override fun onTranslatorLanguageSelected(flag: LanguageFlag?) {
                        // A null flag is ignored, so there is no locale change, no toast and no
                        // navigation.
                        if (flag != null) {
                            val languageCode = flag.flagCode
                            // flagCode is used as the language part of the Locale; for example,
                            // "fr" gives a French locale with no country.
                            val locale = Locale(languageCode)
                            // This changes the process-wide default, so later Locale.getDefault()
                            // calls, including the lowercasing in this screen's search, use the
                            // new locale.
                            Locale.setDefault(locale)

                            // A new, empty Configuration with only the locale set is pushed into
                            // the base context's resources. Strings resolved from them afterwards
                            // follow the new language.
                            val config = Configuration()
                            config.locale = locale

                            baseContext.resources.updateConfiguration(
                                config,
                                baseContext.resources.displayMetrics
                            )

                            // The stored code outlives the process, and code that restores the
                            // language must read this same file and key. apply() writes in the
                            // background without blocking the tap.
                            langPrefs.edit().putString("TRANS_APP_LANGUAGE", languageCode).apply()

                            Toast.makeText(
                                this@AppLocalePreferenceActivity,
                                "Language Selected.",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Calls the override below, which starts a new AppSettingActivity and
                            // finishes this screen.
                            onBackPressed()
                        }
                    }
                })
            this@AppLocalePreferenceActivity.findViewById<EditText>(ViewIds.editText)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        try {
                            listSearch.clear()
                            // The query is lowercased and trimmed, so " Ger" matches a name such
                            // as "German". An empty query restores every entry.
                            val query = sequence.toString().lowercase(Locale.getDefault()).trim()
                            if (query.isNotEmpty()) {
                                list.forEach {
                                    // This is a substring match, not a prefix match.
                                    if (it.flagName.lowercase(Locale.getDefault()).contains(query)) {
                                        listSearch.add(it)
                                    }
                                }
                            } else {
                                listSearch.addAll(list)
                            }
                            val adapter = LanguageAdapter(
                                this@AppLocalePreferenceActivity,
                                listSearch,
                                object : TranslatorLanguageListener {
                                    // This repeats the initial selection handler, so any change to
                                    // how a language is applied must be made in both copies.
                                    override fun onTranslatorLanguageSelected(flag: LanguageFlag?) {
                                        if (flag != null) {
                                            val languageCode = flag.flagCode
                                            val locale = Locale(languageCode)
                                            Locale.setDefault(locale)

                                            val config = Configuration()
                                            config.locale = locale

                                            baseContext.resources.updateConfiguration(
                                                config,
                                                baseContext.resources.displayMetrics
                                            )

                                            langPrefs.edit().putString("TRANS_APP_LANGUAGE", languageCode).apply()

                                            Toast.makeText(
                                                this@AppLocalePreferenceActivity,
                                                "Language Selected.",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            onBackPressed()
                                        }
                                    }
                                })
                            // The RecyclerView is looked up through the activity because this code
                            // runs inside the TextWatcher, not the apply block's receiver.
                            this@AppLocalePreferenceActivity.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
                        } catch (e: Exception) {

                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {
                    }
                })
        }
    }

    private fun initSmallBannerAd() {
        AdUtils.loadSmallBannerAd(this, findViewById<LinearLayout>(R.id.bannerContainer))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated before initLanguageViews, which finds every view by id.
        setContentView(R.layout.activity_app_locale_selection)

        initLanguageViews()

        initSmallBannerAd()
    }

    /**
     * This override replaces the default back behaviour: it always opens AppSettingActivity on top
     * and then removes this screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this@AppLocalePreferenceActivity, AppSettingActivity::class.java)
        startActivity(intent)
        finish()
    }
}
