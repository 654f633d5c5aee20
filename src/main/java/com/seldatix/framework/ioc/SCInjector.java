/*
 * Fills annotated fields of an object by reflection. InjectView fields are handed to a new
 * SCInjectViewManager each, InjectResource fields are loaded from the application's Resources, and
 * InjectObject fields get a fresh instance of their declared type. The Resources object is
 * captured once, when the lazily built singleton is created, and is shared by all later resource
 * injections. The entry points differ in scope: injectAll and the single-kind methods read only
 * the runtime class's own declared fields, while injectAll2TargetSuperClass also walks up the
 * superclasses. Most per-field failures are printed and the field is left as it was.
 */
package com.seldatix.framework.ioc;

import android.content.res.Resources;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.ioc.view.manager.SCInjectViewManager;
import com.seldatix.framework.resloader.RManager;
import com.seldatix.framework.resloader.ResourceType;
import com.seldatix.framework.resloader.SCResLoader;

import java.lang.reflect.Field;

import junit.framework.Assert;

/**
 * Android Inject Frame.
 */
public class SCInjector {

    /**
     * Static and set only in the constructor; if the app lookup there fails it stays null and
     * resource injection later fails on it.
     */
    private static Resources sResources;
    
    /**
     * 单例.
     */
    private static SCInjector sInstance;

    /**
     * Private so that instances come only from getInstance(); a failure to reach the app is
     * printed rather than thrown.
     */
    private SCInjector() {
        try {
            sResources = SCBaseFrameworkApp.getApp().getResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取实例.
     * 
     * @return SCInjector 实例
     */
    public static SCInjector getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each building one.
        if (sInstance == null)
            synchronized (SCInjector.class) {
                if (sInstance == null) {
                    sInstance = new SCInjector();
                }
            }

        return sInstance;
    }

    /**
     * 为父类到某个类的所有准备注入的View进行注入.
     * 
     * @param targetObject 需要注入的View所在的目标类实例 target activity or fragment
     * @param stopClass 停止注入的类
     */
    public void injectAll2TargetSuperClass(RManager.RType epackageName, Object targetObject, Class<?> stopClass) {
        Field fields[] = null;
        Field field = null;
        // Starts at the runtime class; getDeclaredFields returns only the fields declared at that
        // level, private ones included, so inherited fields are picked up as the loop climbs.
        Class<?> clazzCurrent = targetObject.getClass();

        while (clazzCurrent != null && clazzCurrent != Object.class) {
            fields = clazzCurrent.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (int i = 0; i < fields.length; i++) {
                    field = fields[i];

                    // A field with several annotations is handled once, by the first match in the
                    // order view, resource, object.
                    if (field.isAnnotationPresent(InjectView.class)) {
                        injectSingleView(epackageName, targetObject, field);
                    } else if (field.isAnnotationPresent(InjectResource.class)) {
                        injectSingleResource(epackageName, targetObject, field);
                    } else if (field.isAnnotationPresent(InjectObject.class)) {
                        injectSingleObject(targetObject, field);
                    }
                }
            }// end if

            // Checked after the fields are processed, so stopClass's own fields are included; with
            // target class C extends B extends A and stopClass B, fields of C and B are injected
            // and A is skipped. If stopClass is not an ancestor, the walk goes up to Object.
            if (clazzCurrent == stopClass) {// reach stop class(filled all view
                                            // in stop class and it's super
                                            // class)
                break;
            }

            clazzCurrent = clazzCurrent.getSuperclass();
        }// end while

    }
    
    /**
     * 为该类的所有准备注入的View进行注入
     * @param epackageName
     * @param targetObject
     * @param targetClass
     */
    public void injectAllTargetClass(RManager.RType epackageName, Object targetObject, Class<?> targetClass) {
        Field fields[] = null;
        Field field = null;
        
        // Only fields declared directly on targetClass are read; inherited fields are not visited.
        fields = targetClass.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];

