/*
 * Builds a first-time guide panel shown inside an action-sheet dialog. It picks its title by the
 * cached user's role, fills the email field from the stored profile, and checks that field before
 * handing it to execGuideInstruction. initView creates the dialog, and show and dismiss only
 * delegate to it, so they depend on initView having run. execUpdateUserInfo sends a CMD_2_2 packet
 * built from the cached user info and writes the server's instruction-sent flag back into that
 * cache.
 */
package au.com.ixtenex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class FirstGuideView extends SCBaseView {
    public FirstGuideView(Context context, Activity act) {
        super(context);
        mAct = act;
        initView();
    }

    private Activity mAct;
    private Dialog actionSheet;
    @InjectView(id=R.id.enter_email_etv)
    private ClearEditTextView enterEmailEtv;
    @InjectView(id = R.id.send_btn)
    private Button sendBtn;

    @InjectView(id = R.id.cancelView)
    private ImageView cancelView;

    @InjectView(id = R.id.guide_title)
    private TextView guideTitleTv;

    void initView() {
        // Role 1 selects the sender title resource; any other role value, including 0, gets the
        // runner title.
        if(User.getInstance().getUserInfo().getRole() == 1){
            guideTitleTv.setText(Utils.getString(R.string.first_time_sender_title));
        }else{
            guideTitleTv.setText(Utils.getString(R.string.first_time_runner_title));
        }
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered text reaches execGuideInstruction only when
                // ValidateFactory.validateNotBank accepts the field; otherwise the click does
                // nothing.
                if(ValidateFactory.validateNotBank(enterEmailEtv)){
                    execGuideInstruction(enterEmailEtv.getText());
                }
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Tapping anywhere else on the panel hides the soft keyboard opened for the email field.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(mContext, enterEmailEtv);
            }
        });

        // The dialog wraps this view itself, so show and dismiss act on the whole panel, and the
        // cancel icon closes it through dismiss.
        this.actionSheet = DialogUtils.newActionSheet(mContext, this);

        // Removes the flag that would force the status bar to stay visible over this dialog's
        // window.
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // The email is filled in only for a logged-in user with stored info and a non-blank email;
        // otherwise the field keeps what the layout gave it.
        if(User.hasLogin()){
            // Fill in email if there is
            if( User.getInstance().getUserInfo()!=null && !Utils.isBlankStr(User.getInstance().getUserInfo().getEmail())){
                enterEmailEtv.setText(User.getInstance().getUserInfo().getEmail());
            }
        }
    }

    void execGuideInstruction(String email) {
    }

    public void execUpdateUserInfo(){
            // The four profile flags are copied unchanged from the cached user info; the only
            // value set fresh in this packet is instruction-sent, forced to true.
            OutPacketEntity2_2 oPacket2_2 = new OutPacketEntity2_2();

            oPacket2_2.setReviewed(User.getInstance().getUserInfo().isReviewed());
            oPacket2_2.setRegisteredGst(User.getInstance().getUserInfo().isRegisteredGst());
            oPacket2_2.setCompany(User.getInstance().getUserInfo().isCompany());
            oPacket2_2.setAllowTracking(User.getInstance().getUserInfo().isAllowTracking());
            oPacket2_2.setInstructionSent(true);

            new CommonCMDTask<InPacketEntity2_2>(mAct, CMDType.CMD_2_2) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> INPacket) {
                    // The base handler runs first. Then the cached user info takes the
                    // instruction-sent value the server returned, which can differ from the true
                    // that was sent.
                    super.onLogicSuccess(INPacket);

                    InPacketEntity2_2 in2_2 = INPacket.getResult();
                    User.getInstance().getUserInfo().setInstructionSent(in2_2.isInstructionSent());
                }
            }.execute(new OutPacketBaseEntity[]{oPacket2_2});
    }
    public void show() {
        Dialog dialog = this.actionSheet;
        if (dialog != null) {
            dialog.show();
        }

    }

    public void dismiss() {
        Dialog dialog = this.actionSheet;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

}
