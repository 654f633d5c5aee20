/*
 * Reflection helpers the ORM uses to map entity classes to table columns: reading and writing
 * field values with forced accessibility, resolving a field from a column name and a column name
 * from a field, and finding the primary key. Column names come from the column, many-to-one or
 * one-to-many annotations first, and fall back to the field's own name. The primary key is the
 * first field carrying the primary key annotation, else a field named "_id", else one named "id".
 * Only fields declared directly on the class are searched for it. Reflection failures are printed
 * and turned into null rather than thrown.
 */
package com.seldatix.framework.orm.reflect;

import android.text.TextUtils;

import com.seldatix.framework.orm.annotation.SCAnnoPrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import junit.framework.Assert;

public class SCDBFieldUtil {
    
    
    /**
     * Forces accessibility so private fields can be read. Any reflection failure is printed and yields
     * null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object object, Field field)
    {
        // Stays null when the read fails, so callers cannot tell a failure from a field that
        // really holds null.
        T mixed = null;
        
        try
        {
            // Needed for private fields; without it get throws IllegalAccessException, which would
            // be caught here and yield null.
            field.setAccessible(true);
            // The cast is unchecked, so a wrong T surfaces only as a ClassCastException at the
            // caller's assignment, not inside this try.
            mixed = (T)field.get(object);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return mixed;
    }
    
    /**
     * Walks from the object's runtime class up toward Object and stops at the first class that
     * declares the name, so a subclass field hides a superclass field of the same name. If no
     * class declares it, field stays null and the call below fails inside its own try and returns
     * null.
     */
    public static <T> T getFieldValue(Object object, String fieldName)
    {
        Class<? extends Object> clazz = object.getClass();
        Field field = null;
        while (clazz != null && clazz != Object.class)
        {
            try 
            {
                // A miss at this level throws NoSuchFieldException; the trace is printed and the
                // search moves on to the superclass.
                field = clazz.getDeclaredField(fieldName);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            if (field != null)
            {
                break;
            }
            
            clazz = clazz.getSuperclass();
        }
        
        return getFieldValue(object, field);
    }
    
    /**
     * Failures such as a value whose type does not fit the field are printed and swallowed, so the
     * field keeps its old value and the caller is not told.
     */
    public static void setFieldValue(Object obj, Field field, Object value)
    {
        try
        {
            field.setAccessible(true);
            field.set(obj, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Looks only at fields declared on clazz itself, not inherited ones; a missing name prints the
     * exception and returns null.
     */
    public static Field getField_byFieldName(Class<?> clazz, String fieldName)
    {
        Assert.assertTrue(fieldName != null);
        Field field = null;
        try
        {
            field = clazz.getDeclaredField(fieldName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return field;
    }
    
    /**
     * 根据column name获取其对应的field
     * @param clazz
     * @param columnName
     * @return
     */
    public static Field getField_byColumnName(Class<?> clazz, String columnName)
    {
        Assert.assertTrue(!TextUtils.isEmpty(columnName));
        Field[] fields = clazz.getDeclaredFields();
        // A class with no declared fields fails this assertion instead of returning null.
        Assert.assertTrue(fields != null && fields.length > 0);
        // Resolution order: the primary key column first, then the first field whose column,
        // many-to-one or one-to-many annotation names this column, then a field whose Java name
        // equals the column name. For example "_id" on a class with an unannotated _id field is
        // matched by the first step.
        Field retField = null;
        if (columnName.equals(getPrimaryKeyColumnName(clazz)))
        {
            retField = getPrimaryKeyField(clazz);
        }
        
        if (null == retField)
        {
            for (Field field : fields)
            {
                //根据注解
                if ((SCDBAnnoUtil.isColumn(field) 
                            && columnName.equals(SCDBAnnoUtil.getColumn(field).columnName()))
                        || (SCDBAnnoUtil.isManyToOne(field) 
                            && columnName.equals(SCDBAnnoUtil.getManyToOne(field).oneColumn()))
                        || (SCDBAnnoUtil.isOneToMany(field)
                            && columnName.equals(SCDBAnnoUtil.getOneToMany(field).manyColumn())))
                {
                    retField = field;
                    break;
                }
            }
        }
        
        if (null == retField)
        {
            // Last fallback; if it also misses, the NoSuchFieldException is printed and the method
            // returns null.
            retField = getField_byFieldName(clazz, columnName);
        }
        
        return retField;
    }
    
    /**
     * 根据field获取其对应的列名
     * @param field
     * @return
     */
    public static String getColumnName_byField(Field field)
    {
        //根据annotation
        String columnName = null;
        
        // An annotation with an empty name falls through to the next check. A field whose column
        // name is empty but whose primary key name is "key" gets "key"; with no usable name it
        // gets its Java field name.
        if (SCDBAnnoUtil.isColumn(field))
        {
            columnName = SCDBAnnoUtil.getColumn(field).columnName();
            if (!TextUtils.isEmpty(columnName))
            {
                return columnName;
            }
        }
        
        if (SCDBAnnoUtil.isManyToOne(field))
        {
            columnName = SCDBAnnoUtil.getManyToOne(field).oneColumn();
            if (!TextUtils.isEmpty(columnName))
            {
                return columnName;
            }
        }
        
        if (SCDBAnnoUtil.isOneToMany(field))
        {
            columnName = SCDBAnnoUtil.getOneToMany(field).manyColumn();
            if (!TextUtils.isEmpty(columnName))
            {
                return columnName;
            }
        }
        
        if (SCDBAnnoUtil.isPrimaryKey(field))
        {
            columnName = SCDBAnnoUtil.getPrimaryKey(field).name();
            if (!TextUtils.isEmpty(columnName))
            {
                return columnName;
            }
        }
        
        return field.getName();
    }
    
    public static String getColumnDefaultValue(Field field)
    {
        if (SCDBAnnoUtil.isColumn(field))
        {
            return SCDBAnnoUtil.getColumn(field).defaultValue();
        }
        return null;
    }
    
    /**
     * An explicit null array takes the no-argument branch, while an empty varargs call goes
     * through the first branch. Any exception, including one from the target method wrapped in
     * InvocationTargetException, is printed and yields null, the same result as a method that
     * returns null or void.
     */
    public static Object invoke(Object object, Method method, Object... params)
    {
        Assert.assertTrue(object != null && method != null);
        
        try
        {
            if (params != null)
            {
                return method.invoke(object, params);
            }
            else 
            {
                return method.invoke(object);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * True for primitives and for the listed boxed, String and date types; any other type, such as
     * a related entity or a collection, gives false.
     */
    public static boolean isBaseDateType(Field field)
    {
        
        Class<?> clazz = field.getType();
        return clazz.equals(String.class) ||
               clazz.equals(Integer.class) ||
               clazz.equals(Byte.class) ||
               clazz.equals(Long.class) ||
               clazz.equals(Double.class) ||
               clazz.equals(Float.class) ||
               clazz.equals(Character.class) ||
               clazz.equals(Short.class) ||
               clazz.equals(Boolean.class) ||
               clazz.equals(Date.class) ||
               clazz.equals(Date.class) ||
               clazz.equals(java.sql.Date.class) ||
               clazz.isPrimitive();
    }
    
    /**
     * Annotation wins over name: a class with both an annotated field and a field named _id
     * returns the annotated one. Fields inherited from a superclass are not searched, so a key
     * declared there gives null.
     */
    public static Field getPrimaryKeyField(Class<?> clazz)
    {
        Field[] fields = clazz.getDeclaredFields();
        Assert.assertTrue(fields != null);
        Field retValue = null;
        
        // 如果有SCAnnoPrimaryKey注解的
        for (Field field : fields)
        {
            if (SCDBAnnoUtil.isPrimaryKey(field))
            {
                retValue = field;
                break;
            }
        }
        
        // 默认"_id"的
        if (null == retValue)
        {
            for (Field field : fields)
            {
                // Only consulted when no field carries the annotation; "_id" is preferred over
                // "id" when both exist.
                if ("_id".equals(field.getName()))
                {
                    retValue = field;
                    break;
                }
            }
        }
        
        // 默认"id"
        if (null == retValue)
        {
            for (Field field : fields)
            {
                if ("id".equals(field.getName()))
                {
                    retValue = field;
                    break;
                }
            }
        }
        
        return retValue;
    }
    
    public static String getPrimaryKeyFieldName(Class<?> clazz)
    {
        String retValue = null;
        
        // Null when the class has no annotated, "_id" or "id" field.
        Field field = getPrimaryKeyField(clazz);
        if (field != null)
        {
            retValue = field.getName();
        }
        
        return retValue;
    }
    
    /**
     * Follows the same precedence as getPrimaryKeyField so the column name matches the chosen
     * field. In the annotated case the annotation's name is used, or the field name when that is
     * empty; an annotated field userId with an empty name yields "userId".
     */
    public static String getPrimaryKeyColumnName(Class<?> clazz)
    {
        // 如果有SCAnnoPrimaryKey注解的
        Field[] fields = clazz.getDeclaredFields();
        Assert.assertTrue(fields != null);
        Field targetField = null;
        SCAnnoPrimaryKey anno = null;
        for (Field field : fields)
        {
            if (SCDBAnnoUtil.isPrimaryKey(field))
            {
                anno = SCDBAnnoUtil.getPrimaryKey(field);
                targetField = field;
                break;
            }
        }
        
        if (null != anno)
        {
            String primaryKey = anno.name();
            if (TextUtils.isEmpty(primaryKey))
            {
                primaryKey = targetField.getName();
            }
            return primaryKey;
        }
        else
        {
            // 默认"_id"的
            for (Field field : fields)
            {
                if ("_id".equals(field.getName()))
                {
                    return "_id";
                }
            }
            
            // 默认一个id
            for (Field field : fields)
            {
                if ("id".equals(field.getName()))
                {
                    return "id";
                }
            }
        }
        
        return null;
    }
    
    public static Object getPrimaryKeyValue(Object target)
    {
        // A class without a key gives a null name, and the lookup below then prints its failures
        // and returns null.
        String primaryKey = getPrimaryKeyFieldName(target.getClass());
        return getFieldValue(target, primaryKey);
    }
}