                if (field.isAnnotationPresent(InjectView.class)) {
                    injectSingleView(epackageName, targetObject, field);
                } else if (field.isAnnotationPresent(InjectResource.class)) {
                    injectSingleResource(epackageName, targetObject, field);
                } else if (field.isAnnotationPresent(InjectObject.class)) {
                    injectSingleObject(targetObject, field);
                }
            }
        }// end if
    }

    /**
     * 为一个类里面的所有Field进行注入.
     * 
     * @param epackageName used to load resId
     * @param targetObject 需要注入的View所在的目标类实例 target activity or fragment
     */
    public void injectAll(RManager.RType epackageName, Object targetObject) {
        // Passes the runtime class, so fields declared in superclasses are not injected here.
        injectAllTargetClass(epackageName, targetObject, targetObject.getClass());
    }

    /**
     * 单个View的注入动作.
     * 
     * @param epackageName used to load resId
     * @param targetObject 需要注入的View所在的目标类实例 target activity or fragment
     * @param field 被注入View的Field实例 target view filed
     */
    private void injectSingleView(RManager.RType epackageName, Object targetObject, Field field) {
        // A new manager is built for every field; binding and event work happens inside it.
        new SCInjectViewManager(targetObject).injectViewAndBindEvents(epackageName, field);
    }

    /**
     * 单个资源Resource的注入动作.
     * 
     * @param targetObject 需要注入的View所在的目标类实例 target activity or fragment
     * @param field 被注入Resource的Field实例 target View filed
     */
    private void injectSingleResource(RManager.RType epackageName, Object targetObject, Field field) {
        if (field.isAnnotationPresent(InjectResource.class)) {
            InjectResource injectResource = field
                    .getAnnotation(InjectResource.class);

            ResourceType resType = injectResource.resType();
            int resId = injectResource.id();
            String resIdString = injectResource.resIdName();

            // Two paths: an explicit id wins and the loader is chosen from the resource's own
            // type, ignoring resType; otherwise the id is looked up by name and resType picks the
            // loader.
            if (resId != -1) {
                try {
                    field.setAccessible(true);

                    // The type name is matched against the enum names case-insensitively; an id
                    // pointing at a string resource yields "string" and is read with getString,
                    // while a type matching no branch leaves the field untouched.
                    String resTypeName = sResources.getResourceTypeName(resId);
                    if (resTypeName.equalsIgnoreCase(ResourceType.string.toString())) {
                        String strResource = sResources.getString(resId);
                        field.set(targetObject, strResource);
                    } else if (resTypeName.equalsIgnoreCase(ResourceType.drawable
                            .toString())) {
                        field.set(targetObject, sResources.getDrawable(resId));
                    } else if (resTypeName.equalsIgnoreCase(ResourceType.layout
                            .toString())) {
                        field.set(targetObject, sResources.getLayout(resId));
                    } else if (resTypeName.equalsIgnoreCase(ResourceType.array
                            .toString())) {

                        // An int[] field gets integer values; every other field type gets a String
                        // array, as both remaining branches do the same.
                        if (field.getType().equals(int[].class)) {
                            field.set(targetObject, sResources.getIntArray(resId));
                        } else if (field.getType().equals(String[].class)) {
                            field.set(targetObject,
                                    sResources.getStringArray(resId));
                        } else {
                            field.set(targetObject,
                                    sResources.getStringArray(resId));
                        }
                    } else if (resTypeName.equalsIgnoreCase(ResourceType.color
                            .toString())) {

                        // Only a primitive int field receives the packed color value; any other
                        // field type receives a ColorStateList.
                        if (field.getType().equals(int.class)) {
                            field.set(targetObject, sResources.getColor(resId));
                        } else {
                            field.set(targetObject,
                                    sResources.getColorStateList(resId));
                        }
                    }

                } catch (Exception e) {
                    // Any failure here, such as an unknown id or a value the field cannot hold, is
                    // printed and the field keeps its value.
                    e.printStackTrace();
                }
                // Returning here limits the name lookup below to annotations that left id at -1.
                return;
            }
            Object obj = null;
            // if res_id not exist, use res_id_name to get actual resource id.
            if (resId == -1) {
                // Resolves resIdName within the given R type; Assert.assertTrue throws a JUnit
                // assertion error if the name is unknown, and that error escapes injection
                // uncaught.
                resId = SCResLoader.getInstance().getID(epackageName, resIdString);
                Assert.assertTrue(resId != -1);
            }

            // load resource
            switch (resType) {
            case string:
                obj = sResources.getString(resId);
                break;
            case drawable:
                obj = sResources.getDrawable(resId);
                break;
            case layout:
                obj = sResources.getLayout(resId);
                break;
            case array:
                if (field.getType().equals(int[].class)) {
                    obj = sResources.getIntArray(resId);
                } else if (field.getType().equals(String[].class)) {
                    obj = sResources.getStringArray(resId);
                } else {
                    obj = sResources.getStringArray(resId);
                }
                break;
            case color:
                if (field.getType().equals(int.class)) {
                    obj = sResources.getColor(resId);
                } else {
                    obj = sResources.getColorStateList(resId);
                }
                break;
            default:
                break;
            }

            try {
                // A primitive field cannot take null, so that case, like any other set failure, is
                // printed and the field is left unchanged.
                field.setAccessible(true);
                field.set(targetObject, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 单个Object的注入动作.
     * 
     * @param targetObject 需要注入的目标类实例 target activity or fragment
     * @param field 被注入Object的Field实例 target Object filed
     */
    private void injectSingleObject(Object targetObject, Field field) {
        try {
            field.setAccessible(true);
            // Class.newInstance needs an accessible no-argument constructor; an interface, an
            // abstract type or a type without one throws, which is printed. Each call builds a new
            // instance, so no object is shared between fields or targets.
            field.set(targetObject, field.getType().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入实例对象Object.
     * 
     * @param targetObject target activity or fragment
     */
    public void injectObject(Object targetObject) {
        Field fields[] = null;
        Field field = null;

        // Like the other single-kind entry points, only the runtime class's own declared fields
        // are scanned, and only InjectObject fields are filled.
        Class<?> clazzCurrent = targetObject.getClass();

        fields = clazzCurrent.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                if (field.isAnnotationPresent(InjectObject.class)) {
                    injectSingleObject(targetObject, field);
                }
            }
        }// end if
    }

    /**
     * 注入View.
     * 
     * @param epackageName used to load resId
     * @param targetObject 需要注入的View所在的目标类实例 target activity or fragment
     */
    public void injectView(RManager.RType epackageName, Object targetObject) {
        Field fields[] = null;
        Field field = null;

        // Only InjectView fields declared on the runtime class are handed on; superclass fields
        // are skipped.
        Class<?> clazzCurrent = targetObject.getClass();

        fields = clazzCurrent.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                if (field.isAnnotationPresent(InjectView.class)) {
                    injectSingleView(epackageName, targetObject, field);
                }
            }
        }// end if
    }
    
    /**
     * 注入Resource
     * 
     * @param epackageName used to load resId
     * @param targetObject
     */
    public void injectResource(RManager.RType epackageName, Object targetObject){

        Field fields[] = null;
        Field field = null;

        // Only InjectResource fields declared on the runtime class are loaded; superclass fields
        // are skipped.
        Class<?> clazzCurrent = targetObject.getClass();

        fields = clazzCurrent.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                if (field.isAnnotationPresent(InjectResource.class)) {
                    injectSingleResource(epackageName, targetObject, field);
                }
            }
        }// end if
    }
}
