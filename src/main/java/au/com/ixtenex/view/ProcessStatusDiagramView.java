/*
 * Holds a title text view that is exposed as a public field, so callers set it directly. The
 * attribute-set constructor and the plain constructor both call initView, which is empty.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ProcessStatusDiagramView extends SCBaseView {
    @InjectView(id = R.id.titleTextView)
    public TextView titleTextView;

    public ProcessStatusDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProcessStatusDiagramView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

    }
}
