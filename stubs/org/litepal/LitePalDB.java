// Stands in for LitePal (org.litepal) LitePalDB: a database configuration taken from litepal.xml.
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class LitePalDB {
    private List<String> classNames;

    /** The configuration of litepal.xml (its mapping does not depend on the name). */
    public static LitePalDB fromDefault(String dbName) {
        LitePalDB litePalDB = new LitePalDB();
        litePalDB.classNames = DataHandler.getClassNames();
        return litePalDB;
    }

    /** Fully qualified names of the mapped entity classes. */
    public List<String> getClassNames() {
        return classNames;
    }
}
