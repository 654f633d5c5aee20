// Stand-in for the Firebase Realtime Database class com.google.firebase.database.DataSnapshot: the
// data at one location when an event fired.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The data mapped onto the class (bean properties by getter/setter name); null when there is none. */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(CustomClassMapper.toClass(value, valueType));
    }
}
