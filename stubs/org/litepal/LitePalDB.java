// Stands in for LitePal (org.litepal) LitePalDB: a database configuration taken from litepal.xml.
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class LitePalDB {
    private final String dbName;
    private List<String> classNames;

    private LitePalDB(String dbName) {
        this.dbName = dbName;
    }

    /** The mapping of litepal.xml under another database name. */
    public static LitePalDB fromDefault(String dbName) {
        LitePalDB litePalDB = new LitePalDB(dbName);
        litePalDB.classNames = DataHandler.getClassNames();
        return litePalDB;
    }

    /** Fully qualified names of the mapped entity classes. */
    public List<String> getClassNames() {
        return classNames;
    }
}
