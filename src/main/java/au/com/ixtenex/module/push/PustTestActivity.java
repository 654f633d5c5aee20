package au.com.ixtenex.module.push;

import android.view.View;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.PushType;

import com.seldatix.framework.ioc.SCInjector;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.common.SCFrameworkTitleBar;
import com.seldatix.framework.widget.SCListView;

import java.util.ArrayList;

/**
 * 测试推送: a tap on a push type shows that push on this screen as it would arrive.
 */
public class PustTestActivity extends AbsBaseActivity {
    @InjectView(id = R.id.scListView, itemClick = "itemClick")
    private SCListView scListView;

    private final ArrayList<String> mDataList = new ArrayList<String>();

    @Override
    public void installViews() {
        // Same list screen as TestActivity.
        setContentView(R.layout.activity_test);
        SCInjector.getInstance().injectAll(getRType(), this);
    }

    @Override
    public void registerEvents() {
        for (PushType pushType : PushType.values()) {
            mDataList.add(pushType.name());
        }
        scListView.setAdapterWithStringList(getBaseContext(), mDataList);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mTitleBar.updateStyle(SCFrameworkTitleBar.TitleBarStyle.NoBtn, "测试推送");
    }

    @Override
    public void frameworkInitTabBar() {
    }

    public void itemClick(AdapterView<?> adapterView, View view, int position, long l) {
        PushType pushType = PushType.values()[position];
        // Target 0: a job id for job types, a shift guid for shift types.
        String json = "{\"type\":" + pushType.type + ",\"inboxId\":0,\"targetId\":\"0\",\"title\":\"" + pushType.name() + "\"}";
        new PushController(this, json, "Test push " + pushType.name()).testPushNotification();
    }
}
