package au.com.ixtenex.model.view;

/**
 * EventBus notice: a new comment on this job.
 */
public class JobCommentPushEntity extends BaseEntity {

    private int jobId;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
}
