/*
 * Lists the saved text bookmarks from the Room database on a vertical RecyclerView, newest first,
 * or shows an empty-state layout when there are none. onCreate applies the app language, inflates
 * the layout, builds the list and only then asks AdUtils for an interstitial. A tapped bookmark is
 * sent as a parcelable extra to TextBookmarkViewActivity, and every third tap goes through AdUtils
 * with that ad instead of a plain startActivity.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_text_translation

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.InterstitialAd
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.adapter.TextBookmarkAdapter
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.common.callbacks.FlagItemClickListener
import app.common.models.TextBookmarkModel
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase

class TextBookmarkActivity : AppCompatActivity() {
    /**
     * Counts bookmark taps on this screen. The ad path is taken when the count is a multiple of
     * three before incrementing, so taps 1, 4 and 7 use the ad while taps 2, 3, 5 and 6 open
     * directly.
     */
    private var adDisplayCounter = 0
    /**
     * Holds whatever AdUtils.loadInnerInterstitialAd returned and is passed unchanged to the ad
     * path on a tap.
     */
    private var adMobInterstitialAd: InterstitialAd? = null
    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: ConstraintLayout

    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }

    private fun initializeActivityViews() {
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.emptyLayout)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        // Reads every stored bookmark while the screen is built. The result is cast to ArrayList
        // because it is reversed in place below.
        val myModels = TranslatorRoomDatabase.getRoomDbInstance(this).textBookmarkDao.all as ArrayList<TextBookmarkModel>
        Log.d("LOGGERNEW:", "Text Bookmark Size: " + myModels.size)
        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Exactly one of the list and the empty layout is visible: the list when at least one
        // bookmark exists, the empty layout otherwise.
        if (myModels.size > 0) {
            // newest bookmarks first
            myModels.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val adapter = TextBookmarkAdapter(this, myModels, object : FlagItemClickListener {
                override fun onItemClicked(model: TextBookmarkModel) {
                    val viewBookmark = Intent(this@TextBookmarkActivity, TextBookmarkViewActivity::class.java)
                    viewBookmark.putExtra("BookmarkModel", model)
                    if (adDisplayCounter % 3 == 0) {
                        AdUtils.showAdBeforeNewActivity(this@TextBookmarkActivity, adMobInterstitialAd, viewBookmark)
                    } else {
                        startActivity(viewBookmark)
                    }
                    // Incremented after the decision, so the very first tap sees 0 and takes the
                    // ad path.
                    adDisplayCounter++
                }
            })
            recyclerViewGeneric.adapter = adapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so any locale it sets is already in place when the layout
        // is inflated.
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_text_bookmark)
        initializeActivityViews()
        initInterstitialAd()
    }
}
