/*
 * Returns the app's preference helper after asking the app to initialise it, or null when no app
 * instance exists.
 */
package au.com.ixtenex.util;

import au.com.ixtenex.application.PPostApp;

import com.seldatix.framework.util.file.SCPreferenceOperateUtil;

public class SharePrefUtils {
    public static SCPreferenceOperateUtil get() {

        if (PPostApp.getApp() != null) {
            PPostApp.getApp().initSCPreferenceOperate();
            return PPostApp.getApp().mSCPreferenceOperateUtil;

        }
        return null;

    }

}
