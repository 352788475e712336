// Stand-in for the Firebase Realtime Database client's query: ordering by a child, equalTo and
// limits over the in-memory tree; a listener gets its snapshot on the main looper after the call
// returns, as with the real client.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final String path;
    private String orderBy;
    private String equalTo;
    private int first;
    private int last;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query with(String orderBy, String equalTo, int first, int last) {
        Query query = new Query(db, path);
        query.orderBy = orderBy;
        query.equalTo = equalTo;
        query.first = first;
        query.last = last;
        return query;
    }

    public Query orderByChild(String key) {
        return with(key, equalTo, first, last);
    }

    public Query equalTo(String value) {
        return with(orderBy, value, first, last);
    }

    /**
     * A limit of zero or less is ignored here; the Firebase client throws
     * IllegalArgumentException.
     */
    public Query limitToFirst(int limit) {
        return with(orderBy, equalTo, limit, last);
    }

    /**
     * A second limit is accepted here; the Firebase client rejects it.
     */
    public Query limitToLast(int limit) {
        return with(orderBy, equalTo, first, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot()));
    }

    private DataSnapshot snapshot() {
        String[] keys = FirebaseDatabase.segments(path);
        String key = keys.length == 0 ? null : keys[keys.length - 1];
        Object value = DataSnapshot.copy(db.get(path));
        if (!(value instanceof Map)) return new DataSnapshot(key, value);
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            @SuppressWarnings("unchecked") Map.Entry<String, Object> child = (Map.Entry<String, Object>) e;
            if (equalTo == null || equalTo.equals(childValue(child))) children.add(child);
        }
        // Unsorted or tied children keep plain string key order, "10" before "9"; the Firebase
        // client puts integer-like keys first in numeric order.
        if (orderBy != null) {
            children.sort(Comparator.comparing(this::childValue, Query::compareValues));
        }
        if (first > 0 && children.size() > first) children = children.subList(0, first);
        if (last > 0 && children.size() > last) children = children.subList(children.size() - last, children.size());
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) result.put(child.getKey(), child.getValue());
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private Object childValue(Map.Entry<String, Object> child) {
        if (orderBy == null) return child.getKey();
        return new DataSnapshot(child.getKey(), child.getValue()).child(orderBy).value;
    }

    /** Null first, then false, true, numbers, strings and objects; entries stay in key order within a tie. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
