/*
 * Handles a successful PDF delete task: it shows a confirmation toast, hides the activity's
 * progress indicator, then closes the activity.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.widget.Toast
import com.google.android.gms.tasks.OnSuccessListener

class DeleteSuccessListener(setId:String,pdfId: String,activity: AddNotesActivity) : OnSuccessListener<Void> {
    private val activity = activity
    override fun onSuccess(result: Void?) {
        Toast.makeText(activity, "Your PDF Delete Successfully", Toast.LENGTH_SHORT).show()
        activity.hideProgress()
        // Runs last, so the toast and progress reset happen before the screen closes.
        activity.finish()
    }
}
