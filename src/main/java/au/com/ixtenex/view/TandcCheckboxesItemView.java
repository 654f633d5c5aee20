/*
 * Shows one terms-and-conditions checkbox whose label is split into plain text and a link part.
 * setText finds HTML anchors with StringUtils and puts the text before the first anchor in a plain
 * TextView. The rest goes to HtmlAHrefUtils for link rendering, which forwards link taps to the
 * caller's listener. Callers read the checkbox state through getCheckBoxId.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.htmlAHref.HtmlAHrefUtils;
import au.com.ixtenex.util.htmlAHref.textView.SpannableTextView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.List;

public class TandcCheckboxesItemView extends SCBaseView {

	/**
	 * Shadows the superclass mContext, so methods in this class see the context passed to this
	 * constructor.
	 */
	protected Context mContext;
	protected HtmlAHrefUtils htmlAHrefUtils;
	@InjectView(id = R.id.tanCheckBoxId)
	private CheckBox tanCheckBoxId;
	@InjectView(id = R.id.tanCheckboxAHrefContent)
	private SpannableTextView tanCheckboxAHrefContent;
	@InjectView(id = R.id.tanCheckboxCommonContent)
	private TextView tanCheckboxCommonContent;
	
	public TandcCheckboxesItemView(Context context,HtmlAHrefUtils htmlAHrefUtils) {
		super(context);
		this.mContext = context;
		this.htmlAHrefUtils = htmlAHrefUtils;
	}

	public void setText(String content,final TandcCheckboxesClickListener tandcCheckboxClickListener){
		List<String> ahrefList = StringUtils.matcherAHrefHtmls(content);
		if(!ahrefList.isEmpty()) {
			int firstAHrefIndex = content.indexOf(ahrefList.get(0));
			String commonContent = content.substring(0, Math.max(0, firstAHrefIndex - 1));
			// Everything from the first anchor onward goes to the link view, including any plain
			// text between or after later anchors.
			String ahrefContent = content.substring(content.indexOf(ahrefList.get(0)));
			tanCheckboxCommonContent.setText(commonContent);
			htmlAHrefUtils.setHtmlLinkDataDeal(tanCheckboxAHrefContent, ahrefContent, 4, new HtmlAHrefUtils.HtmlLinkClickListener() {
				@Override
				public void onHtmlLinkClick(int index, String parseDataStr, String httpKey) {
					if (tandcCheckboxClickListener != null) {
						tandcCheckboxClickListener.onHtmlLinkClick(index, parseDataStr, httpKey);
					}
				}
			});
		} else {
			// With no anchors, the link view is hidden and the whole text goes to the plain label.
			tanCheckboxAHrefContent.setVisibility(GONE);
			tanCheckboxCommonContent.setText(content);
		}
	}
	
	public CheckBox getCheckBoxId() {
		return tanCheckBoxId;
	}

	public TextView getCheckBoxesCommonContent() {
		return tanCheckboxCommonContent;
	}
	
	private void setProtocol(String content, final TandcCheckboxesClickListener tandcCheckboxesClickListener) {
		
	}
	
	/**
	 * Receives clicks on links in the checkbox text.
	 *
	 */
	public interface TandcCheckboxesClickListener {

		void onHtmlLinkClick(int index, String parseDataStr, String httpKey);
	}

}
