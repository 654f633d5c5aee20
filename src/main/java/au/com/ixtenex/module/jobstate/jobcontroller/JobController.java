/*
 * Works out the current user's role in a job and the view status of that job. updateRole compares
 * the logged-in user's id with the job's sender, runner and recipient ids. updateJobState then
 * turns the server's numeric status into a JobViewStatus, taking that role into account, so
 * updateRole should be called first. The static getJobStateConstant combines a role and a view
 * status into one JobStateConstant.
 */
package au.com.ixtenex.module.jobstate.jobcontroller;

import android.content.Context;

import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.JobStatusView;

public class JobController {
    public static final String TAG = "JobController";

    public enum Role {
        /**
         * 送货人
         */
        Runner,
        /**
         * 发件人
         */
        Sender,
        /**
         * 收件人
         */
        Recipient,
        /**
         * 其他人
         */
        Other;
    }

    /**
     * Null until updateRole or setRole is called.
     */
    private Role mRole;
    private Integer jobId;
    /**
     * Stays BIDDING until updateJobState or setJobStatus changes it.
     */
    private JobStatusView.JobViewStatus jobStatus = JobStatusView.JobViewStatus.BIDDING;
    private JobStatusView jobStatusView;
    private Context mContext;

    public JobController(Context context) {
        mContext = context;
    }

    /**
     * A sender id of 0 or no logged-in user gives Other. Ids are checked in the order sender,
     * runner, recipient, so the first match wins: user 7 with sender 7 and runner 7 becomes
     * Sender.
     */
    public void updateRole(int senderId, int runnerId, int recipientId) {
        UserInfo userInfo = User.getInstance().getUserInfo();
        if (senderId == 0 || userInfo == null) {
            mRole = JobController.Role.Other;
        } else {
            int userId = userInfo.getId();
            if (userId == senderId) {
                mRole = JobController.Role.Sender;
            } else if (userId == runnerId) {
                mRole = JobController.Role.Runner;
            } else if (userId == recipientId) {
                mRole = JobController.Role.Recipient;
            } else {
                mRole = JobController.Role.Other;
            }
        }
        // When no user is logged in, null is logged in place of the user id.
        L.d(TAG, "mRole=", mRole, "myuserId=", userInfo != null ? userInfo.getId() : userInfo, "jobSenderId=", senderId, "jobRunnerId=", runnerId);
    }

    public void setRole(Role role) {
        mRole = role;
    }

    public Role getRole() {
        return mRole;
    }

    /**
     * jobEntity must be non-null, because getStatus is called before the try. A null status leaves
     * jobStatus unchanged.
     */
    public void updateJobState(InPacketEntity2_6_3 jobEntity, boolean isNotificationFragment) {
        Integer jobState = jobEntity.getStatus();
        try {

            if (jobState != null ) {
                // Viewers with the Other role see ASSIGN_OTHER while the status is 1 to 4, whether
                // or not a runner is set.
                if(jobState > 0 && jobState < 5 &&  JobController.Role.Other == mRole){
                    jobStatus = JobStatusView.JobViewStatus.ASSIGN_OTHER;
                }else if ((jobState != 5 && (jobEntity.getRunner() == null || (jobEntity.getRunner() != null && jobEntity.getRunner().getId() == 0)))
                        || JobController.Role.Other == mRole) {
                    // Any status except 5 with no runner, or runner id 0, shows BIDDING. For
                    // example, status 2 with runner id 0 gives BIDDING, while status 5 still
                    // reaches CANCEL below. Other-role viewers at status 0, 5 or any value outside
                    // 1 to 4 also land here.
                    jobStatus = JobStatusView.JobViewStatus.BIDDING;
                } else {
                    // Reached only with an assigned runner, or with status 5. Status 2 with runner
                    // id 12 for a Sender gives DELIVERING. A value outside 0 to 5 matches no
                    // branch and keeps the previous jobStatus.
                    if (jobState == 0) {
                        jobStatus = JobStatusView.JobViewStatus.BIDDING;
                    } else if (1 == jobState) {
                        jobStatus = JobStatusView.JobViewStatus.PICKING_UP;
                    } else if (2 == jobState) {
                        jobStatus = JobStatusView.JobViewStatus.DELIVERING;
                    } else if (3 == jobState) {
                        jobStatus = JobStatusView.JobViewStatus.COMPLETE;
                    } else if (4 == jobState) {
                        jobStatus = JobStatusView.JobViewStatus.REVIEW;
                    } else if (5 == jobState) {
                        jobStatus = JobStatusView.JobViewStatus.CANCEL;
                    }
                }
            }
            L.d(TAG, "jobState", jobState);
        } catch (Exception e) {
            // Any exception is only printed, and jobStatus keeps whatever value it had when the
            // exception was thrown.
            e.printStackTrace();
        }
    }

