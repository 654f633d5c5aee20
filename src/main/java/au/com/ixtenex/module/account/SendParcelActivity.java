/*
 * Parcel-sending screen whose send-notice and cancel buttons only show confirmation toasts. The
 * listeners are attached during installViews, after the base class has set the screen up.
 */
package au.com.ixtenex.module.account;

import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CreateJobAddressView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class SendParcelActivity extends AbsBaseActivity {

    @Override
    public void installViews() {
        super.installViews();
        initEvent();
    }

    @InjectView(id = R.id.send_notification_btn)
    private Button sendNoticeBtn;

    @InjectView(id = R.id.cancel_btn)
    private Button cancelBtn;

    @InjectView(id = R.id.address_view)
    private CreateJobAddressView mJobAddressView;

    /**
     * Neither handler sends anything or closes the screen; each only shows its fixed toast
     * message.
     */
    void initEvent() {
        sendNoticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToast("you have send a notice");
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showToast("you have click cancel");
            }
        });
    }
}
