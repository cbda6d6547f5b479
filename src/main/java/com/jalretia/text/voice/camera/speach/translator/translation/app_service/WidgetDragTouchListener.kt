/*
 * Moves the overlay window by the finger's travel since touch-down. It does this by changing the
 * service's LayoutParams and applying them through the service's window manager.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.app_service

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

// Lets the floating widget be dragged around the screen.
class WidgetDragTouchListener(private val params: WindowManager.LayoutParams, private val service: VoiceTranslationWidgetService) : View.OnTouchListener {

    /**
     * The window position when the touch started.
     */
    private var initialX = 0
    private var initialY = 0
    /**
     * The raw screen coordinates of the finger at touch-down.
     */
    private var initialTouchX = 0f
    private var initialTouchY = 0f

    /**
     * DOWN returns true so that the MOVE events keep coming. Each MOVE sets the position to its
     * start plus the finger's travel; for example, start x 0, down at rawX 50, now 130 gives x 80.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = params.x
                initialY = params.y
                initialTouchX = event.rawX
                initialTouchY = event.rawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                var param = initialX + (event.rawX - initialTouchX).toInt()
                params.x = param
                param = initialY + (event.rawY - initialTouchY).toInt()
                params.y = param
                service.widgetWindowManager!!.updateViewLayout(service.widgetFloatingView, params)
                return true
            }
        }
        return false
    }
}
