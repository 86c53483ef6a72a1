// Stand-in for Firebase Firestore's CollectionReference (not served here): a collection path of the
// in-memory stand-in database; queries it as a whole and makes document references in it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document() {
        return document(FirebaseFirestore.autoId());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        Map<String, Object> map = CustomClassMapper.serializeDocument(data);
        return firestore.write(ref.path, map).continueWith(task -> {
            task.getResult();
            return ref;
        });
    }
}
