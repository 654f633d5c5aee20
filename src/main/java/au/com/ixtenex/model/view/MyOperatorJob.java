package au.com.ixtenex.model.view;

import au.com.ixtenex.view.JobStatusView.JobViewStatus;

/**
 * Pairs a job id with the status the operator is moving it to, plus a flag for whether data should
 * be reloaded.
 */
public class MyOperatorJob extends BaseEntity {
    private int jobId;

    private JobViewStatus nextStatus;

    private boolean isRefreshData;

    /**
     * Instantiates a new My operator job.
     *
     * @param jobId      the job id
     * @param nextStatus the next status
     */
    public MyOperatorJob(int jobId, JobViewStatus nextStatus) {
        this.jobId = jobId;
        this.nextStatus = nextStatus;
    }

    /**
     * Gets job id.
     *
     * @return the job id
     */
    public int getJobId() {
        return jobId;
    }

    /**
     * Sets job id.
     *
     * @param jobId the job id
     */
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /**
     * Gets next status.
     *
     * @return the next status
     */
    public JobViewStatus getNextStatus() {
        return nextStatus;
    }

    /**
     * Sets next status.
     *
     * @param nextStatus the next status
     */
    public void setNextStatus(JobViewStatus nextStatus) {
        this.nextStatus = nextStatus;
    }

    /**
     * Is refresh data boolean.
     *
     * @return the boolean
     */
    public boolean isRefreshData() {
        return isRefreshData;
    }

    /**
     * Sets refresh data.
     *
     * @param isRefreshData the is refresh data
     */
    public void setRefreshData(boolean isRefreshData) {
        this.isRefreshData = isRefreshData;
    }

    /**
     * Get next status constant int.
     *
     * @return the int
     */
    public int getNextStatusConstant() {
        // COMPLETE and RUNNER_COMPLETE share code 3. Any other status, and null, map to 0.
        if (nextStatus == JobViewStatus.PICKING_UP) {
            return 1;
        } else if (nextStatus == JobViewStatus.DELIVERING) {
            return 2;
        } else if (nextStatus == JobViewStatus.COMPLETE || nextStatus == JobViewStatus.RUNNER_COMPLETE) {
            return 3;
        } else if (nextStatus == JobViewStatus.REVIEW) {
            return 4;
        } else if (nextStatus == JobViewStatus.CANCEL) {
            return 5;
        } else {
            return 0;
        }
    }

}
