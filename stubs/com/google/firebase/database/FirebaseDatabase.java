// Stand-in for Firebase Realtime Database: one in-memory database in this process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The database. */
    public static FirebaseDatabase a() {
        return instance;
    }

    /** A reference to a path. */
    public DatabaseReference a(String path) {
        return new DatabaseReference(path);
    }
}
