/*
 * Resolves Android resource IDs by name at runtime through reflection on R inner classes. A lookup
 * builds a class name from RManager's R name plus the resource type, loads that class, and reads
 * the static int field named after the resource. The typed IResLoader getters all follow that path
 * and turn any failure into NO_EXIST_RES_ID. The getResID overloads instead pass the exceptions on
 * to the caller. One shared instance is handed out by getInstance.
 */
package com.seldatix.framework.resloader;

import android.content.pm.PackageManager;

import com.seldatix.framework.util.log.SCPrint;

import java.lang.reflect.Field;

/**
 * 资源加载类，通过反射从R类的内部类中按名字取得资源ID。
 */
public class SCResLoader extends RManager implements IResLoader {
    private static SCResLoader sInstance;

    private SCResLoader() {

    }

    /**
     * Returns a String.format pattern whose %s is the inner class name, for example
     * com.example.R$%s; the dollar sign is the JVM separator for nested classes. Returns null when
     * the chosen R name is null.
     */
    public static String getResourceClassFormat(RType rType) {
        String rName = null;

        switch (rType) {
            case FrameworkType:
                rName = getFrameworkRName();
                break;
            case ApplicationType:
                rName = getApplicationRName();
                break;
        }
        if (rName != null) {
            return rName + "$%s";
        }
        return null;
    }

    /**
     * The outer check skips locking once the instance exists; the inner check inside the lock
     * stops two threads from both creating one.
     */
    public static SCResLoader getInstance() {
        if (sInstance == null) {
            synchronized (SCResLoader.class) {
                if (sInstance == null) {
                    sInstance = new SCResLoader();
                }
            }
        }
        return sInstance;
    }

    public int getResID(RType rType, ResourceType type, String id) throws PackageManager.NameNotFoundException, ClassNotFoundException, SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
        // Example: ApplicationType, ResourceType.layout and id main load com.example.R$layout and
        // then read its field main.
        Class<?> c = Class.forName(String.format(getResourceClassFormat(rType), type.toString()));
        if (c == null) {
            throw new PackageManager.NameNotFoundException("没发现资源包名！");
        }
        return getResID(c, id);
    }

    /**
     * Compares each declared class's full binary name ignoring case, so innerClassName must look
     * like com.example.R$layout rather than layout. Returns null when nothing matches, and logs
     * every name it scans.
     */
    public Class<?> getResClass(Class<?> cls, String innerClassName) {
        Class<?>[] cArry = cls.getDeclaredClasses();
        for (int i = 0; i < cArry.length; i++) {
            Class<?> c = cArry[i];
            SCPrint.d("R---->InnerClassName", c.getName());
            if (c.getName().equalsIgnoreCase(innerClassName)) {
                return c;
            }
        }
        return null;
    }

    /**
     * R fields are static, so the object passed to getInt is ignored; an unknown name throws
     * NoSuchFieldException.
     */
    public int getResID(Class<?> cls, String id) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field f = cls.getDeclaredField(id);
        return f.getInt(cls);
    }

    @Override
    public int getID(RType rType, String id) {
        // Starts at NO_EXIST_RES_ID so a missing class or field leaves -1 as the result; the typed
        // getters below work the same way with their own ResourceType.
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.id, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }

    @Override
    public int getLayoutID(RType rType, String id) {
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.layout, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }

    @Override
    public int getDrawableID(RType rType, String id) {
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.drawable, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }

    @Override
    public int getStringID(RType rType, String id) {
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.string, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }

    @Override
    public int getAnimID(RType rType, String id) {
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.anim, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }

    @Override
    public int getRawID(RType rType, String id) {
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.raw, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }

    @Override
    public int getStyleID(RType rType, String id) {
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.style, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }

    @Override
    public int getColorID(RType rType, String id) {
        int resultID = NO_EXIST_RES_ID;
        try {
            resultID = getResID(rType, ResourceType.color, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultID;
    }
}
