/*
 * Column description marking a table's primary key; it adds nothing to the base fields.
 */
package com.seldatix.framework.orm.table.column;

public class SCPrimaryKeyStruct extends SCColumnStruct {
}
