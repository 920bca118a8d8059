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

    public DatabaseReference child(String child) {
        return new DatabaseReference(path + "/" + child);
    }

    /** null removes the value. */
    public void setValue(Object value) {
        // Written at once to this map; nothing reaches a server.
        if (value == null) values.remove(path);
        else values.put(path, value);
    }
}
