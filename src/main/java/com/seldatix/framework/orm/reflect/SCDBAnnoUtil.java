/*
 * Thin wrappers over Java reflection that test for or fetch the ORM annotations on a field or
 * class. Each getter returns null when its annotation is absent, and the boolean checks report
 * only presence, never the annotation's values. SCDBClassUtil uses them to decide which fields
 * become columns, which are skipped as transient and which form relations.
 */
package com.seldatix.framework.orm.reflect;

import com.seldatix.framework.orm.annotation.SCAnnoColumn;
import com.seldatix.framework.orm.annotation.SCAnnoManyToOne;
import com.seldatix.framework.orm.annotation.SCAnnoOneToMany;
import com.seldatix.framework.orm.annotation.SCAnnoPrimaryKey;
import com.seldatix.framework.orm.annotation.SCAnnoTable;
import com.seldatix.framework.orm.annotation.SCAnnoTransient;

import java.lang.reflect.Field;

public class SCDBAnnoUtil {

	public static boolean isColumn(Field field) {
		return field.isAnnotationPresent(SCAnnoColumn.class);
	}

	public static SCAnnoColumn getColumn(Field field) {
		return field.getAnnotation(SCAnnoColumn.class);
	}

	public static boolean isManyToOne(Field field) {
		return field.isAnnotationPresent(SCAnnoManyToOne.class);
	}

	public static SCAnnoManyToOne getManyToOne(Field field) {
		return field.getAnnotation(SCAnnoManyToOne.class);
	}

	public static boolean isOneToMany(Field field) {
		return field.isAnnotationPresent(SCAnnoOneToMany.class);
	}

	public static SCAnnoOneToMany getOneToMany(Field field) {
		return field.getAnnotation(SCAnnoOneToMany.class);
	}

	/**
	 * True when the field carries either relation annotation; carrying both also gives true.
	 */
	public static boolean isManyToOneOrOneToMany(Field field) {
		return isManyToOne(field) || isOneToMany(field) ;
	}

	public static boolean isTransient(Field field) {
		return field.isAnnotationPresent(SCAnnoTransient.class);
	}



	public static boolean isPrimaryKey(Field field) {
		return field.isAnnotationPresent(SCAnnoPrimaryKey.class);
	}
	
	public static SCAnnoPrimaryKey getPrimaryKey(Field field) {
		return field.getAnnotation(SCAnnoPrimaryKey.class);
	}


	/**
	 * getTable returns null for an unannotated class, so callers test this first, as getTableName
	 * does.
	 */
	public static boolean isTable(Class<?> cls){
		return cls.isAnnotationPresent(SCAnnoTable.class) ;
	}
	
	public static SCAnnoTable getTable(Class<?> cls) {
		return cls.getAnnotation(SCAnnoTable.class);
	}
}
