/*
 * Shows the finished stage of a delivery job: the recipient's signature, the sender's review, a
 * confirm button wired to a confirmation dialog and, for senders outside review mode, a hint
 * overlay and dispute row. initViews builds the layout once, from mJobDetail, mIsRecipient and the
 * static isReview and isCancel flags, so all of them must be set before the view is created.
 * Confirming sends command 2_8_4 for the job id held by DataManager, and on success a COMPLETE
 * job-status event is posted. The fragment is an EventBus subscriber from view creation until
 * onDestroy.
 */
package au.com.ixtenex.module.jobs.state;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_4;
import au.com.ixtenex.model.inpacket.InPacketEntity5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_1;
import au.com.ixtenex.model.view.DisputePushEntity;
import au.com.ixtenex.module.jobs.ConfirmSignatureActivity;
import au.com.ixtenex.module.jobs.RateActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.BaseItemView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

/**
 * 完成状态Fragment
 */
public class CompleteSenderFragment extends JobStateBaseFragment {

    /**
     * Set through setIsRecipient before the view is created, because initViews reads it only once.
     * It is not kept in the arguments bundle, so a recreated fragment starts with false.
     */
    boolean mIsRecipient = false;
    private Button confirm;
    private View confirmHintView;
    private BaseItemView signatureView, rateView;
    private ImageView disputeBtn, isDisputeTip;
    private TextView blankView;
    private LinearLayout disputeFinishLayout;

    /**
     * Static, so a value set anywhere applies to every instance built afterwards until it is
     * changed. initViews reads this flag and isCancel when it builds the view.
     */
    public static boolean isReview = false;
    public static boolean isCancel = false;

    private CallBack mCallBack;
    private String imagePath;

    /**
     * Keeps the image path in the arguments bundle rather than in a field, because Android
     * restores arguments when it recreates a fragment. onCreate reads the path back into
     * imagePath.
     */
    public static CompleteSenderFragment newInstance(String imagePath) {

        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        CompleteSenderFragment fragment = new CompleteSenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as for a fragment made with the plain constructor, imagePath stays
        // null and the signature screen receives null.
        Bundle arument = getArguments();
        if (arument != null) {
            imagePath = arument.getString("imagePath");
        }
    }

