/*
 * Lists saved text translations with the newest first and opens a tapped entry in
 * TextHistoryViewActivity, passing the model as the "HistoryModel" extra. onCreate reads the list
 * from the Room DAO and then loads an interstitial ad into adMobInterstitialAd. The tap handler
 * reads that field and adDisplayCounter to decide which opens go through AdUtils. An empty history
 * hides the list and shows the empty layout instead.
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
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase
import app.common.ViewIds
import app.adapter.TextHistoryAdapter
import app.common.callbacks.AdItemClickListener
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.common.models.TextHistoryModel

class TextHistoryActivity : AppCompatActivity() {

    private lateinit var recyclerViewGeneric: RecyclerView
    private lateinit var emptyLayoutGeneric: ConstraintLayout
    private var adMobInterstitialAd: InterstitialAd? = null
    /**
     * Counts entry opens on this screen. It starts at 0, so the very first tap already passes the
     * modulo check.
     */
    private var adDisplayCounter = 0

    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }


    private fun initializeActivityViews() {
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById<ConstraintLayout>(R.id.emptyLayout)
        val backButtonImageGeneric = findViewById<ImageView>(ViewIds.ivBackIcon)
        backButtonImageGeneric.setOnClickListener { onBackPressed() }
        // The DAO is queried synchronously inside onCreate, on the main thread, and only once, so
        // rows added later appear only after the screen is recreated.
        val translationDatabase = TranslatorRoomDatabase.getRoomDbInstance(this)
        val textHistoryDao = translationDatabase.textHistoryDao
        val historyList = textHistoryDao.all as ArrayList<TextHistoryModel>
        Log.d("LOGGERNEW:", "Text History Size: " + historyList.size)
        // false keeps items in normal top-to-bottom order.
        recyclerViewGeneric.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // A size of zero takes the else branch, which swaps visibility so that only the empty
        // layout shows.
        if (historyList.size > 0) {
            // Reversed in place before the list is handed to the adapter, so the newest row comes first.
            historyList.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val textHistoryAdapter = TextHistoryAdapter(
                this@TextHistoryActivity, historyList,
                object : AdItemClickListener {
                    override fun onItemClicked(model: TextHistoryModel?) {
                        val moveIntent = Intent(this@TextHistoryActivity, TextHistoryViewActivity::class.java)
                        moveIntent.putExtra("HistoryModel", model)
                        // Every third opened entry is preceded by the interstitial ad
                        if (adDisplayCounter % 3 == 0) {
                            AdUtils.showAdBeforeNewActivity(this@TextHistoryActivity, adMobInterstitialAd, moveIntent)
                        } else {
                            startActivity(moveIntent)
                        }
                        // The counter is incremented after the check, so it matches at the values
                        // 0, 3 and 6. The first, fourth and seventh taps go through the ad path,
                        // and the rest start the screen directly.
                        adDisplayCounter += 1
                    }
                }
            )
            recyclerViewGeneric.adapter = textHistoryAdapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so whatever it applies is already in place when the layout
        // is inflated.
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_text_history)
        initializeActivityViews()
        // The ad is assigned once here, and every later tap passes this same object to AdUtils.
        initInterstitialAd()
    }
}
