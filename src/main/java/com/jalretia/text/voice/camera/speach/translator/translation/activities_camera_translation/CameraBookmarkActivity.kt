/*
 * Reads every camera bookmark from the Room database once, while the activity is created. It then
 * shows either the list or an empty layout, and the list is not rebuilt while the screen stays
 * open. Item taps are counted, so that only some of them go through
 * AdUtils.showAdBeforeNewActivity with the interstitial loaded in onCreate. The other taps open
 * the view screen directly, and the tapped model is passed as a parcelable extra.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_camera_translation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.InterstitialAd
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.adapter.CameraBookmarkAdapter
import app.common.callbacks.BookmarkClickListener
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.common.models.CameraBookmarkModel
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase

/**
 * Lists bookmarked camera translations, newest first. Tapping one opens it in
 * CameraBookmarkViewActivity; an interstitial ad may be shown before it opens.
 */
class CameraBookmarkActivity : AppCompatActivity() {
    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: ConstraintLayout

    private var adMobInterstitialAd: InterstitialAd? = null
    /**
     * Counts item taps across the whole list. An ad is offered when the count is 0, 3, 6 and so
     * on.
     */
    private var adDisplayCounter = 0

    private fun initializeActivityViews() {
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.emptyLayout)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }

        // The cast expects the DAO to return an ArrayList, which is reversed in place below so the
        // last row returned comes first.
        val bookmarkList = TranslatorRoomDatabase.getRoomDbInstance(this).cameraBookmarkDao.getAll() as ArrayList<CameraBookmarkModel>
        // The layout manager is set in both branches, so the recycler is ready even when the list
        // is empty.
        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        if (bookmarkList.isNotEmpty()) {
            bookmarkList.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            recyclerViewGeneric.adapter = CameraBookmarkAdapter(this, bookmarkList, object : BookmarkClickListener {
                override fun onItemClicked(model: CameraBookmarkModel) {
                    val intent = Intent(this@CameraBookmarkActivity, CameraBookmarkViewActivity::class.java)
                    // CameraBookmarkViewActivity reads the model back under the "BookmarkModel"
                    // key.
                    intent.putExtra("BookmarkModel", model)
                    // On the first tap the counter is 0, so an ad is tried; taps two and three
                    // skip it, and tap four (counter 3) tries again. If the interstitial is still
                    // loading or is null, the screen still opens at once.
                    if (adDisplayCounter % 3 == 0) {
                        AdUtils.showAdBeforeNewActivity(this@CameraBookmarkActivity, adMobInterstitialAd, intent)
                    } else {
                        startActivity(intent)
                    }
                    // The counter grows after every tap, whether or not an ad was actually shown.
                    adDisplayCounter += 1
                }
            })
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContentView so the inflated layout uses the chosen language.
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_camera_bookmark)
        initializeActivityViews()
        // Loaded after the list is set up. A tap before loading finishes simply opens the screen
        // without an ad.
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }
}
