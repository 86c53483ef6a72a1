// Stand-in for firebase-firestore-ktx (not served here): Firebase.firestore gives the in-memory stand-in database.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
