/*
 * Chains a Firebase Storage upload into a request for the same reference's download URL, so one
 * task yields the uploaded file's URL.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class UploadContinuation(ref:StorageReference) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    private val ref = ref
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        // A failed upload with an exception rethrows it, making the chained task fail; a failure
        // without an exception falls through to the URL request.
        if (!task.isSuccessful) {
            task.exception?.let {
                throw it
            }
        }
        return ref.downloadUrl
    }
}
