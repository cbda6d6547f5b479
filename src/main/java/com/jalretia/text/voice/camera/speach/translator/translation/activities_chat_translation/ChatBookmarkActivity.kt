/*
 * Shows the chat bookmarks stored in the Room database as a vertical list, or an empty-state
 * layout when there are none. onCreate applies the app language, inflates the layout, builds the
 * list and only then loads an interstitial ad. Tapping an item puts its ConversationSession into
 * an intent for ChatBookmarkViewActivity under "BookmarkModel". A click counter kept for the life
 * of this screen decides whether an ad comes before that screen opens.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_chat_translation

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
import app.common.models.ConversationSession
import app.common.callbacks.TextItemClickListener
import app.adapter.ChatBookmarkAdapter
import app.billing.AdUtils
import app.billing.LanguageHelper
import java.util.ArrayList

class ChatBookmarkActivity : AppCompatActivity() {

    private lateinit var emptyLayoutGeneric: ConstraintLayout
    private lateinit var recyclerViewGeneric: RecyclerView
    /**
     * Read when an item is clicked rather than captured by the listener, so clicks see whatever
     * initInterstitialAd stored.
     */
    private var adMobInterstitialAd: InterstitialAd? = null
    /**
     * Counts item clicks on this screen instance and starts again at zero whenever the activity is
     * recreated.
     */
    private var adDisplayCounter = 0

    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }

    private fun initializeActivityViews() {
        recyclerViewGeneric = findViewById<RecyclerView>(R.id.recyclerView)
        emptyLayoutGeneric = findViewById<ConstraintLayout>(R.id.emptyLayout)
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        val savedBookmarkList: ArrayList<ConversationSession> = TranslatorRoomDatabase.getRoomDbInstance(
            this
        ).chatBookmarkDao.getAll() as ArrayList<ConversationSession>
        Log.d("LOGGERNEW:", "Text Bookmark Size: " + savedBookmarkList.size)
        recyclerViewGeneric.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // With one or more rows the list is shown and the empty layout hidden; with zero rows it
        // is the other way round, and no adapter is attached.
        if (savedBookmarkList.size > 0) {
            // Reversing in place puts the row the DAO returned last at the top of the list.
            savedBookmarkList.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val chatBookmarkAdapter = ChatBookmarkAdapter(
                this,
                savedBookmarkList,
                object : TextItemClickListener {

                    override fun onItemClicked(conversationSession: ConversationSession?) {
                        val intent = Intent(
                            this@ChatBookmarkActivity,
                            ChatBookmarkViewActivity::class.java
                        )
                        intent.putExtra("BookmarkModel", conversationSession)
                        // an interstitial precedes every third opened item
                        if (adDisplayCounter % 3 == 0) {
                            AdUtils.showAdBeforeNewActivity(
                                this@ChatBookmarkActivity,
                                adMobInterstitialAd,
                                intent
                            )
                        } else {
                            startActivity(intent)
                        }
                        adDisplayCounter++
                    }
                })
            recyclerViewGeneric.adapter = chatBookmarkAdapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so whatever language it sets is in place when the layout is
        // inflated.
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_chat_bookmark)
        initializeActivityViews()
        initInterstitialAd()
    }

}
