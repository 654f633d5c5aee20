// Stand-in for the Firebase Realtime Database annotation com.google.firebase.database.IgnoreExtraProperties:
// on a class read from the database, keys without a matching property are skipped (the stand-in
// mapper always skips them).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
