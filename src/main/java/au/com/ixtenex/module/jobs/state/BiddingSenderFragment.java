/*
 * Shows the bids placed on a job and lets the user remove a bid or assign the job to one. loadData
 * asks BidsDataManager for the bid list of the job id held by DataManager, refills the shared
 * datalist and reports the count through CallBack. Each row gets an assign button and swipe
 * actions for delete and assign, unless mIsRecipient is set. Assigning goes through a confirmation
 * dialog and then a balance check: if the balance is too low, a purchase page opens first and
 * onActivityResult finishes the assignment; otherwise command 2.8.1 is sent at once. Deleting
 * sends command 2.7.5 and then reloads the list.
 */
package au.com.ixtenex.module.jobs.state;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.model.BidsDataManager;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_1;
import au.com.ixtenex.model.inpacket.base.Avatar;
import au.com.ixtenex.model.inpacket.base.Review;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_7_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_1;
import au.com.ixtenex.model.view.BidItemViewEntity;
import au.com.ixtenex.module.account.EvaluationActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.BidItemView;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.daimajia.swipe.SwipeLayout;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class BiddingSenderFragment extends StateBaseFragment {
    /**
     * Singleton that fetches the bid list for a job; loadData gives it the job id and receives the
     * entities back through a callback.
     */
    private BidsDataManager mBidsDataManager = BidsDataManager.getInstance();
    private ListView mListView;
    private View fixedPriceView;
    private TextView jobIsAssignTv;
    /**
     * current job id
     */
    private int jobId;
    /**
     * Created only in initBiddingListView; loadData's callback calls notifyDataSetChanged on it,
     * so initBiddingListView has to run before any list result arrives.
     */
    SwipeBidSenderJobAdater mBidSenderJobAdater;

    /**
     * Backing list shared with the adapter: loadData clears and refills this same instance, so the
     * adapter sees new rows without being replaced.
     */
    private final ArrayList<BidItemViewEntity> datalist = new ArrayList<>();

    private CallBack mCallBack;
    /**
     * Id of the bid chosen for assignment, kept across the purchase page round trip so
     * onActivityResult can finish the assignment with it.
     */
    private int selectedBidId;

    /**
     * Host notifications: onGetBidedNum receives the size of each loaded list, and onAssigned
     * receives the server response after a successful assignment.
     */
    public interface CallBack {
        void onGetBidedNum(int count);

        void onAssigned(InPacketEntity2_8_1 response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_bids_list, container, false);
        initViews(view);
        return view;
    }

    /**
     * When true, rows get no assign button and no swipe actions and keep the default colours; it
     * must be set before rows are drawn to take effect.
     */
    boolean mIsRecipient = false;

    public void setIsRecipient(boolean isRecipient) {
        mIsRecipient = isRecipient;
    }

    private void initViews(View view) {
        mListView = ViewUtils.getView(view, R.id.listview);
        fixedPriceView = ViewUtils.getView(view, R.id.fixedPriceView);
        jobIsAssignTv = ViewUtils.getView(view, R.id.job_is_assign_tv);
        // Runs on every view creation, so the fragment starts with the list hidden and the
        // assigned label visible.
        initFixedView();
    }

    /**
     * Builds the adapter chain and only then loads data, because the load callback needs
     * mBidSenderJobAdater to exist.
     */
    public void initBiddingListView() {
        EmptyView.bindListView(mListView, R.string.list_empty_tip_no_bids);
        mBidSenderJobAdater = new SwipeBidSenderJobAdater(getActivity(), datalist);
        // Wrapped for the animation library, but animation is switched off and the duration is 1
        // ms, so rows appear without a visible fade.
        AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(mBidSenderJobAdater);
        adapter.setAbsListView(mListView);
        adapter.setShouldAnimate(false);
        adapter.setAnimationDurationMillis(1);
        adapter.setShouldAnimateNotVisible();
        mListView.setAdapter(adapter);
        loadData();
    }

    /**
     * hides the bid list and shows the job-assigned label instead
     */
    public void initFixedView() {
        // The empty listener makes the fixed-price view clickable, so it consumes taps that would
        // otherwise reach views beneath it.
        fixedPriceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mListView.setVisibility(View.GONE);
        jobIsAssignTv.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        // Nothing is requested for a logged-out user, so the list and the reported count stay as
        // they were.
        if (!User.hasLogin()) {
            return;
        }
        // Job id is read from the shared DataManager on each load, not from mJobDetail.
        jobId = DataManager.getInstance().getJobId();
        mBidsDataManager.executeListData(mContext, jobId,
                new BidsDataManager.ResultListCallBack() {

                    @Override
                    public void onResultCallBack(boolean flag, ArrayList<BidItemViewEntity> arrlist) {
                        // Contents are replaced rather than appended, so a reload after a deletion
                        // shows the list exactly as it comes back.
                        datalist.clear();
                        datalist.addAll(arrlist);
                        mBidSenderJobAdater.notifyDataSetChanged();
                        // The reported count is the number of loaded bids; for example, 3 entities
                        // give onGetBidedNum(3).
                        if (mCallBack != null)
                            mCallBack.onGetBidedNum(arrlist.size());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so an assignment begun through the purchase
        // page goes no further unless the page returns RESULT_OK.
        if (mContext.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1138:
                // Uses selectedBidId, which assignJobIfNeed stored before opening the web page.
                // This case must only be reached after that call.
                executeCMD_2_8_1(mJobDetail.getId(), selectedBidId);
                break;
            default:
                break;
        }
    }


    /**
     * Assigns the job to a bid through command 2.8.1. The parameter shadows the jobId field and is
     * final so the success handler can use it in the event-bus posts.
     */
    private void executeCMD_2_8_1(final int jobId, int bidId) {
        OutPacketEntity2_8_1 outPacketEntity = new OutPacketEntity2_8_1(jobId, bidId);
        new CommonCMDTask<InPacketEntity2_8_1>(mContext, CMDType.CMD_2_8_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_1> ipce) {
                InPacketEntity2_8_1 item = ipce.getResult();
                L.d("", "response", item);
                // On success, posts a status change to PICKING_UP and a take-to-browse event for
                // the same job, sets JobDetailNewActivity's static hasAssign flag, and then
                // notifies the host.
                EventBusUtils.sendJobNextPush(jobId, JobStatusView.JobViewStatus.PICKING_UP);
                EventBusUtils.sendTakeJobToBrowse(jobId);
                JobDetailNewActivity.hasAssign = true;
                if (mCallBack != null)
                    mCallBack.onAssigned(item);
            }

        }.execute(new OutPacketBaseEntity[]{outPacketEntity});


    }

    /**
     * Removes a bid through command 2.7.5; on success the whole list is reloaded, which also
     * reports the new count through onGetBidedNum.
     */
    private void executeCMD_2_7_5(int bidId) {
        OutPacketEntity2_7_5 outPacketEntity = new OutPacketEntity2_7_5(bidId);
        new CommonCMDTask<InPacketEntity2_7_5>(this, CMDType.CMD_2_7_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_7_5> ipce) {
                loadData();
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity});


    }


    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }


    /**
     * bidded list adapter
     *
     */
    class SwipeBidSenderJobAdater extends SCBaseSwipeAdapter<BidItemView, BidItemViewEntity> {

        public SwipeBidSenderJobAdater(Context context,
                                       List<BidItemViewEntity> datalist) {
            super(context, datalist);
        }

        @Override
        public View generateView(int position, ViewGroup arg1) {
            // Inflated without a parent, so layout params on the root of the item layout are not
            // resolved against the list.
            return LayoutInflater.from(mContext).inflate(R.layout.view_swipe_bid_item, null);
        }

        @Override
        public void fillValues(final int position, View convertView) {
            final BidItemViewEntity entity = getItem(position);
            final BidItemView itemView = (BidItemView) convertView.findViewById(R.id.bid_job_item_view);
            // The payload may be null; in that case only the default colours and the verified mark
            // are set, and no text, price or listeners are applied.
            final InPacketEntity2_7_2 inPacket = (InPacketEntity2_7_2) entity.getObj();

            initSwipeView(position, convertView, entity);

            // Defaults are set first so that a reused row does not keep the colours of an earlier
            // bid.
            itemView.setBackgroundResource(R.color.c4);
            itemView.setAllTextColor(mContext.getResources().getColor(R.color.black));
            itemView.showVerified(entity.isVerified());

            if (inPacket != null) {
                itemView.setIcon(entity.getIconUrl());
                itemView.setTitle(entity.getTitle());
                itemView.setPrice(Utils.formatPMoneyBided(inPacket.getPrice()));
                itemView.setAllowTrackState(inPacket.isAllowTracking());
                // Runner rate is scaled by 100 for the progress display; for example, a rate of
                // 0.85 gives 85.0.
                itemView.setProgress(inPacket.getRunner().getRate() * 100.0);
                itemView.showSocial(inPacket.getRunner().getSocial());
                // The listener is attached even when the branch below hides the assign button.
                itemView.setAssignClickListener(
                        inSureAssign(entity, inPacket));

                // Checked in order: the recipient view keeps the default colours with no assign
                // button; an expired bid gets the expired background and no assign button;
                // otherwise the button shows and the current user's own bid is highlighted with
                // the main colour.
                if (mIsRecipient) {
                    itemView.setAssignShow(false);
                    itemView.setBackgroundResource(R.color.c4);
                    itemView.setAllTextColor(mContext.getResources().getColor(R.color.black));
                } else if (inPacket.isExpired()) {
                    itemView.setAssignShow(false);
                    itemView.setBackgroundResource(R.color.background_bid_item_expired);
                    itemView.setAllTextColor(mContext.getResources().getColor(R.color.c4));
                } else {

                    itemView.setAssignShow(true);
                    if (inPacket.getRunner().getId() == User.getInstance().getUserInfo().getId()) {
                        itemView.setBackgroundResource(R.color.main_color);
                        itemView.setAllTextColor(mContext.getResources().getColor(R.color.c4));
                    } else {
                        itemView.setBackgroundResource(R.color.c4);
                        itemView.setAllTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
            }

            if (inPacket != null) {
                // Note and expiry date both go to the item view, which decides whether the note is
                // shown.
                itemView.setIsShowNote(inPacket.getNote(), inPacket.getDateExpired());
                itemView.setIconListener(ShowProfileListener(entity, inPacket));
            }
        }

        /**
         * Wires the swipe panel's delete and assign buttons; for recipients both are hidden and it
         * returns before any listener is set.
         */
        void initSwipeView(final int position, View convertView, final BidItemViewEntity entity) {
            final InPacketEntity2_7_2 inPacket = (InPacketEntity2_7_2) entity.getObj();
            final SwipeLayout swipeLayout = ((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position)));
            LinearLayout deleteView = (LinearLayout) convertView.findViewById(R.id.bid_deleteView);
            LinearLayout assginView = (LinearLayout) convertView.findViewById(R.id.bid_assignView);

            if (mIsRecipient) {
                deleteView.setVisibility(View.GONE);
                assginView.setVisibility(View.GONE);
                return;
            }
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the panel before showing the dialog, so the row is not left open
                    // behind it or when the list reloads.
                    swipeLayout.close();
                    DialogUtils.createCommonDialog(mContext, getString(R.string.eliminate),
                            getString(R.string.eliminate_msg), getString(R.string.ok),
                            getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    executeCMD_2_7_5(inPacket.getId());// delete the bids
                                }
                            }, null).show();
                }
            });
            assginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeLayout.close();
                    // Reuses the same confirmation flow as the row's assign button, so swiping to
                    // assign and tapping assign behave the same.
                    inSureAssign(entity, inPacket).onClick(view);

                }
            });
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.bid_job_item_swipe;
        }

        /**
         * Returns a listener that asks for confirmation; only the positive button goes on to
         * assignJobIfNeed, and the negative one just cancels the dialog.
         */
        private View.OnClickListener inSureAssign(final BidItemViewEntity entity, final InPacketEntity2_7_2 inPacket) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtils.createCommonDialog(getActivity(), Utils.getString(R.string.assign_job),
                            Utils.getString(R.string.assign_job_msg, entity.getTitle()), Utils.getString(R.string.yes),
                            Utils.getString(R.string.no), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-reads the payload from the entity at click time instead of using
                            // the captured inPacket.
                            InPacketEntity2_7_2 entity2_7_2 = (InPacketEntity2_7_2) entity.getObj();
                            assignJobIfNeed(entity2_7_2);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
                }
            };
        }

        /**
         * Opens the runner's profile: copies the RoleInfo fields into a new UserInfo, with fresh
         * Avatar and Review objects holding the thumbnail and the three review counts, then passes
         * it to EvaluationActivity in a bundle.
         */
        private View.OnClickListener ShowProfileListener(final BidItemViewEntity entity, final InPacketEntity2_7_2 inPacket) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProfileView();
                }

                public void showProfileView() {
                    RoleInfo rinfo = inPacket.getRunner();
                    UserInfo info = new UserInfo();
                    Review review = new Review();
                    Avatar avatar = new Avatar();
                    avatar.setThumbnail(rinfo.getAvatar().getThumbnail());
                    info.setAvatar(avatar);
                    info.setSent(rinfo.getSent());
                    info.setDelivered(rinfo.getDelivered());
                    info.setFirstName(rinfo.getFirstName());
                    info.setLastName(rinfo.getLastName());
                    info.setDisplayName(rinfo.getDisplayName());
                    info.setVerified(rinfo.isVerified());
                    info.setSocial(rinfo.getSocial());
                    info.setId(rinfo.getId());
                    info.setRate(rinfo.getRate());
                    info.setMobile(rinfo.getMobile());
                    info.setBondBalance(rinfo.getBondBalance());
                    info.setEmail(rinfo.getEmail());
                    info.setProfile(rinfo.getProfile());
                    info.setTransportation(rinfo.getTransportation());
                    review.setPositive(rinfo.getReview().getPositive());
                    review.setNegative(rinfo.getReview().getNegative());
                    review.setNeutral(rinfo.getReview().getNeutral());
                    info.setReview(review);

                    Bundle bundle = new Bundle();
                    // isAccount is always "0" here; the role flag 1 is added only when the runner
                    // is not the current user.
                    bundle.putString("isAccount", "0");
                    if (!User.isMe(rinfo)) {
                        bundle.putInt("EvaluationActivity_ROLEFLAG", 1);
                    }
                    bundle.putSerializable("EvaluationActivity_ACCOUNT_INFO_KEY", info);
                    jumpTo(EvaluationActivity.class, bundle);
                }
            };
        }


        /**
         * Stores the bid id first, since both branches rely on it. If the balance is below the bid
         * price, for example balance 20 and price 35, the purchase page opens with "35" and
         * assignment waits for onActivityResult. Otherwise, for example balance 50, command 2.8.1
         * is sent at once; an equal balance and price count as enough.
         */
        private void assignJobIfNeed(InPacketEntity2_7_2 inPacket) {
            selectedBidId = inPacket.getId();
            if (User.getInstance().getUserInfo().getBalance() < inPacket.getPrice()) {
                BiddingSenderFragment.this.mContext.jumpToWebViewWithType(BiddingSenderFragment.this,
                        UrlType.PurchaseUrlWithMoney, true, inPacket.getPrice() + "", false);
            } else {
                executeCMD_2_8_1(mJobDetail.getId(), selectedBidId);
            }
        }

    }
}
