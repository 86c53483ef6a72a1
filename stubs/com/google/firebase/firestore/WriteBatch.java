// Stand-in for Firebase Firestore's WriteBatch (not served here): writes gathered by runBatch and applied
// to the in-memory stand-in database together.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.put(documentRef.path, CustomClassMapper.serializeDocument(data));
        return this;
    }
}
