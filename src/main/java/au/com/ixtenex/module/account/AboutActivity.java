/*
 * Builds the About screen: installViews fills the version label and gives each row its title,
 * registerEvents wires each row to a destination, and frameworkInitTitleBar sets a back-only title
 * bar. The about, general terms, shift runner terms, on-demand jobs terms and privacy rows open
 * their page inside the app through WebViewActivity.open. The knowledge base and contact rows
 * instead hand their URL to another app with an ACTION_VIEW intent. The rows are fields filled by
 * @InjectView binding, which must be done before these hooks touch them.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.view.BaseItemView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.apkinfo.SCApkInfoUtil;

public class AboutActivity extends AbsBaseActivity {

	@InjectView(id = R.id.about_items_view)
	private LinearLayout aboutItemsView;
	@InjectView(id = R.id.versionView)
	private TextView versionView;
	@InjectView(id = R.id.aboutView)
	private BaseItemView aboutView;
	@InjectView(id = R.id.faqView)
	private BaseItemView faqView;
	@InjectView(id = R.id.contactView)
	private BaseItemView contactView;
	@InjectView(id = R.id.generalTermsView)
	private BaseItemView generalTermsView;
	@InjectView(id = R.id.shiftRunnerTermsView)
	private BaseItemView shiftRunnerTermsView;
	@InjectView(id = R.id.onDemandJobsTermsView)
	private BaseItemView onDemandJobsTermsView;
	@InjectView(id = R.id.privacyView)
	private BaseItemView privacyView;

	@Override
	public void installViews() {
		super.installViews();
		// The version_format resource is a format string whose single argument is the app's
		// version name as read by SCApkInfoUtil.
		versionView.setText(getString(R.string.version_format, SCApkInfoUtil.getVersionName()));
		aboutView.setTitleText(R.string.aboutUs);
		faqView.setTitleText(R.string.knowledge_base);
		generalTermsView.setTitleText(R.string.general_terms);
		shiftRunnerTermsView.setTitleText(R.string.shift_runner_service_terms);
		onDemandJobsTermsView.setTitleText(R.string.on_demand_jobs_terms);
		privacyView.setTitleText(R.string.privacy);
		contactView.setTitleText(R.string.contact_us);
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		aboutView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The page heading is the same string as the row title, so the row and the opened
				// page read alike; the other in-app rows follow the same pattern with their own
				// URL constant.
				WebViewActivity.open(mContext, getString(R.string.aboutUs), UrlConstant.ABOUTUSURL, false);
			}
		});
		faqView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// ACTION_VIEW lets the system pick an installed app, such as a browser, to show
				// the URL; startActivity throws ActivityNotFoundException if no app can handle it.
				Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		contactView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Uri uri = Uri.parse(UrlConstant.CONTACTURL);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		generalTermsView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				WebViewActivity.open(mContext, getString(R.string.general_terms), UrlConstant.GENERALTERMSURL, false);
			}
		});
		shiftRunnerTermsView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				WebViewActivity.open(mContext, getString(R.string.shift_runner_service_terms), UrlConstant.SHIFTRUNNERTERMSURL, false);
			}
		});
		onDemandJobsTermsView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				WebViewActivity.open(mContext, getString(R.string.on_demand_jobs_terms), UrlConstant.ONDEMANDJOBSTERMSURL, false);
			}
		});
		privacyView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				WebViewActivity.open(mContext, getString(R.string.privacy), UrlConstant.PRIVACYURL, false);
			}
		});
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		// ONLY_LEFT keeps just the left button on the navigation bar, with the "about" string as
		// the title.
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.about);
	}
}
