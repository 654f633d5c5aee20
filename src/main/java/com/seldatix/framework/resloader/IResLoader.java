/*
 * Lookup contract for resource IDs by resource name, with RType choosing the framework's R class
 * or the application's R class.
 */
package com.seldatix.framework.resloader;

public interface IResLoader {

    /**
     * Value SCResLoader returns when a name cannot be resolved.
     */
    int NO_EXIST_RES_ID = -1;

    int getID(RManager.RType rType, String resName);

    int getLayoutID(RManager.RType rType, String resName);

    int getDrawableID(RManager.RType rType, String id);

    int getStringID(RManager.RType rType, String resName);

    int getAnimID(RManager.RType rType, String resName);

    int getRawID(RManager.RType rType, String resName);

    int getStyleID(RManager.RType rType, String resName);

    int getColorID(RManager.RType rType, String resName);
}
