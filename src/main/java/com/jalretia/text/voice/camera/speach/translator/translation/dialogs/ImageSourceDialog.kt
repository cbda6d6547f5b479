/*
 * A dialog without a title in which each source's image and label share one listener, so either
 * view of a pair sends the same selection number. Choosing dismisses the dialog, then passes the
 * number to the listener.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import app.common.ViewIds
import app.common.callbacks.LanguageSelectionListener
import com.jalretia.text.voice.camera.speach.translator.translation.R

/**
 * Asks where the picture for text recognition comes from: selection 1 is the gallery, 2 the
 * camera.
 */
class ImageSourceDialog(context: Context, private val listener: LanguageSelectionListener) : Dialog(context) {
    init {
        // Must come before setContentView; a window feature cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_image_source_dialog)
        val gallery = View.OnClickListener { select(1) }
        val camera = View.OnClickListener { select(2) }
        findViewById<View>(ViewIds.galleryIv).setOnClickListener(gallery)
        findViewById<View>(ViewIds.galleryTv).setOnClickListener(gallery)
        findViewById<View>(ViewIds.cameraIv).setOnClickListener(camera)
        findViewById<View>(ViewIds.cameraTv).setOnClickListener(camera)
    }

    private fun select(selection: Int) {
        // Dismisses before calling back, so the dialog is already closing whatever the listener
        // does next.
        dismiss()
        listener.goForSelection(selection)
    }
}
