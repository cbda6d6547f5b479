/*
 * Lists the saved camera translations from the Room database with the last returned row first, or
 * shows an empty-state layout when there are none. Tapping a row opens CameraHistoryViewActivity
 * with the chosen model in the "HistoryModel" extra. Every third tap, starting with the first,
 * goes through an interstitial ad before the new screen opens. The tap counter lives only in this
 * activity instance, so it restarts at zero each time the screen is created.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_camera_translation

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
import app.adapter.CameraHistoryAdapter
import app.common.callbacks.HistoryClickListener
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.common.models.CameraHistoryModel
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase

class CameraHistoryActivity : AppCompatActivity() {
    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: ConstraintLayout

    private var adMobInterstitialAd: InterstitialAd? = null
    /**
     * Counts row taps; when it is a multiple of 3 the tap is routed through the interstitial.
     */
    private var adDisplayCounter = 0

    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }

    private fun initializeActivityViews() {
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.emptyLayout)

        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener {
            onBackPressed()
        }

        // The DAO query runs synchronously during onCreate, and its result is cast to ArrayList so
        // it can be reversed in place.
        val historyList = TranslatorRoomDatabase.getRoomDbInstance(this).cameraHistoryDao.getAll() as ArrayList<CameraHistoryModel>
        Log.d("LOGGERNEW:", "Camera History Size: ${historyList.size}")

        recyclerViewGeneric.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        if (historyList.isNotEmpty()) {
            // Reverses the DAO's order, so the last row returned is shown at the top.
            historyList.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val historyAdapter = CameraHistoryAdapter(this@CameraHistoryActivity, historyList,
                object : HistoryClickListener {
                    override fun onItemClicked(historyModel: CameraHistoryModel) {
                        val intent = Intent(this@CameraHistoryActivity, CameraHistoryViewActivity::class.java)
                        intent.putExtra("HistoryModel", historyModel)
                        // Counter values 0, 3, 6… use the ad path, which means the 1st, 4th and
                        // 7th taps go through the ad; the others open the screen directly.
                        if (adDisplayCounter % 3 == 0) {
                            // Passes the prepared intent, so this call is responsible for starting
                            // the next screen.
                            AdUtils.showAdBeforeNewActivity(this@CameraHistoryActivity, adMobInterstitialAd, intent)
                        } else {
                            startActivity(intent)
                        }
                        // Increments after either branch, so the ad cadence counts every tap.
                        adDisplayCounter += 1
                    }
                })
            recyclerViewGeneric.adapter = historyAdapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_camera_history)
        initializeActivityViews()
        // Runs after the list is built but still inside onCreate, so the ad load has been
        // requested before any row can be tapped.
        initInterstitialAd()
    }
}
