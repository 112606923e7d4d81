package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement for Firebase Realtime Database's snapshot (not served here): the value at one path
 * of the in-process tree when it was read.
 */
public class DataSnapshot {

    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The children in key order; none when the value is not an object. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot(path + "/" + entry.getKey(), entry.getValue()));
        }
        return children;
    }

    /** A new instance of type built from the stored fields; null when nothing is stored. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) return type.cast(value);
        try {
            T instance = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Only public fields are set, and a key with no matching field throws here. The
                // SDK's mapper also uses setters and skips unknown keys with a warning.
                Field field = type.getField(String.valueOf(entry.getKey()));
                Object stored = entry.getValue();
                if (field.getType() == int.class) field.setInt(instance, ((Number) stored).intValue());
                else if (field.getType() == long.class) field.setLong(instance, ((Number) stored).longValue());
                else field.set(instance, stored);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't convert the value at " + path + " to " + type.getName(), e);
        }
    }
}
