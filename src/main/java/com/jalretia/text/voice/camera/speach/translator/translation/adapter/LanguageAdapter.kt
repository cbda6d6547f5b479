/*
 * Binds a list of LanguageFlag entries to language cells, setting each cell's flag image and name
 * and reporting the bound entry to TranslatorLanguageListener on a tap. The holder looks up its
 * two views once when it is created, so binding only assigns them.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewIds
import app.common.callbacks.TranslatorLanguageListener
import app.language.LanguageFlag
import com.jalretia.text.voice.camera.speach.translator.translation.R

/** One cell per language, with its flag and name; a tap reports the language. */
class LanguageAdapter(
    private val context: Context,
    private val list: ArrayList<LanguageFlag>,
    private val listener: TranslatorLanguageListener
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val langIv: ImageView = view.findViewById(ViewIds.langIv)
        val langTv: TextView = view.findViewById(ViewIds.langTv)
    }

    /**
     * Inflates with the constructor's context and attachToRoot false; RecyclerView attaches the
     * cell itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LanguageViewHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_item_language, parent, false)
    )

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val flag = list[position]
        holder.langIv.setImageResource(flag.flagImage)
        holder.langTv.text = flag.flagName
        // Captures the flag object rather than the position, so the click reports the entry that
        // was bound to this holder.
        holder.itemView.setOnClickListener { listener.onTranslatorLanguageSelected(flag) }
    }

    override fun getItemCount() = list.size
}
