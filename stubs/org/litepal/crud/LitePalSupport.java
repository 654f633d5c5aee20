// Stands in for LitePal (org.litepal) crud.LitePalSupport: base of the entities kept in the SQLite cache.
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.List;

public class LitePalSupport {
    /** Row id once saved or loaded, 0 before. */
    transient long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved or loaded before. False on failure
     * (e.g. a unique column clash).
     */
    public boolean save() {
        try {
            DataHandler.save(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates every row matching the conditions with this object's values, or saves it when none
     * matches. conditions[0] is the where clause, the rest bind to its "?".
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null) {
            return save();
        }
        List<? extends LitePalSupport> list = LitePal.where(conditions).find(getClass());
        if (list.isEmpty()) {
            return save();
        }
        try {
            for (LitePalSupport row : list) {
                baseObjId = row.baseObjId;
                DataHandler.save(this);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
