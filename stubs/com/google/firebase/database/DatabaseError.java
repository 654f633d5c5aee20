// Stand-in for the Firebase Realtime Database class com.google.firebase.database.DatabaseError. The
// in-memory stand-in database never fails, so it makes none.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
