// Stand-in for the Firebase Realtime Database client (Firebase is not served here): one in-memory
// tree of sorted maps and leaf values (String, Boolean, Long, Double) shared by every reference.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final TreeMap<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The reference at a slash-separated path; "" is the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    Object get(String path) {
        Object node = root;
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Writes value at path (null deletes it), creating parents and pruning emptied ones. */
    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        String[] keys = segments(path);
        Object stored = store(value, System.currentTimeMillis());
        if (keys.length == 0) {
            root.clear();
            if (stored instanceof Map) root.putAll((Map<String, Object>) stored);
            return;
        }
        TreeMap<String, Object>[] parents = new TreeMap[keys.length];
        TreeMap<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            parents[i] = node;
            Object next = node.get(keys[i]);
            if (!(next instanceof TreeMap)) {
                if (stored == null) return;
                next = new TreeMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (TreeMap<String, Object>) next;
        }
        parents[keys.length - 1] = node;
        if (stored != null) {
            node.put(keys[keys.length - 1], stored);
            return;
        }
        node.remove(keys[keys.length - 1]);
        for (int i = keys.length - 1; i > 0 && parents[i].isEmpty(); i--) {
            parents[i - 1].remove(keys[i - 1]);
        }
    }

    /** The stored form of a written value: maps become sorted maps without null or empty
     * children, whole numbers become Long, and ServerValue.TIMESTAMP becomes the write time. */
    private static Object store(Object value, long now) {
        if (ServerValue.TIMESTAMP.equals(value)) return now;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = store(e.getValue(), now);
            if (child != null) map.put(String.valueOf(e.getKey()), child);
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Keys containing '.', '#', '$', '[' or ']' pass through here, while the real client rejects
     * such paths.
     */
    static String[] segments(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
