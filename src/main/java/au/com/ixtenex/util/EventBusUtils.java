/*
 * Static helpers that build event objects and post them on the default EventBus, so that screens
 * subscribed to a type refresh or react. Subscribers are matched by the posted object's class, so
 * the type built here is what routes the event. Several helpers post an object with one field set,
 * or none, purely as a signal. A few add fallbacks: null filters become new ones, a null signed
 * packet is dropped, and a null picked-up packet becomes a job detail refresh.
 */
package au.com.ixtenex.util;

import au.com.ixtenex.model.inpacket.InPacketEntity1_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_6;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_9;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_6;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_7;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_8;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_9;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_7;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AppBackgroundEntity;
import au.com.ixtenex.model.inpacket.base.MyJobsFilter;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_11_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_10;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_5_4;
import au.com.ixtenex.model.view.AddAnotherJobNotityEntity;
import au.com.ixtenex.model.view.CommentItemViewEntity;
import au.com.ixtenex.model.view.DisputePushEntity;
import au.com.ixtenex.model.view.InviteFriendNoticeEntity;
import au.com.ixtenex.model.view.JobAddEmptyAddressEntity;
import au.com.ixtenex.model.view.JobCommentPushEntity;
import au.com.ixtenex.model.view.MyOperatorJob;
import au.com.ixtenex.model.view.PhonePermissionPushEntity;
import au.com.ixtenex.model.view.UserInfoChangeEntity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.JobStatusView;

import de.greenrobot.event.EventBus;

public class EventBusUtils {
    /**
     * Defaults isSignature to true.
     */
    public static void sendJobNextPush(int shiftJobsId, JobStatusView.JobViewStatus jobViewStatus) {
        sendJobNextPush(shiftJobsId, true, jobViewStatus);
    }

    /**
     * Builds a MyOperatorJob for the job and status and stores isSignature as its refresh-data
     * flag before posting.
     */
    public static void sendJobNextPush(int shiftJobsId, boolean isSignature, JobStatusView.JobViewStatus jobViewStatus) {
        MyOperatorJob operatorJob = getOperatorJob(shiftJobsId, jobViewStatus);
        operatorJob.setRefreshData(isSignature);
        EventBus.getDefault().post(operatorJob);
    }

    /**
     * Posts a JobCommentPushEntity that carries only the job id.
     */
    public static void sendJobCommentPush(int shiftJobsId) {
        EventBus.getDefault().post(getJobCommentPushEntity(shiftJobsId));
    }

    /**
     * An empty InPacketEntity2_8_9 serves as the refresh signal; subscribers react to its type
     * alone.
     */
    public static void sendRefreshJobDetail() {
        EventBus.getDefault().post(new InPacketEntity2_8_9());
    }

    public static void sendJobComplete(int shiftJobsId) {
    }

    public static void sendScanedPickedUp(InPacketEntity2_6_3 inPacketEntity2_6_3) {
        // A null packet falls back to a plain job detail refresh instead of posting nothing.
        if (inPacketEntity2_6_3 == null) {
            sendRefreshJobDetail();
        } else {
            EventBus.getDefault().post(inPacketEntity2_6_3);
        }
    }

    public static void sendRouteJobChanged() {
        // An empty InPacketEntity5_3_9 signals that the route jobs changed.
        EventBus.getDefault().post(new InPacketEntity5_3_9());
    }

    public static void sendDisputeInfoPush(int jobId, boolean isStartDispute) {
        // The entity also carries the current user's id when one is known; see
        // getDisputePushEntity.
        EventBus.getDefault().post(getDisputePushEntity(jobId, isStartDispute));
    }


    public static void sendUseInfoChange(UserInfoChangeEntity changeEntity) {
        EventBus.getDefault().post(changeEntity);
    }

    public static void sendJobCommentNotice(CommentItemViewEntity commentEntity) {
        EventBus.getDefault().post(commentEntity);
    }

    public static void sendShiftJobCommentNotice(String guid) {
        // Only the guid is set, so ShiftJob subscribers receive a notice, not full job data.
        ShiftJob shiftJob = new ShiftJob();
        shiftJob.setGuid(guid);
        EventBus.getDefault().post(shiftJob);
    }

    public static void sendSelectCityOnChange(InPacketEntity1_5 inPacketEntity1_5) {
        EventBus.getDefault().post(inPacketEntity1_5);
    }

    public static void sendShiftJobRefreshNotice() {
        EventBus.getDefault().post(new InPacketEntity5_6_7());
    }

    public static void sendTakeJobToBrowse(int jobId) {
        // Posts an InPacketEntity2_7_1_1 with only its id set.
        EventBus.getDefault().post(getTakeJobEntity(jobId));
    }

    /**
     * 等待领取间推送
     */
    public static void sendWaitingJobStop(int jobId, String shiftGuid) {
        // The job id goes in through the constructor, and the shift guid is added before posting.
        OutPacketEntity2_8_10 outPacketEntity2_8_10 = new OutPacketEntity2_8_10(jobId);
        outPacketEntity2_8_10.setShiftGuid(shiftGuid);
        EventBus.getDefault().post(outPacketEntity2_8_10);
    }

    /**
     * 行程门区头数据需要刷新的推送
     */
    public static void sendJobPlanHeadChange(String date) {
        InPacketEntity5_3_6 inPacketEntity5_3_6 = new InPacketEntity5_3_6();
        inPacketEntity5_3_6.setDate(date);
        // hasTask is always set to true, whatever the date.
        inPacketEntity5_3_6.setHasTask(true);
        EventBus.getDefault().post(inPacketEntity5_3_6);
    }

