/*
 * Builds table metadata for an entity class by reflecting over the fields the class declares
 * itself, not inherited ones. getTableName picks the table name. getColumnStructList turns
 * plain-valued fields into SCColumnStruct entries, leaving out the primary key. The two relation
 * methods describe fields that carry many-to-one or one-to-many annotations. All three list
 * builders skip transient-annotated fields, and column names and defaults come from SCDBFieldUtil.
 */
package com.seldatix.framework.orm.reflect;

import android.text.TextUtils;

import com.seldatix.framework.orm.table.column.SCColumnStruct;
import com.seldatix.framework.util.log.SCPrint;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class SCDBClassUtil {
	public static String getTableName(Class<?> cls){
		if (SCDBAnnoUtil.isTable(cls)) {
			String name = SCDBAnnoUtil.getTable(cls).name();
			if (!TextUtils.isEmpty(name)) {
				return name ;
			}
		}
		// Without a non-empty annotation name, the class's full name is used with dots turned into
		// underscores, so com.example.Book becomes com_example_Book.
		return cls.getName().replace('.', '_');
	}

	public static List<SCColumnStruct> getColumnStructList(Class<?> cls) {
		List<SCColumnStruct> columnList;

		try{
			columnList = new ArrayList<SCColumnStruct>();
			String primaryKeyName = SCDBFieldUtil.getPrimaryKeyFieldName(cls) ;
			Field[] fields = cls.getDeclaredFields();
			for(Field field : fields){
				if (!SCDBAnnoUtil.isTransient(field)) {
					// Keeps only fields that isBaseDateType accepts and drops the primary-key
					// field, matched by name, so the list holds non-key columns only.
					if (SCDBFieldUtil.isBaseDateType(field) && !field.getName().equals(primaryKeyName)) {
						SCColumnStruct column = new SCColumnStruct();
						column.columnName = SCDBFieldUtil.getColumnName_byField(field);
						column.fieldName = field.getName();
						column.dataType = field.getType();
						column.defaultValue = SCDBFieldUtil.getColumnDefaultValue(field);
						column.field = field;

						columnList.add(column);
					}
				}

			}
		} catch (Exception e){
			// Any exception from the scan yields null rather than a partial or empty list, so
			// callers must check for null.
			columnList = null;
		}

		return columnList;
	}

	/**
	 * 获得多对一的倒排关系
	 */
	public static List<com.seldatix.framework.orm.table.column.SCManyToOneStruct> getManyToOneStructList(Class<?> cls) {
		List<com.seldatix.framework.orm.table.column.SCManyToOneStruct> manyToOneStructList = new ArrayList<com.seldatix.framework.orm.table.column.SCManyToOneStruct>() ;

		Field[] fields = cls.getDeclaredFields();
		for(Field field : fields){
			if (!SCDBAnnoUtil.isTransient(field) && SCDBAnnoUtil.isManyToOne(field)) {
				com.seldatix.framework.orm.table.column.SCManyToOneStruct struct = new com.seldatix.framework.orm.table.column.SCManyToOneStruct() ;
				struct.columnName = SCDBFieldUtil.getColumnName_byField(field) ;
				struct.fieldName = field.getName() ;
				struct.dataType = field.getType() ;
				// oneClass and dataType are both the field's declared type.
				struct.oneClass = field.getType() ;
				manyToOneStructList.add(struct) ;
			}
		}

		return manyToOneStructList ;
	}

	/**
	 * 获得一对多联系
	 */
	public static List<com.seldatix.framework.orm.table.column.SCOneToManyStruct> getOneToManyStructList(Class<?> cls){
		List<com.seldatix.framework.orm.table.column.SCOneToManyStruct> OneToManyStructList = new ArrayList<com.seldatix.framework.orm.table.column.SCOneToManyStruct>() ;
		Field[] fields = cls.getDeclaredFields();
		for(Field field : fields){
			if (!SCDBAnnoUtil.isTransient(field) && SCDBAnnoUtil.isOneToMany(field)) {
				com.seldatix.framework.orm.table.column.SCOneToManyStruct struct = new com.seldatix.framework.orm.table.column.SCOneToManyStruct() ;
				struct.columnName = SCDBFieldUtil.getColumnName_byField(field) ;
				struct.fieldName = field.getName() ;
				struct.dataType = field.getType() ;

				boolean isCollectionType = field.getGenericType() instanceof ParameterizedType ;
				if(isCollectionType){
					// Takes the first type argument, so a List<Book> field gives Book as the many
					// side.
					Class<?> manyCls = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					if(manyCls != null){
						struct.manyClass = manyCls ;
					}
				} else {
					// A raw, non-generic field type fails here, and the assertion throws junit's
					// AssertionFailedError out of this method.
					Assert.assertTrue(isCollectionType);
					SCPrint.e("", "getOneToManyStructList Exception 是由于没有使用范型。。。。") ;
				}

				OneToManyStructList.add(struct) ;
			}
		}
		return OneToManyStructList ;
	}
}
