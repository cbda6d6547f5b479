/*
 * Handles the result of asking the ReviewManager for a ReviewInfo. On success it stores the object
 * in the shared AtomicReference and at once launches the review flow on the given activity,
 * attaching ReviewFlowResultListener to log the outcome. On failure it resets the reference to
 * null.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.activities_text_translation

import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import java.util.concurrent.atomic.AtomicReference

class ReviewTaskListener(
    private val reviewInfo: AtomicReference<ReviewInfo?>,
    private val reviewManager: ReviewManager,
    private val activity: TextTranslationActivity
) : OnCompleteListener<ReviewInfo?> {
    override fun onComplete(task: Task<ReviewInfo?>) {
        if (task.isSuccessful) {
            Log.d("NewLogger:", "Review object Success")
            reviewInfo.set(task.result)
            // Reads back the value stored on the line above, so the !! depends on a successful
            // task carrying a non-null result.
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo.get()!!)
            flow.addOnCompleteListener(ReviewFlowResultListener())
        } else {
            Log.d("NewLogger:", "Review object Failed")
            reviewInfo.set(null)
        }
    }
}
