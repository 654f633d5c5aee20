/*
 * Declares a screen with an injected XListView; each lifecycle hook only calls the base activity,
 * so nothing here fills the list or sets the title.
 */
package au.com.ixtenex.module.common;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.xlistview.XListView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobCommentContactActivity extends AbsBaseActivity {

	@InjectView(id = R.id.listview)
	private XListView contactListView;

	@Override
	public void installViews() {
		super.installViews();
	}

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();

	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();

	}

}
