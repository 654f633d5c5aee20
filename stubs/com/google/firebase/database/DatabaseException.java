// Stand-in for the Firebase Realtime Database class com.google.firebase.database.DatabaseException:
// thrown when a value cannot be turned into database data or back.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