    public void setIsRecipient(boolean isRecipient) {
        mIsRecipient = isRecipient;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates its own layout and does not call the base onCreateView, so the base class's tip
        // and content frames and its empty view are not created here.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_complete_sender, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(ViewGroup rootView) {
        // The guard is needed because initViews runs on every onCreateView, which can happen again
        // for the same instance after its view is torn down. greenrobot EventBus throws when one
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        signatureView = ViewUtils.getView(rootView, R.id.signatureView);
        rateView = ViewUtils.getView(rootView, R.id.rateView);
        disputeFinishLayout = ViewUtils.getView(rootView, R.id.dispute_finish_layout);
        disputeBtn = ViewUtils.getView(rootView, R.id.dispute_btn);
        isDisputeTip = ViewUtils.getView(rootView, R.id.is_dispute_tip);
        confirm = ViewUtils.getView(rootView, R.id.confirm);
        confirmHintView = ViewUtils.getView(rootView, R.id.confirmHintView);
        blankView = ViewUtils.getView(rootView, R.id.blank_view);

        signatureView.setTitleText("Signature");
        rateView.setTitleText(R.string.review);

        // Recipients never see the hint overlay or the dispute/finish row. For senders both depend
        // on isReview; for example, isReview false makes both VISIBLE.
        if (mIsRecipient) {
            confirmHintView.setVisibility(View.GONE);
            disputeFinishLayout.setVisibility(View.GONE);

        } else {
            confirmHintView.setVisibility(isReview ? View.GONE : View.VISIBLE);
            disputeFinishLayout.setVisibility(isReview ? View.GONE : View.VISIBLE);

        }

        // The review row has three cases. An existing sender review (id above 0) is shown
        // read-only with its rating text. Otherwise a cancelled job hides the row and puts the
        // cancelled message on the blank overlay. In any other case the row shows only in review
        // mode, with its accessory visible.
        if (mJobDetail != null && mJobDetail.getSenderReviewId() > 0) {//sender review


            rateView.setVisibility(View.VISIBLE);
            rateView.setAccessoryVisibility(View.GONE);
            if (mJobDetail.getRate() != null && !"".equals(mJobDetail.getRate())) {
                rateView.setDescriptionTextWithGray(getRateStr());
            }
        } else if (isCancel) {
            rateView.setVisibility(View.GONE);
            blankView.setText(getString(R.string.job_cancelled));
        } else {
            rateView.setVisibility(isReview ? View.VISIBLE : View.GONE);
            rateView.setAccessoryVisibility(View.VISIBLE);
        }


        // Reads mJobDetail without a null check, so a tap needs the job detail to be set. The
        // signature screen receives the fragment's imagePath and the job's signature copy.
        signatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("ConfirmSignatureActivity_URL_KEY", imagePath);
                data.putString("SignatureName", mJobDetail.getSignatureCopy());
                jumpTo(ConfirmSignatureActivity.class, data);
            }
        });

        // Swallow touches so the overlay blocks the views beneath it
        blankView.setFocusable(true);
        blankView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Consumes every touch, as the blank overlay does. While it is visible for senders outside
        // review mode, taps cannot reach the views beneath it.
        confirmHintView.setFocusable(true);
        confirmHintView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });

        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing review opens its result by review id. Without a review, only a
                // sender can start one, for the job id held by DataManager; a recipient's tap does
                // nothing.
                if (mJobDetail != null && mJobDetail.getSenderReviewId() > 0) {
                    RateActivity.openResult(mContext, mJobDetail.getSenderReviewId());
                } else {
                    if (!mIsRecipient) {
                        int job_id = DataManager.getInstance().getJobId();
                        RateActivity.open(mContext, job_id);
                    }
                }
            }
        });


        disputeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                L.e(DEBUG_TAG, "start a dispute on picking up fragment");
            }
        });

        // Starts with confirmation enabled. Passing true later removes the listener and switches
        // the button to the bg_dispute_next colour.
        setConfirmClick(false);

        // Signature
        if (mJobDetail != null && StringUtils.isNotBlank(mJobDetail.getSignature())) {
            signatureView.setContentLayoutGravity(Gravity.RIGHT);

            // LinearLayout
            LinearLayout mLinearLayout = new LinearLayout(mContext);
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayout.setPadding(0, 0, Utils.dipToPixels(mContext, 10), 0);

            // ImageView
            ImageView headImg = createImageView();

            ImageUrlUtil.asyncLoadImage(mJobDetail.getSignature(), headImg, R.drawable.background_rect_alpha);
            mLinearLayout.addView(headImg);
            signatureView.addContentView(mLinearLayout);

            signatureView.setAccessoryVisibility(View.GONE);
            signatureView.setVisibility(View.VISIBLE);
        } else {
            signatureView.setVisibility(View.GONE);
        }

    }

    /**
     * The width wraps its content and the height is fixed at 40dp. CENTER_INSIDE scales a larger
     * picture down to fit without cropping, and item_icon is set as the initial picture.
     */
    private ImageView createImageView() {
        ImageView headImg = new ImageView(mContext);
        headImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dipToPixels(mContext, 40)));
        headImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        headImg.setImageResource(R.drawable.item_icon);
        return headImg;
    }

    /**
     * true disables confirmation by clearing the listener and recolouring the button. false
     * installs a listener that asks for agreement in a dialog and sends 2_8_4 when the positive
     * button is pressed. Calling it with false again only replaces the listener.
     */
    public void setConfirmClick(boolean isClicked) {
        if (isClicked) {
            confirm.setOnClickListener(null);
            confirm.setBackgroundColor(getResources().getColor(R.color.bg_dispute_next));
        } else {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createCommonDialog(mContext, Utils.getString(R.string.confirm), Utils.getString(R.string.has_been_delivered), Utils.getString(R.string.yes), Utils.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The job id comes from DataManager's current job, not from
                            // mJobDetail.
                            int job_id = DataManager.getInstance().getJobId();
                            executeConfirmDeliverBySenderCMD_2_8_4(job_id);
                        }
                    }, null).show();
                }
            });
        }
    }

    public void showDisputeDialog() {
        DialogUtils.createCommonDialog(mContext, getString(R.string.dispute), getString(R.string.start_dispute), getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startJobDispute();
            }
        }, null).show();
    }


    public String getRateStr() {
        // Maps the rate code: "2" gives Good, "1" Neutral and "0" Bad. Any other value, including
        // null, gives an empty string. mJobDetail must be set.
        return "2".equals(mJobDetail.getRate()) ? "Good" : "1".equals(mJobDetail.getRate()) ? "Neutral" : "0".equals(mJobDetail.getRate()) ? "Bad" : "";
    }


    public void startJobDispute() {

        // The request carries only mJobDetail's id, so the job detail must be set before a dispute
        // starts.
        OutPacketEntity5_1 outPacketEntity = new OutPacketEntity5_1(mJobDetail.getId());

        new CommonCMDTask<InPacketEntity5_1>(getActivity(), CMDType.CMD_5_1) {
            @Override
            public void onLogicSuccess(
                    InPacketCommonEntity<InPacketEntity5_1> basePacket) {
                super.onLogicSuccess(basePacket);
                InPacketEntity5_1 entity = basePacket.getResult();
            }

        }.execute(outPacketEntity);
    }

    private void executeConfirmDeliverBySenderCMD_2_8_4(final int id) {

        OutPacketEntity2_8_4 entity = new OutPacketEntity2_8_4(id);

        new CommonCMDTask<InPacketEntity2_8_4>(mContext, CMDType.CMD_2_8_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_4> basePacket) {
                InPacketEntity2_8_4 packet = basePacket.getResult();
                L.d(DEBUG_TAG, "executeConfirmDeliverBySenderCMD_2_8_4", packet);

                // The rating screen opens only when a callback has been registered through
                // setCallBack. The status event below is posted in either case.
                if (mCallBack != null) {
                    int job_id = DataManager.getInstance().getJobId();
                    RateActivity.open(mContext, job_id);
                }

                // Tells EventBus listeners that job id has moved to COMPLETE.
                EventBusUtils.sendJobNextPush(id, JobStatusView.JobViewStatus.COMPLETE);
            }

        }.execute(entity);

    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews. Unregistering in onDestroy rather than on view
        // teardown keeps the subscription across view rebuilds, which is why initViews checks
        // isRegistered first.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(DisputePushEntity event){

    }

    public interface CallBack {



        void onConfirmDeliverBySender(InPacketEntity2_8_4 packet);
    }

}
