/*
 * A fragment that shows the runner side of bidding on a job. It loads the bids for the current
 * job, checks whether the logged-in user already has one, and switches between the apply and take
 * buttons or a cancel-bid button to match. Applying passes an ID-verification prompt and then a
 * bond check before the bid view opens; taking needs a trusted user. Before anything is sent, the
 * bid view's confirm button checks location service, location permissions and notifications.
 * Server commands run through CommonCMDTask; success passes results to the CallBack or reloads the
 * list, and datalist holds the last loaded bids for the cancel button.
 */
package au.com.ixtenex.module.jobs.state;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.BidRunnerJobSwipeAdatper;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.BidsDataManager;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_5;
import au.com.ixtenex.model.inpacket.base.Avatar;
import au.com.ixtenex.model.inpacket.base.Review;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_1_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_5;
import au.com.ixtenex.model.view.BidItemViewEntity;
import au.com.ixtenex.module.account.EvaluationActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.SystemUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.map.LocationHelper;
import au.com.ixtenex.view.BidJobView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.JobDetailBidJobView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Implements the swipe adapter's operations, so that deleting or tapping a bid row reuses the same
 * cancel dialog and profile screen as the buttons.
 */
public class BiddingRunnerFragment extends StateBaseFragment implements BidRunnerJobSwipeAdatper.SwipeJobOperation {

    private Button confirm;

    private TextView applyStatusTv;

