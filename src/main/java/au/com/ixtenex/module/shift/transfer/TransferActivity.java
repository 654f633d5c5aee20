/*
 * Shows the directors a shift can be transferred to. The list is loaded by a 5_7_3 command when
 * the screen is built, along with a description whose phone-number-like substrings become tappable
 * call links. Picking a director who is not busy opens a ShiftTransferView that requires a reason,
 * typed or chosen in SearchviewFilterActivity and written back through onActivityResult.
 * Confirming sends a 5_7_4 command with the runnerGuid and reason, and the success dialog's OK
 * closes the screen. The flag from the launching intent goes into both outgoing packets, and
 * callNumber links the call dialog, the permission request and its result.
 */
package au.com.ixtenex.module.shift.transfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.TransferAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_4;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.controller.CallLogDataManager;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.ShiftTransferView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.intent.SCIntentUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferActivity extends AbsBaseActivity {

    /**
     * Intent extra key read in installViews; its value is sent with both the 5_7_3 and 5_7_4
     * packets.
     */
    public static String FROMALERTVERKEY = "TransferActivity_fromAlertKey";
    /**
     * Passed to the call-phone permission check and matched again in onRequestPermissionsResult to
     * clear contact info before dialling; it must stay distinct from
     * requestShiftTransferReasonCode (150).
     */
    public static final int requestPhonePermissionCode = 151;

    @InjectView(id = R.id.listTransfterView)
    private ListView mListView;

    @InjectView(id = R.id.transferDesc)
    private TextView transferDesc;

    @InjectView(id = R.id.transfer_knowledge_base_btn)
    private CircleMarginBtnView knowledgeBaseBtn;

    private TransferAdapter mTransferAdapter;

    /**
     * Cleared and refilled in place in setData, never reassigned, because this is the list object
     * handed to the adapter in initView.
     */
    private List<InPacketEntity5_7_3.DirectorsBean> directors = new ArrayList<>();
    /**
     * Stays null until the first successful 5_7_3 reply; director taps are ignored while it is
     * null.
     */
    private InPacketEntity5_7_3 inPacketEntity5_7_3;

    /**
     * Created on first use and reused, so onActivityResult can write the picked reason into the
     * dialog that is still open.
     */
    private ShiftTransferView shiftTransferView;

    /**
     * Replaced by the intent extra in installViews before any packet is built.
     */
    private String isTransferFlag = "";

    private final int requestShiftTransferReasonCode = 150;
    private String cancelReason = null;

    @Override
    public void installViews() {
        super.installViews();
        // initView must run before initClickListener, since the listener is attached to the
        // adapter that initView creates.
        initView();
        initClickListener();
        // Read before the load command because the 5_7_3 packet is built from this flag.
        isTransferFlag = getIntent().getStringExtra(FROMALERTVERKEY);
        executeCMD_5_7_3(true);
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        // Left button only, titled with the transfer string.
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.transfer);
    }

    public void initView() {
        knowledgeBaseBtn.setText("Knowledge Base");
        mTransferAdapter = new TransferAdapter(mContext, directors);
        mListView.setAdapter(mTransferAdapter);
    }

    public void initClickListener() {
        if (mTransferAdapter != null) {
            mTransferAdapter.setClickListener(new TransferAdapter.TransferClickListener() {
                @Override
                public void onTransfer(String runnerGuid, boolean isBusy) {
                    // The dialog's reason picker reads the reason options from the loaded reply,
                    // so taps before the data arrives do nothing.
                    if (inPacketEntity5_7_3 != null) {
                        if (!isBusy) {
                            showShiftTransferDialog(runnerGuid);
                        } else {
                            showTip("Your friend is busy right now and doesn't have time.");
                        }
                    }
                }

                @Override
                public void onCallPhone(String userId, String callNumber) {
                    // userId is not used; only the number goes to the confirmation dialog.
                    showCallPhoneDialog(callNumber);
                }
            });
        }

        knowledgeBaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the link into a String for Uri.parse. The button is shown
                // only after a reply with a non-empty link (see executeCMD_5_7_3).
                Uri uri = Uri.parse(inPacketEntity5_7_3.getKbLink() + "");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
    }

    public void setData(InPacketEntity5_7_3 data) {
        // Old entries are dropped on every reload so repeated loads do not duplicate directors.
        if (directors != null && directors.size() > 0) {
            directors.clear();
        }
        if (data.getDirectors() == null || data.getDirectors().size() == 0) return;
        directors.addAll(data.getDirectors());
        mTransferAdapter.notifyDataSetChanged();
    }


    private void showShiftTransferDialog(final String runnerGuid) {
        if (shiftTransferView == null) {
            shiftTransferView = new ShiftTransferView(this);
        }
        // Listeners are set again on each open, so the confirm handler always captures the
        // runnerGuid of the director just tapped, even though the view instance is shared.
        shiftTransferView.setTitle(getString(R.string.transfer));
        shiftTransferView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelReason = shiftTransferView.getReason();
                // An empty reason keeps the dialog open with a tip. Only a non-empty one dismisses
                // it and sends the transfer.
                if (StringUtils.isNotEmpty(cancelReason)) {
                    shiftTransferView.dismiss();
                    doTransferShift(false, runnerGuid, cancelReason);
                } else {
                    showTip("Please enter a reason.");
                }
            }
        });

        shiftTransferView.setReasonSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with the reason options from the 5_7_3 reply; the choice
                // returns under request code 150.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_SHIFT_TRANSFER_TYPE, inPacketEntity5_7_3.getReasonOptions(), requestShiftTransferReasonCode);
            }
        });
        shiftTransferView.show();
    }

    private void jumpSelectFilterActivity(int type, ArrayList<String> filterModels, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", type);
        intent.putStringArrayListExtra("SearchviewFilterActivity_DATA_SHIFT_TRANSFER_LIST_KEY", filterModels);

        // The result comes back to onActivityResult under the given requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the dialog's reason unchanged.
        if (RESULT_OK != resultCode) return;

        if (requestCode == requestShiftTransferReasonCode) {
            String reason = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
            // Fills the still-open shared transfer dialog, whose confirm handler then reads this
            // text through getReason.
            shiftTransferView.setReasonText(reason);
        }
    }

    private void executeCMD_5_7_3(boolean showLoding) {
        OutPacketEntity5_7_3 outPacketEntity5_7_3 = new OutPacketEntity5_7_3(isTransferFlag);
        new CommonCMDTask<InPacketEntity5_7_3>(this, false, true, CMDType.CMD_5_7_3) {
            @Override
            public void onSuccess(InPacketCommonEntity<InPacketEntity5_7_3> data) {
                if (null != data.getResult()) {
                    inPacketEntity5_7_3 = data.getResult();
                    // A null description becomes "" so setTextLink always gets a String.
                    setTextLink(transferDesc, inPacketEntity5_7_3.getText() != null ? inPacketEntity5_7_3.getText() : "");

                    boolean isShowKBL = StringUtils.isNotEmpty(inPacketEntity5_7_3.getKbLink());
                    // The knowledge base button is hidden when the reply has no link.
                    knowledgeBaseBtn.setVisibility(isShowKBL ? View.VISIBLE : View.GONE);

                    setData(inPacketEntity5_7_3);
                }
            }
        }.execute(outPacketEntity5_7_3);
    }

    private void doTransferShift(boolean isFrom, String runnerGuid, String reason) {
        OutPacketEntity5_7_4 outPacketEntity5_7_4 = new OutPacketEntity5_7_4(isTransferFlag);
        outPacketEntity5_7_4.setRunnerGuid(runnerGuid);
        outPacketEntity5_7_4.setReason(reason);

        new CommonCMDTask<InPacketEntity5_7_4>(mContext, CMDType.CMD_5_7_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_4> data) {
                // The success dialog appears only when the reply is flagged successful and carries
                // a result; otherwise the screen stays open.
                if (data.getSuccess()) {
                    InPacketEntity5_7_4 inPacketEntity5_7_4 = data.getResult();
                    if (null != inPacketEntity5_7_4) {
                        transferShiftSuccess(inPacketEntity5_7_4.getText() != null ? inPacketEntity5_7_4.getText() : "");
                    }
                }
            }
        }.execute(outPacketEntity5_7_4);
    }

    private void transferShiftSuccess(String showText) {
        CommonDialog commonDialog = DialogUtils.createCommonDialog(this, "Success", showText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the screen after a transfer stops a second transfer of the same shift
                // from here.
                TransferActivity.this.finish();
            }
        });
        commonDialog.setConfirmButton(getString(R.string.ok));
        commonDialog.show();
    }

    private String callNumber;

    private void showCallPhoneDialog(String phoneNum) {
        // Kept in a field because the call may only be placed later, from
        // onRequestPermissionsResult, after the user grants permission.
        callNumber = phoneNum;
        DialogUtils.createCommonDialog(mContext, getString(R.string.call), callNumber, getString(R.string.ok), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhoneWithPermission();
                    }

                }, null).show();
    }

    private void callPhoneWithPermission() {
        // When the check passes, the call is placed at once. The request code matches the one
        // onRequestPermissionsResult tests, and that method dials the stored callNumber once
        // permission is granted.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestPhonePermissionCode)) {
            CallLogDataManager.getInstance().clearContactInfo();
            SCIntentUtil.callPhone(mContext, callNumber);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Utils.verifyPermissions(grantResults)) {
            // Not all permissions were granted
            if (permissions.length == 0) {
                return;
            }

            // Becomes true for the first permission that is still denied and for which no
            // rationale should be shown, which means the user chose not to be asked again; the
            // loop stops there.
            boolean doNotAskAgain = false;
            for (String permission : permissions) {
                doNotAskAgain = !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
                if (doNotAskAgain) {
                    break;
                }
            }

            if (doNotAskAgain) {
                // Only request codes 100 and 101 get the settings dialog. Any other denied code,
                // including the phone code, just returns.
                if (requestCode == 100) {

                    // self camera permissions Denied
                    Utils.showPermissionNeverAskDilalog(
                            this,
                            getString(R.string.enable_camera_or_storage_access_title),
                            StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));

                } else if (requestCode == 101) {
                    Utils.showPermissionNeverAskDilalog(
                            this,
                            getString(R.string.enable_photo_or_storage_access_title),
                            StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
            return;
        }

        // Contact info is cleared only for the phone request, but any granted request reaches the
        // call below with the stored callNumber.
        if (requestCode == requestPhonePermissionCode) {
            CallLogDataManager.getInstance().clearContactInfo();
        }

        SCIntentUtil.callPhone(mContext, callNumber);
    }

    private void setTextLink(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        int startIndex = 0, endIndex = 0;
        // regexp to match phone numbers
        String numberReg = "\\d{7,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}";
        final List<String> list = getAllSatisfyStr(text, numberReg); // matched
        // number list;

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Make each matched number a clickable link
                startIndex = text.indexOf(list.get(i), endIndex);
                endIndex = startIndex + list.get(i).length();
                // Copied to a final local so each click handler dials its own match.
                final int finalI = i;
                spannableString.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
                                // The click span gives colour without underline; the separate
                                // UnderlineSpan and ForegroundColorSpan below supply the visible
                                // styling.
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                showCallPhoneDialog(list.get(finalI));
                            }

                        }, startIndex,
                        startIndex + list.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Set the underline
                spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1_main_color)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // A fully transparent highlight stops the pressed link from showing a background tint.
        textView.setHighlightColor(Color.parseColor("#00FFFFFF"));
        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would draw but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Get all the strings that match the regular expression
     */
    private List<String> getAllSatisfyStr(String content, String regExp) {
        if (TextUtils.isEmpty(content)) {
            // A null result here is why setTextLink checks the list for null before looping.
            return null;
        }
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(regExp)) {
            // With no pattern, the whole content is returned as the single match.
            list.add(content);
            return list;
        }
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(content);
        // Matches are collected left to right and do not overlap, which setTextLink relies on when
        // it searches onward from the previous match.
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

}
