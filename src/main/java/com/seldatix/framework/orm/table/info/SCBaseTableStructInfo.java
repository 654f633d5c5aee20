/*
 * Holds the mapping of one entity class to a table: its table name, class name, primary key
 * description and three maps of column descriptions keyed by column name. The maps split plain,
 * one-to-many and many-to-one columns, and they are final and created empty, so they are filled in
 * place.
 */
package com.seldatix.framework.orm.table.info;

import com.seldatix.framework.orm.table.column.SCColumnStruct;
import com.seldatix.framework.orm.table.column.SCManyToOneStruct;
import com.seldatix.framework.orm.table.column.SCOneToManyStruct;
import com.seldatix.framework.orm.table.column.SCPrimaryKeyStruct;

import java.util.HashMap;

public class SCBaseTableStructInfo {
    
    public boolean hasCheckedDatabese;
    public String tableName;
    public String tableStructClassName;
    public SCPrimaryKeyStruct primaryKeyStruct;
    public final HashMap<String, SCColumnStruct> scColumnStructMap = new HashMap<String, SCColumnStruct>();
    public final HashMap<String, SCOneToManyStruct> scOneToManyStructMap = new HashMap<String, SCOneToManyStruct>();
    public final HashMap<String, SCManyToOneStruct> scManyToOneStructMap = new HashMap<String, SCManyToOneStruct>();
    
}
