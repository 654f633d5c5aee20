// Stand-in for the Firebase Realtime Database class com.google.firebase.database.DatabaseReference:
// a location ("signatures/abc") in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.normalize(path + "/" + pathString));
    }

    /** Replaces the data here (null removes it); the listener hears of the write on the main thread. */
    public void setValue(Object value, final CompletionListener listener) {
        database.write(path, CustomClassMapper.toPlain(value));
        if (listener != null) {
            database.post(() -> listener.onComplete(null, this));
        }
    }

    /** The listener gets the current data, then the data after every change here. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    /** The listener hears of no more changes here. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** The listener gets the current data once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }
}
