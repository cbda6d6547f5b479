/*
 * Shows a searchable two-column grid of languages from FlagCatalog.fillAllFlags and hands the
 * tapped entry back to the caller as the "Model" extra with RESULT_OK, then finishes. The full
 * catalogue sits in list, and each edit of the search box rebuilds listSearch from it and installs
 * a new LanguageAdapter over that list, so filtering never alters list itself. onCreate applies
 * LanguageHelper's app language, inflates the layout, wires the views and then loads the banner,
 * and initLanguageViews must run after setContentView because every view it touches is looked up
 * by id.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_generic_app

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import com.jalretia.text.voice.camera.speach.translator.translation.adapter.LanguageAdapter
import app.billing.AdUtils
import app.billing.FlagCatalog
import app.billing.LanguageHelper
import app.common.callbacks.TranslatorLanguageListener
import app.language.LanguageFlag
import java.util.Locale

class AppLanguageSelectionActivity : AppCompatActivity() {
    /**
     * Filtered entries, emptied and refilled on every text change; the adapter made in
     * onTextChanged holds this same list object.
     */
    private var listSearch: ArrayList<LanguageFlag> = ArrayList()
    /**
     * Full catalogue, set once in initLanguageViews; the search only reads from it.
     */
    private var list: ArrayList<LanguageFlag> = ArrayList()
    private fun initLanguageViews() {

        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(ViewIds.clearBtn_lan).setOnClickListener {
            // Setting empty text fires onTextChanged with an empty query, which puts the full list
            // back in the grid.
            findViewById<EditText>(ViewIds.editText).setText("")
        }

        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = GridLayoutManager(this@AppLanguageSelectionActivity, 2)

            // Replaces the field before the adapter is built, so the adapter and later searches
            // share this list.
            list = FlagCatalog.fillAllFlags()
            adapter = LanguageAdapter(
                this@AppLanguageSelectionActivity,
                list,
                object : TranslatorLanguageListener {
                    override fun onTranslatorLanguageSelected(flag: LanguageFlag?) {
                        val returnIntent = Intent().apply {
                            // The caller reads the chosen language under the key "Model", and the
                            // same key is used by the adapter built during search.
                            putExtra("Model", flag)
                        }
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    }
                })
            this@AppLanguageSelectionActivity.findViewById<EditText>(ViewIds.editText)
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
                            // Lowercased in the default locale and trimmed, so " Fr" becomes "fr"
                            // and matches a name such as "French", whose lowercase form is
                            // "french".
                            val query = sequence.toString().lowercase(Locale.getDefault()).trim()
                            // An empty or whitespace-only query shows every entry.
                            if (query.isNotEmpty()) {
                                list.forEach {
                                    // Matches anywhere in the name, not just at the start, so
                                    // "ish" keeps both "English" and "Spanish".
                                    if (it.flagName.lowercase(Locale.getDefault()).contains(query)) {
                                        listSearch.add(it)
                                    }
                                }
                            } else {
                                listSearch.addAll(list)
                            }
                            // A new adapter replaces the old one on each keystroke, and its
                            // listener repeats the initial one, so a change to the selection
                            // result must be made in both places.
                            val adapter = LanguageAdapter(
                                this@AppLanguageSelectionActivity,
                                listSearch,
                                object : TranslatorLanguageListener {
                                    override fun onTranslatorLanguageSelected(flag: LanguageFlag?) {
                                        val returnIntent = Intent().apply {
                                            putExtra("Model", flag)
                                        }
                                        setResult(RESULT_OK, returnIntent)
                                        finish()
                                    }
                                })
                            this@AppLanguageSelectionActivity.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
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
        // Runs before setContentView, so whatever it sets is already in effect when the layout
        // inflates.
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_app_language_selection)

        initLanguageViews()

        initSmallBannerAd()
    }
}
