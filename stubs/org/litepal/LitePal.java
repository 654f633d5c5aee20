// Stands in for LitePal (org.litepal) LitePal: the static entry of the SQLite cache (see crud.DataHandler).
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataHandler;

import java.util.List;

public class LitePal {

    /** Reads assets/litepal.xml; call once from the Application. */
    public static void initialize(Context context) {
        DataHandler.initialize(context);
    }

    /** conditions[0] is the where clause, the rest bind to its "?". */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return DataHandler.find(modelClass, null, null, null, null);
    }

    /** Deletes the matching rows (all rows without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(modelClass, conditions);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return conditions != null && DataHandler.count(modelClass, conditions) > 0;
    }
}
