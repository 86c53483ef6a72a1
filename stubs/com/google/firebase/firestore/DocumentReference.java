// Stand-in for Firebase Firestore's DocumentReference (not served here): one document path of the
// in-memory stand-in database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /** Replaces the document with the data (a Map or an object mapped by its properties). */
    public Task<Void> set(Object data) {
        return firestore.write(path, CustomClassMapper.serializeDocument(data));
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.later(() -> firestore.snapshot(path));
    }

    public Task<Void> delete() {
        return firestore.write(path, null);
    }
}
