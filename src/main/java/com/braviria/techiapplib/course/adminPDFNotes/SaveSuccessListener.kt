/*
 * Handles a successful PDF save task: it confirms with a toast, hides the activity's progress
 * indicator and then closes the activity.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.widget.Toast
import com.google.android.gms.tasks.OnSuccessListener
import com.braviria.techiapplib.models.pdf.PdfModel

class SaveSuccessListener(setId:String,activity: AddNotesActivity,model:PdfModel) : OnSuccessListener<Void> {
    private val activity = activity
    override fun onSuccess(result: Void?) {
        Toast.makeText(activity, "Your PDF Saved Successfully", Toast.LENGTH_SHORT).show()
        activity.hideProgress()
        // Unlike the failure listener, success ends the screen.
        activity.finish()
    }
}
