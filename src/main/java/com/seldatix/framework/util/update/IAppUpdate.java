/*
 * Contract for showing an app update prompt from an update entity.
 */
package com.seldatix.framework.util.update;

public interface IAppUpdate {
    public void showAppUpdateDialog(SCAppUpdateEntity entity);
}
