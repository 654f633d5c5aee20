/*
 * Shows an address as up to three text lines (a label and two address lines), each hidden when its
 * text is blank. Each setter writes the text first and then sets visibility, so a later blank
 * value clears and hides a line that was shown before.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AddrView extends SCBaseView {

	private @InjectView(id = R.id.addr1View)
	TextView addr1View;
	private @InjectView(id = R.id.addr2View)
	TextView addr2View;
	private @InjectView(id = R.id.labelView)
	TextView labelView;

	public AddrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public AddrView(Context context) {
		super(context);
		initViews();
	}

	public void setLabel(String label) {
		labelView.setText(label);
		// GONE rather than INVISIBLE, so a hidden line gives up its space and the lines below move
		// up.
		labelView.setVisibility(StringUtils.isNotBlank(label) ? View.VISIBLE
				: View.GONE);
	}

	public void setAddr1(String addr1) {
		addr1View.setText(addr1);
		addr1View.setVisibility(StringUtils.isNotBlank(addr1) ? View.VISIBLE
				: View.GONE);
	}

	public void setAddr2(String addr2) {
		addr2View.setText(addr2);
		addr2View.setVisibility(StringUtils.isNotBlank(addr2) ? View.VISIBLE
				: View.GONE);
	}

	private void initViews() {

	}

}
