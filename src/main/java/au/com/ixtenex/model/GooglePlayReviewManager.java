/*
 * Decides when to ask for a store rating, shows that prompt, checks the app's version with the
 * server and shows upgrade dialogs, and opens the app's store page. showReviewDialog and
 * checkAppVersion store the Activity in mAct, which gotoGooglePlay and executeReviewed then use,
 * so one of them must run first. The version reply from CMD_1_7 is kept for the life of the
 * singleton, and dialogIsShowed limits the rating prompt to one per instance. Choosing to rate
 * opens the store and then reports the reviewed flag with CMD_2_2, writing the server's answer
 * back into the cached user info.
 */
package au.com.ixtenex.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import au.com.ixtenex.R;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.inpacket.InPacketEntity1_7;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.Calendar;

public class GooglePlayReviewManager {

    private static GooglePlayReviewManager mInstance;
    private boolean isCheckedVersion;
    /**
     * Version reply cached after the first successful CMD_1_7 call. While it is null,
     * checkAppVersion goes to the server.
     */
    private InPacketEntity1_7 mAppVersionEntity;
    /**
     * The last Activity passed in, used for dialogs, the store intents and the reviewed request.
     */
    private Activity mAct;
    /**
     * Set once the rating prompt has been shown and never reset here, so later calls skip the
     * prompt.
     */
    boolean dialogIsShowed = false;

    private GooglePlayReviewManager() {
    }

    public static GooglePlayReviewManager getInstance() {
        if (mInstance == null) {
            synchronized (GooglePlayReviewManager.class) {
                mInstance = new GooglePlayReviewManager();
            }
        }
        return mInstance;
    }

    /**
     * Needs the user info to be loaded, since getUserInfo() is dereferenced without a check.
     */
    public boolean isNeedReview() {
        int completedCount = 0;
        if (User.getInstance().getUserInfo().getJobs() != null) {
            completedCount = User.getInstance().getUserInfo().getJobs().getCompleteJobs();
        }
        //Not involved in any delivery, do not ask them to rate
        if (User.getInstance().getUserInfo().getSent() == 0 && completedCount == 0) return false;

        long lastTime = SharePrefUtils.get().getLong("googleReviewLastTime", 0L);
        long curTime = Calendar.getInstance().getTimeInMillis();

        // The first eligible call only records the time and returns false, so the earliest prompt
        // comes thirty days after the user first qualifies.
        if (lastTime == 0) {
            SharePrefUtils.get().setLong("googleReviewLastTime", curTime);
            return false;
        } else {
            //Show the pop-up once a month
            if (curTime - lastTime >= 1000L * 60 * 60 * 24 * 30) {
                SharePrefUtils.get().setLong("googleReviewLastTime", curTime);
                return true;
            }
        }
        return false;
    }

