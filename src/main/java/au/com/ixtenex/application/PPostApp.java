package au.com.ixtenex.application;

import android.content.Context;

import au.com.ixtenex.BuildConfig;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.framework.util.file.SCPreferenceOperateUtil;
import com.seldatix.task.util.DomainUtil;
import com.seldatix.task.util.SCImageLoaderUtil;

import org.litepal.LitePal;

import java.io.File;

import io.branch.referral.Branch;

/**
 * The application. It picks the server before any command is built, then sets up the local
 * database, the image loader, Branch and Firebase.
 */
public class PPostApp extends SCBaseFrameworkApp {

    /**
     * System property that points the chosen domain, and Branch's link service, at another server,
     * e.g. -Dppost.baseUrl=https://127.0.0.1:8080 (Branch takes only https).
     */
    private static final String BASE_URL_PROPERTY = "ppost.baseUrl";

    /**
     * shared preference 操作, created by initSCPreferenceOperate
     */
    public SCPreferenceOperateUtil mSCPreferenceOperateUtil;

    private boolean isFirebaseInit = false;

    /**
     * The same object as SCBaseFrameworkApp.getApp(), so it is null before onCreate and after
     * release().
     */
    public static PPostApp getApp() {
        return (PPostApp) SCBaseFrameworkApp.getApp();
    }

    public static Context getAppContext() {
        return getApp();
    }

    @Override
    public void onCreate() {
        // CMDType reads the base url once, when it is first used, so the domain is set first.
        initDomain();
        super.onCreate();
        LitePal.initialize(this);
        SCImageLoaderUtil.initImageLoader(this);
        Branch.getAutoInstance(this);
        FirebaseApp.initializeApp(this);
    }

    /**
     * 选择服务器环境: debug builds use the debug server, release builds the release server.
     */
    private void initDomain() {
        DomainUtil.DomainType type = BuildConfig.DEBUG ? DomainUtil.DomainType.ppost_domain_debug
                : DomainUtil.DomainType.ppost_domain_release;
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (!SCValueUtil.checkStringIsEmpty(baseUrl)) {
            type.baseUrl = baseUrl;
            Branch.setAPIUrl(baseUrl + "/");
        }
        DomainUtil.setCurDomainType(type);
    }

    /**
     * Called on every SharePrefUtils.get(), so it only creates the helper once.
     */
    public void initSCPreferenceOperate() {
        if (mSCPreferenceOperateUtil == null) {
            mSCPreferenceOperateUtil = new SCPreferenceOperateUtil();
        }
    }

    /**
     * Runs after each Firebase sign-in; the database settings can only be set once.
     */
    public void initFirebaseApp() {
        if (isFirebaseInit) {
            return;
        }
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        isFirebaseInit = true;
    }

    /**
     * Simple name of the activity in front, or null when there is none.
     */
    public String getCurrentActivityName() {
        if (mCurrentActivity == null) {
            return null;
        }
        return mCurrentActivity.getClass().getSimpleName();
    }

    /**
     * Path of the full size copy of a picked picture: offline/{dirName}/{fileName} in the folder
     * SCFileOperationUtil saves to, so saveBitmapFile takes the path as it is.
     */
    public String getOfflineImagePath(String dirName, String fileName) {
        return SCFileOperationUtil.getFileSDPath("offline" + File.separator + dirName) + File.separator + fileName;
    }

    /**
     * Path of the thumbnail of a picked picture: offline/{dirName}/small/{fileName}.
     */
    public String getOfflineSmallImagePath(String dirName, String fileName) {
        return getOfflineImagePath(dirName + File.separator + "small", fileName);
    }
}
