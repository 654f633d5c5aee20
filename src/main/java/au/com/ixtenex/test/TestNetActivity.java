package au.com.ixtenex.test;

import android.view.View;
import android.widget.AdapterView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.outpacket.OutPacketBaseLocationEntity;
import au.com.ixtenex.task.CommonCMDTask;

import com.seldatix.framework.ioc.SCInjector;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.common.SCFrameworkTitleBar;
import com.seldatix.framework.widget.SCListView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.REQUEST_MODE;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.net.HttpMethodType;

import java.util.ArrayList;

/**
 * 网络接口调试: lists the server commands that need no argument (GET without a path id); a tap
 * sends one and shows the raw reply.
 */
public class TestNetActivity extends AbsBaseActivity {
    @InjectView(id = R.id.scListView, itemClick = "itemClick")
    private SCListView scListView;

    private final ArrayList<CMDType> mCmdList = new ArrayList<CMDType>();
    private final ArrayList<String> mDataList = new ArrayList<String>();

    @Override
    public void installViews() {
        // Same list screen as TestActivity.
        setContentView(R.layout.activity_test);
        SCInjector.getInstance().injectAll(getRType(), this);
    }

    @Override
    public void registerEvents() {
        for (CMDType cmdType : CMDType.values()) {
            if (cmdType.httpMethodType == HttpMethodType.GET && cmdType.request_mode == REQUEST_MODE.MODE1) {
                mCmdList.add(cmdType);
                mDataList.add(cmdType.cmd + ":" + cmdType.name);
            }
        }
        scListView.setAdapterWithStringList(getBaseContext(), mDataList);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mTitleBar.updateStyle(SCFrameworkTitleBar.TitleBarStyle.NoBtn, "网络接口调试");
    }

    @Override
    public void frameworkInitTabBar() {
    }

    public void itemClick(AdapterView<?> adapterView, View view, int position, long l) {
        final CMDType cmdType = mCmdList.get(position);
        new CommonCMDTask<Object>(this, cmdType) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<Object> entity) {
                showTip(cmdType.cmd, entity.getSource());
            }
        }.execute(new OutPacketBaseLocationEntity());
    }
}
