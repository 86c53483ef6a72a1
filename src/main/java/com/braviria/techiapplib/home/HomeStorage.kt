/*
 * Holds a shared PDF Uri and Firebase handles in one process-wide object, creating Firestore when
 * the object is first accessed.
 */
package com.braviria.techiapplib.home

import android.net.Uri
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

object HomeStorage {
    var pdfUri: Uri? = null
    val firestore: FirebaseFirestore = Firebase.firestore
    /**
     * Must be assigned before reading, otherwise access throws
     * UninitializedPropertyAccessException; storageRef follows the same rule.
     */
    lateinit var storage: FirebaseStorage
    lateinit var storageRef: StorageReference
}
