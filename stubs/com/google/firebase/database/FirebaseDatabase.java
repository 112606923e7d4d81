package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Replacement for Firebase Realtime Database (not served here): one in-process tree shared by every
 * instance, holding only what callers wrote. Objects are stored as maps of their public fields,
 * and value listeners hear on the main thread when added and after each change at or below
 * their path.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Map<String, Object> root = new TreeMap<>();
    private static final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    static synchronized Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Stores a copy of value at path, or deletes the path when value is null. */
    @SuppressWarnings("unchecked")
    static synchronized void write(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) return;
                child = new TreeMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        // Emptied parents stay, so reading one whose last child was removed gives an empty map
        // here, where Firebase gives null.
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], copy(value));
        for (Map.Entry<ValueEventListener, String> entry : listeners.entrySet()) {
            String listened = entry.getValue();
            if ((path + "/").startsWith(listened + "/") || (listened + "/").startsWith(path + "/"))
                deliver(entry.getKey());
        }
    }

    static synchronized void addListener(String path, ValueEventListener listener) {
        // One listener added on a second path drops the first here; Firebase serves it on both.
        listeners.put(listener, path);
        deliver(listener);
    }

    static synchronized void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private static void deliver(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String path;
            synchronized (FirebaseDatabase.class) {
                path = listeners.get(listener);
            }
            if (path != null) listener.onDataChange(new DataSnapshot(path, read(path)));
        });
    }

    /**
     * Only public fields are read, so getter properties are lost and a List becomes an empty map;
     * Firebase maps getters and keeps lists.
     */
    private static Object copy(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        Map<String, Object> copied = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                    copied.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            } else {
                for (Field field : value.getClass().getFields()) {
                    Object fieldValue = field.get(value);
                    if (!Modifier.isStatic(field.getModifiers()) && fieldValue != null)
                        copied.put(field.getName(), copy(fieldValue));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return copied;
    }
}
