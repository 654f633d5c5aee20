/*
 * Builds and caches the table mapping for an entity class, keyed by its fully qualified class
 * name, so each class is reflected over once and later calls return the same instance. The first
 * call for a class derives the table name and requires a primary key. It then fills the column
 * maps from the column, many-to-one and one-to-many description lists, and the result enters the
 * cache only once it is complete. The constructor is private, so instances come only from these
 * factory methods.
 */
package com.seldatix.framework.orm.table.info;

import com.seldatix.framework.orm.reflect.SCDBClassUtil;
import com.seldatix.framework.orm.reflect.SCDBFieldUtil;
import com.seldatix.framework.orm.table.column.SCColumnStruct;
import com.seldatix.framework.orm.table.column.SCManyToOneStruct;
import com.seldatix.framework.orm.table.column.SCOneToManyStruct;
import com.seldatix.framework.orm.table.column.SCPrimaryKeyStruct;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

public class SCTableStructInfo extends SCBaseTableStructInfo {
    
    private static final HashMap<String, SCTableStructInfo> sTableStructInfoMap = new HashMap<String, SCTableStructInfo>();
    
    private SCTableStructInfo()
    {
        
    }
    
    public static SCTableStructInfo getTableStructInfo(Class<?> clazz)
    {
        Assert.assertTrue(clazz != null);
        // The key is clazz.getName(), so the Class and String overloads share cache entries.
        SCTableStructInfo tableStructInfo = sTableStructInfoMap.get(clazz.getName());
        if (tableStructInfo == null)
        {
            tableStructInfo = new SCTableStructInfo();
            // 缺省表名
            tableStructInfo.tableName = SCDBClassUtil.getTableName(clazz);
            tableStructInfo.tableStructClassName = clazz.getName();
            // 确定一定有主键
            Field primaryKeyField = SCDBFieldUtil.getPrimaryKeyField(clazz);
            // An entity with no annotated, "_id" or "id" field stops here with a failed assertion
            // instead of producing a mapping without a key.
            Assert.assertTrue(primaryKeyField != null);
            SCPrimaryKeyStruct primaryKeyStruct = new SCPrimaryKeyStruct();
            primaryKeyStruct.columnName = SCDBFieldUtil.getColumnName_byField(primaryKeyField);
            primaryKeyStruct.field = primaryKeyField;
            primaryKeyStruct.fieldName = primaryKeyField.getName();
            primaryKeyStruct.dataType = primaryKeyField.getType();
            tableStructInfo.primaryKeyStruct = primaryKeyStruct;
            
            List<SCColumnStruct> columnStructList = SCDBClassUtil.getColumnStructList(clazz);
            if (columnStructList != null)
            {
                for (SCColumnStruct columnStruct : columnStructList)
                {
                    // Keyed by column name, so when two descriptions share a column name only the
                    // later one stays in the map; the same holds for the two relation maps below.
                    tableStructInfo.scColumnStructMap.put(columnStruct.columnName, columnStruct);
                }
            }
            
            List<SCManyToOneStruct> manyToOneStructList = SCDBClassUtil.getManyToOneStructList(clazz);
            if (manyToOneStructList != null)
            {
                for (SCManyToOneStruct manyToOneStruct : manyToOneStructList)
                {
                    tableStructInfo.scManyToOneStructMap.put(manyToOneStruct.columnName, manyToOneStruct);
                }
            }
            
            List<SCOneToManyStruct> oneToManyStructList = SCDBClassUtil.getOneToManyStructList(clazz);
            if (oneToManyStructList != null)
            {
                for (SCOneToManyStruct oneToManyStruct : oneToManyStructList)
                {
                    tableStructInfo.scOneToManyStructMap.put(oneToManyStruct.columnName, oneToManyStruct);
                }
            }
            
            // 插入hashmap
            sTableStructInfoMap.put(clazz.getName(), tableStructInfo);
        }
        
        Assert.assertTrue(tableStructInfo != null);
        
        return tableStructInfo;
    }
    
    /**
     * Resolves the name with Class.forName and delegates; an unknown class name prints the
     * exception and returns null.
     */
    public static SCTableStructInfo getTableStructInfo(String tableStructClassName)
    {
        SCTableStructInfo tableStructInfo = null;
        try
        {
            tableStructInfo = getTableStructInfo(Class.forName(tableStructClassName));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        
        return tableStructInfo;
    }
}
