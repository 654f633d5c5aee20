/*
 * Describes one mapped column, its column name, backing field name, Java type, default value and
 * Field, and reads or writes that field on an entity instance. Both accessors assert that field is
 * set, and they print and swallow reflection failures, so a failed read returns null.
 */
package com.seldatix.framework.orm.table.column;

import java.lang.reflect.Field;

import junit.framework.Assert;

public class SCColumnStruct {
    
    public String columnName;
    public String fieldName;
    public Class<?> dataType;
    public String defaultValue;
    
    public Field field;
    
    public void setValue(Object target, Object value)
    {
        Assert.assertTrue(field != null);
        
        try
        {
            field.setAccessible(true);
            field.set(target, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getValue(Object target)
    {
        Assert.assertTrue(field != null);
        
        Object value = null;
        
        try
        {
            field.setAccessible(true);
            value = field.get(target);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return (T)value;
    }
    
}
