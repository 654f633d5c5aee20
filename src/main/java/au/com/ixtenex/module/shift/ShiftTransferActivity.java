/*
 * Shows a centred number field and a submit button for a shift transfer, with the shift's ShiftJob
 * read from the intent. Pressing submit hides the keyboard and checks the field. An error dialog
 * appears when the text is empty or fails StringUtils.matcherIsNumber.
 */
package au.com.ixtenex.module.shift;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class ShiftTransferActivity extends AbsBaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.tranfer_num_etv)
    private ClearEditTextView tranferNumEtv;

    @InjectView(id = R.id.common_btn)
    private Button submitBtn;

    private ShiftJob mShiftJob;

    @Override
    public void installViews() {
        super.installViews();

        submitBtn.setText(getString(R.string.submit));
        submitBtn.setOnClickListener(this);

        tranferNumEtv.setInputGravity(Gravity.CENTER);
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        // Reads the ShiftJob the caller stored under this extra key; this is null if none was
        // passed.
        mShiftJob = (ShiftJob) getIntent().getSerializableExtra("kShiftJobDetailKey");
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();

        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.transfer_shift);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button registers this activity as its click listener, so only its id is
        // handled.
        switch (v.getId()) {
            case R.id.common_btn://提交 转移
                SCKeyboardUtil.hideKeyboard(this);
                this.verifyTransferNum();
                break;
        }
    }

    void verifyTransferNum() {
        ValidateFactory.validateNotBank(tranferNumEtv);

        // The text is read again after validateNotBank. An empty field and one that fails the
        // number match both lead to the same dialog, followed by an early return.
        if (StringUtils.isEmpty(tranferNumEtv.getText()) || !StringUtils.matcherIsNumber(tranferNumEtv.getText())) {
            CommonDialog dialog = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name), "Please enter a valid phone number.", null);
            dialog.setConfirmButton(getString(R.string.ok));
            dialog.show();
            return;
        }
    }

}
