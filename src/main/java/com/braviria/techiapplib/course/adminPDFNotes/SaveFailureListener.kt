/*
 * Handles a failed PDF save task: it shows the exception's message in a toast and hides the
 * progress indicator, but leaves the activity open.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import com.braviria.techiapplib.models.pdf.PdfModel

class SaveFailureListener(setId:String,activity: AddNotesActivity,model:PdfModel) : OnFailureListener {
    private val activity = activity
    override fun onFailure(command: Exception) {
        // The message follows "Fail" with no separator, and a null localized message shows as
        // "null".
        Toast.makeText(activity, "Fail${command.localizedMessage}", Toast.LENGTH_SHORT).show()
        activity.hideProgress()
    }
}
