// Stand-in for Firebase Firestore's EventListener (not served here): receives snapshots of a watched query.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
