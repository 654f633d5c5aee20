/*
 * Shows one note string in a TextView, rendering it as HTML when HtmlUtils detects markup and as
 * plain text otherwise.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.HtmlUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobDetailNewNoteView extends SCBaseView {
    protected Context context;

    @InjectView(id = R.id.subNoteTitleTv)
    private TextView subNoteTitleTv;

    public JobDetailNewNoteView(Context context) {
        super(context);
        this.context = context;
    }

    public JobDetailNewNoteView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }
    /**
     * A null or empty note leaves the previous text in place; only markup that checkHtml detects
     * goes through Html.fromHtml.
     */
    public void setSubNoteTitle(String note){
        if (!TextUtils.isEmpty(note)) {
            if (HtmlUtils.getInstance().checkHtml(note)) {
                subNoteTitleTv.setText(Html.fromHtml(note));
            } else {
                subNoteTitleTv.setText(note);
            }
        }
    }
}
