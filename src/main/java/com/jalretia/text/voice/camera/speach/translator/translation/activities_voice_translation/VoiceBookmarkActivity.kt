/*
 * Lists the voice translation bookmarks stored in the Room database and opens a tapped one in
 * VoiceBookmarkViewActivity. onCreate sets the app language and inflates the layout. It then
 * builds the list, and only after that loads the interstitial. Either the list or the empty layout
 * is visible, never both. Taps share one counter that decides which launches go through AdUtils
 * with the interstitial before the detail screen opens.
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
import com.google.android.gms.ads.InterstitialAd
import com.jalretia.text.voice.camera.speach.translator.translation.R
import app.common.ViewIds
import app.adapter.VoiceBookmarkAdapter
import app.billing.AdUtils
import app.billing.LanguageHelper
import app.common.callbacks.NativeItemClickListener
import app.common.models.VoiceBookmarkModel
import com.jalretia.text.voice.camera.speach.translator.translation.utils.TranslatorRoomDatabase

class VoiceBookmarkActivity : AppCompatActivity() {

    private lateinit var emptyLayoutGeneric: ConstraintLayout
    private lateinit var recyclerViewGeneric: RecyclerView
    /**
     * Counts bookmark taps on this screen. It starts at 0 and is never reset, so taps 1, 4, 7
     * (counter values 0, 3, 6) take the ad path.
     */
    private var adDisplayCounter: Int = 0
    /**
     * Holds whatever loadInnerInterstitialAd returns, which may be null. It is passed unchanged to
     * showAdBeforeNewActivity.
     */
    private var adMobInterstitialAd: InterstitialAd? = null

    
    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }

    
    private fun initializeActivityViews() {
        recyclerViewGeneric = findViewById(R.id.recyclerView)
        emptyLayoutGeneric = findViewById(R.id.emptyLayout)

        findViewById<ImageView>(ViewIds.ivBackIcon).run {
            setOnClickListener {
                onBackPressed()
            }
        }

        // The query runs synchronously on the thread that calls onCreate, so the list is complete
        // before any view state is chosen.
        val roomDatabase = TranslatorRoomDatabase.getRoomDbInstance(this)

        // The cast requires the DAO result to actually be an ArrayList; any other List type would
        // throw here.
        val bookmarkList = roomDatabase.voiceBookmarkDao.all as ArrayList<VoiceBookmarkModel>
        Log.d("LOGGERNEW:", "Voice Bookmark Size: " + bookmarkList.size)

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerViewGeneric.layoutManager = mLayoutManager

        if (bookmarkList.size > 0) {

            // Reverses in place, so the row the DAO returns last is shown at the top. Three rows
            // A, B, C display as C, B, A.
            bookmarkList.reverse()

            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE

            val bookmarkAdapter = VoiceBookmarkAdapter(
                this,
                bookmarkList,
                object : NativeItemClickListener {
                    override fun onItemClicked(bookmarkModel: VoiceBookmarkModel) {
                        val intent = Intent(
                            this@VoiceBookmarkActivity,
                            VoiceBookmarkViewActivity::class.java
                        )
                        intent.putExtra("BookmarkModel", bookmarkModel)
                        // Example: with the counter at 0 the ad path runs. At 1 and 2 the activity
                        // starts directly, and at 3 the ad path runs again.
                        if (adDisplayCounter % 3 == 0) {
                            AdUtils.showAdBeforeNewActivity(
                                this@VoiceBookmarkActivity,
                                adMobInterstitialAd,
                                intent
                            )
                        } else {
                            startActivity(intent)
                        }
                        // Incremented after either branch, so a direct launch moves the count
                        // forward just as an ad launch does.
                        adDisplayCounter += 1
                    }
                }
            )
            recyclerViewGeneric.adapter = bookmarkAdapter

        } else {
            // Reached when the DAO returns no rows. No adapter is set, so the RecyclerView stays
            // empty behind the empty layout.
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    /**
     * Views are built before the ad loads, so the list appears without waiting on ad setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_voice_bookmark)
        initializeActivityViews()
        initInterstitialAd()
    }
}
