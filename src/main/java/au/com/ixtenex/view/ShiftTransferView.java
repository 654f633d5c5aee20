package au.com.ixtenex.view;

import android.content.Context;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.SCInjector;
import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Bottom action sheet asking for the reason of a shift transfer: the approved-shift cancel sheet
 * with a title. The caller supplies the reason picker and the confirm action, then reads the
 * result with getReason.
 */
public class ShiftTransferView extends ShiftApprovedCancelView {

    @InjectView(id = R.id.title_tv)
    private TextView titleTv;

    public ShiftTransferView(Context context) {
        super(context);
    }

    /**
     * The injector fills only the fields of the runtime class, so the views declared by
     * ShiftApprovedCancelView are injected here.
     */
    @Override
    public void installViews() {
        super.installViews();
        SCInjector.getInstance().injectAllTargetClass(getRType(), this, ShiftApprovedCancelView.class);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