    /**
     * Pairs not handled below give none. For example, Runner with CANCEL, Other with BIDDING, or
     * any role other than Other with ASSIGN_OTHER all return none.
     */
    public static JobStateConstant getJobStateConstant(Role roleJob, JobStatusView.JobViewStatus jobViewStatus) {
        JobStateConstant jobStateConstant = JobStateConstant.none;
        switch (roleJob) {

            case Runner:
                switch (jobViewStatus){
                    case BIDDING:
                        jobStateConstant = JobStateConstant.runner_bidding;
                        break;
                    case PICKING_UP:
                        jobStateConstant = JobStateConstant.runner_pickingUp;
                        break;
                    case DELIVERING:
                        jobStateConstant = JobStateConstant.runner_delivering;
                        break;
                    case COMPLETE:
                        jobStateConstant = JobStateConstant.runner_complete;
                        break;
                    case REVIEW:
                        jobStateConstant = JobStateConstant.runner_review;
                        break;
                }

                break;
            case Sender:
                switch (jobViewStatus){
                    case BIDDING:
                        jobStateConstant = JobStateConstant.sender_bidding;
                        break;
                    case PICKING_UP:
                        jobStateConstant = JobStateConstant.sender_pickingUp;
                        break;
                    case DELIVERING:
                        jobStateConstant = JobStateConstant.sender_delivering;
                        break;
                    case COMPLETE:
                        jobStateConstant = JobStateConstant.sender_complete;
                        break;
                    case REVIEW:
                        jobStateConstant = JobStateConstant.sender_review;
                        break;
                    case CANCEL:
                        jobStateConstant = JobStateConstant.sender_cancel;
                        break;
                }

                break;
            case Recipient:
                switch (jobViewStatus){
                    case BIDDING:
                        jobStateConstant = JobStateConstant.recipient_bidding;
                        break;
                    case PICKING_UP:
                        jobStateConstant = JobStateConstant.recipient_pickingUp;
                        break;
                    case DELIVERING:
                        jobStateConstant = JobStateConstant.recipient_delivering;
                        break;
                    case COMPLETE:
                        jobStateConstant = JobStateConstant.recipient_complete;
                        break;
                    case REVIEW:
                        jobStateConstant = JobStateConstant.recipient_review;
                        break;
                    // Recipients share sender_cancel, since the enum has no separate recipient
                    // cancel value.
                    case CANCEL:
                        jobStateConstant = JobStateConstant.sender_cancel;
                        break;
                }

                break;
            case Other:
                switch (jobViewStatus){
                    case ASSIGN_OTHER:
                        jobStateConstant = JobStateConstant.assign_other;
                        break;
                }

                break;
        }
        return jobStateConstant;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public JobStatusView.JobViewStatus getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(JobStatusView.JobViewStatus jobStatus) {
        this.jobStatus = jobStatus;
    }

    public JobStatusView getJobStatusView() {
        return jobStatusView;
    }

    public void setJobStatusView(JobStatusView jobStatusView) {
        this.jobStatusView = jobStatusView;
    }
}
