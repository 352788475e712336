// Stand-in for the Firebase Realtime Database client's snapshot: an unchanging copy of one node,
// read as String, Boolean, Long, Integer, Double or a model class whose fields are named as the
// node's keys.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        String childKey = key;
        Object node = value;
        for (String segment : FirebaseDatabase.segments(path)) {
            childKey = segment;
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(childKey, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public <T> T getValue(Class<T> type) {
        @SuppressWarnings("unchecked") T result = (T) convert(value, type);
        return result;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        // A leaf of the wrong type fails here with ClassCastException, where the Firebase client
        // throws DatabaseException.
        if (type == String.class) return (String) value;
        if (type == Boolean.class || type == boolean.class) return (Boolean) value;
        if (type == Long.class || type == long.class) return ((Number) value).longValue();
        if (type == Integer.class || type == int.class) return ((Number) value).intValue();
        if (type == Double.class || type == double.class) return ((Number) value).doubleValue();
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Can't convert " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            Object model = type.getDeclaredConstructor().newInstance();
            // Only the type's own declared fields are filled, set directly with no setters or
            // superclass fields, unlike the Firebase client's mapper, which also uses setters and
            // inherited properties.
            for (Field field : type.getDeclaredFields()) {
                Object fieldValue = ((Map<?, ?>) value).get(field.getName());
                if (Modifier.isStatic(field.getModifiers()) || fieldValue == null) continue;
                field.setAccessible(true);
                field.set(model, convert(fieldValue, field.getType()));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make " + type.getName() + " from a snapshot", e);
        }
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) copy.put((String) e.getKey(), copy(e.getValue()));
        return copy;
    }
}
