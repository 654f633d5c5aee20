package au.com.ixtenex.util.htmlAHref;

import android.view.View;

/**
 *  For the special characters in the original text, click the delegate for detail processing
 */

public class HtmlLinkBtnClickListener implements View.OnClickListener {
    public String mItemStr;

    public HtmlLinkBtnClickListener(String itemText) {
        mItemStr = itemText;
    }

    /**
     * Does nothing by itself; subclasses override this to act on the click.
     */
    @Override
    public void onClick(View v) {

    }
}
