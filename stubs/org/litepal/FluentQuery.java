// Stands in for LitePal (org.litepal) FluentQuery: the query chained after LitePal.where(..).
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {
    private final String[] mConditions;
    private String[] mColumns;

    FluentQuery(String[] conditions) {
        mConditions = conditions;
    }

    /** Loads only these columns; the other fields keep their defaults. */
    public FluentQuery select(String... columns) {
        mColumns = columns;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.find(modelClass, mColumns, mConditions, null, null);
    }

    /** The matching row saved last, or null. */
    public <T> T findLast(Class<T> modelClass) {
        List<T> list = DataHandler.find(modelClass, mColumns, mConditions, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