    /**
     * 行程门区dataTime数据需要刷新的推送
     */
    public static void sendJobPlanDataChange(String date) {
        InPacketEntity5_3_7 inPacketEntity5_3_7 = new InPacketEntity5_3_7();
        inPacketEntity5_3_7.setDateTime(date);
        EventBus.getDefault().post(inPacketEntity5_3_7);
    }

    /**
     * 行程门区操作权限需要刷新的推送
     */
    public static void sendCurrentJobTelPhonePermission() {
        EventBus.getDefault().post(new PhonePermissionPushEntity());
    }

    /**
     * 当前job变化需要刷新门头的推送
     */
    public static void sendCurrentJobChange() {
        EventBus.getDefault().post(new InPacketEntity5_3_8());
    }


    /**
     * Unlike sendScanedPickedUp, a null packet here is dropped with no fallback post.
     */
    public static void sendJobSigned(InPacketEntity2_6_3 inPacketEntity2_6_3) {
        if (inPacketEntity2_6_3 == null) {
            return;
        }
        EventBus.getDefault().post(inPacketEntity2_6_3);
    }

    /**
     * job 信息需要刷新
     **/
    public static void sendMyJobInfoNeedRefresh() {
        EventBus.getDefault().post(new InPacketEntity2_8_6());
    }

    /**
     * 拨打了用户电话的通知
     */
    public static void sendPhoneCallNotify(int jobId) {
        OutPacketEntity2_11_5 outPacketEntity2_11_5 = new OutPacketEntity2_11_5(0);
        outPacketEntity2_11_5.setDuration(jobId);
        EventBus.getDefault().post(outPacketEntity2_11_5);
    }


    /**
     * Shift Search
     */
    public static void sendShiftFilterSearch(ShiftFilter shiftFilter) {
        // A null filter is replaced by a new ShiftFilter, so subscribers still receive a non-null
        // search event with default values.
        if (shiftFilter == null) {
            shiftFilter = new ShiftFilter();
        }
        EventBus.getDefault().post(shiftFilter);
    }


    /**
     * MyJobs Search
     */
    public static void sendMyJobsFilterSearch(MyJobsFilter myJobsFilter) {
        // Same fallback as sendShiftFilterSearch: a null filter becomes a new MyJobsFilter.
        if (myJobsFilter == null) {
            myJobsFilter = new MyJobsFilter();
        }
        EventBus.getDefault().post(myJobsFilter);
    }


    public static void sendInviteFriendNotice() {
        EventBus.getDefault().post(new InviteFriendNoticeEntity());
    }

    /**
     * 刷新门头，并且 通知任务列表增加地址 添加空地址
     */
    public static void sendPickedUpAddEmptyAddressNotice(Address address, boolean isDeletePickUp) {
        // Carries the address and whether the pick-up is being deleted, in one event that both
        // refreshes the header and adds an empty address to the job list.
        EventBus.getDefault().post(new JobAddEmptyAddressEntity(address, isDeletePickUp));
    }

    public static void sendPickUpJobChangeNotify(String msg) {
        // Uses the flag-only constructor with true and attaches the message text to the same event
        // type as sendPickedUpAddEmptyAddressNotice.
        JobAddEmptyAddressEntity jobAddEmptyAddressEntity = new JobAddEmptyAddressEntity(true);
        jobAddEmptyAddressEntity.setNotifyMessage(msg);
        EventBus.getDefault().post(jobAddEmptyAddressEntity);
    }

    public static void sendAddAnotherJobNotity(Address address) {
        // Carries only the address.
        AddAnotherJobNotityEntity addAnotherJobNotityEntity = new AddAnotherJobNotityEntity();
        addAnotherJobNotityEntity.setAddress(address);
        EventBus.getDefault().post(addAnotherJobNotityEntity);
    }

    public static void sendAddAJobSubmitNotity() {
        EventBus.getDefault().post(new OutPacketEntity5_5_4());
    }

    public static void sendAppBackgroundNotity() {
        EventBus.getDefault().post(new AppBackgroundEntity());
    }

    /**
     * Used by sendJobNextPush; it is public, so callers can build the same event without posting
     * it.
     */
    public static MyOperatorJob getOperatorJob(int jobid, JobStatusView.JobViewStatus jobViewStatus) {
        return new MyOperatorJob(jobid, jobViewStatus);
    }

    public static InPacketEntity2_7_1_1 getTakeJobEntity(int jobId) {
        InPacketEntity2_7_1_1 inPacketEntity2_7_1_1 = new InPacketEntity2_7_1_1();
        inPacketEntity2_7_1_1.setId(jobId);
        return inPacketEntity2_7_1_1;
    }

    public static JobCommentPushEntity getJobCommentPushEntity(int jobId) {
        JobCommentPushEntity jobCommentPushEntity = new JobCommentPushEntity();
        jobCommentPushEntity.setJobId(jobId);
        return jobCommentPushEntity;
    }

    /**
     * The start id is set only when both the user info and its id are present; otherwise it keeps
     * whatever default DisputePushEntity has.
     */
    public static DisputePushEntity getDisputePushEntity(int jobId, boolean isDispute) {
        DisputePushEntity disputePushEntity = new DisputePushEntity();
        disputePushEntity.setJobId(jobId);
        disputePushEntity.setDispute(isDispute);
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getId() != null) {
            disputePushEntity.setStartId(User.getInstance().getUserInfo().getId());
        }
        return disputePushEntity;
    }
}
