/*
 * Column description for a one-to-many relation, adding the class on the "many" side.
 */
package com.seldatix.framework.orm.table.column;

public class SCOneToManyStruct extends SCColumnStruct {
    public Class<?> manyClass;
}
