/*
 * Shows a coins screen with a purchase row and a withdraw row, each paired with its own text field
 * and button. installViews gives both rows the same item icon and separate title strings,
 * registerEvents attaches click listeners to the two buttons, and the title bar uses the
 * one-left-button style with the my_coins title.
 */
package au.com.ixtenex.module.account;

import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.view.BaseItemView;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class MyCoinsActivity extends AbsBaseActivity {
    @InjectView(id = R.id.purchaseView)
    private BaseItemView purchaseView;
    @InjectView(id = R.id.withdrawView)
    private BaseItemView withdrawView;
    @InjectView(id = R.id.purchaseEditText)
    private ClearEditTextView purchaseEditText;
    @InjectView(id = R.id.purchaseButton)
    private Button purchaseButton;
    @InjectView(id = R.id.withdrawEditText)
    private ClearEditTextView withdrawEditText;
    @InjectView(id = R.id.withdrawButton)
    private Button withdrawButton;
    
    @Override
    public void installViews() {
    	super.installViews();
		// Both rows use item_icon, so only their title strings tell them apart.
		purchaseView.setIconImageResource(R.drawable.item_icon);
		withdrawView.setIconImageResource(R.drawable.item_icon);
		purchaseView.setTitleText(R.string.purchase);
		withdrawView.setTitleText(R.string.withdraw);
	}
	@Override
	public void registerEvents() {
		super.registerEvents();
		purchaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		withdrawButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.my_coins);
	}
}
