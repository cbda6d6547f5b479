/*
 * Lists the saved chat history entries from the Room database, or an empty-state layout when there
 * are none, in the same way as the bookmark list. A tap puts the ConversationDraft into an intent
 * for ChatHistoryViewActivity under "HistoryModel". An interstitial comes first on every third
 * tap, counting from the first. Leaving through the back icon or onBackPressed opens
 * ChatTranslationActivity and closes this screen.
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
import app.common.models.ConversationDraft
import app.common.callbacks.ItemClickListener
import app.adapter.ChatHistoryAdapter
import app.billing.AdUtils
import app.billing.LanguageHelper
import java.util.ArrayList

class ChatHistoryActivity : AppCompatActivity() {

    private lateinit var emptyLayoutGeneric: ConstraintLayout
    private lateinit var recyclerViewGeneric: RecyclerView
    private var adMobInterstitialAd: InterstitialAd? = null
    /**
     * Counts taps for the ad rule; it belongs to this instance only, so a recreated screen starts
     * again at zero.
     */
    private var adDisplayCounter = 0

    private fun initInterstitialAd() {
        adMobInterstitialAd = AdUtils.loadInnerInterstitialAd(this)
    }

    private fun initializeActivityViews() {
        recyclerViewGeneric = findViewById<RecyclerView>(R.id.recyclerView)
        emptyLayoutGeneric = findViewById<ConstraintLayout>(R.id.emptyLayout)
        // onBackPressed is overridden below, so this icon also leads to ChatTranslationActivity
        // rather than to the previous screen.
        findViewById<ImageView>(ViewIds.ivBackIcon).setOnClickListener { onBackPressed() }
        val savedHistoryList: ArrayList<ConversationDraft> = TranslatorRoomDatabase.getRoomDbInstance(
            this
        ).chatHistoryDao.getAll() as ArrayList<ConversationDraft>
        Log.d("LOGGERNEW:", "Text Bookmark Size: " + savedHistoryList.size)
        recyclerViewGeneric.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        if (savedHistoryList.size > 0) {
            // Reversed in place so the row the DAO returned last is listed first.
            savedHistoryList.reverse()
            recyclerViewGeneric.visibility = View.VISIBLE
            emptyLayoutGeneric.visibility = View.GONE
            val chatHistoryAdapter = ChatHistoryAdapter(
                this,
                savedHistoryList,
                object : ItemClickListener {

                    override fun onItemClicked(conversationDraft: ConversationDraft?) {
                        val intent = Intent(
                            this@ChatHistoryActivity,
                            ChatHistoryViewActivity::class.java
                        )
                        intent.putExtra("HistoryModel", conversationDraft)
                        // an interstitial precedes every third opened item
                        if (adDisplayCounter % 3 == 0) {
                            AdUtils.showAdBeforeNewActivity(
                                this@ChatHistoryActivity,
                                adMobInterstitialAd,
                                intent
                            )
                        } else {
                            startActivity(intent)
                        }
                        adDisplayCounter++
                    }
                })
            recyclerViewGeneric.adapter = chatHistoryAdapter
        } else {
            recyclerViewGeneric.visibility = View.GONE
            emptyLayoutGeneric.visibility = View.VISIBLE
        }
    }

    /**
     * super.onBackPressed() is not called; finish() closes this screen after the new one is
     * started, so it does not stay on the back stack.
     */
    override fun onBackPressed() {
        startActivity(
            Intent(
                this,
                ChatTranslationActivity::class.java
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.setDefaultLanguageForApp(this)
        setContentView(R.layout.activity_chat_history)
        initializeActivityViews()
        // The ad loads after the list is built; item clicks read the field at the moment they
        // happen.
        initInterstitialAd()
    }

}
