// Stand-in for Firebase Firestore (not served here): a small in-memory database with only the members
// the app calls. All data lives in one process-wide store; runs and tests seed it through this same API.
// Writes and reads run in order on the main looper; their Tasks complete there too.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Document path ("col/doc/sub/doc") to its data. */
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    final List<Query.Watch> watches = new ArrayList<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        // Needs no FirebaseApp here, unlike Firestore, whose getInstance throws without an
        // initialized default app.
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** Stand-in helper (not in Firebase): empties the in-memory database and drops its listeners. */
    public static void clearStandInData() {
        FirebaseFirestore db = getInstance();
        synchronized (db) {
            db.docs.clear();
            db.watches.clear();
        }
    }

    /** Stand-in helper (not in Firebase), for the replacement server: merges fields (if any) into a document at once, returns its data. */
    public static Map<String, Object> standInDocument(String path, Map<String, Object> merge) {
        FirebaseFirestore db = getInstance();
        synchronized (db) {
            Map<String, Object> doc = db.docs.get(path);
            if (merge != null) {
                doc = doc == null ? new LinkedHashMap<>() : new LinkedHashMap<>(doc);
                doc.putAll(merge);
                db.docs.put(path, doc);
            }
            return doc;
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public Task<Void> runBatch(WriteBatch.Function batchFunction) {
        WriteBatch batch = new WriteBatch();
        batchFunction.apply(batch);
        return write(batch.writes);
    }

    /** Applies the writes (path to data; null data deletes) on the main looper, then tells the listeners. */
    Task<Void> write(Map<String, Map<String, Object>> writes) {
        return later(() -> {
            List<Query.Watch> toTell;
            synchronized (this) {
                for (Map.Entry<String, Map<String, Object>> w : writes.entrySet()) {
                    if (w.getValue() == null) docs.remove(w.getKey());
                    else docs.put(w.getKey(), w.getValue());
                }
                toTell = new ArrayList<>(watches);
            }
            for (Query.Watch watch : toTell) watch.check();
            return null;
        });
    }

    Task<Void> write(String path, Map<String, Object> data) {
        return write(Collections.singletonMap(path, data));
    }

    synchronized DocumentSnapshot snapshot(String path) {
        return new DocumentSnapshot(path, docs.get(path));
    }

    static <T> Task<T> later(Callable<T> work) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, work);
    }

    static String autoId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return id.toString();
    }
}
