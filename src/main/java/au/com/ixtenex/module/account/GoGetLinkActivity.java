/*
 * Links the user's account to an email address. installViews loads the current link data with a
 * CMD_2_2_8 task, and its success fills the email field, the description and, if given, a
 * learn-more button. Submit checks that the email is not blank and is well formed, then sends it
 * with a CMD_2_2_9 task, and success finishes the screen. Every finish also sends a register-push
 * event with value 1 over RxBus.
 */
package au.com.ixtenex.module.account;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_8;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_9;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_8;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_9;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

public class GoGetLinkActivity extends AbsBaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.go_get_email_etv)
    private IconEditTextView emailEtv;

    @InjectView(id = R.id.go_get_desc_tv)
    private TextView goGetDescTv;

    @InjectView(id = R.id.common_btn)
    private Button submitBtn;

    @InjectView(id = R.id.learn_more_btn)
    private CircleMarginBtnView learnMoreBtn;

    /**
     * Null until the CMD_2_2_8 request succeeds. clickLearnMore and fillGoGetData both return
     * early while it is null.
     */
    private InPacketEntity2_2_8 goGetData;

    @Override
    public void installViews() {
        super.installViews();
        submitBtn.setText(getString(R.string.link_account));
        emailEtv.setInputGravity(Gravity.CENTER);

        loadGoGetData();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.link_goget_account);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        submitBtn.setOnClickListener(this);
        learnMoreBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before handling either button.
        SCKeyboardUtil.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.common_btn:
                verifyEmail();
                break;
            case R.id.learn_more_btn:
                clickLearnMore();
                break;
            default:
                break;
        }
    }

    void clickLearnMore() {
        // Does nothing unless the loaded data has a link with a non-blank url.
        if (goGetData == null || goGetData.getLink() == null || Utils.isBlankStr(goGetData.getLink().getUrl())) {
            return;
        }
        Uri uri = Uri.parse(goGetData.getLink().getUrl());
        // An ACTION_VIEW intent on the url lets the system choose the app that opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    void loadGoGetData() {
        final OutPacketEntity2_2_8 outPacketEntity228 = new OutPacketEntity2_2_8();
        CommonCMDTask<InPacketEntity2_2_8> task = new CommonCMDTask<InPacketEntity2_2_8>(this, CMDType.CMD_2_2_8) {
            @Override
            public void onLogicSuccess(
                    InPacketCommonEntity<InPacketEntity2_2_8> result) {
                goGetData = result.getResult();
                fillGoGetData();
            }

            @Override
            public void onLogicFailed(
                    InPacketCommonEntity<InPacketEntity2_2_8> result) {
                super.onLogicFailed(result);
            }
        };
        task.execute(outPacketEntity228);
    }

    void fillGoGetData() {
        if (goGetData == null) {
            return;
        }
        // The email field is overwritten only when the server returns a non-blank email, so any
        // typed text is kept otherwise.
        if (!Utils.isBlankStr(goGetData.getEmail())) {
            emailEtv.setText(goGetData.getEmail());
        }
        goGetDescTv.setText(goGetData.getText());
        // The learn-more button is made visible only when the link has non-blank text. Otherwise
        // its visibility stays as the layout set it.
        if (goGetData.getLink() != null && !Utils.isBlankStr(goGetData.getLink().getText())) {
            learnMoreBtn.setText(goGetData.getLink().getText());
            learnMoreBtn.setVisibility(View.VISIBLE);
        }
    }

    void verifyEmail() {
        // The blank check runs first, and the format check runs only on non-blank input.
        if (!ValidateFactory.validateNotBank(emailEtv.getClearEditTextView())) {
            return;
        }
        // An empty or badly formed address shows an OK dialog and sends nothing.
        if (StringUtils.isEmpty(emailEtv.getText()) || !StringUtils.matcherEmail(emailEtv.getText())) {
            CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.ppost_name),
                    "Please enter a valid email address.", null);
            commonDialog.setConfirmButton(getString(R.string.ok));
            commonDialog.show();
            return;
        }
        updateGoGetEmail(emailEtv.getText());
    }

    void updateGoGetEmail(String email) {
        final OutPacketEntity2_2_9 outPacketEntity229 = new OutPacketEntity2_2_9(email);
        CommonCMDTask<InPacketEntity2_2_9> task = new CommonCMDTask<InPacketEntity2_2_9>(this, CMDType.CMD_2_2_9) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_9> result) {
                // On success the screen closes through finish, which also posts the register-push
                // event.
                updateSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_9> result) {
                super.onLogicFailed(result);
            }
        };
        task.execute(outPacketEntity229);
    }

    void updateSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's RxBus subscriptions when it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the activity is marked finishing, on every path that calls finish, including
        // a successful email update.
        RxBusUtils.sendRegisterPush(1);
    }

}
