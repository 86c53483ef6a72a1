// Stand-in for Firebase Firestore's Query (not served here): whereEqualTo / orderBy / limit / startAfter
// over one collection of the in-memory stand-in database, read once (get) or watched (addSnapshotListener).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Filters, sorts and cuts the documents directly under one collection path, each builder method
 * returning a changed copy, and run does the work for both get and the snapshot watches. Any mix
 * of filters and orders runs here, whereas Firestore fails a query that needs a composite index it
 * lacks.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private List<Object[]> filters = new ArrayList<>(); // {field, value}
    private List<Object[]> orders = new ArrayList<>();  // {field, Direction}
    private long limit = -1;
    private DocumentSnapshot after;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(firestore, path);
        q.filters = new ArrayList<>(filters);
        q.orders = new ArrayList<>(orders);
        q.limit = limit;
        q.after = after;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[] {field, CustomClassMapper.serialize(value)});
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[] {field, direction});
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.after = snapshot;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.later(() -> new QuerySnapshot(run(), null));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(listener);
        synchronized (firestore) {
            firestore.watches.add(watch);
        }
        TaskExecutors.MAIN_THREAD.execute(watch::check);
        return watch;
    }

    /** The documents of the collection that match, in query order. */
    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> found = new ArrayList<>();
        String prefix = path + "/";
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> e : firestore.docs.subMap(prefix, prefix + '\uffff').entrySet()) {
                if (e.getKey().indexOf('/', prefix.length()) >= 0) continue; // in a subcollection
                DocumentSnapshot doc = new DocumentSnapshot(e.getKey(), e.getValue());
                if (matches(doc)) found.add(doc);
            }
        }
        found.sort(this::compare);
        if (after != null) found.removeIf(doc -> compare(doc, after) <= 0);
        if (limit >= 0 && found.size() > limit) found = new ArrayList<>(found.subList(0, (int) limit));
        return found;
    }

    private boolean matches(DocumentSnapshot doc) {
        for (Object[] f : filters) {
            Object v = doc.value((String) f[0]);
            boolean equal = v instanceof Number && f[1] instanceof Number
                    ? ((Number) v).doubleValue() == ((Number) f[1]).doubleValue() : Objects.equals(v, f[1]);
            if (!doc.has((String) f[0]) || !equal) return false;
        }
        for (Object[] o : orders) if (!doc.has((String) o[0])) return false; // orderBy leaves out documents without the field
        return true;
    }

    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        boolean descending = false;
        for (Object[] o : orders) {
            descending = o[1] == Direction.DESCENDING;
            int c = compareValues(a.value((String) o[0]), b.value((String) o[0]));
            if (c != 0) return descending ? -c : c;
        }
        int c = a.getId().compareTo(b.getId());
        return descending ? -c : c;
    }

    /** Firestore's order of values: null, booleans, numbers, dates, strings, lists, maps. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        // NaN sorts after every number here, as Double.compare ranks it, while Firestore sorts NaN
        // before all other numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Date) return ((Date) a).compareTo((Date) b);
        // Java compares UTF-16 code units, while Firestore orders strings by their UTF-8 bytes.
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof List) {
            List<?> la = (List<?>) a, lb = (List<?>) b;
            for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                int c = compareValues(la.get(i), lb.get(i));
                if (c != 0) return c;
            }
            return Integer.compare(la.size(), lb.size());
        }
        // Maps and values of any other type compare equal here, unlike Firestore, which orders
        // maps by their entries and places bytes, references and geopoints between strings and
        // lists.
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    /** A snapshot listener: told of the query's documents at first, then after each write that changes them. */
    class Watch implements ListenerRegistration {
        private final EventListener<QuerySnapshot> listener;
        private List<DocumentSnapshot> last;
        private boolean removed;

        Watch(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        void check() {
            if (removed) return;
            List<DocumentSnapshot> now = run();
            Map<String, DocumentSnapshot> before = new HashMap<>();
            if (last != null) for (DocumentSnapshot d : last) before.put(d.path, d);
            List<DocumentChange> changes = new ArrayList<>();
            for (DocumentSnapshot d : now) {
                DocumentSnapshot old = before.remove(d.path);
                if (old == null) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
                else if (!old.data.equals(d.data)) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
            }
            for (DocumentSnapshot d : before.values()) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, d));
            if (last != null && changes.isEmpty()) return;
            last = now;
            listener.onEvent(new QuerySnapshot(now, changes), null);
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (firestore) {
                firestore.watches.remove(this);
            }
        }
    }
}
