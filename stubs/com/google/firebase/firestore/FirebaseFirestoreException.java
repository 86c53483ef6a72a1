// Stand-in for Firebase Firestore's FirebaseFirestoreException (not served here): the error type handed to
// snapshot listeners. The in-memory stand-in has no failing backend, so it never raises one itself.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    FirebaseFirestoreException(String message) {
        super(message);
    }
}
