package au.com.ixtenex.base;

import com.seldatix.framework.mvc.controller.activity.SCBaseUIActivity;

/**
 * Base of AbsBaseActivity for screens that load their data when created and reload it when shown
 * again after a while.
 */
public abstract class AbsRefreshBaseActivity extends SCBaseUIActivity {

    /**
     * A screen shown again after this long reloads its data (see needRefresh).
     */
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000;

    private long lastRefreshTime;

    /**
     * Runs at the end of onCreate, after the views are installed; screens start loading here.
     */
    protected void loadDataOnCreateEnd() {
    }

    /**
     * True, and the time is reset, on the first call and when the last one was more than
     * REFRESH_INTERVAL ago.
     */
    protected boolean needRefresh() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > REFRESH_INTERVAL) {
            lastRefreshTime = now;
            return true;
        }
        return false;
    }
}
