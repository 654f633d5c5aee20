/*
 * Marks a run of link text as clickable, drawn underlined in the main colour without shadow, and
 * hands each click to the listener it was built with.
 */
package au.com.ixtenex.util.htmlAHref;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import au.com.ixtenex.R;

/**
 * Link span drawn underlined in the main colour; clicks are passed to the given listener
 */

public class HtmlAHrefClickable extends ClickableSpan {
    private boolean isPressed = false;
    public HtmlLinkBtnClickListener mListener;

    public Context mContext;

    public HtmlAHrefClickable(Context context, HtmlLinkBtnClickListener btnClick) {
        this.mContext = context;
        this.mListener = btnClick;
    }

    @Override
    public void onClick(View widget) {
        // The span has no click logic of its own, so the listener decides what a tap does.
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        // Any shadow inherited from the TextView's paint is removed from the link text.
        ds.clearShadowLayer();
    }
}
