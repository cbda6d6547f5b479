/*
 * Lists saved voice translations from the Room database in a vertical RecyclerView, or shows an
 * empty-state layout when there are none. onCreate applies the app language, inflates the layout
 * and wires the list, then loads the interstitial ad. Row clicks can only arrive after onCreate
 * returns, so the click handler reads whichever ad the field holds at click time. Tapping a row
 * opens VoiceHistoryViewActivity with that row's model as the "HistoryModel" extra, and some of
 * those launches go through an interstitial instead of starting directly.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_voice_translation

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VoiceHistoryAdapter
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.common.ViewIds
import app.common.callbacks.SpeechItemClickListener
import app.common.models.VoiceHistoryModel
import com.google.android.gms.ads.InterstitialAd
import com.jalretia.text.voice.camera.speach.translator.translation.R
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase

class VoiceHistoryActivity : AppCompatActivity() {
    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric : ConstraintLayout
    private var adMobInterstitialAd: InterstitialAd? = null
    /**
     * Counts opened items for the life of this screen; it starts at 0, so the very first tap takes
     * the ad path.
     */
    private var adDisplayCounter = 0
    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }
    private fun initializeActivityViews() {

        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.emptyLayout)

        val backIconView = findViewById<ImageView>(ViewIds.ivBackIcon)
        backIconView.setOnClickListener { this.onBackPressed() }

        val roomDatabase = TranslatorRoomDatabase.getRoomDbInstance(this)
        // The DAO result is read synchronously here and cast to ArrayList so it can be reversed in
        // place below.
        val roomHistoryList = roomDatabase.voiceHistoryDao.all as ArrayList<VoiceHistoryModel>

        Log.d("LOGGERNEW:", "Voice History Size: ${roomHistoryList.size}")
        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        if (roomHistoryList.size > 0) {
            // Reverses the DAO's order in place before the adapter sees it, and the adapter
            // receives this same list instance.
            roomHistoryList.reverse()

            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE

            val myAdapter = VoiceHistoryAdapter(this, roomHistoryList, object : SpeechItemClickListener {
                override fun onItemClicked(historyModel: VoiceHistoryModel) {

                    val intent = Intent(this@VoiceHistoryActivity, VoiceHistoryViewActivity::class.java)
                    intent.putExtra("HistoryModel", historyModel)
                    // An interstitial is shown before every third opened item
                    if (adDisplayCounter % 3 == 0) {
                        AdUtils.showAdBeforeNewActivity(
                            this@VoiceHistoryActivity,
                            adMobInterstitialAd,
                            intent
                        )
                    } else {
                        startActivity(intent)
                    }
                    // Incremented after either branch, so the next ad path comes three taps later.
                    adDisplayCounter++
                }
            })
            recyclerViewGeneric.adapter = myAdapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_voice_history)
        initializeActivityViews()
        initInterstitialAd()
    }
}
