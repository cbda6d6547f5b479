/*
 * Writes a debug log saying whether the in-app review flow finished successfully or failed, and
 * does nothing else.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_text_translation

import android.util.Log
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewFlowResultListener : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        if (task.isSuccessful) Log.d("NewLogger:", "Review Task Done") else Log.d(
            "NewLogger:", "Review Task Failed"
        )
    }
}
