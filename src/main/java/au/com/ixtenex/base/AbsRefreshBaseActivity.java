package au.com.ixtenex.base;

import com.seldatix.framework.mvc.controller.activity.SCBaseUIActivity;

public abstract class AbsRefreshBaseActivity extends SCBaseUIActivity {

    protected void loadDataOnCreateEnd() {
    }
}
