// Stand-in for Firebase Realtime Database: values kept in memory by path.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseReference {
    public static final Map<String, Object> values = new ConcurrentHashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** The child at a path below this one. */
    public DatabaseReference a(String child) {
        return new DatabaseReference(path + "/" + child);
    }

    /** Sets the value here; null removes it. */
    public void a(Object value) {
        if (value == null) values.remove(path);
        else values.put(path, value);
    }
}