    public void showReviewDialog(Activity act) {
        this.mAct = act;
        // isNeedReview runs before the shown flag is checked, so it can move the stored time even
        // when the prompt is then skipped.
        if (isNeedReview() && !dialogIsShowed) {
            String[] items = new String[]{Utils.getString(R.string.app_review_btn1), Utils.getString(R.string.app_review_btn2),
                    Utils.getString(R.string.app_review_btn3)};
            final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(mAct, StringUtils.formatAppName(act.getString(R.string.app_review_title)), Utils.getString(R.string.app_review_msg), items);
            dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
                @Override
                public void onClick(int position) {
                    // Button 0 rates in the store and reports it. Button 1 opens feedback and
                    // needs mAct to be a HomeActivity for the cast. Any other button only closes
                    // the dialog.
                    if (position == 0) {
                        gotoGooglePlay(true);
                    } else if (position == 1) {
                        ((HomeActivity) mAct).jumpToWebViewWithType(UrlType.FeedBack, true);
                    }
                    dialogView.dismiss();
                }
            });
            dialogView.show();
            dialogIsShowed = true;
        }
    }

    public void checkAppVersion(Activity act) {
        // Offline calls return before anything is stored, so mAct keeps its previous value.
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            return;
        }
        this.mAct = act;
        if (mAppVersionEntity == null) {
            CommonCMDTask<InPacketEntity1_7> commonCMDTask = new CommonCMDTask<InPacketEntity1_7>(mAct, false, false,
                    CMDType.CMD_1_7) {
                @Override
                public void onLogicSuccess(InPacketCommonEntity<InPacketEntity1_7> responseEntity) {
                    super.onLogicSuccess(responseEntity);
                    mAppVersionEntity = responseEntity.getResult();
                    // A reply without an upgrade shows nothing but stays cached. isForceUpgrade
                    // chooses between a blocking dialog whose only button goes to the store and an
                    // optional yes/no dialog whose "no" button has no listener.
                    if (mAppVersionEntity != null && mAppVersionEntity.isUpgrade()) {
                        //Forced upgrade
                        if (mAppVersionEntity.isForceUpgrade()) {
                            final CommonDialog authDialog = DialogUtils.createCommonDialog(mAct,
                                    Utils.getString(R.string.ppost_name), mAppVersionEntity.getMessage(), null);
                            authDialog.setConfirmButton(Utils.getString(
                                    R.string.ok));
                            authDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    gotoGooglePlay(false);
                                }
                            });
                            // With both cancel paths turned off, the store button is the only way
                            // out of the forced dialog.
                            authDialog.setCanceledOnTouchOutside(false);
                            authDialog.setCancelable(false);
                            authDialog.show();
                        } else {
                            DialogUtils.createCommonDialog(mAct, Utils.getString(R.string.ppost_name),
                                    mAppVersionEntity.getMessage(), Utils.getString(R.string.yes),
                                    Utils.getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            gotoGooglePlay(false);
                                        }
                                    },
                                    null).show();
                        }
                    }
                }
            };
            commonCMDTask.execute(new OutPacketBaseEntity());
        } else {
            // With a cached reply only the forced dialog is shown again, so an optional upgrade is
            // offered just once per instance, through the network branch.
            if (!mAppVersionEntity.isUpgrade()) return;
            if (mAppVersionEntity.isForceUpgrade()) {
                final CommonDialog authDialog = DialogUtils.createCommonDialog(mAct,
                        Utils.getString(R.string.ppost_name), mAppVersionEntity.getMessage(), null);
                authDialog.setConfirmButton(Utils.getString(
                        R.string.ok));
                authDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoGooglePlay(false);
                    }
                });
                authDialog.setCancelable(false);
                authDialog.setCanceledOnTouchOutside(false);
                authDialog.show();
            }
        }
    }

    public boolean isShowed() {
        return dialogIsShowed;
    }

    public void gotoGooglePlay(boolean isReview) {
        // Tries the Play Store app's market scheme first and falls back to the web page when no
        // Activity can handle that scheme.
        final String localAppPackageName = mAct.getPackageName();
        try {
            mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + localAppPackageName)));
        } catch (ActivityNotFoundException anfe) {
            mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                    ".com/store/apps/details?id=" + localAppPackageName)));
        } finally {
            // Placed in finally, so the reviewed report is sent after whichever store route was
            // taken.
            if (isReview) executeReviewed();
        }
    }

    public void executeReviewed() {
        // Besides reviewed=true, the packet copies the current GST, invoice, business structure,
        // company and tracking values from the cached user info, so the request carries the user's
        // existing values for those fields.
        OutPacketEntity2_2 packet = new OutPacketEntity2_2();
        packet.setReviewed(true);
        packet.setRegisteredGst(User.getInstance().getUserInfo().isRegisteredGst());
        packet.setInvoiceAgreed(User.getInstance().getUserInfo().isInvoiceAgreed());
        packet.setBusinessStructure(User.getInstance().getUserInfo().getBusinessStructure());
        packet.setCompany(User.getInstance().getUserInfo().isCompany());
        packet.setAllowTracking(User.getInstance().getUserInfo().isAllowTracking());
        CommonCMDTask<InPacketEntity2_2> commonCMDTask = new CommonCMDTask<InPacketEntity2_2>(mAct, CMDType.CMD_2_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> responseEntity) {
                super.onLogicSuccess(responseEntity);
                InPacketEntity2_2 reply = responseEntity.getResult();
                UserInfo us = User.getInstance().getUserInfo();
                // Only the reviewed flag from the reply is written back, and setUserInfo then
                // stores the updated object.
                us.setIsReviewed(reply.isReviewed());
                User.getInstance().setUserInfo(us);
            }
        };
        commonCMDTask.execute(packet);
    }
}
