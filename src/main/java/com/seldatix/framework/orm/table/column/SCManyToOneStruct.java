/*
 * Column description for a many-to-one relation, adding the class on the "one" side.
 */
package com.seldatix.framework.orm.table.column;

public class SCManyToOneStruct extends SCColumnStruct {
    public Class<?> oneClass;
}