    /**
     * Fetched once from the singleton; every bid-list load goes through it.
     */
    private BidsDataManager mBidsDataManager = BidsDataManager.getInstance();
    /**
     * May be null until setCallBack is called, and every use checks it first, so results that
     * arrive before then are not reported.
     */
    private CallBack mCallBack;
    /**
     * A new bid view is built on each showBidJobView call, and the success handlers dismiss
     * whichever instance is current.
     */
    private JobDetailBidJobView bidJobView;
    private Button takeBtn;
    private View operationView;
    private BidJobView bidView;
    /**
     * Read again from DataManager on every load, not from mJobDetail.
     */
    private int jobId;
    private TextView fixedPriceTv;
    private View fixedPriceView;
    private Button cancelBidBtn;
    /**
     * Replaced in full by each load result. The cancel-bid button searches it for the user's own
     * bid, so before the first load a click finds nothing and does nothing.
     */
    private final ArrayList<BidItemViewEntity> datalist = new ArrayList<BidItemViewEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_bidding_runner, container,false);
        initViews(view);
        return view;
    }

    /**
     * All view lookups must come before initBiddingView, because that method attaches listeners to
     * these fields.
     */
    private void initViews(View view) {
        fixedPriceView = ViewUtils.getView(view,R.id.fixedPriceView);
        applyStatusTv = ViewUtils.getView(view,R.id.apply_status_tv);
        fixedPriceTv = ViewUtils.getView(view,R.id.job_allocate_torunner_tv);
        operationView = ViewUtils.getView(view,R.id.operationView);
        confirm = ViewUtils.getView(view,R.id.confirm);
        takeBtn = ViewUtils.getView(view, R.id.takeBtn);
        cancelBidBtn = ViewUtils.getView(view, R.id.cancel_bid_btn);

        // Runs before any data has loaded, so mJobDetail may still be null and the label then
        // reads "Take (0)".
        showTrustCapPriceTake();
        fixedPriceTv.setVisibility(View.GONE);
        this.initBiddingView();
    }
    /**
     * Sets the normal background only when user info exists and is trusted, and gray otherwise.
     * The label carries the job's take limit; for example, a limit of 3 gives "Take (3)". It runs
     * again after each load in which the user has not applied.
     */
    void showTrustCapPriceTake(){
        if(User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isTrusted()){
            takeBtn.setBackgroundResource(R.drawable.background_button);
        }else{
            takeBtn.setBackgroundResource(R.drawable.background_button_gray);
        }
        takeBtn.setText(String.format("Take (%d)", mJobDetail==null?0:mJobDetail.getTakeLimit()));
    }
    public void initBiddingView(){
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVerificationID();
            }
        });
        takeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is logged out, has no user info or is not trusted gets the
                // explanation dialog, so only trusted users reach the bid view in take mode.
                if(!User.hasLogin() || User.getInstance().getUserInfo() == null || !User.getInstance().getUserInfo().isTrusted()){
                    unTakeKnowledgeDialog();
                    return;
                }
                showBidJobView(true);
            }
        });
        // Setting a click listener makes this view clickable, so it consumes taps instead of
        // letting them reach views beneath it.
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cancelBidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the first bid whose runner id equals the logged-in user's id. If none
                // matches, or user info is null, the click opens no dialog.
                Iterator<BidItemViewEntity> iter = datalist.iterator();
                InPacketEntity2_7_2 inPacketEntity2_7_2 = null;
                while (iter.hasNext()){
                    BidItemViewEntity bidItem = iter.next();
                    InPacketEntity2_7_2 entity2_7_2 = (InPacketEntity2_7_2) bidItem.getObj();
                    if(entity2_7_2 != null && entity2_7_2.getRunner() != null && User.getInstance().getUserInfo() != null
                            && entity2_7_2.getRunner().getId() == User.getInstance().getUserInfo().getId()){
                        inPacketEntity2_7_2 = entity2_7_2;
                        break;
                    }
                }
                if(inPacketEntity2_7_2 != null) {
                    showCancelBidJobDialog(inPacketEntity2_7_2);
                }
            }
        });

        // Logged-out users see a tip and no apply button, and no load happens. The listeners above
        // are still attached.
        if(!User.hasLogin()){
            confirm.setVisibility(View.GONE);
            applyStatusTv.setText(R.string.list_empty_tip_see_bid);
            return;
        }
        applyStatusTv.setText(R.string.read_details_before_apply);
        this.loadData();
    }
    /**
     * Button index 1 opens the knowledge-base address in a viewing activity; index 0 only
     * dismisses the dialog.
     */
    void unTakeKnowledgeDialog(){
        final CommonVerticalDialogView commonVerticalDialogView = new CommonVerticalDialogView(mContext, getString(R.string.take_job_not_trust_title), getString(R.string.take_job_not_trust_msg),
                new String[]{getString(R.string.cancel), getString(R.string.view_the_knowledge_base)});
        commonVerticalDialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                commonVerticalDialogView.dismiss();
                if(index == 1){
                    Uri uri = Uri.parse(UrlConstant.TAKEKNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }
        });
        commonVerticalDialogView.show();
    }
    /**
     * A license that was never uploaded or failed approval triggers an upload prompt. "Upload"
     * opens VerificationActivity without bidding, while "later" continues to bidding. Null user
     * info skips the prompt entirely.
     */
    void checkVerificationID(){
        if(User.getInstance().getUserInfo() != null && (User.getInstance().getUserInfo().getLicenseStatus() == UserInfo.LicenseStatus.Un_Upload || User.getInstance().getUserInfo().getLicenseStatus() == UserInfo.LicenseStatus.Upload_Approved_Failed)){

            DialogUtils.createCommonDialog(mContext, getString(R.string.id_verification_title), getString(R.string.id_verification_msg), getString(R.string.upload_it_now), getString(R.string.do_it_later),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            jumpTo(VerificationActivity.class);
                        }
                    },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            biddingClickListener();
                        }
                    }
            ).show();
        }else{
            biddingClickListener();
        }
    }
    /**
     * A job with a bond amount above zero first shows the bond hint; on OK the user's bond balance
     * is compared with it. For example, a bond of 50 with a balance of 30 shows the recharge
     * dialog, whose OK opens the bond deposit web page, while a balance of exactly 50 opens the
     * bid view because the test is strictly "less than".
     */
    void biddingClickListener(){
        if(mJobDetail != null && mJobDetail.getPInsure() > 0){
            DialogInterface.OnClickListener insufficientBondRechargeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mContext.jumpToWebViewWithType(UrlType.BondDeposit,true);
                }
            };
            DialogInterface.OnClickListener jobBiddingConfirmListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // True here means the balance is below the required bond.
                    boolean isHasBond = User.getInstance().getUserInfo().getBondBalance() < mJobDetail.getPInsure() ? true : false;
                    if (isHasBond) {
                        DialogUtils.createCommonDialog(mContext, getString(R.string.insufficient_bond), getString(R.string.insufficient_bond_hint), getString(R.string.ok), getString(R.string.cancel),
                                insufficientBondRechargeListener, null).show();
                    } else {
                        showBidJobView(false);
                    }
                }
            };
            // The same formatted bond amount fills three placeholders in the hint string.
            DialogUtils.createCommonDialog(mContext, getString(R.string.security_job), getString(R.string.security_job_hint,Utils.formatBalance(mJobDetail.getPInsure()),Utils.formatBalance(mJobDetail.getPInsure()),Utils.formatBalance(mJobDetail.getPInsure())),
                    getString(R.string.ok), getString(R.string.cancel), jobBiddingConfirmListener, null).show();
        }else{
            showBidJobView(false);
        }
    }
    /**
     * Records whether the bid view was opened for take or for bid, so a later permission result
     * resumes the matching command.
     */
    private boolean lastOperationIsTake;
    /**
     * Scales an amount by the user's pay rate, for example 100 at a rate of 0.8 gives 80. User
     * info must be present.
     */
    public double getRateMoney(double baseMoney){
        return baseMoney * User.getInstance().getUserInfo().getPayRate();
    }
    /**
     * The confirm handler checks in this order: location service, then location permissions, then
     * notifications, and only then sends. Each failed check returns without sending, so the user
     * must confirm again or a permission result must resume the command.
     */
    private void showBidJobView(final boolean isTake) {
        lastOperationIsTake = isTake;
        bidJobView = new JobDetailBidJobView(getActivity(), mJobDetail);

        bidJobView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isOpenGPS(mContext)) {
                    showPremissionDialog(true);
                    return;
                }
                // From Android 10 onward, background location is also required. Along with the
                // request, a dialog explains the need to allow location access at all times.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        LocationHelper.getInstance().requestPermissionsForOperation(getActivity());
                        Utils.showPermissionNeverAskDilalog(getActivity(), getActivity().getResources().getString(R.string.enable_location_access_title),
                                StringUtils.formatAppName(getActivity().getResources().getString(R.string.enable_job_location_always_allow_msg)));
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        LocationHelper.getInstance().requestPermissionsForOperation(getActivity());
                        return;
                    }
                }
                if (!SystemUtils.isNotificationEnabled(mContext)) {
                    showPremissionDialog(false);
                    return;
                }
                // Every check has passed, and the mode fixed when the view opened picks the
                // command.
                if (isTake) {
                    takeJob();
                } else {
                    bidingJob();
                }
            }
        });
        bidJobView.show();
    }
    /**
     * A true argument hands off to the shared location-service prompt and returns. Otherwise a
     * notification-settings dialog opens, whose "yes" launches the system settings.
     */
    void showPremissionDialog(boolean isService){
        if(isService) {
            Utils.showNotSetLocationServer(getActivity());
            return;
        }
        final boolean isLocation = isService;
        String title = mContext.getString(R.string.notification_setting_title);
        String msg = mContext.getString(R.string.notification_setting_msg);
        msg = StringUtils.formatAppName(msg);
        DialogUtils.createCommonDialog(mContext, title,
                msg,
                 getString(R.string.yes),
                 getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        if(isLocation) {
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // If no activity handles the location settings screen, the same intent
                            // falls back to general settings.
                            try {
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                mContext.startActivity(intent);
                            }
                        }else {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }
                }, null).show();
    }
    /**
     * Only the request code is examined, not the grant results. The location request code alone
     * resumes the last take or bid, and other codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode) {
        switch (requestCode){
            case LocationHelper.REQUEST_LOCATION_PERMISSION_CODE:
                if(lastOperationIsTake){
                    takeJob();
                }else{
                    bidingJob();
                }
                break;
        }
    }
    /**
     * Sends the current job's id with the price read from the open bid view and an empty remark.
     * showBidJobView must have run first so that bidJobView exists.
     */
    public void bidingJob(){
        this.executeCMD_2_7_1(mJobDetail.getId(), bidJobView.getPrice(),"");
    }
    /**
     * On success the bid view closes and the server's result goes to the callback.
     */
    private void executeCMD_2_7_1(int oid, double price, String remark) {
        OutPacketEntity2_7_1 outPacketEntity = new OutPacketEntity2_7_1(oid, price, remark,true);
        CommonCMDTask m = new CommonCMDTask<InPacketEntity2_7_1>(getActivity(),
                CMDType.CMD_2_7_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_1> inpacket) {
                bidJobView.dismiss();
                if (mCallBack != null) {
                    mCallBack.onBiddedJob(inpacket.getResult());
                }
            }
        };
        m.execute(outPacketEntity);
    }

    /**
     * Uses only the job id; no price is read for a take.
     */
    void takeJob(){
        this.executeCMD_2_7_1_1(mJobDetail.getId());
    }
    /**
     * On success the view closes, the callback receives the result, and three event-bus notices
     * tell other screens that the job was taken and that the current and route jobs changed. All
     * of this runs only when a callback is set.
     */
    private void executeCMD_2_7_1_1(int oid) {
        OutPacketEntity2_7_1_1 outPacketEntity = new OutPacketEntity2_7_1_1(oid);
        CommonCMDTask m = new CommonCMDTask<InPacketEntity2_7_1_1>(getActivity(),
                CMDType.CMD_2_7_1_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_1_1> inpacket) {
                if (mCallBack != null) {
                    bidJobView.dismiss();
                    mCallBack.onBiddedJob(inpacket.getResult());
                    EventBusUtils.sendTakeJobToBrowse(mJobDetail.getId());
                    EventBusUtils.sendCurrentJobChange();
                    EventBusUtils.sendRouteJobChanged();
                }
            }
        };
        m.execute(outPacketEntity);
    }
    /**
     * Loads bids for DataManager's job id. The result replaces datalist, decides whether the user
     * has applied, sets the buttons and reports the count.
     */
    private void loadData(){
        if(!User.hasLogin()) return;
        jobId = DataManager.getInstance().getJobId();
        mBidsDataManager.executeListData(mContext, jobId,
                new BidsDataManager.ResultListCallBack() {

                    @Override
                    public void onResultCallBack(boolean executeState,
                                                 ArrayList<BidItemViewEntity> result) {
                        datalist.clear();
                        datalist.addAll(result);
                        boolean hasApplyed = false;
                        // Uses the same runner-id match as the cancel-bid button, so both agree on
                        // which bid is the user's.
                        for(BidItemViewEntity itemViewEntity : result){
                            InPacketEntity2_7_2 inPacketEntity2_7_2 = (InPacketEntity2_7_2) itemViewEntity.getObj();
                            if(inPacketEntity2_7_2 != null && inPacketEntity2_7_2.getRunner() != null && User.getInstance().getUserInfo() != null
                                    && inPacketEntity2_7_2.getRunner().getId() == User.getInstance().getUserInfo().getId()){
                                hasApplyed = true;
                                break;
                            }
                        }
                        // Having applied hides apply and take and shows cancel. Not having applied
                        // shows apply, hides cancel and refreshes the take button, but does not
                        // set the take button's visibility; after cancelling a bid,
                        // executeCMD_2_7_5 shows it again.
                        if(hasApplyed){
                            confirm.setVisibility(View.GONE);

                            takeBtn.setVisibility(View.GONE);

                            cancelBidBtn.setVisibility(View.VISIBLE);

                            applyStatusTv.setText(mContext.getString(R.string.applyed_this_job));
                        }else{
                            cancelBidBtn.setVisibility(View.GONE);

                            confirm.setVisibility(View.VISIBLE);

                            applyStatusTv.setText(mContext.getString(R.string.read_details_before_apply));
                            showTrustCapPriceTake();
                        }
                        // Reports the size of the result, for example 4 bids gives
                        // onGetBidedNum(4). executeState is not consulted.
                        if (mCallBack != null) {
                            mCallBack.onGetBidedNum(result.size());
                        }
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the runner's fields from the bid into a fresh UserInfo and Review for
     * EvaluationActivity. The runner's avatar and review must be non-null. The role flag is added
     * only when the runner is not the current user.
     */
    public void showProfileView(final InPacketEntity2_7_2 inpacket) {
        RoleInfo roleInfo = inpacket.getRunner();
        UserInfo userInfo = new UserInfo();
        Review review =  new Review();
        Avatar avatar = new Avatar();
        avatar.setThumbnail(roleInfo.getAvatar().getThumbnail());
        userInfo.setAvatar(avatar);
        userInfo.setSent(roleInfo.getSent());
        userInfo.setDelivered(roleInfo.getDelivered());
        userInfo.setFirstName(roleInfo.getFirstName());
        userInfo.setLastName(roleInfo.getLastName());
        userInfo.setDisplayName(roleInfo.getDisplayName());
        userInfo.setVerified(roleInfo.isVerified());
        userInfo.setSocial(roleInfo.getSocial());
        userInfo.setId(roleInfo.getId());
        userInfo.setRate(roleInfo.getRate());
        userInfo.setMobile(roleInfo.getMobile());
        userInfo.setEmail(roleInfo.getEmail());
        userInfo.setProfile(roleInfo.getProfile());
        userInfo.setTransportation(roleInfo.getTransportation());

        review.setPositive(roleInfo.getReview().getPositive());
        review.setNegative(roleInfo.getReview().getNegative());
        review.setNeutral(roleInfo.getReview().getNeutral());

        userInfo.setReview(review);

        Bundle data = new Bundle();
        // Extras travel under string keys, so renaming a key here must be matched wherever the
        // keys are read.
        data.putString("isAccount", "0");
        if(!User.isMe(roleInfo)) {
            data.putInt("EvaluationActivity_ROLEFLAG", 1);
        }
        data.putSerializable("EvaluationActivity_ACCOUNT_INFO_KEY", userInfo);
        jumpTo(EvaluationActivity.class, data);
    }
    /**
     * Cancels a bid by its id. On success the list reloads and apply and take become visible; the
     * reload's result sets the cancel button and status text.
     */
    private void executeCMD_2_7_5(int bidId) {
        OutPacketEntity2_7_5 outPacketEntity2_7_5 = new OutPacketEntity2_7_5(bidId);
        CommonCMDTask m = new CommonCMDTask<InPacketEntity2_7_5>(
                this, false, true, CMDType.CMD_2_7_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_5> inpacket) {
                loadData();
                confirm.setVisibility(View.VISIBLE);
                takeBtn.setVisibility(View.VISIBLE);
            }
        };
        m.execute(outPacketEntity2_7_5);
    }
    /**
     * The bid view is told whether the job has a nonzero price and starts with the existing bid's
     * price.
     */
    public void showEditBidView(final InPacketEntity2_7_2 inpacket) {
        final boolean hasPrice = 0 != mJobDetail.getPrice();
        bidView = new BidJobView(getActivity(), hasPrice);
        bidView.setPrice(inpacket.getPrice());
        bidView.setConfirmButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pStr = bidView.getPrice();
                // Empty or unreadable input returns silently, and the view stays open for
                // correction.
                if (pStr == null) {
                    return;
                }
                double price;
                try {
                    // For example, "12.5" parses to 12.5, while "abc" throws and the click is
                    // ignored.
                    price = NumberUtils.createDouble(pStr);
                } catch (NumberFormatException e) {
                    return;
                }

                // Sends the bid's own id, not the job id, together with the new price.
                executeCMD_2_7_4(inpacket.getId(), price, "");
            }
        });
        bidView.show();
    }

    /**
     * On success the list reloads and the edit view closes if one exists.
     */
    private void executeCMD_2_7_4(int oid, double price, String remark) {
        OutPacketEntity2_7_4 outPacketEntity = new OutPacketEntity2_7_4(oid, price, remark,true);
        CommonCMDTask m = new CommonCMDTask<InPacketEntity2_7_4>(this,
                CMDType.CMD_2_7_4) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_4> inpacket) {
                loadData();
                if (bidView != null) {
                    bidView.dismiss();
                }
            }
        };
        m.execute(outPacketEntity);
    }

    /**
     * Can be set after the view is created; results that arrive before then are not passed on.
     */
    public void setCallBack(final CallBack callBack){
        this.mCallBack = callBack;
    }
    @Override
    public void onDeleteRunner(InPacketEntity2_7_2 inpacket) {
        showCancelBidJobDialog(inpacket);
    }

    /**
     * Choosing "yes" sends the cancel command with this bid's id.
     */
    void showCancelBidJobDialog(final InPacketEntity2_7_2 inPacket){
        DialogUtils.createCommonDialog(mContext, getString(R.string.cancel_apply),
                getString(R.string.cancel_apply_tip),
                getString(R.string.yes),
                getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeCMD_2_7_5(inPacket.getId());
                    }
                }, null).show();
    }
    @Override
    public void onBidInfoClick(InPacketEntity2_7_2 inpacket) {
        showProfileView(inpacket);
    }


    /**
     * onBiddedJob receives the result of a successful bid or take, and onGetBidedNum receives the
     * bid count after each load.
     */
    public interface CallBack {
        void onBiddedJob(InPacketEntity2_7_1 result);
        void onGetBidedNum(int num);
    }
}
