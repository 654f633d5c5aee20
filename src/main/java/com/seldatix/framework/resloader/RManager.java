/*
 * Lazily resolves the fully qualified names of the framework's R class and the application's R
 * class, so resource lookups can build reflective class names from them. Both names are filled
 * together by init on the first getter call that finds its own name null. The application name
 * needs SCBaseFrameworkApp.getApp() to already return the running application.
 */
package com.seldatix.framework.resloader;

import com.seldatix.framework.R;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.util.log.SCPrint;

public class RManager {
    /**
     * 框架和应用R类的类名
     */
    private static String sFrameworkRName;
    private static String sApplicationRName;

    public enum RType {
        FrameworkType, ApplicationType
    }

    private static void init() {

        sFrameworkRName = R.class.getName();

        // Example: an application package com.example gives com.example.R.
        sApplicationRName = SCBaseFrameworkApp.getApp().getPackageName() + ".R";
        try {
            // Only checks that the class loads; if it does not, the stack trace is printed but the
            // derived name is still kept and returned.
            Class.forName(sApplicationRName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static String getApplicationRName() {
        if (sApplicationRName == null) {
            init();
        }
        SCPrint.e("RManager", "sApplicationRName =" + sApplicationRName);
        return sApplicationRName;
    }

    public static String getFrameworkRName() {
        if (sFrameworkRName == null) {
            init();
        }
        SCPrint.e("RManager", "sFrameworkRName =" + sFrameworkRName);
        return sFrameworkRName;
    }
}
