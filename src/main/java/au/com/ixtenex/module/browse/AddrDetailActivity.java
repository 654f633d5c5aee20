/*
 * Shows pickup and destination address views, injected from the layout by id, under a title bar
 * with only a left button and the address-details title.
 */
package au.com.ixtenex.module.browse;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.AddrItemView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AddrDetailActivity extends AbsBaseActivity {

    @InjectView(id = R.id.fromAddrView)
    private AddrItemView fromAddrView;
    @InjectView(id = R.id.toAddrView)
    private AddrItemView toAddrView;

    @Override
    public void installViews() {
        super.installViews();
    }

    @Override
    public void frameworkInitTitleBar(){
        super.frameworkInitTitleBar();
        // Restyles the bar after the base title-bar setup has run.
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.addr_details);
    }



}
